/*
 * Binds each gateway RowsBean from the inherited dataList to a row showing its section count, a
 * logo picked by its type code, its name and an online or offline label. Each row is inflated once
 * and reused through a ViewHolder held in the tag.
 */
package com.lantevex.intelligent.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantevex.intelligent.R;
import com.lantevex.intelligent.bean.GatewayBean;
import com.lantevex.utils.base.MyBaseAdapter;

public class GatewaysAdapter extends MyBaseAdapter {

    public GatewaysAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Only new rows are inflated and searched for children; recycled ones get their holder
        // from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_for_gateways_city, null);
            viewHolder.iv_gateway_logo = convertView.findViewById(R.id.iv_gateway_logo);
            viewHolder.tv_gateway_name = convertView.findViewById(R.id.tv_gateway_name);
            viewHolder.tv_gateway_state = convertView.findViewById(R.id.tv_gateway_state);
            viewHolder.tv_section_number = convertView.findViewById(R.id.tv_section_number);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A null item skips binding, so a recycled row keeps what it last showed.
        GatewayBean.RowsBean rowsBean = (GatewayBean.RowsBean) dataList.get(position);

        if (rowsBean != null) {
            // Appending an empty string passes text rather than an int, which setText would treat
            // as a string resource id.
            viewHolder.tv_section_number.setText(rowsBean.getSection_count() + "");
            // Only types 2, 1, 12, 17 and 227 set a logo. Any other type clears the image view.
            if (rowsBean.getType() == 2) {
                viewHolder.iv_gateway_logo.setImageResource(R.drawable.m26);
            } else if (rowsBean.getType() == 1) {
                viewHolder.iv_gateway_logo.setImageResource(R.drawable.k60);
            } else if (rowsBean.getType() == 12) {
                viewHolder.iv_gateway_logo.setImageResource(R.drawable.a8);
            } else if (rowsBean.getType() == 17) {
                viewHolder.iv_gateway_logo.setImageResource(R.drawable.ic_anti_theft);
            } else if (rowsBean.getType() == 227) {
                viewHolder.iv_gateway_logo.setImageResource(R.drawable.ic_sidai);
            } else {
                viewHolder.iv_gateway_logo.setImageDrawable(null);
            }
            viewHolder.tv_gateway_name.setText(rowsBean.getName());
            // Only online 0 counts as offline; any other value, such as 1 or 2, shows online.
            if(rowsBean.getOnline()==0) {
                viewHolder.tv_gateway_state.setText(R.string.str_offline);
            }else {
                viewHolder.tv_gateway_state.setText(R.string.str_online);
            }
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView iv_gateway_logo;
        TextView tv_gateway_name;
        TextView tv_gateway_state;
        TextView tv_section_number;
    }
}
