/*
 * Shows a styled Dialog with a title, a message and sure/cancel buttons. The text views are looked
 * up once in the constructor and reused by every setter. Callers set the content and listeners and
 * then call show. The class itself never dismisses the dialog on a button click, so listeners must
 * call dismiss.
 */
package com.lantevex.local.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lantevex.local.R;

public class TwoButtonDialog {
    private View dialogView;
    private TextView tv_sure;
    private TextView tv_cancle;
    private TextView tv_content;
    private TextView tv_title;
    private Dialog dialog;
    public TwoButtonDialog(Context context) {
        dialog=new Dialog(context, R.style.DialogStyle);
        this.dialogView = View.inflate(context, R.layout.dialog_for_two_button, null);
        tv_title=dialogView.findViewById(R.id.tv_title);
        tv_sure=dialogView.findViewById(R.id.tv_sure);
        tv_content=dialogView.findViewById(R.id.tv_content);
        tv_cancle=dialogView.findViewById(R.id.tv_cancle);
        dialog.setContentView(dialogView);
    }
    /**
     * Takes a string resource id; the String overload below sets literal text instead.
     */
    public void setContent(int string){
        tv_content.setText(string);
    }
    public void setContent(String string){
        tv_content.setText(string);
    }
    public void setTitle(int string){
        tv_title.setText(string);
    }
    public void setCancleListerner(View.OnClickListener listerner){
        tv_cancle.setOnClickListener(listerner);
    }
    public void setSureListerner(View.OnClickListener listerner){
        tv_sure.setOnClickListener(listerner);
    }
    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside){
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
    }
    /**
     * With false, the back key no longer cancels the dialog. This is separate from the
     * touch-outside setting above.
     */
    public void setCanceled(boolean canceled){
        dialog.setCancelable(canceled);
    }
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }
}
