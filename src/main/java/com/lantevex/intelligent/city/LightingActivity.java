/*
 * Hosts tabbed lighting pages: a ViewPager filled by LightingAdapter with a scrollable TabLayout
 * over it, and a title bar whose close control ends the activity. The caller can pick the first
 * tab shown with the intent extra "index".
 */
package com.lantevex.intelligent.city;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.githang.statusbar.StatusBarCompat;
import com.google.android.material.tabs.TabLayout;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.adapter.LightingAdapter;
import com.lantevex.intelligent.base.SzBaseActivity;
import com.lantevex.intelligent.view.CityTitleView_v2;

public class LightingActivity extends SzBaseActivity {


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lighting);
        StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.city_colorPrimaryDark));
        initView();
    }

    private void initView() {
        CityTitleView_v2 cityTitleView = findViewById(R.id.cityTitleView);
        cityTitleView.setTiTleValue(getString(R.string.app_name));
        cityTitleView.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ViewPager viewPager = findViewById(R.id.viewpager);
        TabLayout tabLayout = findViewById(R.id.tablayout);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.white));
        // The first colour is for tabs not selected, the second for the selected tab.
        tabLayout.setTabTextColors(0xfff5f6f7,0xffffffff);
        viewPager.setAdapter(new LightingAdapter(mContext,getSupportFragmentManager()));
        // The tabs are built from the pager's adapter, so the adapter must be set before this
        // call.
        tabLayout.setupWithViewPager(viewPager);
        // Without the extra the first page, index 0, is shown.
        viewPager.setCurrentItem(getIntent().getIntExtra("index",0));
    }
}
