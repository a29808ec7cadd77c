/*
 * Receives either the decrypted reply text or a failure object from CommonJsonCallback.
 */
package com.lantevex.http;

public interface DisposeDataListener {
    /**
     * 请求成功回调事件处理
     */
    public void onSuccess(String responseObj);

    /**
     * 请求失败回调事件处理
     */
    public void onFailure(Object reasonObj);
}
