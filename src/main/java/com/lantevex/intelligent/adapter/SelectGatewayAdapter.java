/*
 * Shows each SelectGatewayBean in the inherited dataList as a row with its name and address,
 * reusing inflated views through a ViewHolder kept in the view's tag.
 */
package com.lantevex.intelligent.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantevex.intelligent.R;
import com.lantevex.intelligent.bean.SelectGatewayBean;
import com.lantevex.utils.base.MyBaseAdapter;

public class SelectGatewayAdapter extends MyBaseAdapter {
    public SelectGatewayAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int pos, View view, ViewGroup group) {
        ViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = layoutInflater.inflate(R.layout.item_for_select_gateway, null);
            viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            viewHolder.tv_addr = (TextView) view.findViewById(R.id.tv_addr);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // The cast requires dataList to hold SelectGatewayBean elements; a null element leaves the
        // recycled row's previous text in place.
        SelectGatewayBean bean = (SelectGatewayBean) dataList.get(pos);

        if (bean != null) {
            viewHolder.tv_name.setText(bean.getName());
            viewHolder.tv_addr.setText(bean.getAddr());
        }
        return view;
    }

    private class ViewHolder {
        TextView tv_name;
        TextView tv_addr;


    }
}
