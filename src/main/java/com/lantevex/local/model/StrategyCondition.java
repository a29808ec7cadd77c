/*
 * Serializable data holder for one strategy condition. It names a device by name, IEEE address and
 * endpoint, and an attribute by type, name and value. It also holds the comparison operator, the
 * condition kind, and a set of timing, offset and position fields. There is no logic: each getter
 * returns its field and each setter overwrites it unchecked, so int fields read 0 and object
 * fields null until set. The operator and condition kinds are enums nested in Strategy; the
 * attribute kind comes from AttributeType.
 */
package com.lantevex.local.model;

import com.lantevex.utils.bean.AttributeType;

import java.io.Serializable;

public class StrategyCondition implements Serializable {

    private String deviceName;
    /**
     * The typed attribute kind sits beside attrName and attrValue, which stay plain strings;
     * nothing here checks that the three agree.
     */
    private AttributeType attrType;
    private int index;
    private int endpointId;
    /**
     * Null until set, since the class has no constructor that fills it.
     */
    private Strategy.OperatorType operatorType;
    private String attrValue;
    /**
     * Stored as an unparsed string, like timelimit; no format is enforced here.
     */
    private String actTime;
    private String attrName;
    private String timelimit;
    private String ieeeAddr;
    private Strategy.ConditionType condType;
    /**
     * These four ints default to 0, so an unset value cannot be told apart from an explicit 0.
     */
    private int interval;
    private int ctype;
    private int sofs;
    private int rofs;
    /**
     * Position values are held as strings and never parsed or range-checked in this class.
     */
    private String lng;
    private String lat;


    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public int getRofs() {
        return rofs;
    }

    public void setRofs(int rofs) {
        this.rofs = rofs;
    }

    public int getSofs() {
        return sofs;
    }

    public void setSofs(int sofs) {
        this.sofs = sofs;
    }

    public int getCtype() {
        return ctype;
    }

    public void setCtype(int ctype) {
        this.ctype = ctype;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public String getAttrValue() {
        return attrValue;
    }

    public void setAttrValue(String attrValue) {
        this.attrValue = attrValue;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getAttrName() {
        return attrName;
    }

    public void setAttrName(String attrName) {
        this.attrName = attrName;
    }

    public String getTimelimit() {
        return timelimit;
    }

    public void setTimelimit(String timelimit) {
        this.timelimit = timelimit;
    }

    public AttributeType getAttrType() {
        return this.attrType;
    }

    public void setAttrType(AttributeType attrType) {
        this.attrType = attrType;
    }

    public Strategy.ConditionType getCondType() {
        return condType;
    }

    public void setCondType(Strategy.ConditionType condType) {
        this.condType = condType;
    }

    public String getActTime() {
        return actTime;
    }

    public void setActTime(String actTime) {
        this.actTime = actTime;
    }

    public String getIeeeAddr() {
        return ieeeAddr;
    }

    public void setIeeeAddr(String ieeeAddr) {
        this.ieeeAddr = ieeeAddr;
    }

    public int getEndpointId() {
        return endpointId;
    }

    public void setEndpointId(int endpointId) {
        this.endpointId = endpointId;
    }

    public Strategy.OperatorType getOperatorType() {
        return operatorType;
    }

    public void setOperatorType(Strategy.OperatorType operatorType) {
        this.operatorType = operatorType;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

}
