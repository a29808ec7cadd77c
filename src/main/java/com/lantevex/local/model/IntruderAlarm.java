/*
 * Models a Zigbee IAS zone device and turns its zone type, and in a few cases its location
 * description string, into a label, an icon and a list of condition entries. The label, icon and
 * condition getters all branch on zonetype, so it must be set before they are read.
 * getDevTypeResId also has a side effect: for most recognised types it calls setMyClass to choose
 * the detail page. getConditions builds a new list of label, attribute type and value triples on
 * each call, and getActions offers none.
 */
package com.lantevex.local.model;

import com.lantevex.local.R;
import com.lantevex.local.devicepage.MagneticActivity;
import com.lantevex.local.devicepage.SensorActivity;
import com.lantevex.utils.bean.AttributeType;
import com.lantevex.utils.bean.DeviceAttrCmdValueBean;

import java.util.ArrayList;
import java.util.List;

public class IntruderAlarm extends AbsDevice {
    private int alarmType;//IAS设备编码
    private int zoneId;
    private int status;//当前报警状态
    private int zonetype; //ZB的IAS设备类型
    private int batteryPt;//当前电池电量百分比（0~100）
    private int lqi;//信号质量指数,范围 0-255
    /**
     * These zone type codes are what zonetype is compared against below. Codes that no switch case
     * matches get the generic label, the generic icon and the generic condition pair.
     */
    public static final int SS_IAS_ZONE_TYPE_STANDARD_CIE=0x0000;//CIE设备ID（不与IAS区域服务器配对）
    public static final int SS_IAS_ZONE_TYPE_MOTION_SENSOR=0x000d;//IAS动作传感器
    public static final int SS_IAS_ZONE_TYPE_CONTACT_SWITCH=0x0015;//IAS接触开关
    public static final int SS_IAS_ZONE_TYPE_FIRE_SENSOR=0x0028;//IAS火灾传感器
    public static final int SS_IAS_ZONE_TYPE_WATER_SENSOR=0x002a;//IAS水浸传感器
    public static final int SS_IAS_ZONE_TYPE_GAS_SENSOR=0x002b;//IAS燃气传感器
    public static final int SS_IAS_ZONE_TYPE_PERSONAL_EMERGENCY_DEVICE=0x002c;//IAS个人紧急设备
    public static final int SS_IAS_ZONE_TYPE_VIBRATION_MOVEMENT_SENSOR=0x002d;//IAS振动运动传感器
    public static final int SS_IAS_ZONE_TYPE_REMOTE_CONTROL=0x010f;//IAS远程控制
    public static final int SS_IAS_ZONE_TYPE_KEY_FOB=0x0115;//ias密钥FOB
    public static final int SS_IAS_ZONE_TYPE_KEYPAD=0x021d;//IAS键盘
    public static final int SS_IAS_ZONE_TYPE_STANDARD_WARNING_DEVICE=0x0225;//IAS标准警告设备
    public static final int SS_IAS_ZONE_TYPE_GLASS_BREAK_SENSOR=0x0226;//IAS玻璃破碎传感器
    public static final int SS_IAS_ZONE_TYPE_SECURITY_REPEATER=0x0229;//IAS安全中继器
    public static final int SS_IAS_ZONE_TYPE_INVALID_ZONE_TYPE=0xffff;//无效的区域类型

    public int getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public int getZoneId() {
        return zoneId;
    }

