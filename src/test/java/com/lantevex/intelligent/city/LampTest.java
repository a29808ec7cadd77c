/*
 * Drives the lighting menu's lamp page and a single lamp's screen, checking both what the screen
 * shows and what the lamp rows hold afterwards. lamps() opens the page and sets lighting, which
 * the search and add tests use as the parent for next(); lamp() opens a row and waits for its
 * readings. The paging test creates lamps through the API the way the add-lamp screen would, so
 * the search list has to load a second page to reach the last one.
 */
package com.lantevex.intelligent.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;

import com.google.gson.JsonObject;
import com.lantevex.http.util.CommonConstants;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.fragment.LampFragment;

import org.junit.Test;

/** Lighting menu, lamp page: the list, search, one lamp's controls and rename, and adding a lamp. */
public class LampTest extends CityBase {

    /**
     * Set by lamps() and used as the parent activity for next() once lamps() has run.
     */
    private Activity lighting;

    private ListView lamps() throws Exception {
        lighting = openMenu("2");
        return page(lighting, LampFragment.class).getView().findViewById(R.id.lv_device);
    }

    /** Opens the lamp from the list and waits for its readings. */
    private Activity lamp(String name) throws Exception {
        clickRow(lamps(), name);
        Activity lamp = next(lighting);
        waitFor("lamp loaded", () -> name.equals(text(lamp, R.id.tv_deviceName)) && settled(lamp));
        return lamp;
    }

    @Test
    public void listOpensALampWithItsReadings() throws Exception {
        Activity lamp = lamp("Main Rd lamp 1");
        assertEquals("3001000000000001", text(lamp, R.id.tv_addr_value));
        assertEquals("在线", text(lamp, R.id.tv_device_state));
        assertEquals("96.00", text(lamp, R.id.tv_active_power_value)); // 120 W at 80 %
        assertEquals("80%", text(lamp, R.id.tv_bri_value));
    }

    @Test
    public void switchTurnsTheLampOffAndOn() throws Exception {
        Activity lamp = lamp("Main Rd lamp 1");
        lamp.findViewById(R.id.light_switch_image).performClick();
        // Power drops to 0.00 while the lamp is off and returns to 96.00 when it is switched back
        // on, with the same click toggling both ways.
        waitFor("lamp off", () -> "0.00".equals(text(lamp, R.id.tv_active_power_value)));
        assertEquals(0, device(4, "Main Rd lamp 1").get("on").getAsInt());
        lamp.findViewById(R.id.light_switch_image).performClick();
        waitFor("lamp on", () -> "96.00".equals(text(lamp, R.id.tv_active_power_value)));
    }

    @Test
    public void sliderDimsTheLamp() throws Exception {
        Activity lamp = lamp("Main Rd lamp 2");
        SeekBar bar = lamp.findViewById(R.id.light_brightness_seekbar);
        slide(bar, 0.25f);
        int set = bar.getProgress();
        // slide() need not land exactly on 25, so only a range around it is checked; the exact
        // progress is then compared with the stored brightness.
        assertTrue("slider at " + set, set > 15 && set < 35);
        waitFor("dimmed", () -> device(4, "Main Rd lamp 2").get("bri").getAsInt() == set);
        // The percentage must match and the power must be shown again, not "--", before the lamp
        // counts as redrawn.
        waitFor("shown", () -> (set + "%").equals(text(lamp, R.id.tv_bri_value)) && !"--".equals(text(lamp, R.id.tv_active_power_value)));
        assertEquals(1, device(4, "Main Rd lamp 2").get("on").getAsInt());
    }

    @Test
    public void renameShowsTheNewName() throws Exception {
        Activity lamp = lamp("Main Rd lamp 1");
        lamp.findViewById(R.id.tv_deviceName).performClick();
        // The rename screen returns its result to the lamp page, which then shows the new name.
        forResult(lamp, input -> {
            ((EditText) input.findViewById(R.id.et_name_input)).setText("Main Rd lamp one");
            input.findViewById(R.id.tv_right).performClick();
        });
        waitFor("renamed", () -> "Main Rd lamp one".equals(text(lamp, R.id.tv_deviceName)));
    }

    @Test
    public void searchFindsBothPortsOfATwoPortLamp() throws Exception {
        ListView list = lamps();
        page(lighting, LampFragment.class).getView().findViewById(R.id.rl_first).performClick();
        Activity search = next(lighting);
        ((EditText) search.findViewById(R.id.et_search)).setText("Park");
        search.findViewById(R.id.tv_search).performClick();
        ListView found = search.findViewById(R.id.lv_lamp);
        // The two ports of the Park lamp are separate lamp rows, so one search gives two.
        waitFor("two rows", () -> found.getAdapter().getCount() == 2);
        clickRow(found, "Park two-port lamp (port 2)");
        Activity lamp = next(search);
        waitFor("port 2 loaded", () -> "Park two-port lamp (port 2)".equals(text(lamp, R.id.tv_deviceName)));
        assertEquals("40%", text(lamp, R.id.tv_bri_value));
    }

