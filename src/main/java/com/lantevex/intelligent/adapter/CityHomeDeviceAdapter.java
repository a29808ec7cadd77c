package com.lantevex.intelligent.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lantevex.intelligent.fragment.TmpFragment;

/**
 * 智慧路灯首页卡片: four TmpFragment pages (0 total devices, 1 online statistics, 2 device state,
 * 3 energy analysis). CityHomepageFragment reads the page as position % 4.
 */
public class CityHomeDeviceAdapter extends FragmentStatePagerAdapter {

    private static final int PAGE_COUNT = 4;

    public CityHomeDeviceAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        TmpFragment fragment = new TmpFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position % PAGE_COUNT);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
}
