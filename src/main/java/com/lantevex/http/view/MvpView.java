/*
 * Receives each response body tagged with its request path, or else a failure object.
 */
package com.lantevex.http.view;

/**
 * MvpPresenter 的视图:按请求路径返回数据,失败时返回 OkHttpException。
 */
public interface MvpView {

    void showData(String path, String data);

    void showFailureMessage(Object e);
}
