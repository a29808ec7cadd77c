package com.lantevex.intelligent.presenter;

import com.lantevex.http.base.BasePresenter;
import com.lantevex.http.util.CommonConstants;
import com.lantevex.http.util.MvpModel;
import com.lantevex.intelligent.CloudPickupActivity;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.contract.DeviceOperationContract;
import com.lantevex.local.connection.Messenger;
import com.lantevex.local.model.DeviceBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Endpoint: commons/v1_0/send code 101 {headSerial 1, serial 1, addr = id = pickup addr, gatewayAddr = pickup mac, uid, ep 1, control:{pmtjn:60, type:1, role:1, name}} (cloud form of CommandProducer.enablePermitJoin(seconds, name, mac)).
/**
 * 拾音器添加声纹用户: lets the voice pickup enrol a new voice user under the given name for 60 s.
 */
public class PickupControlPresenterImpl extends BasePresenter implements DeviceOperationContract.PermitJoinAddVoice {

    private static final int SEARCH_TIME = 60;

    private DeviceOperationContract.DeviceOperationView deviceOperationView;
    private MvpModel mvpModel;

    public PickupControlPresenterImpl(DeviceOperationContract.DeviceOperationView deviceOperationView) {
        this.deviceOperationView = deviceOperationView;
        attachView(deviceOperationView);
        mvpModel = new MvpModel();
    }

    /**
     * @param voiceUserName the voice user's name
     * @param deviceBean    the pickup device
     */
    @Override
    public void permitJoin(String voiceUserName, DeviceBean deviceBean) {
        if (!isViewAttached()) {
            return;
        }
        try {
            JSONObject cmd = new JSONObject();
            cmd.put("code", 101);
            cmd.put("headSerial", 1);
            cmd.put("serial", 1);
            cmd.put("addr", deviceBean.getAddr());
            cmd.put("gatewayAddr", deviceBean.getMac());
            cmd.put("uid", deviceBean.getUid());
            cmd.put("id", deviceBean.getAddr());
            cmd.put("ep", 1);
            JSONObject control = new JSONObject();
            control.put("pmtjn", SEARCH_TIME);
            control.put("type", 1);
            control.put("role", 1);
            control.put("name", voiceUserName);
            cmd.put("control", control);
            JSONArray cmds = new JSONArray();
            cmds.put(cmd);
            JSONObject params = new JSONObject();
            params.put("platform", CommonConstants.platform);
            params.put("cmds", cmds);
            mvpModel.getNetData_V2("commons/v1_0/send", params, this);
        } catch (JSONException e) {
            deviceOperationView.showToast(e.getMessage());
        }
    }

    /**
     * The cloud replies once the voice user is enrolled: a success reloads the pickup page's voice
     * users (which also closes its add dialog); failures are toasted.
     */
    @Override
    public void onSuccess(String s) {
        super.onSuccess(s);
        if (!isViewAttached()) {
            return;
        }
        try {
            if (new JSONArray(s).getJSONObject(0).getInt("result") != 0) {
                deviceOperationView.showToast(R.string.str_server_busy);
            } else {
                Messenger.sendEmptyMessage(CloudPickupActivity.class.getName(), CloudPickupActivity.REFRESH_DEVICE);
            }
        } catch (JSONException e) {
            deviceOperationView.showToast(R.string.str_server_busy);
        }
    }
}
