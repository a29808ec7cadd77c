/*
 * Bridges OkHttp callbacks to a DisposeDataListener on the Android main thread, turning the
 * server's JSON envelope into either decrypted payload text or an OkHttpException. Transport
 * failures go to onFailure with NETWORK_ERROR. A received body is read on the calling thread, then
 * posted to the main looper and passed to handleResponse. handleResponse switches on Ret; for Ret
 * 0 it AES-decrypts Data, inflates it when IsCompress is 1, and screens it for device-level result
 * codes before calling onSuccess. Any exception raised while handling the envelope becomes an
 * OTHER_ERROR failure.
 */
package com.lantevex.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.lantevex.utils.LantevexLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

public class CommonJsonCallback implements Callback {
    /**
     * Used only for transport failures in onFailure; -3 and -4 are public so listeners can tell a
     * general failure from an invalid token.
     */
    private final int NETWORK_ERROR=-1;/*网络错误*/
    public final static int OTHER_ERROR = -3;/*局部错误*/
    public final static int TOKEN_INVALID_ERROR=-4;/*TOKEN失效*/
    private DisposeDataListener mListener;/*自定义事件监听器*/
    private Handler mDeliveryHandler;/*异步线程结果，返回刷新UI*/

    public CommonJsonCallback(DisposeDataListener mListener){
        // Bound to the main looper so every listener call runs on the UI thread, whichever OkHttp
        // thread delivered the result.
        mDeliveryHandler = new Handler(Looper.getMainLooper());
        this.mListener = mListener;
    }

