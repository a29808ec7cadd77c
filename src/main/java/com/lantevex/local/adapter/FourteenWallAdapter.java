/*
 * Shows a list of FourteenWallBean items, each row giving a text label and an image taken from the
 * bean's resource ids. getView inflates item_for_fourteen_wall only when no recycled row is given,
 * and the ViewHolder constructor stores itself as the row's tag so later calls can read it back.
 * setSelected records a position and asks the list to redraw. The context used for inflation comes
 * from the MyBaseAdapter parent.
 */
package com.lantevex.local.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantevex.local.R;
import com.lantevex.local.model.FourteenWallBean;
import com.lantevex.utils.LantevexLogger;
import com.lantevex.utils.base.MyBaseAdapter;

import java.util.List;

public class FourteenWallAdapter extends MyBaseAdapter {
    /**
     * Held by reference, so changes the caller makes to this list appear after
     * notifyDataSetChanged.
     */
    private List<FourteenWallBean> fourteenWallBeanLists;
    private int select;

    public FourteenWallAdapter(Context context, List<FourteenWallBean> fourteenWallBeanLists) {
        super(context);
        this.fourteenWallBeanLists = fourteenWallBeanLists;
    }

    @Override
    public int getCount() {
        return fourteenWallBeanLists.size();
    }

    @Override
    public Object getItem(int position) {
        return fourteenWallBeanLists.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_for_fourteen_wall, null);
            // the holder registers itself as the view's tag
            holder = new ViewHolder(convertView);
        }
        // Runs on both paths: a new row has just been tagged by its holder, and a recycled row
        // already carries one.
        holder = (ViewHolder) convertView.getTag();
        FourteenWallBean bean = fourteenWallBeanLists.get(position);
        // A null entry leaves the row showing whatever it held before.
        if (bean != null) {
            // getDevTypeResId is passed as a string resource id, so setText looks up the text.
            holder.tv_name.setText(bean.getDevTypeResId());
            holder.iv_logo.setImageResource(bean.getDrawableResId());
        }
        return convertView;
    }

    public void setSelected(int position) {
        LantevexLogger.e("position: " + position);
        // Stores the chosen position and then redraws every visible row.
        this.select = position;
        notifyDataSetChanged();
    }

    private class ViewHolder {
        private TextView tv_name;
        private ImageView iv_logo;
        private LinearLayout ll_root;

        public ViewHolder(View layout) {
            this.tv_name = layout.findViewById(R.id.tv_name);
            this.iv_logo = layout.findViewById(R.id.iv_logo);
            this.ll_root = layout.findViewById(R.id.ll_root);
            // getView depends on this tag, so every row built here carries its holder from then
            // on.
            layout.setTag(this);
        }
    }


}
