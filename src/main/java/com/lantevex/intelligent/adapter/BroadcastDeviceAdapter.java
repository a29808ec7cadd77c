/*
 * Lists street-light broadcast devices with their name and online state, using
 * item_broadcast_device rows recycled through a ViewHolder tag. The online field chooses both the
 * state text and its color.
 */
package com.lantevex.intelligent.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantevex.intelligent.R;
import com.lantevex.intelligent.bean.BroadcastDeviceBean;
import com.lantevex.utils.base.MyBaseAdapter;

/**
 * 智慧路灯    广播设备
 */
public class BroadcastDeviceAdapter extends MyBaseAdapter {

    public BroadcastDeviceAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_broadcast_device, null);
            holder.tv_name = convertView.findViewById(R.id.tv_name);
            holder.tv_state = convertView.findViewById(R.id.tv_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // dataList entries must be BroadcastDeviceBean.RowsBean; any other type throws
        // ClassCastException here.
        BroadcastDeviceBean.RowsBean bean = (BroadcastDeviceBean.RowsBean) dataList.get(position);
        if (bean != null) {
            holder.tv_name.setText(bean.getName());
            // Only 1 counts as online.
            if (bean.getOnline() == 1) {
                holder.tv_state.setText(R.string.str_online);
                // Each branch sets text and color together, so a recycled row never keeps the gray
                // of a device shown earlier as offline.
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
        TextView tv_state;
    }
}
