/*
 * Holds six float readings and an int status matching the keys of the JSON sample below, each with
 * a plain getter and setter; nothing here derives one value from another.
 */
package com.lantevex.intelligent.bean;

public class LampStatisticsRateBean {

    /**
     * {"onRate":97.37,"planValue":99,"savingRate":97,"actualValue":2,"difference":-99,"onlineRate":0.02631579,"status":200}
     */
    private float onRate;       //开关灯率
    private float planValue;    //计划值
    private float savingRate;   //节能率
    private float actualValue;  //实际值
    private float difference;   //差值
    /**
     * In the sample onlineRate is 0.02631579 while onRate is 97.37, so the rates are not on one
     * scale. As a float, onlineRate keeps about seven significant digits, which the sample value
     * fits.
     */
    private float onlineRate;   //在线率
    private int status;         //状态

    public float getOnRate() {
        return onRate;
    }

    public void setOnRate(float onRate) {
        this.onRate = onRate;
    }

    public float getPlanValue() {
        return planValue;
    }

    public void setPlanValue(float planValue) {
        this.planValue = planValue;
    }

    public float getSavingRate() {
        return savingRate;
    }

    public void setSavingRate(float savingRate) {
        this.savingRate = savingRate;
    }

    public float getActualValue() {
        return actualValue;
    }

    public void setActualValue(float actualValue) {
        this.actualValue = actualValue;
    }

    public float getDifference() {
        return difference;
    }

    public void setDifference(float difference) {
        this.difference = difference;
    }

    public float getOnlineRate() {
        return onlineRate;
    }

    public void setOnlineRate(float onlineRate) {
        this.onlineRate = onlineRate;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
