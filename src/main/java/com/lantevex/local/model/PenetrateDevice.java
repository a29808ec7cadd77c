/*
 * Models a pass-through device that relays caller-supplied strings to the gateway. Two send paths
 * wrap the payload under different keys: raw sends it as given, and kyraw strips spaces first. It
 * also gives its type label, an online-dependent icon, and an on/off switch list used as both
 * conditions and actions.
 */
package com.lantevex.local.model;

import android.text.TextUtils;

import com.lantevex.local.R;
import com.lantevex.local.connection.Messenger;
import com.lantevex.local.devicepage.PenetrateDeviceActivity;
import com.lantevex.utils.bean.AttributeType;
import com.lantevex.utils.bean.DeviceAttrCmdValueBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 透传设备
 */
public class PenetrateDevice extends AbsDevice {

    /**
     * Holds a string set from outside; neither send method reads or writes it.
     */
    private String rwd;//透传

    public String getRwd() {
        return rwd;
    }

    public void setRwd(String rwd) {
        this.rwd = rwd;
    }

    /**
     * 远程链接控制使用
     * @param romoteMessage
     */
    public void sendRwdRomoteMessage(String romoteMessage){
        try {

            // The message goes out unchanged under the raw key, with no empty or null check before
            // the send.
            Messenger.sendRemoteMessage(setDevice("raw",romoteMessage), getGatewayId());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void sendKyRwdRomoteMessage(String message){
        try{
            // Null or empty input returns quietly. A string of only spaces passes this check and
            // is sent as an empty kyraw value once the spaces are stripped; "01 02 0A" is sent as
            // "01020A".
            if (TextUtils.isEmpty(message))return;
            Messenger.sendRemoteMessage(setDevice("kyraw",message.replaceAll(" ","")), getGatewayId());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getDevTypeResId() {
        // Records PenetrateDeviceActivity as the page class, so this getter also changes stored
        // state.
        setMyClass(PenetrateDeviceActivity.class);
        return R.string.str_penetrate;
    }

    @Override
    public int getDrawableResId() {
        return isOnline()?R.drawable.ic_penetrate_online:R.drawable.ic_penetrate_offline;
    }

    @Override
    public List<DeviceAttrCmdValueBean> getConditions() {
        List<DeviceAttrCmdValueBean> list=new ArrayList<>();
        list.add(new DeviceAttrCmdValueBean("开", AttributeType.SWITCH.getAttributeType(),true));
        list.add(new DeviceAttrCmdValueBean("关",AttributeType.SWITCH.getAttributeType(),false));
        return list;
    }

    @Override
    public List<DeviceAttrCmdValueBean> getActions() {
        return getConditions();
    }

}
