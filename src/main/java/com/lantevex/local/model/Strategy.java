/*
 * Models an automation rule made of a list of conditions and a list of actions, and can build one
 * from a JSON object. The JSON constructor first reads the top-level fields. For each condition it
 * takes a comparison operator from the "exp" string, which an explicit "op" can then replace. It
 * maps each short "cmd" key onto an attribute type and, for some commands, a display name, for
 * both conditions and actions. Conditions keep the index read from JSON, but actions go through
 * addAction, which renumbers the whole action list from 1. getConditions sorts the stored list in
 * place by index, and both list getters return the live lists. active and list only build a
 * command with CommandProducer and pass it to Messenger for the given uid.
 */
package com.lantevex.local.model;

import android.text.TextUtils;

import com.lantevex.local.connection.Messenger;
import com.lantevex.utils.bean.AttributeType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serializable, so serializing an instance also writes both lists; that succeeds only if every
 * StrategyCondition and StrategyAction held in them is itself serializable.
 */
public class Strategy implements Serializable
{
    public static final String ACTION = "action";
    public static final String CONDITION = "condition";
    public static final String ABB = "abb";
    /**
     * The numeric values are the condition codes that the JSON constructor switches on (1, 2, 3,
     * 8, 9). They do not follow declaration order, so compare or store getValue() rather than
     * ordinal(); for example LATITUDE has ordinal 3 but value 8.
     */
    public enum ConditionType
    {
        /** 定时 */
        TIMER(1),
        /** 触发 */
        TRIGGER(2),
        /** 时间段 */
        TIMESPACE(9),
        /**经纬度*/
        LATITUDE(8),
        /** 轮循 */
        INTERVAL(3);

        private final int value;

        ConditionType(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return value;
        }

        /**
         * Switches on the numeric value, and all five constants have a case, so null is never
         * returned for them. TRIGGER yields "条件" here, not the "触发" of its doc comment.
         */
        public String getName()
        {
            switch (value)
            {
                case 1:
                    return "定时";
                case 2:
                    return "条件";
                case 3:
                    return "轮循";
                case 9:
                    return "时间段";
                case 8:
                    return "经纬度";
                default:
                    return null;
            }
        }
    }

    /**
     * Values 1 to 4 equal the action "type" codes the constructor reads: 1 a device (id and ep), 2
     * a group (gid), 3 a scene (sid) and 4 another strategy (rid).
     */
    public enum TargetType
    {
        /** 设备 */
        DEVICE(1),
        /** 分组 */
        GROUP(2),
        /** 场景 */
        SCENE(3),
        /** 策略 */
        STRATEGY(4);

        private final int value;

        TargetType(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return value;
        }

        /**
         * Each of the four constants has a case, so the default branch is not reached from them.
         */
        public String getName()
        {
            switch (value)
            {
                case 1:
                    return "设备";
                case 2:
                    return "分组";
                case 3:
                    return "场景";
                case 4:
                    return "策略";
                default:
                    return null;
            }
        }
    }

    /**
     * The string values are the same strings the trigger branch accepts in the "op" key. Scanning
     * the expression only ever produces LESS_THAN, EQUAL or GRATE_THAN, so CHANGE can only come
     * from "op".
     */
    public enum OperatorType
    {
        LESS_THAN("less"),  //小于
        EQUAL("equal"),     //等于
        GRATE_THAN("great"),//大于
        CHANGE("change");   //改变
        private final String value;

        OperatorType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        /**
         * A switch on the string value; all four constants are covered, so null only appears for a
         * value not declared here.
         */
        public String getName()
        {
            switch (value)
            {
                case "less":
                    return "低于";
                case "equal":
                    return "等于";
                case "great":
                    return "高于";
                case "change":
                    return "改变";
                default:
                    return null;
            }
        }
    }

    /** 条件满足顺序 - 全部满足 */
    public final static int SATISFY_ALL = 0;
    /** 条件满足顺序 - 任一满足 */
    public final static int SATISFY_ANY = 1;
    /** 条件满足顺序 - 自定义表达式模式 */
    public final static int SATISFY_CUSTOM = 2;


    /** id */
    private int id;
    /** 策略名称 */
    private String name;
    /**
     * Filled from "oldname" with optString, so a missing key gives an empty string rather than
     * null.
     */
    private String oldname;
    /** 状态 1:启用 */
    private int state;
    /** 创建时间 */
    private String createTime;
    /** 触发次数 */
    private int repeatTimes;
    /** 条件表达式 */
    private String conditionsExpression;
    /** 条件集合 */
    private List<StrategyCondition> conditions;
    /** 动作集合 */
    private List<StrategyAction> actions;
    /** mac*/
    private String mac;
    /*uid*/
    private String uid;
    /** 选中状态 */
    private boolean ischeck=false;

