/*
 * Backs a device list in which each row has a checkbox, and records which rows are checked in a
 * SparseBooleanArray keyed by list position. itemClicked flips one position and selectAll sets
 * every position; both then redraw the list, and getView copies the stored state onto each row's
 * checkbox. getSelections builds the checked devices from that array on demand. Because the state
 * is keyed by position and not by device, updateData has to drop all of it whenever the list is
 * replaced.
 */
package com.lantevex.local.adapter;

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

import com.lantevex.local.R;
import com.lantevex.local.model.AbsDevice;
import com.lantevex.local.utils.LocalConstants;

import java.util.LinkedList;
import java.util.List;

public class AddGroupMemberAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private List<AbsDevice> devices;
    /**
     * Maps a position to its checked state. A position that was never written reads as unchecked,
     * because every lookup uses get(i, false).
     */
    private SparseBooleanArray selection;

    public AddGroupMemberAdapter(Context context, List<AbsDevice> dev){
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
        selection = new SparseBooleanArray();
        devices = dev;
    }

    /**
     * Clears both the position map and the cached result list, so checks made on the old list
     * cannot carry over to whatever devices now sit at the same indices.
     */
    public void updateData(List<AbsDevice> dev){
        devices = dev;
        selection.clear();
        if (selectedDevs != null) {
            selectedDevs.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Writes an explicit entry for every index, so selectAll(false) stores false values instead of
     * removing entries; either way the rows then show as unchecked.
     */
    public void selectAll(boolean selected){
        for (int i = 0; i < devices.size(); i++) {
            selection.put(i, selected);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns true for an empty device list, because the loop never runs. It stops at the first
     * position that is unset or false.
     */
    public boolean isAllSelected(){
        for (int i = 0; i < devices.size(); i++) {
            if(!selection.get(i, false)){
                return false;
            }
        }
        return true;
    }

    public void clearSelections(){
        selection.clear();
    }

    /**
     * A single list reused across calls: each getSelections call empties and refills it, so a list
     * a caller got earlier changes with the next call or with updateData.
     */
    private List<AbsDevice> selectedDevs;
    public List<AbsDevice> getSelections() {
        if(selectedDevs == null){
            selectedDevs = new LinkedList<>();
        }
        selectedDevs.clear();

        for (int i = 0; i < devices.size(); i++) {
            if(selection.get(i, false)){
                selectedDevs.add(devices.get(i));
            }
        }
        return selectedDevs;
    }

    /**
     * Each getSelections call rebuilds the list, so the count reflects the current position map.
     * For example, with checks at positions 0 and 2 of five devices, the result is 2.
     */
    public int getSelectedCount(){
        if(getSelections() == null || getSelections().size() == 0){
            return 0;
        }
        return getSelections().size();
    }

    /**
     * Flips the stored state for this position, e.g. unset becomes true and true becomes false,
     * then redraws so the checkbox follows.
     */
    public void itemClicked(int position) {
        boolean checked = selection.get(position, false);
        if (checked) {
            selection.put(position, false);
        } else {
            selection.put(position, true);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public AbsDevice getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        AbsDevice dev = devices.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_for_add_group_member,null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Falls back to the unknown-device icon if looking up the device's drawable throws.
        try {
            viewHolder.icon.setBackgroundResource(dev.getDrawableResId());
        }catch (Exception e){
            viewHolder.icon.setBackgroundResource(R.drawable.unknow_device);
        }

        // An empty name falls back to the device-type string resource.
        if(!TextUtils.isEmpty(dev.getName())){
            viewHolder.tv_name.setText(dev.getName());
        }else {
            viewHolder.tv_name.setText(dev.getDevTypeResId());
        }

        // mtype 2 gets the software-group label; every other value gets the hardware-group label.
        if(dev.getMtype() == 2){
            viewHolder.tv_mtype.setText("软件分组");
        }else {
            viewHolder.tv_mtype.setText("硬件分组");
        }
        viewHolder.tv_addr.setText(dev.getId());
        viewHolder.tv_endpoint.setText(String.valueOf(dev.getEndpointId()));
        viewHolder.tv_endpoint.setVisibility(View.VISIBLE);
        // Set on every bind because rows are recycled; otherwise a reused row would keep the
        // previous device's checkbox state.
        viewHolder.checkBox.setChecked(selection.get(position, false));

        return convertView;
    }


    private class ViewHolder{

        ImageView icon;
        TextView tv_name;
        TextView tv_mtype;
        TextView tv_addr;
        TextView tv_endpoint;
        CheckBox checkBox;
        ViewHolder(View convertView) {
            icon = (ImageView)convertView.findViewById(R.id.icon);
            tv_name = (TextView)convertView.findViewById(R.id.tv_name);
            tv_addr = (TextView)convertView.findViewById(R.id.tv_addr);
            tv_mtype = (TextView)convertView.findViewById(R.id.tv_mtype);
            tv_endpoint = (TextView)convertView.findViewById(R.id.tv_endpoint);
            checkBox = (CheckBox)convertView.findViewById(R.id.checkbox);

            // Release types "1" and "2" both make the type label visible; any other value keeps
            // the visibility set in the layout.
            if("1".equals(LocalConstants.releaseType)) {
                tv_mtype.setVisibility(View.VISIBLE);
            } else if("2".equals(LocalConstants.releaseType)) {
                tv_mtype.setVisibility(View.VISIBLE);
            }
        }
    }
}
