/*
 * Device model for a water meter. It opens EnvironmentBoxActivity with a fixed label and always
 * shows the online icon, whatever the online state. It offers a generic on/off pair on the SWITCH
 * attribute as both conditions and actions, and stores volt and energy as plain ints.
 */
package com.lantevex.local.model;

import com.lantevex.local.R;
import com.lantevex.local.devicepage.EnvironmentBoxActivity;
import com.lantevex.utils.bean.AttributeType;
import com.lantevex.utils.bean.DeviceAttrCmdValueBean;

import java.util.ArrayList;
import java.util.List;

public class WaterMeter extends AbsDevice {

    /**
     * Raw integers with no scaling or units applied in this class; both read 0 until set.
     */
    private int volt;
    private int energy;

    @Override
    public int getDevTypeResId() {
        this.setMyClass(EnvironmentBoxActivity.class);
        return R.string.str_water_meter;
    }

    @Override
    public int getDrawableResId() {
        return R.drawable.ic_water_meter_online;
    }

    @Override
    public List<DeviceAttrCmdValueBean> getConditions() {
        List<DeviceAttrCmdValueBean> list = new ArrayList<>();
        list.add(new DeviceAttrCmdValueBean("开", AttributeType.SWITCH.getAttributeType(), true));
        list.add(new DeviceAttrCmdValueBean("关", AttributeType.SWITCH.getAttributeType(), false));
        return list;
    }

    @Override
    public List<DeviceAttrCmdValueBean> getActions() {
        return getConditions();
    }

    public int getVolt() {
        return volt;
    }

    public void setVolt(int volt) {
        this.volt = volt;
    }

    public int getEnergy() {
        return energy;
    }

    public void setEnergy(int energy) {
        this.energy = energy;
    }
}
