/*
 * Manages rooms from the local home screen's rooms tab: it lists the single starting room, creates
 * a room from two units, renames the room and changes its members, then deletes a room. The
 * helpers read the tab names, bring a room page into view, open a page's edit pop-up through a
 * private field, and run the name input screen and hand its result back. Every step is checked
 * through the tab names and the room grids.
 */
package com.lantevex.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lantevex.intelligent.AppRunner;
import com.lantevex.local.adapter.LocalRoomAdapter;
import com.lantevex.local.fragment.SingleRoomFragment;
import com.lantevex.local.model.AbsDevice;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LocalRoomTest extends LocalAppTest {

    static final String CURTAIN = "0100124b000008000000", SIREN = "0100124b000016000000", LAMP_CONTROLLER = "0200124b000027000000";

    private HomeActivity home;

    /** The names on the rooms tab bar. */
    private List<String> tabs() {
        TabLayout bar = home.findViewById(R.id.tablayout);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < bar.getTabCount(); i++) {
            out.add(String.valueOf(bar.getTabAt(i).getText()));
        }
        return out;
    }

    /** The view of room page i of the pager (shown first). */
    private View page(int i) {
        ViewPager pager = home.findViewById(R.id.viewpager);
        // Jumps without animation and idles the main looper so the page's fragment has a view
        // before it is read.
        pager.setCurrentItem(i, false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return ((LocalRoomAdapter) pager.getAdapter()).getItem(i).getView();
    }

    /** Taps an entry of room page i's edit pop-up. */
    private void popup(int i, int entry) throws Exception {
        page(i).findViewById(R.id.tv_edit).performClick();
        ViewPager pager = home.findViewById(R.id.viewpager);
        // The pop-up is a private field of the room fragment; reflection lets the test check that
        // it is showing and tap an entry in its own content view.
        Field f = SingleRoomFragment.class.getDeclaredField("popupWindow");
        f.setAccessible(true);
        PopupWindow pop = (PopupWindow) f.get(((LocalRoomAdapter) pager.getAdapter()).getItem(i));
        assertTrue(pop.isShowing());
        pop.getContentView().findViewById(entry).performClick();
    }

    /** The name screen that the room editor opened: type a name, confirm, and hand the result back as the system does. */
    private static void enterName(AddLocalRoomActivity editor, String... names) throws Exception {
        // The request is only peeked at, so follow can still open the input screen; the kept
        // intent is needed for receiveResult below.
        Intent asked = shadowOf(editor).peekNextStartedActivityForResult().intent;
        InputActivity input = AppRunner.follow(editor);
        // Each name is typed and confirmed in turn, and only the last one must be accepted because
        // the screen must be finishing after the loop; here "Living room" is refused as taken and
        // "Study" is accepted.
        for (String name : names) {
            ((EditText) input.findViewById(R.id.et_name_input)).setText(name);
            input.findViewById(R.id.tv_right).performClick();
        }
        assertTrue(input.isFinishing());
        shadowOf(editor).receiveResult(asked, Activity.RESULT_OK, shadowOf(input).getResultIntent());
    }

    @Test
    public void listsAddsEditsAndDeletesRooms() throws Exception {
        home = enterLocalMode();
        home.findViewById(R.id.ll_room).performClick();
        assertTrue("no room tabs", AppRunner.idleUntil(() -> tabs().equals(List.of("Living room")), WAIT));
        GridView living = page(0).findViewById(R.id.gv_devices);
        assertEquals(3, living.getAdapter().getCount());

        popup(0, R.id.tv_add_auto); // add a room
        AddLocalRoomActivity add = AppRunner.follow(home);
        ListView units = add.findViewById(R.id.lv_device);
        tick(units, SIREN, 1);
        tick(units, LAMP_CONTROLLER, 1);
        add.findViewById(R.id.tv_add).performClick(); // no name yet: asks for one, then creates the room
        enterName(add, "Living room", "Study");
        assertEquals(add.getString(R.string.str_name_has_exist), ShadowToast.getTextOfLatestToast());
        assertTrue(AppRunner.idleUntil(() -> add.isFinishing() && tabs().equals(List.of("Living room", "Study")), WAIT));
        // The new room shows only the two ticked units.
        assertEquals(2, ((GridView) page(1).findViewById(R.id.gv_devices)).getAdapter().getCount());

        popup(1, R.id.tv_add_group); // edit the study: rename, one unit out, one in
        AddLocalRoomActivity edit = AppRunner.follow(home);
        ListView members = edit.findViewById(R.id.lv_device);
        // Ticking the siren again takes it out and the curtain goes in, leaving the curtain and
        // the lamp controller.
        tick(members, SIREN, 1);
        tick(members, CURTAIN, 1);
        edit.findViewById(R.id.rl_name_edit).performClick();
        enterName(edit, "Library");
        edit.findViewById(R.id.tv_add).performClick();
        assertTrue(AppRunner.idleUntil(() -> edit.isFinishing() && tabs().equals(List.of("Living room", "Library")), WAIT));
        GridView library = page(1).findViewById(R.id.gv_devices);
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < library.getAdapter().getCount(); i++) {
            ids.add(((AbsDevice) library.getAdapter().getItem(i)).getId());
        }
        // Grid order is not relied on: the ids are sorted, and CURTAIN sorts before
        // LAMP_CONTROLLER because "0100" precedes "0200" as text.
        assertEquals(List.of(CURTAIN, LAMP_CONTROLLER), ids.stream().sorted().collect(java.util.stream.Collectors.toList()));

        popup(0, R.id.tv_add_device); // delete the living room
        // Confirming the dialog deletes the living room, leaving only the renamed study.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        assertTrue(AppRunner.idleUntil(() -> tabs().equals(List.of("Library")), WAIT));
    }
}
