/*
 * Lists the names of OperatorType values in a single-text row layout. getView inflates a new row
 * on every call and does not reuse the recycled view. Inflation uses the context given to the
 * constructor, or the parent's context when none was given.
 */
package com.lantevex.local.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lantevex.local.R;
import com.lantevex.local.model.Strategy;

import java.util.List;

public class OperatorAdapter extends BaseAdapter {

    private Context context;

    /**
     * Held by reference, and getCount reads its size directly, so it must not be null.
     */
    List<Strategy.OperatorType> data;
    /**
     * Leaves context null; getView then takes it from the parent view to inflate rows.
     */
    public OperatorAdapter(List<Strategy.OperatorType> data) {
        this.data = data;
    }

    public OperatorAdapter(Context context, List<Strategy.OperatorType> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Strategy.OperatorType getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Falls back to the parent's context when no context was given. The recycled view argument
        // is not used, so every call builds a fresh row.
        View view1 = LayoutInflater.from(context != null ? context : viewGroup.getContext()).inflate(R.layout.item_for_single_textview,null);
        TextView tv_name = view1.findViewById(R.id.tv_name);
        tv_name.setText(data.get(i).getName());
        return view1;
    }
}
