/*
 * Drives the lighting menu's loop page through its screens and checks each action against the
 * server's device rows with the inherited helpers (openMenu, tab, next, waitFor, section, device,
 * toast). Most tests reach a loop-control screen through gateway(), which opens the menu again and
 * so resets lighting for that test. Each test clicks views and then polls with waitFor until a
 * per-loop section value, a lamp row, a toast or the screen shows the change. Where a test edits
 * rows with CityRows, it does so before opening the page, because the lists load their rows when
 * the page opens.
 */
package com.lantevex.intelligent.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;

import androidx.appcompat.widget.SwitchCompat;

import com.lantevex.http.util.CommonConstants;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.fragment.LoopFragment;
import com.lantevex.stubs.cloud.CityRows;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Lighting menu, loop page: loop controllers and meters, their loops, broadcast, clock, search, several at once. */
public class LoopTest extends CityBase {

    /**
     * The menu activity from the latest loops() call; next(lighting) reads the screen it started,
     * so loops() must run before any call that passes lighting.
     */
    private Activity lighting;

    /** The loop page, reached by its tab. */
    private View loops() throws Exception {
        lighting = openMenu("2");
        return tab(lighting, 2, LoopFragment.class);
    }

    private Activity gateway(String name) throws Exception {
        // Picks the controller by its shown name in the page's device list; gateway() is only as
        // good as that name being present.
        clickRow(loops().findViewById(R.id.lv_device), name);
        Activity loop = next(lighting);
        // The type label must be non-empty and differ from the literal "type", and the screen must
        // be settled, so the assertions that follow see loaded details and not the initial layout.
        waitFor("gateway loaded", () -> text(loop, R.id.tv_type).length() > 0 && !"type".equals(text(loop, R.id.tv_type)) && settled(loop));
        return loop;
    }

    /** The user flips the switch of one loop in the grid. */
    private static void flip(Activity loop, int index) {
        // Builds a fresh row from the adapter instead of reading the grid's child views, so the
        // index need not be laid out on screen.
        GridView grid = loop.findViewById(R.id.gv_loop);
        View row = grid.getAdapter().getView(index, null, grid);
        ((SwitchCompat) row.findViewById(R.id.switchCompat)).toggle();
    }

    @Test
    public void loopSwitchFollowsTheController() throws Exception {
        Activity loop = gateway("A8 ZigBee gateway 2");
        assertEquals("在线", text(loop, R.id.tv_device_state));
        // This gateway's grid is expected to hold eight loops.
        assertEquals(8, ((GridView) loop.findViewById(R.id.gv_loop)).getAdapter().getCount());
        // Grid positions are zero-based while section() numbers loops from 1, so index 3 is loop
        // 4.
        flip(loop, 3);
        waitFor("loop 4 on", () -> section("A8A000000002", 4) == 1);
        waitFor("shown", () -> {
            GridView grid = loop.findViewById(R.id.gv_loop);
            // A fresh row is built again so its checked state comes from the adapter's current
            // data, not from the view that was toggled.
            return ((SwitchCompat) grid.getAdapter().getView(3, null, grid).findViewById(R.id.switchCompat)).isChecked();
        });
    }

    @Test
    public void smartOpenSwitchesEveryLoop() throws Exception {
        Activity loop = gateway("M26 eight-loop controller 5");
        loop.findViewById(R.id.tv_smart_open).performClick();
        // Loops 1 to 8 inclusive; each loop gets its own wait, so a failure names the loop that
        // stayed off.
        for (int i = 1; i <= 8; i++) {
            // Copied into an effectively final local so the lambda can capture it.
            int id = i;
            waitFor("loop " + id, () -> section("M26A00000005", id) == 1);
        }
    }

    @Test
    public void broadcastSwitchesAndDimsTheLampsOfTheChosenPorts() throws Exception {
        Activity loop = gateway("A8 ZigBee gateway 2");
        // With no port ticked, the close command is refused with a prompt toast before anything is
        // sent.
        loop.findViewById(R.id.tv_close_light).performClick();
        assertEquals("请选择回路号", toast()); // two-port gateway: a port must be chosen
        ((CheckBox) loop.findViewById(R.id.checkbox_port2)).setChecked(true);
        loop.findViewById(R.id.tv_open_light).performClick();
        // Only the port 2 lamp is expected on; the next line checks that the port 1 lamp kept on =
        // 0.
        waitFor("port 2 on", () -> device(4, "Park two-port lamp (port 2)").get("on").getAsInt() == 1);
        assertEquals(0, device(4, "Main Rd lamp 2").get("on").getAsInt()); // port 1 untouched
        ((CheckBox) loop.findViewById(R.id.checkbox_port1)).setChecked(true);
        SeekBar bar = loop.findViewById(R.id.seekbar_bri);
        // Slides the bar to 30% of its range; the checks compare with bar.getProgress(), so the
        // bar's maximum does not matter.
        slide(bar, 0.3f);
        waitFor("dimmed", () -> device(4, "Main Rd lamp 2").get("bri").getAsInt() == bar.getProgress());
        assertEquals(bar.getProgress(), device(4, "Park two-port lamp (port 2)").get("bri").getAsInt());
    }

