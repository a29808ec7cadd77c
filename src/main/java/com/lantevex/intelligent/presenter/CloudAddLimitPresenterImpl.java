/*
 * Sends one voice-permission record to a gateway as a single command in the cmds array, posted to
 * the shared send endpoint. The command targets the device described by DeviceBean and uses
 * control 12, where the delete presenter uses 13. The reply is only logged.
 */
package com.lantevex.intelligent.presenter;

import android.util.Log;

import com.lantevex.http.base.BasePresenter;
import com.lantevex.http.util.CommonConstants;
import com.lantevex.http.util.MvpModel;
import com.lantevex.intelligent.CloudAddVoiceLimitActivity;
import com.lantevex.intelligent.contract.DeviceOperationContract;
import com.lantevex.local.model.DeviceBean;
import com.lantevex.local.model.VoiceLimit;

import org.json.JSONArray;
import org.json.JSONObject;

public class CloudAddLimitPresenterImpl extends BasePresenter implements DeviceOperationContract.addUserLimit{
    CloudAddVoiceLimitActivity cloudAddVoiceLimitActivity;
    MvpModel mvpModel;
    private String url;

    public CloudAddLimitPresenterImpl(CloudAddVoiceLimitActivity cloudAddVoiceLimitActivity) {
        this.cloudAddVoiceLimitActivity = cloudAddVoiceLimitActivity;
        mvpModel = new MvpModel();
        attachView(cloudAddVoiceLimitActivity);
    }

    private int type;

    @Override
    public void addUserLimit(VoiceLimit voiceLimit,DeviceBean bean) {
        // Any exception while building the JSON is swallowed, so nothing is sent and the view is
        // not told.
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray cmds = new JSONArray();
            JSONObject cmdsObj = null;
            cmdsObj = new JSONObject();
            cmdsObj.put("code", 1006);
            cmdsObj.put("headSerial", 1);
            cmdsObj.put("uid", bean.getUid());
            cmdsObj.put("gatewayAddr", bean.getMac());
            cmdsObj.put("ep", 1);
            cmdsObj.put("serial", 12004);
            cmdsObj.put("control", 12);
            cmdsObj.put("id", bean.getAddr());
            JSONObject psObject = new JSONObject();
            // The permission body depends on voiceLimit's type: 1 names a device endpoint (id, ep,
            // dn) and 2 names a scene. Both carry timelimit as start and end joined by a colon, so
            // a start of 8 and an end of 18 give 8:18. A null voiceLimit or any other type sends
            // the command with no permission key.
            if (voiceLimit!=null && voiceLimit.getType()==1 ) {
                psObject.put("id",voiceLimit.getDeviceid());
                psObject.put("ep",voiceLimit.getEp());
                psObject.put("timelimit",voiceLimit.getStartTime()+":"+voiceLimit.getEndTime());
                psObject.put("dn",voiceLimit.getDn());
                cmdsObj.put("permission", psObject);
            } else if (voiceLimit!=null && voiceLimit.getType()==2 ){
                psObject.put("scenelimit",voiceLimit.getSceneid());
                psObject.put("timelimit",voiceLimit.getStartTime()+":"+voiceLimit.getEndTime());
                cmdsObj.put("permission", psObject);
            }
            cmds.put(cmdsObj);
            jsonObject.put("cmds", cmds);
            jsonObject.put("platform", CommonConstants.platform);
            mvpModel.getNetData_V2("commons/v1_0/send", jsonObject, CloudAddLimitPresenterImpl.this);
        } catch (Exception e) {

        }
    }

    @Override
    public void onSuccess(String result) {
        super.onSuccess(result);
        Log.i("CloudAddLimit","返回数据：  "+result);
    }

    @Override
    public void onFailure(Object result) {
        super.onFailure(result);
    }
}
