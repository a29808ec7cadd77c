/*
 * Lists cameras as EZDeviceInfo entries with their name and serial, and passes taps on a row's
 * setting icon to an optional SubItemClickListener along with that row's device. Rows are recycled
 * through a ViewHolder tag. The listener is read at click time, so it can be set before or after
 * the list is shown.
 */
package com.lantevex.intelligent.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantevex.intelligent.R;
import com.lantevex.utils.base.MyBaseAdapter;
import com.videogo.openapi.bean.EZDeviceInfo;

/**
 * 萤石摄像头列表: name and serial of each EZDeviceInfo; the gear icon reports the row to the
 * SubItemClickListener (device settings).
 */
public class CameraAdapter extends MyBaseAdapter {

    /**
     * Null until setSubItemClickListerner is called; taps on the icon are ignored while it is
     * null.
     */
    private SubItemClickListener subItemClickListener;

    public CameraAdapter(Context context) {
        super(context);
    }

    public void setSubItemClickListerner(SubItemClickListener subItemClickListener) {
        this.subItemClickListener = subItemClickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_camera, null);
            holder.tv_name = convertView.findViewById(R.id.tv_name);
            holder.tv_serial = convertView.findViewById(R.id.tv_serial);
            holder.iv_setting = convertView.findViewById(R.id.iv_setting);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // dataList entries must be EZDeviceInfo; any other type throws ClassCastException here.
        final EZDeviceInfo deviceInfo = (EZDeviceInfo) dataList.get(position);
        if (deviceInfo != null) {
            holder.tv_name.setText(deviceInfo.getDeviceName());
            holder.tv_serial.setText(deviceInfo.getDeviceSerial());
            // The listener is replaced on every bind, so it captures this position's deviceInfo
            // and not the device the recycled view showed before.
            holder.iv_setting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (subItemClickListener != null) {
                        subItemClickListener.onSubItemClick(v, deviceInfo);
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Implemented by the screen that owns the list; v is the tapped setting icon.
     */
    public interface SubItemClickListener {
        void onSubItemClick(View v, EZDeviceInfo deviceInfo);
    }

    private class ViewHolder {
        TextView tv_name;
        TextView tv_serial;
        ImageView iv_setting;
    }
}
