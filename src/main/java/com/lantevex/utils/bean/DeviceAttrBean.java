/*
 * Groups device attribute field names as public static final String constants, with no state or
 * methods, so callers refer to them directly, for example DeviceAttrBean.STATE. Each one is a
 * compile-time constant, so Java copies its value into any class that uses it when that class is
 * compiled. After changing a value, the classes that use it must be recompiled or they keep the
 * old string. Several constants share the same value, and several similar names hold different
 * values, so check the string itself rather than the name.
 */
package com.lantevex.utils.bean;

/*
 * @Description:上报传感器名称字段
 *
 */

public class DeviceAttrBean {
    /**
     * Values keep their exact case, as here and in "Arm", "Emergency", "Step", "Supervision",
     * "PDiv" and "CO2". Java's String.equals and hash-map lookups are case-sensitive, so changing
     * the case gives a different key.
     */
    public static final String ABBBIND = "ABBbind";

    /**
     * 交流频率
     */
    public static final String ACFREQUENCY = "acFrequency";

    /**
     * 有功功率
     */
    public static final String ACTIVE_POWER = "actp";

    /**
     * 多功能续断器相位
     */
    public static final String AMOUNT = "amount";

    /**
     * 报警主机报警状态
     */
    public static final String ARM = "Arm";
    /**
     * 报警主机延时布防或者撤防倒计时
     */
    public static final String ARMCODE = "armCode";
    /**
     * 报警主机布撤防模式
     */
    public static final String ARMMODE = "armmode";

    /**
     * Not the same key as PERCENTAGE ("pt"), even though that constant is also described as
     * battery percentage; "batpt" and "pt" never match each other.
     */
    public static final String BATTERY_PERCENTAGE = "batpt";

    /**
     * 灯光调节的亮度分量
     */
    public static final String BRI = "bri";

    public static final String CHILD_LOCK = "childlock";

    public static final String CLST = "clst";

    /**
     * 设备摄像头对应的底座的mac地址(对应cmdid:commondid)
     */
    public static final String CMDID = "commondid";

    /**
     * CMD_Num 用来标识 多功能联动控制卡的路数
     */
    public static final String CMD_NUM = "cmdnum";

    public static final String CO2 = "CO2";

    /**
     * 错误code
     */
    public static final String CODE = "code";

    /**
     * 多功能联动控制卡控制状态
     */
    public static final String CONTROL = "cts";

    /**
     * 色温
     */
    public static final String CTP = "ctp";

    /**
     * 电流
     */
    public static final String CURRENT = "curr";

    /**
     * 默认swdev
     */
    public static final String DEFAULT_SWID = "LantevexDevice-v1.0";

    /**
     * 多功能点阵屏显示
     */
    public static final String DEVICE_CONTROL = "control";

    /**
     * 多功能功率继电器需要的设备Id
     */
    public static final String DEVICE_ID = "did";

    //设备ID编码
    public static final String DN = "dn";

    /**
     * 能耗插座断电
     */
    public static final String DSP = "dsp";

    /**
     * 多功能合并开关控制状态
     */
    public static final String DSTA = "dsta";

    /**
     * 一氧化碳检测器紧急报警状态
     */
    public static final String EMERGENCY = "Emergency";

    /**
     * 多功能功率继电器需要的端点Id
     */
    public static final String ENDPOINT_ID = "ep";

    /**
     * 电能
     */
    public static final String ENERGY = "energy";

    /**
     * 灯光调节的亮灭
     */
    public static final String ESTATUS = "estatus";

    public static final String FACTOR_POWER = "facp";

    /**
     * 智能空调风扇控制
     */
    public static final String FAN = "fan";
    public static final String FAN_MODE = "fanMode";

    /**
     * 空调模式 ,智能空调系统模式
     */
    public static final String FMOD = "fmod";
    /**
     * FMODE ("fmode") and FMOD ("fmod") differ by one letter and are separate keys, as are FAN
     * ("fan") and FAN_MODE ("fanMode"), so choose the constant by its value.
     */
    public static final String FMODE = "fmode";

    /**
     * 甲醛传感器
     */
    public static final String FORMALDEHYDE = "formaldehyde";

    public static final String HEATSET = "heatset";

    /**
     * 色度信息
     */
    public static final String HUE = "hue";

    /**
     * 获取湿度
     */
    public static final String HUMIDITY = "mhumi";

    /**
     * 设备id
     */
    public static final String ID = "id";

    /**
     * 红外遥控器
     */
    public static final String INFRARED_CODE = "incd";
    public static final String INFRARED_CONTROL = "inct";
    public static final String INFRARED_DSP = "indsp";
    public static final String INFRARED_LEARN = "inle";

    public static final String KVAL = "kval";
    public static final String KYRAW = "kyraw";

    /**
     * 亮度状态控制
     */
    public static final String LEVEL_STATUS = "llux";

    /**
     * Link quality indication
     */
    public static final String LINK_QUALITY_INDICATION = "lqi";

    /**
     * 智能空调当前温度
     */
    public static final String LOCAL_TEMPERATURE = "localtemp";

    /**
     * 门锁状态
     */
    public static final String LOCK = "lock";

    /**
     * LUX holds "now_lux" while NOW_LUX holds "nlux", and MLUX and LEVEL_STATUS hold other strings
     * again, so the names LUX and NOW_LUX do not share a value.
     */
    public static final String LUX = "now_lux";

