/*
 * Serves a fixed list of fragments to a ViewPager by position, through the one-argument
 * FragmentPagerAdapter constructor.
 */
package com.lantevex.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 首页的页面适配器。使用旧的行为(setUserVisibleHint),各 BaseFragment 依赖它做懒加载。
 */
public class MainFragmentAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    @SuppressWarnings("deprecation")
    public MainFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // The caller's list is kept by reference, so getItem and getCount see later changes made
        // to it.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
