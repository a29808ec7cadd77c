/*
 * Exercises the strategy pop-up menu on a lamp page: each test opens a lamp with lamp(), picks an
 * entry with strategy(), fills in the screen and sends it, then checks the lamp's stored row.
 * Screens that read current values do so with the title's right button before anything is edited.
 * The lamp field carries the open lamp page from lamp() to strategy(), so lamp() must run first,
 * and each new call replaces it. Offline gateways, non-numeric firmware versions and controllers
 * without single-lamp strategies are covered as refusals.
 */
package com.lantevex.intelligent.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.fragment.LampFragment;
import com.lantevex.stubs.cloud.CityRows;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The strategy menu of a lamp page (V3 controllers): time, light sensor, switch rules, astronomical clock, sunrise/sunset offset. */
public class LampStrategyTest extends CityBase {

    /**
     * Holds the last page opened by lamp(); strategy() clicks that page's title and takes the next
     * activity from it.
     */
    private Activity lamp;

    private Activity lamp(String name) throws Exception {
        Activity lighting = openMenu("2");
        clickRow(page(lighting, LampFragment.class).getView().<ListView>findViewById(R.id.lv_device), name);
        lamp = next(lighting);
        // Waits for both the name and a settled page, so the readings are in place before the
        // title menu is used.
        waitFor("lamp loaded", () -> name.equals(text(lamp, R.id.tv_deviceName)) && settled(lamp));
        return lamp;
    }

    /** Title "strategy" -> the entry with this id in its pop-up menu. */
    private <T extends Activity> T strategy(int entry) throws Exception {
        lamp.findViewById(R.id.tv_right).performClick();
        // The entries sit in a PopupWindow rather than an activity, so the menu view comes from
        // Robolectric's latest pop-up window.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.findViewById(entry).performClick();
        return next(lamp);
    }