    /**
     * Reverses Base64 plus zlib deflate: it decodes the string, inflates it in 1024-byte chunks
     * and reads the bytes as UTF-8. Null or empty input returns null rather than throwing.
     */
    public static String uncompress(String str) throws IOException {
        if (str == null || str.length() == 0) {
            return null;
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayInputStream in = new ByteArrayInputStream(Base64.decode(
                str.getBytes(), Base64.DEFAULT));
        Inflater inflater = new Inflater();
        InflaterInputStream gis = new InflaterInputStream(in, inflater);

        try {
            byte[] buffer = new byte[1024];
            int offset = -1;
            // read returns -1 at end of stream, which ends the loop; corrupt data throws a
            // ZipException, an IOException, out of the method.
            while ((offset = gis.read(buffer)) >=0) {
                out.write(buffer, 0, offset);
            }
            return out.toString("UTF-8");
        } finally {
            // Ending the Inflater releases its native memory, which closing the stream does not do
            // for an Inflater passed in by the caller.
            gis.close();
            inflater.end();
        }
    }

    private void handleResponse(String responseObj) {
        // An empty body is treated as a failure, not as an empty success.
        if (TextUtils.isEmpty(responseObj)) {
            mListener.onFailure(new OkHttpException(OTHER_ERROR,"未获取到数据,请重试"));
            return;
        } else {
            try {
                JSONObject jsonObject = new JSONObject(responseObj);
                // getInt throws if Ret is missing or not numeric, which lands in the catch as a
                // parse error; IsCompress is optional and defaults to 0, meaning no inflation.
                int Ret = jsonObject.getInt("Ret");
                Boolean needUncompress = jsonObject.optInt("IsCompress") == 1;
                switch (Ret) {
                    case 0:
                        // Decryption comes before inflation, because the decrypted text is itself
                        // Base64 of zlib data when compressed. AesCbcDecode returns null on
                        // failure, which makes the contains check below throw and be reported as a
                        // parse error.
                        String Data = DataEncryptDecryptUtil.AesCbcDecode(jsonObject.getString("Data"));
                        if (needUncompress) {
                            Data = uncompress(Data);
                        }
                        LantevexLogger.i(LantevexLogger.TAG,"解密后的Data:"+Data);
                        LantevexLogger.i(LantevexLogger.TAG,"====================================这是分隔符===================================");
                        // The payload is scanned as raw text, not parsed, so these codes match
                        // wherever they appear in it; the checks run in this order, the first hit
                        // wins, and only text matching none of them reaches onSuccess.
                        if (Data.contains("\"result\":780")) {//设备已离线
                            mListener.onFailure(new OkHttpException(OTHER_ERROR, "设备已离线(result:780)"));
                        }else if (Data.contains("\"response\":\"device offline\"")) {//设备已离线
                            mListener.onFailure(new OkHttpException(OTHER_ERROR, "设备已离线(result:780)"));
                        }else if (Data.contains("\"result\":203")) {//POST 参数不合法
                            mListener.onFailure(new OkHttpException(OTHER_ERROR, "POST参数不合法(result:203)"));
                        }else if(Data.contains("\"result\":201")) {//网关请求超时
                            mListener.onFailure(new OkHttpException(OTHER_ERROR, "网关请求超时(result:201)"));
                        } else {
                            this.mListener.onSuccess(Data);
                        }
                        break;
                    case 4001:/*请求过于频繁，应该限制再次调用*/
                        mListener.onFailure(new OkHttpException(OTHER_ERROR, "服务器繁忙，请重试(Ret:4001)"));
                        break;
                    case 4019:/*请求过于频繁，应该限制再次调用*/
                        mListener.onFailure(new OkHttpException(OTHER_ERROR, "服务器繁忙，请重试(Ret:4019)"));
                        break;
                    case 4003:
                        mListener.onFailure(new OkHttpException(OTHER_ERROR, "POST参数不合法(Ret:4003)"));
                        break;
                    case 4004:
                        mListener.onFailure(new OkHttpException(OTHER_ERROR, "请求的业务参数不合法(Ret:4004)"));
                        break;
                    case 4005:
                        mListener.onFailure(new OkHttpException(OTHER_ERROR, "请求的IP地址不合法(Ret:4005)"));
                        break;
                    case 4006:
                        mListener.onFailure(new OkHttpException(OTHER_ERROR, "请求的接口版本号不合法(Ret:4006)"));
                        break;
                    case 4007:
                        mListener.onFailure(new OkHttpException(OTHER_ERROR, "请求的Domain不合法(Ret:4007)"));
                        break;
                    case 4008:
                        mListener.onFailure(new OkHttpException(OTHER_ERROR, "请求的Type不合法(Ret:4008)"));
                        break;
                    case 4009:
                        mListener.onFailure(new OkHttpException(OTHER_ERROR, "请求的地址不合法(Ret:4009)"));
                        break;
                    case 4002:
                        mListener.onFailure(new OkHttpException(TOKEN_INVALID_ERROR, "无效命令(Ret:4002)"));
                        // 4002 继续按账号在其它设备登录处理
                    case 4010:
                        mListener.onFailure(new OkHttpException(TOKEN_INVALID_ERROR, "你的账号在其它设备登录,请重新登录(Ret:" + Ret + ")"));
                        break;
                    case 4018:
                        mListener.onFailure(new OkHttpException(OTHER_ERROR, "手机时间不正确(Ret:4018)"));
                        break;
                    case 4017:
                        mListener.onFailure(new OkHttpException(OTHER_ERROR, "设备操作失败，请稍后再试(Ret:4017)"));
                        break;
                    case 500:
                        mListener.onFailure(new OkHttpException(OTHER_ERROR, "服务器小哥开小差了(Ret:500)"));
                        break;
                    // Any other Ret, including unlisted 4xxx codes, becomes a generic failure
                    // carrying the number.
                    default:
                        mListener.onFailure(new OkHttpException(OTHER_ERROR, "请求失败(Ret:" + Ret + ")"));
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // JSON errors, decryption nulls and inflate failures all end here, and the
                // exception message is appended to the failure text.
                mListener.onFailure(new OkHttpException(OTHER_ERROR, "数据解析异常：" + e.getMessage()));
            }
        }
    }

    @Override
    public void onFailure(@NonNull final Call call, @NonNull final IOException e) {
        LantevexLogger.d(LantevexLogger.TAG, call.request().toString() + e.getMessage());
        // Posted rather than called directly, so the listener runs on the main thread just as it
        // does for replies.
        mDeliveryHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onFailure(new OkHttpException(NETWORK_ERROR, call.request().toString() + e.getMessage()));
            }
        });
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
        if(null != response.body()){
            // string() consumes the body and runs here on the OkHttp thread; only the resulting
            // String is handed to the main thread. Any HTTP status goes through the same parsing,
            // and a null body produces no listener callback.
            final String result = response.body().string();
            mDeliveryHandler.post(new Runnable() {
                @Override
                public void run() {
                handleResponse(result);
                }
            });
        }
    }
}
