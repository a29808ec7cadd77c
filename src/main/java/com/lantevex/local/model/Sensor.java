/*
 * Carries one sensor reading as a kind, a value-type text and a value text. It maps the kind to
 * Android string resources for a display name and a unit. The value stays as text, and getDsp and
 * getUnit depend only on sensorType.
 */
package com.lantevex.local.model;

import androidx.annotation.StringRes;

import com.lantevex.local.R;

import java.io.Serializable;

public class Sensor implements Serializable {

    private SensorType sensorType;
    /**
     * Appears only in toString; for example, type temp with value 23.5 prints as temp:23.5.
     */
    private String valueType;
    private String sensorValue;

    public enum SensorType {
        HUMIDITY_SENSOR,//湿度
        TEMPERATURE_SENSOR,//温度
        RELATIVE_TEMPERATURE_SENSOR,//相对湿度
        MEASURE_TEMPERATURE_SENSOR,//测量温度
        VOC_SENSOR,//VOC
        PM_SENSOR,//PM
        CO2_SENSOR,//CO2
        ILLUMINATION_SENSOR,//光照强度
        FORMALDEHYDE_SENSOR,//甲醛传感器
        LQI_SENSOR,//信号强度
    }

    /**
     * No argument is checked, so a null sensorType fails only later, when getDsp or getUnit switch
     * on it.
     */
    public Sensor(SensorType sensorType, String valueType, String sensorValue) {
        this.sensorType = sensorType;
        this.valueType = valueType;
        this.sensorValue = sensorValue;
    }

    @StringRes
    public int getDsp() {
        // Every constant has its own case here, so the fallback below is reached only if a
        // constant is added without one. A null sensorType throws a NullPointerException at the
        // switch.
        switch (sensorType) {
            case HUMIDITY_SENSOR:
                return R.string.humidity;
            case TEMPERATURE_SENSOR:
                return R.string.temperature;
            case RELATIVE_TEMPERATURE_SENSOR:
                return R.string.str_relative_temp;
            case MEASURE_TEMPERATURE_SENSOR:
                return R.string.str_measure_temp;
            case VOC_SENSOR:
                return R.string.voc;
            case PM_SENSOR:
                return R.string.pm_2_point_5;
            case CO2_SENSOR:
                return R.string.co2;
            case ILLUMINATION_SENSOR:
                return R.string.illumination;
            case FORMALDEHYDE_SENSOR:
                return R.string.formaldehyde;
            case LQI_SENSOR:
                return R.string.str_signal_intensity;
        }
        return R.string.unknown_attribute;
    }

    @StringRes
    public int getUnit() {
        switch (sensorType) {
            // Paired cases share a unit: RELATIVE_TEMPERATURE_SENSOR uses the humidity unit and
            // MEASURE_TEMPERATURE_SENSOR uses the temperature unit.
            case HUMIDITY_SENSOR:
            case RELATIVE_TEMPERATURE_SENSOR:
                return R.string.unit_humidity;
            case TEMPERATURE_SENSOR:
            case MEASURE_TEMPERATURE_SENSOR:
                return R.string.unit_temperature;
            case VOC_SENSOR:
                return R.string.unit_voc;
            case PM_SENSOR:
                return R.string.unit_pm;
            case CO2_SENSOR:
                return R.string.unit_co2;
            case ILLUMINATION_SENSOR:
                return R.string.unit_illumination;
            case FORMALDEHYDE_SENSOR:
                return R.string.unit_formaldehyde;
            // Signal strength gets the empty unit, the same result as the fallback.
            case LQI_SENSOR:
                return R.string.unit_empty;
        }
        return R.string.unit_empty;
    }

    @Override
    public String toString() {
        return valueType + ":" + sensorValue;
    }

    public SensorType getSensorType() {
        return sensorType;
    }

    public void setSensorType(SensorType sensorType) {
        this.sensorType = sensorType;
    }

    public String getSensorValue() {
        return sensorValue;
    }

    public void setSensorValue(String sensorValue) {
        this.sensorValue = sensorValue;
    }
}
