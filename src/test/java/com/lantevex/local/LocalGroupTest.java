package com.lantevex.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lantevex.intelligent.AppRunner;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LocalGroupTest extends LocalAppTest {

    static final String COLOUR_LAMP = "0100124b000006000000", DIMMER = "0100124b000005000000",
            HALL_SWITCH = "0100124b000001000000", LAMP_CONTROLLER = "0200124b000027000000";

    private HomeActivity home;
    private ListView groups;

    /** The home screen's group page (second row of its left menu). */
    private void openGroups() throws Exception {
        home = enterLocalMode();
        SmartRefreshLayout refresh = home.findViewById(R.id.refreshLayout);
        assertTrue(AppRunner.idleUntil(() -> refresh.getState() == RefreshState.None, WAIT)); // taps wait for the refresh
        ListView menu = home.findViewById(R.id.lv_main_left_menu);
        // Row 1 of the left menu swaps the right-hand list to groups.
        menu.performItemClick(null, 1, 1);
        groups = home.findViewById(R.id.lv_main_right);
        assertEquals(View.VISIBLE, groups.getVisibility());
        assertTrue(AppRunner.idleUntil(() -> rows().contains("Lights 3"), WAIT));
    }

    /** "name members" of each row of the group list. */
    private List<String> rows() {
        // Rows are built anew from the adapter, so a rename or delete shows at once.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < groups.getAdapter().getCount(); i++) {
            View row = groups.getAdapter().getView(i, null, groups);
            out.add(((TextView) row.findViewById(R.id.title)).getText() + " " + ((TextView) row.findViewById(R.id.text_right)).getText());
        }
        return out;
    }

    /** Taps the editor's add button and answers its name dialog. */
    private static void save(AddLocalGroupActivity editor, String name) throws InterruptedException {
        Thread.sleep(1100); // a second tap within 1 s is refused
        editor.findViewById(R.id.tv_add).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_name)).setText(name);
        dialog.findViewById(R.id.tv_sure).performClick();
    }

    @Test
    public void createsEditsAndDeletesGroups() throws Exception {
        openGroups();
        home.findViewById(R.id.tv_homepage_edit).performClick();
        AddLocalGroupActivity editor = AppRunner.follow(home);
        ListView members = editor.findViewById(R.id.lv_devices);
        // Two ticks give two members, which the add button's count shows.
        tick(members, COLOUR_LAMP, 1);
        tick(members, LAMP_CONTROLLER, 1);
        assertEquals(String.format(editor.getString(R.string.str_add_format), 2), ((TextView) editor.findViewById(R.id.tv_add)).getText().toString());
        // "Lights" already exists, so the name is refused and the editor stays open.
        save(editor, "Lights");
        assertEquals(editor.getString(R.string.str_name_has_exist), ShadowToast.getTextOfLatestToast());
        save(editor, "Bedroom");
        assertTrue(AppRunner.idleUntil(() -> editor.isFinishing() && rows().contains("Bedroom 2"), WAIT));
        assertEquals("分组操作成功", ShadowToast.getTextOfLatestToast());

        int bedroom = rows().indexOf("Bedroom 2");
        // action_2 of a row opens the group editor with its members ticked.
        groups.getAdapter().getView(bedroom, null, groups).findViewById(R.id.action_2).performClick();
        AddLocalGroupActivity edit = AppRunner.follow(home);
        ListView editMembers = edit.findViewById(R.id.lv_devices);
        assertEquals(String.format(edit.getString(R.string.str_add_format), 2), ((TextView) edit.findViewById(R.id.tv_add)).getText().toString());
        // Unticking the controller leaves one member; the dimmer's two endpoints add two, so the
        // group ends with 3.
        tick(editMembers, LAMP_CONTROLLER, 1); // leaves
        tick(editMembers, DIMMER, 1);
        tick(editMembers, DIMMER, 2);
        save(edit, "Master bedroom");
        assertTrue(AppRunner.idleUntil(() -> rows().contains("Master bedroom 3"), WAIT));
        assertEquals("[Lights 3, Master bedroom 3]", rows().toString());

        // deleting the first group removes that one, not the group at the position of its id
        groups.getOnItemLongClickListener().onItemLongClick(groups, null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        assertEquals("[Master bedroom 3]", rows().toString());
        ((ListView) home.findViewById(R.id.lv_main_left_menu)).performItemClick(null, 1, 1); // reloads from the gateway
        assertTrue(AppRunner.idleUntil(() -> rows().equals(List.of("Master bedroom 3")), WAIT));
    }

    @Test
    public void controlsAGroup() throws Exception {
        openGroups();
        groups.getAdapter().getView(0, null, groups).findViewById(R.id.action_1).performClick();
        GroupControlActivity control = AppRunner.follow(home);
        // Turning all on reaches each member of "Lights"; the wait checks each one's endpoint 1 on
        // the gateway.
        control.findViewById(R.id.tv_open_all).performClick();
        assertTrue(AppRunner.idleUntil(() -> on(HALL_SWITCH) && on(COLOUR_LAMP) && on(DIMMER), WAIT));
        control.findViewById(R.id.tv_close_all).performClick();
        assertTrue(AppRunner.idleUntil(() -> !on(HALL_SWITCH) && !on(COLOUR_LAMP) && !on(DIMMER), WAIT));

        SeekBar bri = control.findViewById(R.id.seekbar_bri);
        // Dragging to 77 sets brightness; only the colour lamp and the dimmer are checked for it,
        // not the hall switch.
        drag(bri, 77);
        assertEquals("77", ((TextView) control.findViewById(R.id.tv_bri_value)).getText().toString());
        assertTrue(AppRunner.idleUntil(() -> bri(COLOUR_LAMP) == 77 && bri(DIMMER) == 77, WAIT));
    }

    private static boolean on(String id) {
        return AppRunner.gateway.device(id, 1).getAsJsonObject("st").get("on").getAsBoolean();
    }

    private static int bri(String id) {
        return AppRunner.gateway.device(id, 1).getAsJsonObject("st").get("bri").getAsInt();
    }
}
