/*
 * Drives the login, registration, password reset, server switching and language screens through
 * Robolectric against the CloudServer held in AppRunner.cloud. Each test checks which activity
 * opens next, which toast appears and what is saved. Tests start from the login screen with
 * AppRunner.launch, click views, and use AppRunner.idleUntil to run the main looper until an
 * asynchronous answer arrives or WAIT passes. AppRunner.follow gives the activity a screen
 * started. getNextStartedActivity removes that intent from a queue shared by the run, while
 * peekNextStartedActivity leaves it for follow. login and WAIT are inherited.
 */
package com.lantevex.intelligent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lantevex.http.CommonRequest;
import com.lantevex.http.util.CommonConstants;
import com.lantevex.intelligent.city.MainActivity_v2;
import com.lantevex.stubs.cloud.CloudServer;
import com.lantevex.utils.SharedPreferencesUtil;

import java.time.Duration;

import okhttp3.Request;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTest {

    @Test
    public void smartHomeLoginOpensTheHomeScreen() throws Exception {
        Activity next = login("demo", "demo1234");
        // The account decides the home screen: "demo" lands here, and "city" lands on
        // MainActivity_v2 below.
        assertEquals(MainActivity.class, next.getClass());
    }

    @Test
    public void streetLightLoginOpensTheCityHomeScreen() throws Exception {
        Activity next = login("city", "city1234");
        assertEquals(MainActivity_v2.class, next.getClass());
    }

    @Test
    public void wrongPasswordShowsTheRefusalAndStaysOnLogin() throws Exception {
        Activity login = AppRunner.launch().get();
        ((EditText) login.findViewById(R.id.et_account)).setText("demo");
        ((EditText) login.findViewById(R.id.et_password)).setText("wrong-pass");
        login.findViewById(R.id.tv_login).performClick();
        String refusal = login.getString(R.string.str_user_error);
        // The answer arrives asynchronously, so the test waits for the toast text instead of
        // reading it at once.
        assertTrue(AppRunner.idleUntil(() -> refusal.equals(ShadowToast.getTextOfLatestToast()), WAIT));
        // No screen was started after the refusal, so the user is still on login.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void rememberKeepsThePasswordForTheNextStartOnlyWhenTicked() throws Exception {
        // Runs twice, first ticked and then unticked, each time on a fresh login screen.
        for (boolean remember : new boolean[] {true, false}) {
            Activity login = AppRunner.launch().get();
            ((EditText) login.findViewById(R.id.et_account)).setText("demo");
            ((EditText) login.findViewById(R.id.et_password)).setText("demo1234");
            ((CheckBox) login.findViewById(R.id.checkbox_remember)).setChecked(remember);
            login.findViewById(R.id.tv_login).performClick();
            // started activities are kept in one queue for the whole run: take this one off
            assertTrue(AppRunner.idleUntil(() -> shadowOf(login).getNextStartedActivity() != null, WAIT));

            // A second launch stands for the next app start: the account is always prefilled, and
            // the password only when remember was ticked.
            Activity next = AppRunner.launch().get();
            assertEquals("demo", text(next, R.id.et_account));
            assertEquals(remember ? "demo1234" : "", text(next, R.id.et_password));
        }
    }

    @Test
    public void registerByPhoneOrEmailThenLogInWithTheNewName() throws Exception {
        // An e-mail address and a phone number both go through the same et_phone field.
        for (String account : new String[] {"new.user@example.com", "13900000009"}) {
            Activity login = AppRunner.launch().get();
            login.findViewById(R.id.tv_register).performClick();
            Activity register = AppRunner.follow(login);
            assertEquals(RegisterActivity.class, register.getClass());
            fillCodeAndPassword(register, account, "secret99");

            // Peeking leaves the intent in the queue so follow can still take it.
            assertTrue(AppRunner.idleUntil(() -> shadowOf(register).peekNextStartedActivity() != null, WAIT));
            Activity success = AppRunner.follow(register);
            assertEquals(RegisterSuccessActivity.class, success.getClass());
            // the e-mail one waits for the countdown; the phone one taps "log in now" (last: Robolectric does not
            // destroy the finished screen, so its countdown stays queued)
            if (account.contains("@")) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            } else {
                success.findViewById(R.id.tv_login_now).performClick();
            }
            Activity back = AppRunner.follow(success);
            assertEquals(LoginActivity.class, back.getClass());
            // Back on login, the new account is filled in and the password is left empty.
            assertEquals(account, text(back, R.id.et_account));
            assertEquals("", text(back, R.id.et_password));

            ((EditText) back.findViewById(R.id.et_password)).setText("secret99");
            back.findViewById(R.id.tv_login).performClick();
            assertTrue(AppRunner.idleUntil(() -> shadowOf(back).peekNextStartedActivity() != null, WAIT));
            assertEquals(MainActivity.class, AppRunner.follow(back).getClass());
        }
    }

    @Test
    public void resetPasswordThenLogInWithTheNewOne() throws Exception {
        Activity login = AppRunner.launch().get();
        login.findViewById(R.id.tv_reset_pwd).performClick();
        Activity reset = AppRunner.follow(login);
        // The hint must show the reset-password text.
        assertEquals(reset.getString(R.string.str_reset_pwd), text(reset, R.id.tv_hint));
        fillCodeAndPassword(reset, "demo@example.com", "fresh5678");
        // On success the reset screen finishes itself instead of starting another one.
        assertTrue(AppRunner.idleUntil(reset::isFinishing, WAIT));
        assertEquals(reset.getString(R.string.str_reset_pwd_success), ShadowToast.getTextOfLatestToast());

        // Logging in with the new password shows the server stored the change.
        assertEquals(MainActivity.class, login("demo", "fresh5678").getClass());
    }

    @Test
    public void codeRefusals() throws Exception {
        Activity login = AppRunner.launch().get();
        login.findViewById(R.id.tv_register).performClick();
        Activity register = AppRunner.follow(login);
        // an existing account's phone gets no register code
        ((EditText) register.findViewById(R.id.et_phone)).setText("13800000001");
        register.findViewById(R.id.tv_verification_code).performClick();
        String exists = register.getString(R.string.str_account_exist);
        assertTrue(AppRunner.idleUntil(() -> exists.equals(ShadowToast.getTextOfLatestToast()), WAIT));
        // No code was recorded for the existing phone number.
        assertNull(AppRunner.cloud.lastCode("13800000001"));

        // a wrong code is refused and nothing is registered
        ((EditText) register.findViewById(R.id.et_phone)).setText("13900000007");
        register.findViewById(R.id.tv_verification_code).performClick();
        assertTrue(AppRunner.idleUntil(() -> AppRunner.cloud.lastCode("13900000007") != null, WAIT));
        // Picks a code certain to differ from the one sent: "111111" when the real code is
        // "000000", otherwise "000000".
        String wrong = AppRunner.cloud.lastCode("13900000007").equals("000000") ? "111111" : "000000";
        ((EditText) register.findViewById(R.id.et_verification_code)).setText(wrong);
        ((EditText) register.findViewById(R.id.et_password)).setText("secret99");
        ((EditText) register.findViewById(R.id.et_repeat_password)).setText("secret99");
        register.findViewById(R.id.tv_sure).performClick();
        String refused = register.getString(R.string.str_verification_code_erro);
        assertTrue(AppRunner.idleUntil(() -> refused.equals(ShadowToast.getTextOfLatestToast()), WAIT));
        // After the refusal no next screen is queued.
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void switchingTheServerSendsTheNextRequestsThere() throws Exception {
        // Port 0 lets the system choose a free port, which is read back through port().
        CloudServer other = CloudServer.start(0);
        Activity login = AppRunner.launch().get();
        login.findViewById(R.id.tv_setting).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's custom view is the address EditText.
        EditText url = (EditText) shadowOf(dialog).getView();
        url.setText("http://127.0.0.1:" + other.port());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The new address is both active in memory and saved under "lantevex_base_url".
        assertEquals(other.baseUrl(), CommonConstants.BASE_URL);
        assertEquals(other.baseUrl(), SharedPreferencesUtil.getData(login, "lantevex_base_url", ""));
        // the first server is gone: the login can only succeed through the other one
        AppRunner.cloud.stop();
        // From here on, uses of AppRunner.cloud reach the second server.
        AppRunner.cloud = other;
        ((EditText) login.findViewById(R.id.et_account)).setText("demo");
        ((EditText) login.findViewById(R.id.et_password)).setText("demo1234");
        login.findViewById(R.id.tv_login).performClick();
        assertTrue(AppRunner.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null, WAIT));
        assertEquals(MainActivity.class, AppRunner.follow(login).getClass());
    }

    @Test
    public void anAddressWithoutSchemeIsRefused() throws Exception {
        Activity login = AppRunner.launch().get();
        login.findViewById(R.id.tv_setting).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText("127.0.0.1:9");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(login.getString(R.string.str_server_url_invalid), ShadowToast.getTextOfLatestToast());
        // Neither the active address nor the saved one changed.
        assertEquals(AppRunner.cloud.baseUrl(), CommonConstants.BASE_URL);
        assertEquals(AppRunner.cloud.baseUrl(), SharedPreferencesUtil.getData(login, "lantevex_base_url", ""));
    }

    @Test
    public void changingTheLanguageFromSettingsRestartsInEnglish() throws Exception {
        Activity home = login("demo", "demo1234");
        home.findViewById(R.id.ll_security).performClick();
        // Waits until the settings row appears in the window, then clicks it.
        AppRunner.idleUntil(() -> home.getWindow().getDecorView().findViewById(R.id.rl_setting) != null, WAIT);
        home.getWindow().getDecorView().findViewById(R.id.rl_setting).performClick();
        Activity settings = AppRunner.follow(home);
        assertEquals(SettingActivity.class, settings.getClass());
        // The starting language is Simplified Chinese.
        assertEquals("简体中文", text(settings, R.id.tv_language_value));

        settings.findViewById(R.id.rl_change_language).performClick();
        ShadowAlertDialog choice = shadowOf((AlertDialog) ShadowDialog.getLatestDialog());
        // Item 1 is English, saved as "en_US".
        choice.clickOnItem(1);
        assertEquals("en_US", SharedPreferencesUtil.getData(settings, "language", ""));
        // Both settings and home finish, so the app restarts from login.
        assertTrue(settings.isFinishing() && home.isFinishing());

        Activity restarted = AppRunner.follow(settings);
        assertEquals(LoginActivity.class, restarted.getClass());
        // English button text shows the English resources are now in use.
        assertEquals("Log in", text(restarted, R.id.tv_login));
        assertEquals("US", CommonConstants.language);
    }

    @Test
    public void tokenAndAccountCallsCarryOnlyTheHeadersTheyNeed() {
        String base = AppRunner.cloud.baseUrl();
        // The token call carries neither header, the login call carries only Authorization, and a
        // data call such as room/v1_0/read carries a SessionId.
        Request token = CommonRequest.createRequest(base + "query_token", null);
        assertNull(token.header("Authorization"));
        assertNull(token.header("SessionId"));
        Request login = CommonRequest.createRequest(base + "user/v1_0/user_login", new JSONObject());
        assertNotNull(login.header("Authorization"));
        assertNull(login.header("SessionId"));
        assertNotNull(CommonRequest.createRequest(base + "room/v1_0/read", null).header("SessionId"));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Asks for a code for the account, reads it from the stand-in as its log shows it, types it with the password twice, confirms. */
    private static void fillCodeAndPassword(Activity screen, String account, String password) {
        ((EditText) screen.findViewById(R.id.et_phone)).setText(account);
        screen.findViewById(R.id.tv_verification_code).performClick();
        // The failure message names the account, and the wait lasts until the server has recorded
        // a code for it.
        assertTrue("no code sent to " + account, AppRunner.idleUntil(() -> AppRunner.cloud.lastCode(account) != null, WAIT));
        ((EditText) screen.findViewById(R.id.et_verification_code)).setText(AppRunner.cloud.lastCode(account));
        ((EditText) screen.findViewById(R.id.et_password)).setText(password);
        ((EditText) screen.findViewById(R.id.et_repeat_password)).setText(password);
        screen.findViewById(R.id.tv_sure).performClick();
    }
}
