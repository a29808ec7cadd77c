/*
 * Groups the app's fixed codes as nested interfaces: role names, command strings, scene-panel
 * numbers, motor and switch states, ZigBee profile and device-type numbers, category codes and
 * product-key strings. Every interface field is implicitly public static final, so each one is a
 * compile-time constant usable as a switch case label. Nested interfaces are implicitly static, so
 * values are reached as Constant.ZHA.LOCK with no instance. Several groups reuse a field name with
 * a different value, so the enclosing interface name decides which one is meant.
 */
package com.lantevex.utils;

public interface Constant {

    /**
     * 用户角色
     */
    interface USER_ROLE {
        /**
         * Roles are compared as plain lowercase strings; String.equals is case-sensitive, so
         * "Root" would not match ROOT.
         */
        String ALL = "all";
        String LOGISTICS = "logistics";
        String ROOT = "root";
    }

    /**
     * Both command values are twelve-character hex strings that share their first eight
     * characters; they are stored whole rather than assembled, so any change must be written out
     * in full.
     */
    interface MantonSwitchValue {
        String CLOSE_APP = "010500000000";
        String OPEN_ALL = "01050000FF00";
    }

    /**
     * 场景面板
     */
    interface ScenePanelValue {
        /**
         * A leading zero makes a Java int literal octal, so entries here that start with 0 are
         * read in base 8; 001 to 007 still equal 1 to 7 because single octal digits match decimal.
         */
        int ZERO = 0;
        int ONE = 001;
        int TWO = 002;
        int THREE = 003;
        int FOUR = 004;
        int FIVE = 005;
        int SIX = 006;
        int SEVEN = 007;
        /**
         * Octal 010 is 1*8+0 = 8, and the following literals continue in base 8: 011 is 9, 012 is
         * 10, 017 is 15, 020 is 16 and 021 is 17.
         */
        int EIGHT = 010;
        int NINE = 011;
        int TEN = 012;
        int ElEVEN = 013;
        int TWELVE = 014;
        int THIRTEEN = 015;
        int FIFTEEN = 017;
        int SIXTEEN = 020;
        int SEVENTEEN = 021;
        /**
         * Literals without a leading zero, such as 32 here and 80 and above below, are decimal, so
         * this group mixes bases; a new entry written as 099 would not compile because 9 is not an
         * octal digit.
         */
        int THIRTY_TWO = 32;
        /**
         * Octal 041 is 4*8+1 = 33, 060 is 6*8 = 48 and 061 is 49.
         */
        int THIRTY_THREE = 041;
        int FOURTY_EIGHT = 060;
        int FOURTY_NINE = 061;
        int FIVETY = 80;
        int EIGHTY_ONE = 81;
        int EIGHTY_TWO = 82;
        int EIGHTY_THREE = 83;
        /**
         * Declarations are not in numeric order (113 sits among the eighties), so look values up
         * by name rather than by position.
         */
        int ONE_HUNDRED_AND_THIRTEEN = 113;
        int EIGHTY_FOUR = 84;
        int ONE_HUNDRED_AND_TWENTY_THREE = 123;
        int ONE_HUNDRED_AND_FORTY_FIVE = 145;
        int ONE_HUNDRED_AND_SIXTY_ONE = 161;
        int ONE_HUNDRED_AND_SEVENTY_SEVEN = 177;
        int TWO_HUNDRED_AND_TWENTY_FIVE = 225;
        int TWO_HUNDRED_AND_NINE = 209;
        int SIXTY_FIVE = 65;
        int NINETY_SEVEN = 97;
        int ONE_HUNDRED_AND_NINETY_THREE = 193;
        int ONE_HUNDRED_AND_TWENTY_NINE = 129;
    }

    /**
     * 窗帘电机
     */
    interface MotorValue {
        /**
         * DOWN is 0, UP 1 and STOP 2, so the numbers do not follow declaration order; map
         * directions through these names.
         */
        int UP = 1;
        int STOP = 2;
        int DOWN = 0;
    }

    /**
     * 开关
     */
    interface SwitchValue {
        /**
         * Boolean aliases, so a switch state passed as OPEN or CLOSE is simply true or false.
         */
        boolean OPEN = true;
        boolean CLOSE = false;
    }

    /**
     * 红外指令
     */
    interface InfraredCode {
        /**
         * Each infrared command is one opaque hex string kept as-is; TV_CODE and PROJECTOR_CODE
         * are 20 characters each, while VOICE_UP_CODE is much longer.
         */
        String TV_CODE = "3000120bf40200000043";
        String PROJECTOR_CODE = "30000102fd0030000060";
        String VOICE_UP_CODE = "3003534b0034160138021f00240066002400290a240084003c02bc17240000002000ffffffff01122112121211221212121111212122234546f0";
    }