    /**
     * The selection flag is only read and written through this pair; nothing else in the class
     * uses it.
     */
    public boolean isCheck() {
        return ischeck;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }

    /**
     * Starts with two empty lists and Java defaults everywhere else: id 0, state 0 (so isEnable is
     * false) and null strings.
     */
    public Strategy()
    {
        init();
    }

    /**
     * 初始化策略对象以及默认值
     */
    private void init()
    {
        // Both constructors call this first, so the lists exist before any parse step adds to
        // them, even when the JSON constructor stops partway.
        conditions = new ArrayList<>();
        actions = new ArrayList<>();
    }

    /**
     * Any JSONException from a required key is caught at the end and printed, and nothing reaches
     * the caller. Required keys include state, delay, the action type, and a trigger's id, ep and
     * val. The object keeps whatever was parsed before the failing key: earlier conditions and
     * actions stay, and the rest are dropped.
     */
    public Strategy(JSONObject jo)
    {
        init();
        try
        {
            this.setName(jo.optString("name"));
            this.setOldname(jo.optString("oldname"));
            // The numeric rule id comes from "rid", while the "id" key below is read as the uid
            // string; without "rid" the id is 0.
            this.setId(jo.optInt("rid"));
            // state is read with getInt, so a missing state ends parsing here, with only name,
            // oldname and id already set.
            this.setState(jo.getInt("state"));
            this.setCreateTime(jo.optString("ct"));
            this.setRepeatTimes(jo.optInt("trig"));
            // mac and uid are set only when their keys exist; otherwise they stay null.
            if(jo.has("mac")){
                this.setMac(jo.getString("mac"));
            }
            if(jo.has("id")){
                this.setUid(jo.getString("id"));
            }
            // optString returns an empty string when "exp" is absent, so exp is never null and the
            // indexOf below cannot fail.
            String exp = jo.optString("exp");
            this.setConditionsExpression(exp);
            // The short keys "cond" and "act" are tried before "conditions" and "actions". With
            // neither key the array stays empty and its loop adds nothing.
            JSONArray conditionArr =new JSONArray();
            if(jo.has("cond")){
               conditionArr = jo.getJSONArray("cond");
            }else if(jo.has("conditions")){
               conditionArr = jo.getJSONArray("conditions");
            }
            JSONArray actionArr =new JSONArray();
            if(jo.has("act")){
                actionArr = jo.getJSONArray("act");
            }else if(jo.has("actions")){
                actionArr = jo.getJSONArray("actions");
            }
            // Without "if" in the expression no operator is read, so each condition falls back to
            // EQUAL. Operator scanning starts at its first occurrence,
            // so any "aN" tokens before it are ignored.
            int ifPos = exp.indexOf("if");
            String strTmp = ifPos >= 0 ? exp.substring(ifPos) : "";
            for (int i = 0; i < conditionArr.length(); i++)
            {
                JSONObject temp = conditionArr.getJSONObject(i);
                StrategyCondition condition = new StrategyCondition();
                try{
                    // Condition i owns the tokens a(2i+1) and a(2i+2): i=0 takes the text from
                    // "a1" up to "a2", and i=1 from "a3" up to "a4". For strTmp "if(a1>a2&&a3<a4)"
                    // the slices are "a1>" and "a3<", which give GRATE_THAN and then LESS_THAN. A
                    // missing token (indexOf -1), or an end token before the start, makes
                    // substring throw, and the catch sets EQUAL.
                    String con = strTmp.substring(strTmp.indexOf("a"+((i * 2) + 1)), strTmp.indexOf("a"+((i*2)+2)));
                    // ">" is tested before "<", so a slice with both gives GRATE_THAN. Anything
                    // else, "==" included, gives EQUAL.
                    if(con.contains(">")){
                        condition.setOperatorType(OperatorType.GRATE_THAN);

                    }else if(con.contains("<")){

                        condition.setOperatorType(OperatorType.LESS_THAN);

                    }else{
                        condition.setOperatorType(OperatorType.EQUAL);
                    }
                }catch (Exception e){
                    condition.setOperatorType(OperatorType.EQUAL);
                }
                // "idx" is preferred over "index". With neither key the condition keeps the index
                // StrategyCondition starts with.
                if(temp.has("idx")){
                    condition.setIndex(temp.getInt("idx"));
                }else if(temp.has("index")){
                    condition.setIndex(temp.getInt("index"));
                }
                // The -1 default matches no case below, so a condition without "type" or
                // "con_type" is still added, carrying only its operator and index.
                int type=-1;
                if(temp.has("type")){
                   type = temp.getInt("type");
                }else if(temp.has("con_type")){
                   type = temp.getInt("con_type");
                }

                switch (type)
                {
                    case 1: //时间
                        condition.setCondType(ConditionType.TIMER);
                        condition.setActTime(temp.getString("time"));
                        break;
                    case 2: //触发
                        // id, ep and val are read with get methods, so a trigger missing any of
                        // them ends the whole parse.
                        condition.setCondType(ConditionType.TRIGGER);
                        condition.setIeeeAddr(temp.getString("id"));
                        condition.setEndpointId(temp.getInt("ep"));
                        condition.setAttrValue(temp.getString("val"));
                        if (temp.has("name")) {
                            condition.setDeviceName(temp.getString("name"));
                        }
                        // "dn" is checked after "name", so it wins when both are present.
                        if (temp.has("dn")){
                            condition.setDeviceName(temp.getString("dn"));
                        }
                        // An explicit "op" replaces the operator derived from the expression. An
                        // unknown op string matches no case and leaves the expression's result in
                        // place.
                        if(temp.has("op")){
                            switch (temp.getString("op")){
                                case "less":
                                    condition.setOperatorType(OperatorType.LESS_THAN);
                                    break;
                                case "great":
                                    condition.setOperatorType(OperatorType.GRATE_THAN);
                                    break;
                                case "equal":
                                    condition.setOperatorType(OperatorType.EQUAL);
                                    break;
                                case "change":
                                    condition.setOperatorType(OperatorType.CHANGE);
                                    break;
                            }
                        }
                        // "cmd" picks the attribute type; a command not listed sets no type. Only
                        // some cases also set a display name (on, bri, zsta, runsta, runmod, fmod,
                        // heatset); the rest keep whatever name the condition already holds.
                        if (temp.has("cmd"))
                        {
                            switch (temp.getString("cmd"))
                            {
                                case "on":
                                    condition.setAttrType(AttributeType.SWITCH);
                                    // The value is compared as a string, so only exactly "true"
                                    // gives 开; "1" or "TRUE" give 关.
                                    if ("true".equals(condition.getAttrValue())){
                                        condition.setAttrName("开");
                                    }else {
                                        condition.setAttrName("关");
                                    }

                                    break;
                                case "bri":
                                    condition.setAttrType(AttributeType.BRI);
                                    // For brightness the name is cleared to null on purpose,
                                    // unlike the other cases, which leave it alone.
                                    condition.setAttrName(null);
                                    break;
                                case "kval":
                                    condition.setAttrType(AttributeType.KVAL);
                                    break;
                                case "val":
                                    condition.setAttrType(AttributeType.VALUE);
                                    break;
                                case "armmode":
                                    condition.setAttrType(AttributeType.DALM);
                                    break;
                                case "hue":
                                    condition.setAttrType(AttributeType.HUE);
                                    break;
                                case "sat":
                                    condition.setAttrType(AttributeType.SATURATION);
                                    break;
                                case "scene":
                                    condition.setAttrType(AttributeType.SCENE);
                                    break;
                                case "ctp":
                                    condition.setAttrType(AttributeType.COLORTEMP);
                                    break;
                                case "nlux":
                                    condition.setAttrType(AttributeType.ILLUMINATION);
                                    break;
                                case "pm25":
                                    condition.setAttrType(AttributeType.PM25);
                                    break;
                                case "lock":
                                    condition.setAttrType(AttributeType.LOCK);
                                    break;
                                case "dsta":
                                    condition.setAttrType(AttributeType.DSTA);//门锁状态
                                    break;
                                case "wdrt":
                                    condition.setAttrType(AttributeType.WDRT);//窗帘状态
                                    break;
                                case "state":
                                    condition.setAttrType(AttributeType.STATE);//激活
                                    break;
                                case "zsta":
                                    condition.setAttrType(AttributeType.STATUS);//状态
                                    // Only the string "1" counts as triggered (触发); any other
                                    // value, "0" or empty included, shows as normal (正常).
                                    if ("1".equals(condition.getAttrValue())){
                                        condition.setAttrName("触发");
                                    }else {
                                        condition.setAttrName("正常");
                                    }

                                    break;
                                case "cts":
                                    condition.setAttrType(AttributeType.CONTROL);//控制
                                    break;
                                case "uid":
                                    condition.setAttrType(AttributeType.UID);//指纹
                                    break;
                                case "estatus":
                                    condition.setAttrType(AttributeType.ESTATUS);//状态
                                    break;
                                case "mtemp":
                                    condition.setAttrType(AttributeType.MTEMP);//温度
                                    break;
                                case "tartemp":
                                    condition.setAttrType(AttributeType.TARTEMP);//设定温度
                                    break;
                                case "mhumi":
                                    condition.setAttrType(AttributeType.HUMIDITY);//湿度
                                    break;
                                case "incd":
                                    condition.setAttrType(AttributeType.INFRARED_CODE);//发射红外编码
                                    break;
                                case "runsta":
                                    condition.setAttrType(AttributeType.RUNSTA);//运行状态

                                    // Only "0", "1" and "2" get a name; any other run state leaves
                                    // the name unchanged.
                                    if ("0".equals(condition.getAttrValue())){
                                        condition.setAttrName("关机");
                                    }else if ("1".equals(condition.getAttrValue())){
                                        condition.setAttrName("开机");
                                    }else if ("2".equals(condition.getAttrValue())){
                                        condition.setAttrName("睡眠模式");
                                    }
                                    break;
                                case "runmod":
                                    condition.setAttrType(AttributeType.RUNMOD);//运行模式
                                    // Only "1" (cooling) and "4" (heating) are named; other modes
                                    // set no name.
                                    if ("1".equals(condition.getAttrValue())){
                                        condition.setAttrName("制冷");
                                    }else if ("4".equals(condition.getAttrValue())){
                                        condition.setAttrName("制热");
                                    }
                                    break;
                                case "fmod":
                                    condition.setAttrType(AttributeType.FMOD);//风模式
                                    // Fan speeds "0" to "3" map to auto, low, medium and high;
                                    // other values set no name.
                                    if ("0".equals(condition.getAttrValue())){
                                        condition.setAttrName("自动");
                                    }else if ("1".equals(condition.getAttrValue())){
                                        condition.setAttrName("低速");
                                    }else if ("2".equals(condition.getAttrValue())){
                                        condition.setAttrName("中速");
                                    }else if ("3".equals(condition.getAttrValue())){
                                        condition.setAttrName("高速");
                                    }
                                    break;
                                case "energy":
                                    condition.setAttrType(AttributeType.ENERGY);//能耗
                                    break;
                                case "CircuitBreakerReclosingState":
                                    condition.setAttrType(AttributeType.MDROUTE);//开关状态
                                    break;
                                case "pm10":
                                    condition.setAttrType(AttributeType.PM_10);//pm10
                                    break;
                                case "Step":
                                    condition.setAttrType(AttributeType.STEP);//步骤
                                    break;
                                case "Emergency":
                                    condition.setAttrType(AttributeType.EMERGENCY);//紧急报警
                                    break;
                                case "Arm":
                                    condition.setAttrType(AttributeType.ARM);//报警
                                    break;
                                case "kyraw":
                                    condition.setAttrType(AttributeType.KYRAW);//原始编码
                                    break;
                                case "pm1":
                                    condition.setAttrType(AttributeType.PM_1);//pm1
                                    break;
                                case "pmode":
                                    condition.setAttrType(AttributeType.PMODE);//主模
                                    break;
                                case "thermode":
                                    condition.setAttrType(AttributeType.THERMODE);//模式
                                    break;
                                case "heatset":
                                    condition.setAttrType(AttributeType.HEATSET);//温度
                                    condition.setAttrName("温度");
                                    break;
                                case "fmode":
                                    condition.setAttrType(AttributeType.FMODE);//风模式
                                    break;
                                case "swdev":
                                    condition.setAttrType(AttributeType.SWDEV);//报警模式
                                    break;
                            }
                        }else{
                            // Without "cmd" no type was set on this path, so the name comes from
                            // the attribute type the condition already holds.
                            condition.setAttrName(condition.getAttrType().getAttributeName());
                        }
                        break;
                    case 3: //轮循
                        condition.setCondType(ConditionType.INTERVAL);
                        // "interval" is required; a polling condition without it ends the parse.
                        condition.setInterval(temp.getInt("interval"));
                        break;
                    case 8: //经纬度
                        condition.setCondType(ConditionType.LATITUDE);
                        // The location fields use opt methods, so missing keys give 0 or an empty
                        // string instead of ending the parse.
                        condition.setCtype(temp.optInt("ctype"));
                        condition.setLat(temp.optString("lat"));
                        condition.setLng(temp.optString("lng"));
                        condition.setRofs(temp.optInt("rofs"));
                        condition.setSofs(temp.optInt("sofs"));
                        break;
                    case 9: //时间段
                        condition.setCondType(ConditionType.TIMESPACE);
                        // "timelimit" is required for a time-span condition.
                        condition.setTimelimit(temp.getString("timelimit"));
                        break;
                }
                // Added directly instead of through addCondition, so the index read from JSON is
                // kept and the list is not renumbered.
                conditions.add(condition);
            }

            for (int i = 0; i < actionArr.length(); i++)
            {
                JSONObject temp = actionArr.getJSONObject(i);
                StrategyAction action = new StrategyAction();

                // Every action needs "delay"; when it is missing, this action and all later ones
                // are lost.
                action.setDelay(temp.getInt("delay"));
                if(temp.has("idx")){
                    action.setIndex(temp.getInt("idx"));
                }else if(temp.has("index")){
                    action.setIndex(temp.getInt("index"));
                }
                // The raw "val" is stored first with whatever JSON type it has. Several cmd cases
                // below overwrite it with a typed value; others, such as bri, hue, sat and
                // heatset, keep this raw value.
                if(temp.has("val")){
                    action.setAttrValue(temp.get("val"));
                }

                // "type" is required. A code outside 1 to 4 leaves the target type unset, but the
                // action is still added.
                switch (temp.getInt("type"))
                {
                    case 1: //设备
                        action.setTargetType(TargetType.DEVICE);
                        action.setIeeeAddr(temp.getString("id"));
                        action.setTargetEp(temp.getInt("ep"));
                        // As with conditions, "dn" overrides "name" when both exist.
                        if(temp.has("name")) action.setDeviceName(temp.getString("name"));
                        if (temp.has("dn")) action.setDeviceName(temp.getString("dn"));
                        break;
                    case 2: //分组
                        action.setTargetType(TargetType.GROUP);
                        // gname is only used when non-empty, so an empty string does not replace
                        // the name. "gid" is required and becomes the group address.
                        if(temp.has("gname")){
                            if(!TextUtils.isEmpty(temp.getString("gname")))
                                action.setDeviceName(temp.getString("gname"));
                        }
                        action.setNwkAddr(temp.getInt("gid"));
                        break;
                    case 3: //场景
                        action.setTargetType(TargetType.SCENE);
                        action.setSceneId(temp.getInt("sid"));
                        break;
                    case 4: //策略
                        action.setTargetType(TargetType.STRATEGY);
                        // For a strategy target the name goes into attrName, not deviceName, and
                        // "rid" is required.
                        if(temp.has("name") && !TextUtils.isEmpty(temp.getString("name")))
                            action.setAttrName(temp.getString("name"));
                        action.setStrategyId(temp.getInt("rid"));
                        break;
                }
                if(temp.has("cmd")){
                    switch (temp.getString("cmd"))
                    {
                        // org.json's getBoolean accepts a boolean or the strings "true" and
                        // "false", and the stored value is then replaced by that Boolean.
                        case "on":
                            action.setAttrType("on");
                            if(temp.getBoolean("val")){
                                action.setAttrName("打开");
                            }else{
                                action.setAttrName("关闭");
                            }
                            action.setAttrValue(temp.getBoolean("val"));
                            break;
                        case "bri":
                            action.setAttrType("bri");
                            action.setAttrName("亮度");
                            break;
                        case "sta":
                            action.setAttrType("status");
                            action.setAttrValue(temp.getInt("val"));
                            action.setAttrName("红外感应");
                            break;
                        case "state":
                            action.setAttrType("state");
                            action.setAttrValue(temp.getInt("val"));
                            if(temp.getInt("val")==0){
                                action.setAttrName("冻结");
                            }else{
                                action.setAttrName("激活");
                            }
                            break;
                        case "kval":
                            action.setAttrType("kval");
                            action.setAttrName("值");
                            action.setAttrValue(temp.getInt("val"));
                            break;
                        case "armmode":
                            action.setAttrType("armmode");
                            action.setAttrName("模式");
                            action.setAttrValue(temp.getInt("val"));
                            break;
                        case "cts":
                            action.setAttrType("cts");
                            if(temp.get("val") instanceof String){
                                action.setAttrValue(temp.getString("val"));
                            }else{
                                action.setAttrValue(temp.getInt("val"));
                            }
                            action.setAttrValue(temp.getInt("val"));
                            // The value read back is the Integer stored just above, and the cast
                            // unboxes it. 0 gives close curtain, 1 gives open, and any other
                            // number, for example 2, gives pause.
                            int cts = (int)action.getAttrValue();
                            if(0 == cts){
                                action.setAttrName("关闭窗帘");
                            }else if(1 == cts){
                                action.setAttrName("打开窗帘");
                            }else {
                                action.setAttrName("暂停窗帘");
                            }
                            break;
                        case "estatus":
                            action.setAttrType("estatus");
                            action.setAttrName("值");
                            // This case reads its value from the key "estatus", not "val", and a
                            // missing key ends the parse.
                            action.setAttrValue(temp.getInt("estatus"));
                            break;
                        case "lock":
                            action.setAttrType("lock");
                            action.setAttrName("开/关");
                            action.setAttrValue(temp.getInt("val"));
                            break;
                        case "dsta":
                            action.setAttrType("dsta");//门锁状态
                            action.setAttrName("值");
                            action.setAttrValue(temp.getInt("val"));
                            break;
                        case "wdrt":
                            action.setAttrType("wdrt");//窗帘状态
                            action.setAttrName("模式");
                            action.setAttrValue(temp.getInt("val"));
                            break;
                        case "zsta":
                            action.setAttrType("zsta");//状态
                            action.setAttrName("状态");
                            action.setAttrValue(temp.getInt("val"));
                            break;
                        case "hue":
                            action.setAttrType("hue");
                            action.setAttrName("颜色");
                            break;
                        case "pm25":
                            action.setAttrType("pm25");
                            action.setAttrName("pm2.5");
                            action.setAttrValue(temp.getInt("val"));
                            break;
                        case "uid":
                            action.setAttrType("uid");//指纹
                            action.setAttrName("指纹");
                            action.setAttrValue(temp.getInt("val"));
                            break;
                        case "sat":
                            action.setAttrType("sat");
                            action.setAttrName("饱和度");
                            break;
                        case "scene":
                            action.setAttrType("scene");
                            action.setAttrName("场景");
                            break;
                        case "ctp":
                            action.setAttrType("ctp");
                            action.setAttrName("色温");
                            break;
                        case "nlux":
                            action.setAttrType("nlux");
                            action.setAttrName("光照度");
                            break;
                        case "mhumi":
                            action.setAttrType("mhumi");
                            action.setAttrName("湿度");
                            break;
                        case "runsta":
                            action.setAttrType("runsta");//运行状态
                            action.setAttrValue(temp.getInt("val"));
                            if(temp.getInt("val")==0){
                                action.setAttrName("关闭");
                            }else if(1==temp.getInt("val")){
                                action.setAttrName("打开");
                            }else if(2==temp.getInt("val")){
                                action.setAttrName("睡眠模式");
                            }
                            break;
                        case "runmod":
                            action.setAttrType("runmod");//运行模式
                            action.setAttrValue(temp.getInt("val"));
                            if(1==temp.getInt("val")){
                                action.setAttrName("制冷");
                            }else if(4==temp.getInt("val")){
                                action.setAttrName("制热");
                            }
                            break;
                        case "fmod":
                            action.setAttrType("fmod");//风模式
                            action.setAttrValue(temp.getInt("val"));
                            if(temp.getInt("val")==0){
                                action.setAttrName("自动");
                            }else if(1==temp.getInt("val")){
                                action.setAttrName("低速");
                            }else if(2==temp.getInt("val")){
                                action.setAttrName("中速");
                            }else if(3==temp.getInt("val")){
                                action.setAttrName("高速");
                            }
                            break;
                        case "energy":
                            action.setAttrType("energy");//能耗
                            action.setAttrValue(temp.getInt("val"));
                            break;
                        case "CircuitBreakerReclosingState":
                            action.setAttrType("CircuitBreakerReclosingState");//开关状态
                            action.setAttrValue(temp.getInt("val"));
                            break;
                        case "pm10":
                            action.setAttrType("pm10");//pm10
                            action.setAttrValue(temp.getInt("val"));
                            break;
                        case "pm1":
                            action.setAttrType("pm1");//pm1
                            action.setAttrValue(temp.getInt("val"));
                            break;
                        case "kyraw":
                            action.setAttrType("kyraw");//原始编码
                            action.setAttrValue(temp.getString("val"));
                            break;
                        case "Arm":
                            action.setAttrType("Arm");//报警
                            action.setAttrName("值");
                            action.setAttrValue(temp.getInt("val"));
                            break;
                        case "Emergency":
                            action.setAttrType("Emergency");//紧急报警
                            action.setAttrName("紧急报警");
                            action.setAttrValue(temp.getInt("val"));
                            break;
                        case "Step":
                            action.setAttrType("Step");//步骤
                            action.setAttrValue(temp.getInt("val"));
                            break;
                        case "tartemp":
                            action.setAttrType("tartemp");//设定温度
                            action.setAttrValue(temp.getString("val"));
                            break;
                        case "incd":
                            action.setAttrType("incd");//发射红外编码
                            break;
                        case "inct":
                            action.setAttrType("inct");//红外转发
                            action.setAttrName("红外转发 ");
                            break;
                        case "pmode":
                            action.setAttrType("pmode");//主模
                            // The mode number is appended to the label, so val 3 gives "模式-3". The
                            // stored value stays the raw val from above.
                            action.setAttrName("模式-"+temp.getInt("val"));
                            break;
                        case "fmode":
                            action.setAttrType("fmode");//风模式
                            // Values 1 and 2 both show as low wind, 5 as off and 6 as on. Values
                            // outside 0 to 6 set no name.
                            if(temp.getInt("val")==0){
                                action.setAttrName("自动");
                            }else if(1==temp.getInt("val")||2==temp.getInt("val")){
                                action.setAttrName("低风");
                            }else if(3==temp.getInt("val")){
                                action.setAttrName("中风");
                            }else if(4==temp.getInt("val")){
                                action.setAttrName("高风");
                            }else if(5==temp.getInt("val")){
                                action.setAttrName("关闭");
                            }else if(6==temp.getInt("val")){
                                action.setAttrName("打开");
                            }
                            break;
                        case "thermode":
                            action.setAttrType("thermode");//热模式
                            action.setAttrName("模式-"+temp.getInt("val"));
                            break;
                        case "heatset":
                            action.setAttrType("heatset");//温度
                            // The temperature is shown in the name, so val 26 gives "温度 26℃".
                            action.setAttrName("温度 "+temp.getInt("val")+"℃");
                            break;
                        case "swdev":
                            action.setAttrType("swdev");//报警模式
                            action.setAttrName("报警模式 ");
                            break;
                    }
                }
                // addAction renumbers every action by its position from 1, so the idx or index
                // read above is replaced. For example, a first action with JSON idx 5 ends up with
                // index 1.
                this.addAction(action);
            }
        }catch (JSONException e) {

            // Printed and swallowed, so callers cannot tell a fully parsed strategy from a partly
            // parsed one.
            e.printStackTrace();
        }
    }

