/*
 * Shows broadcast devices with a check box per row and stores the user's choice on the row bean
 * itself. Because the choice lives on the bean, it survives scrolling and view recycling. Rows are
 * recycled through a ViewHolder tag.
 */
package com.lantevex.intelligent.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lantevex.intelligent.R;
import com.lantevex.intelligent.bean.BroadcastDeviceBean;
import com.lantevex.utils.base.MyBaseAdapter;

/**
 * Broadcast devices with a check box each; checking a row marks the row bean as selected, and the
 * volume screen sends the new volume to the selected rows.
 */
public class BroadcastDeviceVolumeAdapter extends MyBaseAdapter {

    public BroadcastDeviceVolumeAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_broadcast_device_volume, null);
            holder.tv_name = convertView.findViewById(R.id.tv_name);
            holder.cb_select = convertView.findViewById(R.id.cb_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final BroadcastDeviceBean.RowsBean bean = (BroadcastDeviceBean.RowsBean) dataList.get(position);
        if (bean != null) {
            holder.tv_name.setText(bean.getName());
            // The box is restored from the bean on every bind, since a recycled view may still
            // show another row's check.
            holder.cb_select.setChecked(bean.isSelect());
            // A new listener on each bind captures this row's bean. It is a click listener rather
            // than a change listener, so the setChecked call above never writes back into a bean.
            holder.cb_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bean.setSelect(((CheckBox) v).isChecked());
                }
            });
        }
        return convertView;
    }

    private class ViewHolder {
        TextView tv_name;
        CheckBox cb_select;
    }
}
