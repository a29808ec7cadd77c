/*
 * A lightweight member entry of a Group, built from the group JSON. It carries only ids, a name
 * and a zsta status, and it picks an icon from its profile and device ids. It has no action,
 * condition or type-name data, so those overrides return null or 0.
 */
package com.lantevex.local.model;

import com.lantevex.local.R;
import com.lantevex.utils.Constant;
import com.lantevex.utils.bean.DeviceAttrCmdValueBean;

import java.util.List;

public class GroupItem extends AbsDevice {
    private int status;

    public GroupItem() {

    }

    /**
     * Looks up the device id only within two profiles, 0x0104 and the ZLL profile constant. Any
     * unlisted pair, or any other profile, falls back to unknow_device. Every match returns an
     * online icon whatever the status is; for example, profile 0x0104 with device 0x0402 gives
     * ic_electric_motor_online.
     */
    @Override
    public int getDrawableResId() {
        if (getProfileId() == 0x0104) {
            switch (getDeviceId()) {
                case 0x0000:
                    return R.drawable.ic_touch_board_online;
                case 0x0004:
                    return R.drawable.ic_touch_board_online;
                case 0x0051:
                    return R.drawable.ic_smart_socket_online;
                case 0x0100:
                    return R.drawable.ic_touch_board_online;
                case 0x0402:
                    return R.drawable.ic_electric_motor_online;
                case 0x00FF:
                    return R.drawable.ic_lamp_online;
                case 0x0101:
                    return R.drawable.ic_lamp_online;
                case 0x0103:
                    return R.drawable.ic_lamp_online;
                case 0x0104:
                    return R.drawable.ic_lamp_online;
                case 0x0202:
                    return R.drawable.ic_electric_motor_online;
                case 0x0203:
                    return R.drawable.ic_electric_motor_online;
                case 0xF203:
                    return R.drawable.ic_electric_motor_online;
                case 0xFE21:
                    return R.drawable.ic_touch_board_online;
                case 0xFE22:
                    return R.drawable.ic_touch_board_online;
                case 0x0009:
                    return R.drawable.ic_smart_socket_online;
                case 0x0800:
                    return R.drawable.ic_touch_board_online;
                case 0x0830:
                    return R.drawable.ic_touch_board_online;
                case 0x010C:
                    return R.drawable.ic_lamp_online;
            }
        } else if (getProfileId() == Constant.ZLL.PROFILE_ID) {

            switch (getDeviceId()) {
                case Constant.ZLL.ON_OFF_LAMP:
                    return R.drawable.ic_lamp_online;
                case Constant.ZLL.COLOR_LAMP:
                case Constant.ZLL.EXTENDED_COLOR_LAMP:
                case Constant.ZLL.COLOR_TEMPERATURE_LAMP:
                    return R.drawable.ic_lamp_online;
            }
        }

        return R.drawable.unknow_device;

    }


    /**
     * Holds the zsta value from the group JSON; it stays 0 when that key is absent.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }


    /**
     * Callers get null, not an empty list, so they must check before iterating.
     */
    @Override
    public List<DeviceAttrCmdValueBean> getActions() {
        return null;
    }

    @Override
    public List<DeviceAttrCmdValueBean> getConditions() {
        return null;
    }

    @Override
    public int getDevTypeResId() {
        return 0;
    }
}
