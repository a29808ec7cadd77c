package com.lantevex.local.model;

import java.io.Serializable;

/**
 * One action of a rule ("act" item of code 4001): what is targeted (targetType with ieeeAddr +
 * targetEp for a device, nwkAddr = gid for a group, sceneId, strategyId = rid), which attribute
 * is set (attrType = command key, attrValue = value, attrName = its display text), after how many
 * seconds (delay), and its 1-based position (index).
 */
public class StrategyAction implements Serializable {

    private Strategy.TargetType targetType;
    private String ieeeAddr;
    private int targetEp;
    private int nwkAddr;
    private int sceneId;
    private int strategyId;
    private String attrType;
    private String attrName;
    private Object attrValue;
    private String deviceName;
    private int delay;
    private int index;

    public Strategy.TargetType getTargetType() {
        return targetType;
    }

    public void setTargetType(Strategy.TargetType targetType) {
        this.targetType = targetType;
    }

    public String getIeeeAddr() {
        return ieeeAddr;
    }

    public void setIeeeAddr(String ieeeAddr) {
        this.ieeeAddr = ieeeAddr;
    }

    public int getTargetEp() {
        return targetEp;
    }

    public void setTargetEp(int targetEp) {
        this.targetEp = targetEp;
    }

    public int getNwkAddr() {
        return nwkAddr;
    }

    public void setNwkAddr(int nwkAddr) {
        this.nwkAddr = nwkAddr;
    }

    public int getSceneId() {
        return sceneId;
    }

    public void setSceneId(int sceneId) {
        this.sceneId = sceneId;
    }

    public int getStrategyId() {
        return strategyId;
    }

    public void setStrategyId(int strategyId) {
        this.strategyId = strategyId;
    }

    public String getAttrType() {
        return attrType;
    }

    public void setAttrType(String attrType) {
        this.attrType = attrType;
    }

    public String getAttrName() {
        return attrName;
    }

    public void setAttrName(String attrName) {
        this.attrName = attrName;
    }

    public Object getAttrValue() {
        return attrValue;
    }

    public void setAttrValue(Object attrValue) {
        this.attrValue = attrValue;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
