/*
 * Builds a themed dialog from an inflated layout that holds a title, an optional message and one
 * negative button. The static Builder collects strings and a click listener through chained
 * setters. A string can be given directly or as a resource id resolved through the stored context.
 * create() then inflates the layout, fills its views from whatever fields are set and returns the
 * dialog without showing it. All setters must run before create(), because create() reads the
 * fields only once.
 */
package com.lantevex.intelligent.baidu.face.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantevex.intelligent.R;

/**
 * Thin Dialog subclass; the two-argument constructor is what lets create() apply the DefaultDialog
 * style resource.
 */
public class DefaultDialog extends Dialog {

    public DefaultDialog(Context context) {
        super(context);
    }

    public DefaultDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Fields stay null until a setter runs, and create() treats a null title, message or negative
     * label differently, so leaving one unset changes what appears.
     */
    public static class Builder {
        private Context context;
        private String message;
        private String title;
        private String negative;
        private DialogInterface.OnClickListener negativeButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Set the Dialog message from String
         */
        public Builder setMessage(String str) {
            this.message = str;
            return this;
        }

        /**
         * Set the Dialog message from resource
         */
        public Builder setMessage(int str) {
            // Precondition: the resource must be plain text, because getText returns a
            // CharSequence and the cast throws ClassCastException for styled text.
            this.message = (String) context.getText(str);
            return this;
        }

        /**
         * Set the Dialog title from resource
         */
        public Builder setTitle(int label) {
            this.title = (String) context.getText(label);
            return this;
        }

        /**
         * Set the Dialog title from String
         */
        public Builder setTitle(String label) {
            this.title = label;
            return this;
        }

        /**
         * Set the negative button resource and it's listener
         */
        public Builder setNegativeButton(int label, DialogInterface.OnClickListener lis) {
            // Same plain-text precondition as the other resource setters; the listener may be
            // null, in which case the button shows the label but reacts to nothing.
            this.negative = (String) context
                    .getText(label);
            this.negativeButtonClickListener = lis;
            return this;
        }

        public Builder setNegativeButton(String label, DialogInterface.OnClickListener lis) {
            this.negative = label;
            this.negativeButtonClickListener = lis;
            return this;
        }

        @SuppressLint("InflateParams")
        public DefaultDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            DefaultDialog dialog = new DefaultDialog(context,
                    R.style.DefaultDialog);
            // Inflated with a null parent, so the size comes from the LayoutParams passed to
            // addContentView rather than from a container.
            View layout = inflater.inflate(R.layout.widget_face_dialog, null);
            // Attaches the layout at wrap-content size; setContentView near the end later sets the
            // same view as the dialog's whole content.
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // set the title
            TextView dialog_title =  layout.findViewById(R.id.dialog_title);
            // Runs even when no title was set; a null title leaves the title view empty.
            dialog_title.setText(title);
            // Visibility depends only on the label: with a label and no listener the button shows
            // but does nothing, and without a label it is GONE even if a listener was set.
            if (negative != null) {
                TextView dialog_button =  layout.findViewById(R.id.dialog_button);
                dialog_button.setText(negative);
                if (negativeButtonClickListener != null) {
                    layout.findViewById(R.id.dialog_button).setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Hands the listener the built dialog and BUTTON_NEGATIVE; the
                                    // click does not dismiss the dialog, so the listener has to do
                                    // that itself.
                                    negativeButtonClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }
            }else{
                layout.findViewById(R.id.dialog_button).setVisibility(View.GONE);
            }
            // set the content message
            if (message != null) {
                TextView dialog_message = ((TextView) layout.findViewById(R.id.dialog_message));
                dialog_message.setText(message);
            }
            dialog.setContentView(layout);
            // Returned unshown; the caller must call show().
            return dialog;
        }
    }
}
