/*
 * Sends a two-step switch strategy command for one lamp controller through the shared send
 * endpoint and reports the gateway's reply to the view. setSwitchStrategy puts both steps into the
 * one "cmds" array of a single request, so they go out together. MvpModel delivers the reply to
 * onSuccess because the presenter passes itself as the callback. The constructor attaches the view
 * first, and no request is sent while no view is attached.
 */
package com.lantevex.intelligent.presenter;

import com.lantevex.http.base.BasePresenter;
import com.lantevex.http.util.CommonConstants;
import com.lantevex.http.util.MvpModel;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.bean.LampsBean;
import com.lantevex.intelligent.contract.SwitchStrategyContract;
import com.lantevex.utils.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 设置调光联动
 */

public class SetSwitchStrategyPresenterImpl extends BasePresenter implements SwitchStrategyContract.SetSwitchStrategyPresenter {
    private SwitchStrategyContract.SetSwitchStrategyView setSwitchStrategyView;

    private MvpModel mvpModel;

    public SetSwitchStrategyPresenterImpl(SwitchStrategyContract.SetSwitchStrategyView setSwitchStrategyView) {
        this.setSwitchStrategyView = setSwitchStrategyView;
        attachView(setSwitchStrategyView);
        mvpModel = new MvpModel();
    }

    @Override
    public void setSwitchStrategy(LampsBean.RowsBean switch_dev, int bright, int strametype, int rule_gps_on) {
        if (!isViewAttached()) {
            return;
        }

        try {
            JSONObject json = new JSONObject();
            json.put("platform", CommonConstants.platform);

            JSONArray cmdJsonArray = new JSONArray();

            JSONObject switch_room = new JSONObject();
            if (AppUtils.isV3Type(switch_dev.getLampControllerType())) {
                switch_room.put("code", 44);
            } else {
                switch_room.put("code", 14);
            }
            // headSerial numbers the commands inside the array, 1 here and 2 for the next one;
            // addr and gatewayAddr both carry the gateway address.
            switch_room.put("headSerial", 1);
            switch_room.put("addr", switch_dev.getGateway_addr());
            switch_room.put("gatewayAddr", switch_dev.getGateway_addr());
            switch_room.put("uid", switch_dev.getLamp_ctrl_id());

            JSONObject control = new JSONObject();
            control.put("devtype", switch_dev.getLamp_ctrl_type());
            if (AppUtils.isV3Type(switch_dev.getLampControllerType())) {
                control.put("devaddr", switch_dev.getAddr());
                control.put("rule_on", bright);
                control.put("rule_gps_on", rule_gps_on);
            } else {
                control.put("on", bright);
            }

            switch_room.put("control", control);
            cmdJsonArray.put(switch_room);

            JSONObject switch_room1 = new JSONObject();
            switch_room1.put("code", 61);
            switch_room1.put("headSerial", 2);
            switch_room1.put("addr", switch_dev.getGateway_addr());
            switch_room1.put("gatewayAddr", switch_dev.getGateway_addr());
            switch_room1.put("uid", switch_dev.getLamp_ctrl_id());
            JSONObject control1 = new JSONObject();
            control1.put("devtype", switch_dev.getLamp_ctrl_type());
            control1.put("devaddr", switch_dev.getAddr());
            control1.put("on", strametype);
            switch_room1.put("control", control1);
            cmdJsonArray.put(switch_room1);

            json.put("cmds", cmdJsonArray);
            mvpModel.getNetData_V2("commons/v1_0/send", json, this);
        } catch (Exception e) {
            setSwitchStrategyView.showToast(e.getMessage());
        }
    }

    @Override
    public void onSuccess(String result) {
        super.onSuccess(result);
        try {
            JSONArray jsonArray = new JSONArray(result);
            if (jsonArray.length() > 0) {
                int code = jsonArray.getJSONObject(0).getInt("result");
                if (code == 201) {
                    setSwitchStrategyView.showToast(R.string.str_gateway_timeout);
                } else if (code == 780) {
                    setSwitchStrategyView.showToast(R.string.str_offline);
                } else if (code == 0) {
                    setSwitchStrategyView.showToast(R.string.str_send_success);
                    setSwitchStrategyView.setSwitchStrategySuccess();
                }
            }
        } catch (Exception e) {
            setSwitchStrategyView.showToast(e.getMessage());
        }

    }
}