    private static void pickTime(View row, int hour, int minute) {
        row.performClick();
        TimePickerDialog picker = (TimePickerDialog) dialog();
        // updateTime sets the picker, and the positive button passes that time back to the screen.
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void timeStrategySendsTheTickedSlot() throws Exception {
        lamp("Main Rd lamp 1");
        Activity time = strategy(R.id.tv_time);
        // Only slot two is ticked, and the device stores it under the key "2".
        View two = time.findViewById(R.id.ll_strategy_two);
        ((CheckBox) two.findViewById(R.id.checkbox_strategy)).setChecked(true);
        pickTime(two.findViewById(R.id.rl_time_one), 18, 30);
        pickTime(two.findViewById(R.id.rl_time_two), 6, 5);
        ((RadioButton) two.findViewById(R.id.rb_action_one_dimming)).setChecked(true);
        SeekBar bar = two.findViewById(R.id.seekbar_action_one_dimming);
        // The progress that slide() ends on is read back from the bar rather than assumed for 0.6.
        slide(bar, 0.6f);
        time.findViewById(R.id.tv_send).performClick();
        waitFor("sent", time::isFinishing);
        JsonObject rule = device(4, "Main Rd lamp 1").getAsJsonObject("time_rules").getAsJsonObject("2");
        // Times are sent with a fixed date part and 30 seconds, with hour and minute unpadded:
        // 6:05 arrives as "6:5".
        assertEquals("2018-02-06T18:30:30", rule.get("time1").getAsString());
        assertEquals("bri", rule.get("attr1").getAsString());
        assertEquals(bar.getProgress(), rule.get("val1").getAsInt());
        assertEquals("2018-02-06T6:5:30", rule.get("time2").getAsString());
        // Action two was left untouched, so it sends on = 0, which switches the lamp off at 6:05.
        assertEquals("on", rule.get("attr2").getAsString());
        assertEquals(0, rule.get("val2").getAsInt());
        assertEquals(1, rule.get("enabled").getAsInt());
    }

    @Test
    public void lightSensorThresholdsReadAndSet() throws Exception {
        lamp("Main Rd lamp 1");
        Activity light = strategy(R.id.tv_light);
        light.findViewById(R.id.tv_right).performClick();
        // The read fills the three fields with the stored 30, 80 and 5; the send then replaces
        // them with 40, 90 and 7.
        waitFor("read", () -> "30".equals(text(light, R.id.et_on)));
        assertEquals("80", text(light, R.id.et_off));
        assertEquals("5", text(light, R.id.et_light_delay));
        ((EditText) light.findViewById(R.id.et_on)).setText("40");
        ((EditText) light.findViewById(R.id.et_off)).setText("90");
        ((EditText) light.findViewById(R.id.et_light_delay)).setText("7");
        light.findViewById(R.id.tv_send).performClick();
        waitFor("sent", light::isFinishing);
        JsonObject row = device(4, "Main Rd lamp 1");
        assertEquals(40, row.get("lux_onvalue").getAsInt());
        assertEquals(90, row.get("lux_offvalue").getAsInt());
        assertEquals(7, row.get("lux_delay").getAsInt());
    }

    @Test
    public void switchRulesReadAndSet() throws Exception {
        lamp("Main Rd lamp 1");
        Activity rules = strategy(R.id.tv_switch);
        rules.findViewById(R.id.tv_right).performClick();
        RadioButton timeOn = rules.findViewById(R.id.rb_time_on);
        // The read ticks the stored choices: time on, longitude off and light off.
        waitFor("read", timeOn::isChecked);
        assertTrue(((RadioButton) rules.findViewById(R.id.rb_longitude_off)).isChecked());
        assertTrue(((RadioButton) rules.findViewById(R.id.rb_light_off)).isChecked());
        ((RadioButton) rules.findViewById(R.id.rb_longitude_on)).setChecked(true);
        ((RadioButton) rules.findViewById(R.id.rb_light_on)).setChecked(true);
        rules.findViewById(R.id.tv_send).performClick();
        waitFor("sent", rules::isFinishing);
        JsonObject row = device(4, "Main Rd lamp 1");
        // rule_on stays 1 from the time-on choice that was read; the two newly ticked options set
        // rule_gps_on and lux_on to 1.
        assertEquals(1, row.get("rule_on").getAsInt());
        assertEquals(1, row.get("rule_gps_on").getAsInt());
        assertEquals(1, row.get("lux_on").getAsInt());
    }

    /** Degrees, minutes, seconds through the three-field dialog. */
    private static void dms(View row, String d, String m, String s) {
        // The dialog reuses its year, month and day fields for degrees, minutes and seconds.
        row.performClick();
        Dialog input = dialog();
        ((EditText) input.findViewById(R.id.et_year)).setText(d);
        ((EditText) input.findViewById(R.id.et_month)).setText(m);
        ((EditText) input.findViewById(R.id.et_day)).setText(s);
        input.findViewById(R.id.tv_sure).performClick();
    }

    @Test
    public void astronomicalClockReadsSetsAndReadsBackAWesternZone() throws Exception {
        lamp("Main Rd lamp 1");
        Activity lat = strategy(R.id.tv_lat);
        lat.findViewById(R.id.tv_right).performClick();
        waitFor("read", () -> "114°3′29″".equals(text(lat, R.id.tv_longitude_value)));
        assertEquals("22°32′35″", text(lat, R.id.tv_latitude_value));
        assertEquals(8, ((Spinner) lat.findViewById(R.id.spinner_timezone)).getSelectedItemPosition());
        dms(lat.findViewById(R.id.rl_longitude), "74", "0", "21");
        dms(lat.findViewById(R.id.rl_latitude), "40", "42", "46");
        // Checked without waiting, so the dialog updates the screen synchronously.
        assertEquals("74°0′21″", text(lat, R.id.tv_longitude_value));
        ((RadioButton) lat.findViewById(R.id.rb_west)).setChecked(true);
        ((Spinner) lat.findViewById(R.id.spinner_timezone)).setSelection(19); // UTC-5
        // Runs the main looper so the spinner's posted selection callback applies the new zone
        // before sending.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        lat.findViewById(R.id.tv_send).performClick();
        waitFor("sent", lat::isFinishing);
        JsonObject row = device(4, "Main Rd lamp 1");
        // 74°0′21″ is 74 + 21/3600 = 74.005833, made negative by the west choice; 40°42′46″ is 40
        // + 42/60 + 46/3600 = 40.712778.
        assertEquals(-74.005833, row.get("lon").getAsDouble(), 1e-6);
        assertEquals(40.712778, row.get("lat").getAsDouble(), 1e-6);
        assertEquals(-5, row.get("timezone").getAsInt());

        // Opening the screen again and reading shows that the west sign and the zone survive the
        // round trip: position 19 comes back with west ticked.
        Activity again = strategy(R.id.tv_lat);
        again.findViewById(R.id.tv_right).performClick();
        waitFor("read back", () -> text(again, R.id.tv_latitude_value).startsWith("40°42′"));
        assertEquals(19, ((Spinner) again.findViewById(R.id.spinner_timezone)).getSelectedItemPosition());
        assertTrue(((RadioButton) again.findViewById(R.id.rb_west)).isChecked());
    }

    @Test
    public void sunriseSunsetOffsetIsSentInOneCommandOrTwoByFirmware() throws Exception {
        // Firmware 11.8 takes both offsets in one command (op 2), 11.5 one command per offset (op 0 = negative).
        for (String name : new String[]{"Main Rd lamp 1", "Main Rd lamp 2"}) {
            lamp(name);
            Activity offset = strategy(R.id.tv_lat_offset);
            ((EditText) offset.findViewById(R.id.et_sunrise)).setText("-15");
            ((EditText) offset.findViewById(R.id.et_sunset)).setText("20");
            offset.findViewById(R.id.tv_send).performClick();
            waitFor("sent", offset::isFinishing);
            JsonObject row = device(4, name);
            assertEquals(name, -15, row.get("sunrise_offset").getAsInt());
            assertEquals(name, 20, row.get("sunset_offset").getAsInt());
        }
    }

    @Test
    public void offsetForALampWhoseVersionIsNotANumberIsReported() throws Exception {
        // Changes the stored version of lamp 1 to "V11.8"; its leading letter keeps it from
        // parsing as a number, so the send reports a parse error and the screen stays open.
        CityRows.set("lamps", "name", "Main Rd lamp 1", "version", "V11.8");
        lamp("Main Rd lamp 1");
        Activity offset = strategy(R.id.tv_lat_offset);
        ((EditText) offset.findViewById(R.id.et_sunrise)).setText("-15");
        ((EditText) offset.findViewById(R.id.et_sunset)).setText("20");
        offset.findViewById(R.id.tv_send).performClick();
        waitFor("reported", () -> "数据解析异常".equals(toast()));
        assertFalse(offset.isFinishing());
    }

    @Test
    public void strategiesAreOfferedForV3ControllersOnlyAndRefusedOffline() throws Exception {
        lamp("Loop-fed lamp (A8 loop 3)"); // controller type 12: a loop, no single-lamp strategies
        assertFalse(lamp.findViewById(R.id.tv_right).isShown());

        lamp("Bridge lamp (gateway offline)");
        // An offline gateway does not hide the menu; the refusal comes only when the settings are
        // sent.
        Activity light = strategy(R.id.tv_light);
        ((EditText) light.findViewById(R.id.et_on)).setText("10");
        ((EditText) light.findViewById(R.id.et_off)).setText("20");
        ((EditText) light.findViewById(R.id.et_light_delay)).setText("1");
        light.findViewById(R.id.tv_send).performClick();
        waitFor("refused", () -> toast().contains("780"));
        assertFalse(light.isFinishing());
        // The stored threshold keeps its earlier value of 30, so nothing reached the lamp.
        assertEquals(30, device(4, "Bridge lamp").get("lux_onvalue").getAsInt());
    }
}
