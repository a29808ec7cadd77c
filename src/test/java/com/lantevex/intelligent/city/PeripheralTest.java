/*
 * Tests the city account's peripheral menu, one device kind per test, through real activities that
 * Robolectric builds from the intents the app starts. next() starts each requested screen and
 * records its controller in opened, and closeScreens tears these down in reverse after each test.
 * A test clicks views and then polls with waitFor until the screen, a toast or a direct server
 * query through post() shows the change. tab() finds a tab's list by the childrenBean code of its
 * fragment, and row, rowView and texts find rows by their visible text. CityRows edits made before
 * peripherals() shape the data that the lists load.
 */
package com.lantevex.intelligent.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.lantevex.http.util.CommonConstants;
import com.lantevex.intelligent.AppRunner;
import com.lantevex.intelligent.AppTest;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.bean.LoginResultBean;
import com.lantevex.stubs.cloud.CityRows;
import com.lantevex.stubs.cloud.CloudServer;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Street-light peripherals: dashboard menu "5" -> PeripheralActivity, one tab per child code of the login reply. */
public class PeripheralTest extends AppTest {

    /** The city account's peripheral children in login order (stubs/data/cloud.json), i.e. the tab order. */
    private static final List<String> TABS = Arrays.asList("51", "52", "55", "57", "58", "5a", "5f", "5i");

    /**
     * Controllers of the screens next() started, in start order.
     */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    /** Closes the screens this test opened (their pages leave the event bus, the preview its clock). */
    @After
    public void closeScreens() {
        // Reverse order destroys a screen before the screen that started it.
        for (int i = opened.size() - 1; i >= 0; i--) {
            // Pause, stop and destroy are run in lifecycle order on each controller.
            opened.get(i).pause().stop().destroy();
        }
    }

    @Test
    public void sensorListAndDetail() throws Exception {
        Activity p = peripherals();
        ListView list = tab(p, "55");
        waitFor("sensor rows", () -> row(list, "Weather station park") >= 0);
        // The row's visible texts must include the offline label.
        assertTrue(texts(list.getAdapter().getView(row(list, "Weather station park"), null, list)).contains(s(R.string.str_offline)));
        Activity detail = open(p, list, "Temp/humidity east");
        String shown = texts(detail.findViewById(R.id.ll_content));
        // The shown text is the failure message; the humidity and temperature strings carry their
        // units.
        assertTrue(shown, shown.contains("62.0RH") && shown.contains("31.5℃"));
    }

    @Test
    public void sensorDetailShowsATemperatureBelowZero() throws Exception {
        // The sensor row is edited before login, so both the list and the detail read the negative
        // value.
        CityRows.set("sensors", "uid", "sn-01", "temperature", "-5.5");
        Activity p = peripherals();
        ListView list = tab(p, "55");
        waitFor("sensor rows", () -> row(list, "Temp/humidity east") >= 0);
        String shown = texts(open(p, list, "Temp/humidity east").findViewById(R.id.ll_content));
        assertTrue(shown, shown.contains("-5.5℃"));
    }

    @Test
    public void ledScreenOffAndDeleteUpdateTheList() throws Exception {
        Activity p = peripherals();
        ListView list = tab(p, "51");
        Activity led = open(p, list, "Square screen");
        led.findViewById(R.id.light_switch_image).performClick();
        // The detail screen's state label changes first, and the list then shows it too.
        waitFor("screen closed", () -> text(led, R.id.tv_device_screen_state).equals(s(R.string.str_screen_close)));
        // Waiting for the list's refresh to finish keeps the later deletion from starting while a
        // refresh is still running.
        waitFor("list shows it closed", () -> texts(rowView(list, "Square screen")).contains(s(R.string.str_screen_close)) && settled(list));
        led.findViewById(R.id.tv_delete).performClick();
        // Deletion needs the confirm dialog's sure button.
        dialog().findViewById(R.id.tv_sure).performClick();
        waitFor("list drops it", () -> row(list, "Square screen") < 0 && row(list, "Bus stop screen") >= 0);
        assertTrue(led.isFinishing());
        // Asks the server directly for the first page with an empty search; the deleted screen's
        // uid must be gone.
        assertFalse(post("led/v1_0/query_led_device", "{\"Skip\":0,\"Limit\":10,\"Search\":\"\"}").contains("led-01"));
    }

