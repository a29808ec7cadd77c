/*
 * Checks the power-related device pages (socket, water and electric meters, breaker, industrial
 * controller) by reading what each shows, toggling its outputs, and polling until the display or
 * the endpoint value follows. New readings are injected with AppRunner.gateway.change; as the
 * tests use it, true makes the change reach the open page, while false alters the device only, so
 * the page sees it just when it queries. Row and switch views are read through adapter-built views
 * rather than on-screen ones.
 */
package com.lantevex.local.devicepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.widget.SwitchCompat;

import com.lantevex.intelligent.AppRunner;
import com.lantevex.local.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class PowerPagesTest extends DevicePages {

    static final String SOCKET = "0100124b000007000000", BREAKER = "0100124b000018000000",
            INDUSTRIAL = "0300124b000024000000", WATER = "0100124b000025000000", METER = "0100124b000026000000";

    @Test
    public void socketPageSwitchesThePowerAndShowsTheReadings() throws Exception {
        grid();
        OutletActivity socket = open(SOCKET);
        // The readings fill in after the page opens, so the voltage is awaited first and the other
        // two are then checked directly.
        assertTrue(until(() -> "220.5".equals(text(socket, R.id.tv_voltage_value))));
        assertEquals("0.35", text(socket, R.id.tv_current_value));
        assertEquals("12.345", text(socket, R.id.tv_energy_value));
        socket.findViewById(R.id.rl_power).performClick();
        assertTrue(until(() -> "电源已关闭".equals(text(socket, R.id.tv_state))));
        assertFalse(st(SOCKET, 1).get("on").getAsBoolean());
        AppRunner.gateway.change(SOCKET, 1, json("{\"volt\":23010,\"curr\":500}"), true); // the plug's next reading
        // volt 23010 must show as "230.1" and curr 500 as "0.5", so the page divides them by 100
        // and by 1000.
        assertTrue(until(() -> "230.1".equals(text(socket, R.id.tv_voltage_value))));
        assertEquals("0.5", text(socket, R.id.tv_current_value));
    }

    @Test
    public void meterPagesShowTheReadingsAndSwitchTheElectricMeter() throws Exception {
        grid();
        EnvironmentBoxActivity water = open(WATER);
        // Both meters share EnvironmentBoxActivity and list readings as "label value" rows under
        // ll_bottom; containsAll leaves row order and extra rows free.
        assertTrue(until(() -> rows(water.findViewById(R.id.ll_bottom)).containsAll(java.util.List.of("电压 3.6", "用水量 123.45"))));
        back();

        EnvironmentBoxActivity meter = open(METER);
        assertTrue(until(() -> rows(meter.findViewById(R.id.ll_bottom)).containsAll(java.util.List.of("电压 220.5", "电流 1.2"))));
        SwitchCompat power = meter.findViewById(R.id.switchCompat);
        // The meter opens switched on; unchecking the switch by itself must send the off command,
        // with no other control touched.
        assertTrue(power.isChecked());
        power.setChecked(false);
        assertTrue(until(() -> !st(METER, 1).get("on").getAsBoolean()));
    }

    @Test
    public void breakerPageSwitchesLinesAndReadsTheBreaker() throws Exception {
        grid();
        // The value changes before the page opens and without a report, so 230.2 can only appear
        // through the reply to the page's own query.
        AppRunner.gateway.change(BREAKER, 1, json("{\"APhaseVoltage\":230.2}"), false); // read only when polled
        MandunDeviceActivity breaker = open(BREAKER);
        assertTrue("the reply to the page's query", until(() -> "230.2".equals(text(breaker, R.id.tv_A_voltage))));
        ListView lines = breaker.findViewById(R.id.lv_device);
        // Three lines fill rows 0 to 2 for endpoints 1 to 3; checking row 1 must switch endpoint 2
        // on.
        assertEquals(3, lines.getAdapter().getCount());
        line(lines, 1).setChecked(true);
        assertTrue(until(() -> st(BREAKER, 2).get("CircuitBreakerReclosingState").getAsBoolean()));
        // Close all must uncheck every row and leave endpoint 3 off.
        breaker.findViewById(R.id.tv_close_all).performClick();
        assertTrue(until(() -> !line(lines, 0).isChecked() && !line(lines, 1).isChecked() && !line(lines, 2).isChecked()));
        assertFalse(st(BREAKER, 3).get("CircuitBreakerReclosingState").getAsBoolean());

        // Endpoint 3 turns on without a report, so the page still shows it off until the
        // read-state dialog is confirmed with slave address 1; that must close the dialog and
        // bring row 2 to checked.
        AppRunner.gateway.change(BREAKER, 3, json("{\"CircuitBreakerReclosingState\":true}"), false); // switched by hand
        breaker.findViewById(R.id.rl_read_state).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_name)).setText("1");
        dialog.findViewById(R.id.tv_sure).performClick();
        assertFalse(dialog.isShowing());
        assertTrue("read by slave address", until(() -> line(lines, 2).isChecked()));
    }

    @Test
    public void industrialControllerPageSwitchesTheOutput() throws Exception {
        grid();
        IndustrialActivity page = open(INDUSTRIAL);
        // The controller page opens with its output shown on; one click must show the off drawable
        // and leave endpoint 1 off.
        assertTrue(until(() -> background(page.findViewById(R.id.rl_switch)) == R.drawable.rl_smart_switch_selected));
        page.findViewById(R.id.rl_switch).performClick();
        assertTrue(until(() -> background(page.findViewById(R.id.rl_switch)) == R.drawable.rl_smart_switch_normal));
        assertFalse(st(INDUSTRIAL, 1).get("on").getAsBoolean());
    }

    /**
     * Asks the adapter for row i with no view to reuse, so a check read here reflects what the
     * adapter holds at that moment.
     */
    private static SwitchCompat line(ListView lines, int i) {
        return lines.getAdapter().getView(i, null, lines).findViewById(R.id.switch_kgmb);
    }
}
