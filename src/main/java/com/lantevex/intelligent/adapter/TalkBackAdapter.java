/*
 * Lists talk-back entries from the inherited dataList, showing only the name of each
 * TalkBackBean.RowsBean in a single TextView.
 */
package com.lantevex.intelligent.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantevex.intelligent.R;
import com.lantevex.intelligent.bean.TalkBackBean;
import com.lantevex.utils.base.MyBaseAdapter;

public class TalkBackAdapter extends MyBaseAdapter {
    public TalkBackAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int pos, View view, ViewGroup group) {
        ViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = layoutInflater.inflate(R.layout.item_for_talk_back_city, null);
            viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

       // The cast requires dataList to hold TalkBackBean.RowsBean elements; a null element leaves
       // the recycled row's previous name.
       TalkBackBean.RowsBean bean = (TalkBackBean.RowsBean) dataList.get(pos);
        if (bean != null) {
            viewHolder.tv_name.setText(bean.getName());
        }
        return view;
    }

    private class ViewHolder {
        TextView tv_name;
    }
}