    @Test
    public void versionOneMeterAsksForAPortItHasNoBoxFor() throws Exception {
        // The version is set before the screen opens, since the screen reads the row when it
        // loads.
        CityRows.set("gateways", "name", "Three-phase meter 4", "ver", "1"); // a meter on the two-port gateways' version
        Activity loop = gateway("Three-phase meter 4");
        loop.findViewById(R.id.tv_close_light).performClick();
        assertEquals("请选择回路号", toast());
        // Clears earlier toasts, so the second assertion can only pass on a new toast from the
        // slider.
        ShadowToast.reset();
        slide(loop.findViewById(R.id.seekbar_bri), 0.3f);
        assertEquals("请选择回路号", toast());
        assertFalse(loop.isFinishing());
    }

    @Test
    public void timeCalibrationSetsTheGatewayClock() throws Exception {
        Activity loop = gateway("K60 loop controller 1");
        loop.findViewById(R.id.tv_time_calibration).performClick();
        waitFor("calibrated", () -> "命令发送成功".equals(toast()));
        // Checks only that local_time was written, not its value.
        assertTrue(device(1, "K60A00000001").has("local_time"));
    }

    @Test
    public void offlineControllerRefusesLoopControl() throws Exception {
        Activity loop = gateway("M26 gateway 3 (offline)");
        assertEquals("离线", text(loop, R.id.tv_device_state));
        flip(loop, 0);
        waitFor("refused", () -> toast().contains("780"));
        // Loop 1 (grid index 0) is still off after the refused switch.
        assertEquals(0, section("M26A00000003", 1));
    }

    @Test
    public void searchPagesThroughTheMatchingGateways() throws Exception {
        // Page size the app requests. Example with limit 10: the first page holds 10 rows, and
        // after pull-up the list holds 16, with Three-phase meter 6 last at index 15.
        int page = CommonConstants.limit;
        CityRows.addCopies("gateways", "name", "K60 loop controller 1", page, "uid", "addr", "mac", "register_pkg", "name"); // puts the other five on page 2
        // Opens the search screen from the page's first header item.
        loops().findViewById(R.id.rl_first).performClick();
        Activity search = next(lighting);
        ((EditText) search.findViewById(R.id.et_search)).setText("00124b");
        search.findViewById(R.id.tv_search).performClick();
        ListView found = search.findViewById(R.id.lv_lamp);
        waitFor("first page", () -> found.getAdapter().getCount() == page && settled(search));
        pullUp(found);
        waitFor("second page", () -> found.getAdapter().getCount() == page + 6 && row(found, "Three-phase meter 6") == page + 5);
        clickRow(found, "A8 ZigBee gateway 2");
        // A found gateway opens the same loop-control screen that the device list opens.
        assertEquals(LoopControlActivity.class, next(search).getClass());
    }

    @Test
    public void severalMetersSwitchTheChosenLoops() throws Exception {
        View page = loops();
        // The device list must have rows before the several-at-once screen is opened from it.
        waitFor("list", () -> ((ListView) page.findViewById(R.id.lv_device)).getAdapter().getCount() > 0);
        page.findViewById(R.id.rl_second).performClick();
        Activity many = next(lighting);
        AdapterView<?> gateways = many.findViewById(R.id.lv_gateway);
        AdapterView<?> loopGrid = many.findViewById(R.id.mgv_loops);
        // Exactly two meters are listed on this screen.
        waitFor("meters", () -> gateways.getAdapter().getCount() == 2);
        many.findViewById(R.id.tv_open).performClick();
        // Opening with no loop chosen is refused with a prompt toast.
        assertEquals("请选择回路", toast());
        for (int i : new int[]{2, 3}) {
            loopGrid.performItemClick(null, i, i);
        }
        // Both meters are ticked by their list positions 0 and 1.
        gateways.performItemClick(null, 0, 0);
        gateways.performItemClick(null, 1, 1);
        many.findViewById(R.id.tv_open).performClick();
        // Each meter gets its own wait, so a failure names the meter that did not switch.
        for (String meter : new String[]{"MTR000000004", "MTR000000006"}) {
            waitFor(meter, () -> section(meter, 3) == 1 && section(meter, 4) == 1);
        }
        assertEquals(0, section("MTR000000006", 2));
    }
}
