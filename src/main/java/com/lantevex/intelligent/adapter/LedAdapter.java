/*
 * Lists LED screens with their name, online state and screen on/off state, taken from
 * LedBean.RowsBean items in the inherited dataList. Each bind sets the text, colours and container
 * alpha from two flags: online and screenState. Row views are recycled through a ViewHolder tag,
 * so every visible property is set again on each bind.
 */
package com.lantevex.intelligent.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantevex.intelligent.R;
import com.lantevex.intelligent.bean.LedBean;
import com.lantevex.utils.base.MyBaseAdapter;

/**
 * 智慧路灯    led屏
 */
public class LedAdapter extends MyBaseAdapter {

    public LedAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new ViewHolder();
            view = layoutInflater.inflate(R.layout.item_for_led_city, null);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            holder.tv_state = (TextView) view.findViewById(R.id.tv_state);
            holder.tv_screen_state = (TextView) view.findViewById(R.id.tv_screen_state);
            holder.rl_parent = (RelativeLayout) view.findViewById(R.id.rl_parent);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        LedBean.RowsBean bean = (LedBean.RowsBean) dataList.get(position);
        if (bean != null) {
            holder.tv_name.setText(bean.getName());
            // online == 1 is shown as online, at 0.9 alpha with dark text; every other value is
            // shown as offline, grey and at 0.6 alpha. The screen-state label takes the same
            // colour, so the whole row dims together.
            if (bean.getOnline() == 1) {
                holder.rl_parent.setAlpha(0.9f);
                holder.tv_state.setText(R.string.str_online);
                holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.text_66));
                holder.tv_state.setTextColor(mContext.getResources().getColor(R.color.text_66));
                holder.tv_screen_state.setTextColor(mContext.getResources().getColor(R.color.text_66));
            } else {
                holder.tv_state.setText(R.string.str_offline);
                holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.text_gray));
                holder.tv_state.setTextColor(mContext.getResources().getColor(R.color.text_gray));
                holder.tv_screen_state.setTextColor(mContext.getResources().getColor(R.color.text_gray));
                holder.rl_parent.setAlpha(0.6f);
            }
            // screenState 0 reads as closed and any non-zero value reads as open. This check is
            // independent of the online flag, so an offline row still shows whichever screen state
            // the bean carries.
            if (bean.getScreenState() == 0) {
                holder.tv_screen_state.setText(R.string.str_screen_close);
            } else {
                holder.tv_screen_state.setText(R.string.str_screen_open);
            }
        }
        return view;
    }

    private class ViewHolder {
        RelativeLayout rl_parent;
        TextView tv_name;
        TextView tv_state;
        TextView tv_screen_state;
    }
}
