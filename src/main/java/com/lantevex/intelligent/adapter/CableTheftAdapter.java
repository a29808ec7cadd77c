/*
 * Shows one cable-theft detector per row with its address and a state combined from all of its
 * endpoints. getView scans the endpoints for the most severe status, then maps that status to a
 * text and a color. Rows are recycled through a ViewHolder tag.
 */
package com.lantevex.intelligent.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantevex.intelligent.R;
import com.lantevex.intelligent.bean.CableTheftBean;
import com.lantevex.utils.base.MyBaseAdapter;

/**
 * 智慧路灯    电缆防盗: one row per detector, showing its address and the worst endpoint state
 * (status 2 alarm, 1 online, anything else offline, as in EndPointAdapter).
 */
public class CableTheftAdapter extends MyBaseAdapter {

    public CableTheftAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_cable_theft, null);
            holder.tv_name = convertView.findViewById(R.id.tv_name);
            holder.tv_state = convertView.findViewById(R.id.tv_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CableTheftBean bean = (CableTheftBean) dataList.get(position);
        if (bean != null) {
            holder.tv_name.setText(bean.getAddr());
            // state starts at 0 (offline) and only rises. The first status 2 sets alarm and stops
            // the scan; a status 1 raises it to online; other values leave it unchanged. For
            // endpoint statuses [0, 1, 2] the scan keeps 0, then sets 1, then 2 and stops; for [1,
            // 0] it ends at 1.
            int state = 0;
            // A null endpoint list leaves state at 0, so the detector shows offline.
            if (bean.getEndpoints() != null) {
                for (CableTheftBean.EndpointsBean endpoint : bean.getEndpoints()) {
                    if (endpoint.getStatus() == 2) {
                        state = 2;
                        break;
                    } else if (endpoint.getStatus() == 1) {
                        state = 1;
                    }
                }
            }
            // Alarm shows in red, online in black and offline in gray; every branch sets both text
            // and color, so a recycled row carries nothing over.
            if (state == 2) {
                holder.tv_state.setText(R.string.str_alarm);
                holder.tv_state.setTextColor(mContext.getResources().getColor(R.color.red));
            } else if (state == 1) {
                holder.tv_state.setText(R.string.str_online);
                holder.tv_state.setTextColor(mContext.getResources().getColor(R.color.text_black));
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
