/*
 * Lists Gateway entries with their name and Zigbee MAC, in one of two looks chosen by the type
 * given at construction. When type equals NET, the row is white with grey text and has an add
 * button whose click passes the row's position, view and gateway to the AddClickListener.
 * Otherwise the add button is hidden and the text is white on the title drawable. deleteItem
 * removes an entry from the shared list and redraws. Rows are recycled through a ViewHolder kept
 * in the view tag.
 */
package com.lantevex.local.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantevex.local.R;
import com.lantevex.local.model.Gateway;

import java.util.List;

public class GatewayAdapter extends BaseAdapter {

	public static final String NET = "net";

	private LayoutInflater inflater;
	private List<Gateway> gateways;
	private AddClickListener addClickListener;
	/**
	 * Null when the two-argument constructor is used, which selects the non-NET look.
	 */
	private String type;
	private Context mContext;

	public GatewayAdapter(Context context, List<Gateway> gateways) {
		inflater = LayoutInflater.from(context);
		mContext = context;
		this.gateways = gateways;
	}

	public GatewayAdapter(Context context, List<Gateway> gateways,String type) {
		inflater = LayoutInflater.from(context);
		mContext = context;
		this.gateways = gateways;
		this.type=type;
	}

	/**
	 * Removes the entry from the caller's own list, since it is held by reference. An index
	 * outside 0..size-1 throws from List.remove.
	 */
	public void deleteItem(int position) {
		gateways.remove(position);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return gateways.size();
	}

	@Override
	public Gateway getItem(int position) {
		return gateways.get(position);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int i, View convertView, ViewGroup viewGroup) {
		ViewHolder holder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.item_for_gateway_local, null);
			holder = new ViewHolder();
			holder.item = convertView.findViewById(R.id.tv_name);
			holder.subItem = convertView.findViewById(R.id.tv_mac);
			holder.tv_add = convertView.findViewById(R.id.tv_add);
			holder.rl_item = convertView.findViewById(R.id.rl_item);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		// Calling equals on the constant means a null type falls to the else branch without error.
		if(NET.equals(type)){
			holder.tv_add.setVisibility(View.VISIBLE);
			holder.item.setTextColor(mContext.getResources().getColor(R.color.text_66));
			holder.subItem.setTextColor(mContext.getResources().getColor(R.color.text_66));
			holder.rl_item.setBackgroundResource(R.color.white);
			// A new listener replaces the old one on each bind, so a recycled row reports its
			// current position i and gateway to the listener registered through
			// setAddClickListener.
			holder.tv_add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					addClickListener.setAddListerner(i,view,gateways.get(i));
				}
			});
		}else{
			// Each branch sets visibility, both text colours and the background, so a row's look
			// is fully decided by type.
			holder.tv_add.setVisibility(View.GONE);
			holder.item.setTextColor(mContext.getResources().getColor(R.color.white));
			holder.subItem.setTextColor(mContext.getResources().getColor(R.color.white));
			holder.rl_item.setBackgroundResource(R.drawable.bg_title);
		}

		holder.item.setText(gateways.get(i).getName());
		holder.subItem.setText(gateways.get(i).getZigbeeMac());


		return convertView;
	}
	public interface AddClickListener{
		public void setAddListerner(int i, View view, Gateway getmDeviceBean);
	}

	public void setAddClickListener(AddClickListener addClickListener){
		this.addClickListener = addClickListener;
	}

	private class ViewHolder{
		TextView item;
		TextView subItem;
		TextView tv_add;
		RelativeLayout rl_item;
	}
}
