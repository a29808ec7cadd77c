/*
 * An illuminance sensor device that holds the last lux reading and supplies its icon and label.
 */
package com.lantevex.local.model;

import com.lantevex.local.R;
import com.lantevex.local.devicepage.IlluminanceSensorActivity;

public class IlluminanceSensor extends AbsDevice{
    private double mlux;

    public double getMlux() {
        return mlux;
    }

    public void setMlux(double mlux) {
        this.mlux = mlux;
    }

    /**
     * Besides returning the label, records IlluminanceSensorActivity as the device's page, so
     * calling it has a side effect.
     */
    @Override
    public int getDevTypeResId() {
        setMyClass(IlluminanceSensorActivity.class);
        return R.string.illumination_sensor;
    }

    @Override
    public int getDrawableResId() {
        return R.drawable.ic_environment_detector_online;
    }
}
