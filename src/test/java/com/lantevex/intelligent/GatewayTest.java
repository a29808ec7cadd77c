/*
 * Robolectric tests of two gateway flows, both reached through selectGateway: login as demo, the
 * home tab's edit popup, then "add device". The first test binds a gateway found by UDP discovery
 * on the LAN, while a second account, logged in by session, holds and then releases it. The second
 * test picks a bound gateway to add sub-devices to. Discovery runs on background threads and
 * outlives each test, so endDiscovery stops it, polls until no thread is inside UdpBroadcast, and
 * drains the main looper before the next test starts.
 */
package com.lantevex.intelligent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lantevex.intelligent.fragment.HomePageFragment;
import com.lantevex.local.udp.UdpBroadcast;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Adding a gateway found on the LAN and adding its sub-devices (fixed ports: one such run at a time). */
public class GatewayTest extends AppTest {

    @Override
    protected boolean usesGateway() {
        return true;
    }

    /** Discovery keeps sending for 10 s and its threads share one static socket: end them before the next test. */
    @After
    public void endDiscovery() throws Exception {
        UdpBroadcast.stopSendDiscoveryBroadcast();
        // Polls every 100 ms for at most 5 s; if discovery threads are still alive at the deadline
        // the method carries on rather than failing.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end && discovering(); ) {
            Thread.sleep(100);
        }
        // deliver what the ended discovery posted for the main thread: if Robolectric dropped it, EventBus's main-thread
        // poster would stay "busy" and never deliver another event posted from a background thread
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Renders every live thread's stack as text and looks for the UdpBroadcast class name, so a
     * frame in a nested class such as UdpBroadcast$1 also counts as discovering.
     */
    private static boolean discovering() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            if (Arrays.toString(stack).contains(UdpBroadcast.class.getName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void addGatewayFoundOnTheLanUnlessAnotherAccountHasIt() throws Exception {
        Activity select = selectGateway();
        ListView found = select.findViewById(R.id.lv_local_gateways);
        // The discovered list fills asynchronously from discovery replies, so the test waits for
        // the gateway's id to appear before touching any row.
        assertTrue(AppRunner.idleUntil(() -> SmartHomeTest.rows(found).toString().contains("00124b0001c0ffee"), WAIT));

        // the neighbour has bound this gateway: 635
        String[] neighbour = session("neighbour", "neighbour1234");
        // The uid returned by the neighbour's create call is kept so the later delete removes
        // exactly that binding.
        String uid = JsonParser.parseString(SmartHomeTest.post(neighbour[0], neighbour[1], "commons/v1_1/create",
                "{platform:2,type:100,addr:'a0b1c2d3e4f5',property:{name:'网关'}}")).getAsJsonObject().get("uid").getAsString();
        // Builds row 0 fresh from the adapter and clicks its add button, so this assumes the
        // discovered gateway is the first row.
        found.getAdapter().getView(0, null, found).findViewById(R.id.tv_add).performClick();
        // A refused bind must show the toast, keep the screen open, and leave demo's type-100 list
        // without the address; all three are checked.
        assertTrue(AppRunner.idleUntil(() -> "该网关已被其它账号绑定".equals(ShadowToast.getTextOfLatestToast()), WAIT));
        assertTrue(!select.isFinishing());
        assertTrue(!SmartHomeTest.cloud("commons/v1_0/read", "{type:100}").contains("a0b1c2d3e4f5"));

        // once the neighbour lets it go, it binds to this account
        SmartHomeTest.post(neighbour[0], neighbour[1], "commons/v1_0/delete", "{platform:2,type:100,uid:'" + uid + "'}");
        // The same click on the same row, after the neighbour's delete, now succeeds: the screen
        // finishes and the cloud read lists the address.
        found.getAdapter().getView(0, null, found).findViewById(R.id.tv_add).performClick();
        assertTrue(AppRunner.idleUntil(select::isFinishing, WAIT));
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertTrue(SmartHomeTest.cloud("commons/v1_0/read", "{type:100}").contains("a0b1c2d3e4f5"));
    }

    @Test
    public void addSubDevicesListsWhatJoinedButNotOnAnOfflineGateway() throws Exception {
        Activity select = selectGateway();
        ListView gateways = select.findViewById(R.id.lv_gateway);
        // Two rows are expected, and the next steps rely on their order: position 1 is the offline
        // gateway and position 0 the online one.
        assertTrue(AppRunner.idleUntil(() -> SmartHomeTest.rows(gateways).size() == 2, WAIT));
        gateways.performItemClick(null, 1, 1); // 车库网关, offline
        assertTrue(AppRunner.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("780"), WAIT));
        // The offline gateway only produces a toast; peekNextStartedActivity being null shows that
        // no scanning screen was queued.
        assertEquals(null, shadowOf(select).peekNextStartedActivity());

        gateways.performItemClick(null, 0, 0); // 客厅网关
        assertTrue(AppRunner.idleUntil(() -> shadowOf(select).peekNextStartedActivity() != null, WAIT));
        // Robolectric records started activities without creating them, so the scanning screen is
        // built and set up from the recorded intent.
        ActivityController<ScanningDeviceActivity> scanning =
                Robolectric.buildActivity(ScanningDeviceActivity.class, shadowOf(select).getNextStartedActivity()).setup();
        ListView joined = scanning.get().findViewById(R.id.lv_devices);
        // The joined device takes longer to appear than other waits allow, hence three times WAIT,
        // after which exactly one row must be listed.
        assertTrue(AppRunner.idleUntil(() -> SmartHomeTest.rows(joined).toString().contains("新灯"), 3 * WAIT));
        assertEquals(1, SmartHomeTest.rows(joined).size());
        scanning.pause().stop().destroy(); // leaving the screen ends the scan
    }

    /** Home tab, "edit", "add device". */
    private Activity selectGateway() throws Exception {
        // The add-device entry sits in a popup window opened by the edit button, so it is found
        // through the application's latest popup rather than the activity's views.
        MainActivity main = (MainActivity) login("demo", "demo1234");
        View home = SmartHomeTest.tab(main, HomePageFragment.class).getView();
        home.findViewById(R.id.tv_homepage_edit).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_add_device).performClick();
        return AppRunner.follow(main);
    }

    /** {AccessToken, SessionId} of another account's phone. */
    private static String[] session(String user, String password) {
        // Two cloud calls give another phone's credentials: query_token returns an AccessToken,
        // and user_login with that token returns a SessionId, and the pair is the first two
        // arguments that post expects.
        JsonObject token = JsonParser.parseString(SmartHomeTest.post("", "", "query_token",
                "{OperatorID:'YOUR_OPERATOR_ID',OperatorSecret:'YOUR_OPERATOR_SECRET'}")).getAsJsonObject();
        String t = token.get("AccessToken").getAsString();
        JsonObject login = JsonParser.parseString(SmartHomeTest.post(t, "", "user/v1_0/user_login",
                "{UserName:'" + user + "',Password:'" + password + "',country:'CN'}")).getAsJsonObject();
        return new String[] {t, login.get("SessionId").getAsString()};
    }
}
