/*
 * Wraps a styled Dialog around an inflated three-field layout. The constructor limits each field
 * to numeric input. A caller fills the fields with setEditValue, attaches the two button
 * listeners, and calls show. Inside the sure listener it reads the getters and then calls dismiss.
 */
package com.lantevex.intelligent.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.lantevex.intelligent.R;

/**
 * Dialog with three numeric fields (year/month/day, also used as degrees/minutes/seconds). The
 * buttons only run the supplied listeners, which must dismiss the dialog themselves.
 */
public class TimeInputDialog {

    private Dialog dialog;
    private View dialogView;
    private EditText et_year;
    private EditText et_month;
    private EditText et_day;

    public TimeInputDialog(Context context) {
        dialog = new Dialog(context, R.style.DialogStyle);
        dialogView = View.inflate(context, R.layout.dialog_time_input, null);
        dialog.setContentView(dialogView);
        et_year = dialogView.findViewById(R.id.et_year);
        et_month = dialogView.findViewById(R.id.et_month);
        et_day = dialogView.findViewById(R.id.et_day);
        // TYPE_CLASS_NUMBER brings up a digits-only keyboard without sign or decimal keys.
        et_year.setInputType(InputType.TYPE_CLASS_NUMBER);
        et_month.setInputType(InputType.TYPE_CLASS_NUMBER);
        et_day.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    /**
     * Each call replaces any earlier listener on that button. The listener receives the button's
     * view, not the dialog, so closing is up to the caller's dismiss call.
     */
    public void setCancleListener(View.OnClickListener onClickListener) {
        dialogView.findViewById(R.id.tv_cancle).setOnClickListener(onClickListener);
    }

    public void setSureListener(View.OnClickListener onClickListener) {
        dialogView.findViewById(R.id.tv_sure).setOnClickListener(onClickListener);
    }

    /**
     * Passing null to a field shows it empty, because TextView treats null text as "".
     */
    public void setEditValue(String year, String month, String day) {
        et_year.setText(year);
        et_month.setText(month);
        et_day.setText(day);
    }

    /**
     * Returns the trimmed text. An untouched or blank field gives "", so a caller that parses it
     * as a number must handle that case.
     */
    public String getYear() {
        return et_year.getText().toString().trim();
    }

    public String getMonth() {
        return et_month.getText().toString().trim();
    }

    public String getDay() {
        return et_day.getText().toString().trim();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
