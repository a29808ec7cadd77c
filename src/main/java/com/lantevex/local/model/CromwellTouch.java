/*
 * Touch panel model whose behaviour depends on its dsp location description: switch, dimming and
 * scene variants get different icons and automation conditions. Commands use the control envelope
 * from AbsDevice.setDevice. On the wire, brightness 101 means zero: adjustBri sends it and setBri
 * decodes it.
 */
package com.lantevex.local.model;

import com.lantevex.local.R;
import com.lantevex.local.connection.Messenger;
import com.lantevex.local.devicepage.CromwellActivity;
import com.lantevex.utils.bean.AttributeType;
import com.lantevex.utils.bean.DeviceAttrCmdValueBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Desc:   克朗伟尔触摸屏
 */
public class CromwellTouch extends AbsDevice {
    @Override
    public boolean isOn() {
        return on;
    }

    public void setOn(boolean on) {
        this.on = on;
    }

    public int getBri() {
        return bri;
    }

    public void setBri(int bri) {
        // Reverse of adjustBri: adjustBri(0) sends 101, and a reported 101 is stored here as
        // brightness 0.
        if (bri == 101) {
            this.bri = 0;
        } else {
            this.bri = bri;
        }

    }

    private boolean on;
    private int bri;

    @Override
    public void open(boolean val) {
        // Local state changes before sending, so isOn reflects the request even if sending fails;
        // the base vibration is not triggered.
        setOn(val);
        try {
            Messenger.sendRemoteMessage(setDevice(ON, val), getGatewayId());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getDevTypeResId() {
        // Side effect: getMyClass returns DeviceInfoActivity until this method has run once.
        setMyClass(CromwellActivity.class);
        return R.string.str_cromwell_touch_board;
    }

    @Override
    public int getDrawableResId() {

        // Only the switch variant has separate online and offline icons; the scene variant and any
        // unknown dsp share the scene icon.
        if ("SZ_ClowireSwitch".equals(getLocationDescription())) {
            return isOnline() ? R.drawable.ic_touch_board_online : R.drawable.ic_touch_board_offline;

        }
        if ("SZ_ClowireDimming".equals(getLocationDescription())) { //调光面板
            return R.drawable.ic_dimming_panel;
        }
        if ("SZ_ClowireScene".equals(getLocationDescription())) {
            return R.drawable.ic_scene_panel;
        }
        return R.drawable.ic_scene_panel;


    }

    @Override
    public List<DeviceAttrCmdValueBean> getConditions() {
        List<DeviceAttrCmdValueBean> mVirtualDevice = new ArrayList<>();
        // The dimming variant offers one brightness entry with no preset value, the scene variant
        // one key entry of 17, and every other variant on and off.
        if ("SZ_ClowireDimming".equals(getLocationDescription())) { //调光面板
            mVirtualDevice.add(new DeviceAttrCmdValueBean("亮度", AttributeType.BRI.getAttributeType(), null));
        } else if ("SZ_ClowireScene".equals(getLocationDescription())) {
            mVirtualDevice.add(new DeviceAttrCmdValueBean("一键短按", AttributeType.KVAL.getAttributeType(), 17));
        } else {
            mVirtualDevice.add(new DeviceAttrCmdValueBean("开", AttributeType.SWITCH.getAttributeType(), true));
            mVirtualDevice.add(new DeviceAttrCmdValueBean("关", AttributeType.SWITCH.getAttributeType(), false));
        }


        return mVirtualDevice;
    }

    @Override
    public List<DeviceAttrCmdValueBean> getActions() {
        return getConditions();
    }


    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    private int value;

    public void controlDsp(String value) {
        //克朗维尔按键名称
        try {
            Map<String, Object> data = new HashMap<>();
            JSONObject jsonObject = new JSONObject();
            // Writes the given string as a device attribute in a single com_wrtDevAttrString
            // command, sent inside the control envelope.
            jsonObject.put("clusterId", 0);
            jsonObject.put("attrId", 5);
            jsonObject.put("dataType", 66);
            jsonObject.put("wrtValue", value);
            data.put("com_wrtDevAttrString", jsonObject);
            Messenger.sendRemoteMessage(setDevice(data), getGatewayId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void adjustBri(int bri) {//亮度控制的时候用这个
        try {
            // Any value below 1, negatives included, goes out as 101.
            if (bri<1){
                //亮度小于1时以101下发
                Messenger.sendRemoteMessage(setDevice(BRI, 101), getGatewayId());
            }else{
                Messenger.sendRemoteMessage(setDevice(BRI, bri), getGatewayId());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
