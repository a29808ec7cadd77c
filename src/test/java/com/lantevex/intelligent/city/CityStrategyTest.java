/*
 * Tests the strategy list in the lighting menu and a three-phase meter's strategy editor, checking
 * results both on screen and in the strategy rows read back over the API. The list tests use tab 3
 * of the menu opened with code "2", and the editor tests reach the editor from a meter on tab 2.
 * The account starts with the single strategy "Meter loops at dusk", which the delete test removes
 * and the timer test collides with.
 */
package com.lantevex.intelligent.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.fragment.CityStrategyFragmen;
import com.lantevex.intelligent.fragment.LoopFragment;

import org.junit.Test;

/** Lighting menu, strategy page (list, enable, delete) and a meter's strategy editor (create). */
public class CityStrategyTest extends CityBase {

    /**
     * Set by tab(int, Class); editor() passes it to next(), so tab must run first.
     */
    private Activity lighting;

    private <F extends androidx.fragment.app.Fragment> View tab(int index, Class<F> page) throws Exception {
        lighting = openMenu("2");
        return tab(lighting, index, page);
    }

    /** The city account's strategies as the stand-in keeps them. */
    private static JsonArray strategies() {
        // Reads up to 50 rows of platform 2 with an empty name filter; the delete and timer tests
        // count these rows.
        return post("strategy/v1_0/read", "{\"platform\":2,\"skip\":0,\"limit\":50,\"name\":\"\"}").getAsJsonObject().getAsJsonArray("rows");
    }

