/*
 * Lists Group objects as radio-style rows and tracks a single selected position. Callers set it
 * with setSelectedPosition and read it back through getSeletedItem. Binding ticks a row only when
 * its position equals selectedPosition, so at most one CheckBox is ticked, and the CheckBox's own
 * toggling is never read back.
 */
package com.lantevex.local.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lantevex.local.R;
import com.lantevex.local.model.Group;

import java.util.List;

public class SingleSelectAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<Group> groups;
    /**
     * -1 marks no selection; getSeletedItem maps it, and any other position outside the list, to
     * null.
     */
    private int selectedPosition = -1;

    public SingleSelectAdapter(Context context, List<Group> groups) {
        this.inflater = LayoutInflater.from(context);
        this.groups = groups;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    public Group getSeletedItem() {
        // The range check also covers a list that shrank after selection: a selection of 4 with
        // three groups returns null.
        if (selectedPosition < 0 || selectedPosition >= groups.size())
            return null;
        else
            return getItem(selectedPosition);
    }

    @Override
    public Group getItem(int i) {
        return groups.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Redraws every row so the old selection is unticked and the new one is ticked.
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View view, final ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.list_item_single_select, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        Group Group = groups.get(position);

        holder.item.setText(Group.getName());
        // The group id is shown after a "gid:" label, for example "gid:12".
        holder.subItem.setText("gid:" + Group.getId());

        // Setting the check in both branches clears a tick carried over from a recycled row.
        if (position == selectedPosition)
            holder.radioButton.setChecked(true);
        else holder.radioButton.setChecked(false);

        return view;
    }

    private class ViewHolder {
        CheckBox radioButton;
        TextView item;
        TextView subItem;

        ViewHolder(View root) {
            radioButton = (CheckBox) root.findViewById(R.id.radio_button);
            item = (TextView) root.findViewById(R.id.item);
            subItem = (TextView) root.findViewById(R.id.sub_item);
        }
    }

}
