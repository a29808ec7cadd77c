/*
 * Checks the gang switch pages and the touch board page. On a gang page, a click on a key's view
 * must flip its drawable between normal and selected and set that endpoint's on value. The touch
 * board instead builds one row per endpoint once the page loads, and toggling a row's switch must
 * send that endpoint's command. Each page shows the reported state first, so it is awaited before
 * any click.
 */
package com.lantevex.local.devicepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import com.lantevex.local.R;

import org.junit.Test;

public class SwitchPagesTest extends DevicePages {

    static final String ONE = "0100124b000001000000", TWO = "0100124b000002000000",
            THREE = "0100124b000003000000", BOARD = "0100124b000004000000";

    @Test
    public void gangSwitchPagesSwitchEachChannelAndShowTheReportedState() throws Exception {
        grid();
        OneSwitchActivity one = open(ONE);
        View rl = one.findViewById(R.id.rl_switch);
        // Endpoint 1 is awaited off first; a single click must then turn it on.
        assertTrue(until(() -> background(rl) == R.drawable.rl_smart_switch_normal)); // 107: off
        rl.performClick();
        assertTrue(until(() -> background(rl) == R.drawable.rl_smart_switch_selected));
        assertTrue(st(ONE, 1).get("on").getAsBoolean());
        back();

        TwoSwitchActivity two = open(TWO);
        View second = two.findViewById(R.id.rl_two_switch);
        assertTrue(until(() -> background(second) == R.drawable.rl_smart_switch_selected)); // ep 2 on
        second.performClick();
        assertTrue(until(() -> background(second) == R.drawable.rl_smart_switch_normal));
        // Only key 2 was clicked, so endpoint 1 must still be off.
        assertEquals(false, st(TWO, 2).get("on").getAsBoolean());
        assertEquals(false, st(TWO, 1).get("on").getAsBoolean());
        back();

        ThreeSwitchesActivity three = open(THREE);
        View third = three.findViewById(R.id.rl_three_switch), first = three.findViewById(R.id.rl_one_switch);
        assertTrue(until(() -> background(third) == R.drawable.rl_smart_switch_selected));
        // Both keys are clicked before a single wait, so each click must be sent on its own and
        // neither may undo the other.
        first.performClick();
        third.performClick();
        assertTrue(until(() -> background(first) == R.drawable.rl_smart_switch_selected
                && background(third) == R.drawable.rl_smart_switch_normal));
        assertTrue(st(THREE, 1).get("on").getAsBoolean());
        assertEquals(false, st(THREE, 3).get("on").getAsBoolean());
        back();
    }

    @Test
    public void touchBoardPageHasOneSwitchPerEndpoint() throws Exception {
        grid();
        SwitchActivity board = open(BOARD);
        View rows = board.findViewById(R.id.ll_content);
        // The rows are added after the page opens, so their count is awaited; row 0 starts checked
        // and row 1 not.
        assertTrue(until(() -> ((android.view.ViewGroup) rows).getChildCount() == 2));
        SwitchCompat first = ((android.view.ViewGroup) rows).getChildAt(0).findViewById(R.id.switch_kgmb);
        SwitchCompat second = ((android.view.ViewGroup) rows).getChildAt(1).findViewById(R.id.switch_kgmb);
        assertTrue(first.isChecked());
        assertEquals(false, second.isChecked());
        // setChecked alone must send the command for that row's endpoint, as no other control is
        // touched.
        second.setChecked(true);
        assertTrue(until(() -> st(BOARD, 2).get("on").getAsBoolean()));
        first.setChecked(false);
        assertTrue(until(() -> !st(BOARD, 1).get("on").getAsBoolean()));
    }
}
