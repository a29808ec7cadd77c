/*
 * Holds two String identifiers, uid and zigbee_uid, each with a plain getter and setter and no
 * checks.
 */
package com.lantevex.intelligent.bean;

public class AddLampControlResultBean {

    private String uid;
    private String zigbee_uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getZigbee_uid() {
        return zigbee_uid;
    }

    public void setZigbee_uid(String zigbee_uid) {
        this.zigbee_uid = zigbee_uid;
    }
}
