/*
 * Loading-indicator and toast calls that a base activity's view must provide.
 */
package com.lantevex.http.view;

/**
 * http.base.BaseActivity 的视图接口。
 */
public interface IBaseView {

    void showLoading();

    void hideLoading();

    void showToast(String msg);
}
