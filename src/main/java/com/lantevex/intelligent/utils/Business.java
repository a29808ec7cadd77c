package com.lantevex.intelligent.utils;

import android.os.Handler;
import android.os.Message;

import com.lantevex.intelligent.bean.ChannelInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 大华(乐橙)摄像头的帮助类: keeps the channel list read from the server and the LeChange token,
 * and turns ability strings into bit masks.
 */
public class Business {

    /**
     * Ability names as they appear in the comma-separated ability string; name i is bit i.
     */
    private static final String[] ABILITIES = {"WLAN", "AlarmPIR", "AlarmMD", "AudioTalk", "VVP2P",
            "PTZ", "HSEncrypt", "CloudStorage", "LocalStorage", "Reboot"};

    private static Business instance;

    private List<ChannelInfo> mChannelInfoList = new ArrayList<>();
    private String token;

    public static synchronized Business getInstance() {
        if (instance == null) {
            instance = new Business();
        }
        return instance;
    }

    /**
     * e.g. "WLAN,AlarmMD,PTZ" -> bits 0, 2 and 5. Unknown names are ignored.
     */
    public static int StringToAbility(String strAbility) {
        int ability = 0;
        if (strAbility == null) {
            return ability;
        }
        for (String name : strAbility.split(",")) {
            for (int i = 0; i < ABILITIES.length; i++) {
                if (ABILITIES[i].equalsIgnoreCase(name.trim())) {
                    ability |= 1 << i;
                }
            }
        }
        return ability;
    }

    public void setmChannelInfoList(List<ChannelInfo> channelInfoList) {
        mChannelInfoList = channelInfoList == null ? new ArrayList<ChannelInfo>() : channelInfoList;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Posts Message{what 0, obj RetObject{resp: a copy of the channel list}} to the handler.
     */
    public void getChannelList(Handler handler) {
        RetObject retObject = new RetObject();
        retObject.resp = new ArrayList<>(mChannelInfoList);
        Message message = handler.obtainMessage(0, retObject);
        handler.sendMessage(message);
    }

    public static class RetObject {
        public Object resp;
    }
}
