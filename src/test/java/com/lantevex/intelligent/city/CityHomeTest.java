/*
 * Logs in as the city account and checks the home screen: the chart values built from the device
 * statistics, the order of the menu grid and where its entries lead, and the bottom tabs. Each
 * test starts from its own login.
 */
package com.lantevex.intelligent.city;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ListAdapter;

import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.SettingActivity;
import com.lantevex.intelligent.bean.LoginResultBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The street-light home: dashboard charts, the menu grid, and the message and mine tabs. */
public class CityHomeTest extends CityBase {

    @Test
    public void dashboardChartsShowTheDeviceStatistics() throws Exception {
        Activity main = login("city", "city1234");
        LineChart online = main.findViewById(R.id.chart1);
        // Page 1 (the first shown): devices online, the lamps first (6 of 7: one gateway is offline), then per peripheral code.
        waitFor("online chart", () -> online.getData() != null);
        assertEquals(6f, online.getData().getDataSets().get(0).getEntryForIndex(0).getY(), 0);
        assertEquals("灯具", online.getXAxis().getValueFormatter().getFormattedValue(0));

        ViewPager pages = main.findViewById(R.id.viewpager);
        // Page 0 holds the bar chart of device counts: 7 in all, against the 6 online shown above.
        pages.setCurrentItem(0);
        BarChart count = main.findViewById(R.id.barchart);
        waitFor("count chart", () -> count.getData() != null);
        assertEquals(7f, count.getData().getDataSets().get(0).getEntryForIndex(0).getY(), 0);

        pages.setCurrentItem(3);
        waitFor("rates", () -> text(main, R.id.tv_onlineRate).endsWith("%"));
        // 6 online out of 7 gives 85.714…, shown with two decimals, while the on rate is shown
        // with one decimal, as 50.0%.
        assertEquals("85.71%", text(main, R.id.tv_onlineRate));
        assertEquals("50.0%", text(main, R.id.tv_onRate));
    }

    @Test
    public void menuGridHoldsTheServerMenusAndTheFixedEntries() throws Exception {
        Activity main = login("city", "city1234");
        GridView grid = main.findViewById(R.id.gv_menu);
        ListAdapter a = grid.getAdapter();
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < a.getCount(); i++) {
            // Each grid item is a MenusBean, so the codes collected here give the order in which
            // the grid shows its entries.
            codes.add(((LoginResultBean.MenusBean) a.getItem(i)).getCode());
        }
        assertEquals(Arrays.asList("2", "3", "5", "alarm", "group", "setting"), codes);
        // "group" opens the lighting pager on its group page.
        grid.performItemClick(a.getView(4, null, grid), 4, 4);
        Activity lighting = next(main);
        assertEquals(1, ((ViewPager) lighting.findViewById(R.id.viewpager)).getCurrentItem());
        // Position 5 is "setting" in the code list above, and it opens the settings screen
        // directly rather than a pager.
        grid.performItemClick(a.getView(5, null, grid), 5, 5);
        assertEquals(SettingActivity.class, next(main).getClass());
    }

    @Test
    public void messageAndMineTabsOpen() throws Exception {
        Activity main = login("city", "city1234");
        ViewPager tabs = main.findViewById(R.id.container);
        main.findViewById(R.id.ll_message).performClick();
        // The message tab is page 0 and the mine tab is page 2 of the container pager.
        assertEquals(0, tabs.getCurrentItem());
        main.findViewById(R.id.ll_user).performClick();
        assertEquals(2, tabs.getCurrentItem());
        // The mine tab shows the login name as the nickname.
        assertEquals("city", text(main, R.id.tv_nickname));
        main.findViewById(R.id.rl_setting).performClick();
        assertEquals(SettingActivity.class, next(main).getClass());
    }
}
