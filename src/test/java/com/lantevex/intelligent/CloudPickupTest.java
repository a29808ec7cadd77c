/*
 * Drives the cloud voice pickup pages through the UI and checks each change against what the cloud
 * server keeps. pickup() walks from the home tab's device types to CloudPickupActivity,
 * permissionsOfXiaoming() goes on from there to the permission list of the voice user 小明, and
 * pickTime() sets a permission's start or end in its time dialog. permissions() and voiceUser()
 * read the server back over commons/v1_0, asking the way the app asks. The tests rely on 小明
 * starting with one permission, for 客厅灯 from 08:00 to 22:00, and expect local times to be stored
 * eight hours earlier.
 */
package com.lantevex.intelligent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TimePicker;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lantevex.http.util.CommonConstants;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Cloud voice pickup: the pickup page, voice users and their voice permissions. */
public class CloudPickupTest extends SmartHomeBase {

    /**
     * Address of the pickup device, which its details page must show.
     */
    private static final String PICKUP = "00158d0000000126";
    /**
     * Address of the voice user 小明, used to ask the server for its permissions.
     */
    private static final String XIAOMING = "06018d0000000126";

    /** Home tab, device types, 语音拾音器, the pickup: DevicesControlActivity hands it on to the pickup page. */
    private Activity pickup() throws Exception {
        Activity main = tab(R.id.ll_homepage);
        settle(main.findViewById(R.id.refreshLayout));
        ((ListView) main.findViewById(R.id.lv_main_left_menu)).performItemClick(null, 1, 1);
        clickRow(main.findViewById(R.id.gv_for_common_devices), "语音拾音器");
        Activity list = next(main);
        clickRow(list.findViewById(R.id.gv_device), "语音拾音器");
        Activity control = next(list);
        // DevicesControlActivity is not checked itself; it starts the pickup page on its own, and
        // that is the page next(control) follows.
        Activity pickup = next(control);
        assertEquals(CloudPickupActivity.class, pickup.getClass());
        return pickup;
    }

    /** The voice permissions screen of the voice user 小明, with its list loaded. */
    private Activity permissionsOfXiaoming() throws Exception {
        Activity pickup = pickup();
        clickChild(pickup.findViewById(R.id.lv_pickup_voicelist), "小明");
        Activity limits = next(pickup);
        // Waits for 客厅灯, the one permission 小明 starts with, so callers always get a loaded list.
        waitFor("permissions", () -> child(limits.findViewById(R.id.rv_voiceuser), "客厅灯") >= 0);
        return limits;
    }

    private static void pickTime(Activity screen, int row, int hour, int minute) {
        screen.findViewById(row).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        TimePicker picker = d.findViewById(R.id.time_picker);
        // The picker is set directly instead of being dragged; time_sure then applies the hour and
        // minute.
        picker.setHour(hour);
        picker.setMinute(minute);
        clickInDialog(R.id.time_sure);
    }

    /** 小明's permissions as the stand-in keeps them (asked as the app asks: code 1006, control 15). */
    private static JsonArray permissions() throws Exception {
        // Code 1006 with control 15 asks for the permissions of 小明 on endpoint 1 of GATEWAY.
        JsonElement reply = cloud("commons/v1_0/send", json("{platform:2,cmds:[{code:1006,headSerial:1,gatewayAddr:'" + GATEWAY
                + "',ep:1,control:15,ids:[{id:'" + XIAOMING + "',ep:1}]}]}"));
        // The reply has one entry per command; the first permissions set in it holds 小明's
        // permission array.
        return reply.getAsJsonArray().get(0).getAsJsonObject().getAsJsonArray("permissions").get(0).getAsJsonObject().getAsJsonArray("permission");
    }

