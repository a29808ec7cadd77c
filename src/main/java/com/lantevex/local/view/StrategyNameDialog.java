/*
 * Wraps a styled Dialog that holds a one-line name input, a title, an optional prefix label and
 * sure/cancel buttons. The constructor inflates the layout and caches the editor. Callers then set
 * the title, hint, text and listeners, call show, and read the trimmed input with getText,
 * typically from the sure listener. Nothing in this class dismisses the dialog on a button click,
 * so dismiss must be called explicitly.
 */
package com.lantevex.local.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.lantevex.local.R;

public class StrategyNameDialog {
    private Context mContext;
    private EditText editor;
    private Dialog dialog;
    private View dialogView;

    public StrategyNameDialog(Context context) {
        dialog = new Dialog(context, R.style.DialogStyle);
        this.mContext = context;
        dialogView = View.inflate(context, R.layout.dialog_for_name_input, null);
        dialog.setContentView(dialogView);
        editor = (EditText) dialogView.findViewById(R.id.et_name);
    }

    public void setCancleListener(View.OnClickListener onClickListener) {
        dialogView.findViewById(R.id.tv_cancle).setOnClickListener(onClickListener);
    }

    public void setTitle(@StringRes int title) {
        ((TextView) dialogView.findViewById(R.id.tv_title_name)).setText(title);
    }

    public void setSureListener(View.OnClickListener onClickListener) {
        dialogView.findViewById(R.id.tv_sure).setOnClickListener(onClickListener);
    }

    /**
     * The prefix label is only ever made visible here, so once shown it stays visible for the life
     * of the dialog.
     */
    public void setNameFront(String nameFront) {
        dialogView.findViewById(R.id.tv_name_front).setVisibility(View.VISIBLE);
        ((TextView) dialogView.findViewById(R.id.tv_name_front)).setText(nameFront);
    }

    public void setEditorInputType(int type) {
        editor.setInputType(type);
    }

    public void setEditorHint(@StringRes int hint) {
        editor.setHint(hint);
    }

    /**
     * text must not be null, because its length is used to place the cursor at the end; for
     * example, "abc" puts the cursor at index 3.
     */
    public void setEditorText(String text) {
        editor.setText(text);
        editor.setSelection(text.length());
    }

    /**
     * Leading and trailing whitespace is removed, so "  plan A " returns "plan A" and all-blank
     * input returns an empty string.
     */
    public String getText() {
        return editor.getText().toString().trim();
    }

    public void setCanceledOnTouchOutside(boolean touchOutside) {
        dialog.setCanceledOnTouchOutside(touchOutside);
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
