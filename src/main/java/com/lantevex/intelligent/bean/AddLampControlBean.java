/*
 * Holds a flat set of mutable String and int fields, each with a getter and setter. Two getters do
 * not return the stored value as is: getAddr adds a prefix and getSection_id replaces non-positive
 * values. As a result, anything reading the fields directly sees different address and section
 * values than anything using the getters.
 */
package com.lantevex.intelligent.bean;

public class AddLampControlBean {

    private String name;
    private String zigbee_uid;
    private String uid;
    private String addr;
    private String appEui;
    private String nbAddr;
    private String register_pkg;
    private String latitude;
    private String longitude;
    /**
     * lampControlType and lamp_post_type are plain ints with no range check; left unset they read
     * 0.
     */
    private int lampControlType;
    private String division_id;
    private String organization_id;
    private String project_id;
    private int lamp_post_type;
    private String lamp_post_number;
    private String gateway_id;
    private int section_id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getZigbee_uid() {
        return zigbee_uid;
    }

    public void setZigbee_uid(String zigbee_uid) {
        this.zigbee_uid = zigbee_uid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getNbAddr() {
        return nbAddr;
    }

    public void setNbAddr(String nbAddr) {
        this.nbAddr = nbAddr;
    }

    public String getAppEui() {
        return appEui;
    }

    public void setAppEui(String appEui) {
        this.appEui = appEui;
    }

    public String getRegister_pkg() {
        return register_pkg;
    }

    public void setRegister_pkg(String register_pkg) {
        this.register_pkg = register_pkg;
    }

    /**
     * Builds the prefix on each call without storing it. After setAddr("1A2F"), getAddr() gives
     * "0x1A2F". A value already set as "0x1A2F" comes back as "0x0x1A2F". An unset addr gives
     * "0xnull", because Java string concatenation prints null as null.
     */
    public String getAddr() {
        return "0x" + addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public int getLampControlType() {
        return lampControlType;
    }

    public void setLampControlType(int lampControlType) {
        this.lampControlType = lampControlType;
    }

    public String getDivision_id() {
        return division_id;
    }

    public void setDivision_id(String division_id) {
        this.division_id = division_id;
    }

    public String getOrganization_id() {
        return organization_id;
    }

    public void setOrganization_id(String organization_id) {
        this.organization_id = organization_id;
    }

    public String getProject_id() {
        return project_id;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    public int getLamp_post_type() {
        return lamp_post_type;
    }

    public void setLamp_post_type(int lamp_post_type) {
        this.lamp_post_type = lamp_post_type;
    }

    public String getLamp_post_number() {
        return lamp_post_number;
    }

    public void setLamp_post_number(String lamp_post_number) {
        this.lamp_post_number = lamp_post_number;
    }

    public String getGateway_id() {
        return gateway_id;
    }

    public void setGateway_id(String gateway_id) {
        this.gateway_id = gateway_id;
    }

    /**
     * Maps every value at or below zero to 1, so an unset field (0) or -3 both read as 1 while 5
     * reads as 5. The stored field itself is not changed, so setSection_id(0) still keeps 0.
     */
    public int getSection_id() {
        if(section_id<=0) {
            return 1;
        }
        return section_id;
    }

    public void setSection_id(int section_id) {
        this.section_id = section_id;
    }
}
