/*
 * Lists device attribute keys, each constant carrying the key string it stands for.
 * getAttributeType returns that key. getAttributeName turns the key into a Chinese display label
 * by switching on the string rather than on the constant. Several keys share one label, and any
 * key with no matching case gets the unknown-attribute label.
 */
package com.lantevex.utils.bean;

public enum AttributeType {

    /**
     * 值
     */
    KVAL("kval"),
    /**
     * Carries the key val, which is labelled 值 in getAttributeName, the same label as KVAL.
     */
    VALUE("val"),
    /**
     * 模式
     */
    DALM("armmode"),
    /**
     * 开/关
     */
    SWITCH("on"),
    /**
     * 亮度
     */
    BRI("bri"),
    /**
     * 色调
     */
    HUE("hue"),
    /**
     * 饱和度
     */
    SATURATION("sat"),
    /**
     * 色温
     */
    COLORTEMP("ctp"),
    /**
     * 光照度
     */
    ILLUMINATION("nlux"),

    /**
     * 激活某个场景
     */
    SCENE("scene"),
    /**
     * 状态
     */
    STATE("state"),
    /**
     * 开关设备类型的状态
     */
    STATUS("zsta"),
    /**
     * 门锁外部是否开锁
     */
    DSTA("dsta"),
    /**
     * 模式
     */
    WDRT("wdrt"),
    /**
     * 指纹
     */
    UID("uid"),
    /**
     * PM2.5
     */
    PM25("pm25"),
    /**
     * PM1
     */
    PM_1("pm1"),
    /**
     * PM10
     */
    PM_10("pm10"),
    /**
     * 温度
     */
    MTEMP("mtemp"),
    /**
     * 面板温度
     */
    TARTEMP("tartemp"),
    /**
     * 湿度
     */
    HUMIDITY("mhumi"),
    /**
     * 门锁开关
     */
    LOCK("lock"),
    /**
     * 门锁电源
     */
    ESTATUS("estatus"),
    /**
     * 运行状态
     */
    RUNSTA("runsta"),
    /**
     * 工作模式
     */
    RUNMOD("runmod"),
    /**
     * 风速
     */
    FMOD("fmod"),
    /**
     * 用电量
     */
    ENERGY("energy"),
    /**
     * 智能开关
     */
    MDROUTE("CircuitBreakerReclosingState"),
    /**
     * 调光
     */
    STEP("Step"),
    /**
     * 紧急报警
     */
    EMERGENCY("Emergency"),
    /**
     * 布撤防
     */
    ARM("Arm"),
    /**
     * 6键开关
     */
    KYRAW("kyraw"),
    /**
     * 控制
     */
    CONTROL("cts"),
    /**
     * 红外设备信息上报开关
     */
    INFRARED_CODE("incd"),
    /**
     * 红外设备控制器开关
     */
    INFRARED_CONTROL("inct"),
    /**
     * 风速模式
     */
    FMODE("fmode"),
    /**
     * 工作模式
     */
    PMODE("pmode"),
    /**
     * 设置温度
     */
    HEATSET("heatset"),
    /**
     * 加热模式
     */
    THEMODE("themode"),
    /**
     * 模式
     */
    THERMODE("thermode"),
    /**
     * 报警模式
     */
    SWDEV("swdev");

    /**
     * Exact key string; its case matters because the name lookup compares it literally, e.g. Arm
     * or Step.
     */
    private final String attribute;

    AttributeType(String attribute) {
        this.attribute = attribute;
    }

    /**
     * Despite its name, this returns the raw key string such as bri, not the enum type.
     */
    public String getAttributeType() {
        return attribute;
    }

    /**
     * The lookup is driven by the stored key, so two constants only share a label when their keys
     * fall into the same case group.
     */
    public String getAttributeName() {
        switch (attribute) {
            case "uid":
                return "指纹";
            case "lock":
                return "开/关";
            case "state":
                return "激活";
            case "bri":
                return "亮度";
            case "zsta":
                return "状态";
            case "dsta":
            // Grouped cases fall through to one label, e.g. DSTA's key dsta reaches the val and
            // kval cases and returns 值.
            case "val":
            case "kval":
            case "estatus":
                return "值";
            case "pm25":
                return "PM2.5";
            case "wdrt":
                return "模式";
            case "mtemp":
                return "温度";
            case "tartemp":
                return "面板温度";
            case "mhumi":
                return "湿度";
            case "on":
                return "开/关";
            case "runsta":
                return "运行状态";
            case "runmod":
                return "工作模式";
            case "fmod":
                return "风速";
            case "energy":
                return "用电量";
            case "CircuitBreakerReclosingState":
                return "曼顿开关";
            case "pm1":
                return "PM1";
            case "pm10":
                return "PM10";
            case "Step":
                return "调光";
            case "armmode":
                return "模式";
            case "cts":
                return "控制";
            case "Emergency":
                return "紧急报警";
            case "Arm":
                return "值";
            // kyraw and incd share the on/off label with the on and lock cases above.
            case "kyraw":
            case "incd":
                return "开/关";
            case "fmode":
                return "风速模式";
            case "pmode":
                return "工作模式";
            case "heatset":
                return "温度";
            case "themode":
                return "加热状态";
            case "thermode":
                return "模式";
            case "swdev":
                return "报警模式";
            case "nlux":
                return "光照度";
            case "scene":
                return "场景激活";
            // Returned for any key without a case, so a newly added constant needs its own case to
            // get a real label.
            default:
                return "未知属性";
        }

    }

}
