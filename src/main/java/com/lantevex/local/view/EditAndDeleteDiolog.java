/*
 * Wraps an Android Dialog built with DialogStyle around a layout holding an edit text view and a
 * delete text view. The constructor builds the dialog and finds both views once, so listeners and
 * cancel settings can be applied in any order before show. Clicks never close the dialog by
 * themselves, so a listener must call dismiss when it is done.
 */
package com.lantevex.local.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lantevex.local.R;

public class EditAndDeleteDiolog {


    private Dialog dialog;
    private View dialogView;
    private TextView tv_edit;
    private TextView tv_delete;

    public EditAndDeleteDiolog(Context context) {
        dialog = new Dialog(context, R.style.DialogStyle);
        dialogView = View.inflate(context, R.layout.dialog_for_edit_and_delete, null);
        tv_edit = dialogView.findViewById(R.id.tv_edit);
        tv_delete = dialogView.findViewById(R.id.tv_delete);
        dialog.setContentView(dialogView);
    }


    public void setEditListener(View.OnClickListener onClickListener){
        tv_edit.setOnClickListener(onClickListener);
    }


    public void setDeleteListener(View.OnClickListener onClickListener){
        tv_delete.setOnClickListener(onClickListener);
    }

    /**
     * setCanceledOnTouchOutside(true) also makes the dialog cancelable, so calling it after
     * setCanceled(false) undoes that.
     */
    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside)
    {
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
    }

    public void setCanceled(boolean bo) {
        dialog.setCancelable(bo);
    }


    /**
     * The null check only guards the field; the constructor always assigns it.
     */
    public void dismiss(){
        if (dialog!=null){
            dialog.dismiss();
        }
    }

    public void show() {
        if (dialog != null) {
            dialog.show();

        }
    }
}
