/*
 * Lists the ZigBee gateways offered when adding a lamp, each row with its name and a count of its
 * sections, recycling rows through a ViewHolder tag.
 */
package com.lantevex.intelligent.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantevex.intelligent.R;
import com.lantevex.intelligent.bean.DeviceTypeBean;
import com.lantevex.utils.base.MyBaseAdapter;

/**
 * ZigBee gateways to pick for a new lamp: name and number of sections of each
 * DeviceTypeBean.RowsBean.
 */
public class ZigBeeGatewayAdapter extends MyBaseAdapter {

    public ZigBeeGatewayAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_zigbee_gateway, null);
            holder.tv_name = convertView.findViewById(R.id.tv_name);
            holder.tv_sections = convertView.findViewById(R.id.tv_sections);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        DeviceTypeBean.RowsBean bean = (DeviceTypeBean.RowsBean) dataList.get(position);
        if (bean != null) {
            holder.tv_name.setText(bean.getName());
            // A null section list counts as 0 rather than failing; a gateway with three sections
            // gives a count of 3.
            int count = bean.getSections() == null ? 0 : bean.getSections().size();
            // The count is the format argument of str_section_count, so that string needs one
            // integer placeholder.
            holder.tv_sections.setText(mContext.getString(R.string.str_section_count, count));
        }
        return convertView;
    }

    private class ViewHolder {
        TextView tv_name;
        TextView tv_sections;
    }
}
