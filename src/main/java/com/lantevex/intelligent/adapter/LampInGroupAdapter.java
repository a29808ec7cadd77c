/*
 * Lists the devices of a lamp group, each shown as a lit or unlit lamp icon and its name, from the
 * DevsBean items in the inherited dataList. Rows are recycled through a ViewHolder stored as the
 * view's tag.
 */
package com.lantevex.intelligent.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantevex.intelligent.R;
import com.lantevex.intelligent.bean.GroupsBean;
import com.lantevex.utils.base.MyBaseAdapter;

/**
 * 智慧路灯    组中灯Adapter
 */
public class LampInGroupAdapter extends MyBaseAdapter {

    public LampInGroupAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new ViewHolder();
            view = layoutInflater.inflate(R.layout.item_for_lamp_in_group_city, null);
            holder.iv_logo = (ImageView) view.findViewById(R.id.iv_logo);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_deviceName);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        GroupsBean.RowsBean.DevsBean bean = (GroupsBean.RowsBean.DevsBean) dataList.get(position);
        if (bean != null) {
            // Only online == 1 shows the lit icon; zero and any other value show the unlit one.
            // Both branches set the image, so a recycled row never keeps the previous lamp's icon.
            if (bean.getOnline() == 1) {
                holder.iv_logo.setImageResource(R.drawable.city_lamp_on);
            } else {
                holder.iv_logo.setImageResource(R.drawable.city_lamp_off);
            }
            holder.tv_name.setText(bean.getName());
        }
        return view;
    }

    private class ViewHolder {
        ImageView iv_logo;
        TextView tv_name;
    }
}
