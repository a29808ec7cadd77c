/*
 * Lists the AbsDevice members of a group. Each row shows the device's icon, its id, its endpoint
 * id after a fixed label prefix, and a one-based index. Rows are recycled by keeping a ViewHolder
 * in the view tag, so the layout lookups run once per inflated row.
 */
package com.lantevex.local.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantevex.local.R;
import com.lantevex.local.model.AbsDevice;

import java.util.List;

public class GroupMemberAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<AbsDevice> members;

    public GroupMemberAdapter(Context context, List<AbsDevice> members) {
        inflater = LayoutInflater.from(context);
        this.members = members;
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public AbsDevice getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_group_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AbsDevice member = members.get(i);
        // The drawable is set as the view's background, not as its image source.
        holder.icon.setBackgroundResource(member.getDrawableResId());
        holder.item.setText(member.getId());
        holder.subItem.setText("端口:" + member.getEndpointId());
        // The index is one-based, so position 2 shows "3".
        holder.index.setText(String.valueOf(i + 1));
        return convertView;
    }

    private class ViewHolder {
        ImageView icon;
        TextView item;
        TextView subItem;
        TextView subItem2;
        TextView index;

        ViewHolder(View view) {
            this.icon = (ImageView) view.findViewById(R.id.icon);
            this.item = (TextView) view.findViewById(R.id.item);
            this.subItem = (TextView) view.findViewById(R.id.sub_item);
            this.subItem2 = (TextView) view.findViewById(R.id.sub_item_2);
            this.index = (TextView) view.findViewById(R.id.index);
        }
    }
}
