package com.lantevex.local;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.SeekBar;

import com.lantevex.intelligent.AppRunner;
import com.lantevex.intelligent.AppTest;
import com.lantevex.local.connection.ConnService;
import com.lantevex.local.connection.Messenger;
import com.lantevex.local.model.AbsDevice;
import com.lantevex.local.model.GatewayListModel;
import com.lantevex.local.udp.UdpBroadcast;
import com.lantevex.stubs.gateway.GatewayServer;

import java.lang.reflect.Field;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;


/** Base of the local-mode tests: the gateway stand-in runs, and enterLocalMode() goes in as a user does. */
public abstract class LocalAppTest extends AppTest {

    /** The gateway discovery screen that enterLocalMode() went through. */
    protected MainActivity main;

    @Override
    protected boolean usesGateway() {
        return true;
    }

    /** From the login screen's local-mode link to the gateway's home screen. */
    protected HomeActivity enterLocalMode() throws Exception {
        Activity login = AppRunner.launch().get();
        login.findViewById(com.lantevex.intelligent.R.id.tv_local).performClick();
        main = AppRunner.follow(login);
        AppRunner.startRequestedServices();
        ListView list = main.findViewById(R.id.lv_gateway);
        assertTrue("no gateway found", AppRunner.idleUntil(() -> list.getAdapter().getCount() > 0, WAIT));
        list.performItemClick(null, 0, 0);
        assertTrue("not connected", AppRunner.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null, WAIT));
        return AppRunner.follow(main);
    }

    /** Ticks the unit id/ep in a member list (group, room). */
    protected static void tick(ListView members, String id, int ep) {
        for (int i = 0; i < members.getAdapter().getCount(); i++) {
            AbsDevice unit = (AbsDevice) members.getAdapter().getItem(i);
            if (unit.getId().equals(id) && unit.getEndpointId() == ep) {
                members.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no unit " + id + "/" + ep);
    }

    /** A user drags the bar's thumb to value and lets go. */
    protected static void drag(SeekBar bar, int value) {
        SeekBar.OnSeekBarChangeListener l = shadowOf(bar).getOnSeekBarChangeListener();
        l.onStartTrackingTouch(bar);
        bar.setProgress(value);
        l.onProgressChanged(bar, value, true);
        l.onStopTrackingTouch(bar);
    }

    /**
     * The screens and the service of this test stay registered on the app's static event bus (Robolectric
     * keeps statics between tests): drop the links, then give the next test a fresh bus.
     */
    @After
    public void leaveBus() throws Exception {
        Messenger.sendEmptyMessage(ConnService.class.getName(), ConnService.REMOVE_ALL_CONN);
        // Discovery ends when its sender stops; on the JVM the sender's closing of the UDP 9999 socket waits for the
        // receive blocked on it, so a datagram frees it (a non-JSON one also ends the receive loop).
        UdpBroadcast.stopSendDiscoveryBroadcast();
        Field receiver = UdpBroadcast.class.getDeclaredField("mDiscoverySocket");
        receiver.setAccessible(true);
        try (DatagramSocket poke = new DatagramSocket()) {
            for (int i = 0; i < 40 && receiver.get(null) != null; i++) {
                poke.send(new DatagramPacket(new byte[] {'x'}, 1, InetAddress.getLoopbackAddress(), GatewayServer.APP_DISCOVERY_PORT));
                Thread.sleep(100);
            }
        }
        Thread.sleep(300);
        GatewayListModel.getInstance().clear(); // a gateway of this test must not be listed before the next one's discovery
        // Robolectric never destroys a finished screen: the gateway set-up screen's onDestroy would clear this flag,
        // which keeps the link-lost dialog away.
        Field config = SmartConfigActivity.class.getDeclaredField("isConfig");
        config.setAccessible(true);
        config.set(null, false);
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }
}
