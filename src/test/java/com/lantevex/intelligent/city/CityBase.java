package com.lantevex.intelligent.city;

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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lantevex.http.util.CommonConstants;
import com.lantevex.intelligent.AppRunner;
import com.lantevex.intelligent.AppTest;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.bean.LoginResultBean;
import com.lantevex.stubs.cloud.CloudServer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Street-light tests: log in as the city account and open the dashboard's menu entries. */
public abstract class CityBase extends AppTest {

    /** Logs in as the street-light account and clicks the dashboard menu entry with this code. */
    protected <T extends Activity> T openMenu(String code) throws Exception {
        Activity main = login("city", "city1234");
        GridView grid = main.findViewById(R.id.gv_menu);
        ListAdapter a = grid.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            if (code.equals(((LoginResultBean.MenusBean) a.getItem(i)).getCode())) {
                grid.performItemClick(a.getView(i, null, grid), i, i);
                return next(main);
            }
        }
        throw new AssertionError("no menu entry " + code);
    }

    /** The activity that the given one started, created as the system would. */
    protected static <T extends Activity> T next(Activity from) throws Exception {
        T a = AppRunner.follow(from);
        assertNotNull(from.getClass().getSimpleName() + " started nothing", a);
        return a;
    }

    protected static void waitFor(String what, BooleanSupplier condition) {
        assertTrue(what, AppRunner.idleUntil(condition, WAIT));
    }

    /** The screen's pull-to-refresh has finished (its spinner is gone). */
    protected static boolean settled(Activity a) {
        return settled(a.getWindow().getDecorView());
    }

    protected static boolean settled(View root) {
        return ((SmartRefreshLayout) root.findViewById(R.id.refreshLayout)).getState() == RefreshState.None;
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits until the list has rows, then clicks the first one whose row view shows the text. */
    protected static void clickRow(AdapterView<?> list, String shown) {
        waitFor("no row shows " + shown, () -> row(list, shown) >= 0);
        int i = row(list, shown);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
    }

    protected static int row(AdapterView<?> list, String shown) {
        ListAdapter a = (ListAdapter) list.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            if (texts(a.getView(i, null, list)).contains(shown)) {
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
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** The pager page of this class inside the activity. */
    @SuppressWarnings("unchecked")
    protected static <F extends Fragment> F page(Activity a, Class<F> cls) {
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return (F) f;
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** The lighting screen's page under this tab, after the user taps the tab. */
    protected static <F extends Fragment> View tab(Activity lighting, int index, Class<F> cls) {
        ((TabLayout) lighting.findViewById(R.id.tablayout)).getTabAt(index).select();
        waitFor("page " + index, () -> {
            for (Fragment f : ((FragmentActivity) lighting).getSupportFragmentManager().getFragments()) {
                if (cls.isInstance(f) && f.getView() != null) {
                    return true;
                }
            }
            return false;
        });
        return page(lighting, cls).getView();
    }

    protected static String toast() {
        CharSequence t = ShadowToast.getTextOfLatestToast();
        return t == null ? "" : t.toString();
    }

    /** What the user does on a screen. */
    protected interface Act<T> {
        void on(T screen) throws Exception;
    }

    /** Opens the screen that `from` started for a result, lets the user act there, and hands its result back. */
    protected static <T extends Activity> T forResult(Activity from, Act<T> act) throws Exception {
        Intent request = shadowOf(from).peekNextStartedActivityForResult().intent;
        T screen = next(from);
        act.on(screen);
        waitFor(screen.getClass().getSimpleName() + " did not close", screen::isFinishing);
        shadowOf(from).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** The dialog on top, once one is showing. */
    protected static Dialog dialog() {
        waitFor("no dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** A tap on the bar at this share of its width, as the user sets a value. */
    protected static void slide(SeekBar bar, float share) {
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * share;
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(t, t, action, x, bar.getHeight() / 2f, 0);
            bar.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** The user's pull-up at the bottom of a list (scrolled there first): its refresh layout loads the next page. */
    protected static void pullUp(View list) {
        for (int i = 0; i < 1000 && list.canScrollVertically(1); i++) {
            ((AbsListView) list).scrollListBy(list.getHeight());
        }
        View layout = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        float[] ys = {400, 380, 100, 100};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i * 20, actions[i], 100, ys[i], 0);
            layout.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** A request to the cloud stand-in in the logged-in user's session, as another client: its reply payload. */
    protected static JsonElement post(String path, String json) {
        try {
            JsonElement data = json == null ? null : JsonParser.parseString(json);
            Request r = new Request.Builder().url(AppRunner.cloud.baseUrl() + path)
                    .header("Authorization", "Bearer " + CommonConstants.accessToken).header("SessionId", CommonConstants.SessionId)
                    .post(RequestBody.create(MediaType.parse("application/json"), CloudServer.request(path, data))).build();
            return JsonParser.parseString(CloudServer.payload(new OkHttpClient().newCall(r).execute().body().string()));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The state (1 on) of one loop of a gateway, as the stand-in keeps it. */
    protected static int section(String gateway, int id) {
        return device(1, gateway).getAsJsonArray("sections").get(id - 1).getAsJsonObject().get("status").getAsInt();
    }

    /** The stand-in's row of the lamp (type 4) or gateway (type 1) with this name or address. */
    protected static JsonObject device(int type, String nameOrAddr) {
        return post("commons/v1_0/read", "{\"platform\":1,\"type\":" + type + ",\"skip\":0,\"limit\":1,\"name\":\"" + nameOrAddr + "\"}")
                .getAsJsonObject().getAsJsonArray("rows").get(0).getAsJsonObject();
    }
}
