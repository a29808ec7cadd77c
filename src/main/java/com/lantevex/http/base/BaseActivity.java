/*
 * Gives screens a shared loading spinner and short toasts through the IBaseView methods. onCreate
 * builds one LoadingDialog with a fading-circle style, no message text and no button, and
 * showLoading and hideLoading then turn it on and off. Each toast hides the spinner first, so a
 * finished request does not leave it on screen. The string constants are shared with subclasses.
 */
package com.lantevex.http.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.lantevex.http.dialog.LoadingDialog;
import com.lantevex.http.view.IBaseView;
import com.lantevex.utils.ToastUtil;

@SuppressLint("Registered")
public class BaseActivity extends com.lantevex.utils.base.BaseActivity implements IBaseView {

    /**
     * Built in onCreate and null before it, which is why showLoading and hideLoading test for null
     * first.
     */
    private LoadingDialog dialog;

    protected final String GATEWAY = "gateway";
    protected final String DEVICE = "device";
    protected final String DEVICELIST = "coulddevicelist";
    protected final String GROUP = "group";
    protected final String STRATEGY = "strategy";
    protected final String ISWEB = "isweb";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog = new LoadingDialog(mContext);
        dialog.setLoadingStyle(LoadingDialog.Type.FADING_CIRCLE);
        dialog.setCanceledOnTouchOutside(false);
        // The back key may close the spinner, but a tap outside it may not.
        dialog.setCancelable(true);
        dialog.hideContent();
        dialog.hideButton();
    }

    /**
     * 进入加载，Deprecated
     */
    @Deprecated
    protected void showLoadingDialog() {
        showLoading();
    }

    /**
     * 结束加载，Deprecated
     */
    @Deprecated
    protected void dismissLoadDialog() {
        hideLoading();
    }

    @Override
    public void showLoading() {
        // Shows the dialog only when it is hidden, so repeated calls do not show the same dialog
        // again.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void showToast(String msg) {
        hideLoading();
        ToastUtil.showShortMessage(mContext, msg);
    }

    public void showToast(@StringRes int msgId) {
        hideLoading();
        ToastUtil.showShortMessage(mContext, msgId);
    }
}
