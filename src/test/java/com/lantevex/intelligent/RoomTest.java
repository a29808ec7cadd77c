/*
 * Robolectric tests of rooms as the demo account: the room tab, adding a room from the home menu,
 * renaming and swapping devices, deleting, opening a room's device, and refusing an unchanged or
 * duplicate name. Each test logs in again through tab. UI state is read through page (the showing
 * ViewPager page) and tabs (the TabLayout titles), while room and members ask the cloud directly
 * to confirm what the server stored. editShowingRoom and rename drive sub-screens, and rename
 * hands the name screen's result back with ForResult.back so the caller sees the new name.
 */
package com.lantevex.intelligent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lantevex.intelligent.adapter.RoomAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Rooms: the room tab, adding, editing and deleting a room, a room's device. */
public class RoomTest extends SmartHomeBase {

    /** The page of the room tab that is showing. */
    private static View page(Activity main) {
        ViewPager pager = main.findViewById(R.id.viewpager);
        // The adapter, a page count above zero, and the current fragment's view can each be
        // missing while rooms load, so all three are required before the view is returned.
        waitFor("no rooms", () -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0
                && ((RoomAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView() != null);
        return ((RoomAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    private static List<String> tabs(Activity main) {
        TabLayout tabs = main.findViewById(R.id.tablayout);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // String.valueOf turns a tab without text into "null" rather than throwing, so such a
            // tab simply fails the list comparison.
            out.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return out;
    }

    /** The room with this name as the stand-in keeps it, or null. */
    private static JsonObject room(String name) throws Exception {
        // Reads every room with Type 0 and an empty Name filter and returns the first whose name
        // matches exactly, or null when none does, which the delete test relies on.
        for (JsonElement r : cloud("room/v1_0/read", json("{Type:0,Name:''}")).getAsJsonObject().getAsJsonArray("rows")) {
            if (name.equals(r.getAsJsonObject().get("name").getAsString())) {
                return r.getAsJsonObject();
            }
        }
        return null;
    }

    private static String members(JsonObject room) {
        List<String> ids = new ArrayList<>();
        for (JsonElement d : room.getAsJsonArray("devs")) {
            // Keeps each device id from its thirteenth character on, in stored order; for example
            // 00158d0000000101 gives 0101.
            ids.add(d.getAsJsonObject().get("id").getAsString().substring(12));
        }
        return String.join(",", ids);
    }

    /** Opens the edit screen of the showing room and waits until the room's members are ticked. */
    private static Activity editShowingRoom(Activity main, int members) throws Exception {
        page(main).findViewById(R.id.tv_edit).performClick();
        Activity edit = next(main);
        // The add button's label carries the ticked count, so it reading 添加(3) for three members
        // shows that the room's devices have loaded and been ticked.
        waitFor("members not loaded", () -> text(edit.getWindow().getDecorView(), R.id.tv_add).equals("添加(" + members + ")"));
        return edit;
    }

    private static void rename(Activity screen, String name) throws Exception {
        screen.findViewById(R.id.rl_name_edit).performClick();
        // The name screen is started for a result; back waits for it to finish and delivers its
        // result, without which the add or edit screen would keep its old name.
        ForResult<Activity> input = nextForResult(screen);
        ((EditText) input.screen.findViewById(R.id.et_name_input)).setText(name);
        input.screen.findViewById(R.id.tv_right).performClick();
        input.back();
    }

    @Test
    public void roomTabShowsEachRoomWithItsDevices() throws Exception {
        Activity main = tab(R.id.ll_room);
        waitFor("room tabs", () -> tabs(main).equals(List.of("客厅", "卧室")));
        AdapterView<?> grid = page(main).findViewById(R.id.gv_devices);
        waitFor("devices of 客厅", () -> grid.getCount() == 3);
        View light = rowView(grid, "客厅灯");
        assertEquals("灯控器", text(light, R.id.tv_device_type));
        assertEquals("在线", text(light, R.id.tv_device_state));
        assertNotNull(((ImageView) light.findViewById(R.id.iv_logo)).getDrawable());
        assertEquals("空调面板", text(rowView(grid, "空调"), R.id.tv_device_type));
    }

    @Test
    public void addRoomWithTwoDevicesFromTheHomeMenu() throws Exception {
        Activity main = tab(R.id.ll_homepage);
        main.findViewById(R.id.tv_homepage_edit).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_add_auto).performClick();
        Activity gateways = next(main);
        clickRow(gateways.findViewById(R.id.lv_loops), "客厅网关");
        Activity add = next(gateways);
        clickRow(add.findViewById(R.id.lv_device), "彩色灯带");
        clickRow(add.findViewById(R.id.lv_device), "书房色温灯");
        // Two taps on unticked rows give a count of 2, showing that clickRow toggles a device
        // rather than opening it.
        assertEquals("添加(2)", text(add.getWindow().getDecorView(), R.id.tv_add));
        rename(add, "书房");
        tapGuarded(add.findViewById(R.id.tv_add));
        waitFor("room not added: " + toast(), add::isFinishing);

        // Suffixes 0103 and 0104 are the two ticked lights, stored in that order under the new
        // room's name.
        assertEquals("0103,0104", members(room("书房")));
        main.findViewById(R.id.ll_room).performClick();
        waitFor("new room tab", () -> tabs(main).equals(List.of("客厅", "卧室", "书房")));
        waitFor("new room shown", () -> texts(page(main)).contains("书房色温灯"));
    }

    @Test
    public void editRoomRenamesItAndSwapsADevice() throws Exception {
        Activity main = tab(R.id.ll_room);
        Activity edit = editShowingRoom(main, 3);
        clickRow(edit.findViewById(R.id.lv_device), "空调");
        clickRow(edit.findViewById(R.id.lv_device), "客厅窗帘");
        rename(edit, "起居室");
        tapGuarded(edit.findViewById(R.id.tv_add));
        waitFor("room not saved: " + toast(), edit::isFinishing);

        // The id is unchanged, so saving updated room-0001 in place rather than creating a new
        // room under the new name.
        assertEquals("room-0001", room("起居室").get("id").getAsString());
        // Traced from the untouched list 0101,0105,0118 checked in the last test: unticking 空调
        // drops 0118 and ticking 客厅窗帘 adds 0107, so the count stays 3.
        assertEquals("0101,0105,0107", members(room("起居室")));
        waitFor("renamed tab", () -> tabs(main).equals(List.of("起居室", "卧室")));
        waitFor("swapped device", () -> texts(page(main)).contains("客厅窗帘") && !texts(page(main)).contains("空调"));
    }

    @Test
    public void deleteRoomFromItsEditScreen() throws Exception {
        Activity main = tab(R.id.ll_room);
        Activity edit = editShowingRoom(main, 3);
        // Delete is the title bar's right-hand button and needs a confirmation in the dialog that
        // follows.
        edit.findViewById(R.id.titleView).findViewById(R.id.tv_right).performClick();
        clickInDialog(R.id.tv_sure);
        waitFor("room not deleted: " + toast(), edit::isFinishing);

        assertNull(room("客厅"));
        waitFor("tab left", () -> tabs(main).equals(List.of("卧室")));
    }

    @Test
    public void roomDeviceOpensItsControls() throws Exception {
        Activity main = tab(R.id.ll_room);
        AdapterView<?> grid = page(main).findViewById(R.id.gv_devices);
        clickRow(grid, "客厅灯");
        Activity device = next(main);
        ViewPager pager = device.findViewById(R.id.viewpager);
        // A light controller with one port gives one control page, whose tab reads 端口1.
        waitFor("no control page", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 1);
        assertEquals("客厅灯", text(device.getWindow().getDecorView(), R.id.tv_device_name));
        assertEquals("灯控器", text(device.findViewById(R.id.titleView), R.id.tv_title));
        assertEquals(List.of("端口1"), tabs(device));
    }

    @Test
    public void roomEditRefusesNoChangeAndATakenName() throws Exception {
        Activity main = tab(R.id.ll_room);
        Activity edit = editShowingRoom(main, 3);
        // Saving with nothing changed must only toast; tapGuarded retries once if the double-tap
        // guard swallowed the first tap.
        tapGuarded(edit.findViewById(R.id.tv_add));
        assertEquals("房间信息未修改", toast());
        assertFalse(edit.isFinishing());

        edit.findViewById(R.id.rl_name_edit).performClick();
        ForResult<Activity> input = nextForResult(edit);
        ((EditText) input.screen.findViewById(R.id.et_name_input)).setText("卧室");
        input.screen.findViewById(R.id.tv_right).performClick();
        // back is never called here, so the taken name is not returned; the input screen stays
        // open, and the server members confirm that 客厅 is untouched.
        waitFor("taken name accepted", () -> toast().equals("名称已存在"));
        assertFalse(input.screen.isFinishing());
        assertEquals("0101,0105,0118", members(room("客厅")));
    }
}
