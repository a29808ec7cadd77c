/*
 * Carries a list of device rows with a separate total count, where each RowsBean is a flat record
 * whose every field has a plain getter and setter. Both classes implement Serializable, so a whole
 * result or a single row can travel as a serializable Intent or Bundle extra. No method computes
 * or validates anything: each getter returns its field as stored. Fields never filled stay null, 0
 * or false, and callers must handle those defaults.
 */
package com.lantevex.intelligent.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * retyping a field changes it, and objects serialized before such a change then fail to
 * deserialize; RowsBean behaves the same way.
 */
public class LampsBean implements Serializable {

    /**
     * Nothing ties total to rows.size(); a total of 120 next to a 20-element list is stored as is,
     * and total stays 0 when never set.
     */
    private int total;
    private List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that adds or removes rows changes
     * this bean; it is null until setRows is called.
     */
    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * Must stay static and Serializable. Serializing LampsBean writes every element of rows, so a
     * non-serializable element throws NotSerializableException, and a non-static inner class would
     * also pull its enclosing instance into the stream.
     */
    public static class RowsBean implements Serializable {

        /**
         * active_power, current, reactive_power, frequency, voltage and the energy fields are kept
         * as Strings, so any arithmetic needs the caller to parse the text and cope with null or
         * non-numeric content.
         */
        private String active_power;
        private String addDate;
        private String addUser;
        private String advName;
        private String lampPoleNumber;
        private String addr;
        private String addrStr;
        /**
         * An int, so a row without this value reads 0 rather than null.
         */
        private int bri;
        private String current;
        private int encryption;
        private int enable_alarm;
        private String frequency;
        /**
         * gatewayId, gatewayAddr and gateway_addr are three separate fields, each with its own
         * accessors. Setting one leaves the others untouched, so code must read whichever one the
         * data actually filled.
         */
        private String gatewayId;
        private String gatewayAddr;
        private String gateway_addr;
        /**
         * Independent of lamp_ctrl_type, just as lampPoleType is independent of lamp_post_type. No
         * accessor copies one into its partner, and whichever is not filled reads 0.
         */
        private int lampControllerType;
        private String lamp_ctrl_id;
        private String latitude;
        private String longitude;
        private String modifyDate;
        private String modifyUser;
        private String name;
        private int on;
        private String organizationId;
        private int lamp_ctrl_type;
        private int port_id;
        private String reactive_power;
        private String uid;
        private String projectId;
        private String gatewayName;
        private int pollInterval;
        /**
         * A String here, whereas AddLampControlBean stores section_id as an int with a fallback to
         * 1; nothing in this class converts between the two forms.
         */
        private String sectionId;
        private int lamp_post_type;
        private String alarm_id;
        private int formula;
        private String version;
        private String pre_refresh_time;
        private String divisionId;
        private String refresh_time;
        /**
         * These rule and lux settings are plain ints with no range check; unset ones read 0.
         */
        private int rule_gps_on;
        private int rule_on;
        private int lux_on;
        private int lux_offvalue;
        private int lux_onvalue;
        private int lux_delay;
        private int pre_on;

        private String qEnergy;//无功功率
        private String pEnergy;//有功功率
        private String sEnergy;//视在功率
        private String runtime;//开灯时长
        private int online;
        /**
         * Read through isDblControlZigbeeLamp rather than a get accessor; as a primitive it is
         * false whenever it was never set.
         */
        private  boolean dblControlZigbeeLamp;
        //独立Lamp，0，默认值；组合Lamp,1
        private int lampPoleType;
        private int type; //1:灯、2:温湿度、3:插件、4:继电器、5:红外、6:电量、7:门磁、8:热释红外 、9:水浸、10:可燃气体、 11:老人报警器、 12:一键开关、13：单路开关、14：双路开关、15：三路开关
        private  String temperature; //水电表和路灯温湿度  21：智能路灯 23：智能单灯路灯
        private String typeName;//传感器类型名称
        private String local_time;
        /**
         * A primitive boolean read through getIs_two_port_lamp, so an absent value reads false.
         */
        private boolean is_two_port_lamp;

        private String voltage;//电压数据

        public boolean getIs_two_port_lamp() {
            return is_two_port_lamp;
        }

