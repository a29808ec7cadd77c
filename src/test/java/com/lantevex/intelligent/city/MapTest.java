/*
 * Drives the map menu: the test waits until the map centres on a device, taps its marker with
 * synthetic touch events, then uses the pop-up's buttons and checks the device rows. Test
 * coordinates are the stored ones; onScreen converts them with
 * CoordinateConversion.google_bd_encrypt and then maps them to pixels through the map's
 * projection. map() sets mapView, so it must run before onScreen or tapMarker.
 */
package com.lantevex.intelligent.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.utils.CoordinateConversion;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Map menu: lamps (or gateways) as markers at the stand-in's coordinates; a marker's pop-up controls or opens the device. */
public class MapTest extends CityBase {

    /**
     * Set by map() in each test; onScreen and tapMarker read it.
     */
    private MapView mapView;

    private Activity map() throws Exception {
        Activity map = openMenu("3");
        mapView = map.findViewById(R.id.bmapView);
        return map;
    }

    /** Where the device at these stored (GCJ-02) coordinates is drawn. */
    private Point onScreen(double lat, double lng) {
        // The stored coordinates are converted before projection, because the map places markers
        // at the converted position.
        com.lantevex.intelligent.utils.Point bd = CoordinateConversion.google_bd_encrypt(lat, lng);
        return mapView.getMap().getProjection().toScreenLocation(new LatLng(bd.getLat(), bd.getLng()));
    }

    /** Waits until the map centres on that device (the app centres on the last marker it adds), then taps its marker. */
    private void tapMarker(double lat, double lng) {
        waitFor("map centred", () -> {
            Point p = onScreen(lat, lng);
            // Centre means within one pixel on each axis; the width check keeps the wait from
            // passing before the map has been laid out.
            return mapView.getWidth() > 0 && Math.abs(p.x - mapView.getWidth() / 2) <= 1 && Math.abs(p.y - mapView.getHeight() / 2) <= 1;
        });
        Point p = onScreen(lat, lng);
        // One timestamp serves as both down time and event time for the down and up pair, so they
        // form a single tap.
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // The tap lands 4 pixels above the projected point.
            MotionEvent e = MotionEvent.obtain(t, t, action, p.x, p.y - 4, 0);
            mapView.dispatchTouchEvent(e);
            // Each event goes back to the pool once it has been dispatched.
            e.recycle();
        }
        // The pop-up's views are looked up inside mapView, so the wait ends once the info view is
        // attached there.
        waitFor("pop-up", () -> mapView.findViewById(R.id.tv_device_info) != null);
    }

    @Test
    public void lampMarkerPopupSwitchesTheLampAndOpensItsPage() throws Exception {
        Activity map = map();
        tapMarker(22.5462, 114.0540); // "NB lamp by the school", the last lamp
        String info = text(mapView, R.id.tv_device_info);
        // The info text is the failure message, so a mismatch shows what the pop-up said.
        assertTrue(info, info.contains("NB lamp by the school") && info.contains("已关闭"));
        mapView.findViewById(R.id.tv_open_lamp).performClick();
        // The open button must reach the server before the pop-up text changes; the two waits
        // check each side.
        waitFor("lamp on", () -> device(4, "NB lamp by the school").get("on").getAsInt() == 1);
        waitFor("shown on", () -> text(mapView, R.id.tv_device_info).contains("已打开"));
        mapView.findViewById(R.id.tv_close_lamp).performClick();
        waitFor("lamp off", () -> device(4, "NB lamp by the school").get("on").getAsInt() == 0);
        mapView.findViewById(R.id.tv_enter_info).performClick();
        // The pop-up's enter button starts the lamp's own page from the map activity.
        Activity lamp = next(map);
        waitFor("lamp page", () -> "NB lamp by the school".equals(text(lamp, R.id.tv_deviceName)));
    }

    @Test
    public void typeSelectorShowsGatewaysThatOpenTheirLoopPage() throws Exception {
        Activity map = map();
        map.findViewById(R.id.ll_type).performClick();
        // The type menu is the latest popup window the application shows; its add-device item
        // switches the markers to gateways.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_add_device).performClick();
        // The type label confirms the switch before any marker is tapped.
        assertEquals("网关", text(map, R.id.tv_typeName));
        tapMarker(22.5400, 114.0550); // "Three-phase meter 6", the last gateway
        assertTrue(text(mapView, R.id.tv_device_info).contains("Three-phase meter 6"));
        mapView.findViewById(R.id.tv_enter_info).performClick();
        assertEquals(LoopControlActivity.class, next(map).getClass());
    }

    @Test
    public void searchShowsTheFoundLampWhoseOfflinePopupSendsNothing() throws Exception {
        Activity map = map();
        map.findViewById(R.id.tv_search).performClick();
        // The search screen is filled in and submitted inside the callback given to forResult,
        // which then returns to the map.
        forResult(map, search -> {
            ((EditText) search.findViewById(R.id.et_search)).setText("Bridge");
            search.findViewById(R.id.tv_search).performClick();
        });
        tapMarker(22.5453, 114.0612);
        assertTrue(text(mapView, R.id.tv_device_info).contains("Bridge lamp (gateway offline)"));
        mapView.findViewById(R.id.tv_open_lamp).performClick();
        // The offline pop-up refuses the open with a toast, and the next line checks that the lamp
        // row stays off.
        assertEquals("离线", toast());
        assertEquals(0, device(4, "Bridge lamp").get("on").getAsInt());
    }
}
