/*
 * Opens each sensor page, checks the text it shows for the device's current state, then injects a
 * new report with AppRunner.gateway.change and waits until the page shows it. Two-probe devices
 * keep each probe on its own endpoint, and the box page lists every probe's rows in one layout.
 */
package com.lantevex.local.devicepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lantevex.intelligent.AppRunner;
import com.lantevex.local.R;

import org.junit.Test;

public class SensorPagesTest extends DevicePages {

    static final String MOTION = "0100124b000010000000", DOOR = "0100124b000011000000", AIR = "0100124b000012000000",
            THERMO = "0100124b000013000000", LUX = "0100124b000014000000", BOX = "0100124b000015000000";

    @Test
    public void intruderSensorPagesShowWhatTheSensorReports() throws Exception {
        grid();
        SensorActivity motion = open(MOTION);
        // The motion sensor opens in the normal state; zsta 5 must show both the trigger alarm and
        // the tamper alarm in one text.
        assertTrue(until(() -> "正常".equals(text(motion, R.id.tv_magnetic_alarm_type))));
        AppRunner.gateway.change(MOTION, 1, json("{\"zsta\":5}"), true); // someone walks by; the cover is off
        assertTrue(until(() -> "触发报警防拆报警".equals(text(motion, R.id.tv_magnetic_alarm_type))));
        back();

        MagneticActivity door = open(DOOR);
        // The battery level is asserted without until, so it must already be on screen when the
        // page opens.
        assertEquals("电量:95%", text(door, R.id.tv_electricity_value));
        AppRunner.gateway.change(DOOR, 1, json("{\"on\":true}"), true);
        assertTrue(until(() -> "门开启".equals(text(door, R.id.tv_magnetic_alarm_type))));
        AppRunner.gateway.change(DOOR, 1, json("{\"on\":false}"), true);
        assertTrue(until(() -> "门闭合".equals(text(door, R.id.tv_magnetic_alarm_type))));
    }

    @Test
    public void environmentPagesShowTheReadings() throws Exception {
        grid();
        HumiditySensorActivity thermo = open(THERMO);
        // mtemp 2655 must show as "26": divided by 100 with the fraction dropped, not rounded
        // (26.55 would round to 27); mhumi 6100 shows as 61%.
        assertEquals("24", text(thermo, R.id.tv_temperature_value));
        assertEquals("湿度52%", text(thermo, R.id.tv_humidity_value));
        AppRunner.gateway.change(THERMO, 1, json("{\"mtemp\":2655,\"mhumi\":6100}"), true);
        assertTrue(until(() -> "26".equals(text(thermo, R.id.tv_temperature_value))
                && "湿度61%".equals(text(thermo, R.id.tv_humidity_value))));
        back();

        IlluminanceSensorActivity lux = open(LUX);
        // The light level is shown with one decimal: mlux 875 becomes "875.0".
        assertEquals("320.0", text(lux, R.id.tv_temperature_value));
        AppRunner.gateway.change(LUX, 1, json("{\"mlux\":875}"), true);
        assertTrue(until(() -> "875.0".equals(text(lux, R.id.tv_temperature_value))));
        back();

        EnvironmentBoxActivity air = open(AIR);
        // PM2.5 is awaited, then the temperature row is checked at once, as the rows are filled
        // together.
        assertTrue(until(() -> rows(air.findViewById(R.id.ll_bottom)).contains("PM2.5 35")));
        assertTrue(rows(air.findViewById(R.id.ll_bottom)).contains("温度 23.5"));
        AppRunner.gateway.change(AIR, 1, json("{\"pm25\":80}"), true);
        assertTrue(until(() -> rows(air.findViewById(R.id.ll_bottom)).contains("PM2.5 80")));
        back();

        EnvironmentBoxActivity box = open(BOX); // two probes, one row pair each
        // Both probes are listed in endpoint order, temperature then humidity each; a report on
        // endpoint 2 must change only the third row, mtemp 2050 becoming 20.5.
        assertTrue(until(() -> rows(box.findViewById(R.id.ll_bottom)).toString().equals("[温度 22.8, 湿度 60%, 温度 21.9, 湿度 62%]")));
        AppRunner.gateway.change(BOX, 2, json("{\"mtemp\":2050}"), true); // probe 2 reports
        assertTrue(until(() -> rows(box.findViewById(R.id.ll_bottom)).toString().equals("[温度 22.8, 湿度 60%, 温度 20.5, 湿度 62%]")));
    }
}
