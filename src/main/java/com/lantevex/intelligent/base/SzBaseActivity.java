/*
 * Serves as the common base for screens. onCreate makes the window full screen without a title and
 * builds a loading dialog that outside touches cannot close. It then starts the push SDK,
 * registers its intent service, applies the stored language to the app resources, attaches a new
 * MvpPresenter to this activity and picks the static base URL. Subclasses call showLoading and
 * hideLoading around requests, and showToast and showFailureMessage both close the dialog before
 * reporting. A failure whose code is -4 goes through startLoginActivity, which closes the
 * activities tracked by AppManager and opens LoginActivity.
 */
package com.lantevex.intelligent.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.igexin.sdk.PushManager;
import com.lantevex.http.OkHttpException;
import com.lantevex.http.dialog.LoadingDialog;
import com.lantevex.http.util.CommonConstants;
import com.lantevex.http.view.MvpView;
import com.lantevex.http.view.StartLoginView;
import com.lantevex.intelligent.LoginActivity;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.presenter.MvpPresenter;
import com.lantevex.intelligent.push.GeTuiIntentService;
import com.lantevex.intelligent.push.GeTuiPushService;
import com.lantevex.utils.AppManager;
import com.lantevex.utils.SharedPreferencesUtil;
import com.lantevex.utils.ToastUtil;
import com.lantevex.utils.base.BaseActivity;

import java.util.Locale;

/**
 * 基础 Activity:加载对话框、Toast 消息提示、推送初始化、语言设置、token 失效跳转登录
 */
@SuppressLint("Registered")
public class SzBaseActivity extends BaseActivity implements StartLoginView, MvpView {
    protected final String GATEWAY = "gateway";
    protected final String DEVICE = "device";
    protected final String DEVICELIST = "coulddevicelist";
    protected final String GROUP = "group";
    protected final String STRATEGY = "strategy";
    protected final String ISWEB = "isweb";
    /**
     * Created and attached to this activity in onCreate, so it is null until super.onCreate has
     * run in a subclass.
     */
    protected MvpPresenter presenter;

    /**
     * Built in onCreate; showLoading and hideLoading check it for null, so calling them before
     * onCreate does nothing instead of throwing.
     */
    private LoadingDialog dialog;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature only takes effect before content is set, so subclasses must call
        // setContentView after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Assigned before the dialog is built because the LoadingDialog and later toasts take this
        // context.
        mContext = getContext();
        // loading 对话框
        dialog = new LoadingDialog(mContext);
        dialog.setLoadingStyle(LoadingDialog.Type.FADING_CIRCLE);
        // 屏幕外不可点
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);

        dialog.hideContent();
        dialog.hideButton();

        // 初始化推送
        com.igexin.sdk.PushManager.getInstance().initialize(MyApplication.getContext(), GeTuiPushService.class);
        //注册接收消息类
        PushManager.getInstance().registerPushIntentService(MyApplication.getContext(),GeTuiIntentService.class);
        //国际化设置,默认中文
        String language = (String) SharedPreferencesUtil.getData(mContext,"language", "zh_CN");
        // Only the exact value en_US selects English; the default zh_CN and any other stored value
        // fall through to simplified Chinese.
        Resources resources = mContext.getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();

        if ("en_US".equals(language)){
            configuration.locale = Locale.ENGLISH;
        }else {
            configuration.locale = Locale.SIMPLIFIED_CHINESE;
        }
        // Runs on every activity creation, so a changed language preference takes effect in the
        // next activity created.
        resources.updateConfiguration(configuration, dm);

        presenter = new MvpPresenter();
        presenter.attachView(this);

        // BASE_URL is a static field, so each new activity overwrites it from preferences; a
        // missing or empty preference falls back to ONLINE_BASE_URL.
        CommonConstants.BASE_URL = (String) SharedPreferencesUtil.getData(mContext, "lantevex_base_url", "");
        if (TextUtils.isEmpty(CommonConstants.BASE_URL)) {
            CommonConstants.BASE_URL = CommonConstants.ONLINE_BASE_URL;
        }
    }

    /**
     * token失效时关闭所有页面并跳转登录页
     */
    protected void startLoginActivity() {

        // Hides the dialog first so the loading spinner does not stay on screen while the activity
        // stack is being closed.
        hideLoading();
        showToast(getResources().getString(R.string.str_invalid_token));
        AppManager.getInstance().finishAllActivity();
        startActivity(new Intent(mContext, LoginActivity.class));
    }

    /**
     * token失效时跳转登录页
     */
    @Override
    public void startLogin() {

        startLoginActivity();
    }

    /**
     * 显示加载对话框
     */
    @Deprecated
    protected void showLoadingDialog() {
        showLoading();
    }

    /**
     * 关闭加载对话框
     */
    @Deprecated
    protected void dismissLoadDialog() {
        hideLoading();
    }

    @Override
    public void showLoading() {
        if (null != dialog && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Toast 消息提示
     */
    @Override
    public void showToast(String msg) {
        hideLoading();

        ToastUtil.showShortMessage(mContext, msg);
    }

    @Override
    public void showToast(int msg) {
        hideLoading();

        ToastUtil.showShortMessage(mContext, msg);
    }

    @Override
    public void showData(String tipMsg, String data) {

    }

    @Override
    public void showFailureMessage(Object e) {
        // The argument must be an OkHttpException; the cast throws ClassCastException for any
        // other object.
        OkHttpException okHttpException = (OkHttpException) e;

        // -4:token 失效
        if (okHttpException.getEcode() == -4) {
            startLoginActivity();
        } else {
            hideLoading();
            showToast(okHttpException.getEmsg().toString());
        }
    }

}
