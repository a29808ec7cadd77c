/*
 * Sends cloud requests through one OkHttpClient that is built once, when the class loads, with
 * 30-second connect, read and write timeouts. sendRequest only enqueues each call, so work runs
 * off the caller's thread.
 */
package com.lantevex.http;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 所有云端请求共用的一个 OkHttpClient,请求在 OkHttp 的线程中异步执行。
 */
public class CommonOkhttpClient {

    private static final int TIME_OUT = 30;

    private static final OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
            .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
            .readTimeout(TIME_OUT, TimeUnit.SECONDS)
            .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
            .build();

    /**
     * 异步发送请求,结果交给 callback(通常是 CommonJsonCallback)。
     */
    public static Call sendRequest(Request request, Callback callback) {
        Call call = mOkHttpClient.newCall(request);
        // The Call is returned so a caller can cancel it; the result arrives only through
        // callback.
        call.enqueue(callback);
        return call;
    }
}
