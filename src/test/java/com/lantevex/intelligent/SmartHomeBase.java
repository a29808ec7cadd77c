package com.lantevex.intelligent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lantevex.http.util.CommonConstants;
import com.lantevex.stubs.cloud.CloudServer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Smart-home tests (rooms, automations, voice pickup): log in as demo and walk the app's screens. */
public abstract class SmartHomeBase extends AppTest {

    /** The demo account's online gateway (客厅网关). */
    protected static final String GATEWAY = "00124b0000a1b201";

    /** Logs in as demo and opens the tab of intelligent.MainActivity behind this bottom-bar id. */
    protected Activity tab(int tabId) throws Exception {
        Activity main = login("demo", "demo1234");
        main.findViewById(tabId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    protected static void waitFor(String what, BooleanSupplier condition) {
        assertTrue(what, AppRunner.idleUntil(condition, WAIT));
    }

    /** The activity that the given one started, created as the system would. */
    protected static <T extends Activity> T next(Activity from) throws Exception {
        T a = AppRunner.follow(from);
        assertNotNull(from.getClass().getSimpleName() + " started nothing", a);
        return a;
    }

    /** A screen started for a result, kept with the request so its answer can be handed back. */
    protected static final class ForResult<T extends Activity> {
        public final T screen;
        private final Activity caller;
        private final ShadowActivity.IntentForResult request;

        private ForResult(T screen, Activity caller, ShadowActivity.IntentForResult request) {
            this.screen = screen;
            this.caller = caller;
            this.request = request;
        }

        /** Once the screen has finished, gives its result to the caller, as the system would. */
        public void back() {
            waitFor(screen.getClass().getSimpleName() + " did not finish", screen::isFinishing);
            shadowOf(caller).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Activity> ForResult<T> nextForResult(Activity from) throws Exception {
        ShadowActivity.IntentForResult r = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull(from.getClass().getSimpleName() + " started nothing", r);
        Class<T> cls = (Class<T>) Class.forName(r.intent.getComponent().getClassName());
        T a = Robolectric.buildActivity(cls, new Intent(r.intent)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return new ForResult<>(a, from, r);
    }

    /** Waits until a row of the list shows the text, then taps that row. */
    protected static void clickRow(AdapterView<?> list, String shown) {
        waitFor("no row shows " + shown, () -> row(list, shown) >= 0);
        int i = row(list, shown);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the laid-out child of the list that shows the text (for adapters that bind only while laying out). */
    protected static void clickChild(AdapterView<?> list, String shown) {
        waitFor("no child shows " + shown, () -> child(list, shown) >= 0);
        int i = child(list, shown);
        list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, i);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static int child(AdapterView<?> list, String shown) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(shown)) {
                return i;
            }
        }
        return -1;
    }

    /** The view of the row that shows the text (built by the list's adapter, as the list would). */
    protected static View rowView(AdapterView<?> list, String shown) {
        waitFor("no row shows " + shown, () -> row(list, shown) >= 0);
        return list.getAdapter().getView(row(list, shown), null, (ViewGroup) list);
    }

    protected static int row(AdapterView<?> list, String shown) {
        ListAdapter a = (ListAdapter) list.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            if (texts(a.getView(i, null, (ViewGroup) list)).contains(shown)) {
                return i;
            }
        }
        return -1;
    }

    /** All texts shown in a view tree, one per line. */
    protected static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps a view of the dialog shown last. */
    protected static void clickInDialog(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        d.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row of the list in the dialog shown last. */
    protected static void clickDialogRow(int listId, String shown) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        clickRow((AdapterView<?>) d.findViewById(listId), shown);
    }

    /** Drags a picker wheel by this many rows (positive = to later entries) and lets go. */
    protected static void drag(View picker, int rows) {
        waitFor("picker has no height", () -> picker.getHeight() > 0);
        float row = picker.getHeight() / 5f;
        float y = picker.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 1; i <= Math.abs(rows); i++) {
            y -= Math.signum(rows) * row;
            picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y, 0));
    }

