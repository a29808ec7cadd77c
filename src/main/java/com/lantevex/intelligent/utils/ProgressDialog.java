package com.lantevex.intelligent.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Loading spinner placed in a layout (not a dialog despite the name); setStop hides it.
 */
public class ProgressDialog extends ProgressBar {

    public ProgressDialog(Context context) {
        super(context);
        setIndeterminate(true);
    }

    public ProgressDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public void setStop() {
        setVisibility(GONE);
    }
}
