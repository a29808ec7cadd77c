/*
 * Plain serializable holder for one device record and its nested endpoint records, filled through
 * setters and read through getters. Most accessors store and return values unchanged. A few
 * getters replace null or empty strings with fixed defaults so callers can use the result
 * directly. getEndpoints reorders the endpoints by ascending port_id every time it is read, and
 * sortEp applies the same ordering to a list of DeviceBean objects.
 */
package com.lantevex.local.model;

import android.text.TextUtils;

import androidx.annotation.DrawableRes;

import com.lantevex.utils.bean.DeviceAttrCmdValueBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape. Adding or
 * removing fields changes it, and previously serialized forms will then fail to read back.
 */
public class DeviceBean implements Serializable {

    /**
     * Bookkeeping strings whose getters return the stored value, null included.
     */
    private String divisionId;
    private String addDate;
    private String organizationId;
    private String modifyDate;
    private String modifyUser;
    private String addUser;

    private String projectId;
    private String id;

    /**
     * localType, type and online are plain ints with no range checks, and online is stored as a
     * number rather than a boolean.
     */
    private int localType;

    /**
     * Held by reference with no defaulting, so both getters return null if the list was never set.
     */
    private List<DeviceAttrCmdValueBean> conditions;
    private List<DeviceAttrCmdValueBean> actions;

    private String dsp;
    /**
     * Sort key used by sortEp when ordering a list of DeviceBean.
     */
    private int port_id;

    private int ep;

    private String addr;
    private int type;
    private int online;
    private int bgRid;
    private int typeNameResId;
    private int logoRid;
    private String name;
    /**
     * Null until setEndpoints or the first getEndpoints call, which creates an empty list.
     */
    private List<EndpointsBean> endpoints;
    /**
     * Plain flag, false until set.
     */
    private boolean dblControlZigbeeLamp;
    private String mac;
    private String uid;
    private String swid;

    public int getLocalType() {
        return localType;
    }

    public void setLocalType(int localType) {
        this.localType = localType;
    }

    public List<DeviceAttrCmdValueBean> getConditions() {
        return conditions;
    }

    public void setConditions(List<DeviceAttrCmdValueBean> conditions) {
        this.conditions = conditions;
    }

    public List<DeviceAttrCmdValueBean> getActions() {
        return actions;
    }

    public void setActions(List<DeviceAttrCmdValueBean> actions) {
        this.actions = actions;
    }

    public String getDsp() {
        // Returns the stored value unchanged, null included. Only EndpointsBean.getDsp substitutes
        // a default.
        return dsp;
    }

    public void setDsp(String dsp) {
        this.dsp = dsp;
    }

    public int getEp() {
        return ep;
    }