        /**
         * Takes a Boolean and unboxes it into the primitive field, so passing null throws
         * NullPointerException, while true and false are stored directly.
         */
        public void setIs_two_port_lamp(Boolean is_two_port_lamp) {
            this.is_two_port_lamp = is_two_port_lamp;
        }
        public String getGatewayAddr() {
            return gatewayAddr;
        }

        public void setGatewayAddr(String gatewayAddr) {
            this.gatewayAddr = gatewayAddr;
        }

        public int getRule_gps_on() {
            return rule_gps_on;
        }

        public void setRule_gps_on(int rule_gps_on) {
            this.rule_gps_on = rule_gps_on;
        }

        public int getRule_on() {
            return rule_on;
        }

        public void setRule_on(int rule_on) {
            this.rule_on = rule_on;
        }

        public int getLux_on() {
            return lux_on;
        }

        public void setLux_on(int lux_on) {
            this.lux_on = lux_on;
        }

        public int getLux_offvalue() {
            return lux_offvalue;
        }

        public void setLux_offvalue(int lux_offvalue) {
            this.lux_offvalue = lux_offvalue;
        }

        public int getLux_onvalue() {
            return lux_onvalue;
        }

        public void setLux_onvalue(int lux_onvalue) {
            this.lux_onvalue = lux_onvalue;
        }

        public int getLux_delay() {
            return lux_delay;
        }

        public void setLux_delay(int lux_delay) {
            this.lux_delay = lux_delay;
        }
        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        /**
         * The qEnergy, pEnergy and sEnergy accessors keep the field's lowercase first letter after
         * get and set, as in getqEnergy, so a call spelled getQEnergy does not compile.
         */
        public String getqEnergy() {
            return qEnergy;
        }

        public void setqEnergy(String qEnergy) {
            this.qEnergy = qEnergy;
        }

        public String getpEnergy() {
            return pEnergy;
        }

        public void setpEnergy(String pEnergy) {
            this.pEnergy = pEnergy;
        }

        public String getsEnergy() {
            return sEnergy;
        }

        public void setsEnergy(String sEnergy) {
            this.sEnergy = sEnergy;
        }

        public String getRuntime() {
            return runtime;
        }

        public void setRuntime(String runtime) {
            this.runtime = runtime;
        }
        public String getLocal_time() {
            return local_time;
        }

        public void setLocal_time(String local_time) {
            this.local_time = local_time;
        }

        public String getLampPoleNumber() {
            return lampPoleNumber;
        }

        public void setLampPoleNumber(String lampPoleNumber) {
            this.lampPoleNumber = lampPoleNumber;
        }

        public String getAddUser() {
            return addUser;
        }

