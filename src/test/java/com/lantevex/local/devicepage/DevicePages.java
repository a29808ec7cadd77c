package com.lantevex.local.devicepage;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lantevex.intelligent.AppRunner;
import com.lantevex.local.HomeActivity;
import com.lantevex.local.LocalAppTest;
import com.lantevex.local.R;
import com.lantevex.local.model.Device;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Device pages opened from the local home grid, as a user taps a tile; back to the grid between pages. */
abstract class DevicePages extends LocalAppTest {

    HomeActivity home;
    private ActivityController<? extends Activity> page;

    /** Enters local mode and waits for the home grid to list the gateway's devices. */
    HomeActivity grid() throws Exception {
        home = enterLocalMode();
        GridView gv = home.findViewById(R.id.gv_for_common_devices);
        assertTrue("empty grid", AppRunner.idleUntil(() -> gv.getAdapter() != null && gv.getAdapter().getCount() > 0, WAIT));
        return home;
    }

    /** Taps the tile of device id and returns the page that opens. */
    @SuppressWarnings("unchecked")
    <T extends Activity> T open(String id) throws Exception {
        GridView gv = home.findViewById(R.id.gv_for_common_devices);
        int position = -1;
        for (int i = 0; i < gv.getAdapter().getCount(); i++) {
            if (id.equalsIgnoreCase(((Device) gv.getAdapter().getItem(i)).getId())) position = i;
        }
        assertTrue("no tile for " + id, position >= 0);
        gv.getAdapter().getView(position, null, gv); // the tile's view picks the device's page
        gv.performItemClick(null, position, position);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertNotNull("nothing opened for " + id, next);
        page = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return (T) page.get();
    }

    /** Leaves the open page (back to the grid). */
    void back() {
        page.get().finish();
        page.pause().stop().destroy();
        page = null;
    }

    /** The stand-in's current state of endpoint ep of device id. */
    static JsonObject st(String id, int ep) {
        return AppRunner.gateway.device(id, ep).getAsJsonObject("st");
    }

    /** Waits until the condition holds; a value not there yet (absent key, no view) counts as "not yet". */
    static boolean until(BooleanSupplier condition) {
        return AppRunner.idleUntil(() -> {
            try {
                return condition.getAsBoolean();
            } catch (RuntimeException notYet) {
                return false;
            }
        }, WAIT);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The "name value" texts of the reading rows (sensor_value_item) in a container. */
    static List<String> rows(View container) {
        List<String> out = new ArrayList<>();
        ViewGroup g = (ViewGroup) container;
        for (int i = 0; i < g.getChildCount(); i++) {
            View row = g.getChildAt(i);
            out.add(((TextView) row.findViewById(R.id.tv_key_name)).getText() + " " + ((TextView) row.findViewById(R.id.tv_value)).getText());
        }
        return out;
    }

    static JsonObject json(String text) {
        return com.google.gson.JsonParser.parseString(text).getAsJsonObject();
    }

    /** The drawable resource a view's background was set from. */
    static int background(View v) {
        return v.getBackground() == null ? 0 : shadowOf(v.getBackground()).getCreatedFromResId();
    }
}