    /**
     * MODBUS的类型
     */
    interface MODBUS {
        /**
         * TEMPERATURE_SENSOR here is 3, while ZHA.TEMPERATURE_SENSOR is 0x0302, so the qualifier
         * MODBUS or ZHA selects the number.
         */
        int TEMPERATURE_SENSOR = 3;
        /**
         * The three profile ids share the 0xff high byte and differ only in the low byte: 0xff03,
         * 0xff05 and 0xff08 are 65283, 65285 and 65288.
         */
        int NEW_PROFILE_ID = 0xff08;
        int OLD_PROFILE_ID = 0xff03;
        int PROFILE_ID_4_4 = 0xff05;
    }

    /**
     * zll设备
     */
    interface ZLL {
        /**
         * COLOR_LAMP 0x0200 and its extended and colour-temperature variants differ only in the
         * low byte (0x00, 0x10, 0x20).
         */
        int ON_OFF_LAMP = 0x0100;
        int COLOR_LAMP = 0x0200;
        int EXTENDED_COLOR_LAMP = 0x0210;
        int COLOR_TEMPERATURE_LAMP = 0x0220;
        /**
         * 0xC05E is the ZigBee Light Link profile identifier.
         */
        int PROFILE_ID = 0xC05E;
    }

    /**
     * zha设备
     */
    interface ZHA {
        /**
         * 0x0104 is the ZigBee Home Automation profile identifier.
         */
        int PROFILE_ID = 0x0104;
        /**
         * ON_OFF_PANEL and TOUCH_BOARD are both 0, so a lookup by value cannot tell them apart and
         * one switch cannot list both as case labels.
         */
        int ON_OFF_PANEL = 0;//触控板
        int IAS_ZONE = 0x0402;
        int IAS_WARNING = 0x0403;
        int ENVIRONMENT_DETECTOR = 0x000C;
        int ENVIRONMENT_DETECTORS = 0x0309;

        /**
         * These three are written in decimal beside hex neighbours: 10 is 0x000A, 4 is 0x0004 and
         * 2 is 0x0002.
         */
        int LOCK = 10;
        int SCENE_SELECTOR = 4;
        int ORVIBO_SOCKET = 2;
        int HAIXIN_QUDIAN_SWITCH =0xfe21;
        int HAIXIN_MENPAI = 0xfe22;

        int HAIXIN_CONTROLLER = 0xfb01;
        int HAIXIN_LIANGYIJIA = 0xfe1e;
        /*窗帘电机*/
        int CURTAIN_MOTOR = 0x0203;

        /*华色的窗帘电机*/
        int HS_CURTAIN_MOTOR = 0xF203;
        int RGBW_LAMP = 0x0102;
        int DIMMABLE_LAMP = 0x0101;
        int EXTENDED_COLOR_LAMP = 0x010d;
        int COLOR_DIMMABLE_LAMP = 0x010c;
        /**
         * 0x00ff is 255 in decimal.
         */
        int COLOR_DIMMABLE_LAMP_TWO = 0x00ff;
        /**
         * 智能插座
         */
        int SMART_PLUG = 0x0051;
        int SMART_SOCKET = 0x0009;
        /**
         * 自研可编程插座
         */
        int CLOWIRE = 0x800;
        /**
         * 中央空调
         */
        int THERMOSTAT = 0x0301;
        /**
         * Same value 0x0301 as THERMOSTAT; using both as case labels in one switch is a
         * duplicate-label compile error.
         */
        int SZ_ZHONGYANGKONGTIAO = 0x0301;
        /**
         * 风机
         */
        int PUMP = 0x0303;
        /**
         * Same value 0x0303 as PUMP, with the same consequence as the pair above.
         */
        int SZ_XINFENGJI = 0x0303;


        int TEMPERATURE_SENSOR = 0x0302;
        /**
         * 光照亮度计量传感器
         */
        int ILLUMINATION_SENSOR = 0x0106;
        /**
         * 小米温度传感器
          */
        int XIAOMI_TEMPERATURE_SENSOR = 0x5F03;
        /**
         * The three XIAOMI_TEMPERATURE_SENSOR values differ only in the low byte: 0x5F01, 0x5F02
         * and 0x5F03.
         */
        int XIAOMI_TEMPERATURE_SENSOR_EP_THREE = 0x5F01;
        int XIAOMI_TEMPERATURE_SENSOR_EP_TWO = 0x5F02;

        /**
         * 海曼的按键
         */
        int HAIMAN_EMERGENCY_BUTTON = 0x0401;
        /**
         * 红外转发
         */
        int INFRARED_REPEAT = 0x52;
        /**
         * 能耗
         */
        int ELECTRIC_MOTOR = 0x202;
        /**
         * 场景面板
         */
        int TOUCH_BOARD = 0;