        public void setAddUser(String addUser) {
            this.addUser = addUser;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public int getLampPoleType() {
            return lampPoleType;
        }

        public void setLampPoleType(int lampPoleType) {
            this.lampPoleType = lampPoleType;
        }

        public int getLamp_ctrl_type() {
            return lamp_ctrl_type;
        }

        public void setLamp_ctrl_type(int lamp_ctrl_type) {
            this.lamp_ctrl_type = lamp_ctrl_type;
        }

        /**
         * Stores any int without checking it against the codes listed on the field; a row that
         * never had it set reads 0, which none of those codes uses.
         */
        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getEnable_alarm() {
            return enable_alarm;
        }

        public void setEnable_alarm(int enable_alarm) {
            this.enable_alarm = enable_alarm;
        }

        public String getRefresh_time() {
            return refresh_time;
        }

        public void setRefresh_time(String refresh_time) {
            this.refresh_time = refresh_time;
        }

        public String getFrequency() {
            return frequency;
        }

        public void setFrequency(String frequency) {
            this.frequency = frequency;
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

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getCurrent() {
            return current;
        }

        public void setCurrent(String current) {
            this.current = current;
        }

        public int getEncryption() {
            return encryption;
        }

        public void setEncryption(int encryption) {
            this.encryption = encryption;
        }

        public String getReactive_power() {
            return reactive_power;
        }

        public void setReactive_power(String reactive_power) {
            this.reactive_power = reactive_power;
        }

        public String getAddrStr() {
            return addrStr;
        }

        public void setAddrStr(String addrStr) {
            this.addrStr = addrStr;
        }

        public int getBri() {
            return bri;
        }

        public void setBri(int bri) {
            this.bri = bri;
        }

        /**
         * Text, not a number; callers parse it if they need a value.
         */
        public String getTemperature() {
            return temperature;
        }

        public void setTemperature(String temperature) {
            this.temperature = temperature;
        }

        public String getAdvName() {
            return advName;
        }

        public void setAdvName(String advName) {
            this.advName = advName;
        }

        public String getLamp_ctrl_id() {
            return lamp_ctrl_id;
        }

        public void setLamp_ctrl_id(String lamp_ctrl_id) {
            this.lamp_ctrl_id = lamp_ctrl_id;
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

        /**
         * on and pre_on are plain ints; this class gives no meaning to their values and stores
         * whatever is set.
         */
        public int getOn() {
            return on;
        }

        public void setOn(int on) {
            this.on = on;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getOrgName() {
            return orgName;
        }

        public void setOrgName(String orgName) {
            this.orgName = orgName;
        }

        /**
         * Declared after its accessors, like prjName and regPkg further down. Field placement has
         * no effect in Java, and it is null until setOrgName is called.
         */
        private String orgName;

        public String getModifyDate() {
            return modifyDate;
        }

        public void setModifyDate(String modifyDate) {
            this.modifyDate = modifyDate;
        }

        public String getPre_refresh_time() {
            return pre_refresh_time;
        }

        public void setPre_refresh_time(String pre_refresh_time) {
            this.pre_refresh_time = pre_refresh_time;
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

        /**
         * Same as orgName: an ordinary field, null until setPrjName is called.
         */
        private String prjName;

        public String getVoltage() {
            return voltage;
        }

        public void setVoltage(String voltage) {
            this.voltage = voltage;
        }

        public int getPre_on() {
            return pre_on;
        }

        public void setPre_on(int pre_on) {
            this.pre_on = pre_on;
        }

        public boolean isDblControlZigbeeLamp() {
            return dblControlZigbeeLamp;
        }

        public void setDblControlZigbeeLamp(boolean dblControlZigbeeLamp) {
            this.dblControlZigbeeLamp = dblControlZigbeeLamp;
        }

        public int getLampControllerType() {
            return lampControllerType;
        }

        public void setLampControllerType(int lampControllerType) {
            this.lampControllerType = lampControllerType;
        }

        public int getPollInterval() {
            return pollInterval;
        }

        public void setPollInterval(int pollInterval) {
            this.pollInterval = pollInterval;
        }

        public String getActive_power() {
            return active_power;
        }

        public void setActive_power(String active_power) {
            this.active_power = active_power;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getPort_id() {
            return port_id;
        }

        public void setPort_id(int port_id) {
            this.port_id = port_id;
        }

        public int getFormula() {
            return formula;
        }

        public void setFormula(int formula) {
            this.formula = formula;
        }

        /**
         * An int, so an absent online value reads 0.
         */
        public int getOnline() {
            return online;
        }

        public void setOnline(int online) {
            this.online = online;
        }

        public String getProjectId() {
            return projectId;
        }

        public void setProjectId(String projectId) {
            this.projectId = projectId;
        }

        public String getGatewayName() {
            return gatewayName;
        }

        public void setGatewayName(String gatewayName) {
            this.gatewayName = gatewayName;
        }

        public String getSectionId() {
            return sectionId;
        }

        public void setSectionId(String sectionId) {
            this.sectionId = sectionId;
        }

        public String getAlarm_id() {
            return alarm_id;
        }

        public void setAlarm_id(String alarm_id) {
            this.alarm_id = alarm_id;
        }

        public String getGatewayId() {
            return gatewayId;
        }

        public void setGatewayId(String gatewayId) {
            this.gatewayId = gatewayId;
        }

        public String getGateway_addr() {
            return gateway_addr;
        }

        public void setGateway_addr(String gateway_addr) {
            this.gateway_addr = gateway_addr;
        }

        public int getLamp_post_type() {
            return lamp_post_type;
        }

        public void setLamp_post_type(int lamp_post_type) {
            this.lamp_post_type = lamp_post_type;
        }

        /**
         * Separate from AddLampControlBean's register_pkg; nothing here copies between the two, so
         * each must be filled on its own.
         */
        private String regPkg;

        public String getRegPkg() {
            return regPkg;
        }

        public void setRegPkg(String regPkg) {
            this.regPkg = regPkg;
        }
    }
}
