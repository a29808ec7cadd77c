/*
 * Shows each infrared key as its display name beside its numeric id, reading InfraredNameCodeBean
 * items from the inherited dataList.
 */
package com.lantevex.intelligent.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantevex.intelligent.R;
import com.lantevex.intelligent.bean.InfraredNameCodeBean;
import com.lantevex.utils.base.MyBaseAdapter;

/**
 * 智慧路灯   红外按键设置的adapter
 */
public class InfraredButtonAdapter extends MyBaseAdapter {
    /**
     * Holds the item bound by the latest getView call; each row overwrites it.
     */
    InfraredNameCodeBean infraredNameCodeBean;

    public InfraredButtonAdapter(Context context) {
        super(context);
    }

    /**
     * Each call inflates a new row and does not consult convertView, so the holder set as the tag
     * is never read back here.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        View view = layoutInflater.inflate(R.layout.item_infrared_button, null);
        holder.myButton = (TextView) view.findViewById(R.id.tv_infrared_button);
        holder.myCode = (TextView) view.findViewById(R.id.tv_infrared_button_code);
        view.setTag(holder);
        infraredNameCodeBean = (InfraredNameCodeBean) dataList.get(position);
        if (infraredNameCodeBean != null) {
            holder.myButton.setText(infraredNameCodeBean.getIndsp());
            // Concatenating with an empty string hands setText a String; an int passed directly
            // would be taken as a string resource id.
            holder.myCode.setText("" + infraredNameCodeBean.getInid());
        }
        return view;
    }

    private class ViewHolder {
        TextView myButton;
        TextView myCode;
    }
}
