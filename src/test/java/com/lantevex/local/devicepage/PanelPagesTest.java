/*
 * Drives the panel-type device pages (siren, Cromwell key panel, ABB scene panel, infrared
 * forwarder, pass-through device) in a Robolectric run. Each test opens the grid, opens a device
 * by its id, works the page's widgets, then waits until the expected endpoint value, toast or
 * dialog shows up. Results of a page action arrive later, so checks after an action poll with
 * until instead of asserting at once. back() closes one page before the next opens in the same
 * test.
 */
package com.lantevex.local.devicepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lantevex.intelligent.AppRunner;
import com.lantevex.local.AbsDeviceActivity;
import com.lantevex.local.DeviceInfoActivity;
import com.lantevex.local.R;
import com.lantevex.local.model.AbsDevice;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PanelPagesTest extends DevicePages {

    /**
     * Device ids of the pages under test; ONE is never opened here but is the device the ABB key
     * gets bound to.
     */
    static final String ONE = "0100124b000001000000", SIREN = "0100124b000016000000", DOORBELL = "0100124b000017000000",
            IR = "0600124b000019000000", RAW = "0100124b000020000000", CROMWELL = "0100124b000021000000",
            ABB = "0100124b000022000000", SELECTOR = "0400124b000023000000";

    @Test
    public void sirenPageSetsAndCancelsTheAlarm() throws Exception {
        grid();
        AcoustoOpticActivity siren = open(SIREN);
        ((Spinner) siren.findViewById(R.id.spinner_alarm_level)).setSelection(2);
        ((Spinner) siren.findViewById(R.id.spinner_alarm_mode)).setSelection(1);
        ((Spinner) siren.findViewById(R.id.spinner_strobe)).setSelection(1);
        // This first send only raises the toast asking for a duration, while the duration field is
        // still empty; the send after both fields are filled is the one expected to reach endpoint
        // 1.
        siren.findViewById(R.id.tv_optic_sensor_send).performClick();
        assertEquals("请输入持续时间", ShadowToast.getTextOfLatestToast());
        ((EditText) siren.findViewById(R.id.et_duration)).setText("30");
        ((EditText) siren.findViewById(R.id.et_strobe_cycle)).setText("50");
        siren.findViewById(R.id.tv_optic_sensor_send).performClick();
        assertTrue(until(() -> "020101001e3200".equals(st(SIREN, 1).get("swdev").getAsString())));
        // Cancel must overwrite the value the send just set on the same endpoint.
        siren.findViewById(R.id.tv_optic_sensor_cancle).performClick();
        assertTrue(until(() -> "00000000000000".equals(st(SIREN, 1).get("swdev").getAsString())));
        back();

        DeviceInfoActivity doorbell = open(DOORBELL); // the doorbell model has no page of its own
        assertEquals("Doorbell", text(doorbell, R.id.tv_name));
    }

    @Test
    public void cromwellPageSwitchesDimsAndSetsKeyRoles() throws Exception {
        grid();
        CromwellActivity panel = open(CROMWELL);
        ListView keys = panel.findViewById(R.id.lv_device_units);
        // The key list fills after the page opens, so all four rows are awaited first; rows 0, 2
        // and 3 stand for keys 1, 5 and 6, so list positions are not endpoint numbers.
        assertTrue(until(() -> keys.getAdapter().getCount() == 4));
        keys.performItemClick(null, 0, 0); // key 1 is a switch
        assertTrue(until(() -> st(CROMWELL, 1).get("on").getAsBoolean()));
        // Once key 1 is on, its row subtitle must switch to the tap-to-turn-off,
        // long-press-to-configure hint, read from a freshly built row view.
        assertTrue(until(() -> "点击关闭，长按配置".equals(row(keys, 0))));
        // The brightness bar comes from a row view the adapter builds for row 2; dragging it to 0
        // must leave key 5's brightness at 0.
        drag(keys.getAdapter().getView(2, null, keys).findViewById(R.id.seekbar_bri), 0); // key 5 dims
        assertTrue(until(() -> st(CROMWELL, 5).get("bri").getAsInt() == 0));
        // The long click is fed to the listener directly with a null view; it opens a dialog of
        // roles in which position 4 is the relay-1 role.
        keys.getOnItemLongClickListener().onItemLongClick(keys, null, 3, 3); // key 6: make it relay 1
        ListView roles = ShadowDialog.getLatestDialog().findViewById(R.id.lv_values);
        roles.performItemClick(null, 4, 4);
        assertTrue(until(() -> "SZ_ClowireSwitch01".equals(st(CROMWELL, 6).get("dsp").getAsString())));
    }

    @Test
    public void abbPanelBindsAKeyToADeviceAndTheSceneSelectorOpensItsInfo() throws Exception {
        grid();
        AbbSceneActivity abb = open(ABB);
        abb.findViewById(R.id.tv_a_key).performClick();
        AbsDeviceActivity targets = AppRunner.follow(abb);
        ListView list = targets.findViewById(R.id.lv_devices);
        // ONE's row is found by id rather than by position; with several matches the last wins,
        // and position stays -1 when none matches.
        int position = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (ONE.equals(((AbsDevice) list.getAdapter().getItem(i)).getId())) position = i;
        }
        list.performItemClick(null, position, position);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_values)).performItemClick(null, 0, 0);
        assertTrue(until(() -> st(ABB, 1).has("bind01")));
        // The bind record is compared as three concatenated hex parts, and the success toast must
        // be the latest one shown.
        assertEquals("010000" + "0000000100004b1201" + "040106000102", st(ABB, 1).get("bind01").getAsString());
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        back();

        DeviceInfoActivity selector = open(SELECTOR);
        assertEquals("Scene selector", text(selector, R.id.tv_name));
    }

    @Test
    public void infraredAndPassThroughPagesSendTheirCodes() throws Exception {
        grid();
        InfraredForwardActivity ir = open(IR);
        EditText slot = ir.findViewById(R.id.et_command);
        // Slot "30" is refused with the invalid-code toast; "3" is accepted, and both the slot
        // number and its name "Fan" must then be stored.
        slot.setText("30");
        ((EditText) ir.findViewById(R.id.et_command_name)).setText("Fan");
        ir.findViewById(R.id.tv_send).performClick();
        assertEquals(ir.getString(R.string.str_invalid_infrared_code), ShadowToast.getTextOfLatestToast());
        slot.setText("3");
        ir.findViewById(R.id.tv_send).performClick(); // learn into slot 3, named
        assertTrue(until(() -> st(IR, 1).get("cmdnum").getAsInt() == 3));
        assertEquals("Fan", st(IR, 1).getAsJsonObject("codes").get("3").getAsString());
        back();

        PenetrateDeviceActivity raw = open(RAW);
        ((EditText) raw.findViewById(R.id.et_raw)).setText("AA 01 02");
        raw.findViewById(R.id.tv_penetrate_send).performClick(); // this model takes hex with its byte sum
        // "AA0102AD" is the typed bytes without spaces plus their sum: 0xAA + 0x01 + 0x02 = 0xAD.
        assertTrue(until(() -> "AA0102AD".equals(st(RAW, 1).get("kyraw").getAsString())));
    }

    /**
     * Asks the adapter for row i with no view to reuse and returns the text of that row's sub_item
     * view.
     */
    private static String row(ListView list, int i) {
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.sub_item)).getText().toString();
    }
}
