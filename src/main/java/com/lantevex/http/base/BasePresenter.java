/*
 * Holds an optional view for a request and reacts to the result. On success it hides the spinner.
 * On failure it hides the spinner and either asks the view to log in or shows the error text. Each
 * callback returns early when no view is attached, so results that arrive after detachView are
 * dropped.
 */
package com.lantevex.http.base;

import com.lantevex.http.DisposeDataListener;
import com.lantevex.http.OkHttpException;
import com.lantevex.http.view.StartLoginView;

/**
 * Presenter 基类
 */
public class BasePresenter<V extends StartLoginView> implements DisposeDataListener {

    private V mvpView;


    /**
     * 绑定 View
     */
    public void  attachView(V mvpView){
        this.mvpView = mvpView;
    }

    /**
     * 解绑 View
     */
    public void  detachView(){
        mvpView = null;
    }

    /**
     * 判断是否绑定View
     * @return 是否绑定View
     */
    public boolean isViewAttached(){
        return mvpView != null;
    }

    /**
     * 获取mvpView
     * @return View
     */
    public V getView(){
        return mvpView;
    }

    @Override
    public void onSuccess(String responseBody) {
        if (!isViewAttached()) {
            return;
        }
        getView().hideLoading();
    }

    @Override
    public void onFailure(Object reasonObj) {
        if (!isViewAttached()) {
            return;
        }
        getView().hideLoading();
        // Assumes the failure object is an OkHttpException; any other type throws
        // ClassCastException.
        OkHttpException e = (OkHttpException) reasonObj;
        if (e.getEcode() == -4) {
            getView().startLogin();
        } else {
            getView().showToast(e.getEmsg().toString());
        }
    }
}