    /**
     * Linear search by exact name that returns null when no row matches, so a missing strategy
     * makes the caller fail with a NullPointerException.
     */
    private static JsonObject strategy(String name) {
        for (JsonElement e : strategies()) {
            if (name.equals(e.getAsJsonObject().get("name").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The row of the strategy list, as drawn. */
    private static View drawn(ListView list, String name) {
        // Waits for the row to exist and for the list's parent to settle, so the adapter data is
        // final before a view is built from it.
        waitFor("row " + name, () -> row(list, name) >= 0 && settled((View) list.getParent()));
        // Builds a new row with no view to recycle, so its captions reflect the adapter's current
        // data; the freeze test calls drawn again on each poll to see the changed caption.
        return list.getAdapter().getView(row(list, name), null, list);
    }

    @Test
    public void listShowsAStrategyAndFreezesIt() throws Exception {
        ListView list = tab(3, CityStrategyFragmen.class).findViewById(R.id.lv_device);
        View row = drawn(list, "Meter loops at dusk");
        assertEquals("点击冻结", text(row, R.id.action_1));
        row.findViewById(R.id.action_1).performClick();
        // The stored state 0 is checked first; the caption is then polled on newly built rows,
        // because row was built before the click.
        waitFor("frozen", () -> strategy("Meter loops at dusk").get("state").getAsInt() == 0);
        waitFor("shown", () -> "点击激活".equals(text(drawn(list, "Meter loops at dusk"), R.id.action_1)));
    }

    @Test
    public void deleteRemovesTheStrategyAfterConfirming() throws Exception {
        ListView list = tab(3, CityStrategyFragmen.class).findViewById(R.id.lv_device);
        drawn(list, "Meter loops at dusk").findViewById(R.id.action_3).performClick();
        // Delete goes through a confirmation dialog, which is confirmed here with its sure button.
        dialog().findViewById(R.id.tv_sure).performClick();
        waitFor("deleted", () -> "删除成功".equals(toast()));
        waitFor("list empty", () -> list.getAdapter().getCount() == 0);
        // Only this one strategy existed, so both the list and the API rows drop to zero.
        assertEquals(0, strategies().size());
    }

    /** Meter 4's loop page -> title "strategy config" -> the editor. */
    private Activity editor() throws Exception {
        clickRow(tab(2, LoopFragment.class).findViewById(R.id.lv_device), "Three-phase meter 4");
        Activity meter = next(lighting);
        waitFor("meter loaded", () -> meter.findViewById(R.id.tv_right).isShown() && settled(meter));
        meter.findViewById(R.id.tv_right).performClick();
        return next(meter);
    }

    /** Action: switch on loop `loop` of the meter. */
    private static void addLoopAction(Activity editor, String loop) throws Exception {
        editor.findViewById(R.id.rl_add_action).performClick();
        forResult(editor, pick -> {
            clickRow(pick.findViewById(R.id.lv_loops), loop);
            ListView values = dialog().findViewById(R.id.lv_values);
            values.performItemClick(null, 0, 0); // 开
        });
    }

    private static void name(Activity editor, String name) {
        // The title's right button opens the name dialog; confirming it submits the strategy, and
        // on success the editor finishes, which is what the tests wait for.
        editor.findViewById(R.id.tv_right).performClick();
        Dialog dialog = dialog();
        ((EditText) dialog.findViewById(R.id.et_name)).setText(name);
        dialog.findViewById(R.id.tv_sure).performClick();
    }

    @Test
    public void sunsetStrategyIsCreatedForAMeterLoop() throws Exception {
        Activity editor = editor();
        editor.findViewById(R.id.rl_latitude_longitude).performClick();
        forResult(editor, at -> {
            // Degrees, minutes and seconds: 22°32′35″ becomes 22 + 32/60 + 35/3600 = 22.543056,
            // and 114°3′29″ becomes 114.058056, as asserted below.
            String[][] fields = {{"22", "32", "35"}, {"114", "3", "29"}};
            int[][] ids = {{R.id.et_latitude_du, R.id.et_latitude_fen, R.id.et_latitude_miao},
                    {R.id.et_longitude_du, R.id.et_longitude_fen, R.id.et_longitude_miao}};
            for (int i = 0; i < 2; i++) {
                for (int j = 0; j < 3; j++) {
                    ((EditText) at.findViewById(ids[i][j])).setText(fields[i][j]);
                }
            }
            ((EditText) at.findViewById(R.id.et_sunrise_offset)).setText("-10");
            ((EditText) at.findViewById(R.id.et_sunset_offset)).setText("0");
            // Choosing sunset is what shows up as ctype 1 in the stored condition.
            at.findViewById(R.id.rb_sunset).performClick();
            at.findViewById(R.id.tv_right).performClick();
        });
        addLoopAction(editor, "回路2");
        name(editor, "Meter loop 2 at dusk");
        waitFor("created", editor::isFinishing);
        JsonObject s = strategy("Meter loop 2 at dusk");
        // The strategy is stored under the meter's mac, while its action targets the loop's own
        // id.
        assertEquals("00124b0001a1b204", s.get("mac").getAsString());
        JsonObject cond = s.getAsJsonArray("cond").get(0).getAsJsonObject();
        assertEquals("22.543056", cond.get("lat").getAsString());
        assertEquals("114.058056", cond.get("lng").getAsString());
        // The sunrise offset of -10 is stored as rofs even though the sunset option is chosen.
        assertEquals(-10, cond.get("rofs").getAsInt());
        assertEquals(1, cond.get("ctype").getAsInt());
        assertEquals("00124b0001a1c402", s.getAsJsonArray("act").get(0).getAsJsonObject().get("id").getAsString());
    }

    @Test
    public void timerAndIntervalStrategyIsRefusedUnderATakenName() throws Exception {
        Activity editor = editor();
        editor.findViewById(R.id.rl_timer).performClick();
        forResult(editor, timer -> timer.findViewById(R.id.tv_right).performClick());
        editor.findViewById(R.id.rl_trigger_interval).performClick();
        forResult(editor, interval -> {
            ((EditText) interval.findViewById(R.id.et_input)).setText("30");
            interval.findViewById(R.id.tv_sure).performClick();
        });
        // The timer and the interval of 30 each add one condition.
        assertEquals(2, ((ListView) editor.findViewById(R.id.lv_conditions)).getAdapter().getCount());
        addLoopAction(editor, "回路1");
        name(editor, "Meter loops at dusk");
        waitFor("refused", () -> "名称已存在".equals(toast()));
        assertFalse(editor.isFinishing());
        // The name is already taken, so the refused save leaves the editor open and the count at
        // the one original strategy.
        assertEquals(1, strategies().size());
    }
}
