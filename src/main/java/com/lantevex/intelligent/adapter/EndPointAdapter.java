/*
 * Renders one row per CableTheftBean endpoint from the inherited dataList, showing its name and a
 * status label whose text, color and icon depend on the status code. Each row is inflated once and
 * reused through a ViewHolder stored in the tag.
 */
package com.lantevex.intelligent.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantevex.intelligent.R;
import com.lantevex.intelligent.bean.CableTheftBean;
import com.lantevex.utils.base.MyBaseAdapter;

public class EndPointAdapter extends MyBaseAdapter {

    public EndPointAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Only a new row is inflated and searched for its children; a recycled view gets its
        // holder back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_for_endpoints_city, null);
            viewHolder.tv_device_name = convertView.findViewById(R.id.tv_device_name);
            viewHolder.iv_logo = convertView.findViewById(R.id.iv_logo);
            viewHolder.tv_device_state = convertView.findViewById(R.id.tv_device_state);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A null item skips binding and leaves the row showing what it last held.
        CableTheftBean.EndpointsBean endpointsBean = (CableTheftBean.EndpointsBean) dataList.get(position);

        if (endpointsBean != null) {
            viewHolder.tv_device_name.setText(endpointsBean.getName());
            // Status 2 shows the alarm text in red with the alarm icon, status 1 the online text
            // in black; any other value, such as 0 or a negative code, falls to the offline text
            // in gray. Every branch sets text, color and icon, so a recycled row never keeps the
            // previous endpoint's look.
            if (endpointsBean.getStatus() == 2) {
                viewHolder.tv_device_state.setText(mContext.getResources().getString(R.string.str_alarm));
                viewHolder.tv_device_state.setTextColor(mContext.getResources().getColor(R.color.red));
                viewHolder.iv_logo.setImageResource(R.drawable.iv_cable_theft_alarm);
            }else if (endpointsBean.getStatus() == 1) {
                viewHolder.tv_device_state.setText(mContext.getResources().getString(R.string.str_online));
                viewHolder.iv_logo.setImageResource(R.drawable.iv_cable_theft_online);
                viewHolder.tv_device_state.setTextColor(mContext.getResources().getColor(R.color.text_black));
            } else {
                viewHolder.tv_device_state.setText(mContext.getResources().getString(R.string.str_offline));
                viewHolder.iv_logo.setImageResource(R.drawable.iv_cable_theft_offline);
                viewHolder.tv_device_state.setTextColor(mContext.getResources().getColor(R.color.text_gray));
            }
        }
        return convertView;
    }

    private class ViewHolder {
        TextView tv_device_name;
        ImageView iv_logo;
        TextView tv_device_state;
    }
}
