/*
 * Wraps a Dialog in the DialogStyle theme whose content is inflated from layout_loading_view, and
 * offers show, dismiss and setters that reach that layout's button, content text and progress
 * views by id. The button keeps the layout's own visibility until addNegativeButton or hideButton
 * changes it.
 */
package com.lantevex.utils.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.lantevex.utils.R;

public class LoadingView {
    private Context context;
    private Dialog dialog;
    private View dialogView;
    private TextView tv_cancle;

    public LoadingView(Context context) {
        this.context = context;
        dialog = new Dialog(context, R.style.DialogStyle);
        dialogView = LayoutInflater.from(context).inflate(R.layout.layout_loading_view, null);
        dialog.setContentView(dialogView);
        tv_cancle = dialogView.findViewById(R.id.button);
    }

    public void addNegativeButton(@StringRes int resId, View.OnClickListener onClickListener) {
        tv_cancle.setVisibility(View.VISIBLE);
        tv_cancle.setText(resId);
        tv_cancle.setOnClickListener(onClickListener);
    }

    public void hideButton() {
        tv_cancle.setVisibility(View.GONE);
    }

    public void hideContent() {
        dialogView.findViewById(R.id.content).setVisibility(View.GONE);
    }

    /**
     * Makes the content visible first, because hideContent may have set it to GONE.
     */
    public void setContent(String str) {
        dialogView.findViewById(R.id.content).setVisibility(View.VISIBLE);
        ((TextView) dialogView.findViewById(R.id.content)).setText(str);
    }

    public void setContent(@StringRes int id) {
        dialogView.findViewById(R.id.content).setVisibility(View.VISIBLE);
        ((TextView) dialogView.findViewById(R.id.content)).setText(id);
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public void setProgressVisiable(int visible) {
        dialogView.findViewById(R.id.progress).setVisibility(visible);
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public void setCancelable(boolean bool) {
        dialog.setCancelable(bool);
    }

    public void setCanceledOnTouchOutside(boolean bool) {
        dialog.setCanceledOnTouchOutside(bool);
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Any exception from Dialog.dismiss is printed and swallowed, so callers never see it.
     */
    public void dismiss() {
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
