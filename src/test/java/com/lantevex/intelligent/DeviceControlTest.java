/*
 * Drives the app's device screens under Robolectric and checks each action twice: in the views,
 * and in the cloud's record of the device, read back through cloud() queries. Each test logs in
 * and reaches a device through open(), which walks the home grid or the left menu's type lists,
 * then acts on the control pages that page() returns. until() advances the paused main looper in
 * 100 ms steps until a condition holds or WAIT runs out, so every check waits out the app's
 * polling. The ep() helpers read one endpoint field through device(), while slide(), touch() and
 * pick() imitate user gestures and bottom-sheet choices.
 */
package com.lantevex.intelligent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lantevex.local.model.DeviceBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Device control from the home tab, through the cloud stand-in: one test per panel kind, the infrared
 * codes and remotes, the lock's temporary password, the device timer, the device detail jobs, then
 * the faults these rest on.
 */
public class DeviceControlTest extends SmartHomeBase {

    /**
     * Logs in and opens the device with this name from the home tab: from the device grid when it
     * is on its first page, else through the left menu's device types (typeLabel) and that type's list.
     */
    private Activity open(String typeLabel, String name) throws Exception {
        // Every test starts from a fresh login with the demo account; the returned home activity
        // hosts both the device grid and the left menu.
        Activity main = login("demo", "demo1234");
        AdapterView<?> grid = main.findViewById(R.id.gv_for_common_devices);
        // The grid fills asynchronously, so this waits for a non-empty adapter before searching
        // it; a list that stays empty fails after WAIT.
        waitFor("devices listed", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        AdapterView<?> list = grid;
        Activity from = main;
        // exactRow returns -1 when no row matches, which sends the search into the type lists; a
        // device on the grid's first page skips this whole branch.
        if (exactRow(grid, name) < 0) {
            SmartRefreshLayout refresh = main.findViewById(R.id.refreshLayout);
            // The refresh layout must be idle before the menu click, so that the grid is not
            // redrawn by a refresh still in progress while it is being searched.
            until("refreshed", () -> refresh.getState() == RefreshState.None);
            ((AdapterView<?>) main.findViewById(R.id.lv_main_left_menu)).performItemClick(null, 1, 1);
            // Menu row 1 turns the same grid into a list of device types, so the grid is polled
            // again until the type label appears.
            until("type " + typeLabel, () -> exactRow(grid, typeLabel) >= 0);
            // Clicking the type row starts a new activity, returned by next(main), whose gv_device
            // lists the devices of that type.
            grid.performItemClick(null, exactRow(grid, typeLabel), 0);
            from = next(main);
            list = from.findViewById(R.id.gv_device);
            // An effectively final copy is needed because list is reassigned and so cannot be
            // captured by the lambda.
            AdapterView<?> devices = list;
            until(name + " listed", () -> exactRow(devices, name) >= 0);
        }
        // Whichever list found the device, its row click opens the control screen, returned as the
        // next activity started from the list's activity.
        list.performItemClick(null, exactRow(list, name), 0);
        return next(from);
    }

    /** The row of an adapter view that shows exactly this text in one of its views. */
    private static int exactRow(AdapterView<?> list, String shown) {
        // The adapter null check sits in the loop condition, so a list without an adapter yields
        // -1 instead of throwing.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Each row view is built fresh from the adapter; requiring a newline on both sides of
            // the text makes the match a whole line of texts() output, so a row showing 前门门磁 does
            // not match 门磁.
            if (("\n" + texts(list.getAdapter().getView(i, null, (ViewGroup) list))).contains("\n" + shown + "\n")) {
                return i;
            }
        }
        return -1;
    }

    /** The view of the control page (one per endpoint) at this index. */
    private static View page(Activity a, int i) {
        // The index counts fragments in the support fragment manager's list, so an index past the
        // last fragment throws; the Clowire test uses 1 for its second page.
        return ((FragmentActivity) a).getSupportFragmentManager().getFragments().get(i).getView();
    }

    /**
     * Runs the app until the condition holds, advancing its clock 100 ms a step (the status poll
     * comes every 1.5 s and resumes 2 s after a command).
     */
    private static void until(String what, BooleanSupplier condition) throws InterruptedException {
        // The deadline is wall-clock time, not looper time, so WAIT bounds the real length of the
        // loop however far the app's clock has been advanced.
        long end = System.currentTimeMillis() + WAIT;
        while (!condition.getAsBoolean()) {
            // Once the deadline passes, the test fails with the caller's description as the
            // message.
            assertTrue(what, System.currentTimeMillis() < end);
            // Each step runs the tasks due within the next 100 ms of the paused main looper, so a
            // 1.5 s poll needs about 15 steps to arrive.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The short real sleep gives other threads wall-clock time to deliver their results
            // before the condition is checked again.
            Thread.sleep(10);
        }
    }

