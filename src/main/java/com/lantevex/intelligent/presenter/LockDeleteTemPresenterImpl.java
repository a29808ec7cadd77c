/*
 * Builds a single lock command, posts it to the generic commons send endpoint, then reports
 * whether the lock accepted it. deleteTemPwd wraps the slot value in a control object inside one
 * cmds entry, together with the lock's addresses and endpoint. onSuccess reads the result field of
 * the first element of the reply array.
 */
package com.lantevex.intelligent.presenter;

import com.lantevex.http.base.BasePresenter;
import com.lantevex.http.util.CommonConstants;
import com.lantevex.http.util.MvpModel;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.contract.LockControlContract;
import com.lantevex.local.model.DeviceBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter that sends a temporary-password frame (valhex) to a lock through the generic send
 * endpoint; TempPwdActivity uses it for cloud locks.
 */
public class LockDeleteTemPresenterImpl extends BasePresenter implements LockControlContract
    .LockDeleteTemPresenter {

    private MvpModel mvpModel;
    private LockControlContract.LockDeleteTemPwdView lockDeleteTemPwdView;

    public LockDeleteTemPresenterImpl(LockControlContract.LockDeleteTemPwdView lockDeleteTemPwdView) {
        this.lockDeleteTemPwdView = lockDeleteTemPwdView;
        attachView(lockDeleteTemPwdView);
        mvpModel = new MvpModel();
    }

    @Override
    public void onSuccess(String s) {
        super.onSuccess(s);
        // CommonJsonCallback already reports a gateway timeout (201) or an offline lock (780) as a
        // failure; any other result but 0 is a refusal.
        try {
            // Result 0 means success. An empty array, a reply that is not an array, or a missing
            // result all throw JSONException and show the same server-busy toast as a refusal.
            if (new JSONArray(s).getJSONObject(0).getInt("result") == 0) {
                lockDeleteTemPwdView.deleteTemPwdSuccess();
            } else {
                lockDeleteTemPwdView.showToast(R.string.str_server_busy);
            }
        } catch (JSONException e) {
            lockDeleteTemPwdView.showToast(R.string.str_server_busy);
        }
    }

    @Override
    public void deleteTemPwd(DeviceBean deviceBean, DeviceBean.EndpointsBean endpointsBean, String
        slot) {
        // Nothing is sent when no view is attached.
        if (!isViewAttached()) return;
        try {
            JSONObject jsonControl = new JSONObject();
            jsonControl.put("valhex", slot);
            JSONObject jsonParam = new JSONObject();
            jsonParam.put("platform", CommonConstants.platform);
            JSONArray cmds = new JSONArray();
            JSONObject cmd = new JSONObject();
            // Command code 101 with header serial 1. The device addr is sent both as addr and as
            // id, and the device mac is sent as gatewayAddr.
            cmd.put("code", 101);
            cmd.put("headSerial", 1);
            cmd.put("addr", deviceBean.getAddr());
            cmd.put("gatewayAddr", deviceBean.getMac());
            cmd.put("uid", endpointsBean.getUid());
            cmd.put("id", deviceBean.getAddr());
            cmd.put("ep", endpointsBean.getPort_id());
            cmd.put("control", jsonControl);
            cmds.put(cmd);
            jsonParam.put("cmds", cmds);
            mvpModel.getNetData_V2("commons/v1_0/send", jsonParam, this);
        } catch (JSONException e) {
            //ignore
        }
    }
}
