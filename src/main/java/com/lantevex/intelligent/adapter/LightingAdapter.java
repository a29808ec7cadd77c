/*
 * Supplies the four pages of the lamp control screen to a ViewPager: lamps, groups, loops and
 * gateway strategy. The title list built in the constructor sets both the page count and the tab
 * titles, and getItem must return fragments in the same order. getItemPosition returning
 * POSITION_NONE makes the pager rebuild every page after notifyDataSetChanged.
 */
package com.lantevex.intelligent.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lantevex.intelligent.R;
import com.lantevex.intelligent.fragment.CityStrategyFragmen;
import com.lantevex.intelligent.fragment.GroupFragment;
import com.lantevex.intelligent.fragment.LampFragment;
import com.lantevex.intelligent.fragment.LoopFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 智慧路灯    灯控制
 */
public class LightingAdapter extends FragmentStatePagerAdapter {

    /**
     * Tab titles in page order; its size is the page count.
     */
    private List<String> stringList = new ArrayList<>();

    public LightingAdapter(Context context, FragmentManager fm) {
        super(fm);
        stringList.add(context.getResources().getString(R.string.str_lamp_control));
        stringList.add(context.getResources().getString(R.string.str_group_control));
        stringList.add(context.getResources().getString(R.string.str_loop_control));
        stringList.add(context.getResources().getString(R.string.str_gateway_strategy));
    }

    /**
     * Creates a new fragment on each call, and FragmentStatePagerAdapter calls this only when a
     * page has to be built. Positions outside 0–3 fall back to the lamp page.
     */
    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return LampFragment.newInstance();
        } else if (position == 1) {
            return GroupFragment.newInstance();
        } else if (position == 2) {
            return LoopFragment.newInstance();
        } else if (position == 3) {
            return CityStrategyFragmen.newInstance();
        }
        return LampFragment.newInstance();
    }

    @Override
    public int getCount() {
        return stringList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return stringList.get(position);
    }

    /**
     * POSITION_NONE tells the pager that no existing fragment keeps its position, so all of them
     * are destroyed and recreated on notifyDataSetChanged.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
