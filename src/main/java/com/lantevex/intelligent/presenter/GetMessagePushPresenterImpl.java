/*
 * Queries push-message switch states, either overall or for one device, and reports each as a
 * state string. The url field records which request was sent last, and onSuccess reads it to pick
 * the view callback, so replies are routed by the most recent call rather than by the request they
 * answer. A missing or empty state is reported as "0".
 */
package com.lantevex.intelligent.presenter;

import android.text.TextUtils;

import com.lantevex.http.base.BasePresenter;
import com.lantevex.http.util.MvpModel;
import com.lantevex.intelligent.contract.MessagePushContract;

import org.json.JSONObject;

/**
 * 类的描述：获取消息推送状态
 */
public class GetMessagePushPresenterImpl extends BasePresenter implements MessagePushContract.GetMessageStatePresenter {

    private MessagePushContract.GetMessageStateView messageStateView;
    private MvpModel mvpModel;
    /**
     * Set just before each send and read in onSuccess to decide which callback gets the reply.
     */
    private String url;

    public GetMessagePushPresenterImpl(MessagePushContract.GetMessageStateView messageStateView) {
        this.messageStateView = messageStateView;
        attachView(messageStateView);
        mvpModel = new MvpModel();
    }


    @Override
    public void getMessageState() {
        if (!isViewAttached()) {
            return;
        }
        try {
            url = "message/v1_0/msg_state";
            // The overall-state query sends no body, so null is passed as the parameters.
            mvpModel.getNetData_V2(url, null, this);
        } catch (Exception e) {

        }
    }

    @Override
    public void getMessageStateById(String deviceId) {
        if (!isViewAttached()) {
            return;
        }
        try {
            url = "message/v1_0/switch_state";
            JSONObject jsonObject = new JSONObject();
            // The key is sent with a capital D, exactly as written here.
            jsonObject.put("DeviceId", deviceId);
            mvpModel.getNetData_V2(url, jsonObject, this);
        } catch (Exception e) {

        }
    }

    @Override
    public void onSuccess(String response) {
        super.onSuccess(response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            // If onSuccess runs before either request set url, equals throws a
            // NullPointerException, which the catch below swallows.
            if (url.equals("message/v1_0/msg_state")) {
                // getString turns any value into text, so {"state":1} reports "1", while
                // {"state":""} or a reply without state reports "0".
                if (jsonObject.has("state") && !TextUtils.isEmpty(jsonObject.getString("state"))) {
                    messageStateView.getMessageStateSuccess(jsonObject.getString("state"));
                } else {
                    messageStateView.getMessageStateSuccess("0");
                }
            } else {
                if (jsonObject.has("state") && !TextUtils.isEmpty(jsonObject.getString("state"))) {
                    messageStateView.getMessageStateByIdSuccess(jsonObject.getString("state"));
                } else {
                    messageStateView.getMessageStateByIdSuccess("0");
                }
            }

        } catch (Exception e) {

        }
    }
}
