/*
 * Carries a failure code and message from the network layer to listeners. The message object also
 * becomes the exception text through String.valueOf, so a null emsg reads as "null".
 */
package com.lantevex.http;

/**
 * 网络请求失败的原因: ecode -1 网络错误, -3 其它错误, -4 token 失效; emsg 为提示内容。
 */
public class OkHttpException extends Exception {

    private final int ecode;
    private final Object emsg;

    public OkHttpException(int ecode, Object emsg) {
        super(String.valueOf(emsg));
        this.ecode = ecode;
        this.emsg = emsg;
    }

    public int getEcode() {
        return ecode;
    }

    public Object getEmsg() {
        return emsg;
    }
}
