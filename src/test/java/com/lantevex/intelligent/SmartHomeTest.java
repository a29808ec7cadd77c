/*
 * Drives the logged-in smart-home screens under Robolectric: every test signs in with the
 * inherited login helper, clicks real views, then polls with AppRunner.idleUntil until adapters,
 * toasts or dialogs reach the expected state. The cloud and post helpers send POSTs carrying the
 * app's own token and session id to the cloud server, both to change data as another client would
 * and to check what the app wrote. rows flattens each adapter row into its TextView texts, each
 * ending in '|', so assertions can match on substrings. shown and sure work off ShadowDialog's
 * latest dialog, so the dialog already seen is passed in when a new one is awaited.
 */
package com.lantevex.intelligent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonParser;
import com.lantevex.http.util.CommonConstants;
import com.lantevex.intelligent.fragment.AutoFragment;
import com.lantevex.intelligent.fragment.HomePageFragment;
import com.lantevex.intelligent.fragment.MineFragment;
import com.lantevex.intelligent.fragment.RoomFragment;
import com.lantevex.stubs.cloud.CloudServer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.tencent.bugly.beta.Beta;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Smart-home main screen: tabs, home tab, gateways, groups and settings, through the cloud stand-in. */
public class SmartHomeTest extends AppTest {

    @Test
    public void mainScreenOpensWithItsFourTabs() throws Exception {
        // login returns the activity shown after sign-in; the cast fails if this account does not
        // land on MainActivity.
        MainActivity main = (MainActivity) login("demo", "demo1234");
        main.findViewById(R.id.ll_room).performClick();
        // tab finds the fragment by class among those attached to the activity and throws
        // AssertionError if none is attached.
        View room = tab(main, RoomFragment.class).getView();
        TabLayout tabs = room.findViewById(R.id.tablayout);
        // The room tabs are filled only after a server reply, so the count is polled until WAIT
        // runs out instead of being read once.
        assertTrue(AppRunner.idleUntil(() -> tabs.getTabCount() == 2, WAIT));
        assertEquals("客厅", tabs.getTabAt(0).getText().toString());
        main.findViewById(R.id.ll_auto).performClick();
        ListView autos = tab(main, AutoFragment.class).getView().findViewById(R.id.lv_auto);
        assertTrue(AppRunner.idleUntil(() -> rows(autos).toString().contains("开门亮灯"), WAIT));
        main.findViewById(R.id.ll_security).performClick();
        // getCurrentItem is zero-based, so 3 is the fourth pager page, the one whose fragment
        // supplies the nickname checked next.
        assertEquals(3, ((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.container)).getCurrentItem());
        assertEquals("demo", ((TextView) tab(main, MineFragment.class).getView().findViewById(R.id.tv_nickname)).getText().toString());
    }

    @Test
    public void homeTabShowsDevicesTypesAndGroups() throws Exception {
        MainActivity main = (MainActivity) login("demo", "demo1234");
        View home = tab(main, HomePageFragment.class).getView();
        AdapterView<?> grid = home.findViewById(R.id.gv_for_common_devices);
        // The first check waits for the grid to load. Only then is the absence of "邻居家的灯"
        // meaningful, because an empty grid would pass it.
        assertTrue(AppRunner.idleUntil(() -> rows(grid).toString().contains("客厅灯"), WAIT));
        assertTrue(!rows(grid).toString().contains("邻居家的灯"));
        // another phone of the account renames the light; pulling the grid down shows it
        cloud("commons/v1_0/update", "{platform:2,type:114,uid:'00158d0000000101_1',property:{name:'吊灯',addr:'00158d0000000101'}}");
        // pull drags the layout past its threshold, which makes the grid read its devices from the
        // server again.
        pull(home.findViewById(R.id.refreshLayout));
        assertTrue(AppRunner.idleUntil(() -> rows(grid).toString().contains("吊灯"), WAIT));

        ListView menu = home.findViewById(R.id.lv_main_left_menu);
        SmartRefreshLayout refresh = home.findViewById(R.id.refreshLayout);
        // select waits until no refresh is running and then taps left-menu position 1.
        select(menu, refresh, 1);
        assertTrue(AppRunner.idleUntil(() -> rows(grid).toString().contains("开关灯"), WAIT));
        // The adapter position of the first row containing "开关灯" is passed as both position and
        // id. get() cannot fail here because the wait above already saw such a row.
        int switchLights = rows(grid).indexOf(rows(grid).stream().filter(s -> s.contains("开关灯")).findFirst().get());
        grid.performItemClick(null, switchLights, switchLights);
        // AppRunner.follow builds the activity that main recorded as started, here the device list
        // for the tapped type.
        Activity list = AppRunner.follow(main);
        AdapterView<?> devices = list.findViewById(R.id.gv_device);
        assertTrue(AppRunner.idleUntil(() -> rows(devices).size() == 2, WAIT));
        assertTrue(rows(devices).toString().contains("车库灯"));
        // The list screen is closed, so the next menu tap runs against main again.
        list.finish();

        select(menu, refresh, 2);
        ListView groups = home.findViewById(R.id.lv_main_right);
        // Menu position 2 fills lv_main_right with groups rather than the device grid.
        assertTrue(AppRunner.idleUntil(() -> rows(groups).toString().contains("全部灯光"), WAIT));
    }

