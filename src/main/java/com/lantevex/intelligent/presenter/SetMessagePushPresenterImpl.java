/*
 * Turns message push on or off at the server and passes the resulting state to the view.
 * setMessageState targets "message/v1_0/msg_push" by client id, and setMessageStateById targets
 * "message/v1_0/switch_ctrl" by device id. Both share onSuccess, which forwards the reply's state
 * only when msg is "success".
 */
package com.lantevex.intelligent.presenter;

import com.lantevex.http.base.BasePresenter;
import com.lantevex.http.util.MvpModel;
import com.lantevex.intelligent.contract.MessagePushContract;

import org.json.JSONObject;

public class SetMessagePushPresenterImpl extends BasePresenter implements MessagePushContract.SetMessageStatePresenter {

    private MessagePushContract.SetMessageStateView messageStateView=null;
    private MvpModel mvpModel;

    public SetMessagePushPresenterImpl(MessagePushContract.SetMessageStateView messageStateView) {
        this.messageStateView = messageStateView;
        this.attachView(messageStateView);
        mvpModel = new MvpModel();
    }

    @Override
    public void setMessageState(String state, String clientId) {
        if (!isViewAttached()){
            return;
        }

        try {
            JSONObject object = new JSONObject();
            object.put("State",state);
            object.put("ClientId",clientId);
            mvpModel.getNetData_V2("message/v1_0/msg_push",object,this);
        }catch (Exception e){

        }
    }

    @Override
    public void setMessageStateById(String state, String deviceId) {
        if (!isViewAttached()){
            return;
        }

        try {
            JSONObject object = new JSONObject();
            // The key is lower-case "state" here but "State" in setMessageState, so the two
            // endpoints receive different casings.
            object.put("state",state);
            object.put("DeviceId",deviceId);
            mvpModel.getNetData_V2("message/v1_0/switch_ctrl",object,this);
        }catch (Exception e){

        }
    }

    @Override
    public void onSuccess(String s) {
        super.onSuccess(s);
        try {
            JSONObject object = new JSONObject(s);
            // Both conditions must hold; a reply without msg, or with any other msg text, leaves
            // the view unchanged. A missing state key throws and ends in the catch.
            if (object.has("msg")&&"success".equals(object.getString("msg"))){
                String stat = object.getString("state");
                messageStateView.setMessageStateSuccess(stat);
            }
        }catch (Exception e){

        }
    }
}