    //启用或禁用策略
    public void active(String dstUid, int dstRid, boolean isEnable) throws JSONException
    {
        // Uses the dstRid argument, not this object's id, and does not change the local state
        // field. A JSONException from building the command goes to the caller.
        Messenger.sendRemoteMessage(CommandProducer.enableStrategy(dstRid, isEnable), dstUid);
    }
    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
    /**
     * 获取策略名称
     * @return
     */
    public String getName()
    {
        return name;
    }
    /**
     * 设置策略名
     * @param name
     */
    public void setName(String name)
    {
        this.name = name;
    }
    public String getOldname() {
        return oldname;
    }

    public void setOldname(String oldname) {
        this.oldname = oldname;
    }
    /**
     * 获取策略ID
     * @return
     */
    public int getId()
    {
        return id;
    }
    /**
     * 设置策略ID
     * @param id
     */
    public void setId(int id)
    {
        this.id = id;
    }

    /**
     * 策略是否启用
     * @return
     */
    public boolean isEnable() {
        // Only state 1 counts as enabled; 0 or any other number returns false.
        return state == 0x01;
    }

    /***
     * 获取策略列表
     * @param dstUid
     */
    public static void list(String dstUid)
    {
        // Any exception while building or sending the request is swallowed, so the caller gets no
        // sign of failure.
        try
        {
            Messenger.sendRemoteMessage(CommandProducer.strategyList(), dstUid);
        }catch (Exception e){}
    }

