package com.lantevex.intelligent.bean;

import java.io.Serializable;

/**
 * One Dahua (LeChange) camera channel, built by DahuaCameraPresenterImpl from
 * dahuacamera/v1_0/queryDevices. It travels in an Intent (extra "DEV"), so it is Serializable.
 */
public class ChannelInfo implements Serializable {

    public enum ChannelState {
        Online, Offline, Upgrade
    }

    private int ability;
    private int alarmStatus;
    private int index;
    private int encryptMode;
    private String backgroudImgURL;
    private ChannelState state;
    private String deviceCode;
    private String name;

    /**
     * A channel is identified by its device serial and channel number, e.g. "5K0A1234-0".
     */
    public String getUuid() {
        return deviceCode + "-" + index;
    }

    public void setAbility(int ability) {
        this.ability = ability;
    }

    public void setAlarmStatus(int alarmStatus) {
        this.alarmStatus = alarmStatus;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setEncryptMode(int encryptMode) {
        this.encryptMode = encryptMode;
    }

    public void setBackgroudImgURL(String backgroudImgURL) {
        this.backgroudImgURL = backgroudImgURL;
    }

    public ChannelState getState() {
        return state;
    }

    public void setState(ChannelState state) {
        this.state = state;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
