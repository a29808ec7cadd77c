package com.lantevex.intelligent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.lantevex.intelligent.fragment.HomePageFragment;
import com.lantevex.local.udp.UdpBroadcast;
import com.lantevex.stubs.gateway.GatewayServer;

import java.net.DatagramSocket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Adding a gateway found on the LAN and adding its sub-devices (run under flock /tmp/gateway.lock: fixed ports). */
public class GatewayTest extends AppTest {

    @Override
    protected boolean usesGateway() {
        return true;
    }

    /** Discovery keeps sending for 10 s and holds port 9999; the next test's discovery must not meet it. */
    @After
    public void endDiscovery() throws Exception {
        UdpBroadcast.stopSendDiscoveryBroadcast();
        Thread.sleep(1100); // the sender looks at the flag once a second, then closes the receiver
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(100)) {
            try (DatagramSocket free = new DatagramSocket(9999)) {
                return;
            } catch (SocketException busy) {
                // the app's receiver still has it
            }
        }
    }

    @Test
    public void addGatewayFoundOnTheLan() throws Exception {
        Activity select = selectGateway();
        ListView found = select.findViewById(R.id.lv_local_gateways);
        assertTrue(AppRunner.idleUntil(() -> SmartHomeTest.rows(found).toString().contains("00124b0001c0ffee"), WAIT));
        found.getAdapter().getView(0, null, found).findViewById(R.id.tv_add).performClick();
        assertTrue(AppRunner.idleUntil(select::isFinishing, WAIT));
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertTrue(SmartHomeTest.cloud("commons/v1_0/read", "{type:100}").contains("a0b1c2d3e4f5"));
    }

    @Test
    public void gatewayBoundToAnotherAccountIsRefused() throws Exception {
        // the gateway on the LAN is the neighbour's
        Path seed = Files.createTempFile("gateway", ".json");
        Files.write(seed, new String(Files.readAllBytes(Paths.get(GatewayServer.DEFAULT_SEED)), StandardCharsets.UTF_8)
                .replace("a0b1c2d3e4f5", "00124b0000a1b202").getBytes(StandardCharsets.UTF_8));
        AppRunner.gateway.stop();
        AppRunner.gateway = GatewayServer.start("127.0.0.1", 8888, 13579, seed, null);
        Activity select = selectGateway();
        ListView found = select.findViewById(R.id.lv_local_gateways);
        assertTrue(AppRunner.idleUntil(() -> found.getAdapter() != null, WAIT));
        found.getAdapter().getView(0, null, found).findViewById(R.id.tv_add).performClick();
        assertTrue(AppRunner.idleUntil(() -> "该网关已被其它账号绑定".equals(ShadowToast.getTextOfLatestToast()), WAIT));
        assertTrue(!select.isFinishing());
        assertTrue(!SmartHomeTest.cloud("commons/v1_0/read", "{type:100}").contains("00124b0000a1b202"));
    }

    @Test
    public void addSubDevicesListsWhatJoined() throws Exception {
        Activity select = selectGateway();
        ListView gateways = select.findViewById(R.id.lv_gateway);
        assertTrue(AppRunner.idleUntil(() -> SmartHomeTest.rows(gateways).size() == 2, WAIT));
        gateways.performItemClick(null, 0, 0); // 客厅网关
        assertTrue(AppRunner.idleUntil(() -> shadowOf(select).peekNextStartedActivity() != null, WAIT));
        Activity scanning = AppRunner.follow(select);
        ListView joined = scanning.findViewById(R.id.lv_devices);
        assertTrue(AppRunner.idleUntil(() -> SmartHomeTest.rows(joined).toString().contains("新灯"), 3 * WAIT));
        assertEquals(1, SmartHomeTest.rows(joined).size());
    }

    @Test
    public void permitJoinOnAnOfflineGatewayOpensNoScan() throws Exception {
        Activity select = selectGateway();
        ListView gateways = select.findViewById(R.id.lv_gateway);
        assertTrue(AppRunner.idleUntil(() -> SmartHomeTest.rows(gateways).size() == 2, WAIT));
        gateways.performItemClick(null, 1, 1); // 车库网关, offline
        assertTrue(AppRunner.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, WAIT));
        assertEquals(null, shadowOf(select).peekNextStartedActivity());
    }

    /** Home tab, "edit", "add device". */
    private Activity selectGateway() throws Exception {
        MainActivity main = (MainActivity) login("demo", "demo1234");
        View home = SmartHomeTest.tab(main, HomePageFragment.class).getView();
        home.findViewById(R.id.tv_homepage_edit).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_add_device).performClick();
        return AppRunner.follow(main);
    }
}
