/*
 * Deprecated helpers that append a path to CommonConstants.BASE_URL, build the signed request and
 * send it with a CommonJsonCallback wrapping the listener.
 */
package com.lantevex.http;

import com.lantevex.http.util.CommonConstants;

import okhttp3.Request;

import org.json.JSONObject;

@Deprecated
public class RequestManager {

    @Deprecated
    public static void getRequest(String path, JSONObject params,
                                   DisposeDataListener listener) {

        String url = CommonConstants.BASE_URL + path;
        Request request = CommonRequest.createRequest(url,params);
        CommonOkhttpClient.sendRequest(request, new CommonJsonCallback(listener));
    }
    public static void getDeviceByDeviceType(JSONObject params,DisposeDataListener listener) {
        // This path makes CommonRequest ask for a compressed reply.
        getRequest("commons/v1_0/read",params,listener);
    }

    public static void getCameras(DisposeDataListener listener) {
        // There are no parameters, so the envelope carries an empty Data.
        getRequest("camera/v1_0/get_ysy_devices",null,listener);
    }
}