    private static JsonObject voiceUser(String name) throws Exception {
        // Reads at most 50 entries of type 329 and matches them by name, so a user past the
        // fiftieth reads as absent.
        for (JsonElement d : cloud("commons/v1_0/read", json("{platform:2,type:329,skip:0,limit:50,name:''}")).getAsJsonArray()) {
            if (name.equals(d.getAsJsonObject().get("name").getAsString())) {
                return d.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void pickupShowsItsVoiceUsersAndOpensItsSettings() throws Exception {
        Activity pickup = pickup();
        waitFor("voice user", () -> child(pickup.findViewById(R.id.lv_pickup_voicelist), "小明") >= 0);
        // The pickup's card is the activity's first fragment; its name, its online text and its
        // settings button are checked there.
        android.view.View card = ((FragmentActivity) pickup).getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals("客厅", text(card, R.id.pickup_name));
        assertEquals("设备在线", text(card, R.id.tv_pickup_isonline));
        card.findViewById(R.id.iv_pickup_set).performClick();
        Activity detail = next(pickup);
        assertEquals(DeviceDetailActivity.class, detail.getClass());
        // The settings button opens the generic device details for the pickup's own address.
        assertEquals(PICKUP, text(detail.getWindow().getDecorView(), R.id.tv_addr_value));
    }

    @Test
    public void addVoiceUserEnrolsANamedVoiceprint() throws Exception {
        Activity pickup = pickup();
        pickup.findViewById(R.id.add_user_voice).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.ed_voice_edit)).setText("Tom");
        clickInDialog(R.id.bt_sure_add);
        // "Tom" is refused with a toast, and the dialog stays open for another try.
        assertEquals("请输入6位以内中文", toast());
        ((EditText) d.findViewById(R.id.ed_voice_edit)).setText("小红");
        clickInDialog(R.id.bt_sure_add);
        // A valid name turns the same dialog into the voiceprint capture step.
        assertEquals("采集声纹", text(d.getWindow().getDecorView(), R.id.tv_title));

        waitFor("no voiceprint enrolled", () -> {
            // The condition cannot throw checked exceptions, so any exception from the server
            // query is rethrown unchecked.
            try {
                return voiceUser("小红") != null;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        JsonObject user = voiceUser("小红");
        // The new voice user is stored under its own address, with the typed name as the voicename
        // of its first endpoint.
        assertEquals("06028d0000000126", user.get("addr").getAsString());
        assertEquals("小红", user.getAsJsonArray("endpoints").get(0).getAsJsonObject().get("voicename").getAsString());
        // 小红 has to appear in the list, and only after the dialog has closed.
        waitFor("new voice user not listed", () -> !d.isShowing() && child(pickup.findViewById(R.id.lv_pickup_voicelist), "小红") >= 0);
    }

    @Test
    public void devicePermissionIsAddedToAVoiceUser() throws Exception {
        Activity limits = permissionsOfXiaoming();
        assertEquals("小明的声纹", text(limits.getWindow().getDecorView(), R.id.tv_title));
        limits.findViewById(R.id.rv_add_voice_limits).performClick();
        Activity add = next(limits);
        add.findViewById(R.id.lin_able_device).performClick();
        ForResult<Activity> devices = nextForResult(add);
        // The device is chosen in a picker that is opened for a result.
        clickRow(devices.screen.findViewById(R.id.lv_devices), "智能插座");
        devices.back();
        pickTime(add, R.id.rl_start_timer, 9, 30);
        pickTime(add, R.id.rl_end_timer, 18, 0);
        add.findViewById(R.id.tv_right).performClick();
        // tv_right sends the permission and closes the page.
        waitFor("not sent", add::isFinishing);

        waitFor("permission not kept", () -> {
            try {
                return permissions().size() == 2;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // local 09:30-18:00 goes out as UTC hours
        assertEquals(json("{permissionid:2,id:'00158d0000000105',ep:1,timelimit:'#-#-#-1-30-0-#:#-#-#-10-0-0-#',dn:'智能插座'}"), permissions().get(1));
        // The permissions screen is pulled to reload before the new row is looked for.
        pull(limits.findViewById(R.id.refreshLayout), false);
        waitFor("new permission not listed", () -> child(limits.findViewById(R.id.rv_voiceuser), "智能插座") >= 0);
    }

    @Test
    public void scenePermissionPicksARuleFromTheSecondPage() throws Exception {
        Activity limits = permissionsOfXiaoming();
        int page = CommonConstants.limit;
        addRules(page); // with the account's 2 rules, 2 more than a page
        limits.findViewById(R.id.rv_add_voice_limits).performClick();
        Activity add = next(limits);
        add.findViewById(R.id.lin_able_scene).performClick();
        ForResult<Activity> scenes = nextForResult(add);
        ListView list = scenes.screen.findViewById(R.id.lv_groups);
        // The scene picker must first show exactly one page, then two more rows after the pull up.
        waitFor("first page", () -> list.getCount() == page);
        pull(scenes.screen.findViewById(R.id.refreshLayout), true);
        waitFor("second page not loaded: " + toast(), () -> list.getCount() == page + 2);
        clickRow(list, "规则" + page);
        scenes.back();
        // The picked rule's name is shown as the chosen scene.
        assertEquals("规则" + page, text(add.getWindow().getDecorView(), R.id.tv_able_scene));
        pickTime(add, R.id.rl_start_timer, 20, 0);
        pickTime(add, R.id.rl_end_timer, 22, 15);
        add.findViewById(R.id.tv_right).performClick();

        waitFor("permission not kept", () -> {
            try {
                return permissions().size() == 2;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // A scene permission keeps the rule's name as scenelimit and names no device; 20:00-22:15
        // local is stored as 12:00-14:15.
        assertEquals(json("{permissionid:2,scenelimit:'规则" + page + "',timelimit:'#-#-#-12-0-0-#:#-#-#-14-15-0-#'}"), permissions().get(1));
    }

    @Test
    public void permissionIsDeleted() throws Exception {
        Activity limits = permissionsOfXiaoming();
        clickChild(limits.findViewById(R.id.rv_voiceuser), "客厅灯");
        Activity one = next(limits);
        assertEquals("客厅灯", text(one.getWindow().getDecorView(), R.id.tv_title));
        // Start and end are shown in local time, 08:00 and 22:00.
        assertEquals("08:00", text(one.getWindow().getDecorView(), R.id.tv_start_time));
        assertEquals("22:00", text(one.getWindow().getDecorView(), R.id.tv_end_time));
        one.findViewById(R.id.bt_delect_voice).performClick();
        // Deleting needs the confirm dialog, and the page finishes once the deletion is sent.
        clickInDialog(R.id.tv_sure);
        waitFor("not sent", one::isFinishing);
        waitFor("permission kept", () -> {
            try {
                return permissions().size() == 0;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        SmartRefreshLayout refresh = limits.findViewById(R.id.refreshLayout);
        pull(refresh, false);
        // Settling after the pull makes sure the empty result has reached the list before the rows
        // are counted.
        settle(refresh);
        assertEquals(0, ((AdapterView<?>) limits.findViewById(R.id.rv_voiceuser)).getCount());
    }

    @Test
    public void voiceUserIsDeleted() throws Exception {
        Activity pickup = pickup();
        clickChild(pickup.findViewById(R.id.lv_pickup_voicelist), "小明");
        Activity limits = next(pickup);
        // tv_del_voiceid on the permissions screen removes the whole voice user, not a single
        // permission.
        limits.findViewById(R.id.tv_del_voiceid).performClick();
        clickInDialog(R.id.tv_sure);
        waitFor("not sent", limits::isFinishing);
        AdapterView<?> users = pickup.findViewById(R.id.lv_pickup_voicelist);
        // The pickup list updates without a pull and must end empty, since 小明 was its only voice
        // user.
        waitFor("voice user still shown", () -> users.getCount() == 0);
        assertNull(voiceUser("小明"));
    }

    @Test
    public void permissionNeedsOneTargetAndAWindowThatEndsAfterItStarts() throws Exception {
        Activity limits = permissionsOfXiaoming();
        limits.findViewById(R.id.rv_add_voice_limits).performClick();
        Activity add = next(limits);
        // With no device and no scene chosen, the page refuses with a toast.
        add.findViewById(R.id.tv_right).performClick();
        assertEquals("请选择场景或设备", toast());
        add.findViewById(R.id.lin_able_device).performClick();
        ForResult<Activity> devices = nextForResult(add);
        clickRow(devices.screen.findViewById(R.id.lv_devices), "智能插座");
        devices.back();
        pickTime(add, R.id.rl_start_timer, 18, 0);
        pickTime(add, R.id.rl_end_timer, 9, 30);
        // An end of 09:30 before a start of 18:00 is refused with a toast, and the page stays
        // open.
        add.findViewById(R.id.tv_right).performClick();
        assertEquals("请选择正确时间,开始时间小于结束时间", toast());
        assertFalse(add.isFinishing());
        // Neither refusal reached the server: 小明 still has one permission and still exists.
        assertEquals(1, permissions().size());
        assertNotNull(voiceUser("小明"));
    }
}
