/*
 * Builds the signed JSON POST envelope: the parameters are AES-encrypted into Data, stamped with
 * the local date plus a timezone offset, and signed with HMAC-MD5 over operator ID, Data,
 * TimeStamp and Seq. The ending of the URL decides the headers. The token query sends none, login
 * and verification calls add the bearer token, and every other call adds both the bearer token and
 * SessionId.
 */
package com.lantevex.http;

import com.lantevex.http.util.CommonConstants;
import com.lantevex.utils.DateUtils;
import com.lantevex.utils.LantevexLogger;

import java.util.Calendar;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonRequest {

    private static final MediaType MEDIA_TYPE_MARKDOWN= MediaType.parse("application/json; charset=utf-8");

    public static Request createRequest(String url, Object params) {
        String Data;
        // Null params send an empty Data string, which is signed as it is, without encryption.
        if (params == null) {
            Data = "";
        }else{
            LantevexLogger.i(LantevexLogger.TAG, "Data解密后的参数长度:" + params.toString().length());
            Data = DataEncryptDecryptUtil.AesCbcEncode(params.toString());
        }
        // ZONE_OFFSET plus DST_OFFSET is local time minus UTC in ms; negating it gives the minutes
        // to add to local time to reach UTC. For example, at UTC+8 without DST, 28800000 ms
        // becomes -480, and TimeStamp reads <date>$-480.
        int offset = -(Calendar.getInstance().get(Calendar.ZONE_OFFSET) + Calendar.getInstance().get(Calendar.DST_OFFSET));
        int minutes = offset/(1000*60);
        String HMACMD5time = DateUtils.getStringDate()+"$"+minutes;
        // The signature covers exactly the Data and TimeStamp strings put into the JSON below; Seq
        // and the operator ID are the same literals used inside HMACMD5RequestEncode.
        String sig = DataEncryptDecryptUtil.HMACMD5RequestEncode(Data, HMACMD5time);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("OperatorID", "YOUR_OPERATOR_ID");
            jsonObject.put("Data", Data);
            jsonObject.put("TimeStamp", HMACMD5time);
            jsonObject.put("Seq", "0001");
            jsonObject.put("Sig", sig);
            LantevexLogger.i(LantevexLogger.TAG, "请求地址:" + url);
            RequestBody body = null;
            Request request = null;
            if (url.endsWith("/query_token")) {
                body = RequestBody.create(MEDIA_TYPE_MARKDOWN, jsonObject.toString());
                request = new Request
                        .Builder()
                        .url(url)
                        .post(body)
                        .build();
                LantevexLogger.i(LantevexLogger.TAG, "请求参数:" + jsonObject.toString());
            } else if ((url.endsWith("/user/v1_0/user_login")) || (url.endsWith("/user/v1_0/app_user_register")) || url.endsWith("/user/v1_0/send_verification_code") || url.endsWith("/user/v1_0/validate_verification_code")) {
                body = RequestBody.create(MEDIA_TYPE_MARKDOWN, jsonObject.toString());
                request = new Request
                        .Builder()
                        .url(url)
                        .addHeader("Authorization", "Bearer "+CommonConstants.accessToken)
                        .post(body)
                        .build();

                LantevexLogger.i(LantevexLogger.TAG, "请求参数:" + jsonObject.toString());
            } else {
                if (url.contains("commons/v1_0/read")) {//拉取全屋数据时要求服务端压缩返回
                    // Added after signing, so IsCompress is not covered by Sig; it makes the reply
                    // carry compressed Data, which CommonJsonCallback inflates.
                    jsonObject.put("IsCompress", 1);
                }


                body = RequestBody.create(MEDIA_TYPE_MARKDOWN, jsonObject.toString());
                request = new Request
                        .Builder()
                        .url(url)
                        .addHeader("Authorization", "Bearer "+CommonConstants.accessToken)
                        .addHeader("SessionId", CommonConstants.SessionId)
                        .post(body)
                        .build();
                LantevexLogger.i(LantevexLogger.TAG, "请求参数:" + jsonObject.toString());
            }
            return request;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }
}
