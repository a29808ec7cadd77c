/*
 * Models a sensor box that reports temperature, humidity, particulate, gas, battery and link
 * readings, keeps child sensor units in a list, and sends on/off commands to its gateway. The
 * model string from getLocationDescription drives two choices. It decides which label and device
 * page getDevTypeResId picks. It also decides whether getConditions offers a single PM2.5
 * condition or a temperature and humidity pair. Readings are plain fields set from outside, and
 * only open reaches the network.
 */
package com.lantevex.local.model;

import com.lantevex.local.R;
import com.lantevex.local.connection.Messenger;
import com.lantevex.local.devicepage.EnvironmentBoxActivity;
import com.lantevex.local.devicepage.HumiditySensorActivity;
import com.lantevex.utils.bean.AttributeType;
import com.lantevex.utils.bean.DeviceAttrCmdValueBean;

import java.util.ArrayList;
import java.util.List;

public class EnvironmentDetector extends AbsDevice {

  private int mtemp;
  private int mhumi;
  private int pmtwo;
  private int pm10;
  private int pm1;
  private int voc;
  private int batteryPt;
  private int lqi;
  private int cotwo;
  private int formaldehyde;
  private boolean on;// 开关状态
  /**
   * Child sensor units. The list starts empty so addSensorUnit works at once, but setSensorUnits
   * replaces the reference with whatever the caller passes, including null.
   */
  private List<Sensor> sensorUnits;

  public EnvironmentDetector() {

    sensorUnits = new ArrayList<>();
  }


  public int getPm10() {
    return pm10;
  }

  public void setPm10(int pm10) {
    this.pm10 = pm10;
  }

  public int getPm1() {
    return pm1;
  }

  public void setPm1(int pm1) {
    this.pm1 = pm1;
  }

  public int getVoc() {
    return voc;
  }

  public void setVoc(int voc) {
    this.voc = voc;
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

  public void addSensorUnit(Sensor sensorUnit) {
    this.sensorUnits.add(sensorUnit);
  }

  /**
   * Returns the live list, not a copy, so a caller's changes show up here.
   */
  public List<Sensor> getSensorUnits() {
    return sensorUnits;
  }

  public void setSensorUnits(List<Sensor> sensorUnits) {
    this.sensorUnits = sensorUnits;
  }

  public int getBatteryPt() {
    return batteryPt;
  }

  public void setBatteryPt(int batteryPt) {
    this.batteryPt = batteryPt;
  }

  public int getLqi() {
    return lqi;
  }

  public void setLqi(int lqi) {
    this.lqi = lqi;
  }

  public int getCotwo() {
    return cotwo;
  }

  public void setCotwo(int cotwo) {
    this.cotwo = cotwo;
  }

  public int getFormaldehyde() {
    return formaldehyde;
  }

  public void setFormaldehyde(int formaldehyde) {
    this.formaldehyde = formaldehyde;
  }

  @Override
  public int getDevTypeResId() {
    if ("b1KfbfOp3WX".equals(getLocationDescription())) {
      setMyClass(EnvironmentBoxActivity.class);
      return R.string.str_pm25;
    } else if ("b1QvchG90iz".equals(getLocationDescription())) {
      setMyClass(HumiditySensorActivity.class);
      return R.string.str_temperature_and_humidity;
    }else if ("lumi.sensor_ht".equals(getLocationDescription())) {
      setMyClass(HumiditySensorActivity.class);
      return R.string.str_xiaomi_temperature_and_humidity;
    }else if ("TH-EM".equals(getLocationDescription())) {
      setMyClass(HumiditySensorActivity.class);
      return R.string.str_temperature_and_humidity;
    }else if ("MODBUS".equals(getLocationDescription())) {
      setMyClass(HumiditySensorActivity.class);
      return R.string.str_industry_temperature_and_humidity;
    }else if ("szmodbus4_4".equals(getLocationDescription())) {
      setMyClass(HumiditySensorActivity.class);
      return R.string.str_industry_temperature_and_humidity;
    }else if ("MODBUS5_0".equals(getLocationDescription())) {
      setMyClass(HumiditySensorActivity.class);
      return R.string.str_industry_temperature_and_humidity;
    }else if ("szmodbus_uart".equals(getLocationDescription())) {
      setMyClass(HumiditySensorActivity.class);
      return R.string.str_industry_temperature_and_humidity;
    }else {
      setMyClass(EnvironmentBoxActivity.class);
      return R.string.environment_detector;
    }

  }

  public int getMtemp() {
    return mtemp;
  }

  public void setMtemp(int mtemp) {
    this.mtemp = mtemp;
  }

  public int getMhumi() {
    return mhumi;
  }

  public void setMhumi(int mhumi) {
    this.mhumi = mhumi;
  }

  public int getPmtwo() {
    return pmtwo;
  }

  public void setPmtwo(int pmtwo) {
    this.pmtwo = pmtwo;
  }

  @Override
  public int getDrawableResId() {
    return isOnline() ?
        R.drawable.ic_environment_detector_online :
        R.drawable.ic_environment_detector_offline;
  }

  @Override
  public List<DeviceAttrCmdValueBean> getConditions() {
    List dataList = new ArrayList();
    DeviceAttrCmdValueBean deviceAttributes1;
    if ("b1KfbfOp3WX".equals(getLocationDescription())) {
      deviceAttributes1 = new DeviceAttrCmdValueBean("PM2.5", AttributeType.PM25.getAttributeType(), AttributeType.PM25);
      dataList.add(deviceAttributes1);
    }else{
      DeviceAttrCmdValueBean attr1 = new DeviceAttrCmdValueBean("温度", AttributeType.MTEMP.getAttributeType(), 0);
      DeviceAttrCmdValueBean attr2 = new DeviceAttrCmdValueBean("湿度", AttributeType.HUMIDITY.getAttributeType(), 1);
      dataList.add(attr1);
      dataList.add(attr2);

    }
    return dataList;
  }
  @Override
  public List<DeviceAttrCmdValueBean> getActions() {
    return getConditions();
  }

}
