/*
 * Groups integer infrared key codes by appliance. Fan keys share the high byte 0x03 and TV keys
 * share 0x02, and the low byte tells the keys apart. Interface constants are implicitly public
 * static final, so they can be used as switch case labels.
 */
package com.lantevex.local.utils;

public interface InfraredCode {

    interface FanCode {

        //电源关
        int POWER_OFF=  0x0305;
        //电源开
        int POWER_ON = 0X0301;
        //摇头
        int SHAKE = 0X0302;
        //风量
        int AIR_VOLUME = 0X0303;
        //key_timer
        int TIMER = 0X0304;
        //key_model
        int MODLE = 0X0306;
        //key_del
        int DELETE_FAN = 0X0300;

    }

    interface TVCode{

        //电源
        int POWER=0x0201;
        //向上（自定义）
        int UP=0x0202;
        //向下（自定义）
        int DOWN=0x0203;
        //向左（自定义）
        int LEFT=0x0204;
        //向右（自定义）
        int RIGHT=0x0205;
        //确定（自定义）
        int OK=0x0206;
        //返回（自定义）
        int BACK=0x0208;
        //主页（自定义）
        int HOME=0X0207;
        //菜单（自定义）
        int MENU=0x0209;
        //音量加（自定义）
        int VOICE_UP=0x020A;
        //音量减（自定义）
        int VOICE_DOWN=0x020B;
        //静音（自定义）
        int MUTE=0x020C;
        //key_del
        int DELETE_TV = 0X0200;

        /**
         * Digit keys run from 0x0210 to 0x0219, so digit n is 0x0210 + n; for example SEVEN is
         * 0x0217.
         */
        int ZERO=0x0210;

        int ONE=0x0211;

        int TWO=0x0212;

        int THREE=0x0213;

        int FOUR=0x0214;

        int FIVE=0x0215;

        int SIX=0x0216;

        int SEVEN=0x0217;

        int EIGHT=0x0218;

        int NINE=0x0219;



    }

}