    public void setEp(int ep) {
        this.ep = ep;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getTypeNameResId() {
        return typeNameResId;
    }

    public void setTypeNameResId(int typeNameResId) {
        this.typeNameResId = typeNameResId;
    }

    public int getPort_id() {
        return port_id;
    }

    public void setPort_id(int port_id) {
        this.port_id = port_id;
    }

    @DrawableRes
    public int getLogoRid() {
        return logoRid;
    }

    public void setLogoRid(int logoRid) {
        this.logoRid = logoRid;
    }

    @DrawableRes
    public int getBgRid() {
        return bgRid;
    }

    public void setBgRid(int bgRid) {
        this.bgRid = bgRid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSwid() {
        return swid;
    }

    public void setSwid(String swid) {
        this.swid = swid;
    }

    public String getModifyDate() {
        return modifyDate;
    }

    public void setModifyDate(String modifyDate) {
        this.modifyDate = modifyDate;
    }

    public String getAddUser() {
        return addUser;
    }

    public void setAddUser(String addUser) {
        this.addUser = addUser;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAddDate() {
        return addDate;
    }

    public void setAddDate(String addDate) {
        this.addDate = addDate;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public boolean isDblControlZigbeeLamp() {
        return dblControlZigbeeLamp;
    }

    public void setDblControlZigbeeLamp(boolean dblControlZigbeeLamp) {
        this.dblControlZigbeeLamp = dblControlZigbeeLamp;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public String getModifyUser() {
        return modifyUser;
    }

    public void setModifyUser(String modifyUser) {
        this.modifyUser = modifyUser;
    }

    public String getName() {
        // TextUtils.isEmpty is true for both null and a zero-length string, so callers never
        // receive null here.
        if (TextUtils.isEmpty(name)) {
            return "";
        }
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

    public String getDivisionId() {
        return divisionId;
    }

    public void setDivisionId(String divisionId) {
        this.divisionId = divisionId;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public List<EndpointsBean> getEndpoints() {
        // Lazy creation means this getter never returns null, and the created list is kept for
        // later calls.
        if (endpoints == null) {
            endpoints = new ArrayList<>();
        }

        // Sorting runs on every read and reorders the stored list in place. A list handed to
        // setEndpoints is therefore itself reordered the next time this getter runs.
        sortEndPoint();

        return endpoints;
    }

    public void setEndpoints(List<EndpointsBean> endpoints) {
        // Stores the caller's list by reference, without copying or sorting. Ordering happens on
        // the next getEndpoints.
        this.endpoints = endpoints;
    }

    private void sortEndPoint() {
        // Zero or one endpoint is already ordered.
        if (endpoints.size() <= 1) {
            return;
        }

        //选择排序
        int max = endpoints.size();
        // Selection sort by ascending port_id: each pass moves the smallest remaining port into
        // slot i. For example, ports [4,2,9] become [2,4,9] in pass 0, and later passes find
        // nothing smaller.
        for (int i = 0; i < max; i++) {
            int index = i;
            for (int j = i+1; j < max; j++) {
                // Equal port_ids do not keep their first order. For example, ports [2a,2b,1]
                // become [1,2b,2a] after the first swap.
                if (endpoints.get(index).getPort_id() > endpoints.get(j).getPort_id()) {
                    index = j;
                }
            }

            EndpointsBean temp = endpoints.get(index);
            endpoints.set(index, endpoints.get(i));
            endpoints.set(i, temp);
        }
    }

    /**
     * Sorts the given list in place by ascending port_id with the same selection sort, and returns
     * that same list object, not a copy. The list must support set.
     */
    public static List<DeviceBean> sortEp(List<DeviceBean> deviceList) {
        if (deviceList.size() <= 1) {
            return deviceList;
        }

        //选择排序
        int max = deviceList.size();
        // For example, port ids [3,1,2] become [1,3,2] after pass 0 and [1,2,3] after pass 1. The
        // final pass swaps an element with itself.
        for (int i = 0; i < max; i++) {
            int index = i;
            for (int j = i+1; j < max; j++) {
                if (deviceList.get(index).getPort_id() > deviceList.get(j).getPort_id()) {
                    index = j;
                }
            }

            DeviceBean temp = deviceList.get(index);
            deviceList.set(index, deviceList.get(i));
            deviceList.set(i, temp);
        }

        return deviceList;
    }

    /**
     * Nested record for one endpoint. Nearly every value, numeric-looking ones included, is kept
     * as a String, so parsing is left to callers.
     */
    public static class EndpointsBean implements Serializable {

        private String kyraw;
        private String armCode;
        /**
         * heatset, thermode, pmode and fmode are ints and read as 0 when never set.
         */
        private int heatset;
        private int thermode;
        private int pmode;
        private int fmode;
        private String hue;
        private String sat;
        private String expire;
        private String pickupdn;
        private String voiceName;

        /**
         * The key getEndpoints sorts on.
         */
        private int port_id;
        private String volt;

        private int supervision;

        /**
         * A boolean, separate from the String lock field below.
         */
        private boolean childlock;
        private String addr;
        private String mac;
        private String energy;
        private String facp;
        private String swid;

        private String inle;
        private String inct;
        private String ps;
        private String mtemp;
        private String pmone;
        private String pm;
        private String mhumi;
        private String runsta;
        private String mlux;
        private String fmod;
        private String runmod;
        private String tartemp;
        private String distemp;
        private String lock;
        private String curr;
        private String pt;
        private String dsta;
        private String zsta;
        private String batpt;

        /**
         * lqi, zid and ztype are strings with no default on read.
         */
        private String lqi;
        private String zid;
        private String ztype;

        // 灯
        private String bri;
        private String ctp;
        private String fac;
        private String dsp;

        /**
         * gateway_id and refresh_time keep their underscore names in both getter and setter.
         */
        private String gateway_id;
        /**
         * Kept as the raw String; isOn reduces it to a boolean.
         */
        private String on;

        private String refresh_time;
        private String uid;

        public String getKyraw() {
            return kyraw;
        }

        public void setKyraw(String kyraw) {
            this.kyraw = kyraw;
        }

        public String getArmCode() {
            return armCode;
        }

        public void setArmCode(String armCode) {
            this.armCode = armCode;
        }

        public int getHeatset() {
            return heatset;
        }

        public void setHeatset(int heatset) {
            this.heatset = heatset;
        }

        public int getThermode() {
            return thermode;
        }

        public void setThermode(int thermode) {
            this.thermode = thermode;
        }

        public int getPmode() {
            return pmode;
        }

        public void setPmode(int pmode) {
            this.pmode = pmode;
        }

        public int getFmode() {
            return fmode;
        }

        public void setFmode(int fmode) {
            this.fmode = fmode;
        }

        public String getHue() {
            return hue;
        }

        public void setHue(String hue) {
            this.hue = hue;
        }

        public String getSat() {
            // Only null is replaced by "0". An empty string is returned as is, unlike the getters
            // that use TextUtils.isEmpty.
            return (sat == null) ? "0" : sat;
        }

        public void setSat(String sat) {
            this.sat = sat;
        }

        public String getExpire() {
            // Both null and empty become "0".
            return TextUtils.isEmpty(expire) ? "0" : expire;
        }

        public void setExpire(String expire) {
            this.expire = expire;
        }

        public String getPickupdn() {
            return pickupdn;
        }

        public void setPickupdn(String pickupdn) {
            this.pickupdn = pickupdn;
        }

        public String getVoiceName() {
            return voiceName;
        }

        public void setVoiceName(String voiceName) {
            this.voiceName = voiceName;
        }

        public int getPort_id() {
            return port_id;
        }

        public void setPort_id(int port_id) {
            this.port_id = port_id;
        }

        public String getAddr() {
            return addr;
        }

        public void setAddr(String addr) {
            this.addr = addr;
        }

        public String getMac() {
            return mac;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public String getEnergy() {
            return energy;
        }

        public void setEnergy(String energy) {
            this.energy = energy;
        }

        public String getFacp() {
            return facp;
        }

        public void setFacp(String facp) {
            this.facp = facp;
        }

        public String getSwid() {
            return swid;
        }

        public void setSwid(String swid) {
            this.swid = swid;
        }

        public String getInle() {
            return inle;
        }

        public void setInle(String inle) {
            this.inle = inle;
        }

        public String getInct() {
            return inct;
        }

        public void setInct(String inct) {
            this.inct = inct;
        }

        public String getPs() {
            return ps;
        }

        public void setPs(String ps) {
            this.ps = ps;
        }

        public String getMtemp() {
            // Null becomes "0", while an empty string passes through.
            return (mtemp == null) ? "0" : mtemp;
        }

        public void setMtemp(String mtemp) {
            this.mtemp = mtemp;
        }

        public String getPmone() {
            // pmone and pm default to an empty string on null rather than "0", so an absent value
            // reads as blank.
            return (pmone == null) ? "" : pmone;
        }

        public void setPmone(String pmone) {
            this.pmone = pmone;
        }

        public String getPm() {
            return (pm == null) ? "" : pm;
        }

        public void setPm(String pm) {
            this.pm = pm;
        }

        public String getMhumi() {
            return mhumi;
        }

        public void setMhumi(String mhumi) {
            this.mhumi = mhumi;
        }

        public String getRunsta() {
            return runsta;
        }

        public void setRunsta(String runsta) {
            this.runsta = runsta;
        }

        public String getMlux() {
            return mlux;
        }

        public void setMlux(String mlux) {
            this.mlux = mlux;
        }

        public String getFmod() {
            return fmod;
        }

        public void setFmod(String fmod) {
            this.fmod = fmod;
        }

        public String getRunmod() {
            return runmod;
        }

        public void setRunmod(String runmod) {
            this.runmod = runmod;
        }

        public String getTartemp() {
            return tartemp;
        }

        public void setTartemp(String tartemp) {
            this.tartemp = tartemp;
        }

        public String getDistemp() {
            return distemp;
        }

        public void setDistemp(String distemp) {
            this.distemp = distemp;
        }

        public String getLock() {
            return lock;
        }

        public void setLock(String lock) {
            this.lock = lock;
        }

        public boolean isChildlock() {
            return childlock;
        }

        public void setChildlock(boolean childlock) {
            this.childlock = childlock;
        }

        public String getCurr() {
            return curr;
        }

        public void setCurr(String curr) {
            this.curr = curr;
        }

        public String getVolt() {
            return volt;
        }

        public void setVolt(String volt) {
            this.volt = volt;
        }

        public String getPt() {
            // Null or empty becomes "0".
            return TextUtils.isEmpty(pt) ? "0" : pt;
        }

        public void setPt(String pt) {
            this.pt = pt;
        }

        public String getDsta() {
            return dsta;
        }

        public void setDsta(String dsta) {
            this.dsta = dsta;
        }

        public String getZsta() {
            // Same null-or-empty rule as getPt, with a default of "0".
            return TextUtils.isEmpty(zsta) ? "0" : zsta;
        }

        public void setZsta(String zsta) {
            this.zsta = zsta;
        }

        public String getBatpt() {
            // Defaults to "100" rather than "0" when null or empty, so a missing value reads as
            // 100.
            return TextUtils.isEmpty(batpt) ? "100" : batpt;
        }

        public void setBatpt(String batpt) {
            this.batpt = batpt;
        }

        public String getLqi() {
            return lqi;
        }

        public void setLqi(String lqi) {
            this.lqi = lqi;
        }

        public String getZid() {
            return zid;
        }

        public void setZid(String zid) {
            this.zid = zid;
        }

        public String getZtype() {
            return ztype;
        }

        public void setZtype(String ztype) {
            this.ztype = ztype;
        }

        public int getSupervision() {
            return supervision;
        }

        public void setSupervision(int supervision) {
            this.supervision = supervision;
        }

        // 灯
        public String getBri() {
            // bri and ctp default to "0" only when null. An empty string is returned unchanged.
            return (bri == null) ? "0" : bri;
        }

        public void setBri(String bri) {
            this.bri = bri;
        }

        public String getCtp() {
            return (ctp == null) ? "0" : ctp;
        }

        public void setCtp(String ctp) {
            this.ctp = ctp;
        }

        public String getDsp() {
            // Null or empty becomes the literal "default_dsp", so callers always get a non-empty
            // string.
            return TextUtils.isEmpty(dsp) ? "default_dsp" : dsp;
        }

        public void setDsp(String dsp) {
            this.dsp = dsp;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getFac() {
            return fac;
        }

        public void setFac(String fac) {
            this.fac = fac;
        }

        public String getGateway_id() {
            return gateway_id;
        }

        public void setGateway_id(String gateway_id) {
            this.gateway_id = gateway_id;
        }

        public String getRefresh_time() {
            return refresh_time;
        }

        public void setRefresh_time(String refresh_time) {
            this.refresh_time = refresh_time;
        }

        public String getOn() {
            // Raw stored value, null included. Use isOn for a boolean.
            return on;
        }

        public boolean isOn() {
            // Only the exact string "1" counts as on; null, "0", "01", " 1" and "true" all give
            // false. Calling equals on the literal keeps a null field from throwing.
            if ("1".equals(on)) {
                return  true;
            } else {
                return false;
            }
        }

        public void setOn(String on) {
            this.on = on;
        }
    }
}
