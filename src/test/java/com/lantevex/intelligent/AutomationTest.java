/*
 * Drives the automation tab through the UI and then checks both the screens and the rules the
 * cloud server stores, read back with strategy/v1_0/read. The private helpers chain the usual
 * paths: rules() settles the tab's list, newRule() goes from the add button through the gateway
 * list to a new editor, pickDevice() and addAction() open a picker for a result and fill it from a
 * value dialog, and save() names and sends the rule. The tests rely on the account starting with
 * two rules, 开门亮灯 and 白天亮灯, and expect local times to be stored eight hours back, e.g. 20:00 shown
 * becomes hour 12 stored.
 */
package com.lantevex.intelligent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.text.format.Time;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lantevex.http.util.CommonConstants;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Automations: the automation tab's list, switching, deleting, creating and editing rules. */
public class AutomationTest extends SmartHomeBase {

    /** The rule with this name as the stand-in keeps it, or null. */
    private static JsonObject rule(String name) throws Exception {
        // Reads a single page of at most 50 rules, so a rule past the fiftieth is reported as
        // null, exactly like a deleted one.
        JsonObject reply = cloud("strategy/v1_0/read", json("{platform:2,skip:0,limit:50,name:''}")).getAsJsonObject();
        for (JsonElement r : reply.getAsJsonArray("rows")) {
            // Matches the exact name; if two rules shared a name, the first row returned would
            // win.
            if (name.equals(r.getAsJsonObject().get("name").getAsString())) {
                return r.getAsJsonObject();
            }
        }
        return null;
    }

    private static ListView rules(Activity main) {
        ListView rules = main.findViewById(R.id.lv_auto);
        // Lets the SmartRefreshLayout that wraps the list settle before the list is handed back,
        // so row lookups see loaded rules; tests call this again instead of keeping the view when
        // they need fresh rows.
        settle((SmartRefreshLayout) rules.getParent());
        return rules;
    }

    /** From the automation tab's add button, through the gateway list, to a new rule's editor. */
    private Activity newRule(Activity main) throws Exception {
        // Settles the tab first, so the add button is tapped only after the list has loaded.
        rules(main);
        main.findViewById(R.id.imageView).performClick();
        Activity gateways = next(main);
        // The new rule belongs to the gateway chosen here, which is why saved rules carry GATEWAY
        // as their mac.
        clickRow(gateways.findViewById(R.id.lv_loops), "客厅网关");
        return next(gateways);
    }

    /** Picks a device and one of its values in SelectDeviceActivity, opened by a tap on this view. */
    private static void pickDevice(Activity editor, int entry, String device, String value) throws Exception {
        editor.findViewById(entry).performClick();
        // The picker is opened for a result: the device row opens a value dialog, and back()
        // leaves the picker so the editor shows the chosen condition.
        ForResult<Activity> select = nextForResult(editor);
        clickRow(select.screen.findViewById(R.id.lv_devices), device);
        clickDialogRow(R.id.lv_values, value);
        select.back();
    }

    /** Taps "add action", picks the kind of target and returns the picker it opens. */
    private static ForResult<Activity> addAction(Activity editor, String kind) throws Exception {
        editor.findViewById(R.id.rl_add_action).performClick();
        // The dialog after "add action" lists the kinds of target (设备, 分组 and 策略 in these tests),
        // and each kind opens its own picker.
        clickDialogRow(R.id.lv_values, kind);
        return nextForResult(editor);
    }

