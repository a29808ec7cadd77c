/*
 * Pages one SingleRoomFragment per room row. All fragments are created up front in the constructor
 * and handed back by getItem, while titles are read from the same row list, so the two lists share
 * indices.
 */
package com.lantevex.intelligent.adapter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lantevex.intelligent.bean.RoomBean;
import com.lantevex.intelligent.fragment.SingleRoomFragment;

import java.util.ArrayList;
import java.util.List;

public class RoomAdapter extends FragmentStatePagerAdapter {

    private List<SingleRoomFragment> list;
    private List<RoomBean.RowsBean> dataBeans;

    public RoomAdapter(FragmentManager fm, List<RoomBean.RowsBean> dataBeans) {
        super(fm);
        this.dataBeans = dataBeans;
        list = new ArrayList<>();
        for (RoomBean.RowsBean bean : dataBeans) {
            list.add(SingleRoomFragment.newInstance(bean));
        }
    }

    @Override
    public SingleRoomFragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        // The list is filled in the constructor, so the count equals the number of room rows
        // passed in.
        return list != null ? list.size() : 0;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return dataBeans.get(position).getName();
    }

    @Override
    public int getItemPosition(Object object) {

        // Forces ViewPager to recreate every page on notifyDataSetChanged instead of keeping the
        // ones already shown.
        return POSITION_NONE;
    }
}
