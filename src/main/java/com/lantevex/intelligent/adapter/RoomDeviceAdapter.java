/*
 * Lists DeviceBean rows from the inherited dataList, each with a logo, a type name, the device id
 * as its name and an online or offline label. Online state 1 renders the three texts black with
 * the online string. Any other value renders them gray with the offline string.
 */
package com.lantevex.intelligent.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantevex.intelligent.R;
import com.lantevex.local.model.DeviceBean;
import com.lantevex.utils.base.MyBaseAdapter;

@Deprecated
public class RoomDeviceAdapter extends MyBaseAdapter {
    public RoomDeviceAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int pos, View view, ViewGroup group) {
        ViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = layoutInflater.inflate(R.layout.item_for_home_device_home, null);
            // Views are looked up once at inflation and kept in the tag-stored holder for recycled
            // rows.
            viewHolder.rl_type = (LinearLayout) view.findViewById(R.id.rl_type);
            viewHolder.iv_logo = (ImageView) view.findViewById(R.id.iv_logo);
            viewHolder.tv_device_name = (TextView) view.findViewById(R.id.tv_device_name);
            viewHolder.tv_device_type = (TextView) view.findViewById(R.id.tv_device_type);
            viewHolder.tv_device_state = (TextView) view.findViewById(R.id.tv_device_state);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // A null element sets nothing, so the row keeps whatever the recycled view last showed.
        DeviceBean bean = (DeviceBean) dataList.get(pos);
        if (bean != null) {
            // Both branches set the label and all three colors because a recycled row may carry
            // the other state's look.
            if (bean.getOnline() == 1) {
                viewHolder.tv_device_state.setText(R.string.str_online);
                viewHolder.tv_device_name.setTextColor(mContext.getResources().getColor(R.color.text_black));
                viewHolder.tv_device_state.setTextColor(mContext.getResources().getColor(R.color.text_black));
                viewHolder.tv_device_type.setTextColor(mContext.getResources().getColor(R.color.text_black));
            } else {
                viewHolder.tv_device_state.setText(R.string.str_offline);
                viewHolder.tv_device_name.setTextColor(mContext.getResources().getColor(R.color.text_gray));
                viewHolder.tv_device_state.setTextColor(mContext.getResources().getColor(R.color.text_gray));
                viewHolder.tv_device_type.setTextColor(mContext.getResources().getColor(R.color.text_gray));
            }
            // The type name and logo come from the bean as resource ids and go straight to setText
            // and setImageResource.
            viewHolder.tv_device_type.setText(bean.getTypeNameResId());
            viewHolder.iv_logo.setImageResource(bean.getLogoRid());
            viewHolder.tv_device_name.setText(bean.getId());
        }
        return view;
    }

    private class ViewHolder {
        LinearLayout rl_type;
        ImageView iv_logo;
        TextView tv_device_name;
        TextView tv_device_type;
        TextView tv_device_state;
    }
}
