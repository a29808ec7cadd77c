package com.lantevex.intelligent.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lantevex.intelligent.AppRunner;
import com.lantevex.intelligent.AppTest;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.bean.LoginResultBean;
import com.lantevex.intelligent.fragment.PeripheralFragment;

import org.junit.Test;

public class PeripheralTest extends AppTest {

    @Test
    public void explore() throws Exception {
        PeripheralActivity p = peripherals();
        StringBuilder sb = new StringBuilder();
        for (String code : new String[]{"55", "51", "5a", "5f", "58", "57", "52", "5i"}) {
            ListView lv = tab(p, code);
            AppRunner.idleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0, 3000);
            sb.append(code).append(" rows=").append(lv.getAdapter() == null ? -1 : lv.getAdapter().getCount()).append('\n');
            AppRunner.dump(lv, 1, sb);
        }
        System.out.println(sb);
    }

    private static final String CODES = "51,52,55,57,58,5a,5f,5i";

    private PeripheralActivity peripherals() throws Exception {
        Activity home = login("city", "city1234");
        GridView menu = home.getWindow().getDecorView().findViewById(R.id.gv_menu);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if ("5".equals(((LoginResultBean.MenusBean) menu.getAdapter().getItem(i)).getCode())) {
                menu.performItemClick(menu.getChildAt(i), i, i);
            }
        }
        return AppRunner.follow(home);
    }

    /** Selects the tab of a child code and returns its list. */
    private ListView tab(PeripheralActivity p, String code) {
        TabLayout tabs = p.findViewById(R.id.tablayout);
        tabs.getTabAt(CODES.split(",").length == 8 ? java.util.Arrays.asList(CODES.split(",")).indexOf(code) : 0).select();
        AppRunner.idleUntil(() -> true, 100);
        for (Fragment f : p.getSupportFragmentManager().getFragments()) {
            LoginResultBean.MenusBean.ChildrenBean c = (LoginResultBean.MenusBean.ChildrenBean) f.getArguments().getSerializable("childrenBean");
            if (code.equals(c.getCode())) {
                return f.getView().findViewById(R.id.lv_device);
            }
        }
        throw new AssertionError("no tab " + code);
    }
}