    @Test
    public void led2ScreenNetworkCaptureSwitchAndDelete() throws Exception {
        Activity p = peripherals();
        ListView list = tab(p, "5a");
        Activity led = open(p, list, "Pole screen A");
        waitFor("network type", () -> text(led, R.id.tv_net_type).equals("4G"));
        led.findViewById(R.id.tv_capture).performClick();
        ImageView capture = led.findViewById(R.id.iv_capture);
        waitFor("capture shown", () -> capture.getVisibility() == View.VISIBLE && capture.getDrawable() != null);
        // The capture must be decoded into a bitmap, not just a placeholder drawable.
        assertTrue(((BitmapDrawable) capture.getDrawable()).getBitmap() != null);
        led.findViewById(R.id.light_switch_image).performClick();
        waitFor("list shows it closed", () -> texts(rowView(list, "Pole screen A")).contains(s(R.string.str_screen_close)) && settled(list));
        led.findViewById(R.id.rv_program_list).performClick();
        // The program list of this screen opens LedXxProgramActivity.
        assertEquals(LedXxProgramActivity.class, next(led).getClass());
        led.findViewById(R.id.tv_delete).performClick();
        dialog().findViewById(R.id.tv_sure).performClick();
        waitFor("list drops it", () -> row(list, "Pole screen A") < 0 && row(list, "Pole screen B") >= 0);
    }

    @Test
    public void led2ProgramAndItsResources() throws Exception {
        Activity p = peripherals();
        ListView list = tab(p, "5a");
        // Position 0 is taken directly instead of by text.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0); // the program row heads the list
        Activity programs = next(p);
        ListView progList = programs.findViewById(R.id.lv_led_program_list);
        Activity show = open(programs, progList, "Evening notice");
        // The two single-line text layers show the program's texts.
        assertEquals("Lights on at 19:00", text(show, R.id.tv_singline_text1));
        assertEquals("Drive safely", text(show, R.id.tv_singline_text2));
        // The video layer (play time 0) starts on the first one-second tick, once its resource url has come back.
        waitFor("video layer shown", () -> show.findViewById(R.id.nice_video_player).getVisibility() == View.VISIBLE
                && show.findViewById(R.id.iv_program_image).getVisibility() == View.GONE);
        // An image layer's picture loads from the stand-in's address.
        ImageView image = open(programs, progList, "Morning loop").findViewById(R.id.iv_program_image);
        waitFor("image layer loaded", () -> image.getVisibility() == View.VISIBLE && image.getDrawable() != null);
        // No toast may start with the image-load error text.
        assertFalse(toast().startsWith("图片加载异常"));
    }

    @Test
    public void offlineLed2ScreenReportsItself() throws Exception {
        Activity p = peripherals();
        Activity led = open(p, tab(p, "5a"), "Pole screen B");
        // An offline screen shows the offline text in place of a network type.
        waitFor("network type", () -> text(led, R.id.tv_net_type).equals("设备离线"));
        led.findViewById(R.id.tv_capture).performClick();
        waitFor("capture refused", () -> "设备离线".equals(toast()));
        // The refused capture leaves the image hidden.
        assertEquals(View.GONE, led.findViewById(R.id.iv_capture).getVisibility());
    }

    @Test
    public void led2ListLoadsItsNextPage() throws Exception {
        int page = CommonConstants.limit;
        CityRows.addCopies("led2", "name", "Pole screen A", page, "id", "uid", "name"); // puts screen B on page 2
        ListView screens = tab(peripherals(), "5a");
        // page screens plus the program row at the head. With limit 10, 11 rows.
        waitFor("first page and the program row", () -> screens.getAdapter().getCount() == page + 1);
        CityBase.pullUp(screens);
        // After pull-up: page copies, screens A and B, and still one program row, so B is last.
        // With limit 10, 13 rows and B at index 12.
        waitFor("second page, one program row", () -> row(screens, "Pole screen B") == page + 2 && screens.getAdapter().getCount() == page + 3);
    }

