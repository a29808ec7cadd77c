/*
 * Lists gateways with a checkbox each and tracks which rows the user has ticked. itemClicked flips
 * the flag for a position and redraws, getView reads the same flags to set each checkbox, and
 * getSelections maps the flags back to the RowsBean items at those positions in the current
 * dataList. The selection state lives only in this adapter, keyed by row position.
 */
package com.lantevex.intelligent.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantevex.intelligent.R;
import com.lantevex.intelligent.bean.GatewayBean;
import com.lantevex.utils.base.MyBaseAdapter;

import java.util.LinkedList;
import java.util.List;

public class FourGatewayAdapter  extends MyBaseAdapter {

    /**
     * Maps row position to its checked flag; a position never toggled reads as false.
     */
    private SparseBooleanArray selection;
    /**
     * One list reused across calls: each getSelections call clears and refills it, so a caller
     * holding an earlier result sees its contents replaced.
     */
    private LinkedList<GatewayBean.RowsBean> selectedDevs;
    public FourGatewayAdapter(Context context) {
        super(context);
        selection = new SparseBooleanArray();
    }

    public List<GatewayBean.RowsBean> getSelections() {
        if(selectedDevs==null){
            selectedDevs = new LinkedList<>();
        }
        selectedDevs.clear();
        // Positions are walked in order, so items come back in list order; ticks at 0 and 2 of
        // three rows return items 0 and 2.
        for(int i=0;i<dataList.size();i++){
            if(selection.get(i,false)) {
                selectedDevs.add((GatewayBean.RowsBean) dataList.get(i));
            }
        }
        return selectedDevs;
    }

    public void itemClicked(int i){
        boolean isSelect = selection.get(i,false);
        // Toggling twice stores false instead of removing the key, which reads the same as never
        // ticked.
        selection.put(i,!isSelect);
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_for_four_gateway, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final GatewayBean.RowsBean rowsBean = (GatewayBean.RowsBean) dataList.get(i);

        if (rowsBean != null) {
            viewHolder.tv_section_number.setText(rowsBean.getSection_count() + "");
            viewHolder.iv_gateway_logo.setImageResource(R.drawable.ic_sidai);
            viewHolder.tv_gateway_name.setText(rowsBean.getName());
            if(rowsBean.getOnline()==0) {
                viewHolder.tv_gateway_state.setText(R.string.str_offline);
            }else {
                viewHolder.tv_gateway_state.setText(R.string.str_online);
            }
            // The checkbox is rebound on every call because a recycled row still shows the tick of
            // the position it last held.
            viewHolder.checkBox.setChecked(selection.get(i, false));
        }
        return convertView;
    }


    private class ViewHolder {
        ImageView iv_gateway_logo;
        TextView tv_gateway_name;
        TextView tv_gateway_state;
        TextView tv_section_number;
        CheckBox checkBox;

        public ViewHolder(View view) {
            iv_gateway_logo = view.findViewById(R.id.iv_gateway_logo);
            tv_gateway_name = view.findViewById(R.id.tv_gateway_name);
            tv_gateway_state = view.findViewById(R.id.tv_gateway_state);
            tv_section_number = view.findViewById(R.id.tv_section_number);
            checkBox = view.findViewById(R.id.checkbox);
        }
    }

}
