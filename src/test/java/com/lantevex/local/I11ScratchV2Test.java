package com.lantevex.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.lantevex.intelligent.AppRunner;
import com.lantevex.local.model.GatewayListModel;

import java.net.DatagramSocket;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class I11ScratchV2Test extends LocalAppTest {
    @Test
    public void v2() throws Exception {
        WifiManager wifi = RuntimeEnvironment.getApplication().getSystemService(WifiManager.class);
        ScanResult home = new ScanResult();
        home.SSID = "HomeWiFi";
        shadowOf(wifi).setScanResults(List.of(home));
        HomeActivity h = enterLocalMode();
        Thread.sleep(11000); // discovery ends
        Intent i = new Intent(h, SmartConfigActivity_V2.class);
        i.putExtra("gateway", GatewayListModel.getInstance().getGatewayList().get(0));
        ActivityController<SmartConfigActivity_V2> c = Robolectric.buildActivity(SmartConfigActivity_V2.class, i).setup();
        Activity v2 = c.get();
        ListView lv = v2.findViewById(R.id.lv_wifis);
        lv.performItemClick(null, 0, 0);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_name)).setText("pw");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        for (int s = 0; s < 60 && !v2.isFinishing(); s++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            AppRunner.idleUntil(() -> false, 150);
        }
        System.err.println("V2 finishing=" + v2.isFinishing() + " toast=" + ShadowToast.getTextOfLatestToast() + " apinfo=" + AppRunner.gateway.info());
        c.pause().stop().destroy();
        Thread.sleep(300);
        try (DatagramSocket s = new DatagramSocket(9999)) { System.err.println("V2 9999 free"); }
    }
}
