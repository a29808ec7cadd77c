/*
 * Models a device shown either as a musical doorbell or as an acousto-optic alarm, chosen by
 * comparing its location description with a fixed string. It returns a fixed icon and one list of
 * alarm-duration options used as both conditions and actions. Its control method passes a
 * caller-built command map through setDevice to the gateway and prints and drops any failure.
 */
package com.lantevex.local.model;

import com.lantevex.local.DeviceInfoActivity;
import com.lantevex.local.R;
import com.lantevex.local.connection.Messenger;
import com.lantevex.local.devicepage.AcoustoOpticActivity;
import com.lantevex.utils.bean.AttributeType;
import com.lantevex.utils.bean.DeviceAttrCmdValueBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MusicalDoorbell extends AbsDevice{

    @Override
    public int getDevTypeResId() {
        // The location description tells the doorbell apart from the acousto-optic alarm
        if ("b13ULwAuLMe".equals(getLocationDescription())){
            // A match selects the generic device info page. Any other description, including null,
            // falls to the acousto-optic page, because equals is called on the literal.
            setMyClass(DeviceInfoActivity.class);
            return R.string.str_musical_doorbell;
        }
        else {
            setMyClass(AcoustoOpticActivity.class);
            return R.string.str_acousto_optic;
        }

    }

    @Override
    public int getDrawableResId() {
        isOnline();
        // The same icon is returned whether or not the device is online.
        return R.drawable.ic_ias_device_online;
    }

    @Override
    public List<DeviceAttrCmdValueBean> getConditions() {
        List<DeviceAttrCmdValueBean> list=new ArrayList<>();

        // Each option pairs a label with a WDRT value, and the values are not the seconds in the
        // labels: the 20-second option carries 10 and the 2-minute option carries 110. Keep each
        // label and its value together when editing.
        list.add(new DeviceAttrCmdValueBean("报警持续时间(20秒)", AttributeType.WDRT.getAttributeType(),10));
        list.add(new DeviceAttrCmdValueBean("报警持续时间(30秒)",AttributeType.WDRT.getAttributeType(),20));
        list.add(new DeviceAttrCmdValueBean("报警持续时间(40秒)",AttributeType.WDRT.getAttributeType(),30));
        list.add(new DeviceAttrCmdValueBean("报警持续时间(1分钟)",AttributeType.WDRT.getAttributeType(),50));
        list.add(new DeviceAttrCmdValueBean("报警持续时间(2分钟)",AttributeType.WDRT.getAttributeType(),110));


        return list;
    }

    @Override
    public List<DeviceAttrCmdValueBean> getActions() {
        return getConditions();
    }

    /**
     * 远程链接控制使用
     * @param cmdMap
     */
    public void control(Map<String,Object> cmdMap) {

        try {
            // The map is handed to setDevice without any check here; an empty or malformed map is
            // sent as whatever that helper builds.
            Messenger.sendRemoteMessage(setDevice(cmdMap), getGatewayId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
