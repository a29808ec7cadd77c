/*
 * Sends a single brightness or on/off command for one lamp through the commons send endpoint and
 * reports the gateway's result code to the lamp control view. lampControl shows loading and posts
 * the command. onSuccess reads the first result and turns it into a toast or a success callback.
 */
package com.lantevex.intelligent.presenter;

import android.text.TextUtils;

import com.lantevex.http.base.BasePresenter;
import com.lantevex.http.util.CommonConstants;
import com.lantevex.http.util.MvpModel;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.bean.LampsBean;
import com.lantevex.intelligent.contract.DeviceOperationContract;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单灯控制p
 */

public class LampControlPresenterImpl extends BasePresenter implements DeviceOperationContract.LampControlPresenter {

    private MvpModel mvpModel;
    private DeviceOperationContract.LampControlView lampControlView;

    public LampControlPresenterImpl(DeviceOperationContract.LampControlView lampControlView) {
        this.lampControlView = lampControlView;
        attachView(lampControlView);
        mvpModel = new MvpModel();
    }

    @Override
    public void lampControl(LampsBean.RowsBean lampsBean, int lightness, int progress, int on) {
        if (!isViewAttached()){
            return;
        }
        lampControlView.showLoading();
        try{
            JSONObject object = new JSONObject();
            object.put("platform",CommonConstants.platform);
            JSONObject controlObj = new JSONObject();
            // A lightness of 0 selects a brightness command with progress sent as "bri". Any other
            // value selects a switch command carrying on, and progress is then ignored.
            if (lightness == 0){
                controlObj.put("devtype",lampsBean.getLamp_ctrl_type());
                controlObj.put("bri",progress);
            }else{
                controlObj.put("devtype",lampsBean.getLamp_ctrl_type());
                controlObj.put("on",on);
            }
            //双路灯
            if (lampsBean.getIs_two_port_lamp()){
                // Only two-port lamps get a port, taken from port_id.
                controlObj.put("port",lampsBean.getPort_id());
            }
            JSONArray array = new JSONArray();
            JSONObject obj = new JSONObject();
            obj.put("code",1);
            obj.put("headSerial",1);
            obj.put("addr",lampsBean.getAddr());
            obj.put("uid",lampsBean.getLamp_ctrl_id());
            // Prefers gateway_addr and falls back to gatewayAddr when gateway_addr is null or
            // empty.
            if (!TextUtils.isEmpty(lampsBean.getGateway_addr())){
                obj.put("gatewayAddr",lampsBean.getGateway_addr());//网关的mac地址
            }else {
                obj.put("gatewayAddr",lampsBean.getGatewayAddr());//网关的mac地址
            }
            obj.put("control",controlObj);
            array.put(obj);
            object.put("cmds",array);
            mvpModel.getNetData_V2("commons/v1_0/send",object,this);
        }catch (JSONException e){
            lampControlView.showToast(e.getMessage());
        }

    }

    @Override
    public void onSuccess(String data) {
        // super.onSuccess runs before parsing, so it happens even when the body is malformed.
        super.onSuccess(data);
        try{
            JSONArray array = new JSONArray(data);
            if (array.length() > 0){
                JSONObject object = array.getJSONObject(0);
                // Only the first element is read. A result other than 201, 780 or 0 gives the view
                // no callback, and so does an empty array.
                int result = object.getInt("result");
                if (result == 201){
                    lampControlView.showToast(R.string.str_gateway_timeout);//网关超时
                }else if (result == 780){
                    lampControlView.showToast(R.string.str_offline);//设备不在线
                }else if (result == 0){
                    lampControlView.lampControlSuccess();//控制成功
                }
            }

        }catch (JSONException e){
            lampControlView.showToast(e.getMessage());
        }
    }
}
