package com.lantevex.intelligent.presenter;

import com.lantevex.http.base.BasePresenter;
import com.lantevex.http.util.CommonConstants;
import com.lantevex.http.util.MvpModel;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.bean.GatewayBean;
import com.lantevex.intelligent.contract.LoopControlContract;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Endpoint: commons/v1_0/send; loops = code 9 {addr, uid, control:{devtype, loop:[{idx, on}]}} per gateway, broadcast = code 75 (as a gateway group, without groupid) addressed to the gateway {addr, gatewayAddr, uid, control:{devtype, on|bri|read, port (ver "1")}}.
/**
 * 回路控制: switches loops (sections) of one or several gateways, and sends broadcast on/off,
 * brightness and read commands to everything behind one gateway.
 */
public class LoopControlPresenterImpl extends BasePresenter implements LoopControlContract.LoopControlPresenter {

    private LoopControlContract.LoopControlView loopControlView;
    private MvpModel mvpModel;

    public LoopControlPresenterImpl(LoopControlContract.LoopControlView loopControlView) {
        this.loopControlView = loopControlView;
        attachView(loopControlView);
        mvpModel = new MvpModel();
    }

    /**
     * @param sectionsBean the loop to switch; null switches every loop of the gateway
     * @param on           1 on, 0 off
     */
    @Override
    public void loopControl(GatewayBean.RowsBean gatewayBean, GatewayBean.RowsBean.SectionsBean sectionsBean, int on) {
        if (!isViewAttached()) {
            return;
        }
        List<GatewayBean.RowsBean.SectionsBean> sections = new ArrayList<>();
        if (sectionsBean != null) {
            sections.add(sectionsBean);
        } else if (gatewayBean.getSections() != null) {
            sections.addAll(gatewayBean.getSections());
        }
        try {
            JSONArray cmds = new JSONArray();
            cmds.put(createLoopCmd(gatewayBean, sections, on));
            send(cmds);
        } catch (JSONException e) {
            loopControlView.showToast(e.getMessage());
        }
    }

    /**
     * One code-9 command per gateway, each switching the same chosen loops.
     */
    @Override
    public void loopControl(List<GatewayBean.RowsBean> gatewayBeans, List<GatewayBean.RowsBean.SectionsBean> sections, int on) {
        if (!isViewAttached()) {
            return;
        }
        try {
            JSONArray cmds = new JSONArray();
            for (GatewayBean.RowsBean gatewayBean : gatewayBeans) {
                cmds.put(createLoopCmd(gatewayBean, sections, on));
            }
            send(cmds);
        } catch (JSONException e) {
            loopControlView.showToast(e.getMessage());
        }
    }

    /**
     * @param broType "on", "bri" or "read"
     * @param value   the value for that key
     */
    @Override
    public void broadcastControl(GatewayBean.RowsBean gatewayBean, String broType, int value) {
        if (!isViewAttached()) {
            return;
        }
        try {
            JSONObject cmd = new JSONObject();
            cmd.put("code", 75);
            cmd.put("headSerial", 1);
            cmd.put("addr", gatewayBean.getAddr());
            cmd.put("gatewayAddr", gatewayBean.getAddr());
            cmd.put("uid", gatewayBean.getUid());
            JSONObject control = new JSONObject();
            control.put("devtype", gatewayBean.getType());
            control.put(broType, value);
            // Two-port gateways (ver "1") carry the port chosen on screen: 0 both, 1 or 2.
            if ("1".equals(gatewayBean.getVer())) {
                control.put("port", gatewayBean.getPort());
            }
            cmd.put("control", control);
            JSONArray cmds = new JSONArray();
            cmds.put(cmd);
            send(cmds);
        } catch (JSONException e) {
            loopControlView.showToast(e.getMessage());
        }
    }

    private JSONObject createLoopCmd(GatewayBean.RowsBean gatewayBean, List<GatewayBean.RowsBean.SectionsBean> sections, int on) throws JSONException {
        JSONObject cmd = new JSONObject();
        cmd.put("code", 9);
        cmd.put("headSerial", 1);
        cmd.put("addr", gatewayBean.getAddr());
        cmd.put("uid", gatewayBean.getUid());
        JSONObject control = new JSONObject();
        control.put("devtype", gatewayBean.getType());
        JSONArray loopArray = new JSONArray();
        for (GatewayBean.RowsBean.SectionsBean section : sections) {
            loopArray.put(new JSONObject().put("idx", section.getId()).put("on", on));
        }
        control.put("loop", loopArray);
        if ("1".equals(gatewayBean.getVer())) {
            control.put("port", gatewayBean.getPort());
        }
        cmd.put("control", control);
        return cmd;
    }

    private void send(JSONArray cmds) throws JSONException {
        JSONObject params = new JSONObject();
        params.put("platform", CommonConstants.platform);
        params.put("cmds", cmds);
        mvpModel.getNetData_V2("commons/v1_0/send", params, this);
    }

    /**
     * The reply is an array with one result per command: 0 ok, 201 gateway timeout, 780 offline.
     */
    @Override
    public void onSuccess(String s) {
        super.onSuccess(s);
        if (!isViewAttached()) {
            return;
        }
        try {
            JSONArray array = new JSONArray(s);
            boolean allOk = true;
            for (int i = 0; i < array.length(); i++) {
                int result = array.getJSONObject(i).getInt("result");
                if (result == 201) {
                    allOk = false;
                    loopControlView.showToast(R.string.str_gateway_timeout);
                } else if (result == 780) {
                    allOk = false;
                    loopControlView.showToast(R.string.str_offline);
                } else if (result != 0) {
                    allOk = false;
                    loopControlView.showToast(R.string.str_server_busy);
                }
            }
            if (allOk) {
                loopControlView.loopControlSuccess();
            }
        } catch (JSONException e) {
            loopControlView.showToast(R.string.str_server_busy);
        }
    }
}
