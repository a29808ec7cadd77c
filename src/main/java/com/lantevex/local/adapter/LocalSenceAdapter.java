/*
 * Base adapter for Strategy lists. Each new row is inflated from the given layout and then filled
 * by the subclass's convertView. Null entries are skipped, which leaves a recycled row with its
 * previous content. getselectDevice collects the strategies whose isCheck flag is set.
 */
package com.lantevex.local.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lantevex.local.model.Strategy;

import java.util.ArrayList;
import java.util.List;

public abstract class LocalSenceAdapter extends BaseAdapter {

    private Context context;
    private List<Strategy> datas;
    private int layoutId;

    public LocalSenceAdapter(Context context, List<Strategy> datas, int layoutId) {
        this.context = context;
        this.datas = datas;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Strategy getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, null);
        }
        Strategy strategy = datas.get(i);
        if (strategy != null) {
            // convertView is called only for non-null strategies, so subclasses can read fields
            // without a null check.
            convertView(convertView, strategy);
        }
        return convertView;
    }

    /**
     * Copies the given list into a new ArrayList, so the caller's later changes do not appear
     * until the next call. A null list throws from addAll.
     */
    public void notifyDataSetChanged(List<Strategy> list) {
        this.datas = new ArrayList<>();
        datas.addAll(list);
        notifyDataSetChanged();
    }

    protected abstract void convertView(View convertView, Strategy strategy);

    /**
     * Returns the checked strategies in list order, or an empty list when there is no data.
     */
    public List<Strategy> getselectDevice() {
        List<Strategy> lists = new ArrayList<>();
        if (datas == null) {
            return lists;
        }
        for (Strategy list : datas) {
            if (list.isCheck()) {
                lists.add(list);
            }
        }
        return lists;
    }
}
