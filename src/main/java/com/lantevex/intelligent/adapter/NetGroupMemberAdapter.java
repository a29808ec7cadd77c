/*
 * Shows a checkable list of devices to pick as group members. Checked state lives in a
 * SparseBooleanArray keyed by row position, not by device. itemClicked toggles one row, selectAll
 * sets every row, and getSelections maps the checked positions back to devices in list order.
 * Because the state is positional, updateData clears it, together with the cached result list,
 * whenever the device list is replaced.
 */
package com.lantevex.intelligent.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantevex.intelligent.R;
import com.lantevex.local.model.DeviceBean;

import java.util.LinkedList;
import java.util.List;

public class NetGroupMemberAdapter extends BaseAdapter {

    private List<DeviceBean> devices, selectedDevs;
    private LayoutInflater inflater;
    /**
     * Maps a position to its checked flag; positions missing from it read as false.
     */
    private SparseBooleanArray selection;

    public NetGroupMemberAdapter(Context mContext, List<DeviceBean> devices) {
        inflater = LayoutInflater.from(mContext);
        selection = new SparseBooleanArray();
        this.devices = devices;
    }

    /**
     * Clears selections because the old positions would otherwise mark whichever devices now sit
     * at those indices.
     */
    public void updateData(List<DeviceBean> devs) {
        this.devices = devs;
        selection.clear();
        if (selectedDevs != null) {
            selectedDevs.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Writes an explicit entry for each index from 0 to size-1, so selectAll(false) leaves false
     * entries rather than an empty array; both read the same through get(i, false).
     */
    public void selectAll(boolean isSelectAll) {
        for (int i = 0; i < devices.size(); i++) {
            selection.put(i, isSelectAll);
        }
        notifyDataSetChanged();
    }

    /**
     * Stops at the first unchecked index; with an empty device list the loop never runs and the
     * result is true.
     */
    public boolean isAllSelected() {
        boolean isAllSelected = true;
        for (int i = 0; i < devices.size(); i++) {
            if (!selection.get(i, false)) {
                isAllSelected = false;
                break;
            }
        }
        return isAllSelected;
    }

    /**
     * Unlike the other mutators, this does not call notifyDataSetChanged, so visible checkboxes
     * keep their state until the next redraw.
     */
    public void clearSelections() {
        selection.clear();
    }


    /**
     * Rebuilds and returns the same LinkedList instance on every call, so a list held by a caller
     * changes on the next call and is emptied by updateData. For example, rows 0 and 2 checked
     * among four devices give devices 0 and 2.
     */
    public List<DeviceBean> getSelections() {
        if (selectedDevs == null) {
            selectedDevs = new LinkedList<>();
        }
        selectedDevs.clear();
        for (int i = 0; i < devices.size(); i++) {
            if (selection.get(i, false)) {
                selectedDevs.add(devices.get(i));
            }
        }
        return selectedDevs;
    }

    /**
     * Each getSelections call rebuilds the list, so this rebuilds it up to three times; the result
     * is the number of checked positions below the device count.
     */
    public int getSelectedCount() {
        if (getSelections() != null && getSelections().size() != 0) {
            return getSelections().size();
        } else {
            return 0;
        }
    }

    /**
     * A position never touched reads as false, so the first click checks it and the second
     * unchecks it.
     */
    public void itemClicked(int position) {
        boolean state = selection.get(position, false);
        selection.put(position, !state);
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public DeviceBean getItem(int i) {
        return devices.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        DeviceBean device = devices.get(position);
        ViewHolder holder = null;
        if (view == null) {
            view = inflater.inflate(R.layout.item_for_add_group_member, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Falls back to the last eight characters of the address when the name is empty; an
        // address shorter than eight characters makes substring throw.
        if (!TextUtils.isEmpty(device.getName())) {
            holder.tv_name.setText(device.getName());
        }else {
            holder.tv_name.setText(device.getAddr().substring(device.getAddr().length()-8,device.getAddr().length()));
        }
        holder.tv_addr.setText(device.getAddr().substring(device.getAddr().length()-8,device.getAddr().length()));
        holder.tv_endpoint.setText(String.valueOf(device.getPort_id()));
        holder.tv_endpoint.setVisibility(View.VISIBLE);
        // Set on every bind because a recycled view's checkbox still shows the previous row's
        // state.
        holder.checkBox.setChecked(selection.get(position, false));
        return view;
    }

    private class ViewHolder {
        ImageView icon;
        TextView tv_name, tv_addr;
        CheckBox checkBox;
        TextView tv_endpoint;
        ViewHolder(View view) {
            icon = (ImageView) view.findViewById(R.id.icon);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_addr = (TextView) view.findViewById(R.id.tv_addr);
            tv_endpoint = (TextView) view.findViewById(R.id.tv_endpoint);
            checkBox = (CheckBox) view.findViewById(R.id.checkbox);
        }
    }
}
