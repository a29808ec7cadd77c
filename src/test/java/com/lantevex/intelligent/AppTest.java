package com.lantevex.intelligent;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Base of the tests that start the program: stand-ins up, the user's "allow", Wi-Fi, then the launcher. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static final long WAIT = 10000;

    @Before
    public void startProgram() throws Exception {
        AppRunner.prepare();
        AppRunner.startStandIns(usesGateway());
    }

    /** Local-mode tests (and LAN discovery) override this to start the gateway stand-in too. */
    protected boolean usesGateway() {
        return false;
    }

    @After
    public void stopStandIns() {
        // Run what background threads posted, so nothing is left queued for the next test.
        AppRunner.idleUntil(() -> false, 200);
        AppRunner.stopStandIns();
    }

    /** Starts the program and logs in; returns the screen that the login opens. */
    protected Activity login(String user, String password) throws Exception {
        Activity login = AppRunner.launch().get();
        ((EditText) login.findViewById(R.id.et_account)).setText(user);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.tv_login).performClick();
        assertTrue("login did not open a screen",
                AppRunner.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null, WAIT));
        return AppRunner.follow(login);
    }
}
