/*
 * Lists the names of a DeviceAttrCmdValueBean list, one single-text row per bean. Items and ids
 * are taken straight from the list by position.
 */
package com.lantevex.local.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lantevex.local.R;
import com.lantevex.utils.bean.DeviceAttrCmdValueBean;

import java.util.List;

public class ValueAdapter extends BaseAdapter{
	private List<DeviceAttrCmdValueBean> data;
	private Context mContext;
	
	public ValueAdapter(Context context,List<DeviceAttrCmdValueBean> data) {
		super();
		mContext = context;
		this.data = data;
	}
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public DeviceAttrCmdValueBean getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and the passed convertView is replaced, so each
		// call costs one inflate and one findViewById.
		convertView =View.inflate(mContext, R.layout.item_for_single_textview, null);
		TextView tv = (TextView) convertView.findViewById(R.id.tv_name);
		String name = data.get(position).getName();
		tv.setText(name);
		return convertView;
	}

}
