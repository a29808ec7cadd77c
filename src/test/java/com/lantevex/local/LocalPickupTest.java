/*
 * Exercises the voice pickup panel, reached from the local home grid, against the gateway's
 * recorded devices and voice limits. openPickup opens the panel's page. Each test then works that
 * page's dialogs and follow-on screens and checks the outcome both on screen and in the gateway's
 * data. Waits go through AppRunner.idleUntil because the screens change only once the app has
 * handled the replies.
 */
package com.lantevex.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.lantevex.intelligent.AppRunner;
import com.lantevex.local.model.Device;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The voice pickup panel on the local home grid: its voice users, adding and deleting one, permissions, renaming. */
public class LocalPickupTest extends LocalAppTest {

    /**
     * Device ids as the gateway stores them: the panel, Alice's voice user, and the switch that
     * becomes a permission target under the name "Hall switch".
     */
    static final String PANEL = "0600f1e2d3c4b5a601f0", ALICE = "0601f1e2d3c4b5a60101", HALL = "0100124b000001000000";

    private LocalPickupActivity pickup;

    /** Enters local mode and taps the pickup panel's tile. */
    private LocalPickupActivity openPickup() throws Exception {
        HomeActivity home = enterLocalMode();
        GridView gv = home.findViewById(R.id.gv_for_common_devices);
        assertTrue(AppRunner.idleUntil(() -> gv.getAdapter() != null && gv.getAdapter().getCount() > 0, WAIT));
        for (int i = 0; i < gv.getAdapter().getCount(); i++) {
            if (PANEL.equals(((Device) gv.getAdapter().getItem(i)).getId())) {
                gv.getAdapter().getView(i, null, gv); // the tile's view picks the device's page
                gv.performItemClick(null, i, i);
            }
        }
        // follow hands back the screen that the tile tap started; it is kept in the pickup field
        // for the helpers below.
        pickup = AppRunner.follow(home);
        return pickup;
    }

