/*
 * Feeds a ViewPager one SingleRoomFragment per Room, with the room's name as the page title. All
 * fragments are built up front in the constructor with the same gateway, so list and dataBeans
 * stay aligned by index.
 */
package com.lantevex.local.adapter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lantevex.local.fragment.SingleRoomFragment;
import com.lantevex.local.model.Gateway;
import com.lantevex.local.model.Room;

import java.util.ArrayList;
import java.util.List;

public class LocalRoomAdapter extends FragmentStatePagerAdapter {
	private List<SingleRoomFragment> list;
	private List<Room> dataBeans;

	public LocalRoomAdapter(FragmentManager fm, List<Room> dataBeans, Gateway selectedGw) {
		super(fm);
		this.dataBeans = dataBeans;
		list = new ArrayList<>();

		for (Room dataBean : dataBeans) {
			list.add(SingleRoomFragment.newInstance(dataBean, selectedGw));
		}
	}

	@Override
	public SingleRoomFragment getItem(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return dataBeans.get(position).getName();
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
