/*
 * Renders station rows from WifiStaBean.RowsBean items, showing signal, uptime, model, version,
 * SSID, and the MAC addresses of both the station and its access point. A row is inflated once,
 * and its ViewHolder constructor looks up all seven text views. The holder is kept as the tag, so
 * recycled rows skip those lookups.
 */
package com.lantevex.intelligent.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantevex.intelligent.R;
import com.lantevex.intelligent.bean.WifiStaBean;
import com.lantevex.utils.base.MyBaseAdapter;

public class WifiStaAdapter extends MyBaseAdapter {
    public WifiStaAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_for_wifi_sta_city, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A null item leaves every field showing the recycled row's earlier values.
        WifiStaBean.RowsBean staBean = (WifiStaBean.RowsBean) dataList.get(position);
        if (staBean != null) {
            // The signal column shows getSignalStr. The station's own MAC from getMac goes to
            // tv_device_mac, while getApMac fills tv_ap_mac.
            viewHolder.tv_lqi.setText(staBean.getSignalStr());
            viewHolder.tv_up_time.setText(staBean.getUpTime());
            viewHolder.tv_model.setText(staBean.getModel());
            viewHolder.tv_version.setText(staBean.getVersion());
            viewHolder.tv_ssid.setText(staBean.getSsid());
            viewHolder.tv_ap_mac.setText(staBean.getApMac());
            viewHolder.tv_device_mac.setText(staBean.getMac());
        }
        return convertView;
    }


    private class ViewHolder {
        TextView tv_lqi;
        TextView tv_up_time;
        TextView tv_model;
        TextView tv_version;
        TextView tv_ssid;
        TextView tv_device_mac;
        TextView tv_ap_mac;

        /**
         * Looks up every field from the given row view, so it must be the inflated item layout.
         */
        public ViewHolder(View view) {
            this.tv_lqi = (TextView) view.findViewById(R.id.tv_lqi);
            this.tv_up_time = (TextView) view.findViewById(R.id.tv_up_time);
            this.tv_model = (TextView) view.findViewById(R.id.tv_model);
            this.tv_version = (TextView) view.findViewById(R.id.tv_version);
            this.tv_ssid = (TextView) view.findViewById(R.id.tv_ssid);
            this.tv_device_mac = (TextView) view.findViewById(R.id.tv_device_mac);
            this.tv_ap_mac = (TextView) view.findViewById(R.id.tv_ap_mac);
        }
    }
}
