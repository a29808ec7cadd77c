/*
 * Lists LED programs, each row showing the program name, its dimensions as width*height and a
 * project label. Items are LedProgramBean.LedProgramData entries in the inherited dataList, bound
 * through a recycled ViewHolder.
 */
package com.lantevex.intelligent.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantevex.intelligent.R;
import com.lantevex.intelligent.bean.LedProgramBean;
import com.lantevex.utils.base.MyBaseAdapter;

/**
 * There is no online state here: every row gets the same alpha and the same text colour.
 */
public class LedProgramAdapter extends MyBaseAdapter{

    public LedProgramAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new ViewHolder();
            view = layoutInflater.inflate(R.layout.item_for_led_program, null);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            holder.tv_weight_height = (TextView) view.findViewById(R.id.tv_weight_height);
            holder.tv_project = (TextView) view.findViewById(R.id.tv_project);
            holder.rl_parent = (RelativeLayout) view.findViewById(R.id.rl_parent);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        LedProgramBean.LedProgramData ledProgramData = (LedProgramBean.LedProgramData) dataList.get(position);
        if (ledProgramData != null) {
            String width = ledProgramData.getWidth();
            String height = ledProgramData.getHeight();

            holder.rl_parent.setAlpha(0.9f);
            holder.tv_name.setText(ledProgramData.getName());
            // Width and height are joined as strings, so a width of "128" and a height of "64"
            // display as "128*64"; a null value shows as the text "null".
            holder.tv_weight_height.setText(width + "*" + height);
            // The project column always receives the same literal text rather than a value from
            // the bean.
            holder.tv_project.setText("测试");

            holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.text_66));
            holder.tv_weight_height.setTextColor(mContext.getResources().getColor(R.color.text_66));
            holder.tv_project.setTextColor(mContext.getResources().getColor(R.color.text_66));

        }
        return view;
    }

    private class ViewHolder {
        RelativeLayout rl_parent;
        TextView tv_name;
        TextView tv_weight_height;
        TextView tv_project;
    }
}
