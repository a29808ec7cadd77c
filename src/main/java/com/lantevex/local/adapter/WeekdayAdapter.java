/*
 * Presents the seven weekday names as checkable rows and records the ticked positions in a
 * SparseBooleanArray keyed by position. itemClicked toggles one position, selectAll sets every
 * position, and getSelections rebuilds the list of ticked names on demand. updateData swaps in
 * another list of labels and clears the ticks, because the positions no longer point at the same
 * entries. getView reads only this array, so each CheckBox shows the recorded state rather than
 * its own clicks.
 */
package com.lantevex.local.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lantevex.local.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class WeekdayAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<String> devices;
    /**
     * Result list reused across calls: getSelections clears and refills the same instance, so a
     * list returned earlier changes on the next call.
     */
    private List<String> selectedDevs;
    /**
     * Maps row position to ticked state; a position that was never stored counts as unticked.
     */
    private SparseBooleanArray selection;

    public WeekdayAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.selection = new SparseBooleanArray();
        // The labels run Monday through Sunday, so position 0 is Monday and position 6 is Sunday.
        this.devices = new ArrayList<>();
        this.devices.add("星期一");
        this.devices.add("星期二");
        this.devices.add("星期三");
        this.devices.add("星期四");
        this.devices.add("星期五");
        this.devices.add("星期六");
        this.devices.add("星期日");
    }

    public void updateData(List<String> newDevices){
        this.devices = newDevices;
        // Ticks are keyed by position, so kept ticks would point at different labels in the new
        // list.
        selection.clear();
        // the list is only created by getSelections()
        if (selectedDevs != null)
            selectedDevs.clear();
        notifyDataSetChanged();
    }

    public void selectAll(boolean selected){
        // Only positions below the current size are written: with seven labels, selectAll(false)
        // stores false for positions 0 to 6.
        for (int i = 0; i < devices.size(); i++)
            selection.put(i, selected);
        notifyDataSetChanged();
    }

    public List<String> getSelections() {
        if (selectedDevs == null)
            selectedDevs = new LinkedList<>();
        // Cleared before refilling so names from an earlier call are not repeated.
        selectedDevs.clear();
        for (int i = 0; i < devices.size(); i++){
            // Walks the positions in order, so the result keeps label order: ticks at 4 and 0 give
            // Monday, then Friday.
            if (selection.get(i, false))
                selectedDevs.add(devices.get(i));
        }

        return selectedDevs;
    }

    public int getSelectedCount(){
        // Each getSelections call rebuilds the list, so this rebuilds it up to three times; the
        // result is the number of ticked positions within the list, or 0 when none are ticked.
        if (getSelections() != null && getSelections().size() != 0)
            return getSelections().size();
        else return 0;
    }

    public void itemClicked(int position){
        // An unseen position counts as unticked, so the first click ticks it; positions past the
        // end are stored but getSelections never reads them.
        boolean isSelected = selection.get(position, false);
        selection.put(position, !isSelected);
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public String getItem(int i) {
        return devices.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        final String device = devices.get(position);

        if (view == null) {
            view = inflater.inflate(R.layout.item_for_add_group_member, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.tv_name.setText(device);
        holder.checkBox.setChecked(selection.get(position, false));
        return view;
    }


    private class ViewHolder {
        TextView tv_name;
        CheckBox checkBox;

        ViewHolder(View root) {
            // The shared member layout also holds an icon, an address and endpoint fields; hiding
            // them leaves just the name and the checkbox.
            root.findViewById(R.id.icon).setVisibility(View.GONE);
            tv_name = (TextView) root.findViewById(R.id.tv_name);
            root.findViewById(R.id.tv_addr).setVisibility(View.GONE);
            root.findViewById(R.id.tv_endpoint).setVisibility(View.GONE);
            root.findViewById(R.id.tv_endpoint_value).setVisibility(View.GONE);

            checkBox = (CheckBox) root.findViewById(R.id.checkbox);
        }
    }

}
