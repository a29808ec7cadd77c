/*
 * Base for the local screens. It defines the intent extra keys they share, builds one loading
 * dialog per activity, keeps the screen on only while the activity is resumed, and wraps short
 * toasts.
 */
package com.lantevex.local;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.lantevex.utils.ToastUtil;
import com.lantevex.utils.base.BaseActivity;
import com.lantevex.utils.view.LoadingView;

public class LocalBaseActivity extends BaseActivity {

    protected final String GATEWAY = "gateway";
    protected final String DEVICE = "device";
    protected final String DEVICELIST = "coulddevicelist";
    protected final String GROUP = "group";
    protected final String STRATEGY = "strategy";
    protected final String ISWEB = "isweb";
    protected LoadingView loadingView;

    /**
     * The loading view exists only after this onCreate runs, and it can be dismissed with back but
     * not by touching outside it.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingView = new LoadingView(mContext);
        loadingView.setCanceledOnTouchOutside(false);
        loadingView.setCancelable(true);
        loadingView.hideContent();
        loadingView.hideButton();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onPause() {
        super.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Checking isShowing makes repeated show or hide calls do nothing instead of stacking or
     * dismissing twice.
     */
    protected void showLoading(){
        if(loadingView != null && !loadingView.isShowing())loadingView.show();
    }

    protected void hideLoading(){
        if(loadingView != null && loadingView.isShowing())loadingView.dismiss();
    }

    protected void showToast(String msg){
        ToastUtil.showShortMessage(mContext,msg);
    }

    protected void showToast(@StringRes int msgId){
        ToastUtil.showShortMessage(mContext,msgId);
    }
}
