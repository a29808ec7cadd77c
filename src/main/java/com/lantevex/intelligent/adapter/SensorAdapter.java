/*
 * Binds sensor rows (SensorBean.RowsBean) to items showing the name, type name and online state.
 * Online state 1 gives darker text, the online label and alpha 0.9 on the row layout. Any other
 * value gives gray text, the offline label and alpha 0.5, dimming the whole row.
 */
package com.lantevex.intelligent.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantevex.intelligent.R;
import com.lantevex.intelligent.bean.SensorBean;
import com.lantevex.utils.base.MyBaseAdapter;

public class SensorAdapter extends MyBaseAdapter {
    public SensorAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int pos, View view, ViewGroup group) {
        ViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = layoutInflater.inflate(R.layout.item_for_sensor_city, null);
            viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            viewHolder.tv_type = (TextView) view.findViewById(R.id.tv_type);
            viewHolder.tv_device_state = (TextView) view.findViewById(R.id.tv_device_state);
            viewHolder.rl_sensor = (RelativeLayout) view.findViewById(R.id.rl_sensor);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // A null element skips binding and leaves the recycled row's earlier content and alpha.
        SensorBean.RowsBean bean = (SensorBean.RowsBean) dataList.get(pos);
        if (bean != null) {
            viewHolder.tv_name.setText(bean.getName());
            viewHolder.tv_type.setText(bean.getTypeName());
            // Both branches set the color, label and alpha so a recycled row never keeps the
            // opposite state's look.
            if (bean.getOnline() == 1) {
                viewHolder.tv_name.setTextColor(mContext.getResources().getColor(R.color.text_66));
                viewHolder.tv_type.setTextColor(mContext.getResources().getColor(R.color.text_66));
                viewHolder.tv_device_state.setText(R.string.str_online);
                viewHolder.rl_sensor.setAlpha(0.9F);
            } else {
                viewHolder.tv_name.setTextColor(mContext.getResources().getColor(R.color.text_gray));
                viewHolder.tv_type.setTextColor(mContext.getResources().getColor(R.color.text_gray));
                viewHolder.tv_device_state.setText(R.string.str_offline);
                viewHolder.rl_sensor.setAlpha(0.5F);
            }
        }
        return view;
    }

    private class ViewHolder {
        TextView tv_name;
        TextView tv_type;
        TextView tv_device_state;
        RelativeLayout rl_sensor;
    }
}
