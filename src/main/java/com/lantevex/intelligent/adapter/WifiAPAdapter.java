/*
 * Renders access point rows that show each WifiApBean.RowsBean's name and MAC address, and reuses
 * recycled row views through a ViewHolder kept in the view tag.
 */
package com.lantevex.intelligent.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantevex.intelligent.R;
import com.lantevex.intelligent.bean.WifiApBean;
import com.lantevex.utils.base.MyBaseAdapter;

public class WifiAPAdapter extends MyBaseAdapter {

    public WifiAPAdapter(Context context) {
        super(context);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Views are looked up only when a row is first inflated; recycled rows get them back from
        // the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_for_wifi_ap_city, null);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_mac = (TextView) convertView.findViewById(R.id.tv_mac);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Requires dataList items to be WifiApBean.RowsBean. A null item leaves the recycled row's
        // old name and MAC in place.
        WifiApBean.RowsBean rowsBean = (WifiApBean.RowsBean) dataList.get(position);
        if (rowsBean != null) {
            viewHolder.tv_name.setText(rowsBean.getName());
            viewHolder.tv_mac.setText("mac："+rowsBean.getMac());
        }
        return convertView;
    }

    private class ViewHolder {
        TextView tv_name;
        TextView tv_mac;
    }
}
