/*
 * Binds alarm records from the inherited dataList to item_alarm rows, reusing recycled rows
 * through a ViewHolder stored as the view tag. Each row shows a name, a message and a timestamp,
 * and falls back to another field when the first is empty.
 */
package com.lantevex.intelligent.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantevex.intelligent.R;
import com.lantevex.intelligent.bean.AlarmBean;
import com.lantevex.utils.base.MyBaseAdapter;

/**
 * Alarm records (AlarmBean.RowsBean): device name (or address), message and time.
 */
public class AlarmAdapter extends MyBaseAdapter {

    public AlarmAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row inflates the layout and caches its three TextViews in the tag; a recycled row
        // reuses them, so each field is set again below.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_alarm, null);
            holder.tv_name = convertView.findViewById(R.id.tv_name);
            holder.tv_msg = convertView.findViewById(R.id.tv_msg);
            holder.tv_time = convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // dataList entries must be AlarmBean.RowsBean; any other type throws ClassCastException
        // here.
        AlarmBean.RowsBean bean = (AlarmBean.RowsBean) dataList.get(position);
        if (bean != null) {
            // A null or empty name shows addr instead, and an empty msg shows dsp; a record with
            // no name but with an addr is listed by its addr.
            holder.tv_name.setText(TextUtils.isEmpty(bean.getName()) ? bean.getAddr() : bean.getName());
            holder.tv_msg.setText(TextUtils.isEmpty(bean.getMsg()) ? bean.getDsp() : bean.getMsg());
            holder.tv_time.setText(bean.getAddDate());
        }
        return convertView;
    }

    private class ViewHolder {
        TextView tv_name;
        TextView tv_msg;
        TextView tv_time;
    }
}