    @Test
    public void searchLoadsTheLampsPastTheFirstPage() throws Exception {
        lamps();
        // One page of rows; the loop creates limit + 1 lamps so that exactly one of them lands on
        // a second page.
        int page = CommonConstants.limit;
        for (int i = 1; i <= page + 1; i++) { // another client adds controllers and their lamps, as the add-lamp screen does
            // A 16-character address made from a fixed prefix and the 8-digit index: i = 1 gives
            // 3009000000000001.
            String addr = String.format("30090000%08d", i);
            // Creates the type 3 controller under gateway gw-a8-02; its returned uid links the
            // type 4 lamp created next to it through lamp_ctrl_id.
            String uid = post("commons/v1_1/create", "{\"platform\":1,\"type\":3,\"addr\":\"" + addr
                    + "\",\"property\":{\"type\":23,\"gateway_id\":\"gw-a8-02\"}}").getAsJsonObject().get("uid").getAsString();
            post("commons/v1_1/create", "{\"platform\":1,\"type\":4,\"addr\":\"" + addr + "\",\"property\":{\"gateway_id\":\"gw-a8-02\","
                    + "\"lamp_ctrl_id\":\"" + uid + "\",\"port_id\":1,\"name\":\"Quay lamp " + i + "\"}}");
        }
        page(lighting, LampFragment.class).getView().findViewById(R.id.rl_first).performClick();
        Activity search = next(lighting);
        ((EditText) search.findViewById(R.id.et_search)).setText("Quay");
        search.findViewById(R.id.tv_search).performClick();
        ListView found = search.findViewById(R.id.lv_lamp);
        // The list must also be settled, not just at the right count, so the pull-up below does
        // not start while the first page is still loading.
        waitFor("first page", () -> found.getAdapter().getCount() == page && settled(search));
        pullUp(found);
        // With limit rows per page, the first load stops at limit, and the pull-up adds the one
        // remaining lamp, which is the last one created.
        waitFor("second page", () -> found.getAdapter().getCount() == page + 1);
        clickRow(found, "Quay lamp " + (page + 1));
        Activity lamp = next(search);
        waitFor("lamp loaded", () -> ("Quay lamp " + (page + 1)).equals(text(lamp, R.id.tv_deviceName)));
    }

    @Test
    public void searchThatFindsNothingEmptiesTheList() throws Exception {
        lamps();
        page(lighting, LampFragment.class).getView().findViewById(R.id.rl_first).performClick();
        Activity search = next(lighting);
        ListView found = search.findViewById(R.id.lv_lamp);
        ((EditText) search.findViewById(R.id.et_search)).setText("main rd");
        search.findViewById(R.id.tv_search).performClick();
        // The lowercase "main rd" still finds both Main Rd lamps, so the match ignores case.
        waitFor("two lamps", () -> found.getAdapter().getCount() == 2 && settled(search));
        ((EditText) search.findViewById(R.id.et_search)).setText("no such lamp");
        search.findViewById(R.id.tv_search).performClick();
        waitFor("nothing found", () -> "未检索到设备信息".equals(toast()) && settled(search));
        // The two earlier rows are cleared rather than kept when the second search finds nothing.
        assertEquals(0, found.getAdapter().getCount());
    }

    @Test
    public void addLampCreatesAControllerAndItsLamp() throws Exception {
        lamps();
        page(lighting, LampFragment.class).getView().findViewById(R.id.rl_second).performClick();
        Activity add = next(lighting);
        add.findViewById(R.id.tv_scan).performClick();
        forResult(add, scan -> {
            ((EditText) scan.findViewById(R.id.et_code)).setText("23-3001000000000009");
            scan.findViewById(R.id.tv_sure).performClick();
        });
        assertEquals("3001000000000009", text(add, R.id.lamp_address));
        add.findViewById(R.id.rl_zigbee_gateway).performClick();
        // The gateway is picked by its name, while the stored row holds that gateway's address.
        forResult(add, pick -> clickRow(pick.findViewById(R.id.lv_loops), "A8 ZigBee gateway 2"));
        assertEquals("A8 ZigBee gateway 2", text(add, R.id.tv_gateway_addr_value));
        add.findViewById(R.id.tv_right).performClick();
        Dialog name = dialog();
        ((EditText) name.findViewById(R.id.et_name)).setText("Harbour lamp");
        name.findViewById(R.id.tv_sure).performClick();
        waitFor("added", add::isFinishing);
        assertEquals("添加灯具成功", toast());
        JsonObject row = device(4, "Harbour lamp");
        assertEquals("0x3001000000000009", row.get("addr").getAsString()); // AddLampControlBean.getAddr adds "0x"
        assertEquals("00124b0001a1b202", row.get("gateway_addr").getAsString());
        assertEquals(23, row.get("lamp_ctrl_type").getAsInt());
    }

    @Test
    public void offlineLampIsNotSent() throws Exception {
        Activity lamp = lamp("Bridge lamp (gateway offline)");
        assertEquals("离线", text(lamp, R.id.tv_device_state));
        lamp.findViewById(R.id.light_switch_image).performClick();
        // Asserted without waiting: the offline toast appears at once and the stored lamp stays
        // off.
        assertEquals("离线", toast());
        assertEquals(0, device(4, "Bridge lamp").get("on").getAsInt());
    }
}
