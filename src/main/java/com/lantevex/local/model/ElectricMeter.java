/*
 * Models a power meter device. It holds the last reported electrical readings and the switch
 * state, sends on/off commands to its gateway, picks its label and device page, and offers a fixed
 * on/off pair as both rule conditions and actions. The readings are plain fields filled by
 * setters. Only open reaches the network, through Messenger, with the command built by setDevice.
 */
package com.lantevex.local.model;

import com.lantevex.local.R;
import com.lantevex.local.connection.Messenger;
import com.lantevex.local.devicepage.EnvironmentBoxActivity;
import com.lantevex.utils.bean.AttributeType;
import com.lantevex.utils.bean.DeviceAttrCmdValueBean;

import java.util.ArrayList;
import java.util.List;

public class ElectricMeter extends AbsDevice {

  private boolean on;// 开关状态
  private double voltage; //电压
  private double current; //电流
  private int totalActp;  //总有功功率
  private int totalReActp;//总无功功率
  private double factorPower;//功率因素
  private int energy;//总电量
  private int totalAparentp;//总视在功率
  private double acFrequency;

  public ElectricMeter() {

  }

  @Override
  public boolean isOn() {
    return on;
  }

  public void setOn(boolean on) {
    this.on = on;
  }


  @Override
  public void open(boolean open) {
    setOn(open);
    try {
      Messenger.sendRemoteMessage(setDevice("on", open), getGatewayId());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public double getVoltage() {
    return voltage;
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

  public int getEnergy() {
    return energy;
  }

  public void setEnergy(int energy) {
    this.energy = energy;
  }

  public double getFactorPower() {
    return factorPower;
  }

  public void setFactorPower(double factorPower) {
    this.factorPower = factorPower;
  }

  public int getTotalAparentp() {
    return totalAparentp;
  }

  public void setTotalAparentp(int totalAparentp) {
    this.totalAparentp = totalAparentp;
  }

  public double getAcFrequency() {
    return acFrequency;
  }

  public void setAcFrequency(double acFrequency) {
    this.acFrequency = acFrequency;
  }

  @Override
  public int getDevTypeResId() {
    setMyClass(EnvironmentBoxActivity.class);
    return R.string.str_electric_meter;
  }

  @Override
  public int getDrawableResId() {
    return R.drawable.ic_electric_meter_online;
  }
  @Override
  public List<DeviceAttrCmdValueBean> getConditions() {
    List dataList = new ArrayList();
    DeviceAttrCmdValueBean deviceAttributes2 = new DeviceAttrCmdValueBean("开", AttributeType.SWITCH.getAttributeType(), true);
    DeviceAttrCmdValueBean deviceAttributes3 = new DeviceAttrCmdValueBean("关", AttributeType.SWITCH.getAttributeType(), false);
    dataList.add(deviceAttributes2);
    dataList.add(deviceAttributes3);
    return dataList;
  }
  @Override
  public List<DeviceAttrCmdValueBean> getActions() {
    return getConditions();
  }

}
