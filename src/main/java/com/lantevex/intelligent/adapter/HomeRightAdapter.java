/*
 * Binds the menu children in the inherited dataList to device-type tiles that show only a title.
 * The logo is hidden, and the background and black text are applied on every bind. Rows are
 * recycled through a ViewHolder kept in the view's tag.
 */
package com.lantevex.intelligent.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantevex.intelligent.R;
import com.lantevex.intelligent.bean.LoginResultBean;
import com.lantevex.utils.base.MyBaseAdapter;

/**
 * 智慧路灯    首页adapter
 */
public class HomeRightAdapter extends MyBaseAdapter {
    public HomeRightAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new ViewHolder();
            view = layoutInflater.inflate(R.layout.item_for_device_type, null);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            holder.iv_logo = (ImageView) view.findViewById(R.id.iv_logo);
            holder.ll_type = (LinearLayout) view.findViewById(R.id.ll_type);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        LoginResultBean.MenusBean.ChildrenBean bean = (LoginResultBean.MenusBean.ChildrenBean) dataList.get(position);
        // When the item at this position is null nothing is set, so a recycled row keeps whatever
        // it last showed.
        if (bean != null) {
            holder.tv_name.setText(bean.getTitle());
            // Hiding the icon and resetting the background and colour on every bind keeps recycled
            // rows uniform.
            holder.iv_logo.setVisibility(View.GONE);
            holder.ll_type.setBackgroundResource(R.drawable.rl_bg_home_online);
            holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.text_black));
        }
        return view;
    }

    private class ViewHolder {
        TextView tv_name;
        ImageView iv_logo;
        LinearLayout ll_type;
    }
}
