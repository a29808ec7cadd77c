/*
 * Shows a device's child peripherals as pages of a ViewPager with a scrollable tab strip. The
 * device arrives as a serialized LoginResultBean under the "device" extra, and without it the
 * screen closes at once. Children whose code is "5e" are dropped before the list is handed to
 * PeripheralAdapter. Each tab selection posts a message to PeripheralFragment saying whether the
 * chosen tab is the "大华摄像" one.
 */
package com.lantevex.intelligent.city;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.githang.statusbar.StatusBarCompat;
import com.google.android.material.tabs.TabLayout;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.adapter.PeripheralAdapter;
import com.lantevex.intelligent.base.SzBaseActivity;
import com.lantevex.intelligent.bean.LoginResultBean;
import com.lantevex.intelligent.fragment.PeripheralFragment;
import com.lantevex.intelligent.view.CityTitleView_v2;
import com.lantevex.local.connection.Messenger;

public class PeripheralActivity extends SzBaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_peripheral);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.city_colorPrimaryDark));
        initView();
    }

    private void initView() {
        LoginResultBean resultBean = (LoginResultBean) getIntent().getSerializableExtra("device");
        if (resultBean == null) {
            finish();
            return;
        }
        // The list is edited in place while it is walked by index. After a removal the next
        // element slides into slot i, so i is stepped back to test that element too. For children
        // coded [a,"5e","5e",b] both "5e" entries go, leaving [a,b]. The size is re-read on each
        // pass, so the loop follows the shrinking list.
        for (int i = 0; i < resultBean.getChildrenBeans().size(); i++) {
            if ("5e".equals(resultBean.getChildrenBeans().get(i).getCode())) {
                resultBean.getChildrenBeans().remove(resultBean.getChildrenBeans().get(i));
                i--;
            }
        }
            CityTitleView_v2 titleView = findViewById(R.id.cityTitleView);
            titleView.setCloseListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            titleView.setTiTleValue("智慧灯杆");

            ViewPager viewPager = findViewById(R.id.viewpager);
            // Keeps one page on each side of the current one alive.
            viewPager.setOffscreenPageLimit(1);

            TabLayout tabLayout = findViewById(R.id.tablayout);
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.white));
            tabLayout.setTabTextColors(0xFFF5F6F7, 0xFFFFFFFF);

            int position = tabLayout.getSelectedTabPosition();
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    int position = tab.getPosition();
                    // Tabs are told apart by their label text, so this message depends on the
                    // label matching the literal exactly. Every other tab sends the "not selected"
                    // message.
                    if (((String) tab.getText()).equals("大华摄像")) {
                        Messenger.sendEmptyMessage(PeripheralFragment.class.getName(), PeripheralFragment.SELECTDAHUACAMERA);
                    } else {
                        Messenger.sendEmptyMessage(PeripheralFragment.class.getName(), PeripheralFragment.NOSELECTDAHUACAMERA);
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });

            Log.i("*****************", "当前选择的 position ： " + position);

            // The adapter receives the filtered children list and the tab index that is selected
            // at this moment.
            PeripheralAdapter peripheralAdapter = new PeripheralAdapter(getSupportFragmentManager(), resultBean.getChildrenBeans(),
                    tabLayout.getSelectedTabPosition());
            viewPager.setAdapter(peripheralAdapter);
    }

}
