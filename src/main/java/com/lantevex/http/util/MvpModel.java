/*
 * Builds a POST to the current server address plus an endpoint path, then sends it asynchronously.
 * Responses are parsed by CommonJsonCallback before they reach the listener. A request that cannot
 * be built is reported to the listener as a code -1 failure, just as a network error would be.
 */
package com.lantevex.http.util;

import android.os.Handler;
import android.os.Looper;

import com.lantevex.http.CommonJsonCallback;
import com.lantevex.http.CommonOkhttpClient;
import com.lantevex.http.CommonRequest;
import com.lantevex.http.DisposeDataListener;
import com.lantevex.http.OkHttpException;

import okhttp3.Request;

/**
 * 云端接口的统一入口: POST CommonConstants.BASE_URL + path。
 */
public class MvpModel {

    /**
     * @param path   接口路径,例如 "commons/v1_0/read"
     * @param params JSONObject、JSONArray 或 null
     */
    public void getNetData_V2(String path, Object params, final DisposeDataListener listener) {
        // BASE_URL is read on each call, so a server switched in settings applies to the next
        // request without a restart.
        Request request;
        try {
            request = CommonRequest.createRequest(CommonConstants.BASE_URL + path, params);
        } catch (RuntimeException e) {
            // 例如服务器地址无效
            request = null;
        }
        // The request is null when createRequest threw or returned null; both cases end in the
        // same failure path.
        if (request == null) {
            // 与网络错误一样,在主线程上回调失败
            final String url = CommonConstants.BASE_URL + path;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailure(new OkHttpException(-1, "请求地址无效:" + url));
                }
            });
            // Returning here keeps a null request from ever reaching OkHttp.
            return;
        }
        CommonOkhttpClient.sendRequest(request, new CommonJsonCallback(listener));
    }
}
