/*
 * Shows Device items from the base adapter's dataList as tiles with an icon, a name and an online
 * or offline label. Online tiles get white text and the "on" background; offline tiles get gray
 * text and the "off" background. Both branches set the label, the colors and the background, so a
 * recycled tile never shows the previous device's state. Rows are recycled through a ViewHolder
 * kept in the view's tag.
 */
package com.lantevex.local.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantevex.local.R;
import com.lantevex.local.model.Device;
import com.lantevex.utils.base.MyBaseAdapter;

public class DevicesAdapter extends MyBaseAdapter {

    public DevicesAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_for_device,null);
            viewHolder.tv_device_name = (TextView) convertView.findViewById(R.id.tv_device_name);
            viewHolder.tv_device_state = (TextView) convertView.findViewById(R.id.tv_device_state);
            viewHolder.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
            viewHolder.ll_type = (LinearLayout) convertView.findViewById(R.id.ll_type);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Items are cast to Device; a null entry leaves the recycled tile as it was.
        Device device = (Device) dataList.get(position);
        if (device != null) {

            if (device.isOnline()) {
                viewHolder.tv_device_state.setText("在线");
                viewHolder.tv_device_state.setTextColor(mContext.getResources().getColor(R.color.white));
                viewHolder.tv_device_name.setTextColor(mContext.getResources().getColor(R.color.white));
                viewHolder.ll_type.setBackgroundResource(R.drawable.bg_for_common_device_on);
            } else {
                viewHolder.tv_device_state.setText("离线");
                viewHolder.tv_device_state.setTextColor(mContext.getResources().getColor(R.color.text_gray));
                viewHolder.tv_device_name.setTextColor(mContext.getResources().getColor(R.color.text_gray));
                viewHolder.ll_type.setBackgroundResource(R.drawable.bg_for_common_device_off);
            }
            // Unlike the other adapters, this one uses the device drawable as the image content
            // rather than the background.
            viewHolder.iv_logo.setImageResource(device.getDrawableResId());
            viewHolder.tv_device_name.setText(device.getName());
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView iv_logo;
        TextView tv_device_name;
        TextView tv_device_state;
        LinearLayout ll_type;
    }
}
