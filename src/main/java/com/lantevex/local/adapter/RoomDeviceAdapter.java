/*
 * Binds each AbsDevice in the inherited dataList to a row of item_for_common_device, showing its
 * type and display name, and dims the row with grey text when the device is offline. getView
 * inflates a row only when no recycled view is passed in, and caches the child views in a
 * ViewHolder stored as the view's tag. Both the online and offline branches set the alpha and
 * every text colour, so a recycled row never keeps the previous device's look.
 */
package com.lantevex.local.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantevex.local.R;
import com.lantevex.local.model.AbsDevice;
import com.lantevex.utils.base.MyBaseAdapter;

public class RoomDeviceAdapter extends MyBaseAdapter{
	
	public RoomDeviceAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewHolder holder = null;
		// A null convertView means no recycled row is available, so the holder is built here once
		// and travels with the view through setTag.
		if (convertView == null) {
			holder = new ViewHolder();
			view = layoutInflater.inflate(R.layout.item_for_common_device, null);
			holder.tv_device_name = (TextView) view.findViewById(R.id.tv_device_name);
			holder.tv_device_state = (TextView) view.findViewById(R.id.tv_device_state);
			holder.tv_device_id = (TextView) view.findViewById(R.id.tv_device_id);
			holder.tv_device_location = (TextView) view.findViewById(R.id.tv_device_location);
			holder.iv_device_logo = (ImageView) view.findViewById(R.id.iv_device_logo);
			holder.ll_root = (LinearLayout) view.findViewById(R.id.ll_root);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		//根据位置得到布对象
		final AbsDevice config = (AbsDevice) dataList.get(position);

		// A null entry skips binding, so the row keeps whatever text and colours the recycled view
		// last held.
		if(config != null){
			
			// With no name, the id field falls back to the type's string resource and shows the
			// same text as tv_device_name; setText(int) treats the number as a resource id.
			if (TextUtils.isEmpty(config.getName())) {
				holder.tv_device_id.setText(config.getDevTypeResId());
			}else {
				holder.tv_device_id.setText(config.getName());
			}
			int deviceTypeResId = config.getDevTypeResId();
			
			holder.tv_device_name.setText(deviceTypeResId);
			
			if (config.isOnline()) {
				holder.ll_root.setAlpha((float) 0.9);
				// The state colour set here is replaced a few lines below by colorPrimary, so only
				// the name and id keep text_66.
				holder.tv_device_state.setTextColor(mContext.getResources().getColor(R.color.text_66));
				holder.tv_device_name.setTextColor(mContext.getResources().getColor(R.color.text_66));
				holder.tv_device_id.setTextColor(mContext.getResources().getColor(R.color.text_66));
				holder.tv_device_state.setText(R.string.str_online);
				holder.tv_device_state.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
			}else {
				holder.ll_root.setAlpha((float) 0.7);
				holder.tv_device_state.setTextColor(mContext.getResources().getColor(R.color.text_gray));
				holder.tv_device_name.setTextColor(mContext.getResources().getColor(R.color.text_gray));
				holder.tv_device_id.setTextColor(mContext.getResources().getColor(R.color.text_gray));
				
				holder.tv_device_state.setText(R.string.str_offline);
				holder.tv_device_state.setTextColor(mContext.getResources().getColor(R.color.text_gray));
			}
		}
		return view;
	} 
	 
	/**
	 * Caches the row's child views so a recycled row skips findViewById.
	 */
	private class ViewHolder{
		LinearLayout ll_root;
		TextView tv_device_name;
		TextView tv_device_state;
		TextView tv_device_id;
		TextView tv_device_location;
		ImageView iv_device_logo;
	}
}
