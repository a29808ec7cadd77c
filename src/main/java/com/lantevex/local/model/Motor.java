/*
 * Models a curtain motor that keeps a work mode and a percentage position and supplies its type
 * label and online-dependent icon. Each movement method sends one setDevice frame to the gateway
 * and differs from the others only in the value written under the cts key. setTo instead uses the
 * pt key. These send methods declare throws Exception rather than catching, so the caller must
 * handle send failures.
 */
package com.lantevex.local.model;

import com.lantevex.local.R;
import com.lantevex.local.connection.Messenger;
import com.lantevex.local.devicepage.MotorActivity;
import com.lantevex.utils.bean.AttributeType;
import com.lantevex.utils.bean.DeviceAttrCmdValueBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 窗帘
 */
public class Motor extends AbsDevice {


    private int workMode;//运行模式
    private int percentage;//设备百分比位置

    public int getWorkMode() {
        return workMode;
    }

    public void setWorkMode(int workMode) {
        this.workMode = workMode;
    }

    public int getPercentage() {
        return percentage;
    }

    public void setPercentage(int percentage) {
        this.percentage = percentage;
    }

    @Override
    public int getDevTypeResId() {
        // Besides returning the label, this records MotorActivity as the page class through
        // setMyClass, so calling the getter changes stored state.
        setMyClass(MotorActivity.class);
        return R.string.motor;
    }

    @Override
    public int getDrawableResId() {
        return isOnline() ? R.drawable.ic_electric_motor_online : R.drawable.ic_electric_motor_offline;
    }

    @Override
    public List<DeviceAttrCmdValueBean> getConditions() {
        // The condition values 1, 0 and 2 are the same cts values that up, down and stop send.
        // Each call builds a new list, so getActions also gets a fresh copy.
        List<DeviceAttrCmdValueBean> list=new ArrayList<>();
        list.add(new DeviceAttrCmdValueBean("开", AttributeType.CONTROL.getAttributeType(),1));
        list.add(new DeviceAttrCmdValueBean("关",AttributeType.CONTROL.getAttributeType(),0));
        list.add(new DeviceAttrCmdValueBean("停",AttributeType.CONTROL.getAttributeType(),2));
        return list;
    }

    @Override
    public List<DeviceAttrCmdValueBean> getActions() {
        return getConditions();
    }

    public void up() throws Exception {
        Messenger.sendRemoteMessage(setDevice("cts",1), getGatewayId());
    }

    public void down() throws Exception {
        Messenger.sendRemoteMessage(setDevice("cts",0), getGatewayId());
    }

    public void stop() throws Exception {
        Messenger.sendRemoteMessage(setDevice("cts",2), getGatewayId());
    }
    public void reverse()throws Exception {
        Messenger.sendRemoteMessage(setDevice("cts",4), getGatewayId());
    }
    public void forward()throws Exception {
        Messenger.sendRemoteMessage(setDevice("cts",3), getGatewayId());
    }
    public void setBoundary()throws Exception {
        Messenger.sendRemoteMessage(setDevice("cts",9), getGatewayId());
    }
    public void cancleBoundary()throws Exception {
        Messenger.sendRemoteMessage(setDevice("cts",10), getGatewayId());
    }

    public void setTo(int percent)throws Exception {
        // The percentage is stored before sending, so the local value changes even if the send
        // throws.
        setPercentage(percent);
        Messenger.sendRemoteMessage(setDevice("pt",percent), getGatewayId());
    }
}