    @Test
    public void led3ScreenOnAndDelete() throws Exception {
        Activity p = peripherals();
        ListView list = tab(p, "5f");
        Activity led = open(p, list, "EQ screen hall");
        led.findViewById(R.id.light_switch_image).performClick();
        // The list shows the screen open before the detail label is checked.
        waitFor("list shows it open", () -> texts(rowView(list, "EQ screen hall")).contains(s(R.string.str_screen_open)) && settled(list));
        assertEquals(s(R.string.str_screen_open), text(led, R.id.tv_device_screen_state));
        led.findViewById(R.id.tv_delete).performClick();
        dialog().findViewById(R.id.tv_sure).performClick();
        waitFor("list drops it", () -> row(list, "EQ screen hall") < 0 && row(list, "EQ screen gate") >= 0);
    }

    @Test
    public void broadcastTasksAndVolumes() throws Exception {
        Activity p = peripherals();
        ListView list = tab(p, "58");
        Activity tasks = open(p, list, "Speaker north gate");
        ListView lv = tasks.findViewById(R.id.lv_task);
        waitFor("task rows", () -> row(lv, "Morning music") >= 0);
        // "Safety notice" is running, so starting another is refused until it is stopped.
        rowView(lv, "Morning music").findViewById(R.id.tv_start).performClick();
        // The refusal comes as the task-running string toast.
        waitFor("refused", () -> s(R.string.str_task_is_running).equals(toast()));
        rowView(lv, "Safety notice").findViewById(R.id.tv_stop).performClick();
        rowView(lv, "Morning music").findViewById(R.id.tv_start).performClick();
        // Queries the tasks directly: Morning music reads state "2" once started, and the next
        // line expects Safety notice at "0" once stopped.
        waitFor("started", () -> post("audio/v1_0/task_info", "{\"skip\":0,\"limit\":10,\"search\":\"Morning\"}").contains("\"state\":\"2\""));
        assertTrue(post("audio/v1_0/task_info", "{\"skip\":0,\"limit\":10,\"search\":\"Safety\"}").contains("\"state\":\"0\""));
        // Several speakers at once, ticked on two pages: the title's right text opens the speaker list.
        int page = CommonConstants.limit;
        CityRows.addCopies("broadcastDevices", "name", "Speaker park", page, "id", "name"); // puts the bridge on page 2
        tasks.findViewById(R.id.tv_right).performClick();
        Activity speakers = next(tasks);
        ListView sl = speakers.findViewById(R.id.lv_broadcast_list);
        // Exactly one page of speakers before any pull-up.
        waitFor("first page", () -> sl.getAdapter().getCount() == page && settled(sl));
        // One speaker is ticked before the next page loads, so its tick must survive the load.
        rowView(sl, "Speaker park").findViewById(R.id.cb_select).performClick();
        CityBase.pullUp(sl);
        // page copies, park, north gate and bridge: the bridge is last. With limit 10, index 12.
        waitFor("second page", () -> row(sl, "Speaker bridge") == page + 2);
        rowView(sl, "Speaker bridge").findViewById(R.id.cb_select).performClick();
        speakers.findViewById(R.id.tv_right).performClick();
        Dialog d = dialog();
        ((EditText) d.findViewById(R.id.et_name)).setText("5");
        d.findViewById(R.id.tv_sure).performClick();
        waitFor("volumes set", () -> speaker("park").contains("\"volume\":\"5\"") && speaker("bridge").contains("\"volume\":\"5\""));
        // The unticked north gate speaker keeps volume 10.
        assertTrue(speaker("north").contains("\"volume\":\"10\""));
    }

    @Test
    public void wifiControllerAccessPointsStationsAndRestart() throws Exception {
        Activity p = peripherals();
        ListView list = tab(p, "57");
        Activity ac = open(p, list, "AC centre");
        ac.findViewById(R.id.rl_ap).performClick();
        // Each menu row starts its own screen, read with next(ac).
        ListView aps = next(ac).findViewById(R.id.lv_wifi_ap);
        waitFor("access points", () -> row(aps, "AP pole 1") >= 0 && row(aps, "AP pole 2") >= 0);
        ac.findViewById(R.id.rl_sta).performClick();
        ListView stas = next(ac).findViewById(R.id.lv_device);
        waitFor("stations", () -> row(stas, "3c:22:fb:00:00:01") >= 0 && row(stas, "3c:22:fb:00:00:02") >= 0);
        ac.findViewById(R.id.tv_restart_ac).performClick();
        waitFor("restart sent", () -> s(R.string.str_send_success).equals(toast()));
        // After the restart, the station query for the controller's IP returns none of its
        // stations.
        assertFalse(post("ap/v1_0/query_sta", "{\"Skip\":0,\"Limit\":10,\"IP\":\"10.0.3.1\"}").contains("3c:22"));
        // A controller without access points has no list to open.
        Activity harbour = open(p, list, "AC harbour");
        harbour.findViewById(R.id.rl_ap).performClick();
        // No list screen is started; only the no-AP toast appears.
        assertEquals(s(R.string.str_no_ap), toast());
    }

