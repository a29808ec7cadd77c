/*
 * Receives callbacks from the GeTui push SDK and turns two of them into app state. A pass-through
 * message's payload is parsed as JSON into a NoticeMessageBean, which is broadcast inside this app
 * under the OPEN_PAGE action for whatever receiver listens for it. The push client ID is stored in
 * CommonConstants.clientid for other code to read. The remaining callbacks only log or do nothing.
 */
package com.lantevex.intelligent.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.lantevex.http.util.CommonConstants;
import com.lantevex.intelligent.bean.NoticeMessageBean;
import com.lantevex.utils.LantevexLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 1. 接收个推通道的消息 <br/>
 * 2. 接收ClientId <br/>
 */

public class GeTuiIntentService extends GTIntentService {
    /**
     * Action string of the in-app broadcast that carries a parsed notice; receivers must register
     * for this exact value.
     */
    public static final String OPEN_PAGE = "open";

    /**
     * 接收服务器发送过来的消息
     * */
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {
        try {
            // The payload bytes are decoded with the platform default charset; a payload that is
            // not a JSON object throws JSONException, so no broadcast goes out.
            JSONObject jsonObject = new JSONObject(new String(gtTransmitMessage.getPayload()));
            NoticeMessageBean noticeMessageBean = new NoticeMessageBean();
            // Every key is optional; a missing key leaves that bean field at its default rather
            // than failing the message.
            if (jsonObject.has("addr")) {
                noticeMessageBean.setAddr(jsonObject.getString("addr"));
            }
            if (jsonObject.has("dsp")) {
                noticeMessageBean.setDsp(jsonObject.getString("dsp"));
            }
            if (jsonObject.has("name")) {
                noticeMessageBean.setName(jsonObject.getString("name"));
            }
            if (jsonObject.has("type")) {
                // A "type" value that cannot be read as an int throws JSONException and drops the
                // whole message, including fields already copied.
                noticeMessageBean.setType(jsonObject.getInt("type"));
            }
            if (jsonObject.has("msg")) {
                noticeMessageBean.setMsg(jsonObject.getString("msg"));
            }
            Intent intent = new Intent(OPEN_PAGE);
            // Limiting the broadcast to this package keeps other apps from receiving the notice.
            intent.setPackage(context.getPackageName());
            // Receivers read the bean back from the extra keyed "device".
            intent.putExtra("device", noticeMessageBean);
            context.sendBroadcast(intent);
        } catch (JSONException e) {
            // Parse failures are only printed, so a bad message is silently lost.
            e.printStackTrace();
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {
        LantevexLogger.i(LantevexLogger.TAG, "onReceiveCommandResult");
    }

    /**
     * 接收推送ID
     */
    @Override
    public void onReceiveClientId(Context context, String clientid) {
        // A null or empty ID is ignored, keeping any ID stored earlier.
        if(!TextUtils.isEmpty(clientid)){
            CommonConstants.clientid = clientid;
        }
    }


    @Override
    public void onReceiveServicePid(Context context, int pid) {}

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {}

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {
        LantevexLogger.i(LantevexLogger.TAG, "onNotificationMessageClicked");
    }
}