    @Test
    public void myGatewaysUpdateFirmwareRenameAndUnbind() throws Exception {
        MainActivity main = (MainActivity) login("demo", "demo1234");
        // myGateways switches to the ll_security page and opens the gateway list from
        // MineFragment.
        Activity gateways = myGateways(main);
        ListView list = gateways.findViewById(R.id.lv_loops);
        assertTrue(AppRunner.idleUntil(() -> rows(list).size() == 2, WAIT)); // not the neighbour's
        assertTrue(rows(list).get(0).contains("客厅网关"));
        // Tapping row 0 ("客厅网关") opens its detail screen, which is then followed from the gateway
        // list.
        list.performItemClick(null, 0, 0);
        Activity detail = AppRunner.follow(gateways);
        assertEquals("26", text(detail, R.id.tv_child_number));
        assertEquals("SMARTHOME-ME-1.0.3", text(detail, R.id.tv_gateway_version));

        // The version row opens two confirm dialogs in turn. sure waits until the first one is
        // hidden, so the second shown(null) cannot return it again.
        detail.findViewById(R.id.rl_gateway_version).performClick();
        sure(shown(null)); // "a newer firmware exists, update?"
        sure(shown(null)); // "the gateway restarts"
        // The gateway rows (type 100) are read from the server, so the new version is checked
        // where it is stored and not only on screen.
        assertTrue(AppRunner.idleUntil(() -> cloud("commons/v1_0/read", "{type:100}").contains("SMARTHOME-ME-1.0.4"), WAIT));

        detail.findViewById(R.id.tv_name).performClick();
        Activity input = AppRunner.follow(detail);
        ((EditText) input.findViewById(R.id.et_name_input)).setText("主网关");
        input.findViewById(R.id.tv_right).performClick();
        assertTrue(AppRunner.idleUntil(input::isFinishing, WAIT));
        // Robolectric does not deliver a finished activity's result on its own, so the input
        // screen's result code and intent are handed to detail by hand.
        shadowOf(detail).receiveResult(input.getIntent(), shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        assertEquals("主网关", text(detail, R.id.tv_name));
        detail.finish();
        // Only after detail finishes does the server hold the new name, and only a pull makes the
        // list reread it.
        assertTrue(AppRunner.idleUntil(() -> cloud("commons/v1_0/read", "{type:100}").contains("主网关"), WAIT));
        pull(gateways.findViewById(R.id.refreshLayout));
        assertTrue(AppRunner.idleUntil(() -> rows(list).get(0).contains("主网关"), WAIT));

        list.performItemClick(null, 0, 0);
        Activity again = AppRunner.follow(gateways);
        // Reopening the same row now shows 1.0.4, so tapping the version row ends in the
        // no-new-version toast instead of a dialog.
        assertEquals("SMARTHOME-ME-1.0.4", text(again, R.id.tv_gateway_version));
        again.findViewById(R.id.rl_gateway_version).performClick();
        assertTrue(AppRunner.idleUntil(() -> again.getString(R.string.str_no_new_version).equals(ShadowToast.getTextOfLatestToast()), WAIT));
        // Unbinding after one confirm must shrink the list to one row, close the detail screen and
        // remove address 00124b0000a1b201 from the server's gateway rows.
        again.findViewById(R.id.tv_unbind).performClick();
        sure(shown(null));
        assertTrue(AppRunner.idleUntil(() -> rows(list).size() == 1, WAIT));
        assertTrue(again.isFinishing());
        assertTrue(!cloud("commons/v1_0/read", "{type:100}").contains("00124b0000a1b201"));
    }

    @Test
    public void groupsCreateEditControlAndDelete() throws Exception {
        MainActivity main = (MainActivity) login("demo", "demo1234");
        View home = tab(main, HomePageFragment.class).getView();
        SmartRefreshLayout refresh = home.findViewById(R.id.refreshLayout);
        select(home.findViewById(R.id.lv_main_left_menu), refresh, 2);
        ListView groups = home.findViewById(R.id.lv_main_right);
        // Waiting for exactly one group and an idle refresh fixes the starting count, so the later
        // checks can expect 2 and then 1 again.
        assertTrue(AppRunner.idleUntil(() -> rows(groups).size() == 1 && refresh.getState() == RefreshState.None, WAIT));

        Activity gateways = gatewaysForANewGroup(main, home);
        // gatewaysForANewGroup has already tapped the first gateway, and the member picker it
        // started is followed from the gateway list.
        Activity add = AppRunner.follow(gateways);
        ListView members = add.findViewById(R.id.lv_devices);
        // Rows 0 and 1 are both selected, so the new group starts with two members.
        members.performItemClick(null, 0, 0);
        members.performItemClick(null, 1, 1);
        add.findViewById(R.id.tv_add).performClick();
        Dialog name = shown(null);
        ((EditText) name.findViewById(R.id.et_name)).setText("卧室灯组");
        sure(name);
        // Because rows ends every text with '|', "卧室灯组|" matches a text view ending in that name
        // in row 1, the new group.
        assertTrue(AppRunner.idleUntil(() -> rows(groups).size() == 2 && rows(groups).get(1).contains("卧室灯组|")
                && refresh.getState() == RefreshState.None, WAIT));
        assertTrue(gateways.isFinishing());

        // edit: the stored members come preselected; dropping one leaves one
        groups.getAdapter().getView(1, null, groups).findViewById(R.id.action_2).performClick();
        // The edit screen is recorded as started by main, so it is followed from there.
        Activity edit = AppRunner.follow(main);
        ListView editMembers = edit.findViewById(R.id.lv_devices);
        // The member list gets its adapter only after the stored members load; tapping before that
        // would select nothing.
        assertTrue(AppRunner.idleUntil(() -> editMembers.getAdapter() != null, WAIT));
        // Row 0 is preselected, so this tap deselects it. "|1|" then matches a row text view
        // holding exactly 1.
        editMembers.performItemClick(null, 0, 0);
        edit.findViewById(R.id.tv_add).performClick();
        sure(shown(null));
        assertTrue(AppRunner.idleUntil(() -> edit.isFinishing() && rows(groups).size() == 2 && rows(groups).get(1).contains("|1|")
                && refresh.getState() == RefreshState.None, WAIT));

        // control: "all off" switches the group's lights off
        groups.getAdapter().getView(0, null, groups).findViewById(R.id.action_1).performClick();
        Activity control = AppRunner.follow(main);
        // This read comes before any click, so a later "0" for the same address can only come from
        // the close-all request.
        assertTrue(cloud("polymerize/v1_0/query_polymerize_by_addr", "{addr:'00158d0000000101'}").contains("\"on\":\"1\""));
        control.findViewById(R.id.tv_close_all).performClick();
        assertTrue(AppRunner.idleUntil(() -> "控制成功".equals(ShadowToast.getTextOfLatestToast()), WAIT));
        assertTrue(cloud("polymerize/v1_0/query_polymerize_by_addr", "{addr:'00158d0000000101'}").contains("\"on\":\"0\""));
        control.finish();

        // delete by a long press
        groups.getOnItemLongClickListener().onItemLongClick(groups, null, 1, 1);
        // The long-press listener is called directly at position 1, the group created above. One
        // confirm removes it and leaves one row.
        sure(shown(null));
        assertTrue(AppRunner.idleUntil(() -> rows(groups).size() == 1, WAIT));
    }

    @Test
    public void aGroupNameTakenOnTheGatewayIsRefused() throws Exception {
        MainActivity main = (MainActivity) login("demo", "demo1234");
        View home = tab(main, HomePageFragment.class).getView();
        SmartRefreshLayout refresh = home.findViewById(R.id.refreshLayout);
        select(home.findViewById(R.id.lv_main_left_menu), refresh, 2);
        // The first gateway is tapped again, so the name below collides with a group already on
        // that gateway.
        Activity add = AppRunner.follow(gatewaysForANewGroup(main, home));
        ((ListView) add.findViewById(R.id.lv_devices)).performItemClick(null, 0, 0);
        add.findViewById(R.id.tv_add).performClick();
        Dialog name = shown(null);
        ((EditText) name.findViewById(R.id.et_name)).setText("全部灯光");
        sure(name);
        // On the failure toast the picker stays open and nothing is created.
        assertTrue(AppRunner.idleUntil(() -> "创建分组失败".equals(ShadowToast.getTextOfLatestToast()), WAIT));
        assertTrue(!add.isFinishing());
        // With limit -1, split keeps trailing empty pieces, so pieces minus one is the count of
        // occurrences. For example, "x全部灯光y" gives 2 pieces, which is 1 occurrence, so the name
        // still exists exactly once.
        assertEquals(1, cloud("group/v1_0/read", "{}").split("全部灯光", -1).length - 1);
    }

    @Test
    public void settingsSwitchPushOffAndLogOut() throws Exception {
        MainActivity main = (MainActivity) login("demo", "demo1234");
        // settings switches to the ll_security page and opens rl_setting from MineFragment.
        Activity setting = settings(main);
        SwitchCompat push = setting.findViewById(R.id.switch_message);
        // The switch is only checked after the settings screen has loaded its state, hence the
        // wait.
        assertTrue(AppRunner.idleUntil(push::isChecked, WAIT));
        // the id the push SDK handed to GeTuiIntentService is the one the switch sends
        String cid = setting.getSharedPreferences("getui_stand_in", 0).getString("cid", null);
        assertEquals(cid, CommonConstants.clientid);
        // Unchecking sends the new push state. The server's msg_state reply must then contain "0",
        // and the switch must stay unchecked.
        push.performClick();
        assertTrue(AppRunner.idleUntil(() -> cloud("message/v1_0/msg_state", "{}").contains("\"0\""), WAIT));
        assertTrue(!push.isChecked());

        // After one confirm, logout starts LoginActivity and must finish both the settings screen
        // and main.
        setting.findViewById(R.id.rl_logout).performClick();
        sure(shown(null));
        assertEquals(LoginActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing() && setting.isFinishing());
    }

    @Test
    public void settingsCheckUpdateShowTermsAndOpenTheDialogs() throws Exception {
        MainActivity main = (MainActivity) login("demo", "demo1234");
        Activity setting = settings(main);
        // The latest dialog is remembered so the update check can prove that no new dialog
        // appeared.
        Dialog before = ShadowDialog.getLatestDialog();
        setting.findViewById(R.id.rl_update).performClick();
        assertTrue(AppRunner.idleUntil(() -> Beta.strToastYourAreTheLatestVersion.equals(ShadowToast.getTextOfLatestToast()), WAIT));
        // No new dialog and no started activity together mean that no upgrade was offered.
        assertTrue(ShadowDialog.getLatestDialog() == before && shadowOf(setting).peekNextStartedActivity() == null); // no upgrade offered

        setting.findViewById(R.id.rl_terms_or_user).performClick();
        Activity terms = AppRunner.follow(setting);
        assertEquals(WebViewActivity.class, terms.getClass());
        // The URL the web view loaded is compared with the server's base URL, then fetched again
        // to check the page's text.
        String url = shadowOf((WebView) terms.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals(AppRunner.cloud.baseUrl() + "app/terms_of_user.html", url);
        assertTrue(get(url).contains("用户协议"));
        terms.finish();

        setting.findViewById(R.id.rl_change_language).performClick();
        // shown(before) skips the dialog that existed before, so it returns the language dialog.
        Dialog language = shown(before);
        language.dismiss();
        // the server dialog: switching to the debug server refreshes the label
        assertEquals(setting.getString(R.string.str_diy), text(setting, R.id.tv_environment_value));
        setting.findViewById(R.id.rl_environment_change).performClick();
        // The language dialog is dismissed but still the latest, so it is passed in to wait for
        // the server dialog. The cast gives access to getButton.
        AlertDialog server = (AlertDialog) shown(language);
        server.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // The neutral button picks the debug server; the label changes only after the dialog's
        // handler runs, hence the wait.
        assertTrue(AppRunner.idleUntil(() -> setting.getString(R.string.str_environment_debug).equals(text(setting, R.id.tv_environment_value)), WAIT));
    }

    // ---- helpers ----

    private static Activity myGateways(MainActivity main) throws Exception {
        main.findViewById(R.id.ll_security).performClick();
        tab(main, MineFragment.class).getView().findViewById(R.id.rl_my_gateways).performClick();
        return AppRunner.follow(main);
    }

    /** Home tab (group list) "edit", "add group": the gateway list, with the first gateway tapped. */
    private static Activity gatewaysForANewGroup(MainActivity main, View home) throws Exception {
        // The edit tap shows a popup window, which Robolectric records on the application, and its
        // add-group entry starts the gateway list.
        home.findViewById(R.id.tv_homepage_edit).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_add_group).performClick();
        Activity gateways = AppRunner.follow(main);
        ListView list = gateways.findViewById(R.id.lv_loops);
        // The wait for two rows ensures that row 0 exists before it is tapped. The list is
        // returned so callers can follow the screen the tap started.
        assertTrue(AppRunner.idleUntil(() -> rows(list).size() == 2, WAIT));
        list.performItemClick(null, 0, 0);
        return gateways;
    }

    private static Activity settings(MainActivity main) throws Exception {
        main.findViewById(R.id.ll_security).performClick();
        tab(main, MineFragment.class).getView().findViewById(R.id.rl_setting).performClick();
        return AppRunner.follow(main);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits for a dialog other than before to show, and returns it. */
    static Dialog shown(Dialog before) {
        // Passing null accepts any showing dialog. Otherwise the latest dialog must differ from
        // before, be non-null and be showing.
        assertTrue("no dialog", AppRunner.idleUntil(() -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), WAIT));
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the confirm button of one of the app's two-button / input dialogs. */
    static void sure(Dialog d) {
        // tv_sure is only found in the app's own dialog layouts. The wait's result is not
        // asserted; callers check the effect instead.
        d.findViewById(R.id.tv_sure).performClick();
        AppRunner.idleUntil(() -> !d.isShowing(), WAIT);
    }

    /** A request to the cloud stand-in in the app's own session (another phone of the same account); the reply payload. */
    static String cloud(String path, String params) {
        // Token and session are read from CommonConstants at call time, so this works only after
        // login has filled them.
        return post(CommonConstants.accessToken, CommonConstants.SessionId, path, params);
    }

    static String post(String token, String session, String path, String params) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(AppRunner.cloud.baseUrl() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Authorization", "Bearer " + token);
            c.setRequestProperty("SessionId", session);
            // The params string is parsed by Gson's JsonParser.parseString, which is lenient, so
            // keys without quotes and single-quoted values such as {type:100} are accepted.
            // CloudServer.request wraps the parsed value for the given path.
            c.getOutputStream().write(CloudServer.request(path, JsonParser.parseString(params)).getBytes(StandardCharsets.UTF_8));
            // CloudServer.payload takes the reply body apart and returns only its payload as a
            // string.
            return CloudServer.payload(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            // The exception is made unchecked so the method can be called inside idleUntil
            // lambdas, which cannot throw checked exceptions.
            throw new UncheckedIOException(e);
        }
    }

    /** The page at this address, fetched as the web view would. */
    static String get(String url) {
        try {
            // The page is read as UTF-8 through a plain URL stream, the same address the web view
            // loaded.
            return new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Returns the first attached fragment that is an instance of cls, so a subclass matches too.
     */
    static Fragment tab(Activity main, Class<? extends Fragment> cls) {
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** The texts of each row of a list, as its adapter draws them. */
    static List<String> rows(AdapterView<?> list) {
        List<String> out = new ArrayList<>();
        // With no adapter yet the list is empty, so conditions such as size()==2 stay false until
        // data arrives instead of throwing.
        if (list.getAdapter() == null) {
            return out;
        }
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            StringBuilder s = new StringBuilder();
            // A null convertView makes the adapter build a fresh row view from its current data.
            texts(list.getAdapter().getView(i, null, list), s);
            out.add(s.toString());
        }
        return out;
    }

    private static void texts(View v, StringBuilder out) {
        // Depth-first, each TextView's text (EditText and Button included) is appended with a
        // trailing '|'. A row with a name text "A" and a count text "1" gives "A|1|".
        if (v instanceof TextView) {
            out.append(((TextView) v).getText()).append('|');
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Taps a left-menu entry of the home tab once no refresh is running. */
    private static void select(ListView menu, SmartRefreshLayout refresh, int position) {
        assertTrue(AppRunner.idleUntil(() -> refresh.getState() == RefreshState.None, WAIT));
        menu.performItemClick(null, position, position);
    }

    /** Pulls a refresh layout down past its threshold and lets go, as a finger would. */
    static void pull(SmartRefreshLayout layout) {
        // A pull during a running refresh would not start a new one, so the state must first be
        // None.
        assertTrue(AppRunner.idleUntil(() -> layout.getState() == RefreshState.None, WAIT));
        long t = SystemClock.uptimeMillis();
        float d = layout.getResources().getDisplayMetrics().density;
        // Positions are scaled by density. At density 2 the y values are 10, 50, 210 and 210 px: a
        // small move, then a long drag, then a release at the same point.
        float[] ys = {10, 10 + 20 * d, 10 + 100 * d, 10 + 100 * d};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            // Events are spaced 20 ms apart on one down time, so the layout sees a single gesture.
            MotionEvent e = MotionEvent.obtain(t, t + 20 * i, actions[i], 10, ys[i], 0);
            layout.dispatchTouchEvent(e);
            e.recycle();
        }
    }
}
