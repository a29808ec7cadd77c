/*
 * Opens lamp pages from the home grid or a room grid. It checks that each page shows the lamp
 * state the gateway holds and that its controls change that state. The dimmer page drives two
 * channels, each read from its own endpoint. The colour lamp page is read for brightness, colour
 * temperature and saturation, then switched off and given a new saturation and hue. back() closes
 * each page before the next one opens.
 */
package com.lantevex.local.devicepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;

import androidx.appcompat.widget.SwitchCompat;

import com.lantevex.intelligent.AppRunner;
import com.lantevex.local.DeviceInfoActivity;
import com.lantevex.local.R;
import com.lantevex.local.connection.Messenger;
import com.lantevex.local.model.AbsDevice;

import org.junit.Test;

public class LampPagesTest extends DevicePages {

    static final String DIMMER = "0100124b000005000000", LAMP = "0100124b000006000000",
            CONTROLLER = "0200124b000027000000";

    @Test
    public void lampPagesShowTheLampsStateAndDriveIt() throws Exception {
        grid();
        DimmableActivity dimmer = open(DIMMER);
        SwitchCompat one = dimmer.findViewById(R.id.switch_one), two = dimmer.findViewById(R.id.switch_two);
        // Channel one starts on at brightness 180 and channel two starts off, as the gateway holds
        // them.
        assertTrue(until(() -> one.isChecked() && "180".equals(text(dimmer, R.id.tv_bri_value))));
        assertFalse(two.isChecked());
        drag(dimmer.findViewById(R.id.seekbar_endpoint_two_bri), 90); // brightness on channel 2 also turns it on
        assertTrue(until(() -> st(DIMMER, 2).get("bri").getAsInt() == 90 && two.isChecked()
                && st(DIMMER, 2).get("on").getAsBoolean()));
        one.setChecked(false);
        // Unchecking the switch turns endpoint 1 off at the gateway.
        assertTrue(until(() -> !st(DIMMER, 1).get("on").getAsBoolean()));
        back();

        LampControlActivity lamp = open(LAMP);
        SeekBar bri = lamp.findViewById(R.id.seekbar_bri);
        assertTrue("the lamp's state", until(() -> bri.getProgress() == 200));
        assertEquals("300", text(lamp, R.id.tv_ctp_value));
        assertEquals("180", text(lamp, R.id.tv_sat_value));
        // Switching off first means the later check also needs on to stay false after the
        // saturation and hue changes.
        lamp.findViewById(R.id.tv_close).performClick();
        drag(lamp.findViewById(R.id.seekbar_sat), 60);
        View picker = lamp.findViewById(R.id.color_picker);
        long t = SystemClock.uptimeMillis(); // lift the finger straight below the wheel's centre: hue 90 degrees
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, picker.getWidth() / 2f, picker.getHeight() / 2f + 10, 0));
        // Hue is stored on a 0 to 255 scale: 90 degrees gives 90 * 255 / 360 = 63 in integer
        // division.
        assertTrue(until(() -> st(LAMP, 1).get("sat").getAsInt() == 60 && st(LAMP, 1).get("hue").getAsInt() == 90 * 255 / 360
                && !st(LAMP, 1).get("on").getAsBoolean()));
        back();

        DeviceInfoActivity info = open(CONTROLLER); // a lamp controller has no page of its own
        assertEquals("Lamp controller", text(info, R.id.tv_name));
    }

    @Test
    public void dimmerOpenedFromARoomWorksOnBothChannels() throws Exception {
        grid();
        // the room editor's command: the dimmer's first channel joins the living room
        Messenger.sendRemoteMessage("{\"code\":5002,\"zoneid\":1,\"device\":[{\"id\":\"" + DIMMER + "\",\"ep\":1}]}", "00124b0001c0ffee");
        home.findViewById(R.id.ll_room).performClick();
        // The room grid is looked up again on each try, since it does not exist until the rooms
        // tab has built its page; four units, the dimmer among them.
        assertTrue(until(() -> home.findViewById(R.id.gv_devices) != null
                && ((GridView) home.findViewById(R.id.gv_devices)).getAdapter().getCount() == 4));
        GridView room = home.findViewById(R.id.gv_devices);
        int position = -1;
        for (int i = 0; i < room.getAdapter().getCount(); i++) {
            if (DIMMER.equals(((AbsDevice) room.getAdapter().getItem(i)).getId())) position = i;
        }
        // As on the home grid, the tile's view is built before the tap.
        room.getAdapter().getView(position, null, room);
        room.performItemClick(null, position, position);
        DimmableActivity dimmer = AppRunner.follow(home);
        SwitchCompat two = dimmer.findViewById(R.id.switch_two);
        assertTrue(until(() -> "180".equals(text(dimmer, R.id.tv_bri_value))));
        // Only the first channel was named in the room command, yet the page opened from the room
        // still switches channel two on.
        two.setChecked(true);
        assertTrue(until(() -> st(DIMMER, 2).get("on").getAsBoolean()));
    }
}
