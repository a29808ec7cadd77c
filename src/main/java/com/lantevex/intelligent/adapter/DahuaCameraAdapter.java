/*
 * Lists camera channels with their name, device code and a state label, recycling rows through a
 * ViewHolder tag. The channel's state enum chooses one of three labels. Online and upgrading share
 * one color; every other state shows offline in gray.
 */
package com.lantevex.intelligent.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantevex.intelligent.R;
import com.lantevex.intelligent.bean.ChannelInfo;
import com.lantevex.utils.base.MyBaseAdapter;

/**
 * 大华摄像头通道列表: name, device serial and state of each ChannelInfo.
 */
public class DahuaCameraAdapter extends MyBaseAdapter {

    public DahuaCameraAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_dahua_camera, null);
            holder.tv_name = convertView.findViewById(R.id.tv_name);
            holder.tv_serial = convertView.findViewById(R.id.tv_serial);
            holder.tv_state = convertView.findViewById(R.id.tv_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ChannelInfo channelInfo = (ChannelInfo) dataList.get(position);
        if (channelInfo != null) {
            holder.tv_name.setText(channelInfo.getName());
            // The channel's device code fills the serial column.
            holder.tv_serial.setText(channelInfo.getDeviceCode());
            // Enum constants are compared by identity; a null state fails both tests and lands in
            // the offline branch.
            if (channelInfo.getState() == ChannelInfo.ChannelState.Online) {
                holder.tv_state.setText(R.string.str_online);
                holder.tv_state.setTextColor(mContext.getResources().getColor(R.color.text_66));
            } else if (channelInfo.getState() == ChannelInfo.ChannelState.Upgrade) {
                holder.tv_state.setText(R.string.str_upgrading);
                holder.tv_state.setTextColor(mContext.getResources().getColor(R.color.text_66));
            } else {
                holder.tv_state.setText(R.string.str_offline);
                holder.tv_state.setTextColor(mContext.getResources().getColor(R.color.text_gray));
            }
        }
        return convertView;
    }

    private class ViewHolder {
        TextView tv_name;
        TextView tv_serial;
        TextView tv_state;
    }
}