    public void setZoneId(int zoneId) {
        this.zoneId = zoneId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getZonetype() {
        return zonetype;
    }

    public void setZonetype(int zonetype) {
        this.zonetype = zonetype;
    }

    public int getBatteryPt() {
        return batteryPt;
    }

    public void setBatteryPt(int batteryPt) {
        this.batteryPt = batteryPt;
    }

    public int getLqi() {
        return lqi;
    }

    public void setLqi(int lqi) {
        this.lqi = lqi;
    }

    @Override
    public int getDevTypeResId() {
        // Picks the label string and, as a side effect, the page class. For example, zonetype
        // 0x0028 sets SensorActivity and returns the smoke label. 0x002d returns the vibration
        // label without touching the page class. Any unlisted code, such as 0x0000, returns the
        // generic intruder label and also leaves the page class unset.
        switch (this.zonetype){
            case SS_IAS_ZONE_TYPE_MOTION_SENSOR:
                setMyClass(SensorActivity.class);
                return R.string.str_infrared;  // 0x000d IAS动作传感器
            case SS_IAS_ZONE_TYPE_CONTACT_SWITCH:
                // A contact switch whose location description equals this exact string is shown as
                // an infrared sensor with the sensor page. Every other contact switch gets the
                // magnetic label and the magnetic page.
                if ("LANTEVEX UIOTZONE".equals(getLocationDescription())){
                    setMyClass(SensorActivity.class);
                    return R.string.str_infrared;  // 0x0015 IAS接触开关
                }
                setMyClass(MagneticActivity.class);
                return R.string.str_magnetic;  // 0x0015 IAS接触开关
            case SS_IAS_ZONE_TYPE_FIRE_SENSOR:
                setMyClass(SensorActivity.class);
                return R.string.str_smoke;    // 0x0028 IAS火灾传感器
            case SS_IAS_ZONE_TYPE_WATER_SENSOR:
                setMyClass(SensorActivity.class);
                return R.string.str_flooding;   // 0x002a IAS水浸传感器
            case SS_IAS_ZONE_TYPE_GAS_SENSOR:  // 0x002b IAS燃气传感器
                setMyClass(SensorActivity.class);
                return R.string.str_sense_of_gas;
            case SS_IAS_ZONE_TYPE_VIBRATION_MOVEMENT_SENSOR:  // 0x002d IAS振动运动传感器
                return R.string.str_vibration_sensor;
            // These three codes share one label and one page through case fall-through.
            case SS_IAS_ZONE_TYPE_PERSONAL_EMERGENCY_DEVICE:  // 0x002c IAS个人紧急设备
            case SS_IAS_ZONE_TYPE_KEY_FOB:  // 0x0115 ias密钥FOB
            case SS_IAS_ZONE_TYPE_REMOTE_CONTROL:  // 0x010f IAS远程控制
                setMyClass(SensorActivity.class);
                return R.string.str_emergency_button;
        }
        return R.string.intruder_alarm;
    }

    @Override
    public int getDrawableResId() {
        int resId;
        // Only motion sensors and contact switches have their own icons. Every other zone type
        // uses the generic IAS icon, and in each case online or offline state picks the variant.
        switch (this.zonetype){
            case SS_IAS_ZONE_TYPE_MOTION_SENSOR:
                resId = isOnline() ? R.drawable.ic_ias_motion_sensor_online : R.drawable.ic_ias_motion_sensor_offline;
                break;
            case SS_IAS_ZONE_TYPE_CONTACT_SWITCH:
                resId = isOnline() ? R.drawable.ic_ias_contact_switch_online : R.drawable.ic_ias_contact_switch_offline;
                break;
            default:
                resId = isOnline() ? R.drawable.ic_ias_device_online : R.drawable.ic_ias_device_offline;
        }
        return resId;
    }

    @Override
    public List<DeviceAttrCmdValueBean> getConditions() {
        List<DeviceAttrCmdValueBean> list = new ArrayList<>();
        // A device with this location description gets one emergency-alarm condition whatever its
        // zonetype. The check must therefore stay ahead of the switch.
        if ("a1Lj4KL0h44".equals(this.getLocationDescription())) {
            list.add(new DeviceAttrCmdValueBean("紧急报警", AttributeType.STATUS.getAttributeType(), 1));
            return list;
        }
        switch (this.zonetype) {
            case SS_IAS_ZONE_TYPE_MOTION_SENSOR:
                list.add(new DeviceAttrCmdValueBean("正常", AttributeType.STATUS.getAttributeType(), 0x00));
                list.add(new DeviceAttrCmdValueBean("检测到有人", AttributeType.STATUS.getAttributeType(), 0x01));
                break;
            case SS_IAS_ZONE_TYPE_CONTACT_SWITCH:
                // Contact switches are split by location description because each variant reports
                // different status codes. The first reports presence as 0 or 1, like a motion
                // sensor. The next two report door closed and open as 0x30/0x31 and 0x20/0x21.
                if ("LANTEVEX UIOTZONE".equals(this.getLocationDescription())) {
                    list.add(new DeviceAttrCmdValueBean("正常", AttributeType.STATUS.getAttributeType(), 0x00));
                    list.add(new DeviceAttrCmdValueBean("检测到有人", AttributeType.STATUS.getAttributeType(), 0x01));
                } else if ("ZB-SMART-DW-ALL-ONOFV2".equals(this.getLocationDescription())) {
                    list.add(new DeviceAttrCmdValueBean("门关闭", AttributeType.STATUS.getAttributeType(),0x30));
                    list.add(new DeviceAttrCmdValueBean("门打开", AttributeType.STATUS.getAttributeType(),0x31));
                }else if ("DoorSensor-EM".equals(this.getLocationDescription())) {
                    list.add(new DeviceAttrCmdValueBean("门关闭", AttributeType.STATUS.getAttributeType(),0x20));
                    list.add(new DeviceAttrCmdValueBean("门打开", AttributeType.STATUS.getAttributeType(),0x21));
                } else {
                    // The fallback treats status as bit flags: 0x01 is door open, 0x04 is tamper
                    // and 0x08 is low battery. Each combination is listed as its own value. For
                    // example, door open plus low battery is 0x01|0x08 = 0x09, and all three flags
                    // together give 0x0d.
                    list.add(new DeviceAttrCmdValueBean("正常", AttributeType.STATUS.getAttributeType(), 0x00));
                    list.add(new DeviceAttrCmdValueBean("门打开", AttributeType.STATUS.getAttributeType(),0x01));

                    list.add(new DeviceAttrCmdValueBean("防拆报警", AttributeType.STATUS.getAttributeType(),0x04));
                    list.add(new DeviceAttrCmdValueBean("防拆且门被打开", AttributeType.STATUS.getAttributeType(),0x05));

                    list.add(new DeviceAttrCmdValueBean("低电量", AttributeType.STATUS.getAttributeType(),0x08));
                    list.add(new DeviceAttrCmdValueBean("门开且低电量", AttributeType.STATUS.getAttributeType(),0x09));
                    list.add(new DeviceAttrCmdValueBean("防拆且低电量", AttributeType.STATUS.getAttributeType(),0x0c));
                    list.add(new DeviceAttrCmdValueBean("门开且低电量且防拆", AttributeType.STATUS.getAttributeType(),0x0d));
                }
                break;
            // The default label sits in the middle of the switch, but every case is still tried
            // first. Fire, gas and vibration sensors, and any unlisted code, land here with 0 for
            // normal and 1 for abnormal.
            default:
                list.add(new DeviceAttrCmdValueBean("正常", AttributeType.STATUS.getAttributeType(), 0x00));
                list.add(new DeviceAttrCmdValueBean("异常", AttributeType.STATUS.getAttributeType(), 0x01));
                break;
            case SS_IAS_ZONE_TYPE_WATER_SENSOR:
                list.add(new DeviceAttrCmdValueBean("正常", AttributeType.STATUS.getAttributeType(), 0x00));
                list.add(new DeviceAttrCmdValueBean("有水浸入", AttributeType.STATUS.getAttributeType(), 0x01));
                break;
            // Personal emergency devices and key fobs expose only the alarm value 1, with no entry
            // for a normal state.
            case SS_IAS_ZONE_TYPE_PERSONAL_EMERGENCY_DEVICE:
            case SS_IAS_ZONE_TYPE_KEY_FOB:  // 0x0115 ias密钥FOB
                list.add(new DeviceAttrCmdValueBean("紧急报警", AttributeType.STATUS.getAttributeType(), 0x01));
                break;
            case SS_IAS_ZONE_TYPE_REMOTE_CONTROL:  // 0x010f IAS远程控制
                // Only this remote model gets conditions, and they use the EMERGENCY and ARM
                // attributes instead of STATUS. ARM values 1, 2 and 3 are labelled unlock, lock
                // and away. Any other remote control returns an empty list.
                if ("RC-EM".equals(this.getLocationDescription())) {
                    list.add(new DeviceAttrCmdValueBean("紧急报警", AttributeType.EMERGENCY.getAttributeType(), 0x01));
                    list.add(new DeviceAttrCmdValueBean("解锁", AttributeType.ARM.getAttributeType(), 0x01));
                    list.add(new DeviceAttrCmdValueBean("上锁", AttributeType.ARM.getAttributeType(), 0x02));
                    list.add(new DeviceAttrCmdValueBean("离家", AttributeType.ARM.getAttributeType(), 0x03));
                }
                break;
        }

        return list;
    }

    @Override
    public List<DeviceAttrCmdValueBean> getActions() {
        // Returns null rather than an empty list, so callers must check for null before iterating.
        return null;
    }

}
