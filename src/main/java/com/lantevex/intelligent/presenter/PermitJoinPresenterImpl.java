/*
 * Sends one permit-join command for a gateway through the generic send endpoint and turns the
 * reply into a success callback or a toast. permitJoin builds the command, wraps it in a
 * one-element cmds array next to the platform constant, and passes it to MvpModel with this
 * presenter as the listener, so the answer comes back through onSuccess. Both methods do nothing
 * once the view has detached.
 */
package com.lantevex.intelligent.presenter;

import com.lantevex.http.base.BasePresenter;
import com.lantevex.http.util.CommonConstants;
import com.lantevex.http.util.MvpModel;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.bean.SelectGatewayBean;
import com.lantevex.intelligent.contract.DeviceOperationContract;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Endpoint: commons/v1_0/send code 101 {headSerial 1, serial 1, addr/gatewayAddr = gateway addr, uid = gateway uid, id "00ffffffffffffffffff", ep 1, control:{pmtjn:seconds}} (cloud form of the local 1002 permit join).
/**
 * 允许设备入网: opens (seconds > 0) or closes (0) the gateway for new ZigBee devices.
 */
public class PermitJoinPresenterImpl extends BasePresenter implements DeviceOperationContract.PermitJoinPresenter {

    private DeviceOperationContract.PermitJoinView permitJoinView;
    private MvpModel mvpModel;

    public PermitJoinPresenterImpl(DeviceOperationContract.PermitJoinView permitJoinView) {
        this.permitJoinView = permitJoinView;
        attachView(permitJoinView);
        mvpModel = new MvpModel();
    }

    @Override
    public void permitJoin(SelectGatewayBean gatewayBean, int duration) {
        if (!isViewAttached()) {
            return;
        }
        try {
            JSONObject cmd = new JSONObject();
            cmd.put("code", 101);
            cmd.put("headSerial", 1);
            cmd.put("serial", 1);
            cmd.put("addr", gatewayBean.getAddr());
            // addr and gatewayAddr both carry the gateway's own address, because the command is
            // aimed at the gateway itself.
            cmd.put("gatewayAddr", gatewayBean.getAddr());
            cmd.put("uid", gatewayBean.getUid());
            cmd.put("id", "00ffffffffffffffffff");
            cmd.put("ep", 1);
            JSONObject control = new JSONObject();
            // The duration goes in unchanged as seconds: for example 60 keeps the gateway open for
            // a minute, and 0 closes it.
            control.put("pmtjn", duration);
            cmd.put("control", control);
            JSONArray cmds = new JSONArray();
            cmds.put(cmd);
            JSONObject params = new JSONObject();
            params.put("platform", CommonConstants.platform);
            params.put("cmds", cmds);
            mvpModel.getNetData_V2("commons/v1_0/send", params, this);
        } catch (JSONException e) {
            permitJoinView.showToast(e.getMessage());
        }
    }

    /**
     * The reply is an array with one element; result 0 means the gateway accepted the command.
     */
    @Override
    public void onSuccess(String s) {
        super.onSuccess(s);
        // A reply that arrives after the view detached is dropped without any callback.
        if (!isViewAttached()) {
            return;
        }
        try {
            // Only the first element is read. An empty array makes getJSONObject(0) throw, which
            // ends in the server-busy toast.
            int result = new JSONArray(s).getJSONObject(0).getInt("result");
            if (result == 0) {
                permitJoinView.permitJoinSuccess();
            } else if (result == 201) {
                permitJoinView.showToast(R.string.str_gateway_timeout);
            } else if (result == 780) {
                permitJoinView.showToast(R.string.str_offline);
            } else {
                permitJoinView.showToast(R.string.str_server_busy);
            }
        } catch (JSONException e) {
            permitJoinView.showToast(R.string.str_server_busy);
        }
    }
}
