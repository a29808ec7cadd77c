/*
 * Lists the Wi-Fi scan results in the inherited dataList by SSID, one text row each, reusing rows
 * through a ViewHolder stored as the view's tag.
 */
package com.lantevex.local.adapter;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantevex.local.R;
import com.lantevex.utils.base.MyBaseAdapter;

public class WifiAdapter extends MyBaseAdapter{
	
	
	
	public WifiAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			view = layoutInflater.inflate(R.layout.item_for_wifi_local, null);
			holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		//根据位置得到布对象
		final ScanResult config = (ScanResult) dataList.get(position);

		// A null entry skips binding and leaves the recycled row's previous SSID on screen.
		if(config != null){
			holder.tv_name.setText(config.SSID);
		}
		return view;
	} 
	 
	private class ViewHolder{
		ImageView iv_logo;
		TextView tv_name;
	}
	
}
