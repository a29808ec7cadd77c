/*
 * Lists the devices that belong to a group, one DevsBean from the inherited dataList per row, with
 * a name and a logo. Label and logo follow the device type code, with AppUtils.isV3Type deciding
 * first whether the fixed V3 label applies.
 */
package com.lantevex.intelligent.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantevex.intelligent.R;
import com.lantevex.intelligent.bean.GroupsBean;
import com.lantevex.utils.AppUtils;
import com.lantevex.utils.base.MyBaseAdapter;

/**
 * 属于组内的网关适配器
 */
public class GroupForGatewayAdapter extends MyBaseAdapter {

    public GroupForGatewayAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Only a new row is inflated and searched for its two children; recycled rows reuse the
        // holder in their tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_for_group_gateway_city, null);
            viewHolder.tv_name = convertView.findViewById(R.id.tv_name);
            viewHolder.iv_logo = convertView.findViewById(R.id.iv_logo);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Null items are skipped, so the row keeps whatever the recycled view last showed.
        GroupsBean.RowsBean.DevsBean devsBean = (GroupsBean.RowsBean.DevsBean) dataList.get(position);

        if (devsBean != null) {
            // V3 types are checked first. They get a fixed label and no logo, so they never reach
            // the type table below.
            if (AppUtils.isV3Type(devsBean.getDev_type())) {
                // For V3 types the device's own name is never shown.
                viewHolder.tv_name.setText(R.string.str_v3_lamp_control);
                viewHolder.iv_logo.setImageDrawable(null);
            } else {
                viewHolder.tv_name.setText(devsBean.getName());
                // Types 2, 12, 1 and 227 keep the device name and set a logo. Any other type
                // overwrites the name just set with the unknown-type text and clears the logo.
                if (devsBean.getDev_type() == 2) {
                    viewHolder.iv_logo.setImageResource(R.drawable.m26);
                } else if (devsBean.getDev_type() == 12) {
                    viewHolder.iv_logo.setImageResource(R.drawable.a8);
                } else if (devsBean.getDev_type() == 1) {
                    viewHolder.iv_logo.setImageResource(R.drawable.k60);
                } else if (devsBean.getDev_type() == 227) {
                    viewHolder.iv_logo.setImageResource(R.drawable.ic_sidai);
                } else {
                    viewHolder.tv_name.setText("未知类型");
                    viewHolder.iv_logo.setImageDrawable(null);
                }
            }

        }
        return convertView;
    }

    /**
     * Holds the two child views found once per inflated row.
     */
    private class ViewHolder {
        TextView tv_name;
        ImageView iv_logo;
    }
}