    private static void save(Activity editor, String name) throws InterruptedException {
        // The save button is looked up inside titleView so that the title bar's tv_right is the
        // one tapped; the name dialog it opens is then the latest dialog.
        tapGuarded(editor.findViewById(R.id.titleView).findViewById(R.id.tv_right));
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_name)).setText(name);
        // Confirming the name sends the rule; callers then wait for the editor to finish, which
        // does not happen when the server refuses the save.
        clickInDialog(R.id.tv_sure);
    }

    @Test
    public void autoTabListsRulesAndSwitchesOneOff() throws Exception {
        Activity main = tab(R.id.ll_auto);
        ListView rules = main.findViewById(R.id.lv_auto);
        // Waiting for the second name as well as the count keeps the check from passing on a list
        // that is still loading.
        waitFor("rules", () -> rules.getCount() == 2 && row(rules, "白天亮灯") >= 0);
        // "点击冻结" on a row means the rule is active; after the switch the row offers "点击激活" and the
        // server holds state 0.
        assertTrue(texts(rowView(rules, "开门亮灯")).contains("点击冻结"));
        // The row is looked up again after rules() so that the tap lands on the settled list.
        rowView(rules(main), "开门亮灯").findViewById(R.id.action_1).performClick();
        waitFor("rule still on", () -> texts(rowView(rules, "开门亮灯")).contains("点击激活"));
        // Only the switched rule changes; the other one keeps state 1.
        assertEquals(0, rule("开门亮灯").get("state").getAsInt());
        assertEquals(1, rule("白天亮灯").get("state").getAsInt());
    }

    @Test
    public void deleteRuleFromItsRow() throws Exception {
        Activity main = tab(R.id.ll_auto);
        // action_3 on a row asks for deletion, and nothing is sent until the confirm dialog's
        // tv_sure is tapped.
        rowView(rules(main), "开门亮灯").findViewById(R.id.action_3).performClick();
        clickInDialog(R.id.tv_sure);
        // Both conditions are required because the list reloads: the count must drop to 1 and the
        // name must be gone.
        waitFor("rule still listed", () -> rules(main).getCount() == 1 && row(rules(main), "开门亮灯") < 0);
        assertNull(rule("开门亮灯"));
    }

    @Test
    public void createRuleWithADeviceConditionAndADelayedDeviceAction() throws Exception {
        Activity main = tab(R.id.ll_auto);
        Activity editor = newRule(main);
        pickDevice(editor, R.id.rl_trigger_device, "门磁", "门开"); // past the account's first 10 devices
        ForResult<Activity> action = addAction(editor, "设备");
        // tv_right on the device picker opens the delay page, where dragging the seconds picker
        // five steps gives a 5 second delay.
        action.screen.findViewById(R.id.tv_right).performClick();
        ForResult<Activity> delay = nextForResult(action.screen);
        drag(delay.screen.findViewById(R.id.second_picker), 5);
        delay.screen.findViewById(R.id.tv_sure).performClick();
        delay.back();
        // The device is picked after the delay is set, so the delay lands on this action as
        // delay:5.
        clickRow(action.screen.findViewById(R.id.lv_devices), "客厅灯");
        clickDialogRow(R.id.lv_values, "打开");
        action.back();
        assertTrue(texts(editor.findViewById(R.id.lv_conditions)).contains("当 门磁(端口:1)的 状态 等于 门开 时"));
        assertTrue(texts(editor.findViewById(R.id.lv_action)).contains("延迟5秒 打开 客厅灯的1键端口"));
        save(editor, "回家开灯");
        // The toast is part of the message so that a refused save reports the server's reason.
        waitFor("rule not saved: " + toast(), editor::isFinishing);

        JsonObject saved = rule("回家开灯");
        assertEquals(GATEWAY, saved.get("mac").getAsString());
        // 门开 is stored as cmd zsta with val '1' on endpoint 1, which matches the "(端口:1)" in the
        // condition text.
        assertEquals(json("[{idx:1,type:2,id:'00158d0000000112',ep:1,cmd:'zsta',val:'1'}]"), saved.get("cond"));
        // The action is type 1, a device, with cmd on, val true and the five seconds taken from
        // the delay page.
        assertEquals(json("[{idx:1,id:'00158d0000000101',ep:1,delay:5,type:1,cmd:'on',val:true}]"), saved.get("act"));
        waitFor("new rule not listed", () -> row(rules(main), "回家开灯") >= 0);
    }

    @Test
    public void createRuleWithTimerAndTimeRangeThatDrivesAGroupAndARule() throws Exception {
        Activity main = tab(R.id.ll_auto);
        Activity editor = newRule(main);
        // The timer repeats every day; its hour and minute stay where the picker opens, so only
        // the day list of the stored time is checked below.
        editor.findViewById(R.id.rl_timer).performClick();
        ForResult<Activity> timer = nextForResult(editor);
        timer.screen.findViewById(R.id.rl_select_repeat).performClick();
        clickInDialog(R.id.tv_everyday);
        timer.screen.findViewById(R.id.tv_right).performClick();
        timer.back();
        editor.findViewById(R.id.rl_time_space_select).performClick();
        ForResult<Activity> range = nextForResult(editor);
        // The range pickers start from hour 0, so 8 and 12 steps give 08:00 and 12:00, as the
        // condition text confirms.
        range.screen.findViewById(R.id.rb_every).performClick();
        range.screen.findViewById(R.id.rl_start_time).performClick();
        drag(ShadowDialog.getLatestDialog().findViewById(R.id.hour_picker), 8);
        clickInDialog(R.id.tv_sure);
        range.screen.findViewById(R.id.rl_end_time).performClick();
        drag(ShadowDialog.getLatestDialog().findViewById(R.id.hour_picker), 12);
        clickInDialog(R.id.tv_sure);
        // The range page is confirmed through its title bar before it is left.
        range.screen.findViewById(R.id.titleView).findViewById(R.id.tv_right).performClick();
        range.back();
        ForResult<Activity> group = addAction(editor, "分组");
        clickRow(group.screen.findViewById(R.id.lv_groups), "全部灯光");
        // 全开 on the group is stored as cmd on, val true; 冻结 on the rule is stored as cmd state,
        // val 0.
        clickDialogRow(R.id.lv_values, "全开");
        group.back();
        ForResult<Activity> other = addAction(editor, "策略");
        clickRow(other.screen.findViewById(R.id.lv_groups), "开门亮灯");
        clickDialogRow(R.id.lv_values, "冻结");
        other.back();
        assertTrue(texts(editor.findViewById(R.id.lv_conditions)).contains("每天 08:00:00-12:00:00"));
        save(editor, "夜归");
        waitFor("rule not saved: " + toast(), editor::isFinishing);

        JsonArray cond = rule("夜归").getAsJsonArray("cond");
        // Any hour and minute is accepted because the timer depends on when the test runs;
        // 1,2,3,4,5,6,7 lists every day of the week.
        assertTrue(cond.get(0).toString(), cond.get(0).getAsJsonObject().get("time").getAsString().matches("#-#-#-\\d+-\\d+-0-1,2,3,4,5,6,7"));
        // The time range is the second condition (idx 2): local 08:00-12:00 is stored as hours 0
        // and 4, eight hours back.
        assertEquals(json("{idx:2,type:9,timelimit:'#-#-#-0-0-0-1,2,3,4,5,6,7:#-#-#-4-0-0-1,2,3,4,5,6,7'}"), cond.get(1));
        assertEquals(json("[{idx:1,gid:1,delay:0,type:2,cmd:'on',val:true},{idx:2,rid:1,delay:0,type:4,cmd:'state',val:0}]"),
                rule("夜归").get("act"));
    }

    @Test
    public void editRuleRenamesIt() throws Exception {
        Activity main = tab(R.id.ll_auto);
        clickRow(rules(main), "开门亮灯");
        Activity editor = next(main);
        // An existing rule's action names its device by address, where a newly built action shows
        // the device name.
        assertTrue(texts(editor.findViewById(R.id.lv_action)).contains("打开 00158d0000000101的1键端口"));
        save(editor, "开门开灯");
        waitFor("rule not saved: " + toast(), editor::isFinishing);

        JsonObject saved = rule("开门开灯");
        // An edited rule keeps its id and sends its previous name as oldname, so the rename
        // replaces rule-0001 instead of adding a rule.
        assertEquals("rule-0001", saved.get("id").getAsString());
        assertEquals("开门亮灯", saved.get("oldname").getAsString());
        assertEquals(1, saved.getAsJsonArray("cond").size());
        // The old name must vanish from the list as well as the new name appearing.
        waitFor("renamed rule not listed", () -> row(rules(main), "开门开灯") >= 0 && row(rules(main), "开门亮灯") < 0);
    }

    @Test
    public void editTimeRangeRuleMovesItsEnd() throws Exception {
        Activity main = tab(R.id.ll_auto);
        clickRow(rules(main), "白天亮灯");
        Activity editor = next(main);
        // A rule with a time-range condition opens TimeSpaceAutoActivity instead of the general
        // editor.
        assertEquals(TimeSpaceAutoActivity.class, editor.getClass());
        editor.findViewById(R.id.rl_end_time).performClick();
        drag(ShadowDialog.getLatestDialog().findViewById(R.id.hour_picker), 20);
        clickInDialog(R.id.tv_sure);
        // The end is shown in local time (20:00:00), while the value stored below is hour 12.
        assertEquals("20:00:00", text(editor.getWindow().getDecorView(), R.id.tv_end_time_value));
        editor.findViewById(R.id.titleView).findViewById(R.id.tv_right).performClick();
        waitFor("rule not saved: " + toast(), editor::isFinishing);

        JsonObject saved = rule("白天亮灯");
        // The range is the rule's second condition, and its end of 20:00 local is stored as hour
        // 12.
        assertEquals("#-#-#-12-0-0-#", saved.getAsJsonArray("cond").get(1).getAsJsonObject().get("time").getAsString());
        // the rule the gateway runs must end at the new time too (20:00 local is 12 UTC)
        String exp = saved.get("exp").getAsString();
        // 28800 is eight hours in seconds, the shift between shown and stored hours; the unchanged
        // start of 08:00 local appears as hour 0.
        assertTrue(exp, exp.contains("compare_with_current_time(\"#-#-#-12-0-0-#\",28800) == \"not arrived\""));
        assertTrue(exp, exp.contains("compare_with_current_time(\"#-#-#-0-0-0-#\",28800) == \"passed\""));
    }

    @Test
    public void rulePickerLoadsThePageAfterTheFirst() throws Exception {
        Activity main = tab(R.id.ll_auto);
        int page = CommonConstants.limit;
        addRules(page); // with the account's 2 rules, 2 more than a page
        Activity editor = newRule(main);
        ForResult<Activity> picker = addAction(editor, "策略");
        ListView list = picker.screen.findViewById(R.id.lv_groups);
        // The first load must show exactly CommonConstants.limit rows, and the pull up must then
        // add exactly the two rules that are left over.
        waitFor("first page", () -> list.getCount() == page);
        pull(picker.screen.findViewById(R.id.refreshLayout), true);
        waitFor("second page not loaded: " + toast(), () -> list.getCount() == page + 2);
        // 规则<page> is picked only after the second page has loaded, and 激活 on it must then appear
        // in the editor's action list.
        clickRow(list, "规则" + page);
        clickDialogRow(R.id.lv_values, "激活");
        picker.back();
        assertTrue(texts(editor.findViewById(R.id.lv_action)).contains("激活 规则" + page));
    }

    @Test
    public void customTimerWithNoDayTickedRunsOnce() throws Exception {
        Activity editor = newRule(tab(R.id.ll_auto));
        editor.findViewById(R.id.rl_timer).performClick();
        ForResult<Activity> timer = nextForResult(editor);
        timer.screen.findViewById(R.id.rl_select_repeat).performClick();
        clickInDialog(R.id.tv_custom);
        timer.screen.findViewById(R.id.tv_right).performClick();
        timer.back();
        // a one-off timer shows its date (year first), not a malformed "#-#-#-h-m-0"
        View conditions = editor.findViewById(R.id.lv_conditions);
        // A custom repeat with no day ticked must read as a full date and time; (?s) lets the
        // trailing .* run across the list's other lines.
        waitFor("timer shown as " + texts(conditions), () -> texts(conditions).matches("(?s)20\\d\\d-\\d+-\\d+ \\d\\d:\\d\\d:00.*"));
    }

    @Test
    public void temperatureConditionKeepsTheDegreesShown() throws Exception {
        Activity editor = newRule(tab(R.id.ll_auto));
        for (int position : new int[]{20, 3}) { // first left where it opens (20 ℃), then moved to 3
            editor.findViewById(R.id.rl_trigger_device).performClick();
            ForResult<Activity> select = nextForResult(editor);
            clickRow(select.screen.findViewById(R.id.lv_devices), "温湿度传感器");
            clickDialogRow(R.id.lv_values, "温度");
            Dialog d = ShadowDialog.getLatestDialog();
            SeekBar bar = d.findViewById(R.id.seekbar_temp);
            // The bar is tapped only when it has to move; the tap's x is the track start plus
            // position/50 of the track width between the paddings.
            if (position != bar.getProgress()) {
                float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * position / 50f;
                for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                    // A down followed by an up at the same point counts as a tap on the bar.
                    bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, bar.getHeight() / 2f, 0));
                }
            }
            // Position 20 must show 20℃ and position 3 must show -7℃.
            assertEquals(position == 3 ? "-7℃" : "20℃", text(d.getWindow().getDecorView(), R.id.tv_value));
            // 等于 picks the comparison and closes the condition, so each pass of the loop adds one
            // condition.
            clickDialogRow(R.id.lv_values, "等于");
            select.back();
        }
        String shown = texts(editor.findViewById(R.id.lv_conditions)); // the value the rule will hold (degrees × 100)
        // The 20℃ condition must read 2000 and the -7℃ one -700.
        assertTrue(shown, shown.contains("当 温湿度传感器(端口:1)的 温度 等于 2000 时"));
        assertTrue(shown, shown.contains("当 温湿度传感器(端口:1)的 温度 等于 -700 时"));
    }

    @Test
    public void customTimerBeforeEightMovesItsWeekdayBackWithTheHour() throws Exception {
        Activity editor = newRule(tab(R.id.ll_auto));
        editor.findViewById(R.id.rl_timer).performClick();
        ForResult<Activity> timer = nextForResult(editor);
        Time now = new Time();
        now.set(System.currentTimeMillis()); // the picker opens at the current hour
        // Dragging by 7 minus the current hour lands the picker on 07 whatever time the test runs.
        drag(timer.screen.findViewById(R.id.hour_picker), 7 - now.hour);
        timer.screen.findViewById(R.id.rl_select_repeat).performClick();
        clickInDialog(R.id.tv_custom);
        // Monday is the only day ticked.
        clickRow(timer.screen.findViewById(R.id.lv_week_day), "星期一");
        timer.screen.findViewById(R.id.tv_right).performClick();
        timer.back();
        // Monday 07:00 (UTC+8) is Sunday 23:00 UTC: sent as "#-#-#-23-m-0-7", shown back as Monday
        View conditions = editor.findViewById(R.id.lv_conditions);
        // The weekday is moved back a day with the hour when stored, so the display must move it
        // forward again to show Monday.
        assertTrue(texts(conditions), texts(conditions).startsWith("星期一 07:"));
    }

    @Test
    public void ruleWithANameTakenOnTheGatewayIsRefused() throws Exception {
        Activity main = tab(R.id.ll_auto);
        clickRow(rules(main), "开门亮灯");
        Activity editor = next(main);
        // Saves 开门亮灯 under the name of the other rule on the same gateway.
        save(editor, "白天亮灯");
        // The server's refusal comes back as the 名称已存在 toast.
        waitFor("taken name accepted", () -> toast().equals("名称已存在"));
        assertFalse(editor.isFinishing());
        // The refused save changed nothing: the rule still has its old name and its id.
        assertEquals("rule-0001", rule("开门亮灯").get("id").getAsString());
    }
}