        /**
         * 开立可编程插座
         */
        int KLITE_LIGHTCO = 0x0502;

        /**
         * 电表
         */
        int ELECTRIC_METER = 0x0500;

        /**
         * 水表
         */
        int WATER_METER = 0x0501;

        /**
         * 小米插座
         */
        int XIAOMI_SOCKET = 297;
        /**
         * 灯控制器
         */
        int ON_LAMP_CONTROLLER = 0x0103;
        /**
         * 灯控制器
         */
        int LAMP_CONTROLLER = 0x0104;
    }


    /**
     * Ebelong 设备
     */
    interface Ebelong {
        /**
         * PENETRATE_ID and DID both hold 0xF150; the remaining values here run consecutively from
         * 0xF151 to 0xF155.
         */
        int PENETRATE_ID = 0xF150;
        //腰滚切换开关
        int DID = 0xF150;
        int EBELONGSLSWITCH = 0xF152;
        int EBELONGSINGLECTRLER = 0xF151;
        int EBELONGCURCTRLER = 0xF153;
        int EBELONGONESLSWITCHS = 0xF154;
        int EBELONGTWOSWITCHS = 0xF155;

    }

    /**
     * 透传
     */
    interface Penetrate {
        /**
         * Penetrate.PENETRATE_ID (0xC105) and Ebelong.PENETRATE_ID (0xF150) share a name, so the
         * qualifying interface must always be written.
         */
        int PENETRATE_ID = 0xC105;
        int DID = 0x0002;
    }

    /**
     * Codes are kept as short strings and compared as text rather than parsed as numbers.
     */
    interface CODE {
        String LED = "51";
        String VIDEO = "52";
        String VOICECOLUMN = "53";
        String MAP = "31";
        String CHARGING = "54";
        String SENSOR = "55";
        String GATEWAY = "24";
        String SETTING = "43";
        String GATEWAY_SETTING = "44";
        String LAMP = "23";
        String CABLE = "2a";
        /**  海曼按钮报警 */
        String ONE_BUTTON_ALARM = "56";
        String BROADCAST = "58";

        /**
         * 分等级的 WiFi ap
         */
        String WiFi_AP = "57";
        String WiFi_AP_TWO = "59";
        String BROADCAST_SYSTEM = "5d";

        /**
         * GROUP is uppercase "FF" while other codes use lowercase letters such as "2a" and "5d";
         * String.equals will not match "ff" against it.
         */
        String GROUP = "FF";

        /**
         * LED3
         */
        String LED3 = "5f";
        /**
         * LED3 and EQLED3 are both "5f", so matching on this code cannot tell them apart.
         */
        String EQLED3 = "5f";

        String GATEWAY_STRATEGY_CONFIG = "49";
        String GATEWAY_LOOP = "2f";

        String XIXUNLED = "5a";
        /**
         * 大华摄像头
         */
        String DAHUA_CAMERA = "5i";

    }

    /**
     * 小米 lumi 设备 ID
     */
    interface LUMI {
        // 小米门磁
        String SENSOR_MAGNET = "sensor_magnet";
        /**
         * ProductKey.LUMI_PLUG equals LUMI + "." + PLUG, and ProductKey.LUMI_SENSOR_HT also begins
         * with LUMI followed by a dot.
         */
        String LUMI = "lumi";
        // 小米人体
        String SENSOR_MOTION = "sensor_motion";
        // 小米无线开关
        String SENSOR_SWITCH = "sensor_switch";
        // 小米插座
        String PLUG = "plug";
        String OCCUPANCY = "occupancy";

    }

    /**
     * 所有的 ProductKey 信息
     *
     */
    interface ProductKey {

        /**
         * 水晶控制器
         */
        String SZ_SMARTPICKUP = "ispickfirst";

        /**
         * 燕千云
         */
        String LANTEVEX_UIOTZONE = "LANTEVEX UIOTZONE";
        /**
         * Product keys are exact, case-sensitive strings that include spaces and hyphens, as in
         * "LANTEVEX UIOTZONE" and "ZSW06-2", so they must be copied verbatim.
         */
        String ZSK01 = "ZSK01";
        String ZSK02 = "ZSK02";

        /**
         * 海心控电器
         */
        String HAIXIN_ONE = "RmtCt1";
        /**
         * The three RmtCt keys differ only in their final digit.
         */
        String HAIXIN_TWO = "RmtCt2";
        String HAIXIN_THREE = "RmtCt3";
        String HAIXIN_MENPAI = "Dplate";
        String HAIXIN_POWERONOFF = "HaiXin_PowerOnoff";


