/*
 * Renders the street lamp list, where each row shows a lamp icon, the device name and the
 * brightness, dimmed and greyed when the lamp is offline. Items are LampsBean.RowsBean entries
 * from the inherited dataList, and row views are recycled through a ViewHolder tag.
 */
package com.lantevex.intelligent.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantevex.intelligent.R;
import com.lantevex.intelligent.bean.LampsBean;
import com.lantevex.utils.base.MyBaseAdapter;

/**
 * 智慧路灯    路灯列表adapter
 */
public class LampsAdapter extends MyBaseAdapter {

    public LampsAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new ViewHolder();
            view = layoutInflater.inflate(R.layout.item_for_lamp, null);
            holder.iv_logo = (ImageView) view.findViewById(R.id.iv_logo);
            holder.tv_deviceName = (TextView) view.findViewById(R.id.tv_deviceName);
            holder.tv_bri = (TextView) view.findViewById(R.id.tv_bri);
            // Row container whose alpha marks offline lamps.
            holder.ll_parent = (LinearLayout) view.findViewById(R.id.ll_parent);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        LampsBean.RowsBean bean = (LampsBean.RowsBean) dataList.get(position);
        if (bean != null) {
            // Only online == 0 counts as offline; any other value, not just 1, takes the online
            // branch. Each branch sets the alpha, the icon and both text colours, so recycled rows
            // carry nothing over.
            if (bean.getOnline() == 0) {
                holder.ll_parent.setAlpha(0.5f);
                holder.iv_logo.setImageResource(R.drawable.city_lamp_off);
                holder.tv_deviceName.setTextColor(mContext.getResources().getColor(R.color.text_gray));
                holder.tv_bri.setTextColor(mContext.getResources().getColor(R.color.text_gray));
            } else {
                holder.ll_parent.setAlpha(0.9f);
                holder.iv_logo.setImageResource(R.drawable.city_lamp_on);
                holder.tv_deviceName.setTextColor(mContext.getResources().getColor(R.color.text_66));
                holder.tv_bri.setTextColor(mContext.getResources().getColor(R.color.text_66));
            }
            holder.tv_deviceName.setText(bean.getName());
            // The brightness is passed with a percent sign already appended, so a getBri() of 80
            // becomes the argument "80%" for the str_bri format string.
            holder.tv_bri.setText(String.format(mContext.getResources().getString(R.string.str_bri), bean.getBri() + "%"));
        }
        return view;
    }

    private class ViewHolder {
        ImageView iv_logo;
        TextView tv_deviceName;
        TextView tv_bri;
        LinearLayout ll_parent;
    }
}