    public static final String MANUFACTURER_NAME = "fac";
    /**
     * The value is a full word rather than a short code like most keys here, and it does not echo
     * the constant's name; match it exactly as written.
     */
    public static final String MDROUTE = "CircuitBreakerReclosingState";

    /**
     * 智能温控器当前温度
     */
    public static final String MEA_TEMPERATURE = "meatemp";

    public static final String MLUX = "mlux";
    public static final String MODE = "mode";
    /**
     * Same value as TEMPERATURE, so both constants resolve to the single key "mtemp" and code
     * checking either one matches the same field.
     */
    public static final String MTEMP = "mtemp";
    public static final String NOW_LUX = "nlux";
    public static final String ON = "on";
    public static final String ONLINE = "ol";
    public static final String OPECD = "opecd";
    public static final String OPESC = "opesc";
    public static final String PDIV = "PDiv";

    /**
     * 电池电量百分比
     */
    public static final String PERCENTAGE = "pt";
    public static final String PIN = "pin";
    public static final String PMODE = "pmode";

    /**
     * The three particulate keys differ only in their suffix; PM_2POINT5 maps to "pm25" with no
     * separator.
     */
    public static final String PM_1 = "pm1";
    public static final String PM_10 = "pm10";
    public static final String PM_2POINT5 = "pm25";

    public static final String POWER_MODE = "powermode";

    public static final String PRESENTVALUE = "presentvalue";

    /**
     * 多功能无线开关需要按了几次 (需要展示几点)
     */
    public static final String PRESS_COUNT = "presscount";
    public static final String PROECD = "proecd";
    public static final String PROESC = "proesc";

    /**
     * Profile Id Cluster Id Attribute Cluster Sim Id Command
     */
    public static final String PROFILE_ID = "pid";

    /**
     * 智能开关无线和静音状态
     */
    public static final String RAW = "raw";

    /**
     * 无功功率
     */
    public static final String REACTIVE_POWER = "reactp";
    public static final String READ = "read";
    public static final String RUNMOD = "runmod";
    public static final String RUNSTA = "runsta";
    public static final String SAT = "sat";

    /**
     * 智能音响编号
     */
    public static final String SERIAL = "serial";

    public static final String SIREN_LEVEL = "srlev";

    /**
     * 所有设备的字段st
     */
    public static final String STATE = "st";
    /**
     * STATUS and ZSTA both hold "zsta" and compare equal wherever the value is used, while STATE
     * ("st") is a different key.
     */
    public static final String STATUS = "zsta";

    /**
     * 门磁的拆架状态、安防中心的SOS
     */
    public static final String STEP = "Step";
    /**
     * "state" is distinct from STATE's "st"; the two names look alike but never match.
     */
    public static final String STRATEGY_STATE = "state";

    public static final String STROBE = "stb";
    public static final String STROBE_DUTY = "stbdt";

    public static final String STROBE_LEVEL = "stblev";

    /**
     * 一氧化碳检测看门狗
     */
    public static final String SUPERVISION = "Supervision";

    /**
     * SWDEV and SWID are separate keys; DEFAULT_SWID, despite its comment mentioning swdev, holds
     * a longer string that equals neither of them.
     */
    public static final String SWDEV = "swdev";
    public static final String SWID = "swid";

    /**
     * 多功能Lux目标值 数值
     */
    public static final String TARGET_LUX = "tlux";

    /**
     * 目标 (智能车位/查询NB设备子设备)/智能空调设置温度
     */
    public static final String TARGET_TEMPERATURE = "tgtemp";

    /**
     * 智能空调设置温度
     */
    public static final String TARTEMP = "tartemp";

    /**
     * 智能温控器当前温度
     */
    public static final String TEMPERATURE = "mtemp";
    public static final String THEMODE = "themode";
    public static final String THERMODE = "thermode";

    /**
     * 服务器获取的多功能无线继电器信息
     */
    public static final String TOTALACTP = "totalActp";
    /**
     * These totals keep their mixed-case spelling, "totalAparentp" and "totalReActp", and must be
     * matched exactly.
     */
    public static final String TOTALAPARENTP = "totalAparentp";
    public static final String TOTALREACTP = "totalReActp";

    /**
     * 设备id主要针对一class多个端点
     */
    public static final String UID = "uid";

    /**
     * 多功能调节控制状态
     */
    public static final String USTA = "usta";
    public static final String UTP = "utp";
    public static final String VALHEX = "valhex";

    /**
     * 控制字段
     */
    public static final String VALUE = "val";

    /**
     * voc等级
     */
    public static final String VOC_LEVEL = "voc";

    /**
     * 发声或者摄像头当前播放名称
     */
    public static final String VOICENAME = "voicename";

    public static final String VOLTAGE = "volt";

    public static final String WARNING_DURATION = "wdrt";
    public static final String WARNING_MODE = "wm";
    public static final String WD = "wd";

    /**
     * 报警主机系统模式
     */
    public static final String WORK_MODE = "workmode";
    public static final String WWW = "www";
    public static final String ZGBLT = "zgblt";

    public static final String ZONE_ID = "zid";

    public static final String ZONE_TYPE = "ztype";
    /**
     * Duplicate of STATUS; changing one of the two leaves the other still holding "zsta".
     */
    public static final String ZSTA = "zsta";
}
