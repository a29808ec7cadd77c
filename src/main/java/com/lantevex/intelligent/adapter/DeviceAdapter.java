/*
 * Fills a grid of devices of one type, each cell showing an icon, a display name and an online
 * state from a DeviceBean. Every field is set on each bind, and the icon is cleared when there is
 * none. That way a cell recycled through the ViewHolder tag never keeps another device's data.
 */
package com.lantevex.intelligent.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantevex.intelligent.R;
import com.lantevex.local.model.DeviceBean;
import com.lantevex.utils.base.MyBaseAdapter;

/**
 * 某一类设备的列表(网格): icon, name (or id) and online state of each DeviceBean.
 */
public class DeviceAdapter extends MyBaseAdapter {

    public DeviceAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_device_grid, null);
            holder.iv_logo = convertView.findViewById(R.id.iv_logo);
            holder.tv_device_name = convertView.findViewById(R.id.tv_device_name);
            holder.tv_device_state = convertView.findViewById(R.id.tv_device_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // dataList entries must be DeviceBean; any other type throws ClassCastException here.
        DeviceBean deviceBean = (DeviceBean) dataList.get(position);
        if (deviceBean != null) {
            // 0 means no icon was resolved for this type.
            if (deviceBean.getLogoRid() != 0) {
                holder.iv_logo.setImageResource(deviceBean.getLogoRid());
            } else {
                // Clearing is needed because a recycled cell would otherwise keep the previous
                // device's icon.
                holder.iv_logo.setImageDrawable(null);
            }
            // A device with a null or empty name is labelled with its id instead.
            if (TextUtils.isEmpty(deviceBean.getName())) {
                holder.tv_device_name.setText(deviceBean.getId());
            } else {
                holder.tv_device_name.setText(deviceBean.getName());
            }
            // Only the value 1 means online, shown in black; 0, unset or any other value shows
            // offline in gray.
            if (deviceBean.getOnline() == 1) {
                holder.tv_device_state.setText(R.string.str_online);
                holder.tv_device_state.setTextColor(mContext.getResources().getColor(R.color.text_black));
            } else {
                holder.tv_device_state.setText(R.string.str_offline);
                holder.tv_device_state.setTextColor(mContext.getResources().getColor(R.color.text_gray));
            }
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView iv_logo;
        TextView tv_device_name;
        TextView tv_device_state;
    }
}
