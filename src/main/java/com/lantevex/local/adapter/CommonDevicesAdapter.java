/*
 * Renders Device items from the shared base adapter's dataList as rows showing name, type and
 * online state. Rows are recycled through a ViewHolder stored in the view's tag. Online and
 * offline devices differ in row alpha (0.9 against 0.7) and in text colors, so each bind must set
 * every one of these values again, or a recycled row would keep the other state's look.
 */
package com.lantevex.local.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantevex.local.R;
import com.lantevex.local.model.Device;
import com.lantevex.utils.base.MyBaseAdapter;

public class CommonDevicesAdapter extends MyBaseAdapter {

    public CommonDevicesAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_for_common_device,null);
            viewHolder.tv_device_name = (TextView) convertView.findViewById(R.id.tv_device_name);
            viewHolder.tv_device_state = (TextView) convertView.findViewById(R.id.tv_device_state);
            viewHolder.tv_device_id = (TextView) convertView.findViewById(R.id.tv_device_id);
            viewHolder.tv_device_location = (TextView) convertView.findViewById(R.id.tv_device_location);
            viewHolder.iv_device_logo = (ImageView) convertView.findViewById(R.id.iv_device_logo);
            viewHolder.ll_root = (LinearLayout) convertView.findViewById(R.id.ll_root);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Items are cast to Device, so the base adapter's list must hold only Device objects for
        // this adapter.
        Device device = (Device) dataList.get(position);
        if (device != null) {
            // The id field shows the device's name, or the device-type string resource when the
            // name is empty; the name field always shows the type resource.
            if(TextUtils.isEmpty(device.getName())){
                viewHolder.tv_device_id.setText(device.getDevTypeResId());
            }else {
                viewHolder.tv_device_id.setText(device.getName());
            }
            viewHolder.tv_device_name.setText(device.getDevTypeResId());
            // Alpha and colors are set in both branches because a recycled row may come from a
            // device in the other state.
            if (device.isOnline()) {
                viewHolder.ll_root.setAlpha(0.9f);
                viewHolder.tv_device_state.setTextColor(mContext.getResources().getColor(R.color.text_66));
                viewHolder.tv_device_name.setTextColor(mContext.getResources().getColor(R.color.text_66));
                viewHolder.tv_device_id.setTextColor(mContext.getResources().getColor(R.color.text_66));
                viewHolder.tv_device_state.setText(R.string.str_online);
                // This second color call on the state text replaces the text_66 color set a few
                // lines earlier, so online state text ends up in the primary color.
                viewHolder.tv_device_state.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
            } else {
                viewHolder.ll_root.setAlpha(0.7f);
                viewHolder.tv_device_state.setTextColor(mContext.getResources().getColor(R.color.text_gray));
                viewHolder.tv_device_name.setTextColor(mContext.getResources().getColor(R.color.text_gray));
                viewHolder.tv_device_id.setTextColor(mContext.getResources().getColor(R.color.text_gray));
                viewHolder.tv_device_state.setText(R.string.str_offline);
                // Here the repeated call sets the same gray, so offline state text stays gray.
                viewHolder.tv_device_state.setTextColor(mContext.getResources().getColor(R.color.text_gray));
            }
        }
        return convertView;
    }

    private class ViewHolder {
        TextView tv_device_name;
        TextView tv_device_id;
        TextView tv_device_location;
        TextView tv_device_state;
        ImageView iv_device_logo;
        LinearLayout ll_root;
    }
}
