/*
 * Lists Group entries, showing the name, id, visibility, member count and a one-based row number,
 * with two action views per row. A tap on an action calls the SubItemClickListener with CTRL or
 * EDIT plus that row's group; if no listener is set, the tap does nothing. A constructor flag can
 * hide both actions and the visibility text. Rows are recycled through a ViewHolder stored as the
 * view's tag.
 */
package com.lantevex.local.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lantevex.local.R;
import com.lantevex.local.model.Group;

import java.util.List;

public class GroupListAdapter extends BaseAdapter {
    /**
     * Tells the listener which action was tapped: CTRL comes from action_1 and EDIT from action_2.
     */
    public enum SubType {
        CTRL,
        EDIT
    }

    public interface SubItemClickListener {
        void onClick(SubType sub, View v, Group group);
    }

    private LayoutInflater inflater;
    private List<Group> groups;
    private SubItemClickListener subItemClickListener;
    /**
     * Defaults to true, so the two-argument constructor shows the actions.
     */
    private boolean isShowAction = true;

    public GroupListAdapter(Context context, List<Group> groups) {
        inflater = LayoutInflater.from(context);
        this.groups = groups;
    }

    public GroupListAdapter(Context context, List<Group> groups, boolean isIsShowAction) {
        inflater = LayoutInflater.from(context);
        this.groups = groups;
        this.isShowAction = isIsShowAction;
    }

    public void setSubItemClickListener(SubItemClickListener subItemClickListener) {
        this.subItemClickListener = subItemClickListener;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Group getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_group, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final so the click listeners below can capture this row's group.
        final Group g = groups.get(i);
        holder.title.setText(g.getName());

        holder.subHead.setText("gid : " + String.valueOf(g.getId()));
        holder.content.setText(g.isVisible() ? "Visible" : "Invisible");
        holder.textRight.setText(String.valueOf(g.getMemberSize()));
        // The counter is one-based, so position 0 shows "1".
        holder.counter.setText(String.valueOf(i + 1));

        if (!isShowAction) {
            holder.action_1.setVisibility(View.GONE);
            holder.action_2.setVisibility(View.GONE);
            // content becomes INVISIBLE rather than GONE, so it keeps its space in the row while
            // the two actions are taken out of the layout.
            holder.content.setVisibility(View.INVISIBLE);
        } else {
            holder.action_1.setVisibility(View.VISIBLE);
            holder.action_2.setVisibility(View.VISIBLE);
            holder.content.setVisibility(View.VISIBLE);
        }

        // Listeners are replaced on each bind, so a recycled row reports the group it now shows,
        // not the one it was first built for.
        holder.action_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is checked at tap time, so one set after the rows are built still
                // receives taps.
                if (subItemClickListener != null) {
                    subItemClickListener.onClick(SubType.CTRL, view, g);
                }
            }
        });
        holder.action_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (subItemClickListener != null) {
                    subItemClickListener.onClick(SubType.EDIT, view, g);
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        TextView title;
        TextView subHead;
        TextView content;
        TextView textRight;
        TextView counter;
        View action_1;
        View action_2;

        ViewHolder(View view) {
            this.title = (TextView) view.findViewById(R.id.title);
            this.subHead = (TextView) view.findViewById(R.id.sub_head);
            this.content = (TextView) view.findViewById(R.id.content);
            this.textRight = (TextView) view.findViewById(R.id.text_right);
            this.counter = (TextView) view.findViewById(R.id.counter);
            this.action_1 = (View) view.findViewById(R.id.action_1);
            this.action_2 = (View) view.findViewById(R.id.action_2);
        }
    }
}