    @Test
    public void ezvizCamerasLiveViewRenameFlipDelete() throws Exception {
        Activity p = peripherals();
        ListView list = tab(p, "52");
        // The EZ account's devices (stubs/data/ezviz.json) are shown under the server's names.
        waitFor("camera rows", () -> row(list, "Crossing camera") >= 0 && row(list, "Park camera") >= 0);
        // Exactly the account's two cameras, no other rows.
        assertEquals(2, list.getAdapter().getCount());
        Activity live = open(p, list, "Crossing camera");
        // The live view shows the camera's serial.
        assertEquals("C12345678", text(live, R.id.tv_device_serial));
        rowView(list, "Park camera").findViewById(R.id.iv_setting).performClick();
        Activity detail = next(p);
        detail.findViewById(R.id.edit_name).performClick();
        Dialog d = dialog();
        ((EditText) d.findViewById(R.id.et_name)).setText("Park gate");
        d.findViewById(R.id.tv_sure).performClick();
        waitFor("renamed", () -> text(detail, R.id.name_text).equals("Park gate"));
        detail.findViewById(R.id.flip_text).performClick();
        waitFor("flipped", () -> s(R.string.set_success).equals(toast()));
        // Reads the device list back from the SDK; index 1 is expected to be the park camera.
        EZDeviceInfo park = EZOpenSDK.getInstance().getDeviceList(0, 10).get(1);
        assertEquals("Park gate", park.getDeviceName());
        assertTrue(park.getCameraInfoList().get(0).isFlipped());
        detail.findViewById(R.id.tv_delete).performClick();
        dialog().findViewById(R.id.tv_sure).performClick();
        // Deleting finishes the detail screen, and the SDK list then holds one device.
        waitFor("deleted", () -> detail.isFinishing());
        assertEquals(1, EZOpenSDK.getInstance().getDeviceList(0, 10).size());
    }

    @Test
    public void dahuaChannelsAndLiveView() throws Exception {
        Activity p = peripherals();
        ListView list = tab(p, "5i");
        Activity play = open(p, list, "Gate channel");
        // The play screen shows the channel's uuid and name.
        assertEquals("4K0000AAA01-0", text(play, R.id.tv_channel_uuid));
        assertEquals("Gate channel", text(play, R.id.tv_channel_name));
        // The other channel's row carries the offline label.
        assertTrue(texts(rowView(list, "Hall channel")).contains(s(R.string.str_offline)));
    }

    // ---- helpers ----

