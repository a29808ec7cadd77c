/*
 * Binds lamp rows (LampsBean.RowsBean) to items showing an on/off lamp icon, the name, the address
 * and the brightness as a percentage. Each text is built from a string resource format.
 */
package com.lantevex.intelligent.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantevex.intelligent.R;
import com.lantevex.intelligent.bean.LampsBean;
import com.lantevex.utils.base.MyBaseAdapter;

public class SearchLampsAdapter extends MyBaseAdapter {
   
    

    public SearchLampsAdapter(Context context) {
        super(context);
    }
    
    @Override
    public View getView(int pos, View view, ViewGroup group) {
        ViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = layoutInflater.inflate(R.layout.item_for_search_lamp_city, null);
            viewHolder.iv_logo = (ImageView) view.findViewById(R.id.iv_logo);
            viewHolder.tv_deviceName = (TextView) view.findViewById(R.id.tv_deviceName);
            viewHolder.tv_address = (TextView) view.findViewById(R.id.tv_address);
            viewHolder.tv_bri = (TextView) view.findViewById(R.id.tv_bri);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        LampsBean.RowsBean bean = (LampsBean.RowsBean) dataList.get(pos);

        if (bean != null) {
            // Only online 0 shows the off icon; any other value, not just 1, shows the on icon.
            if (bean.getOnline() == 0) {
                viewHolder.iv_logo.setImageResource(R.drawable.city_lamp_off);
            } else {
                viewHolder.iv_logo.setImageResource(R.drawable.city_lamp_on);
            }
            // Concatenation with "" turns each value into a String before formatting; a null
            // reference becomes the text "null".
            viewHolder.tv_address.setText(String.format(mContext.getResources().getString(R.string.str_address_format), "" + bean.getAddr()));
            viewHolder.tv_deviceName.setText(String.format(mContext.getResources().getString(R.string.str_name_format), "" + bean.getName()));
            // The percent sign is appended after formatting, so brightness 80 puts "80" into
            // str_bri and then adds "%".
            viewHolder.tv_bri.setText(String.format(mContext.getResources().getString(R.string.str_bri), "" + bean.getBri()) + "%");
        }
        return view;
    }

    private class ViewHolder {
        ImageView iv_logo;
        TextView tv_deviceName;
        TextView tv_address;
        TextView tv_bri;
    }
}