    /**
     * Wraps cloud() so that lambdas passed to until(), which cannot throw checked exceptions, can
     * query the backend; any failure becomes an AssertionError carrying the cause.
     */
    private static JsonElement ask(String path, JsonElement params) {
        try {
            return cloud(path, params);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The stand-in's device with this addr (null when the user has none). */
    private static JsonObject device(String addr) {
        // The query by addr answers with an array; an empty one means the user no longer has the
        // device, as after the unbind test.
        JsonArray a = ask("polymerize/v1_0/query_polymerize_by_addr", json("{addr:'" + addr + "'}")).getAsJsonArray();
        return a.size() == 0 ? null : a.get(0).getAsJsonObject();
    }

    /** A field of the stand-in's endpoint (port 1 unless given), as text; null when absent. */
    private static String ep(String addr, String key) {
        return ep(addr, 1, key);
    }

    /**
     * Returns the field of the endpoint whose port_id matches; null covers both a missing field
     * and no such port. A null from device(addr) would throw here, so callers use this only for
     * devices that exist.
     */
    private static String ep(String addr, int port, String key) {
        for (JsonElement e : device(addr).getAsJsonArray("endpoints")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("port_id").getAsInt() == port) {
                // getAsString renders a numeric field as text, so an on value of 1 compares equal
                // to "1" in the tests.
                return o.has(key) ? o.get(key).getAsString() : null;
            }
        }
        return null;
    }

    private static void touch(View v, int action, float x, float y) {
        // Down time and event time are both the current uptime, so each event stands alone rather
        // than carrying a gesture's elapsed time.
        long t = SystemClock.uptimeMillis();
        // The last argument is the meta state; obtain() takes the event from a shared pool, which
        // is why it is recycled after dispatch.
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** A user drag of a seek bar (inside a scroll view) to this fraction of its width; returns the progress. */
    private static int slide(View seekBar, float fraction) throws InterruptedException {
        // Width is zero before layout, which would put every x position below at 0.
        until("laid out", () -> seekBar.getWidth() > 0);
        float y = seekBar.getHeight() / 2f;
        // The press starts at the mirrored point so the pointer travels: with fraction 0.3 on a
        // 1000 px bar it goes down at 700 and moves and lifts at 300. At fraction 0.5 the two
        // points coincide.
        touch(seekBar, MotionEvent.ACTION_DOWN, seekBar.getWidth() * (1 - fraction), y);
        touch(seekBar, MotionEvent.ACTION_MOVE, seekBar.getWidth() * fraction, y);
        touch(seekBar, MotionEvent.ACTION_UP, seekBar.getWidth() * fraction, y);
        // Progress is read right after the up event, in the bar's own units; callers compare it
        // with the cloud's value or the label.
        return ((SeekBar) seekBar).getProgress();
    }

    /** Picks the row of the latest bottom-sheet list dialog whose text is this. */
    private static void pick(String row) {
        // Only the latest dialog is searched, so pick must follow the click that opened the sheet
        // with no other dialog opened in between.
        AbsListView list = ShadowDialog.getLatestDialog().findViewById(com.lantevex.local.R.id.lv_values);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View item = list.getAdapter().getView(i, null, list);
            // Rows are matched on the exact text of tv_name; when none matches, the test fails
            // naming the row it looked for.
            if (((TextView) item.findViewById(com.lantevex.local.R.id.tv_name)).getText().toString().equals(row)) {
                list.performItemClick(item, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + row);
    }

    /**
     * Addr of the single-key switch, expected as the id in the one-off timer rule.
     */
    private static final String WALL_SWITCH = "00158d0000000109";

    // ---- one test per panel kind ----

    /** A tap switches a channel to the opposite of what the page shows (双键开关's port 1 is on). */
    @Test
    public void wallSwitchChannelFlipsTheStateShown() throws Exception {
        String addr = "00158d0000000110";
        // Type label and device name are the same here, so open() matches this text on either
        // path.
        View p = page(open("双键开关", "双键开关"), 0);
        // Waits for a poll to show the seeded on state before tapping, so the flip starts from a
        // known state.
        until("shown on", () -> text(p, R.id.tv_power_state).equals("已开启"));
        p.findViewById(R.id.ll_switch_bottom).performClick();
        // Checking both the cloud's on field and the label proves the command reached the device
        // record and the page redrew to match.
        until("off", () -> "0".equals(ep(addr, "on")) && text(p, R.id.tv_power_state).equals("已关闭"));
        p.findViewById(R.id.ll_switch_bottom).performClick();
        until("on", () -> "1".equals(ep(addr, "on")) && text(p, R.id.tv_power_state).equals("已开启"));
    }

    @Test
    public void dimmerSetsBrightnessAndTurnsOff() throws Exception {
        String addr = "00158d0000000102";
        Activity a = open("调光灯", "卧室调光灯");
        // The dimmer's brightness controls sit inside ll_lamp_bri on the first page.
        View p = page(a, 0).findViewById(R.id.ll_lamp_bri);
        SeekBar bar = p.findViewById(R.id.seekbar_bri);
        // Matching both progress and label before sliding confirms the page has read the seeded
        // level.
        until("seed level 128 of 254 read as 50%", () -> bar.getProgress() == 50 && text(p, R.id.tv_bri_value).equals("50%"));
        // The expected value is whatever progress the drag produced, so the test does not depend
        // on the bar's pixel width.
        String bri = String.valueOf(slide(bar, 0.3f)); // sent as 0-254, read back in percent
        until("bri " + bri, () -> bri.equals(ep(addr, "bri")) && text(p, R.id.tv_bri_value).equals(bri + "%"));
        p.findViewById(R.id.tv_close).performClick();
        until("off", () -> "0".equals(ep(addr, "on")));
    }

    @Test
    public void colourLampSetsHueAndSaturation() throws Exception {
        String addr = "00158d0000000103";
        Activity a = open("彩色灯", "彩色灯带");
        View p = page(a, 0).findViewById(R.id.ll_lamp);
        View picker = p.findViewById(R.id.color_picker);
        until("laid out", () -> picker.getWidth() > 0);
        // a touch straight below the centre picks hue 90 degrees, sent as 90 * 255 / 360
        touch(picker, MotionEvent.ACTION_DOWN, picker.getWidth() / 2f, picker.getHeight() - 1);
        touch(picker, MotionEvent.ACTION_UP, picker.getWidth() / 2f, picker.getHeight() - 1);
        // 63 is 90 * 255 / 360 = 63.75 with the fraction dropped by integer division.
        until("hue 63", () -> "63".equals(ep(addr, "hue")));
        String sat = String.valueOf(slide(p.findViewById(R.id.seekbar_sat), 0.3f));
        until("sat " + sat, () -> sat.equals(ep(addr, "sat")) && text(p, R.id.tv_sat_value).equals(sat + "%"));
    }

    @Test
    public void colourTemperatureLampSetsTemperature() throws Exception {
        String addr = "00158d0000000104";
        Activity a = open("色温灯", "书房色温灯");
        View p = page(a, 0).findViewById(R.id.ll_lamp_ctp);
        // Fraction 1 presses at x = 0 and lifts at the right edge, driving the bar to its maximum.
        slide(p.findViewById(R.id.seekbar_ctp), 1);
        until("ctp 100", () -> "100".equals(ep(addr, "ctp")) && text(p, R.id.tv_ctp_value).equals("100k"));
    }

    @Test
    public void curtainOpensPausesAndCloses() throws Exception {
        String addr = "00158d0000000107";
        Activity a = open("窗帘", "客厅窗帘");
        // Each wait must succeed before the next click, so a late reply to one button cannot pass
        // for the next button's state.
        a.findViewById(R.id.rl_curtain_open).performClick();
        until("open", () -> "1".equals(ep(addr, "cts")));
        a.findViewById(R.id.rl_curtain_pause).performClick();
        until("pause", () -> "2".equals(ep(addr, "cts")));
        a.findViewById(R.id.rl_curtain_close).performClick();
        until("close", () -> "0".equals(ep(addr, "cts")));
    }

    @Test
    public void curtainMotorMovesToAPosition() throws Exception {
        String addr = "00158d0000000108";
        Activity a = open("窗帘电机", "卧室窗帘电机");
        View p = page(a, 0);
        slide(p.findViewById(R.id.seekbar_curtain_motor), 1);
        until("pt 100", () -> "100".equals(ep(addr, "pt")) && text(p, R.id.tv_progress_value).equals("100%"));
        // The close button also sets the position, read back as pt 0 and 0% on the same label.
        p.findViewById(R.id.rl_curtain_close).performClick();
        until("closed", () -> "0".equals(ep(addr, "pt")) && text(p, R.id.tv_progress_value).equals("0%"));
    }

    @Test
    public void socketPowersOn() throws Exception {
        Activity a = open("插座", "智能插座");
        a.findViewById(R.id.rl_power).performClick();
        // The label is compared with the app's own string resource, so the check holds whatever
        // text str_power_open has.
        until("on", () -> "1".equals(ep("00158d0000000105", "on"))
                && text(page(a, 0), R.id.tv_state).equals(a.getString(R.string.str_power_open)));
    }

    @Test
    public void meteringSocketSetsChildLock() throws Exception {
        Activity a = open("计量插座", "计量插座");
        View p = page(a, 0);
        // 220.5 appears only after a poll answer, so the click below acts on a page already filled
        // from the cloud.
        until("polled", () -> text(p, R.id.tv_voltage_value).equals("220.5"));
        CompoundButton lock = p.findViewById(R.id.switch_childLock);
        lock.performClick();
        until("child lock", () -> "1".equals(ep("00158d0000000106", "childlock")));
        // The predicate never holds, so this just runs the app for 2.5 s, long enough for a poll
        // answer to arrive.
        AppRunner.idleUntil(() -> false, 2500); // a poll answer redraws the switch from the stand-in
        // The page is fetched again in case the poll redrew it; the switch must still show the
        // lock on.
        assertTrue(((CompoundButton) page(a, 0).findViewById(R.id.switch_childLock)).isChecked());
    }

    @Test
    public void airConditionerSetsModeWindAndTemperature() throws Exception {
        String addr = "00158d0000000118";
        Activity a = open("空调", "空调");
        View p = page(a, 0).findViewById(R.id.ll_air_root);
        // Waiting for the polled 24 first makes the target that iv_add raises a known one.
        until("polled", () -> text(p, R.id.tv_temperature_value).equals("24"));
        p.findViewById(R.id.ll_hot).performClick();
        until("hot", () -> "4".equals(ep(addr, "runmod")));
        p.findViewById(R.id.ll_wind_middle).performClick();
        until("wind", () -> "2".equals(ep(addr, "fmod")));
        p.findViewById(R.id.iv_add).performClick();
        // One tap on iv_add raises the polled 24 to 25, both in the cloud and on the label.
        until("25 degrees", () -> "25".equals(ep(addr, "tartemp")) && text(p, R.id.tv_temperature_value).equals("25"));
    }

    @Test
    public void airConditionerPanelSetsModeWindAndTemperature() throws Exception {
        String addr = "00158d0000000124";
        Activity a = open("空调控制器", "空调控制器");
        View p = page(a, 0).findViewById(R.id.ll_airs_root);
        until("polled", () -> text(p, R.id.tv_temperature_value).equals("25"));
        p.findViewById(R.id.ll_hots_model).performClick();
        until("hot", () -> "2".equals(ep(addr, "thermode")));
        p.findViewById(R.id.ll_winds_high).performClick();
        until("wind", () -> "4".equals(ep(addr, "fmode")));
        p.findViewById(R.id.iv_add_air).performClick();
        // heatset is stored in hundredths of a degree: 26 on the label reads back as 2600 in the
        // cloud.
        until("26 degrees", () -> "2600".equals(ep(addr, "heatset")) && text(p, R.id.tv_temperature_value).equals("26"));
        // The selected colour tells the active mode apart, since the mode buttons show selection
        // through their text colour.
        int selected = a.getResources().getColor(R.color.main_left_selector);
        // The text colour changes only when the page redraws, which this loop waits for.
        until("hot shown", () -> ((TextView) p.findViewById(R.id.tv_hots_model)).getCurrentTextColor() == selected);
    }

    /** The toggle follows the polled lock state: unlock, then lock again. */
    @Test
    public void lockUnlocksAndLocksAgain() throws Exception {
        String addr = "00158d0000000117";
        Activity a = open("门锁", "智能门锁");
        View p = page(a, 0);
        p.findViewById(R.id.rl_lock_control).performClick();
        // The first tap unlocks from the seeded locked state; the label must change along with the
        // cloud's lock field.
        until("unlocked", () -> "1".equals(ep(addr, "lock")) && text(p, R.id.tv_lock_state).equals("开锁成功"));
        p.findViewById(R.id.rl_lock_control).performClick();
        until("locked", () -> "0".equals(ep(addr, "lock")) && text(p, R.id.tv_lock_state).equals("正常锁门"));
    }

    /** Port 5 of the Clowire panel: made a scene panel, its scene key sends kval. */
    @Test
    public void clowirePanelBecomesSceneKeys() throws Exception {
        String addr = "00158d0000000111";
        Activity a = open("Clowire面板", "Clowire面板");
        // The second control page belongs to the panel's port 5, the endpoint the checks below
        // read.
        View p = page(a, 1);
        p.findViewById(R.id.set_clowire_type).performClick();
        pick("配置成情景面板");
        // Both the endpoint's dsp and the visibility of the scene view must change, so the page
        // has switched layouts as well as sent the type.
        until("scene panel", () -> "SZ_ClowireScene".equals(ep(addr, 5, "dsp"))
                && p.findViewById(R.id.clowire_scene).getVisibility() == View.VISIBLE);
        p.findViewById(R.id.iv_scene_state).performClick();
        // A tap on the scene key must record 17 as kval on port 5.
        until("scene key", () -> "17".equals(ep(addr, 5, "kval")));
    }

    @Test
    public void freshAirSetsSavingModeWindAndPower() throws Exception {
        String addr = "00158d0000000121";
        Activity a = open("新风", "新风系统");
        View p = page(a, 0).findViewById(R.id.ll_air_fresh);
        int selected = a.getResources().getColor(R.color.main_left_selector);
        p.findViewById(R.id.ll_conservation).performClick();
        // Each choice is checked in the cloud and by the selected text colour on its button.
        until("saving shown", () -> "1".equals(ep(addr, "pmode"))
                && ((TextView) p.findViewById(R.id.tv_sleep)).getCurrentTextColor() == selected);
        p.findViewById(R.id.ll_newfir_wind_high).performClick();
        until("wind high", () -> "4".equals(ep(addr, "fmode"))
                && ((TextView) p.findViewById(R.id.tv_newfir_wind_high)).getCurrentTextColor() == selected);
        p.findViewById(R.id.newfir_switch_power).performClick();
        // The power switch turns the seeded fresh-air unit off, so both on and the switch's
        // checked state must read off.
        until("off", () -> "0".equals(ep(addr, "on")) && !((CompoundButton) p.findViewById(R.id.newfir_switch_power)).isChecked());
    }

    // ---- infrared ----

    @Test
    public void infraredRepeaterLearnsAndSendsCodes() throws Exception {
        String addr = "00158d0000000119";
        Activity a = open("红外转发器", "红外转发器");
        View p = page(a, 0);
        GridView grid = p.findViewById(R.id.gv_infrared_list);
        // The seeded repeater holds two codes, so the grid must list exactly two before a third is
        // learned.
        until("listed", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        ((EditText) p.findViewById(R.id.et_command)).setText("3");
        ((EditText) p.findViewById(R.id.et_command_name)).setText("台灯");
        p.findViewById(R.id.tv_send).performClick();
        // The expected list gives each code as number:name, in number order, joined by commas; the
        // grid is looked up again because the page may have replaced it.
        until("learned and listed", () -> irCodes(addr).equals("1:电视开关,2:音量+,3:台灯")
                && ((GridView) p.findViewById(R.id.gv_infrared_list)).getAdapter().getCount() == 3);
        GridView now = p.findViewById(R.id.gv_infrared_list);
        // Position 2 is the third code, the one just learned; clicking a listed code sends its
        // number as inct.
        now.performItemClick(null, 2, 2);
        until("sent", () -> "3".equals(ep(addr, "inct")));
    }

    @Test
    public void infraredRepeaterRenamesAndDeletesCodes() throws Exception {
        String addr = "00158d0000000119";
        Activity a = open("红外转发器", "红外转发器");
        View p = page(a, 0);
        until("listed", () -> ((GridView) p.findViewById(R.id.gv_infrared_list)).getAdapter().getCount() == 2);
        GridView grid = p.findViewById(R.id.gv_infrared_list);
        // The long-click listener is called directly, with no item view, to open the option sheet
        // for row 1, the second code.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 1, 1);
        pick("修改红外码");
        // After pick, the rename input is the latest dialog.
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(com.lantevex.local.R.id.et_name)).setText("音量加");
        input.findViewById(com.lantevex.local.R.id.tv_sure).performClick();
        until("renamed", () -> irCodes(addr).equals("1:电视开关,2:音量加"));
        grid = p.findViewById(R.id.gv_infrared_list);
        // The grid is looked up again, and row 0 is deleted through the option sheet and its
        // confirmation dialog.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        pick("删除红外码");
        ShadowDialog.getLatestDialog().findViewById(com.lantevex.local.R.id.tv_sure).performClick();
        until("deleted and relisted", () -> irCodes(addr).equals("2:音量加")
                && ((GridView) p.findViewById(R.id.gv_infrared_list)).getAdapter().getCount() == 1);
        grid = p.findViewById(R.id.gv_infrared_list);
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        pick("删除红外码");
        ShadowDialog.getLatestDialog().findViewById(com.lantevex.local.R.id.tv_sure).performClick();
        // Deleting the last code covers the empty case: the cloud's list and the grid must both be
        // empty.
        until("last deleted, grid empty", () -> irCodes(addr).isEmpty()
                && ((GridView) p.findViewById(R.id.gv_infrared_list)).getAdapter().getCount() == 0);
    }

    /** The TV remote learns a key and sends it; the fan and air-conditioner remotes send theirs. */
    @Test
    public void remotesLearnAndSendCodes() throws Exception {
        String addr = "00158d0000000120";
        Activity a = open("红外遥控", "电视遥控");
        a.findViewById(R.id.tv_television).performClick();
        // follow() returns the activity that a started, here the TV remote page.
        Activity tv = AppRunner.follow(a);
        tv.findViewById(R.id.tv_model).performClick(); // learn mode
        tv.findViewById(R.id.tv_power).performClick();
        // The learned power key must appear in the cloud's code list under the number and name the
        // TV page assigns to it.
        until("learned", () -> irCodes(addr).equals("513:电视开关"));
        tv.findViewById(R.id.tv_model).performClick(); // control mode
        tv.findViewById(R.id.tv_add_volume).performClick();
        until("tv key sent", () -> "522".equals(ep(addr, "inct")));
        // Each remote page is opened from the infrared screen a, so the fan and air pages are
        // followed from a, not from the TV page.
        a.findViewById(R.id.tv_fan).performClick();
        AppRunner.follow(a).findViewById(R.id.tv_shake).performClick();
        until("fan key sent", () -> "770".equals(ep(addr, "inct")));
        a.findViewById(R.id.tv_air).performClick();
        AppRunner.follow(a).findViewById(R.id.tv_power).performClick();
        until("air key sent", () -> "257".equals(ep(addr, "inct")));
    }

    // ---- lock password and timer ----

    @Test
    public void lockTemporaryPasswordIsSent() throws Exception {
        Activity a = open("门锁", "智能门锁");
        page(a, 0).findViewById(R.id.ll_temporary_password).performClick();
        Activity pwd = AppRunner.follow(a);
        pwd.findViewById(R.id.tv_create_pwd).performClick();
        // The expected frame is this fixed prefix, then '3' before each of the six shown digits;
        // digits 1 to 6 would add 313233343536.
        StringBuilder frame = new StringBuilder("04ffff5460ff");
        for (int id : new int[]{R.id.tv_one, R.id.tv_two, R.id.tv_three, R.id.tv_four, R.id.tv_five, R.id.tv_six}) {
            // The digits are read from the page after tv_create_pwd generated them.
            frame.append('3').append(text(pwd.getWindow().getDecorView(), id));
        }
        // Both the frame stored in valhex and the success toast must appear.
        until("sent", () -> frame.toString().equals(ep("00158d0000000117", "valhex"))
                && "发送成功".equals(toast()));
    }

    /** The lock is removed (from another phone) while its password page is open: the cloud refuses the password. */
    @Test
    public void lockTemporaryPasswordRefusedIsNotShownAsSent() throws Exception {
        Activity a = open("门锁", "智能门锁");
        page(a, 0).findViewById(R.id.ll_temporary_password).performClick();
        Activity pwd = AppRunner.follow(a);
        // Deleting the lock's endpoint through the cloud API leaves the open page holding a device
        // the cloud no longer knows.
        ask("commons/v1_1/delete", json("{uid:'00158d0000000117_1'}"));
        pwd.findViewById(R.id.tv_create_pwd).performClick();
        until("refused", () -> "服务器繁忙，请稍后再试".equals(toast()));
    }

    /** A one-off timer set for 05:xx (UTC+8) runs at 21:xx UTC, on the UTC date (the day before). */
    @Test
    public void oneOffDeviceTimerBefore8IsCreatedInUtc() throws Exception {
        Activity a = open("单键开关", "单键开关");
        // The timer button sits inside the single-switch layout on page 0, and pick chooses the on
        // action before the timer screen opens.
        page(a, 0).findViewById(R.id.ll_single_switch).findViewById(R.id.tv_outlet_timer).performClick();
        pick("开");
        Activity timer = next(a);
        LocalDateTime now = LocalDateTime.now();
        // drag moves the hour wheel by the difference from the current hour: at 14:xx that is -9
        // rows.
        drag(timer.findViewById(R.id.hour_picker), 5 - now.getHour()); // from now to 05, once (the default)
        timer.findViewById(R.id.tv_right).performClick();
        // The timer screen finishes once the rule has been created.
        until("created", timer::isFinishing);
        // At 10:xx local time, 05:xx comes tomorrow and its 21:xx UTC run falls today, so no day
        // is taken off; at 03:xx, 05:xx is today and UTC puts it on yesterday.
        LocalDate day = now.toLocalDate().minusDays(now.getHour() > 5 ? 0 : 1); // 05:xx comes tomorrow once past; UTC is a day behind
        String rules = ask("strategy/v1_0/read", json("{name:'单键开关'}")).toString();
        // The rule must hold the date as year-month-day without zero padding, hour 21, any minute,
        // then -0-#, with the switch's id later in the same text.
        assertTrue(rules, rules.matches(".*\"" + day.getYear() + "-" + day.getMonthValue() + "-" + day.getDayOfMonth()
                + "-21-\\d+-0-#\".*\"id\":\"" + WALL_SWITCH + ".*"));
    }

    // ---- device detail ("more" on the control screen), on the door magnet ----

    private static final String MAGNET = "00158d0000000112";

    /**
     * Kept in a field so the unbind test can check that the control screen closes as well.
     */
    private Activity control;

    private Activity detail() throws Exception {
        control = open("门磁", "门磁");
        // tv_right on the control screen is its "more" button, which opens the device detail.
        control.findViewById(R.id.tv_right).performClick();
        return next(control);
    }

    @Test
    public void detailRenamesTheDevice() throws Exception {
        Activity detail = detail();
        detail.findViewById(R.id.rl_name_edit).performClick();
        // input.screen is the started name screen; back() after confirming returns its result to
        // the detail page.
        ForResult<Activity> input = nextForResult(detail);
        ((EditText) input.screen.findViewById(R.id.et_name_input)).setText("前门门磁");
        input.screen.findViewById(R.id.tv_right).performClick();
        input.back();
        assertEquals("前门门磁", text(detail.getWindow().getDecorView(), R.id.tv_device_name));
        // The new name must show on the detail page and also be stored in the cloud's device
        // record.
        assertEquals("前门门磁", device(MAGNET).get("name").getAsString());
    }

    @Test
    public void detailUnbindsTheDevice() throws Exception {
        Activity detail = detail();
        detail.findViewById(R.id.tv_delete).performClick();
        // The unbind asks for confirmation in a dialog before anything is sent.
        clickInDialog(com.lantevex.local.R.id.tv_sure);
        // Unbinding must remove the device from the cloud and close both the detail and the
        // control screens.
        until("unbound", () -> device(MAGNET) == null && detail.isFinishing() && control.isFinishing());
    }

    @Test
    public void detailSetsTheOfflineHeartbeat() throws Exception {
        Activity detail = detail();
        int time = slide(detail.findViewById(R.id.seekbar_curtain_motor), 0.25f);
        // The heartbeat slider reuses the seekbar_curtain_motor id; its label shows the progress
        // at once, without waiting for the cloud.
        assertEquals(String.valueOf(time), text(detail.getWindow().getDecorView(), R.id.tv_progress_value));
        // HeartTime is absent until set, so its presence is checked before its value is read.
        until("heartbeat " + time, () -> device(MAGNET).has("HeartTime") && device(MAGNET).get("HeartTime").getAsInt() == time);
    }

    @Test
    public void detailSwitchesTheDevicesAlarmPushOff() throws Exception {
        Activity detail = detail();
        CompoundButton push = detail.findViewById(R.id.switch_message);
        // The switch starts checked, from the cloud's state, so the click below turns push off.
        until("state shown", push::isChecked);
        push.performClick();
        // The state query for endpoint _1 of the magnet must contain a quoted 0 once push is off.
        until("push off", () -> ask("message/v1_0/switch_state", json("{DeviceId:'" + MAGNET + "_1'}")).toString().contains("\"0\""));
    }

    /** A device its gateway reports with no endpoints and no version: its details show, the version as "--". */
    @Test
    public void detailOfADeviceWithoutEndpointsShows() throws Exception {
        Activity main = login("demo", "demo1234");
        // The bean gets only addr, mac and name, so endpoints and version stay unset, as a gateway
        // might report them.
        DeviceBean bare = new DeviceBean();
        bare.setAddr("00158d0000000130");
        bare.setMac(GATEWAY);
        bare.setName("新设备");
        main.startActivity(new Intent(main, DeviceDetailActivity.class).putExtra("device", bare)); // as the control screen's "more"
        View detail = next(main).getWindow().getDecorView();
        assertEquals("新设备", text(detail, R.id.tv_device_name));
        // A missing version must show as "--" instead of leaving the page unable to open.
        assertEquals("--", text(detail, R.id.tv_device_version_value));
    }

    @Test
    public void alarmHistoryListsTheDevicesAlarms() throws Exception {
        Activity detail = detail();
        detail.findViewById(R.id.rl_push_history).performClick();
        Activity history = next(detail);
        AdapterView<?> list = history.findViewById(R.id.lv_alarm_history);
        // Exactly one alarm row, the first, with this text.
        until("listed", () -> exactRow(list, "门磁被打开") == 0 && list.getAdapter().getCount() == 1);
    }

    // ---- failure paths ----

    /** The group panel's saturation slider reaches the group's colour lamp as its saturation. */
    @Test
    public void groupSaturationReachesTheColourLamp() throws Exception {
        Activity main = login("demo", "demo1234");
        SmartRefreshLayout refresh = main.findViewById(R.id.refreshLayout);
        // The refresh must settle before the menu click, as in open().
        until("refreshed", () -> refresh.getState() == RefreshState.None);
        ((AdapterView<?>) main.findViewById(R.id.lv_main_left_menu)).performItemClick(null, 2, 2);
        // Left-menu row 2 fills lv_main_right; the action_1 button of the 全部灯光 row opens the group
        // panel.
        rowView(main.findViewById(R.id.lv_main_right), "全部灯光").findViewById(R.id.action_1).performClick();
        Activity group = next(main);
        String sat = String.valueOf(slide(group.findViewById(R.id.seekbar_sat), 0.4f));
        // The group command is checked at the colour lamp's endpoint, which belongs to the group.
        until("sat " + sat, () -> sat.equals(ep("00158d0000000103", "sat")));
    }

    /** Cancel on the siren panel, its duration and strobe cycle left empty, stops an alarm sounded elsewhere. */
    @Test
    public void sirenCancelWithEmptyFieldsStopsTheAlarm() throws Exception {
        String addr = "00158d0000000115";
        View p = page(open("声光报警器", "声光报警器"), 0);
        // Sounds the siren through the cloud's send API, as a command from elsewhere would, while
        // the panel's fields stay empty.
        ask("commons/v1_0/send", json("{cmds:[{code:101,id:'" + addr + "',ep:1,control:{swdev:'02010100300503'}}]}"));
        p.findViewById(R.id.tv_optic_sensor_cancle).performClick();
        // Cancel must clear swdev to all zeros even though the duration and strobe fields are
        // empty.
        until("stopped", () -> "00000000000000".equals(ep(addr, "swdev")));
    }

    /** A command the stand-in refuses (device offline) is toasted, and the status poll goes on. */
    @Test
    public void failedCommandIsToastedAndThePollGoesOn() throws Exception {
        Activity a = open("开关灯", "车库灯");
        a.findViewById(R.id.tv_open).performClick();
        // The garage lamp is seeded offline, so the open command comes back refused and its
        // message is toasted.
        until("offline toast", () -> toast().startsWith("设备已离线"));
        JsonObject p = new JsonObject();
        p.addProperty("name", "车库顶灯");
        p.addProperty("addr", "00158d0000000127");
        JsonObject q = new JsonObject();
        q.addProperty("type", 114);
        q.addProperty("uid", "00158d0000000127_1");
        q.add("property", p);
        // The device is renamed in the cloud after the failure; only a later poll can bring the
        // new name to the page.
        ask("commons/v1_0/update", q);
        until("renamed by a later poll", () -> text(a.getWindow().getDecorView(), R.id.tv_device_name).equals("车库顶灯"));
    }
}
