/*
 * Lists the conditions of a strategy and turns each one into a single line of text according to
 * its condition type. The adapter holds the caller's list itself, not a copy, so removeItem also
 * removes the entry from the caller's list. Rows are recycled, and the ViewHolder constructor puts
 * itself into the view's tag, which is why getView does not call setTag.
 */
package com.lantevex.local.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lantevex.local.R;
import com.lantevex.local.model.StrategyCondition;
import com.lantevex.utils.DateUtils;

import java.util.List;

public class ConditionAdapter extends BaseAdapter {
    private List<StrategyCondition> conditions;
    Context context;


    public ConditionAdapter(List<StrategyCondition> conditions, Context context) {
        this.conditions = conditions;
        this.context = context;
    }

    /**
     * Removes the entry at index from the shared list and redraws. An index outside 0 to size
     * minus 1 throws from the list.
     */
    public void removeItem(int index) {
        conditions.remove(index);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return conditions.size();
    }

    @Override
    public StrategyCondition getItem(int position) {
        return conditions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_for_condition, null);
            viewHolder = new ViewHolder(convertView);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        StrategyCondition condition = conditions.get(position);
        if (condition != null) {
            // A condition type not handled by any case leaves the text as it was, which on a
            // recycled row is the previous condition's text.
            switch (condition.getCondType()) {
                case TIMER://定时器
                    viewHolder.content.setText(DateUtils.getLongTimeByDate(condition.getActTime()));
                    break;
                case TIMESPACE://时间限制
                    viewHolder.content.setText(DateUtils.getTimeSpaceByDate(condition.getTimelimit()));
                    break;
                case LATITUDE://经纬度
                    // ctype 1 builds the sunset wording and any other value builds the sunrise
                    // wording. Both include latitude, longitude and the sunrise and sunset offsets
                    // in minutes.
                    if (condition.getCtype() == 1) {
                        viewHolder.content.setText("当日落 " + "纬度：" + condition.getLat() + ";经度:" + condition.getLng() + ";日出偏移量为" + condition.getRofs() + "分钟；日落偏移量为" + condition.getSofs() + "分钟 时");
                    } else {
                        viewHolder.content.setText("当日出 " + "纬度：" + condition.getLat() + ";经度:" + condition.getLng() + ";日出偏移量为" + condition.getRofs() + "分钟；日落偏移量为" + condition.getSofs() + "分钟 时");
                    }
                    break;
                case INTERVAL://定时循环
                    viewHolder.content.setText("轮循周期:" + condition.getInterval());
                    break;
                case TRIGGER://触发条件
                    String value;
                    // The attribute name takes priority; the raw attribute value is shown only
                    // when the name is empty. The value always starts with a space, so it joins
                    // the text before it.
                    if (TextUtils.isEmpty(condition.getAttrName())) {
                        value = " " + condition.getAttrValue();
                    } else {
                        value = " " + condition.getAttrName();
                    }
                    String deviceName = "";
                    // Falls back to the IEEE address when the device has no name.
                    if (!TextUtils.isEmpty(condition.getDeviceName())) {
                        deviceName = condition.getDeviceName();
                    } else {
                        deviceName = condition.getIeeeAddr();
                    }
                    // With no operator set, the sentence uses the fixed "equals" wording in place
                    // of the operator's name.
                    if (condition.getOperatorType() != null) {
                        viewHolder.content.setText("当 " + deviceName + "(端口:" + condition.getEndpointId() + ")的 " + condition.getAttrType().getAttributeName() + " " + condition.getOperatorType().getName() + value + " 时");
                    } else {
                        viewHolder.content.setText("当 " + deviceName + "(端口:" + condition.getEndpointId() + ")的 " + condition.getAttrType().getAttributeName() + " " + "等于 " + value + " 时");
                    }
                    break;
            }
        }

        return convertView;
    }

    private class ViewHolder {
        TextView content;

        public ViewHolder(View v) {
            content = (TextView) v.findViewById(R.id.content);
            v.setTag(this);
        }
    }
}
