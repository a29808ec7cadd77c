package com.lantevex.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lantevex.intelligent.AppRunner;
import com.lantevex.local.connection.Messenger;
import com.lantevex.local.model.AbsDevice;
import com.lantevex.local.model.Strategy;
import com.lantevex.local.view.PickerView;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LocalAutomationTest extends LocalAppTest {

    static final String GATEWAY = "00124b0001c0ffee", COLOUR_LAMP = "0100124b000006000000", THERMO = "0100124b000013000000";

    /**
     * Set by openAutomations; names(), row() and the tests read rules, so they need that call
     * first.
     */
    private HomeActivity home;
    private ListView rules;

    /**
     * The user's steps on a screen that answer() has followed; the type parameter fixes what
     * follow() returns inside the lambda.
     */
    interface Screen<T extends Activity> {
        void use(T screen) throws Exception;
    }

    /** The automation tab with the gateway's rules listed. */
    private void openAutomations() throws Exception {
        home = enterLocalMode();
        // The security row opens the automation tab, whose rule list only fills once the gateway
        // has answered.
        home.findViewById(R.id.ll_security).performClick();
        // Runs the pending main-looper tasks so the tab's views exist before the list is looked
        // up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        rules = home.findViewById(R.id.lv_strategy);
        // Waiting for a known gateway rule proves the list has arrived, not just that the tab is
        // shown.
        assertTrue(AppRunner.idleUntil(() -> names().contains("Heating check"), WAIT));
    }

    /**
     * Rule names in adapter order, so an indexOf here is the position that performItemClick and
     * row() expect.
     */
    private List<String> names() {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rules.getAdapter().getCount(); i++) {
            out.add(((Strategy) rules.getAdapter().getItem(i)).getName());
        }
        return out;
    }

    /**
     * The row is built anew on each call, so its texts follow the adapter's current data; the
     * pause check relies on this when it calls row() again while polling.
     */
    private View row(String name) {
        int i = names().indexOf(name);
        return rules.getAdapter().getView(i, null, rules);
    }

    /** Works the screen that `from` started for a result and hands its result back, as the system does. */
    private static <T extends Activity> void answer(Activity from, Screen<T> user) throws Exception {
        // The request intent is read before the screen is followed, because receiveResult needs
        // that same intent to match the pending request.
        Intent asked = shadowOf(from).peekNextStartedActivityForResult().intent;
        T screen = AppRunner.follow(from);
        user.use(screen);
        // Only a screen that finished has handed a result back, so an open one means the user's
        // steps did not complete it.
        assertTrue(screen.getClass().getSimpleName() + " still open", screen.isFinishing());
        // Feeds the result code and intent to the caller's onActivityResult, as the system would
        // after finish().
        shadowOf(from).receiveResult(asked, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** Taps entry i of the bottom sheet on top. */
    private static void sheet(int i) {
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lv_values);
        list.performItemClick(null, i, i);
    }

    /** Turns a picker wheel to entry i and lets go. */
    private static void pick(PickerView wheel, int i) {
        // setSelected alone does not let go; the 100×500 layout gives the wheel a size so that a
        // touch at (50, 250) lands in its middle, and the down/up pair ends the turn there.
        wheel.setSelected(i);
        wheel.layout(0, 0, 100, 500);
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 250, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, 250, 0));
    }

    private static void title(Activity a) {
        // The right-hand action of a screen's title bar: on home it opens a new rule, on the
        // editor it asks for a name, and on the time-span screen it confirms.
        a.findViewById(R.id.titleView).findViewById(R.id.tv_right).performClick();
    }

    /** A unit of the device picker by id. */
    private static void device(AbsDeviceActivity picker, String id) {
        // Matches on id alone, so the first unit of that device is tapped; an absent id fails the
        // test.
        ListView list = picker.findViewById(R.id.lv_devices);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((AbsDevice) list.getAdapter().getItem(i)).getId().equals(id)) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no device " + id);
    }

    private static List<String> shown(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Reads the content text from a freshly built view for each row.
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.content)).getText().toString());
        }
        return out;
    }

    /** Saves the rule under name through the name dialog. */
    private static void save(AddLocalStrategyActivity editor, String... names) {
        title(editor);
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (String name : names) {
            ((EditText) dialog.findViewById(R.id.et_name)).setText(name);
            dialog.findViewById(R.id.tv_sure).performClick();
        }
    }

    /** Timers at 00:30 every day and once at 07:00, or -5℃ on the thermometer; the lamp on after 10 s and the Lights group on. */
    @Test
    public void createsARuleWithTimersTemperatureDeviceAndGroupActions() throws Exception {
        openAutomations();
        home.findViewById(R.id.titleView).findViewById(R.id.tv_right).performClick();
        AddLocalStrategyActivity editor = AppRunner.follow(home);

        // First condition: a timer at 00:30 that repeats every day.
        editor.findViewById(R.id.rl_timer).performClick();
        answer(editor, (AddTimerActivity timer) -> {
            pick(timer.findViewById(R.id.hour_picker), 0);
            pick(timer.findViewById(R.id.minute_picker), 30);
            timer.findViewById(R.id.rl_select_repeat).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_everyday).performClick();
            timer.findViewById(R.id.tv_right).performClick();
        });
        editor.findViewById(R.id.rl_timer).performClick();
        // With a condition already there, a sheet asks how conditions combine; entry 1 makes any
        // one of them enough.
        sheet(1); // a second condition: any of them
        answer(editor, (AddTimerActivity timer) -> {
            pick(timer.findViewById(R.id.hour_picker), 7);
            pick(timer.findViewById(R.id.minute_picker), 0);
            timer.findViewById(R.id.tv_right).performClick(); // once
        });
        // Third condition: the thermometer's temperature below the dragged value.
        editor.findViewById(R.id.rl_trigger_device).performClick();
        answer(editor, (AbsDeviceActivity picker) -> {
            device(picker, THERMO);
            sheet(0); // temperature
            Dialog values = ShadowDialog.getLatestDialog();
            // Progress 5 on the bar is shown as -5℃, as the next line checks.
            drag(values.findViewById(R.id.seekbar_temp), 5);
            assertEquals("-5℃", ((TextView) values.findViewById(R.id.tv_value)).getText().toString());
            sheet(0); // less than
        });
        // Action one: the picker's title action first opens the delay screen, nested inside the
        // picker, so the delay applies to the lamp picked after it.
        editor.findViewById(R.id.rl_add_action).performClick();
        sheet(0); // a device
        answer(editor, (AbsDeviceActivity picker) -> {
            picker.findViewById(R.id.tv_right).performClick();
            answer(picker, (DelayActivity delay) -> {
                pick(delay.findViewById(R.id.second_picker), 10);
                delay.findViewById(R.id.tv_sure).performClick();
            });
            device(picker, COLOUR_LAMP);
            sheet(0); // on
        });
        editor.findViewById(R.id.rl_add_action).performClick();
        sheet(1); // a group
        // The group list loads from the gateway, so the test waits for at least one row before
        // tapping the first.
        answer(editor, (SelectGroupActivity groups) -> {
            ListView list = groups.findViewById(R.id.lv_groups);
            assertTrue(AppRunner.idleUntil(() -> list.getAdapter().getCount() > 0, WAIT));
            list.performItemClick(null, 0, 0);
            sheet(0); // all on
        });
        // Two timers and one device condition; actions are kept in a separate list.
        assertEquals(3, ((ListView) editor.findViewById(R.id.lv_conditions)).getAdapter().getCount());
        assertEquals("每天 00:30:00", shown(editor.findViewById(R.id.lv_conditions)).get(0));

        save(editor, "Evening light", "Night guard");
        assertTrue(AppRunner.idleUntil(() -> editor.isFinishing() && names().contains("Night guard"), WAIT));
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());

        JsonObject rule = AppRunner.gateway.rule("Night guard");
        JsonArray cond = rule.getAsJsonArray("cond"), act = rule.getAsJsonArray("act");
        // 00:30 local time is stored as 16:30 because of the 8-hour shift; a daily timer has no
        // date, and the days run 1 to 7.
        assertEquals("#-#-#-16-30-0-1,2,3,4,5,6,7", cond.get(0).getAsJsonObject().get("time").getAsString());
        // The one-off timer means the next 07:00: today's, or tomorrow's if that has passed.
        LocalDateTime once = LocalDateTime.now().withHour(7).withMinute(0).withSecond(0).withNano(0);
        if (once.isBefore(LocalDateTime.now())) once = once.plusDays(1);
        once = once.minusHours(8); // the gateway keeps local time minus 8 hours
        // After the shift, 07:00 on day D becomes 23:00 on day D-1, so the date fields are taken
        // after minusHours.
        assertEquals(once.getYear() + "-" + once.getMonthValue() + "-" + once.getDayOfMonth() + "-23-0-0-#",
                cond.get(1).getAsJsonObject().get("time").getAsString());
        JsonObject cold = cond.get(2).getAsJsonObject();
        assertEquals("mtemp", cold.get("cmd").getAsString());
        // The shown -5℃ is stored as -500, the value times 100.
        assertEquals("-500", cold.get("val").getAsString());
        // The three conditions are joined with "or", following the "any" choice made when the
        // second timer was added.
        assertTrue(rule.get("exp").getAsString().contains("(a1 == 1) or (a3 == 1) or (a5 < a6)"));
        JsonObject lamp = act.get(0).getAsJsonObject(), group = act.get(1).getAsJsonObject();
        assertEquals(COLOUR_LAMP, lamp.get("id").getAsString());
        assertEquals(10, lamp.get("delay").getAsInt());
        assertTrue(lamp.get("val").getAsBoolean());
        assertEquals(1, group.get("gid").getAsInt());
        assertEquals(2, group.get("type").getAsInt());
    }

    /** A saved rule opens with what it holds (interval, mode, time span) and an unchanged save keeps it so; then it is paused and deleted. */
    @Test
    public void editsEnablesAndDeletesARule() throws Exception {
        openAutomations();
        // Opening an existing rule fills the editor from what the gateway holds.
        rules.performItemClick(null, names().indexOf("Heating check"), 0);
        AddLocalStrategyActivity editor = AppRunner.follow(home);
        ListView conditions = editor.findViewById(R.id.lv_conditions);
        List<String> held = shown(conditions);
        assertEquals("轮循周期:30", held.get(0));
        assertTrue(held.get(1), held.get(1).contains("的 模式 等于 1"));
        assertEquals("每天 08:00:00-18:00:00", held.get(2));

        editor.findViewById(R.id.rl_time_space_select).performClick();
        // The span screen opens on the held start time; confirming it unchanged adds that span
        // once more to the conditions.
        answer(editor, (SelectTimeSpaceActivity span) -> {
            assertEquals("08:00:00", ((TextView) span.findViewById(R.id.tv_start_time_value)).getText().toString());
            title(span);
        });
        // The tap removes the old span; the newly confirmed span takes its place at position 2.
        conditions.performItemClick(null, 2, 2); // a tap removes the old span; the one just confirmed stays
        assertEquals("每天 08:00:00-18:00:00", shown(conditions).get(2));
        save(editor, "Heating check");
        assertTrue(AppRunner.idleUntil(editor::isFinishing, WAIT));
        assertEquals("编辑成功", ShadowToast.getTextOfLatestToast());
        JsonArray cond = AppRunner.gateway.rule("Heating check").getAsJsonArray("cond");
        assertEquals(30, cond.get(0).getAsJsonObject().get("interval").getAsInt());
        assertEquals("thermode", cond.get(1).getAsJsonObject().get("cmd").getAsString());
        // 08:00–18:00 local is stored as 00:00–10:00, again 8 hours earlier.
        assertEquals("#-#-#-0-0-0-1,2,3,4,5,6,7:#-#-#-10-0-0-1,2,3,4,5,6,7", cond.get(2).getAsJsonObject().get("timelimit").getAsString());

        row("Heating check").findViewById(R.id.action_1).performClick(); // pause
        // The pause counts only once both the gateway's state is 0 and the row's button offers
        // activation.
        assertTrue(AppRunner.idleUntil(() -> AppRunner.gateway.rule("Heating check").get("state").getAsInt() == 0
                && "点击激活".equals(((TextView) row("Heating check").findViewById(R.id.action_1)).getText().toString()), WAIT));

        // action_3 deletes, but only after the confirm dialog's sure button.
        row("Heating check").findViewById(R.id.action_3).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        assertTrue(AppRunner.idleUntil(() -> !names().contains("Heating check"), WAIT));
        assertNull(AppRunner.gateway.rule("Heating check"));
    }

    /** A rule that another phone deleted meanwhile cannot be saved: the gateway refuses, and the editor says so. */
    @Test
    public void aRefusedSaveIsNotReportedAsSaved() throws Exception {
        openAutomations();
        rules.performItemClick(null, names().indexOf("Evening light"), 0);
        AddLocalStrategyActivity editor = AppRunner.follow(home);
        Messenger.sendRemoteMessage("{\"code\":4003,\"rid\":1,\"serial\":1}", GATEWAY); // as another phone does
        assertTrue(AppRunner.idleUntil(() -> AppRunner.gateway.rule("Evening light") == null, WAIT));
        save(editor, "Evening light");
        assertTrue(AppRunner.idleUntil(() -> "编辑失败".equals(ShadowToast.getTextOfLatestToast()), WAIT));
        // A refused save leaves the editor open, so the user keeps the rule they entered.
        assertFalse(editor.isFinishing());
        assertNull(AppRunner.gateway.rule("Evening light"));
    }
}
