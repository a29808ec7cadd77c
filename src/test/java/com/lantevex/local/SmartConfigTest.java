/*
 * Sets up the phone's Wi-Fi the way the app would find it, opens the gateway Wi-Fi setup from the
 * discovery screen, and runs the setup's countdown by advancing the main looper one second at a
 * time. The test checks that the gateway ends up holding the home network's name, password and
 * encryption, and that the phone rejoins the home network.
 */
package com.lantevex.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiSsid;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.lantevex.intelligent.AppRunner;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Gateway Wi-Fi setup from the discovery screen's title button (the gateway's own access point, then the home Wi-Fi). */
public class SmartConfigTest extends LocalAppTest {

    @Test
    public void givesTheGatewayTheHomeWifiThroughItsAccessPoint() throws Exception {
        WifiManager wifi = RuntimeEnvironment.getApplication().getSystemService(WifiManager.class);
        // The phone's current network is the name that later reaches the gateway as ssid.
        shadowOf(wifi).setConnectionInfo(new WifiInfo.Builder()
                .setSsid("HomeWiFi".getBytes(StandardCharsets.UTF_8)).build());
        ScanResult ap = new ScanResult();
        ap.SSID = "thinker_02a1b2";
        ap.setWifiSsid(WifiSsid.fromBytes("thinker_02a1b2".getBytes(StandardCharsets.UTF_8)));
        ScanResult other = new ScanResult();
        other.SSID = "Neighbour";
        // Two scan results, only one of them the gateway's access point; the dialog below must
        // leave the other out.
        shadowOf(wifi).setScanResults(List.of(other, ap));

        Activity login = AppRunner.launch().get();
        login.findViewById(com.lantevex.intelligent.R.id.tv_local).performClick();
        main = AppRunner.follow(login);
        AppRunner.startRequestedServices();
        ListView gateways = main.findViewById(R.id.lv_gateway);
        assertTrue(AppRunner.idleUntil(() -> gateways.getAdapter().getCount() > 0, WAIT));

        main.findViewById(R.id.titleView).findViewById(R.id.tv_right).performClick();
        ActivityController<SmartConfigActivity> screen =
                Robolectric.buildActivity(SmartConfigActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        Activity setup = screen.get();
        ((EditText) setup.findViewById(R.id.et_wifi_pwd)).setText("home-secret");
        setup.findViewById(R.id.tv_sure).performClick();
        ListView aps = ShadowDialog.getLatestDialog().findViewById(R.id.lv_values);
        assertEquals(1, aps.getAdapter().getCount()); // only the gateway's access point is offered
        aps.performItemClick(null, 0, 0);

        // the countdown: discovery at 110 s, connect and send at 100 s, rediscover at 90 s
        for (int s = 0; s < 60 && !setup.isFinishing(); s++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // The condition never holds, so this call does nothing but wait, which gives the app's
            // other threads time between ticks; its result is ignored.
            AppRunner.idleUntil(() -> false, 150);
        }
        assertTrue(setup.isFinishing());
        screen.pause().stop().destroy(); // as the system does with a finished screen (it clears the static "configuring" flag)
        assertEquals("配置成功", ShadowToast.getTextOfLatestToast());
        // The gateway's apinfo holds the phone's network name, the typed password and psk2
        // encryption.
        assertEquals("{\"ssid\":\"HomeWiFi\",\"wifikey\":\"home-secret\",\"encryption\":\"psk2\"}",
                AppRunner.gateway.info().get("apinfo").toString());
        int joined = shadowOf(wifi).getLastEnabledNetwork().first; // the phone went back to the home Wi-Fi
        // Configured network SSIDs are kept in double quotes, hence the quoted name.
        assertTrue(wifi.getConfiguredNetworks().stream().anyMatch(c -> c.networkId == joined && c.SSID.equals("\"HomeWiFi\"")));
    }
}
