/*
 * Base adapter for device lists. It inflates the given layout for each new row and hands the row
 * and its AbsDevice to the subclass's convertView to fill. It also gathers selection through each
 * device's isCheck flag, which getselectDevice collects. A null list shows as zero rows.
 */
package com.lantevex.local.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lantevex.local.model.AbsDevice;

import java.util.ArrayList;
import java.util.List;

public abstract class LocalDeviceAdapter extends BaseAdapter {
    private Context context;
    private List<AbsDevice> datas;
    private int layoutId;

    public LocalDeviceAdapter(Context context, List<AbsDevice> datas, int layoutId) {
        this.context = context;
        this.datas = datas;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public AbsDevice getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            // A row is inflated only when no recycled view is given, so convertView must set every
            // field it uses, or a recycled row keeps the old values.
            convertView = LayoutInflater.from(context).inflate(layoutId, null);
        }
        convertView(convertView, getItem(i));
        return convertView;
    }

    /**
     * Copies the given list into a fresh ArrayList, so later changes to the caller's list do not
     * appear until this is called again. A null list throws from addAll.
     */
    public void notifyDataSetChanged(List<AbsDevice> list) {
        this.datas = new ArrayList<>();
        datas.addAll(list);
        notifyDataSetChanged();
    }

    protected abstract void convertView(View convertView, AbsDevice d);

    /**
     * Returns a new list in display order. With no data it returns an empty list, never null.
     */
    public List<AbsDevice> getselectDevice(){
        List<AbsDevice> lists = new ArrayList<>();
        if (datas == null) {
            return lists;
        }
        for(AbsDevice list : datas){
            if(list.isCheck()){
                lists.add(list);
            }
        }
        return lists;
    }
}
