/*
 * Lists attribute command beans and shows only each bean's name in a single text row. The adapter
 * keeps its own list and refills it from the caller's list, so later changes to the caller's list
 * do not reach it. A null list is ignored and the previous contents stay.
 */
package com.lantevex.local.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lantevex.local.R;
import com.lantevex.utils.bean.DeviceAttrCmdValueBean;

import java.util.ArrayList;
import java.util.List;

public class AttrListAdapter extends BaseAdapter{

    private Context mContext = null;
    List<DeviceAttrCmdValueBean> data = new ArrayList<>();

    public AttrListAdapter(Context context, List<DeviceAttrCmdValueBean> list){
        mContext = context;
        if(list != null){
            setData(list);
        }
    }

    public void setDataAndNotifyChanged(List<DeviceAttrCmdValueBean> list){
        if(list != null){
            setData(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Copies the bean references one by one after clearing, so the adapter's list replaces its
     * contents rather than adding to them.
     */
    private void setData(List<DeviceAttrCmdValueBean> list){
        data.clear();
        for (DeviceAttrCmdValueBean bean :
                list) {
            data.add(bean);
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public DeviceAttrCmdValueBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new row on every call and does not reuse convertView.
        View view = View.inflate(mContext, R.layout.item_for_single_textview,null);
        TextView tv = (TextView)view.findViewById(R.id.tv_name);
        tv.setText(data.get(position).getName());
        return view;
    }
}
