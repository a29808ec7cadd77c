/*
 * Robolectric test of pairing a voice pickup panel to Wi-Fi. It sets the phone's current SSID
 * through the shadow WifiManager, then opens the add-pickup dialog from the home tab's edit popup
 * and fills in the password. After two steps, private static fields of SmartConfigClient are read
 * to confirm what it was given to send. A UDP datagram to the client's notify port on loopback
 * then plays the panel reporting back, and the test waits for full progress and the dialog
 * closing. stopPairing ends sending and listening after each test.
 */
package com.lantevex.intelligent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.EditText;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.iflytek.smartconfig.client.SmartConfigClient;
import com.lantevex.local.view.AddVoiceUserDialog;

import java.lang.reflect.Field;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Pairing a voice pickup panel to the home Wi-Fi from the home tab's "add pickup" (iFlytek smartconfig). */
public class PickupWifiTest extends AppTest {

    @After
    public void stopPairing() {
        AddVoiceUserDialog.stopSendAndListen(); // pairing listens again after a success
    }

    @Test
    public void pairsAPanelWithTheHomeWifi() throws Exception {
        WifiManager wifi = RuntimeEnvironment.getApplication().getSystemService(WifiManager.class);
        // The dialog prefills its SSID field from this connection info, which is why the field is
        // expected to read HomeWiFi.
        shadowOf(wifi).setConnectionInfo(new WifiInfo.Builder().setSsid("HomeWiFi".getBytes(StandardCharsets.UTF_8)).build());
        Activity main = login("demo", "demo1234");
        main.findViewById(R.id.tv_homepage_edit).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_add_pickup).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("HomeWiFi", ((EditText) dialog.findViewById(R.id.ed_voice_edit)).getText().toString());
        ((EditText) dialog.findViewById(R.id.ed_voice_password)).setText("home-secret");
        dialog.findViewById(R.id.bt_sure_add).performClick();
        assertEquals("请按下语音面板的配网按钮", ((TextView) dialog.findViewById(R.id.tv_describe)).getText().toString());
        dialog.findViewById(R.id.bt_sure_next_addnet).performClick();
        // Both fields are checked together because the client is fed asynchronously after the next
        // button; waiting on only one could pass before the other is set.
        assertTrue(AppRunner.idleUntil(() -> "home-secret".equals(sent("lastPassword")) && "HomeWiFi".equals(sent("lastSsid")), WAIT));

        // Try-with-resources closes the sending socket; the datagram goes to loopback on
        // NOTIFY_PORT, where the client listens in this process.
        try (DatagramSocket panel = new DatagramSocket()) { // the panel, now on the Wi-Fi, reports back
            byte[] notice = "0600f1e2d3c4b5a601f0".getBytes(StandardCharsets.UTF_8);
            panel.send(new DatagramPacket(notice, notice.length, InetAddress.getLoopbackAddress(), SmartConfigClient.NOTIFY_PORT));
        }
        DonutProgress progress = dialog.findViewById(R.id.donut_progress);
        // Progress reaching 100 shows that the notice was received and accepted; only after that
        // is the dialog expected to close on its own.
        assertTrue(AppRunner.idleUntil(() -> progress.getProgress() == 100, WAIT)); // "配网成功"
        assertTrue(AppRunner.idleUntil(() -> !dialog.isShowing(), WAIT));
    }

    /** What the smartconfig client was last given to send. */
    private static String sent(String field) {
        try {
            // getDeclaredField with setAccessible reaches a private field, and get(null) reads it
            // as static; any reflective failure becomes an AssertionError so the test fails with
            // the cause attached.
            Field f = SmartConfigClient.class.getDeclaredField(field);
            f.setAccessible(true);
            return (String) f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
