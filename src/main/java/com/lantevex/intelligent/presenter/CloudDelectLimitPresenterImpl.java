/*
 * Deletes one voice permission from a gateway by posting a single command to the shared send
 * endpoint. It uses the same envelope as the add presenter, but with control 13. The command is
 * addressed to the user id and carries the permission id to remove; the reply goes to the base
 * class only.
 */
package com.lantevex.intelligent.presenter;

import com.lantevex.http.base.BasePresenter;
import com.lantevex.http.util.CommonConstants;
import com.lantevex.http.util.MvpModel;
import com.lantevex.intelligent.CloudDelectLimitActivity;
import com.lantevex.intelligent.contract.DeviceOperationContract;
import com.lantevex.local.model.VoiceLimit;

import org.json.JSONArray;
import org.json.JSONObject;

public class CloudDelectLimitPresenterImpl extends BasePresenter implements DeviceOperationContract.DelectVoiceLimit {
    MvpModel mvpModel;
    private CloudDelectLimitActivity cloudDelectLimitActivity;

    public CloudDelectLimitPresenterImpl(CloudDelectLimitActivity cloudDelectLimitActivity) {
        this.cloudDelectLimitActivity = cloudDelectLimitActivity;
        mvpModel = new MvpModel();
        attachView(cloudDelectLimitActivity);
    }


    @Override
    public void delectLimit(VoiceLimit.permissionOneModel permissionOneModel) {
        // An exception while building the request is swallowed, so nothing is sent and the view is
        // not told.
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray cmds = new JSONArray();
            JSONObject cmdsObj = null;
            cmdsObj = new JSONObject();
            // Code 1006, headSerial 1, ep 1 and serial 12004 match the add presenter's command;
            // only control, id and the payload differ.
            cmdsObj.put("code", 1006);
            cmdsObj.put("headSerial", 1);
            cmdsObj.put("uid", permissionOneModel.getUid());
            cmdsObj.put("gatewayAddr", permissionOneModel.getMac());
            cmdsObj.put("ep", 1);
            cmdsObj.put("serial", 12004);
            cmdsObj.put("control", 13);
            cmdsObj.put("id", permissionOneModel.getUserid());
            // permissionids is sent as an array holding exactly the one id taken from the model.
            JSONArray psArray = new JSONArray();
            psArray.put(permissionOneModel.getPermissionid());
            cmdsObj.put("permissionids", psArray);
            cmds.put(cmdsObj);
            jsonObject.put("cmds", cmds);
            jsonObject.put("platform", CommonConstants.platform);
            mvpModel.getNetData_V2("commons/v1_0/send", jsonObject, CloudDelectLimitPresenterImpl.this);
        } catch (Exception e) {

        }
    }

    @Override
    public void onSuccess(String result) {
        super.onSuccess(result);
    }
}
