/*
 * Generic presenter that hands a path and parameters to MvpModel and returns the raw reply to
 * whichever MvpView is attached when it arrives. It passes the path back so that one view can tell
 * several requests apart. attachView must come before the reply for anything to be shown.
 */
package com.lantevex.intelligent.presenter;

import com.lantevex.http.DisposeDataListener;
import com.lantevex.http.util.MvpModel;
import com.lantevex.http.view.MvpView;

import java.util.Map;

import org.json.JSONObject;

/**
 * 通用 Presenter:把请求路径原样交回视图,视图在 showData 中按路径区分结果。
 */
public class MvpPresenter {

    private MvpView mvpView;
    private final MvpModel mvpModel = new MvpModel();

    public void attachView(MvpView mvpView) {
        this.mvpView = mvpView;
    }

    /**
     * 解绑后到达的结果被丢弃。
     */
    public void detachView() {
        mvpView = null;
    }

    /**
     * @param params JSONObject、Map&lt;String, Object&gt; 或 null
     */
    public void getData(final String path, Object params) {
        // A Map is wrapped into a JSONObject; any other value, including null, goes to the model
        // unchanged.
        if (params instanceof Map) {
            params = new JSONObject((Map<?, ?>) params);
        }
        mvpModel.getNetData_V2(path, params, new DisposeDataListener() {
            @Override
            public void onSuccess(String responseObj) {
                // The field is read when the callback fires, not when the request is made, so a
                // view detached in between gets nothing.
                if (mvpView != null) {
                    mvpView.showData(path, responseObj);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                if (mvpView != null) {
                    mvpView.showFailureMessage(reasonObj);
                }
            }
        });
    }
}
