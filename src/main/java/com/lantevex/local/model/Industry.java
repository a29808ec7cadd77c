/*
 * A switchable device whose on state is kept locally and sent to its gateway. It exposes on and
 * off as both scene conditions and actions.
 */
package com.lantevex.local.model;

import com.lantevex.local.R;
import com.lantevex.local.connection.Messenger;
import com.lantevex.local.devicepage.IndustrialActivity;
import com.lantevex.utils.bean.AttributeType;
import com.lantevex.utils.bean.DeviceAttrCmdValueBean;

import java.util.ArrayList;
import java.util.List;

public class Industry extends AbsDevice {
    private int www;

    public int getWww() {
        return www;
    }

    public void setWww(int www) {
        this.www = www;
    }

    private boolean on;

    @Override
    public boolean isOn() {
        return on;
    }

    public void setOn(boolean on) {
        this.on = on;
    }

    /**
     * Local state is updated before sending, and send errors are only printed, so isOn may report
     * a state the device never received.
     */
    @Override
    public void open(boolean on) {
        setOn(on);
        try {
            Messenger.sendRemoteMessage(setDevice(ON, on), getGatewayId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Also records IndustrialActivity as the page to open, as a side effect of returning the
     * label.
     */
    @Override
    public int getDevTypeResId() {
        setMyClass(IndustrialActivity.class);
        return R.string.str_industry;
    }

    @Override
    public int getDrawableResId() {
        return isOnline() ? R.drawable.ic_lamp_online : R.drawable.ic_lamp_offline;
    }

    /**
     * Builds a new list on each call: "开" with true and "关" with false, both of switch type.
     * getActions returns the same pair.
     */
    @Override
    public List<DeviceAttrCmdValueBean> getConditions() {
        List<DeviceAttrCmdValueBean> listBean = new ArrayList<>();

        DeviceAttrCmdValueBean beanOpen = new DeviceAttrCmdValueBean("开", AttributeType.SWITCH.getAttributeType(), true);
        DeviceAttrCmdValueBean beanClose = new DeviceAttrCmdValueBean("关", AttributeType.SWITCH.getAttributeType(), false);
        listBean.add(beanOpen);
        listBean.add(beanClose);

        return listBean;
    }

    @Override
    public List<DeviceAttrCmdValueBean> getActions() {
        return getConditions();
    }
}