    /** Logs in as the street-light account and opens the dashboard's peripheral menu (code "5"). */
    private Activity peripherals() throws Exception {
        // The dashboard after login hosts the menu grid.
        Activity home = login("city", "city1234");
        GridView menu = home.findViewById(R.id.gv_menu);
        // Every menu item whose code is "5" is clicked.
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if ("5".equals(((LoginResultBean.MenusBean) menu.getAdapter().getItem(i)).getCode())) {
                menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
            }
        }
        return next(home);
    }

    /** Selects the tab of a child code and returns that page's list once it has rows. */
    private static ListView tab(Activity p, String code) {
        ((TabLayout) p.findViewById(R.id.tablayout)).getTabAt(TABS.indexOf(code)).select();
        // The condition is never true, so this only runs the main looper until the 50 budget ends
        // and lets the tab's fragment be created.
        AppRunner.idleUntil(() -> false, 50);
        for (Fragment f : ((FragmentActivity) p).getSupportFragmentManager().getFragments()) {
            // Every fragment must carry a childrenBean argument; one without it would throw here.
            LoginResultBean.MenusBean.ChildrenBean c = (LoginResultBean.MenusBean.ChildrenBean) f.getArguments().getSerializable("childrenBean");
            if (code.equals(c.getCode())) {
                ListView list = f.getView().findViewById(R.id.lv_device);
                // A list counts as ready only with an adapter, at least one row and an idle
                // refresh layout.
                waitFor("rows of tab " + code, () -> list.getAdapter() != null && list.getAdapter().getCount() > 0 && settled(list));
                return list;
            }
        }
        // Reached when no fragment has this code, for example when the tab was never created.
        throw new AssertionError("no tab " + code);
    }

    /** The list's refresh layout is idle again (its finish state shows for a while), so a new refresh can start. */
    private static boolean settled(View list) {
        // The list must be the direct child of a RefreshLayout, or the cast fails.
        return ((RefreshLayout) list.getParent()).getState() == RefreshState.None;
    }

    /** Clicks the row showing this text and returns the screen it starts. */
    private Activity open(Activity host, ListView list, String shown) throws Exception {
        // The wait comes first, so a slow list fails with a message instead of a click on position
        // -1.
        waitFor("no row shows " + shown, () -> row(list, shown) >= 0);
        int i = row(list, shown);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        return next(host);
    }

    /** Starts the activity that the given one asked to start, as the system would. */
    @SuppressWarnings("unchecked")
    private Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails with the starting screen's name when it started nothing.
        assertTrue(from.getClass().getSimpleName() + " started nothing", intent != null);
        ActivityController<? extends Activity> c = Robolectric.buildActivity(
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        opened.add(c);
        // Runs the looper briefly so the new screen's first requests can go out.
        AppRunner.idleUntil(() -> false, 20);
        return c.get();
    }

    private static int row(ListView list, String shown) {
        ListAdapter a = list.getAdapter();
        // A null adapter or no match gives -1.
        for (int i = 0; a != null && i < a.getCount(); i++) {
            if (texts(a.getView(i, null, list)).contains(shown)) {
                return i;
            }
        }
        return -1;
    }

    private static View rowView(ListView list, String shown) {
        int i = row(list, shown);
        // With no match, an empty view is returned, whose texts are empty, instead of an
        // exception.
        return i < 0 ? new View(list.getContext()) : list.getAdapter().getView(i, null, list);
    }

    /** Visible texts of a view tree, one per line. */
    private static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        // Only the view's own visibility is checked, so a visible TextView inside a hidden layout
        // still counts.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String s(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static String toast() {
        CharSequence t = ShadowToast.getTextOfLatestToast();
        // With no toast yet, the text is empty.
        return t == null ? "" : t.toString();
    }

    private static Dialog dialog() {
        // Runs the looper first so a dialog opened by the last click has been shown.
        AppRunner.idleUntil(() -> false, 50);
        return ShadowDialog.getLatestDialog();
    }

    private static void waitFor(String what, BooleanSupplier condition) {
        // Fails with what as the message if the condition is not met within WAIT.
        assertTrue(what, AppRunner.idleUntil(condition, WAIT));
    }

    private static String speaker(String name) {
        // Looks speakers up by name and returns the server's payload, which the test searches for
        // volume strings.
        return post("audio/v1_0/device_info", "{\"skip\":0,\"limit\":10,\"search\":\"" + name + "\"}");
    }

    /** A request to the cloud stand-in in the app's session, as another client of the server: its reply payload. */
    private static String post(String path, String json) {
        try {
            // A null body is passed on as null data.
            JsonElement data = json == null ? null : JsonParser.parseString(json);
            // Sends the app's current access token and session id, so the server sees the same
            // session as the app.
            Request r = new Request.Builder().url(AppRunner.cloud.baseUrl() + path)
                    .header("Authorization", "Bearer " + CommonConstants.accessToken).header("SessionId", CommonConstants.SessionId)
                    .post(RequestBody.create(MediaType.parse("application/json"), CloudServer.request(path, data))).build();
            // Returns only the payload part of the server's reply.
            return CloudServer.payload(new OkHttpClient().newCall(r).execute().body().string());
        } catch (java.io.IOException e) {
            // IOException is wrapped unchecked so post can be called from waitFor lambdas.
            throw new IllegalStateException(e);
        }
    }
}
