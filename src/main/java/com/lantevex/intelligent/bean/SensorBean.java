/*
 * Serializable paging holder for sensor data: a total count plus a list of rows. Each row carries
 * one sensor's identity, the gateway and light pole it belongs to, audit names and dates, and its
 * latest environmental readings. Every field has a plain getter and setter pair that stores the
 * value unchecked, so nothing here validates ranges or keeps related fields in step.
 */
package com.lantevex.intelligent.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 传感器
 */

public class SensorBean implements Serializable {

    /**
     * Stored independently of rows; nothing here keeps it equal to rows.size().
     */
    private int total;
    /**
     * Null until setRows is called; Java serialization of this bean also needs the list
     * implementation given here to be Serializable.
     */
    private List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * Static nested class, so rows can be created and serialized without an outer SensorBean
     * instance.
     */
    public static class RowsBean implements Serializable {

        /**
         * Identity of the row; nothing here checks it for null or uniqueness.
         */
        private String uid;
        private String name;
        /**
         * Ids of the gateway and light pole, paired with gatewayName and lightPoleName; the
         * setters update each side separately.
         */
        private String gatewayId;
        private String lightPoleId;
        /**
         * Numeric type alongside the text in typeName; the two are set separately and can
         * disagree.
         */
        private int type;
        /**
         * Project and organization are stored as names only, with no id fields for them in this
         * row.
         */
        private String prjName;
        private String orgName;
        /**
         * addr and addrStr are two independent strings; neither is derived from the other.
         */
        private String addr;
        private String typeName;
        /**
         * Kept as an int, not a boolean, so any integer value is accepted.
         */
        private int online;
        private String addUser;
        /**
         * Dates and refreshTime are plain strings, with no parsing or format check.
         */
        private String addDate;
        private String modifyUser;
        private String modifyDate;
        private String refreshTime;
        private String gatewayName;
        private String lightPoleName;
        /**
         * Its accessor pair uses the is prefix, isDblControlZigbeeLamp, as JavaBean rules expect
         * for booleans.
         */
        private boolean dblControlZigbeeLamp;
        /**
         * Readings are primitives, so a reading that was never set stays 0.0 and cannot be told
         * apart from a real zero.
         */
        private double luminousradiation;
        /**
         * Stored as an int while the other light reading is a double, so a caller of setLux must
         * convert any fractional value first.
         */
        private int lux;
        /**
         * Text, unlike the numeric windspeed next to it.
         */
        private String winddirection;
        private double windspeed;
        private double humidity;
        private double precipitation;
        private double airpressure;
        private double temperature;
        private double ultravioletintensity;
        /**
         * advName and addrStr are plain optional strings, null until their setters run.
         */
        private String advName;
        private String addrStr;

        private double noise;//环境噪音
        /**
         * pm2_5 and pm10 are ints, unlike the double readings above; both default to 0.
         */
        private int pm2_5;//pm2_5数据
        private int pm10;

        public int getLux() {
            return lux;
        }

        public void setLux(int lux) {
            this.lux = lux;
        }

        public String getAddUser() {
            return addUser;
        }

        public void setAddUser(String addUser) {
            this.addUser = addUser;
        }

        public String getRefreshTime() {
            return refreshTime;
        }

        public void setRefreshTime(String refreshTime) {
            this.refreshTime = refreshTime;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getModifyUser() {
            return modifyUser;
        }

        public void setModifyUser(String modifyUser) {
            this.modifyUser = modifyUser;
        }

        public double getPrecipitation() {
            return precipitation;
        }

        public void setPrecipitation(double precipitation) {
            this.precipitation = precipitation;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public double getUltravioletintensity() {
            return ultravioletintensity;
        }

        public void setUltravioletintensity(double ultravioletintensity) {
            this.ultravioletintensity = ultravioletintensity;
        }

        public String getAddrStr() {
            return addrStr;
        }

        public void setAddrStr(String addrStr) {
            this.addrStr = addrStr;
        }

        /**
         * The accessor names keep the field's underscore, as in getPm2_5 and setPm2_5.
         */
        public int getPm2_5() {
            return pm2_5;
        }

        public void setPm2_5(int pm2_5) {
            this.pm2_5 = pm2_5;
        }

        public double getTemperature() {
            return temperature;
        }

        public void setTemperature(double temperature) {
            this.temperature = temperature;
        }

        public double getNoise() {
            return noise;
        }

        public void setNoise(double noise) {
            this.noise = noise;
        }

        public double getHumidity() {
            return humidity;
        }

        public void setHumidity(double humidity) {
            this.humidity = humidity;
        }

        public String getAdvName() {
            return advName;
        }

        public void setAdvName(String advName) {
            this.advName = advName;
        }

        public String getAddr() {
            return addr;
        }

        public void setAddr(String addr) {
            this.addr = addr;
        }

        public double getAirpressure() {
            return airpressure;
        }

        public void setAirpressure(double airpressure) {
            this.airpressure = airpressure;
        }

        public String getOrgName() {
            return orgName;
        }

        public void setOrgName(String orgName) {
            this.orgName = orgName;
        }

        public String getModifyDate() {
            return modifyDate;
        }

        public void setModifyDate(String modifyDate) {
            this.modifyDate = modifyDate;
        }

        public String getGatewayName() {
            return gatewayName;
        }

        public void setGatewayName(String gatewayName) {
            this.gatewayName = gatewayName;
        }

        public String getLightPoleName() {
            return lightPoleName;
        }

        public void setLightPoleName(String lightPoleName) {
            this.lightPoleName = lightPoleName;
        }

        public int getPm10() {
            return pm10;
        }

        public void setPm10(int pm10) {
            this.pm10 = pm10;
        }

        public String getLightPoleId() {
            return lightPoleId;
        }

        public void setLightPoleId(String lightPoleId) {
            this.lightPoleId = lightPoleId;
        }

        public String getAddDate() {
            return addDate;
        }

        public void setAddDate(String addDate) {
            this.addDate = addDate;
        }

        public String getPrjName() {
            return prjName;
        }

        public void setPrjName(String prjName) {
            this.prjName = prjName;
        }

        public String getWinddirection() {
            return winddirection;
        }

        public void setWinddirection(String winddirection) {
            this.winddirection = winddirection;
        }

        public boolean isDblControlZigbeeLamp() {
            return dblControlZigbeeLamp;
        }

        public void setDblControlZigbeeLamp(boolean dblControlZigbeeLamp) {
            this.dblControlZigbeeLamp = dblControlZigbeeLamp;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public double getWindspeed() {
            return windspeed;
        }

        public void setWindspeed(double windspeed) {
            this.windspeed = windspeed;
        }

        /**
         * Returns the raw int; callers decide what each value means.
         */
        public int getOnline() {
            return online;
        }

        public void setOnline(int online) {
            this.online = online;
        }

        public String getGatewayId() {
            return gatewayId;
        }

        public void setGatewayId(String gatewayId) {
            this.gatewayId = gatewayId;
        }

        /**
         * Like the other getters, it returns the field value directly, with no conversion or unit
         * handling.
         */
        public double getLuminousradiation() {
            return luminousradiation;
        }

        public void setLuminousradiation(double luminousradiation) {
            this.luminousradiation = luminousradiation;
        }
    }
}
