/*
 * Models a multi-line circuit-breaker board that extends TouchBoard. It holds a reclosing flag, a
 * presence flag, and a set of line and per-phase electrical readings, all kept as plain fields
 * behind getters and setters. Three methods turn requests into gateway messages. allControl builds
 * a full JSON frame by hand, while control and readState use the inherited setDevice helper. Each
 * sends through Messenger.sendRemoteMessage to getGatewayId and prints and drops any exception, so
 * callers never learn whether a send failed.
 */
package com.lantevex.local.model;

import com.lantevex.local.connection.Messenger;

import org.json.JSONObject;

public class ManDunDevice extends TouchBoard {

    /**
     * Reclosing state as last set locally; control and allControl send a requested value but do
     * not write this field.
     */
    private boolean circuitBreakerReclosingState;//开关重合闸

    /**
     * Presence flag; nothing in this class reads or writes it except its accessor pair.
     */
    private boolean existence;

    public boolean isCircuitBreakerReclosingState() {
        return circuitBreakerReclosingState;
    }

    public void setCircuitBreakerReclosingState(boolean circuitBreakerReclosingState) {
        this.circuitBreakerReclosingState = circuitBreakerReclosingState;
    }

    public boolean isExistence() {
        return existence;
    }

    public void setExistence(boolean existence) {
        this.existence = existence;
    }

