/*
 * Backs a multi-select device list, with a SparseBooleanArray keyed by row position recording
 * which devices are checked. itemClicked toggles one row and selectAll sets every row, each
 * followed by a redraw. getView reads the same array to set each checkbox, and getSelections maps
 * checked positions back to devices.
 */
package com.lantevex.local.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantevex.local.R;
import com.lantevex.local.model.Device;
import com.lantevex.utils.base.MyBaseAdapter;

import java.util.LinkedList;
import java.util.List;

public class AddDeviceAdapter extends MyBaseAdapter {

  private List<Device> devices;
  /**
   * Keys are list positions, not devices, so a key keeps naming the same device only while the
   * list's order and size stay unchanged; a missing key means unselected.
   */
  private SparseBooleanArray selection = new SparseBooleanArray();
  private List<Device> selectedDevs;

  public AddDeviceAdapter(Context c, List<Device> devices) {
    super(c);
    this.devices = devices;
  }

  public void selectAll(boolean selected) {
    for (int i = 0; i < devices.size(); i++)
      selection.put(i, selected);
    notifyDataSetChanged();
  }

  /**
   * Returns true for an empty list, since no row is unchecked.
   */
  public boolean isAllSelected() {
    for (int i = 0; i < devices.size(); i++) {
      if (!selection.get(i, false))
        return false;
    }

    return true;
  }

  /**
   * Unlike selectAll, this does not call notifyDataSetChanged, so visible checkboxes keep their
   * state until the next redraw.
   */
  public void clearSelections() {
    selection.clear();
  }

  /**
   * Returns one reused list that is cleared and refilled on each call, so an earlier result
   * changes when this is called again.
   */
  public List<Device> getSelections() {
    if (selectedDevs == null)
      selectedDevs = new LinkedList<Device>();

    selectedDevs.clear();
    for (int i = 0; i < devices.size(); i++) {
      if (selection.get(i, false))
        selectedDevs.add(devices.get(i));
    }

    return selectedDevs;
  }

  public void itemClicked(int pos) {
    // Unset positions read as false, so the first click on a row selects it.
    boolean selected = selection.get(pos, false);
    selection.put(pos, !selected);
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return devices.size();
  }

  @Override
  public Device getItem(int position) {
    return devices.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  private class ViewHolder {
    ImageView icon;
    TextView item;
    TextView subItem;
    CheckBox checkBox;
    TextView sub_item_2;

    ViewHolder(View convertView) {
      icon = (ImageView) convertView.findViewById(R.id.icon);
      item = (TextView) convertView.findViewById(R.id.item);
      subItem = (TextView) convertView.findViewById(R.id.sub_item);
      checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
    }
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    Device device = devices.get(position);
    ViewHolder holder;
    if (convertView == null) {
      convertView = layoutInflater.inflate(R.layout.list_item_add_device, null);
      holder = new ViewHolder(convertView);
      convertView.setTag(holder);
    } else
      holder = (ViewHolder) convertView.getTag();

    // If the icon lookup throws, the generic unknown-device drawable is shown instead.
    try {
      holder.icon.setBackgroundResource(device.getDrawableResId());
    } catch (Exception e) {
      holder.icon.setBackgroundResource(R.drawable.unknow_device);
    }
    holder.item.setText(device.getDevTypeResId());
    String ieee = device.getId();
    holder.subItem.setText(ieee);
    holder.checkBox.setChecked(selection.get(position, false));

    return convertView;
  }

}