    /**
     * 获取当前触发次数
     * @return
     */
    public int getRepeatTimes()
    {
        return repeatTimes;
    }

    /**
     * 设置触发次数
     * @param repeatTimes
     */
    public void setRepeatTimes(int repeatTimes)
    {
        this.repeatTimes = repeatTimes;
    }

    /**
     * 获取当前状态
     * @return
     */
    public int getState()
    {
        return state;
    }

    /**
     * 设置状态
     * @param state
     */
    public void setState(int state)
    {
        this.state = state;
    }

    /**
     * 获取创建时间
     * @return
     */
    public String getCreateTime()
    {
        return createTime;
    }

    /**
     * 设置创建时间
     * @param createTime
     */
    public void setCreateTime(String createTime)
    {
        this.createTime = createTime;
    }

    /***
     * 获取条件表达式
     * @return
     */
    public String getConditionsExpression()
    {
        // Turns null into an empty string so callers can use string methods directly. The JSON
        // constructor always stores a non-null value through optString.
        if(conditionsExpression==null){
            return "";
        }
        return this.conditionsExpression;
    }

    /**
     * 设置条件表达式结构
     * @param conditionsExpression
     */
    public void setConditionsExpression(String conditionsExpression)
    {
        this.conditionsExpression = conditionsExpression;
    }

