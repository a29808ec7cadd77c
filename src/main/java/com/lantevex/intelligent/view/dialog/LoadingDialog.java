package com.lantevex.intelligent.view.dialog;

import android.content.Context;

/**
 * The loading dialog of the intelligent fragments: the same dialog as the http one.
 */
public class LoadingDialog extends com.lantevex.http.dialog.LoadingDialog {

    public LoadingDialog(Context context) {
        super(context);
    }
}
