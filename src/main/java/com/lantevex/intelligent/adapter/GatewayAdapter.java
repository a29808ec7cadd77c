/*
 * Shows local Gateway entries by name and MAC in one of two styles chosen by the type given at
 * construction. With type "net" each row has a visible add button on a white background, and a tap
 * hands the row's position, view and gateway to the registered AddClickListener; any other type,
 * null included, uses white text on the title background with the button hidden. deleteItem
 * removes from the very list the caller passed in, then refreshes.
 */
package com.lantevex.intelligent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantevex.intelligent.R;
import com.lantevex.local.model.Gateway;

import java.util.List;

public class GatewayAdapter extends BaseAdapter {
    public static final String NET = "net";

    private List<Gateway> gateways;
    private LayoutInflater inflater;
    private Context mContext;
    private String type;

    public GatewayAdapter(Context mContext, List<Gateway> gateways) {
        this.inflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        this.gateways = gateways;
    }

    public GatewayAdapter(Context mContext, List<Gateway> gateways, String type) {
        this.inflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        this.gateways = gateways;
        this.type = type;
    }

    /**
     * position must lie within the list or List.remove throws IndexOutOfBoundsException;
     * notifyDataSetChanged then redraws the rows.
     */
    public void deleteItem(int position) {
        this.gateways.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return gateways.size();
    }

    @Override
    public Gateway getItem(int i) {
        return gateways.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.item_for_gateway_local, null);
            viewHolder = new ViewHolder();
            viewHolder.item = convertView.findViewById(R.id.tv_name);
            viewHolder.subItem = convertView.findViewById(R.id.tv_mac);
            viewHolder.tv_add = convertView.findViewById(R.id.tv_add);
            viewHolder.rl_item = convertView.findViewById(R.id.rl_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // NET.equals(type) rather than type.equals keeps a null type valid, selecting the default
        // style.
        if (NET.equals(type)) {
            viewHolder.tv_add.setVisibility(View.VISIBLE);
            viewHolder.item.setTextColor(mContext.getResources().getColor(R.color.text_66));
            viewHolder.subItem.setTextColor(mContext.getResources().getColor(R.color.text_66));
            viewHolder.rl_item.setBackgroundResource(R.color.white);
            // A fresh listener is attached on each bind so a recycled row reports its current
            // position i, not the one it was created for.
            viewHolder.tv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setAddClickListener must have been called before the first tap in this
                    // style, since the field is read only when the button is clicked.
                    addClickListener.setAddListerner(i,v, gateways.get(i));
                }
            });
        } else {
            // In this style taps are kept off by hiding the button; any listener set on an earlier
            // bind stays attached.
            viewHolder.tv_add.setVisibility(View.GONE);
            viewHolder.item.setTextColor(mContext.getResources().getColor(R.color.white));
            viewHolder.subItem.setTextColor(mContext.getResources().getColor(R.color.white));
            viewHolder.rl_item.setBackgroundResource(R.drawable.bg_title);
        }
        viewHolder.item.setText(gateways.get(i).getName());
        viewHolder.subItem.setText(gateways.get(i).getZigbeeMac());
        return convertView;
    }

    public void setAddClickListener(AddClickListener addClickListener) {
        this.addClickListener = addClickListener;
    }

    private AddClickListener addClickListener;

    public interface AddClickListener {

        void setAddListerner(int position, View view, Gateway gateway);
    }

    private class ViewHolder {
        TextView item;
        TextView subItem;
        TextView tv_add;
        RelativeLayout rl_item;
    }
}
