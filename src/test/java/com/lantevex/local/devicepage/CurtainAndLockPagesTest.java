/*
 * Opens the curtain and lock pages from the home grid and checks each control through the
 * gateway's recorded state of endpoint 1. On the curtain side, the page buttons and the info
 * page's slider, limit and reversal controls each leave their own value in the state. On the lock
 * side, the state circle toggles the lock, and the six digits of the temporary password screen
 * must reach the lock in one frame.
 */
package com.lantevex.local.devicepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.lantevex.intelligent.AppRunner;
import com.lantevex.local.DeviceInfoActivity;
import com.lantevex.local.R;
import com.lantevex.local.TempPwdActivity;

import org.junit.Test;

public class CurtainAndLockPagesTest extends DevicePages {

    static final String CURTAIN = "0100124b000008000000", LOCK = "0100124b000009000000";

    @Test
    public void curtainPageMovesTheCurtainAndItsInfoPageSetsPositionAndLimits() throws Exception {
        grid();
        MotorActivity motor = open(CURTAIN);
        motor.findViewById(R.id.rl_curtain_open).performClick();
        // until treats a read that fails before the key exists as not yet, so each command is
        // simply awaited in the state.
        assertTrue(until(() -> st(CURTAIN, 1).get("pt").getAsInt() == 100));
        motor.findViewById(R.id.rl_curtain_pause).performClick();
        assertTrue(until(() -> st(CURTAIN, 1).get("cts").getAsInt() == 2));
        motor.findViewById(R.id.rl_curtain_close).performClick();
        assertTrue(until(() -> st(CURTAIN, 1).get("pt").getAsInt() == 0));

        more(motor);
        DeviceInfoActivity info = AppRunner.follow(motor);
        // Dragging the info page's slider to 30 moves the curtain to position 30.
        drag(info.findViewById(R.id.seekbar), 30);
        assertTrue(until(() -> st(CURTAIN, 1).get("pt").getAsInt() == 30));
        info.findViewById(R.id.tv_setBoundary).performClick();
        assertTrue(until(() -> st(CURTAIN, 1).get("cts").getAsInt() == 9));
        info.findViewById(R.id.tv_reversal).performClick();
        assertTrue(until(() -> st(CURTAIN, 1).get("cts").getAsInt() == 4));
    }

    @Test
    public void lockPageUnlocksLocksAndSetsATemporaryPassword() throws Exception {
        grid();
        LockActivity lock = open(LOCK);
        View circle = lock.findViewById(R.id.iv_lock_circle_state);
        circle.performClick();
        assertTrue(until(() -> "开锁成功".equals(text(lock, R.id.tv_lock_state))));
        assertEquals(2, st(LOCK, 1).get("dsta").getAsInt());
        // The second tap reverses the first, and both the page text and the stored state must
        // follow.
        circle.performClick();
        assertTrue(until(() -> "点击开锁".equals(text(lock, R.id.tv_lock_state))));
        assertEquals(0, st(LOCK, 1).get("dsta").getAsInt());

        lock.findViewById(R.id.ll_temporary_password).performClick();
        TempPwdActivity pwd = AppRunner.follow(lock);
        pwd.findViewById(R.id.tv_create_pwd).performClick();
        // The expected frame is the fixed prefix followed by a '3' and each shown digit in order,
        // so the digits 1 to 6 would give "04ffff5460ff313233343536".
        StringBuilder frame = new StringBuilder("04ffff5460ff");
        for (int id : new int[]{R.id.tv_one, R.id.tv_two, R.id.tv_three, R.id.tv_four, R.id.tv_five, R.id.tv_six}) {
            frame.append('3').append(text(pwd, id));
        }
        assertTrue(until(() -> frame.toString().equals(st(LOCK, 1).get("temppwd").getAsString())));
        // Closing the password screen returns to the lock page for the next tap.
        pwd.finish();

        lock.findViewById(R.id.ll_fingerprint).performClick(); // clears the lock's passwords
        assertTrue(until(() -> st(LOCK, 1).get("temppwd").getAsString().isEmpty()));
    }

    /** The title's "more" link: the device-info page. */
    static void more(Activity page) {
        page.findViewById(R.id.titleView).findViewById(R.id.tv_right).performClick();
    }
}