    private String users() {
        GridView grid = pickup.findViewById(R.id.lv_pickup_voicelist);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each name is followed by a comma, so two users give "Alice,Bob," and an empty grid
            // gives an empty string; comparisons must include the trailing comma.
            names.append(((Device) grid.getAdapter().getItem(i)).getName()).append(',');
        }
        return names.toString();
    }

    /** Taps the voice user at position i of the grid: its permission list opens. */
    private VoiceLimitListActivity openUser(int i) throws Exception {
        GridView grid = pickup.findViewById(R.id.lv_pickup_voicelist);
        // Positions follow the grid order that users() reports, so 0 is Alice in the starting
        // data.
        grid.performItemClick(null, i, i);
        return AppRunner.follow(pickup);
    }

    private static void sure() {
        // Confirms whatever dialog was shown last, so it must run straight after the action that
        // opened the confirmation.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
    }

    @Test
    public void listsAddsAndDeletesVoiceUsers() throws Exception {
        openPickup();
        assertEquals("Alice,Bob,", users());

        pickup.findViewById(R.id.add_user_voice).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ed_voice_edit)).setText("小明");
        dialog.findViewById(R.id.bt_sure_add).performClick();
        // The same dialog moves on from the nickname step to voice capture, so its title is read
        // from the dialog rather than from the page.
        TextView title = dialog.findViewById(R.id.tv_title);
        assertEquals("采集声纹", title.getText().toString());
        // One wait covers both the capture result in the title and the new user appended after
        // Bob.
        assertTrue(AppRunner.idleUntil(() -> "采集成功".contentEquals(title.getText()) && users().equals("Alice,Bob,小明,"), WAIT));

        VoiceLimitListActivity alice = openUser(0);
        alice.findViewById(R.id.tv_del_voiceid).performClick();
        sure();
        // The user's page closes as soon as the deletion is confirmed, while the grid and the
        // gateway catch up afterwards.
        assertTrue(alice.isFinishing());
        assertTrue(AppRunner.idleUntil(() -> users().equals("Bob,小明,"), WAIT));
        assertNull(AppRunner.gateway.device(ALICE));
    }

    @Test
    public void addsAndDeletesAVoicePermission() throws Exception {
        openPickup();
        VoiceLimitListActivity alice = openUser(0);
        ListView rows = alice.findViewById(R.id.rv_voiceuser);
        // Alice starts with one permission row; the wait is needed because the list fills only
        // after the query is answered.
        assertTrue(AppRunner.idleUntil(() -> rows.getAdapter().getCount() == 1, WAIT));
        assertEquals("Alice的声纹", ((TextView) alice.findViewById(R.id.tv_title)).getText().toString());

        alice.findViewById(R.id.rv_add_voice_limits).performClick();
        AddVoiceLimitActivity add = AppRunner.follow(alice);
        add.findViewById(R.id.lin_able_device).performClick();
        LocalDeviceListActivity devices = AppRunner.follow(add);
        ListView list = devices.findViewById(R.id.lv_usuallydevice);
        list.performItemClick(null, 0, 0); // Hall switch, port 1
        devices.findViewById(R.id.tv_right).performClick();
        Intent picked = shadowOf(devices).getResultIntent();
        // The device list and the permission form are separate activities here, so the chosen
        // device's result is handed back by hand together with the form's original request.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        assertEquals("Hall switch(端口:1)", ((TextView) add.findViewById(R.id.tv_able_device)).getText().toString());
        pickTime(add, R.id.rl_start_timer, 9, 0);
        pickTime(add, R.id.rl_end_timer, 20, 30);
        add.findViewById(R.id.tv_right).performClick();
        assertTrue(AppRunner.idleUntil(add::isFinishing, WAIT));
        assertEquals("新增声纹权限成功", ShadowToast.getTextOfLatestToast());
        // local hours go to the gateway in UTC (UTC+8 - 8)
        assertTrue(voiceLimits(), voiceLimits().contains("{\"id\":\"" + HALL + "\",\"dn\":\"Hall switch\",\"ep\":1,"
                + "\"timelimit\":\"#-#-#-1-0-0-#:#-#-#-12-30-0-#\""));

        // onStart is called directly because the test does not move the list through its
        // lifecycle; the new query adds the new limit as a second row after the original one.
        alice.onStart(); // back on the list, which queries again
        assertTrue(AppRunner.idleUntil(() -> rows.getAdapter().getCount() == 2, WAIT));
        rows.performItemClick(null, 1, 1);
        ItemUserVoiceActivity item = AppRunner.follow(alice);
        // The detail page shows the local times again, so the UTC shift is undone on the way back.
        assertEquals("09:00", ((TextView) item.findViewById(R.id.tv_start_time)).getText().toString());
        assertEquals("20:30", ((TextView) item.findViewById(R.id.tv_end_time)).getText().toString());
        item.findViewById(R.id.bt_delect_voice).performClick();
        sure();
        // Deletion is checked on the gateway side: no stored limit mentions the switch any more.
        assertTrue(AppRunner.idleUntil(() -> !voiceLimits().contains(HALL), WAIT));
    }

    @Test
    public void renamesThePanel() throws Exception {
        openPickup();
        pickup.findViewById(R.id.iv_pickup_set).performClick();
        Activity info = AppRunner.follow(pickup);
        info.findViewById(R.id.rl_name_edit).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_name)).setText("Kitchen voice");
        sure();
        // The new name is checked in the dn field of the gateway's copy of the panel.
        assertTrue(AppRunner.idleUntil(() -> "Kitchen voice".equals(AppRunner.gateway.device(PANEL).get("dn").getAsString()), WAIT));
        // showedToast looks at every toast shown, so a later toast cannot hide the success
        // message.
        assertTrue(AppRunner.idleUntil(() -> ShadowToast.showedToast("修改名称成功"), WAIT));
    }

    /** The panel learns every device's name: one rename per device, each sent when the previous one is answered. */
    @Test
    public void syncsDeviceNamesToThePanel() throws Exception {
        openPickup();
        pickup.findViewById(R.id.sync_devname).performClick();
        sure();
        // Only the latest toast is checked, so the wait passes once the success message is the
        // last toast shown.
        assertTrue(AppRunner.idleUntil(() -> "同步成功".equals(ShadowToast.getTextOfLatestToast()), WAIT));
    }

    /** A nickname must be Chinese (the panel speaks it); the panel's Wi-Fi pairing needs a password. */
    @Test
    public void refusesANonChineseNicknameAndAPairingWithoutPassword() throws Exception {
        openPickup();
        pickup.findViewById(R.id.add_user_voice).performClick();
        Dialog nickname = ShadowDialog.getLatestDialog();
        ((EditText) nickname.findViewById(R.id.ed_voice_edit)).setText("Tom");
        nickname.findViewById(R.id.bt_sure_add).performClick();
        // "Tom" is refused with a toast and the title stays on the nickname step, so capture never
        // starts.
        assertEquals("请输入6位以内中文", ShadowToast.getTextOfLatestToast());
        assertEquals("昵称", ((TextView) nickname.findViewById(R.id.tv_title)).getText().toString());

        pickup.findViewById(R.id.cv_getnet_view).performClick(); // the pager's second page
        Dialog pairing = ShadowDialog.getLatestDialog();
        assertEquals("无线网络", ((TextView) pairing.findViewById(R.id.tv_title)).getText().toString());
        ((EditText) pairing.findViewById(R.id.ed_voice_edit)).setText("HomeWiFi");
        // The pairing dialog reuses the same input field for the network name; with no password
        // entered it refuses and keeps the same title.
        pairing.findViewById(R.id.bt_sure_add).performClick();
        assertEquals("请输入WIFI账号或密码", ShadowToast.getTextOfLatestToast());
        assertEquals("无线网络", ((TextView) pairing.findViewById(R.id.tv_title)).getText().toString());
    }

    /** The time dialog of a permission: the user turns the picker to h:m and confirms. */
    private static void pickTime(Activity a, int row, int h, int m) {
        a.findViewById(row).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        TimePicker picker = d.findViewById(R.id.time_picker);
        // The picker is set the way a user would turn it, and time_sure then confirms those
        // values.
        picker.setHour(h);
        picker.setMinute(m);
        d.findViewById(R.id.time_sure).performClick();
    }

    private static String voiceLimits() {
        // The gateway's voice limits as one JSON text, searched with contains and shown as the
        // assertion message.
        return AppRunner.gateway.voiceLimits().toString();
    }
}
