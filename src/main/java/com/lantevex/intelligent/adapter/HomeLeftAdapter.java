/*
 * Builds the rows of the home screen's left-hand menu from the menu children held in the inherited
 * dataList, each row an icon and a label. getView fills a row from the ChildrenBean at its
 * position. setSelector records which position is highlighted and triggers a redraw, so the
 * checked icon and selector colour follow the last index passed in. Because index starts at zero,
 * the first row shows as selected until setSelector is called.
 */
package com.lantevex.intelligent.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantevex.http.base.MyBaseAdapter;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.bean.LoginResultBean;

/**
 * 智慧路灯    首页adapter
 */
public class HomeLeftAdapter extends MyBaseAdapter {
    /**
     * Position drawn as selected; getView compares each row's position with it.
     */
    private int index;
    private String type;

    public HomeLeftAdapter(Context context) {
        super(context);
    }

    public HomeLeftAdapter(Context context, String type) {
        super(context);
        this.type = type;
    }

    /**
     * Reuses convertView and the ViewHolder in its tag when the list hands one back, so the
     * findViewById lookups only run when a row is first inflated.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new ViewHolder();
            view = layoutInflater.inflate(R.layout.item_for_home_city, null);
            holder.iv_logo = (ImageView) view.findViewById(R.id.iv_logo);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        LoginResultBean.MenusBean.ChildrenBean bean = (LoginResultBean.MenusBean.ChildrenBean) dataList.get(position);

        // Four menu codes get a fixed localized label from string resources, and any other code
        // falls back to the title carried by the bean. Calling equals on the literal means a null
        // code goes to the else branch instead of throwing.
        if ("43".equals(bean.getCode())) {
            holder.tv_name.setText(R.string.str_setting);
        } else if ("31".equals(bean.getCode())) {
            holder.tv_name.setText(R.string.str_map_control);
        } else if ("28".equals(bean.getCode())) {
            holder.tv_name.setText(R.string.str_fault_alarm);
        } else if ("23".equals(bean.getCode())) {
            holder.tv_name.setText(R.string.str_lamp_control);
        } else {
            holder.tv_name.setText(bean.getTitle());
        }

        // Both branches set the icon and the text colour, so a recycled row never keeps the
        // highlight of the position it showed before.
        if (index == position) {
            holder.iv_logo.setImageResource(R.drawable.iv_main_left_lamp_checked);
            holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.main_left_selector));
        } else {
            holder.iv_logo.setImageResource(R.drawable.iv_main_left_lamp_normal);
            holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.main_left_normal));
        }
        return view;
    }

    /**
     * Call with the tapped position; notifyDataSetChanged rebinds every visible row, which clears
     * the old highlight.
     */
    public void setSelector(int index) {
        this.index = index;
        notifyDataSetChanged();
    }

    private class ViewHolder {
        ImageView iv_logo;
        TextView tv_name;
    }
}
