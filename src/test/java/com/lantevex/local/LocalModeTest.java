/*
 * Drives local mode end to end through the app's own screens: entering it, keeping the gateway
 * link alive, losing it, and leaving. The first test reads the socket link's private miss counter
 * by reflection, then stops the gateway and follows the reconnect dialog back to the discovery
 * screen. The second walks the back presses out to a process exit, which a temporary security
 * manager turns into an exception so the test JVM survives, then relaunches the app.
 */
package com.lantevex.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lantevex.intelligent.AppRunner;
import com.lantevex.intelligent.LoginActivity;
import com.lantevex.local.connection.ConnService;
import com.lantevex.local.connection.SocketHelper;
import com.lantevex.local.model.GatewayListModel;

import java.lang.reflect.Field;
import java.security.Permission;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class LocalModeTest extends LocalAppTest {

    /** Connects, the heartbeat answers keep the link's miss counter at zero; stopping the gateway brings the reconnect dialog. */
    @Test
    public void connectsKeepsTheLinkAndOffersToReconnectWhenItDrops() throws Exception {
        HomeActivity home = enterLocalMode();
        assertTrue(ConnService.isGatewayConnected(GatewayListModel.getInstance().getGatewayList().get(0)));
        // A real sleep rather than a looper advance, so the link's work off the main thread has
        // real time to run before the counter is read.
        Thread.sleep(7000); // two heartbeats
        Field misses = SocketHelper.class.getDeclaredField("heartbeatCount");
        misses.setAccessible(true);
        SocketHelper link = ConnService.socketHelpers.get(0);
        // getInt throws a checked exception that the lambda cannot pass on, so it is rethrown as
        // an AssertionError that fails the test at once.
        assertTrue("heartbeats unanswered", AppRunner.idleUntil(() -> {
            try {
                return misses.getInt(link) == 0; // without answers it only grows
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }, 2000));

        AppRunner.gateway.stop();
        assertTrue("no reconnect dialog", AppRunner.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing(), WAIT));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("点击确定重新建立连接", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The dropped link is already gone from the helper list when the dialog shows, before the
        // user chooses anything.
        assertTrue(ConnService.socketHelpers.isEmpty());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The idle lets the work posted by the click run before the closed home screen and the
        // started discovery screen are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Back from the home screen, then back twice on the discovery screen: the links end, the process exits, a new start shows the login. */
    @Test
    public void exitsLocalModeBackToLogin() throws Exception {
        HomeActivity home = enterLocalMode();
        home.onBackPressed();
        assertTrue(home.isFinishing());
        main.onBackPressed();
        assertEquals(main.getString(R.string.str_exit_app), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The empty checkPermission lets every other check pass, including the reset to null in
        // the finally block; only checkExit refuses, so System.exit becomes a SecurityException
        // carrying its status, expected here as 0.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.onBackPressed();
            fail("the app did not exit");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        assertTrue(main.isFinishing());
        // After the exit the gateway list is empty and the connection service has been asked to
        // stop.
        assertTrue(GatewayListModel.getInstance().getGatewayList().isEmpty());
        assertEquals(ConnService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        Activity again = AppRunner.launch().get();
        assertTrue(again instanceof LoginActivity);
    }
}
