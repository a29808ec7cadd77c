/*
 * Fills item_for_select_device rows from the DeviceBean entries in the inherited dataList, showing
 * each device's logo, name, address and port id. Rows are reused through a ViewHolder stored as
 * the view's tag.
 */
package com.lantevex.local.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantevex.local.R;
import com.lantevex.local.model.DeviceBean;
import com.lantevex.utils.base.MyBaseAdapter;

public class SelectDeviceAdapter extends MyBaseAdapter {

	public SelectDeviceAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewHolder holder = null;
		if (convertView == null) {
			view = layoutInflater.inflate(R.layout.item_for_select_device, null);
			holder = new ViewHolder();
			holder.iv_logo = (ImageView) view.findViewById(R.id.iv_logo);
			holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			holder.tv_address = (TextView) view.findViewById(R.id.tv_address);
			
			holder.tv_position = (TextView) view.findViewById(R.id.tv_position);//这是自定义的位置显示出来
			
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		//根据位置得到布对象
		final DeviceBean config = (DeviceBean) dataList.get(position);

		// A null entry skips binding and leaves the recycled row's old contents.
		if(config != null){
			holder.tv_address.setText(config.getAddr());
			holder.tv_name.setText(config.getName());
			// getLogoRid is used as a drawable resource id.
			holder.iv_logo.setImageResource(config.getLogoRid());
			
			// Concatenating with an empty string turns the port id into text, so setText does not
			// treat the number as a resource id; port 5 shows "5".
			holder.tv_position.setText(""+config.getPort_id());
		}
		return view;
	} 
	 
	private class ViewHolder{
		ImageView iv_logo;
		TextView tv_name;
		TextView tv_address;
		
		TextView tv_position;
		
	}
	
}
