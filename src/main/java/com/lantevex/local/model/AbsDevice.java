/*
 * Base model for one endpoint of a gateway device. It keeps identity, status and a raw attribute
 * map filled from gateway JSON, and builds the commands that subclasses send back through
 * Messenger. setLocalAttrs applies each incoming message, and id, endpoint, gateway and values
 * hold no real data until it runs. Commands take two shapes. One is a flat object of id, ep and
 * one attribute from sendMessage or getJsonObject (the latter adds code 1002), passed through
 * CommandProducer.setDevice. The other is a string envelope with code, id, ep, serial and a nested
 * control object, built by the setDevice overloads. Control methods here do nothing or only
 * vibrate unless a device type overrides them.
 */
package com.lantevex.local.model;

import android.graphics.Color;
import android.text.TextUtils;

import com.lantevex.local.DeviceInfoActivity;
import com.lantevex.local.MyApplication;
import com.lantevex.local.connection.Messenger;
import com.lantevex.local.utils.LocalConstants;
import com.lantevex.utils.DateUtils;
import com.lantevex.utils.VibratorUtil;
import com.lantevex.utils.bean.AttributeType;
import com.lantevex.utils.bean.DeviceAttrCmdValueBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbsDevice implements Serializable {


    /**
     * Keys used both to read gateway JSON in setLocalAttrs and to name attributes in outgoing
     * control messages.
     */
    public static final String ID = "id";
    public static final String ENDPOINT_ID = "ep";
    public static final String PROFILE_ID = "pid";
    public static final String DEVICE_ID = "did";

    public static final String VALUE = "val";

    public static final String AMOUNT = "amount";

    public static final String ON = "on";
    public static final String BRI = "bri";
    public static final String BATTERY_PERCENTAGE = "batpt";
    public static final String UTP = "utp";
    public static final String CTP = "ctp";
    public static final String MANUFACTURER_NAME = "fac";
    public static final String MODE = "mode";
    public static final String STATE = "st";
    public static final String ONLINE = "ol";
    public static final String DN = "dn";
    public static final String D_TYPE = "dtype";
    public static final String VOLTAGE = "volt";
    public static final String LOCK = "lock";
    public static final String CHILD_LOCK = "childlock";
    public static final String POWER_MODE = "powermode";


    public static final String INFRARED_CODE = "incd";
    public static final String INFRARED_CONTROL = "inct";
    public static final String INFRARED_DSP = "indsp";
    public static final String INFRARED_LEARN = "inle";


    public static final String HUMIDITY = "mhumi";
    public static final String TEMPERATURE = "mtemp";
    /**
     * Same key as TEMPERATURE, so both constants address one entry.
     */
    public static final String MTEMP = "mtemp";
    public static final String MDROUTE = "CircuitBreakerReclosingState";

    public static final String LINK_QUALITY_INDICATION = "lqi";
    public static final String RSSI = "rssi";
    public static final String WD = "wd";
    public static final String PIN = "pin";
    public static final String KYRAW = "kyraw";
    public static final String VOC_LEVEL = "voc";
    public static final String PM_1 = "pm1";
    public static final String PM_10 = "pm10";
    public static final String PM_2POINT5 = "pm25";
    public static final String CO2 = "CO2";
    public static final String FORMALDEHYDE = "formaldehyde";

    public static final String SUPERVISION = "Supervision";

    public static final String LOCAL_TEMPERATURE = "localtemp";
    public static final String MEA_TEMPERATURE = "meatemp";
    public static final String HEATSET = "heatset";

    public static final String FMODE = "fmode";
    public static final String TARTEMP = "tartemp";
    public static final String ESTATUS = "estatus";
    public static final String RUNMOD = "runmod";
    public static final String THERMODE = "thermode";

    public static final String FM_VER = "fm-ver";
    /**
     * Fallback swid that setLocalAttrs stores when the message has no swid or an empty one.
     */
    public static final String DEFAULT_SWID = "LantevexDevice-v1.0";
    public static final String SWID = "swid";

    public static final String PMODE = "pmode";
    public static final String VALHEX = "valhex";
    public static final String CODE = "code";
    public static final String SERIAL = "serial";

    public static final String ARM = "Arm";
    public static final String ARMCODE = "armCode";
    public static final String VOICENAME = "voicename";
    public static final String EMERGENCY = "Emergency";


    public static final String UID = "uid";
    public static final String WORK_MODE = "workmode";

    public static final String CURRENT = "curr";
    public static final String ENERGY = "energy";


    public static final String FAN = "fan";

    public static final String FACTOR_POWER = "facp";
    public static final String CMDID = "commondid";
    public static final String CMD_NUM = "cmdnum";

    public static final String OPECD = "opecd";
    public static final String OPESC = "opesc";
    public static final String ZONE_ID = "zid";
    public static final String ZONE_TYPE = "ztype";
    public static final String DSTA = "dsta";
    public static final String ACTIVE_POWER = "actp";
    public static final String PDIV = "PDiv";

    public static final String DSP = "dsp";
    public static final String WWW = "www";
    public static final String USTA = "usta";
    public static final String RAW = "raw";
    public static final String LEVEL_STATUS = "llux";
    public static final String NOW_LUX = "nlux";
    public static final String TARGET_LUX = "tlux";
    public static final String SAT = "sat";
    public static final String HUE = "hue";

    public static final String PROECD = "proecd";
    public static final String PROESC = "proesc";
    public static final String ACFREQUENCY = "acFrequency";
    public static final String TOTALREACTP = "totalReActp";
    public static final String TOTALACTP = "totalActp";
    public static final String TOTALAPARENTP = "totalAparentp";
    public static final String CONTROL = "cts";
    public static final String STATUS = "zsta";
    public static final String ZGBLT = "zgblt";

    /**
     * Same key as STATUS.
     */
    public static final String ZSTA = "zsta";

    public static final String PERCENTAGE = "pt";
    public static final String STROBE = "stb";
    public static final String REACTIVE_POWER = "reactp";
    public static final String FAN_MODE = "fanMode";//风扇模式
    public final static String SIREN_LEVEL = "srlev";//声音等级
    public final static String STROBE_LEVEL = "stblev";//闪光等级
    public final static String WARNING_DURATION = "wdrt";
    public final static String STROBE_DUTY = "stbdt";
    public final static String WARNING_MODE = "wm";
    public final static String SWDEV = "swdev";
    public final static String PRESS_COUNT = "presscount";
    public final static String KVAL = "kval";
    public final static String CLST = "clst";
    public final static String PRESENTVALUE = "presentvalue";

    public final static String ARMMODE = "armmode";
    public final static String READ = "read";
    public final static String FMOD = "fmod";
    public final static String RUNSTA = "runsta";
    public final static String ABBBIND = "ABBbind";

    public final static String STRATEGY_STATE = "state";
    public final static String MLUX = "mlux";


    public static final String DEVICE_CONTROL = "control";

    public static final String STEP = "Step";
    public static final String TARGET_TEMPERATURE = "tgtemp";


    private String id;
    private int dtype;
    private int endpointId;
    private int profileId;
    private int deviceId;
    private String name;
    private String locationDescription;
    private String manufacturerName;
    /**
     * Text copy of every top-level key of each state message. It is created on the first
     * setLocalAttrs call and is null before it. Entries are merged and never cleared, so a key
     * missing from a later message keeps its older value.
     */
    private LinkedHashMap<String, String> values;
    private String gatewayId;
    private boolean online;
    /**
     * Wall-clock millis of the last setLocalAttrs call; it stays 0 until then, which
     * getStringUpdateTime treats as no time.
     */
    private long updateTime;
    private int mtype;
    private int rssi;
    private int fmVer;
    private String actp;
    private String pdiv;
    /**
     * Screen class to open for this device; subclasses may set it, and getMyClass falls back to
     * DeviceInfoActivity while it is null.
     */
    protected Class myClass;

    private String swid;
    private String voicename;
    private boolean isCheck = false;

    public Class getMyClass() {
        if (myClass == null) {
            myClass = DeviceInfoActivity.class;
        }
        return myClass;
    }

    public void setMyClass(Class myClass) {
        this.myClass = myClass;
    }

    /**
     * Default automation conditions: two switch entries, one with true and one with false. Each
     * call builds a new list, so a caller may modify it.
     */
    public List<DeviceAttrCmdValueBean> getConditions() {
        List<DeviceAttrCmdValueBean> mVirtualDevice = new ArrayList<>();
        mVirtualDevice.add(new DeviceAttrCmdValueBean("开", AttributeType.SWITCH.getAttributeType(), true));
        mVirtualDevice.add(new DeviceAttrCmdValueBean("关", AttributeType.SWITCH.getAttributeType(), false));
        return mVirtualDevice;
    }

    /**
     * Actions mirror conditions, so an override of getConditions also changes the action list
     * unless getActions is overridden too.
     */
    public List<DeviceAttrCmdValueBean> getActions() {
        return getConditions();
    }

    public int getFmVer() {
        return fmVer;
    }

    public void setFmVer(int fmVer) {
        this.fmVer = fmVer;
    }

    public int getDtype() {
        return dtype;
    }

    public void setDtype(int dtype) {
        this.dtype = dtype;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public abstract int getDrawableResId();

    public abstract int getDevTypeResId();

    public String getVoicename() {
        return voicename;
    }

    public void setVoicename(String voicename) {
        this.voicename = voicename;
    }

    /**
     * Clamps zero and negative values to 0, so callers never see a negative type.
     */
    public int getMtype() {
        if (mtype <= 0) {
            return 0;
        }
        return mtype;
    }

    public void setMtype(int mtype) {
        this.mtype = mtype;
    }

    public String getActp() {
        return actp;
    }

    public void setActp(String actp) {
        this.actp = actp;
    }

    public String getPdiv() {
        return pdiv;
    }

    public void setPdiv(String pdiv) {
        this.pdiv = pdiv;
    }

    public String getGatewayId() {
        return gatewayId;
    }

    public void setGatewayId(String gatewayId) {
        this.gatewayId = gatewayId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getSwid() {
        return swid;
    }

    public void setSwid(String swid) {
        this.swid = swid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public int getEndpointId() {
        return endpointId;
    }

    public void setEndpointId(int endpointId) {
        this.endpointId = endpointId;
    }

    public int getProfileId() {
        return profileId;
    }

    public void setProfileId(int profileId) {
        this.profileId = profileId;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public String getManufacturerName() {
        return manufacturerName;
    }

    public void setManufacturerName(String manufacturerName) {
        this.manufacturerName = manufacturerName;
    }

    /**
     * Returns the live map, not a copy, and null if setLocalAttrs has not run yet.
     */
    public LinkedHashMap<String, String> getValues() {
        return values;
    }

    public String getLocationDescription() {
        return locationDescription;
    }

    public void setLocationDescription(String locationDescription) {
        this.locationDescription = locationDescription;
    }

    /**
     * Control hooks with no effect here; device types that support switching or color override
     * them.
     */
    public void toggle() {
    }

    public boolean isOn() {
        return false;
    }

    public void adjustHue(int hue) {
    }

    public void adjustSat(int sat) {
    }

    public void adjustBri(int bri) {
    }

    public void adjustCtp(int ctp) {
    }

    /**
     * Builds a flat object of id, ep and one integer attribute, wraps it with
     * CommandProducer.setDevice and sends it to this device's gateway. For example,
     * sendMessage(BRI, 50) gives id, ep and bri 50. A JSONException is printed and dropped, so
     * nothing is sent and the caller is not told.
     */
    public void sendMessage(String cmd, int value) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(ID, getId());
            jsonObject.put(ENDPOINT_ID, getEndpointId());
            jsonObject.put(cmd, value);
            Messenger.sendRemoteMessage(CommandProducer.setDevice(jsonObject), getGatewayId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies one gateway state message to this object. id and ep are required, since getString
     * and getInt throw JSONException when they are absent. Optional fields get defaults instead:
     * offline, profile and device id -1, empty manufacturer, DEFAULT_SWID. The nested st object is
     * applied after the top-level fields, so its values win where both carry the same attribute.
     */
    public void setLocalAttrs(final JSONObject value, String gateWayId) throws JSONException {

        // Stamped before parsing, so a message that throws partway still advances the update time.
        this.updateTime = System.currentTimeMillis();
        if (values == null) {
            values = new LinkedHashMap<>();
        }
        setId(value.getString(ID));
        if (value.has(ONLINE)) {
            // Online may arrive as a boolean or an Integer: only the integer 1 counts as online,
            // any other integer as offline, and any non-Integer value is read with getBoolean.
            if (!(value.get(ONLINE) instanceof Integer)) {
                setOnline(value.getBoolean(ONLINE));
            } else {
                if (value.getInt(ONLINE) == 1) {
                    setOnline(true);
                } else {
                    setOnline(false);
                }
            }
        } else {
            setOnline(false);//默认给离线状态
        }
        setEndpointId(value.getInt(ENDPOINT_ID));
        if (value.has(PROFILE_ID)) {
            setProfileId(value.getInt(PROFILE_ID));
        } else {
            setProfileId(-1);
        }
        // dtype is left unchanged when missing, unlike profile and device id, which reset to -1.
        if (value.has(D_TYPE)) {
            setDtype(value.optInt(D_TYPE));
        }
        if (value.has(DEVICE_ID)) {
            setDeviceId(value.getInt(DEVICE_ID));
        } else {
            setDeviceId(-1);
        }

        setGatewayId(gateWayId);

        // An absent or empty dn keeps the current name, so a name set earlier survives messages
        // that omit it.
        if (value.has(DN) && !TextUtils.isEmpty(value.getString(DN))) {
            setName(value.getString(DN));
        }

        if (value.has(MANUFACTURER_NAME)) {

            setManufacturerName(value.getString(MANUFACTURER_NAME));
        } else {
            setManufacturerName("");
        }

        if (value.has(SWID) && !TextUtils.isEmpty(value.getString(SWID))) {
            setSwid(value.getString(SWID));
        } else {
            setSwid(DEFAULT_SWID);
        }

        // Top-level dsp is trimmed before storing; the nested st dsp below may replace it.
        if (value.has(DSP)) {
            setLocationDescription(value.getString(DSP).trim());
            // The Klite renames apply only when the name is still "LantevexDevice" and releaseType
            // is "1". They depend on the dn handling above having run first. Two dsp values are
            // also rewritten to "Klite_LightCo".
            if (("LantevexDevice".equals(getName())) && (LocalConstants.releaseType.equals("1"))) {
                if ("KLITE-SCENC-EA15".equals(value.getString(DSP).trim())) {
                    setName("KliteDevice");
                } else if ("Klite_WallCon".equals(value.getString(DSP).trim())) {
                    setName("KliteDevice");
                } else if ("Klite_LightCo".equals(value.getString(DSP).trim())) {
                    setName("KliteDevice");
                } else if ("lantevex raw".equals(value.getString(DSP).trim())) {
                    setLocationDescription("Klite_LightCo");
                    setName("KliteDevice");
                } else if ("Lantevex_LightControl".equals(value.getString(DSP).trim())) {
                    setLocationDescription("Klite_LightCo");
                    setName("KliteDevice");
                }
            }

        }
        if (value.has(STATE)) {

            // getJSONObject throws if st is present but is not an object.
            JSONObject stateJsonObject = value.getJSONObject(STATE);
            if (stateJsonObject.has(FM_VER)) {
                setFmVer(stateJsonObject.optInt(FM_VER));
            }
            // Unlike the top-level branch, these two dsp rewrites apply whatever the name or
            // releaseType, and any other st dsp overrides the top-level value.
            if (stateJsonObject.has(DSP)) {
                if ("lantevex raw".equals(stateJsonObject.getString(DSP).trim())) {
                    setLocationDescription("Klite_LightCo");
                } else if ("Lantevex_LightControl".equals(stateJsonObject.getString(DSP).trim())) {
                    setLocationDescription("Klite_LightCo");
                } else {
                    setLocationDescription(stateJsonObject.getString(DSP).trim());
                }
            }
            // An empty nested swid does not clear the swid set above.
            if (stateJsonObject.has(SWID) && !TextUtils.isEmpty(stateJsonObject.getString(SWID))) {
                setSwid(stateJsonObject.getString(SWID));
            }

            if (stateJsonObject.has(VOICENAME)) {
                setVoicename(stateJsonObject.getString(VOICENAME));
            }
            if (stateJsonObject.has(RSSI)) {
                setRssi(stateJsonObject.getInt(RSSI));
            }


        }

        // Copies every top-level key, st included, as text. A nested object is stored as its JSON
        // string and an integer online flag as its digits.
        Iterator keys = value.keys();
        String key;
        while (keys.hasNext()) {
            key = (String) keys.next();
            values.put(key, String.valueOf(value.get(key)));
        }
    }

    /**
     * The base behaviour only gives 30 ms of haptic feedback and sends no command; CromwellTouch
     * overrides it to send the switch command without vibrating.
     */
    public void open(boolean val) {
        VibratorUtil.getVibrator(MyApplication.getContext()).vibrate(30);
    }

    /**
     * Converts an ARGB color to its HSV hue and rescales it from 0-360 degrees to 0-255 with
     * truncation. Pure green has hue 120, giving 120*255/360 = 85, and a hue of 359 gives 254.
     */
    public static short getHue(int color) {
        float[] temp = new float[3];
        Color.colorToHSV(color, temp);
        return (short) (temp[0] * 255 / 360);
    }

    public long getUpdateTime() {
        return updateTime;
    }

    /**
     * Returns an empty string until the first setLocalAttrs call, since updateTime starts at 0.
     */
    public String getStringUpdateTime() {
        if (updateTime > 0) {
            return DateUtils.millisToFormatString(updateTime);
        } else {
            return "";
        }
    }


    /**
     * Common fields of the flat control object: code 1002, id and ep. A new map is built on each
     * call, so getJsonObject can add to it freely.
     */
    private Map<String, Object> getLocalControlMessage() {

        Map<String, Object> data = new HashMap<>();
        data.put(CODE, 1002);// 1002,表示控制设备
        data.put(ID, getId());
        data.put(ENDPOINT_ID, getEndpointId());


        return data;
    }

    /**
     * Sends the rename through the envelope form with dn as the control key. The local name field
     * is not changed here; it updates only when a later state message carries a non-empty dn.
     * Failures are printed and dropped.
     */
    public void updateName(String name) {
        try {
            Messenger.sendRemoteMessage(setDevice(DN, name), getGatewayId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 控制设备 字符串
     *
     * @param key   控制码
     * @param value 相应参数
     * @return 控制指令字符串
     * @throws Exception
     */
    String setDevice(String key, Object value) throws Exception {
        // Envelope shared by all three overloads: code 1002, id, ep, and serial set to the
        // endpoint id, with the command nested under control. For example, setDevice(DN,
        // "Kitchen") yields code 1002, id, ep, serial and control {dn: Kitchen}.
        JSONObject detailJO = new JSONObject();//最外层的JSON对象
        detailJO.put("code", 1002);
        detailJO.put("id", getId());
        detailJO.put("ep", getEndpointId());
        detailJO.put("serial", getEndpointId());

        JSONObject cmdJO = new JSONObject();//控制
        cmdJO.put(key, value);

        detailJO.put("control", cmdJO);
        return detailJO.toString();
    }

    /**
     * 控制红外 字符串
     *
     * @param key1   红外学习参数
     * @param value1 红外描述
     * @return 控制指令字符串
     * @throws Exception
     */
    String setDevice(int key1, String value1) throws Exception {
        JSONObject detailJO = new JSONObject();//最外层的JSON对象
        detailJO.put("code", 1002);
        detailJO.put("id", getId());
        detailJO.put("ep", getEndpointId());
        detailJO.put("serial", getEndpointId());

        JSONObject cmdJO = new JSONObject();//控制
        // Infrared variant: control carries the learn parameter under inle and the description
        // under indsp in one command.
        cmdJO.put(INFRARED_LEARN, key1);

        cmdJO.put(INFRARED_DSP, value1);

        detailJO.put("control", cmdJO);
        return detailJO.toString();
    }

    String setDevice(Map<String, Object> args) throws Exception {
        JSONObject detailJO = new JSONObject();//最外层的JSON对象
        detailJO.put("code", 1002);
        detailJO.put("id", getId());
        detailJO.put("ep", getEndpointId());
        detailJO.put("serial", getEndpointId());

        // Every map entry becomes a control attribute, so a caller can send several attributes, or
        // a nested JSONObject value, in one command.
        JSONObject cmdJO = new JSONObject(args);//控制
        detailJO.put("control", cmdJO);
        return detailJO.toString();
    }

    /**
     * Flat form: the key is added after code, id and ep, so passing one of those keys overwrites
     * it. The HashMap gives no fixed key order. A JSONException on one key is printed and that key
     * is skipped, and the rest are still copied.
     */
    JSONObject getJsonObject(String key, Object value) {
        Map<String, Object> data = getLocalControlMessage();
        data.put(key, value);
        JSONObject jsonObject = new JSONObject();
        for (String k : data.keySet()) {
            try {
                jsonObject.put(k, data.get(k));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }



}
