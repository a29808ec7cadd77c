/*
 * Drives the lighting menu's group page through its UI and then checks the lamp and loop states
 * stored afterwards. Each test opens the page through groups(), which also stores the lighting
 * activity that group() and the search test use as the parent for next(). Gateway groups,
 * lamp-list groups and loop groups are covered, and an offline gateway's refusal shows up as a
 * toast containing 780.
 */
package com.lantevex.intelligent.city;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;

import com.lantevex.intelligent.R;
import com.lantevex.intelligent.fragment.GroupFragment;

import org.junit.Test;

/** Lighting menu, group page (the dashboard's "group" entry): list, search, gateway and lamp-list groups, loop groups. */
public class CityGroupTest extends CityBase {

    /**
     * Set again by every groups() call; group() and searchFindsAGroupByName read it only after
     * groups() has run, so next() looks at the activity just opened.
     */
    private Activity lighting;

    private ListView groups() throws Exception {
        lighting = openMenu("group");
        return page(lighting, GroupFragment.class).getView().findViewById(R.id.lv_device);
    }

    private Activity group(String name) throws Exception {
        clickRow(groups(), name);
        return next(lighting);
    }

    @Test
    public void gatewayGroupSwitchesAndDimsItsLamps() throws Exception {
        Activity group = group("A8 gateway group 1");
        assertEquals("A8 gateway group 1", text(group, R.id.tv_title));
        // The group has four members, yet the switch toast counts one success, and both ports of
        // the two-port lamp are checked as off.
        assertEquals("4", text(group, R.id.tv_lamp_number));
        group.findViewById(R.id.light_switch_off).performClick();
        // Matched exactly, so the order of the counts in the text matters; the loop-group toast
        // lists them in a different order.
        waitFor("switched off", () -> toast().equals("1个成功;0个离线;0个超时"));
        assertEquals(0, device(4, "Main Rd lamp 1").get("on").getAsInt());
        assertEquals(0, device(4, "Park two-port lamp (port 1)").get("on").getAsInt());
        SeekBar bar = group.findViewById(R.id.light_brightness_seekbar);
        slide(bar, 0.5f);
        // Polls until the stored brightness equals whatever progress slide() produced, so the test
        // does not depend on the exact value for 0.5.
        waitFor("dimmed", () -> device(4, "Main Rd lamp 2").get("bri").getAsInt() == bar.getProgress());
        assertEquals(bar.getProgress(), device(4, "Park two-port lamp (port 2)").get("bri").getAsInt());
    }

    @Test
    public void lampListGroupReportsAnOfflineMemberAsAFailure() throws Exception {
        // One command per lamp; the bridge lamp's gateway is offline, so the whole reply is shown as that failure.
        Activity group = group("Main road lamps");
        group.findViewById(R.id.light_switch_on).performClick();
        waitFor("refused", () -> toast().contains("780"));
        // The reachable member is still switched on even though the reply is shown as a failure;
        // only the bridge lamp stays off.
        assertEquals(1, device(4, "NB lamp by the school").get("on").getAsInt());
        assertEquals(0, device(4, "Bridge lamp").get("on").getAsInt());
    }

    @Test
    public void memberOpensItsLampPage() throws Exception {
        Activity group = group("Main road lamps");
        clickRow(group.findViewById(R.id.lv_lamp), "NB lamp by the school");
        Activity lamp = next(group);
        waitFor("lamp loaded", () -> "NB lamp by the school".equals(text(lamp, R.id.tv_deviceName)));
    }

    @Test
    public void searchFindsAGroupByName() throws Exception {
        // Called only to open the page and set lighting for the clicks below.
        groups();
        page(lighting, GroupFragment.class).getView().findViewById(R.id.rl_first).performClick();
        Activity search = next(lighting);
        ((EditText) search.findViewById(R.id.et_search)).setText("south");
        search.findViewById(R.id.tv_search).performClick();
        ListView found = search.findViewById(R.id.lv_lamp);
        // Only one group name matches "south", so the adapter holds a single row.
        waitFor("one row", () -> found.getAdapter().getCount() == 1);
        clickRow(found, "Loop group south");
        assertEquals(GroupForGatewayActivity.class, next(search).getClass());
    }

    @Test
    public void loopGroupSwitchesEveryTickedLoopOfEachGateway() throws Exception {
        Activity group = group("Loop group south");
        ((CheckBox) group.findViewById(R.id.checkbox_loop_two)).setChecked(true);
        ((CheckBox) group.findViewById(R.id.checkbox_loop_five)).setChecked(true);
        group.findViewById(R.id.tv_open).performClick();
        // Eight-loop M26: loops 2 and 5; four-loop K60: loop 2 (it has no loop 5).
        waitFor("opened", () -> toast().equals("3个成功;0个超时;0个离线"));
        assertEquals(1, section("M26A00000005", 2));
        assertEquals(1, section("M26A00000005", 5));
        // Loop 3 was not ticked, so it stays off, which shows that only ticked loops are sent.
        assertEquals(0, section("M26A00000005", 3));
        assertEquals(1, section("K60A00000001", 2));
    }

    @Test
    public void loopGroupNeedsATickedLoopAndReportsAnOfflineGateway() throws Exception {
        Activity group = group("Loop group north");
        group.findViewById(R.id.tv_close).performClick();
        // Checked without waitFor: the no-loop toast appears at once, before any loop is ticked.
        assertEquals("请选择回路", toast());
        ((CheckBox) group.findViewById(R.id.checkbox_loop_one)).setChecked(true);
        group.findViewById(R.id.tv_close).performClick();
        waitFor("refused", () -> toast().contains("780"));
    }
}
