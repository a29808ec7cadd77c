/*
 * Fallback device model. It always routes to DeviceInfoActivity with the unknown-device label and
 * a fixed icon. It offers a generic on/off pair on the SWITCH attribute as both its conditions and
 * its actions.
 */
package com.lantevex.local.model;

import com.lantevex.local.DeviceInfoActivity;
import com.lantevex.local.R;
import com.lantevex.utils.bean.AttributeType;
import com.lantevex.utils.bean.DeviceAttrCmdValueBean;

import java.util.ArrayList;
import java.util.List;

public class UnknownDevice extends AbsDevice {

    @Override
    public int getDevTypeResId() {
        this.setMyClass(DeviceInfoActivity.class);
        return R.string.unknown_device;
    }

    @Override
    public int getDrawableResId() {
        // The icon does not depend on the online state.
        return R.drawable.unknow_device;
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
}
