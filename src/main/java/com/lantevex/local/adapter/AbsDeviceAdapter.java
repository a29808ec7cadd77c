/*
 * Renders device rows for a list view from MyBaseAdapter's dataList, reusing recycled rows through
 * a ViewHolder kept in each view's tag. Each row shows the device icon, its name or type label,
 * its id, a one-based index and its endpoint id.
 */
package com.lantevex.local.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantevex.local.R;
import com.lantevex.local.model.AbsDevice;
import com.lantevex.utils.base.MyBaseAdapter;

public class AbsDeviceAdapter extends MyBaseAdapter {

  public AbsDeviceAdapter(Context c) {
    super(c);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    // Only new rows are inflated and tagged; recycled rows already carry their holder.
    if (convertView == null) {
      convertView = layoutInflater.inflate(R.layout.list_item_device, null);
      holder = new ViewHolder(convertView);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    AbsDevice device = (AbsDevice) dataList.get(position);
    // A null entry leaves the recycled row showing whatever it held before.
    if (device != null) {
      holder.icon.setBackgroundResource(device.getDrawableResId());
      // Falls back to the device type string resource when the name is null or empty.
      if (!TextUtils.isEmpty(device.getName()))
        holder.item.setText(device.getName());
      else
        holder.item.setText(device.getDevTypeResId());
      String ieee = device.getId();
      holder.subItem.setText(ieee);
      // Positions are zero-based, so the first row shows 1.
      holder.counter.setText(String.valueOf(position + 1));
      holder.textRight.setText(String.valueOf(device.getEndpointId())); // 显示端点编号
    }

    return convertView;
  }

  private class ViewHolder {
    ImageView icon;
    TextView item;
    TextView subItem;
    TextView counter;
    TextView textRight;

    ViewHolder(View convertView) {
      icon = convertView.findViewById(R.id.icon);
      item = convertView.findViewById(R.id.item);
      subItem = convertView.findViewById(R.id.sub_item);
      counter = convertView.findViewById(R.id.index);

      textRight = convertView.findViewById(R.id.text_right);
    }
  }

}
