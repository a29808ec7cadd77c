/*
 * Shows the VoiceLimit.permissionOneModel entries in the inherited dataList, writing one text per
 * row into tv_devicelimit. Which value is written depends on the entry's type. Rows are reused
 * through a ViewHolder that caches four TextViews of item_for_limit_userbody_list.
 */
package com.lantevex.local.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantevex.local.R;
import com.lantevex.local.model.VoiceLimit;
import com.lantevex.utils.base.MyBaseAdapter;

import java.util.List;

public class VoiceUserListAdapter extends MyBaseAdapter{

	private static final int LIMIT_TITLE = 1;
	private static final int LIMIT_BODY = LIMIT_TITLE+1;
	Context context;

	public VoiceUserListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			view = layoutInflater.inflate(R.layout.item_for_limit_userbody_list, null);
			holder.tv_common_user_name = (TextView) view.findViewById(R.id.tv_userlimit);
			holder.tv_common_device_name = (TextView) view.findViewById(R.id.tv_devicelimit);
			holder.tv_common_time_name = (TextView) view.findViewById(R.id.tv_timelimit);
			holder.tv_common_scene_name = (TextView) view.findViewById(R.id.tv_scenelimit);

			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		// The row is filled from the entry at this position every time it is returned.
		{
			//根据位置得到布对象
			final VoiceLimit.permissionOneModel voice = (VoiceLimit.permissionOneModel) dataList.get(position);
			// A null entry skips binding and leaves the recycled row's old text.
			if(voice != null){
				voice.toString();
				// Type 1 shows the device name and type 2 the scene limit; any other value, such
				// as 3, shows the user id, and all three go into the same TextView.
				if(voice.getType() ==1){
					/**
					 * 设备限制列表
					 */
					holder.tv_common_device_name.setText(voice.getDevname());
				}else if(voice.getType() == 2){
					/**
					 * 场景限制列表
					 */
					holder.tv_common_device_name.setText(voice.getScenelimit());
				}else{
					//用户列表
					holder.tv_common_device_name.setText(voice.getUserid());
				}
			}
		}
		return view;
	} 
	public void setDate(List<VoiceLimit.permissionOneModel> mList) {
		notifyDataSetChanged();
	}
	private class ViewHolder{

		TextView tv_common_user_name;
		TextView tv_common_device_name;
		TextView tv_common_time_name;
		TextView tv_common_scene_name;

	}


}
