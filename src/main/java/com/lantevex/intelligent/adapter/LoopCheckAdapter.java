/*
 * Shows gateway loop sections as a checklist and tracks which positions are ticked. itemClicked
 * flips a position's flag in a SparseBooleanArray and redraws, and getView reads that flag into
 * each row's checkbox. getSelections collects the checked items from dataList in position order.
 */
package com.lantevex.intelligent.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lantevex.intelligent.R;
import com.lantevex.intelligent.bean.GatewayBean;
import com.lantevex.utils.base.MyBaseAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * 智慧路灯   回路勾选
 */
public class LoopCheckAdapter extends MyBaseAdapter {
    /**
     * Checked state is keyed by list position, not by item, so if dataList is replaced the flags
     * apply to whatever now sits at those positions. Missing keys read as false.
     */
    private SparseBooleanArray sparseBooleanArray = new SparseBooleanArray();
    /**
     * A single list reused by every getSelections call.
     */
    private List<GatewayBean.RowsBean.SectionsBean> selectedDevs;

    public LoopCheckAdapter(Context context) {
        super(context);
    }

    /**
     * 点击整个item
     */
    public void itemClicked(int index) {
        // Toggles the flag, so a position clicked twice returns to unchecked: for example, index 2
        // goes from false to true and back to false.
        boolean isContains = sparseBooleanArray.get(index, false);
        sparseBooleanArray.put(index, !isContains);
        notifyDataSetChanged();
    }

    /**
     * 获取选择了哪些回路
     */
    public List<GatewayBean.RowsBean.SectionsBean> getSelections() {
        if (selectedDevs == null) {
            selectedDevs = new LinkedList<>();
        }
        // Clearing the same instance means a list returned earlier also changes when this is
        // called again.
        selectedDevs.clear();
        // Flags at positions at or beyond dataList.size() are ignored.
        for (int i = 0; i < dataList.size(); i++) {
            if (sparseBooleanArray.get(i, false)) {
                selectedDevs.add((GatewayBean.RowsBean.SectionsBean) dataList.get(i));
            }
        }
        return selectedDevs;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_for_loop_check, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The checkbox is set from the array on every bind, so the row's own checked state never
        // decides the selection.
        holder.checkbox.setChecked(sparseBooleanArray.get(position, false));

        GatewayBean.RowsBean.SectionsBean bean = (GatewayBean.RowsBean.SectionsBean) dataList.get(position);
        if (bean != null) {
            // The id is turned into a String before it is formatted into str_loop_format.
            holder.tv_name.setText(String.format(mContext.getResources().getString(R.string.str_loop_format), "" + bean.getId()));
        }
        return convertView;
    }

    private class ViewHolder {
        CheckBox checkbox;
        TextView tv_name;

        public ViewHolder(View convertView) {
            checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);
            tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        }
    }
}