        /**
         * 酷控面板
         */
        String ZBT_DIMCONTROLLER_D0800 = "ZBT-DIMController-D0800";
        /**
         * 方形一路插座
         */
        String ZSW07 = "ZSW07";
        String ZSW06_2 = "ZSW06-2";
        String SZJUNHESCECT6 = "SZJunHeSceCt6";
        String SZJUNHESCECT4 = "SZJunHeSceCt4";
        String SZSHUNCOMSCECT4 = "SZShunComSceCt4";
        String SZSHUNCOMSCECT6 = "SZShunComSceCt6";

        /**
         * Socket  欧瑞博
         */
        String ORVIBO_SOCKET = "Socket";

        /**
         * 三键墙
         */
        String EBELONGSINGLECTRLER = "ebelongSingleCtrler";


        /**
         * 人体红外
         */
        String ZB_SMART_DW_ALL_ONOFV2 = "ZB-SMART-DW-ALL-ONOFV2";


        /**
         * 按键产品
         */
        String EMERGENCY_BUTTON = "a1Lj4KL0h44";

        /***
         * Klite_LightCo
         */
        String KLITE_LIGHTCO = "Klite_LightCo";

        /**
         * 红外产品
         */
        String INFRARED_CURTAIN = "b1QDLrWVyod";
        /**
         * 电偶地板
         */
        String DOORSENSOR_EM = "DoorSensor-EM";

        /**
         * 第三方模组的电偶地板
         */
        String MANDUNAIRONOFF = "SZMandunaironoff";

        /**
         * 双联
         */
        String TWO_SWITCH = "b1LWj5QnPY6";

        /**
         * modbus模组的四入四出
         */
        String MODBUS4_0 = "szmodbus4_4";

        /**
         * szz02
         */
        String SZ_00500c35= "00500c35";


        /**
         * 双联（新）
         */

        String EBELONGKINETICSWITCH_1 = "ebelongKineticSwitch_1";
        /**
         * The three kinetic-switch keys differ only by the suffixes _1, _2 and _3.
         */
        String EBELONGKINETICSWITCH_2 = "ebelongKineticSwitch_2";
        String EBELONGKINETICSWITCH_3 = "ebelongKineticSwitch_3";
        String KLITE_SCENC_EA15 = "KLITE-SCENC-EA15";

        /**
         * 三联
         */
        String THREE_SWITCH = "b1hrb0WBdg3";

        /**
         * 涂鸦强制一路夜光
         */
        String E1HT30 = "b13ULwAuLMe";

        /**
         * wifi锁
         */
        String LOCK_FOR_XILEQI = "b18NjdVajPj";
        String LOCK_FOR_HUAYUAN = "HYWA-LOCK";
        String LOCK_FOR_HUITAILONG = "b146fFrzmBD";
        //四入四出
        String MODBUS = "MODBUS";
        //五入五出
        String MODBUS5_0 = "MODBUS5_0";
        //晶河的四路场景面板设备
        String SZSHUNCOM_LTCT2 = "SZLanteVex LTCT2";

        String SZPOWEROUTLET002 = "SZpoweroutlet002";

        //温湿度传感器
        String MODBUS_TEMP_HUMI = "szmodbus_uart";

        //单轨
        String SINGLE_CURTAIN_CONTROL_PANEL = "b1jnQsdslSG";
        //双轨
        String DOUBLE_CURTAIN_CONTROL_PANEL = "b1SvWvv1igb";


        //水浸传感器
        String WATER_IMMERSION_SENSOR = "b1Ji3w5I9QL";

        //声光喇叭
        String HORN_MECI_A = "HORN-MECI-A";


        /**
         * 环保站
         */
        String SZ_ENVMONING = "SZUiot EnvMoning";
        /**
         * 海曼空调遥控器top
         */
        String HAIMAN_RC_EM = "RC-EM";
        /**
         * 海曼pir
         */
        String PIRSENSOR_EM = "PIRSensor-EM";
        /**
         * 海曼开关传感器
         */
        String TH_EM = "TH-EM";
        /**
         * 海曼多合一
         */
        String MULTI_HIMT_EA03 = "MULTI-HIMT--EA03";


        String ONE_SWITCH = "b1A2fiD5EMR";
        //四路
        String FOUR_ZIGBEE_SWITCH = "b1QMfbBS7Ac";
        //A18双路
        String TWO_ZIGBEE_SWITCH = "b1hWFUKEx5t";
        //A18单路
        String ONE_ZIGBEE_SWITCH = "b1yOKVRXEvm";
        //米家插座
        String LUMI_PLUG = "lumi.plug";

        /**
         * Sensor-PM
         */
        String SENSOR_PM = "b1KfbfOp3WX";
        /**
         * 小米温湿度传感器
         */
        String LUMI_SENSOR_HT = "lumi.sensor_ht";
        //温湿度传感器
        String TEMPERATURE_HUMIDITY = "b1QvchG90iz";

        //人体传感器
        String HUMAN_BODY_SENSOR = "b1RF03iD3N6";

    }
}