    /**
     * 添加一个条件
     * @param condition
     */
    public void addCondition(StrategyCondition condition)
    {
        // Appends, then renumbers every condition by position from 1, so any index set by the
        // caller is overwritten.
        conditions.add(condition);
        for (int i = 0; i < conditions.size(); i++)
        {
            conditions.get(i).setIndex(i+1);
        }
    }

    /**
     * 删除一个条件
     * @param index
     *  - 条件集合的索引值
     */
    public boolean removeCondition(int index)
    {
        // The argument is a 0-based list position, not the 1-based stored index. After removal the
        // rest are renumbered; removing position 1 of three leaves indices 1 and 2. Only the upper
        // bound is checked, so a negative value reaches List.remove, which throws
        // IndexOutOfBoundsException.
        if(index < conditions.size())
        {
            conditions.remove(index);
            for (int i = 0; i < conditions.size(); i++)
            {
                conditions.get(i).setIndex(i+1);
            }
            return true;
        }
        return false;
    }
    /**
     * 添加一个动作
     * @param action
     */
    public void addAction(StrategyAction action)
    {
        // Same renumbering as addCondition; the JSON constructor relies on it, so parsed actions
        // always end up numbered 1 to n.
        actions.add(action);
        for (int i = 0; i < actions.size(); i++)
        {
            actions.get(i).setIndex(i+1);
        }
    }
    /**
     * 删除一个动作
     * @param index
     *  - 动作集合的索引值
     */
    public boolean removeAction(int index)
    {
        // Same rules as removeCondition: a 0-based position, renumbering afterwards, and only the
        // upper bound checked.
        if(index < actions.size())
        {
            actions.remove(index);
            for (int i = 0; i < actions.size(); i++)
            {
                actions.get(i).setIndex(i+1);
            }
            return true;
        }
        return false;
    }
    /***
     * 获取条件集合(按条件索引选择排序)
     * @return
     */
    public List<StrategyCondition> getConditions()
    {

        // A selection sort by index that rearranges the stored list itself, not a copy; lists of
        // zero or one element are returned untouched.
        int length=conditions.size();
        if(length>1){
            int p;
            for (int i = 0; i < length; p=i++) {
                // p and j both start at i, then k takes i and j moves to i+1, so the scan covers
                // the rest of the list and p ends on the smallest index found. The update p=i++
                // only advances i, since p is reset here.
                for (int j = p=i,k=j++;j < length; j++){
                    if (conditions.get(p).getIndex() > conditions.get(j).getIndex()) {
                        p=j;
                    }
                }
                // Swaps the smallest into position i. For stored indices [3,1,2], pass 0 gives
                // [1,3,2], pass 1 gives [1,2,3], and pass 2 changes nothing.
                StrategyCondition t = conditions.get(p);
                conditions.set(p,conditions.get(i));
                conditions.set(i,t);
            }
        }

        // Returns the live list, so callers that add or remove through it bypass the renumbering
        // in addCondition and removeCondition.
        return conditions;
    }

    /***
     * 获取动作集合
     * @return
     *
     */
    public List<StrategyAction> getActions()
    {

        // Not sorted; the live list is returned in insertion order, which addAction keeps equal to
        // index order.
        return actions;
    }

}
