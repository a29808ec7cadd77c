/*
 * Base for ListView adapters that hold their own item list; subclasses supply getView and use
 * layoutInflater to build rows. Items enter only through setDataList, which appends a copy of the
 * given list and notifies the view. Each load-more call therefore grows the list, while a refresh
 * empties it first.
 */
package com.lantevex.utils.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类。数据保存在自己的列表中:setDataList 追加一份拷贝(加载更多),刷新时先 clear()。
 */
public abstract class MyBaseAdapter extends BaseAdapter {

    protected Context mContext;
    protected LayoutInflater layoutInflater;
    protected List dataList = new ArrayList();

    public MyBaseAdapter(Context context) {
        this.mContext = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    /**
     * 追加数据并刷新。null 不改变列表。
     */
    public void setDataList(List list) {
        if (list != null) {
            // Copying means later changes to the caller's list do not reach the adapter.
            dataList.addAll(new ArrayList(list));
        }
        // The view is notified even for null, so setDataList(null, true) empties what is shown.
        notifyDataSetChanged();
    }

    /**
     * @param isRefresh true 时先清空再放入 list(替换),false 时追加
     */
    public void setDataList(List list, boolean isRefresh) {
        if (isRefresh) {
            dataList.clear();
        }
        setDataList(list);
    }

    public void clear() {
        dataList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when items before it are added or removed.
        return position;
    }
}