    /** Waits until the refresh layout is idle (a user does not act within its finish animation). */
    protected static void settle(SmartRefreshLayout layout) {
        waitFor("refresh did not finish", () -> layout.getState() == RefreshState.None);
    }

    /** Pulls the refresh layout down (refresh) or, at the end of its list, up (load more), as a finger would. */
    protected static void pull(SmartRefreshLayout layout, boolean up) {
        settle(layout);
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (up && layout.getChildAt(i) instanceof AbsListView) {
                AbsListView list = (AbsListView) layout.getChildAt(i);
                list.setSelection(list.getCount() - 1);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a few frames to lay the list out there
                list.scrollListBy(list.getHeight() * 10); // and down to the end of its last row
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        float d = layout.getResources().getDisplayMetrics().density * (up ? -1 : 1);
        float y = up ? Math.max(layout.getHeight() - 10, 200 * Math.abs(d)) : 10;
        float[] ys = {y, y + 20 * d, y + 100 * d, y + 100 * d};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < ys.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + 20 * i, actions[i], 10, ys[i], 0);
            layout.dispatchTouchEvent(e);
            e.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Another phone of the account adds rules "规则1".."规则n" on the demo gateway. */
    protected static void addRules(int n) throws Exception {
        for (int i = 1; i <= n; i++) {
            JsonObject r = cloud("strategy/v1_1/create", json("{platform:2,property:{addr:'" + GATEWAY + "',body:{code:4001,name:'规则" + i
                    + "',state:1,exp:'function main(a1,a2) if (a1 == a2)  then return true else return false end end',"
                    + "cond:[{idx:1,type:2,id:'00158d0000000112',ep:1,cmd:'zsta',val:'1'}],act:[{idx:1,type:1,id:'00158d0000000101',ep:1,cmd:'on',val:true,delay:0}]}}}"))
                    .getAsJsonObject();
            assertEquals(0, r.get("result").getAsInt());
        }
    }

    /** Taps a button that the app guards against double taps (ButtonUtils: 1 s, process-wide); if refused, taps again a second later. */
    protected static void tapGuarded(View button) throws InterruptedException {
        int shown = ShadowToast.shownToastCount();
        button.performClick();
        if (ShadowToast.shownToastCount() > shown && toast().equals("主人，您的操作太频繁了")) {
            Thread.sleep(1000);
            button.performClick();
        }
    }

    protected static String toast() {
        CharSequence t = ShadowToast.getTextOfLatestToast();
        return t == null ? "" : t.toString();
    }

    /** The stand-in's learned IR codes of a device: "inid:indsp" joined by commas. */
    protected static String irCodes(String addr) {
        try {
            JsonElement reply = cloud("commons/v1_0/send", json("{cmds:[{code:1006,control:8,id:'" + addr + "'}]}"));
            StringBuilder sb = new StringBuilder();
            for (JsonElement e : reply.getAsJsonArray().get(0).getAsJsonObject().getAsJsonArray("ininfo")) {
                sb.append(sb.length() == 0 ? "" : ",").append(e.getAsJsonObject().get("inid").getAsInt())
                        .append(':').append(e.getAsJsonObject().get("indsp").getAsString());
            }
            return sb.toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Asks the cloud stand-in directly, with the session the app logged in with; returns the reply payload. */
    protected static JsonElement cloud(String path, JsonElement params) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(AppRunner.cloud.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.setRequestProperty("Authorization", "Bearer " + CommonConstants.accessToken);
        c.setRequestProperty("SessionId", CommonConstants.SessionId);
        try (OutputStream out = c.getOutputStream()) {
            out.write(CloudServer.request(path, params).getBytes(StandardCharsets.UTF_8));
        }
        String reply = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        String payload = CloudServer.payload(reply);
        assertNotNull(path + " refused: " + reply, payload);
        return JsonParser.parseString(payload);
    }

    protected static JsonElement json(String text) {
        return JsonParser.parseString(text);
    }
}
