package com.lantevex.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Environment;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lantevex.intelligent.AppRunner;
import com.lantevex.local.model.Device;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LocalDeviceTest extends LocalAppTest {

    static final String LAMP_CONTROLLER = "0200124b000027000000", SIREN = "0100124b000016000000";

    private HomeActivity home;
    private GridView grid;

    /** The home grid once the gateway's list has arrived. */
    private void openGrid() throws Exception {
        // Sets home and grid; tiles() and tile() need it first.
        home = enterLocalMode();
        grid = home.findViewById(R.id.gv_for_common_devices);
        assertTrue("empty grid", AppRunner.idleUntil(() -> grid.getAdapter().getCount() > 0, WAIT));
    }

    /** The names the grid's tiles show. */
    private List<String> tiles() {
        // Tile names from views built anew, so they follow renames and deletions.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            out.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.tv_device_id)).getText().toString());
        }
        return out;
    }

    /**
     * Position of the device with that id in the grid, or -1 if it is not there.
     */
    private int tile(String id) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (id.equals(((Device) grid.getAdapter().getItem(i)).getId())) return i;
        }
        return -1;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void listsDevicesWithOnlineCountsAndDeletesOneByLongPress() throws Exception {
        openGrid();
        List<String> names = tiles();
        // Of the gateway's entries, 29 are devices; voiceprint users such as "Alice" are left out.
        assertEquals(29, names.size()); // voiceprint users are not devices of the grid
        assertTrue(names.contains("Porch lamp") && names.contains("Siren") && !names.contains("Alice"));
        assertEquals("29", text(home, R.id.tv_device_size));
        // The online and offline counts add up to 31, more than the 29 tiles; the export below
        // also writes 31 lines.
        assertEquals("30", text(home, R.id.tv_device_online_size));
        assertEquals("1", text(home, R.id.tv_device_offline_size));
        TextView porch = grid.getAdapter().getView(names.indexOf("Porch lamp"), null, grid).findViewById(R.id.tv_device_state);
        assertEquals(home.getString(R.string.str_offline), porch.getText().toString());

        int siren = tile(SIREN);
        // The grid's long-click listener is called directly, with the siren's position as both
        // position and id.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, siren, siren);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        // Both the toast and the shrunken grid must show before the delete counts as done.
        assertTrue(AppRunner.idleUntil(() -> "删除设备成功".equals(ShadowToast.getTextOfLatestToast())
                && grid.getAdapter().getCount() == 28, WAIT));
        assertFalse(tiles().contains("Siren"));
        assertNull(AppRunner.gateway.device(SIREN));
        assertEquals("28", text(home, R.id.tv_device_size));
    }

    /** Permit join: both waiting devices join and are listed once each; the chosen one stays on the gateway. */
    @Test
    public void pairsNewDevicesAndKeepsTheChosenOne() throws Exception {
        openGrid();
        home.findViewById(R.id.tv_homepage_edit).performClick();
        AddDeviceActivity add = AppRunner.follow(home);
        add.findViewById(R.id.auto_search_button).performClick();
        ListView found = add.findViewById(R.id.new_dev_list);
        assertTrue("devices did not join", AppRunner.idleUntil(() -> found.getAdapter().getCount() == 2, WAIT));
        for (int i = 0; i < 2; i++) {
            // One unit each shows that every joined device is listed once, not once per report.
            assertEquals(1, ((Device) found.getAdapter().getItem(i)).unitSize());
        }
        assertEquals("0100124b000090000000", ((Device) found.getAdapter().getItem(0)).getId());
        found.performItemClick(null, 0, 0);
        // Sending the choice keeps ...90 on the gateway and drops ...91, as the next checks show.
        add.findViewById(R.id.tv_right).performClick();
        assertEquals(add.getString(R.string.sent), ShadowToast.getTextOfLatestToast());
        assertTrue(AppRunner.idleUntil(() -> AppRunner.gateway.device("0100124b000091000000") == null, WAIT));
        assertEquals("Colour bulb", AppRunner.gateway.device("0100124b000090000000").get("dn").getAsString());
        // The whitelist and the list request go out on separate threads, so the list may be read first: pull once.
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) home.findViewById(R.id.refreshLayout)).autoRefresh();
        assertTrue(AppRunner.idleUntil(() -> tiles().contains("Colour bulb") && !tiles().contains("Water leak sensor"), WAIT));
    }

    /** Device info: a taken name is refused, a new one is saved on the gateway; the list is exported; the device is deleted. */
    @Test
    public void renamesExportsAndDeletesFromDeviceInfo() throws Exception {
        // The export writes to external storage, so that storage must read as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        openGrid();
        int controller = tile(LAMP_CONTROLLER);
        grid.getAdapter().getView(controller, null, grid); // the tile's view picks the device's page
        // Opening the lamp controller's tile leads to its device info page.
        grid.performItemClick(null, controller, controller);
        DeviceInfoActivity info = AppRunner.follow(home);
        assertEquals("Lamp controller", text(info, R.id.tv_name));

        info.findViewById(R.id.rl_name_edit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_name)).setText("Siren");
        // "Siren" is already a device name, so the dialog refuses it with a toast and stays open
        // for the next try.
        dialog.findViewById(R.id.tv_sure).performClick();
        assertEquals("设备名称已存在", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.et_name)).setText("Hall lamp");
        // A free name is saved on the gateway, then shown on the page and, after a reload, on the
        // grid.
        dialog.findViewById(R.id.tv_sure).performClick();
        assertTrue(AppRunner.idleUntil(() -> "修改名称成功".equals(ShadowToast.getTextOfLatestToast()), WAIT));
        assertEquals("Hall lamp", text(info, R.id.tv_name));
        assertEquals("Hall lamp", AppRunner.gateway.device(LAMP_CONTROLLER).get("dn").getAsString());
        assertTrue(AppRunner.idleUntil(() -> tiles().contains("Hall lamp"), WAIT));

        info.findViewById(R.id.tv_device_out).performClick();
        // The export goes under a folder named after the app's package on external storage.
        File out = new File(Environment.getExternalStorageDirectory(), info.getPackageName() + "/deviceInfo.txt");
        assertTrue("not exported", out.exists());
        String exported = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
        assertTrue(exported.contains("设备名称:Hall lamp\t"));
        assertTrue(exported.contains("\t设备地址:" + LAMP_CONTROLLER + "\n"));
        // 31 lines, one for each device the gateway lists, more than the grid's 29 tiles.
        assertEquals(31, exported.split("\n").length); // one line a device

        // Deleting from the info page closes it and removes the device from both the gateway and
        // the grid.
        info.findViewById(R.id.tv_delete_device).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        assertTrue(AppRunner.idleUntil(info::isFinishing, WAIT));
        assertNull(AppRunner.gateway.device(LAMP_CONTROLLER));
        assertTrue(AppRunner.idleUntil(() -> !tiles().contains("Hall lamp"), WAIT));
    }
}
