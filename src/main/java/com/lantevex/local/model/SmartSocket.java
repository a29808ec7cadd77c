/*
 * Models a smart socket. It holds an on flag and electrical readings that are filled in through
 * plain setters. It sends on/off commands to its gateway through Messenger and offers on and off
 * as both automation conditions and actions.
 */
package com.lantevex.local.model;

import com.lantevex.local.R;
import com.lantevex.local.connection.Messenger;
import com.lantevex.local.devicepage.OutletActivity;
import com.lantevex.utils.bean.AttributeType;
import com.lantevex.utils.bean.DeviceAttrCmdValueBean;

import java.util.ArrayList;
import java.util.List;

public class SmartSocket extends AbsDevice {

    private boolean on;
    private double presentvalue;
    private double voltage;//电压 V
    private double current;//电流 A
    private int totalActp;//有功电量
    private int totalReActp;//无功电量
    private double energy;//电能
    private double factorPower;//功率因数
    private double acFrequency;//频率

    @Override
    public boolean isOn() {
        return on;
    }

    public void setOn(boolean on) {
        this.on = on;
    }

    @Override
    public void open(boolean on) {
        setOn(on);
        try {
            Messenger.sendRemoteMessage(setDevice("on", on), getGatewayId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public double getPresentvalue() {
        return presentvalue;
    }

    public void setPresentvalue(double presentvalue) {
        this.presentvalue = presentvalue;
    }

    public double getVoltage() {
        // Clamps zero or negative readings to 0, so -3.2 reads as 0; the other readings are
        // returned unchanged.
        return voltage <= 0 ? 0 : voltage;
    }

    public void setVoltage(double voltage) {
        this.voltage = voltage;
    }

    public double getCurrent() {
        return current;
    }

    public void setCurrent(double current) {
        this.current = current;
    }

    public int getTotalActp() {
        return totalActp;
    }

    public void setTotalActp(int totalActp) {
        this.totalActp = totalActp;
    }

    public int getTotalReActp() {
        return totalReActp;
    }

    public void setTotalReActp(int totalReActp) {
        this.totalReActp = totalReActp;
    }

    public double getEnergy() {
        return energy;
    }

    public void setEnergy(double energy) {
        this.energy = energy;
    }

    public double getFactorPower() {
        return factorPower;
    }

    public void setFactorPower(double factorPower) {
        this.factorPower = factorPower;
    }

    public double getAcFrequency() {
        return acFrequency;
    }

    public void setAcFrequency(double acFrequency) {
        this.acFrequency = acFrequency;
    }

    @Override
    public int getDevTypeResId() {
        // Each call also registers OutletActivity as the device page via setMyClass before
        // returning the label.
        setMyClass(OutletActivity.class);
        return R.string.smart_socket;
    }

    @Override
    public int getDrawableResId() {
        return isOnline() ? R.drawable.ic_smart_socket_online : R.drawable.ic_smart_socket_offline;
    }

    @Override
    public List<DeviceAttrCmdValueBean> getConditions() {
        // Builds a fresh two-entry SWITCH list on each call, with true for on and false for off.
        List<DeviceAttrCmdValueBean> valueBeans = new ArrayList<>();
        valueBeans.add(new DeviceAttrCmdValueBean("开", AttributeType.SWITCH.getAttributeType(), true));
        valueBeans.add(new DeviceAttrCmdValueBean("关", AttributeType.SWITCH.getAttributeType(), false));
        return valueBeans;
    }

    @Override
    public List<DeviceAttrCmdValueBean> getActions() {
        // Actions reuse getConditions, so each call gets a separate new list with the same
        // entries, and actions change whenever the conditions change.
        return getConditions();
    }

}
