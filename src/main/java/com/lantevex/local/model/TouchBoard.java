/*
 * Device model for touch panels and similar switches, whose variant is picked from the location
 * description string. getDevTypeResId maps each known description to a label resource and, as a
 * side effect, stores the activity class to open for it; unknown descriptions fall back to
 * SwitchActivity and a generic label. open records the new state locally and sends an "on" command
 * through Messenger to the device's gateway, and abbBind sends an "ABBbind" payload the same way.
 * Conditions and actions are the same on/off pair, keyed by the MDROUTE attribute for one
 * description and SWITCH for all others.
 */
package com.lantevex.local.model;

import com.lantevex.local.R;
import com.lantevex.local.connection.Messenger;
import com.lantevex.local.devicepage.MandunDeviceActivity;
import com.lantevex.local.devicepage.OneSwitchActivity;
import com.lantevex.local.devicepage.SwitchActivity;
import com.lantevex.local.devicepage.ThreeSwitchesActivity;
import com.lantevex.local.devicepage.TwoSwitchActivity;
import com.lantevex.utils.bean.AttributeType;
import com.lantevex.utils.bean.DeviceAttrCmdValueBean;

import java.util.ArrayList;
import java.util.List;

public class TouchBoard extends AbsDevice {

    private boolean on;

    @Override
    public boolean isOn() {
        return on;
    }

    public void setOn(boolean on) {
        this.on = on;
    }

    @Override
    public void open(boolean on) {
        // The local flag is set before sending, so it stays changed even if the send fails; the
        // exception is only printed.
        setOn(on);
        try {
            Messenger.sendRemoteMessage(setDevice("on", on), getGatewayId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void abbBind(String a, String b) {
        try {
            // The payload is a, then "0000", then b, then a fixed suffix, joined with no checks on
            // a or b; a null argument becomes the text "null".
            Messenger.sendRemoteMessage(setDevice("ABBbind", a + "0000"+ b +"040106000102"), getGatewayId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getDevTypeResId() {
        // Several descriptions share an activity and a label: both one-button variants, for
        // example, open OneSwitchActivity with str_one_touch_board.
        if ("b1A2fiD5EMR".equals(getLocationDescription())) {
            this.setMyClass(OneSwitchActivity.class);
            return R.string.str_one_touch_board;
        } else if ("b1LWj5QnPY6".equals(getLocationDescription())) {
            this.setMyClass(TwoSwitchActivity.class);
            return R.string.str_two_touch_board;
        } else if ("b1hrb0WBdg3".equals(getLocationDescription())) {
            this.setMyClass(ThreeSwitchesActivity.class);
            return R.string.str_three_touch_board;
        } else if ("SZMandunaironoff".equals(getLocationDescription())) {
            this.setMyClass(MandunDeviceActivity.class);
            return R.string.str_mandunaironoff;
        } else if ("HaiXin_PowerOnoff".equals(getLocationDescription())) {
            this.setMyClass(SwitchActivity.class);
            return R.string.str_haixin_poweronoff;
        }else if ("Dplate".equals(getLocationDescription())) {
            this.setMyClass(ThreeSwitchesActivity.class);
            return R.string.str_haixin_menpai;
        }
        else if ("RmtCt1".equals(getLocationDescription())) {
            this.setMyClass(OneSwitchActivity.class);
            return R.string.str_one_touch_board;
        }else if ("RmtCt2".equals(getLocationDescription())) {
            this.setMyClass(TwoSwitchActivity.class);
            return R.string.str_two_touch_board;
        }else if ("RmtCt3".equals(getLocationDescription())) {
            this.setMyClass(ThreeSwitchesActivity.class);
            return R.string.str_three_touch_board;
        } else {
            // Any unmatched description ends up here, including null, because equals is called on
            // the constants.
            this.setMyClass(SwitchActivity.class);
            return R.string.touch_board;
        }
    }

    @Override
    public int getDrawableResId() {
        // Only the online flag chooses the icon.
        return isOnline() ? R.drawable.ic_touch_board_online : R.drawable.ic_touch_board_offline;
    }

    @Override
    public List<DeviceAttrCmdValueBean> getConditions() {
        List<DeviceAttrCmdValueBean> list = new ArrayList<>();
        if ("SZMandunaironoff".equals(getLocationDescription())) {
            list.add(new DeviceAttrCmdValueBean("开", AttributeType.MDROUTE.getAttributeType(), true));
            list.add(new DeviceAttrCmdValueBean("关", AttributeType.MDROUTE.getAttributeType(), false));
        } else {
            list.add(new DeviceAttrCmdValueBean("开", AttributeType.SWITCH.getAttributeType(), true));
            list.add(new DeviceAttrCmdValueBean("关", AttributeType.SWITCH.getAttributeType(), false));
        }
        return list;
    }

    @Override
    public List<DeviceAttrCmdValueBean> getActions() {
        // getConditions builds a fresh list on each call, so a caller can change the returned
        // actions without affecting the conditions.
        return getConditions();
    }
}
