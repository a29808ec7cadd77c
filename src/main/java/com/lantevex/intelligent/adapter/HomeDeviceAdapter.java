/*
 * Lists DeviceBean items from the inherited dataList, each row showing the name, a type label, a
 * logo and an online state. Online rows draw all three texts in black, offline rows in gray. With
 * type "scanning", every bound device is marked online before it is drawn.
 */
package com.lantevex.intelligent.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantevex.intelligent.R;
import com.lantevex.local.model.DeviceBean;
import com.lantevex.utils.base.MyBaseAdapter;

/**
 * 智能设备列表适配器
 */
public class HomeDeviceAdapter extends MyBaseAdapter {

    private String type;
    public HomeDeviceAdapter(Context context) {
        super(context);
    }

    public HomeDeviceAdapter(Context context, String type) {
        super(context);
        this.type = type;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The item is read before the view is prepared; a cast failure here means dataList holds
        // something other than DeviceBean.
        DeviceBean deviceBean = (DeviceBean) dataList.get(position);
        ViewHolder viewHolder = null;
        // Only a new row is inflated and searched for children; a recycled one gets its holder
        // from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_for_home_device_home, null);
            viewHolder.rl_type = convertView.findViewById(R.id.rl_type);
            viewHolder.iv_logo = convertView.findViewById(R.id.iv_logo);
            viewHolder.tv_device_name = convertView.findViewById(R.id.tv_device_name);
            viewHolder.tv_device_type = convertView.findViewById(R.id.tv_device_type);
            viewHolder.tv_device_state = convertView.findViewById(R.id.tv_device_state);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (deviceBean != null) {

            if("scanning".equals(type)){
                // This writes to the bean itself, so the item stays marked online after binding
                // for anything else that reads it.
                deviceBean.setOnline(1);
            }
            // Only online == 1 counts as online; 0 or any other value shows the offline text in
            // gray.
            if(deviceBean.getOnline()==1) {
                viewHolder.tv_device_state.setText(R.string.str_online);
                viewHolder.tv_device_name.setTextColor(mContext.getResources().getColor(R.color.text_black));
                viewHolder.tv_device_state.setTextColor(mContext.getResources().getColor(R.color.text_black));
                viewHolder.tv_device_type.setTextColor(mContext.getResources().getColor(R.color.text_black));
            }else{
                viewHolder.tv_device_state.setText(R.string.str_offline);
                viewHolder.tv_device_name.setTextColor(mContext.getResources().getColor(R.color.text_gray));
                viewHolder.tv_device_state.setTextColor(mContext.getResources().getColor(R.color.text_gray));
                viewHolder.tv_device_type.setTextColor(mContext.getResources().getColor(R.color.text_gray));
            }
            // getTypeNameResId must be a valid string resource id, because setText(int) looks it
            // up as one.
            viewHolder.tv_device_type.setText(deviceBean.getTypeNameResId());
            viewHolder.iv_logo.setImageResource(deviceBean.getLogoRid());
            // TextUtils.isEmpty treats null and "" alike, so either case shows the device id
            // instead of a name.
            if (TextUtils.isEmpty(deviceBean.getName())) {
                viewHolder.tv_device_name.setText(deviceBean.getId());
            } else {
                viewHolder.tv_device_name.setText(deviceBean.getName());
            }
        }
        return convertView;
    }

    private class ViewHolder {
        LinearLayout rl_type;
        TextView tv_device_type;
        ImageView iv_logo;
        TextView tv_device_name;
        TextView tv_device_state;
    }
}
