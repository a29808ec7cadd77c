/*
 * View calls shared by screens: a progress indicator, a toast from text or a string resource, and
 * a redirect to login.
 */
package com.lantevex.http.view;

import androidx.annotation.StringRes;

/**
 * 所有 contract 视图的基础:加载框、提示,以及 token 失效时回到登录页。
 */
public interface StartLoginView {

    void startLogin();

    void showLoading();

    void hideLoading();

    void showToast(String msg);

    void showToast(@StringRes int msgId);
}
