/*
 * Renders controller rows of name and IP from WifiAcBean items. Each row is inflated once, and its
 * looked-up views are reused through a ViewHolder stored as the tag.
 */
package com.lantevex.intelligent.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantevex.intelligent.R;
import com.lantevex.intelligent.bean.WifiAcBean;
import com.lantevex.utils.base.MyBaseAdapter;

public class WifiAcAdapter extends MyBaseAdapter {

    public WifiAcAdapter(Context context) {
        super(context);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Holder fields are filled only here, on first inflation.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_for_wifi_ac, null);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_ip = (TextView) convertView.findViewById(R.id.tv_ip);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Unlike the other adapters, this list holds WifiAcBean objects themselves rather than a
        // nested RowsBean type. A null entry keeps the recycled row's previous text.
        WifiAcBean wifiAcBean = (WifiAcBean) dataList.get(position);
        if (wifiAcBean != null) {
            viewHolder.tv_name.setText(wifiAcBean.getName());
            viewHolder.tv_ip.setText(wifiAcBean.getIp());
        }
        return convertView;
    }

    private class ViewHolder {
        TextView tv_name;
        TextView tv_ip;
    }
}
