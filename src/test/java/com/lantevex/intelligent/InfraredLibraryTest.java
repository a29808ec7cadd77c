/*
 * Robolectric tests of the air-conditioner brand library reached from the infrared TV remote.
 * brandList logs in, opens the infrared category, picks the TV remote, and long-presses its air
 * key to reach the brand list. One test opens the 100–199 range and holds the hold button until
 * two groups have been sent, then releases to reach the air-conditioner remote for the last group
 * sent. The other opens the all-groups row, which offers every group. Sent codes are checked by
 * reading the remote's learned codes back from the cloud with irCodes.
 */
package com.lantevex.intelligent;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.Test;

import static org.robolectric.Shadows.shadowOf;

/** The air-conditioner brand library, from the infrared remote's air key: a brand, manual matching, the remote. */
public class InfraredLibraryTest extends SmartHomeBase {

    /**
     * Address passed to irCodes to read back the codes sent while matching.
     */
    private static final String REMOTE = "00158d0000000120"; // 电视遥控 (红外遥控)

    /** Logs in and opens the brand list from the TV remote's air key (a long press). */
    private Activity brandList() throws Exception {
        Activity main = login("demo", "demo1234");
        AdapterView<?> grid = main.findViewById(R.id.gv_for_common_devices);
        SmartRefreshLayout refresh = main.findViewById(R.id.refreshLayout);
        // The grid must have an adapter and the refresh layout must be idle before the menu click,
        // or the row search may scan a list that is still loading.
        waitFor("refreshed", () -> grid.getAdapter() != null && refresh.getState() == RefreshState.None);
        ((AdapterView<?>) main.findViewById(R.id.lv_main_left_menu)).performItemClick(null, 1, 1);
        clickRow(grid, "红外遥控");
        Activity type = next(main);
        clickRow(type.findViewById(R.id.gv_device), "电视遥控");
        FragmentActivity remote = next(type);
        // The remote's key panel is the view of its first fragment, which is where the air key
        // lives.
        View panel = remote.getSupportFragmentManager().getFragments().get(0).getView();

        panel.findViewById(R.id.tv_air).performLongClick();
        return next(remote);
    }

    @Test
    public void matchesAnAirConditionerByBrandByHand() throws Exception {
        Activity brands = brandList();
        ListView list = brands.findViewById(R.id.lv_brand_list);
        // The count is one all-groups row plus ten range rows; 10 × 100 gives the 1000 groups the
        // all-groups row reports.
        assertEquals(11, list.getAdapter().getCount()); // all groups, then 10 entries of 100
        rowView(list, "码组 100-199").performClick();
        Activity byHand = next(brands);
        assertEquals("100", text(byHand.getWindow().getDecorView(), R.id.tv_total_number));

        View hold = byHand.findViewById(R.id.tv_long_click);
        touch(hold, MotionEvent.ACTION_DOWN);
        waitFor("first group sent", () -> irCodes(REMOTE).equals("25600:匹配空调")); // group 100 = 0x0064, sent low byte first
        // Following the same rule, group 101 is 0x0065, sent as 0x6500 = 25856, and it is appended
        // after the first code instead of replacing it.
        waitFor("next group sent", () -> irCodes(REMOTE).equals("25600:匹配空调,25856:匹配空调")); // 2 s later, group 101
        touch(hold, MotionEvent.ACTION_UP);
        // Releasing while group 101 is the latest sent passes "101" on to the remote screen, as
        // the mGroupList extra shows.
        Activity air = next(byHand);
        assertEquals("101", air.getIntent().getStringExtra("mGroupList"));
        assertEquals("码组 100-199", text(air.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("控制模式(点击切换)", text(air.getWindow().getDecorView(), R.id.tv_model)); // keys send, not learn
    }

    @Test
    public void allGroupsRowOpensManualMatching() throws Exception {
        Activity brands = brandList();
        ListView list = brands.findViewById(R.id.lv_brand_list);
        View all = list.getAdapter().getView(0, null, list);
        all.performClick();
        Activity byHand = next(brands);
        assertEquals("1000", text(byHand.getWindow().getDecorView(), R.id.tv_total_number)); // every group
        // The row view built before the click still reads 全部, so the all-groups row is the one at
        // position 0.
        assertEquals("全部", text(all, R.id.tv_name));
    }

    /**
     * Sends one touch event at the view's origin with equal down and event times, recycles the
     * pooled event after dispatch, then drains the main looper so that work posted by the touch
     * runs before the next step.
     */
    private static void touch(View v, int action) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, 0, 0, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
