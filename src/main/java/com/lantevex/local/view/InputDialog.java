/*
 * Dialog that collects a main text input and, when setEndPointVisible is called, a second endpoint
 * input, with cancel and sure buttons whose listeners the caller supplies. The constructor
 * inflates the layout and keeps both edit texts. Callers configure hints, input types and
 * visibility, call show, then read getText and getEndPointText inside the sure listener before
 * dismissing.
 */
package com.lantevex.local.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.StringRes;

import com.lantevex.local.R;

public class InputDialog {



    private Dialog dialog;
    private View dialogView;
    private EditText et_endpoint;
    /**
     * Main input, found under the et_name id.
     */
    private EditText editor;

    public InputDialog(Context context) {
        dialog = new Dialog(context, R.style.DialogStyle);
        dialogView = View.inflate(context, R.layout.dialog_view_input, null);
        dialog.setContentView(dialogView);
        editor = dialogView.findViewById(R.id.et_name);
        et_endpoint = dialogView.findViewById(R.id.et_endpoint);
    }


    /**
     * The button is looked up by id on each call rather than kept in a field, and clicking it does
     * not dismiss the dialog unless the listener does.
     */
    public void setCancleListener(View.OnClickListener onClickListener) {
        dialogView.findViewById(R.id.tv_cancle).setOnClickListener(onClickListener);
    }

    public void setSureListener(View.OnClickListener onClickListener) {
        dialogView.findViewById(R.id.tv_sure).setOnClickListener(onClickListener);
    }
    /**
     * The only method here that changes the endpoint field's visibility, and it can only make the
     * field visible.
     */
    public void setEndPointVisible(){
        et_endpoint.setVisibility(View.VISIBLE);
    }

    /**
     * Takes an android.text.InputType flag value, applied unchanged.
     */
    public void setEditorInputType(int type){
        editor.setInputType(type);
    }

    /**
     * Takes a string resource id; setHintText takes literal text instead.
     */
    public void setEditorHint(@StringRes int format){
        editor.setHint(format);
    }

    /**
     * Trims surrounding whitespace, so "  abc " returns "abc" and a blank field returns an empty
     * string.
     */
    public String getText() {
        return editor.getText().toString().trim();
    }
    public void setText(String text) {
        // Text must not be null, because its length is read next to place the cursor after the
        // last character.
        editor.setText(text);
        editor.setSelection(text.length());
    }
    public void  setHintText(String text){
        editor.setHint(text);
    }

    public String getEndPointText() {
        return et_endpoint.getText().toString().trim();
    }

    public void setEndpointInputType(int type){
        et_endpoint.setInputType(type);
    }

    public void setHintVisible() {
        dialogView.findViewById(R.id.tv_hint).setVisibility(View.VISIBLE);
    }

    public void setEndpointHint(int arg) {
        et_endpoint.setHint(arg);
    }


    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside)
    {
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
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
