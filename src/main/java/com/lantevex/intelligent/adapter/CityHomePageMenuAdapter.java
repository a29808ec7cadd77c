/*
 * Shows the home page menu entries from the login result, an icon and a title per cell, recycling
 * cells through a ViewHolder tag.
 */
package com.lantevex.intelligent.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantevex.intelligent.R;
import com.lantevex.intelligent.bean.LoginResultBean;
import com.lantevex.utils.base.MyBaseAdapter;

/**
 * 智慧路灯首页菜单: icon and title of each LoginResultBean.MenusBean.
 */
public class CityHomePageMenuAdapter extends MyBaseAdapter {

    public CityHomePageMenuAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_city_home_menu, null);
            holder.iv_logo = convertView.findViewById(R.id.iv_logo);
            holder.tv_name = convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // dataList entries must be LoginResultBean.MenusBean; any other type throws
        // ClassCastException here.
        LoginResultBean.MenusBean menusBean = (LoginResultBean.MenusBean) dataList.get(position);
        if (menusBean != null) {
            // setImageResource is called only for a nonzero resource id. With 0 the ImageView
            // keeps what it already shows: the layout default on a new cell, or the earlier
            // entry's icon on a recycled one.
            if (menusBean.getLogoRes() != 0) {
                holder.iv_logo.setImageResource(menusBean.getLogoRes());
            }
            holder.tv_name.setText(menusBean.getTitle());
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView iv_logo;
        TextView tv_name;
    }
}
