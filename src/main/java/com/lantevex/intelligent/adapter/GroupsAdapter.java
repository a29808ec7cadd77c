/*
 * Shows each group from the inherited dataList as a row with its formatted name, a group-kind
 * label and a member count. The kind comes from the type code: 1 is a loop group counted with the
 * loop-number format, 2 a hardware group and anything else a software group, both counted with the
 * lamp-number format.
 */
package com.lantevex.intelligent.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantevex.intelligent.R;
import com.lantevex.intelligent.bean.GroupsBean;
import com.lantevex.utils.base.MyBaseAdapter;

public class GroupsAdapter extends MyBaseAdapter {

    public GroupsAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Only new rows are inflated and searched for children; recycled rows take their holder
        // from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_for_groups_city, null);
            viewHolder.tv_groupName = convertView.findViewById(R.id.tv_groupName);
            viewHolder.tv_lampNumber = convertView.findViewById(R.id.tv_lamp_number);
            viewHolder.tv_group_type = convertView.findViewById(R.id.tv_group_type);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        GroupsBean.RowsBean rowsBean = (GroupsBean.RowsBean) dataList.get(position);
        if (rowsBean != null) {
            // String.format fills the str_group_name resource with the group name, so that
            // resource must carry a matching format specifier.
            viewHolder.tv_groupName.setText(String.format(mContext.getResources().getString(R.string.str_group_name), rowsBean.getName()));
            if (rowsBean.getType() == 1) {
                viewHolder.tv_group_type.setText(R.string.str_loop_group);
                // A null or empty devs list shows "0" without calling size() on null; three devs
                // show "3". The count is always passed as a String.
                if (rowsBean.getDevs() == null || rowsBean.getDevs().size() == 0) {
                    viewHolder.tv_lampNumber.setText(String.format(mContext.getResources().getString(R.string.str_loop_number), "0"));
                } else {
                    viewHolder.tv_lampNumber.setText(String.format(mContext.getResources().getString(R.string.str_loop_number), rowsBean.getDevs().size() + ""));
                }
            } else if(rowsBean.getType() == 2) {
                viewHolder.tv_group_type.setText(R.string.str_hardware_group);
                if (rowsBean.getDevs() == null || rowsBean.getDevs().size() == 0) {
                    viewHolder.tv_lampNumber.setText(String.format(mContext.getResources().getString(R.string.str_lamp_number), "0"));
                } else {
                    viewHolder.tv_lampNumber.setText(String.format(mContext.getResources().getString(R.string.str_lamp_number), rowsBean.getDevs().size() + ""));
                }
            } else {
                // Any type other than 1 or 2, 0 included, is shown as a software group.
                viewHolder.tv_group_type.setText(R.string.str_software_group);
                if (rowsBean.getDevs() == null || rowsBean.getDevs().size() == 0) {
                    viewHolder.tv_lampNumber.setText(String.format(mContext.getResources().getString(R.string.str_lamp_number), "0"));
                } else {
                    viewHolder.tv_lampNumber.setText(String.format(mContext.getResources().getString(R.string.str_lamp_number), rowsBean.getDevs().size() + ""));
                }
            }

        }


        return convertView;
    }

    private class ViewHolder {
        TextView tv_groupName;
        TextView tv_lampNumber;
        TextView tv_group_type;
    }
}
