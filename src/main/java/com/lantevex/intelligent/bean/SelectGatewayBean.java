/*
 * Holds one gateway with its devices. Every field has a getter and a setter, so the bean can be
 * built by hand as well as filled from a reply. It is Serializable, so it can be passed on as one
 * value, though its device list serializes only if DeviceBean does.
 */
package com.lantevex.intelligent.bean;

import com.lantevex.local.model.DeviceBean;

import java.io.Serializable;
import java.util.List;

/**
 * A home gateway as listed by commons/v1_0/read type 100, with its devices.
 */
public class SelectGatewayBean implements Serializable {

    private String addr;
    private String addUser;
    private String addDate;
    private String name;
    /**
     * online, type and gwtype are separate ints. None is derived from another here, and no values
     * are checked.
     */
    private int online;
    private int type;
    private String uid;
    /**
     * gwver is kept as a string, so compare versions with care instead of by plain text order.
     */
    private String gwver;
    private int gwtype;
    /**
     * deviceBeans is null until something sets it, so check it before iterating.
     */
    private List<DeviceBean> deviceBeans;

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getAddUser() {
        return addUser;
    }

    public void setAddUser(String addUser) {
        this.addUser = addUser;
    }

    public String getAddDate() {
        return addDate;
    }

    public void setAddDate(String addDate) {
        this.addDate = addDate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getGwver() {
        return gwver;
    }

    public void setGwver(String gwver) {
        this.gwver = gwver;
    }

    public int getGwtype() {
        return gwtype;
    }

    public void setGwtype(int gwtype) {
        this.gwtype = gwtype;
    }

    public List<DeviceBean> getDeviceBeans() {
        return deviceBeans;
    }

    public void setDeviceBeans(List<DeviceBean> deviceBeans) {
        this.deviceBeans = deviceBeans;
    }
}
