/*
 * Binds group rows (GroupsBean.RowsBean from the inherited dataList) to a list item showing the
 * group name, gid, device count, MAC and a one-based row number. Each row has two action labels
 * that pass CTRL or EDIT, the clicked view and the row's group to the SubItemClickListener. When
 * no listener is set, taps on them are ignored.
 */
package com.lantevex.intelligent.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantevex.intelligent.R;
import com.lantevex.intelligent.bean.GroupsBean;
import com.lantevex.local.adapter.GroupListAdapter;
import com.lantevex.utils.base.MyBaseAdapter;

public class NetGroupAdapter extends MyBaseAdapter {

    public NetGroupAdapter(Context mContext) {
        super(mContext);
    }


    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // Created once per inflated view and kept in its tag, so recycled views skip the
        // findViewById lookups.
        final ViewHolder holder;
        if (view == null) {
            view = layoutInflater.inflate(R.layout.list_item_group, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final GroupsBean.RowsBean group = (GroupsBean.RowsBean) dataList.get(position);
        if (group != null) {
            holder.title.setText(group.getGname());
            holder.subHead.setText("gid : " + String.valueOf(group.getGid()));
            // A null and an empty device list both show 0; otherwise the list size is shown, so
            // three devices display "3".
            if (group.getDevice() == null || group.getDevice().size() == 0) {
                holder.textRight.setText(String.valueOf(0));
            } else {
                holder.textRight.setText(String.valueOf(group.getDevice().size()));
            }
            holder.content.setText(group.getMac());
            // One-based numbering, so position 0 displays "1".
            holder.counter.setText(String.valueOf(position + 1));
            // The click handlers are replaced on each bind with a non-null group, so a recycled
            // view reports the group it now shows rather than an earlier one.
            holder.action_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (subItemClickListener != null) {
                        subItemClickListener.onClick(GroupListAdapter.SubType.CTRL, view, group);
                    }
                }
            });
            holder.action_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (subItemClickListener != null) {
                        subItemClickListener.onClick(GroupListAdapter.SubType.EDIT, view, group);
                    }
                }
            });

        }
        return view;
    }
    /**
     * Checked for null at click time, so it may be set or swapped after rows are already
     * displayed.
     */
    private SubItemClickListener subItemClickListener;

    public void setSubItemClickListener(SubItemClickListener subItemClickListener) {
        this.subItemClickListener = subItemClickListener;
    }


    private class ViewHolder {
        TextView title, subHead, textRight, counter, content, action_1, action_2;

        private ViewHolder(View view) {
            title = (TextView) view.findViewById(R.id.title);
            subHead = (TextView) view.findViewById(R.id.sub_head);
            content = (TextView) view.findViewById(R.id.content);
            textRight = (TextView) view.findViewById(R.id.text_right);
            counter = (TextView) view.findViewById(R.id.counter);
            action_1 = (TextView) view.findViewById(R.id.action_1);
            action_2 = (TextView) view.findViewById(R.id.action_2);
        }
    }

    public interface SubItemClickListener {
        void onClick(GroupListAdapter.SubType type, View view, GroupsBean.RowsBean groups);
    }
}
