package com.lantevex.local;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.lantevex.intelligent.AppRunner;
import com.lantevex.local.model.Device;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LocalPickupTest extends LocalAppTest {

    static final String PANEL = "0600f1e2d3c4b5a601f0";

    @SuppressWarnings("unchecked")
    private <T extends Activity> T openTile(HomeActivity home, String id) throws Exception {
        GridView gv = home.findViewById(R.id.gv_for_common_devices);
        assertTrue("empty grid", AppRunner.idleUntil(() -> gv.getAdapter() != null && gv.getAdapter().getCount() > 0, WAIT));
        int position = -1;
        for (int i = 0; i < gv.getAdapter().getCount(); i++) {
            if (id.equalsIgnoreCase(((Device) gv.getAdapter().getItem(i)).getId())) position = i;
        }
        assertTrue("no tile for " + id, position >= 0);
        gv.getAdapter().getView(position, null, gv);
        gv.performItemClick(null, position, position);
        return AppRunner.follow(home);
    }

    public static class Spy {
        @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
        public void on(com.lantevex.local.connection.EventMessage e) {
            if (!e.getEventType().contains("ConnService")) System.err.println("EVT " + e.getEventType() + " " + e.getMessageType() + " " + e.getEventData());
        }
    }

    @Test
    public void explore() throws Exception {
        HomeActivity home = enterLocalMode();
        Object spy = new Spy();
        org.greenrobot.eventbus.EventBus.getDefault().register(spy);
        Activity pickup = openTile(home, PANEL);
        AppRunner.idleUntil(() -> false, 2000);
        StringBuilder sb = new StringBuilder();
        AppRunner.dump(pickup.getWindow().getDecorView(), 0, sb);
        System.err.println(sb);
        System.err.println("REG " + org.greenrobot.eventbus.EventBus.getDefault().isRegistered(pickup));
        java.lang.reflect.Field d = LocalPickupActivity.class.getDeclaredField("devicesBean");
        d.setAccessible(true);
        System.err.println("DEV " + ((Device) d.get(pickup)).getId() + " " + ((Device) d.get(pickup)).getName());
        java.lang.reflect.Field f = LocalPickupActivity.class.getDeclaredField("fragmentList");
        f.setAccessible(true);
        for (Object o : (java.util.List<?>) f.get(pickup)) {
            androidx.fragment.app.Fragment fr = (androidx.fragment.app.Fragment) o;
            System.err.println("FRAG " + fr + " view=" + fr.getView() + " added=" + fr.isAdded());
            if (fr.getView() != null && fr.getView().findViewById(R.id.pickup_name) != null) System.err.println("NAME " + ((android.widget.TextView) fr.getView().findViewById(R.id.pickup_name)).getText());
        }
    }
}