    /**
     * Sends a comprehensive command switching all lines.
     * @param open
     */
    public void allControl(boolean open) {
        // Builds the whole frame by hand instead of through setDevice, with ep fixed at 255 and
        // the endpoint id carried as serial; for open=true the text is
        // {"code":1002,"id":<id>,"ep":255,"serial":<endpoint>,"control":{"CircuitBreakerReclosingState":true}}.
        JSONObject object = null;
        try {
            object = new JSONObject();
            object.put("code",1002);
            object.put("id",getId());
            object.put("ep",255);
            object.put("serial",getEndpointId());
            JSONObject controlObject = new JSONObject();
            controlObject.put("CircuitBreakerReclosingState",open);
            object.put("control",controlObject);
            // Any exception while building or sending, including a JSON error, lands in the catch
            // below and is only printed, so nothing tells the caller the command was not sent.
            Messenger.sendRemoteMessage(object.toString(),getGatewayId());

        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Sends the same reclosing key as allControl, but the frame shape comes from the inherited
     * setDevice rather than being built here.
     */
    public void control(boolean open){
        try {
            Messenger.sendRemoteMessage(setDevice("CircuitBreakerReclosingState",open),getGatewayId());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void readState(String endPoint,int type){
        try{
            // endPoint must be a decimal string; anything else throws NumberFormatException, which
            // is printed, and nothing is sent. The number becomes lower-case hex: "10" gives "a",
            // padded to "0a"; "255" gives "ff" unchanged; "256" gives "100", which is replaced by
            // "FF". A negative number gives eight hex digits, so it also becomes "FF".
            String hex = Integer.toHexString(Integer.parseInt(endPoint));
            if (hex.length()==1)
                hex = "0"+hex;
            else if (hex.length()>2)
                hex = "FF";
            // The route value is the two-digit endpoint followed by a fixed tail. Type 0 picks the
            // tail ending in ff, and any other type picks the one ending in 0b. For example,
            // endPoint "10" with type 0 sends "0a01000000ff".
            if (type==0)
                Messenger.sendRemoteMessage(setDevice("mdroute",hex+"01000000ff"),getGatewayId());
            else
                Messenger.sendRemoteMessage(setDevice("mdroute",hex+"010000000b"),getGatewayId());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The readings below are stored exactly as set, with no unit conversion, range check or link
     * between them; this class only holds them.
     */
    private double lowElectricityQuantity;//低位电量
    private double highElectricityQuantity;//高位电量
    private double alarmCode;//告警代码
    private double lineCurrent;
    private double lineTemperature;
    private double linePower;
    private double lineLeakage;
    private double lineVotage;
    private double switchType;//开关类型
    private double currentLineName;//当前线路名称
    private double aPhaseVoltage;//A相电压
    private double bPhaseVoltage;//b相电压
    private double cPhaseVoltage;//c相电压
    private double aPhaseCurrent;//a相电流
    private double bPhaseCurrent;//b相电流
    private double cPhaseCurrent;//c相电流
    private double nPhaseCurrent;//n相电流
    private double aPhasePower;//a相功率
    private double bPhasePower;//b相功率
    private double cPhasePower;//c相功率
    private double aPhaseAlarmCode;//a相告警代码
    private double bPhaseAlarmCode;//b相告警代码
    private double cPhaseAlarmCode;//c相告警代码

    public double getbPhasePower() {
        return bPhasePower;
    }

    public void setbPhasePower(double bPhasePower) {
        this.bPhasePower = bPhasePower;
    }

    public double getOtherAlarmCode() {
        return otherAlarmCode;
    }

    public void setOtherAlarmCode(double otherAlarmCode) {
        this.otherAlarmCode = otherAlarmCode;
    }

    /**
     * Declared among the accessors but treated like the other alarm codes: a plain stored value.
     */
    private double otherAlarmCode;//其他告警代码
    public double getcPhaseAlarmCode() {
        return cPhaseAlarmCode;
    }

    public void setcPhaseAlarmCode(double cPhaseAlarmCode) {
        this.cPhaseAlarmCode = cPhaseAlarmCode;
    }

    public double getbPhaseAlarmCode() {
        return bPhaseAlarmCode;
    }

    public void setbPhaseAlarmCode(double bPhaseAlarmCode) {
        this.bPhaseAlarmCode = bPhaseAlarmCode;
    }

    public double getaPhaseAlarmCode() {
        return aPhaseAlarmCode;
    }

    public void setaPhaseAlarmCode(double aPhaseAlarmCode) {
        this.aPhaseAlarmCode = aPhaseAlarmCode;
    }

    public double getcPhasePower() {
        return cPhasePower;
    }

    public void setcPhasePower(double cPhasePower) {
        this.cPhasePower = cPhasePower;
    }

    public double getaPhasePower() {
        return aPhasePower;
    }

    public void setaPhasePower(double aPhasePower) {
        this.aPhasePower = aPhasePower;
    }

    public double getnPhaseCurrent() {
        return nPhaseCurrent;
    }

    public void setnPhaseCurrent(double nPhaseCurrent) {
        this.nPhaseCurrent = nPhaseCurrent;
    }

    public double getcPhaseCurrent() {
        return cPhaseCurrent;
    }

    public void setcPhaseCurrent(double cPhaseCurrent) {
        this.cPhaseCurrent = cPhaseCurrent;
    }

    public double getbPhaseCurrent() {
        return bPhaseCurrent;
    }

    public void setbPhaseCurrent(double bPhaseCurrent) {
        this.bPhaseCurrent = bPhaseCurrent;
    }

    public double getaPhaseCurrent() {
        return aPhaseCurrent;
    }

    public void setaPhaseCurrent(double aPhaseCurrent) {
        this.aPhaseCurrent = aPhaseCurrent;
    }

    public double getcPhaseVoltage() {
        return cPhaseVoltage;
    }

    public void setcPhaseVoltage(double cPhaseVoltage) {
        this.cPhaseVoltage = cPhaseVoltage;
    }

    public double getbPhaseVoltage() {
        return bPhaseVoltage;
    }

    public void setbPhaseVoltage(double bPhaseVoltage) {
        this.bPhaseVoltage = bPhaseVoltage;
    }

    public double getaPhaseVoltage() {
        return aPhaseVoltage;
    }

    public void setaPhaseVoltage(double aPhaseVoltage) {
        this.aPhaseVoltage = aPhaseVoltage;
    }




    public double getLowElectricityQuantity() {
        return lowElectricityQuantity;
    }

    public void setLowElectricityQuantity(double lowElectricityQuantity) {
        this.lowElectricityQuantity = lowElectricityQuantity;
    }

    public double getHighElectricityQuantity() {
        return highElectricityQuantity;
    }

    public void setHighElectricityQuantity(double highElectricityQuantity) {
        this.highElectricityQuantity = highElectricityQuantity;
    }

    public double getAlarmCode() {
        return alarmCode;
    }

    public void setAlarmCode(double alarmCode) {
        this.alarmCode = alarmCode;
    }

    public double getLineCurrent() {
        return lineCurrent;
    }

    public void setLineCurrent(double lineCurrent) {
        this.lineCurrent = lineCurrent;
    }

    public double getLineTemperature() {
        return lineTemperature;
    }

    public void setLineTemperature(double lineTemperature) {
        this.lineTemperature = lineTemperature;
    }

    public double getLinePower() {
        return linePower;
    }

    public void setLinePower(double linePower) {
        this.linePower = linePower;
    }

    public double getLineLeakage() {
        return lineLeakage;
    }

    public void setLineLeakage(double lineLeakage) {
        this.lineLeakage = lineLeakage;
    }

    public double getLineVotage() {
        return lineVotage;
    }

    public void setLineVotage(double lineVotage) {
        this.lineVotage = lineVotage;
    }

    public double getSwitchType() {
        return switchType;
    }

    public void setSwitchType(double switchType) {
        this.switchType = switchType;
    }

    public double getCurrentLineName() {
        return currentLineName;
    }

    public void setCurrentLineName(double currentLineName) {
        this.currentLineName = currentLineName;
    }

    /**
     * Count of physical lines as set by the caller; nothing here checks it against the per-line
     * readings.
     */
    private int existingLineNumber;//物理线路个数

    public int getExistingLineNumber() {
        return existingLineNumber;
    }

    public void setExistingLineNumber(int existingLineNumber) {
        this.existingLineNumber = existingLineNumber;
    }
}
