/*
 * Renders a list of loop sections, each row showing a formatted loop name, an on/off switch
 * reflecting status 1 and a check-info label that is shown or hidden. Row data comes from the
 * inherited dataList cast to GatewayBean.RowsBean.SectionsBean. User actions go to the
 * OnItemClickListener given through setOnItemClickListener: tapping check-info reports the row
 * position, and toggling the switch requests controlGroup with status 1 or 0. The check-info
 * handler calls the listener directly, so it must be set before any row is tapped.
 */
package com.lantevex.intelligent.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.lantevex.intelligent.R;
import com.lantevex.intelligent.bean.GatewayBean;
import com.lantevex.utils.base.MyBaseAdapter;

public class LoopsAdapter extends MyBaseAdapter {
    /**
     * Set only by the two-argument constructor; the one-argument constructor leaves it false, so
     * every row hides the check-info label.
     */
    private boolean isShowCheckInfo;

    public LoopsAdapter(Context context) {
        super(context);
    }
    public LoopsAdapter(Context context,boolean isShowCheckInfo) {
        super(context);
        this.isShowCheckInfo = isShowCheckInfo;
    }
    @Override
    public View getView(final int pos, View view, ViewGroup group) {
        ViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = layoutInflater.inflate(R.layout.item_for_loops_city, null);
            viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_loop_name);
            viewHolder.tv_checkinfo = (TextView) view.findViewById(R.id.tv_checkinfo);
            viewHolder.switchCompat = (SwitchCompat) view.findViewById(R.id.switchCompat);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        if (isShowCheckInfo){
            viewHolder.tv_checkinfo.setVisibility(View.VISIBLE);
        }else {
            viewHolder.tv_checkinfo.setVisibility(View.GONE);
        }
        final GatewayBean.RowsBean.SectionsBean sectionsBean = (GatewayBean.RowsBean.SectionsBean) dataList.get(pos);
        if (sectionsBean != null) {
           // The section id is turned into a string and inserted into the str_loop_format
           // resource; for example, id 3 is formatted as "3".
           String loopname = String.format(mContext.getResources().getString(R.string.str_loop_format),""+sectionsBean.getId());
            viewHolder.tv_name.setText(loopname);
            // Detach the listener so restoring the state does not trigger a control command
            viewHolder.switchCompat.setOnCheckedChangeListener(null);
            // Only status 1 counts as on; any other value shows the switch off.
            if (sectionsBean.getStatus() == 1){
                viewHolder.switchCompat.setChecked(true);
            }else {
                viewHolder.switchCompat.setChecked(false);
            }
            viewHolder.tv_checkinfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   onItemClickListener.onitemClick(pos);
                }
            });
            // Attached only after setChecked above, so it fires on user toggles alone, mapping
            // checked to status 1 and unchecked to 0.
            viewHolder.switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    try {
                        if (b){
                            onItemClickListener.controlGroup(sectionsBean,1);
                        }else {
                            onItemClickListener.controlGroup(sectionsBean,0);
                        }
                    }catch (Exception e){
                        // If the control call throws, the switch is flipped back with this same
                        // listener detached during the flip, so the revert does not send the
                        // opposite command.
                        Log.e("LoopsAdapter", "controlGroup failed", e);
                        compoundButton.setOnCheckedChangeListener(null);
                        compoundButton.setChecked(!b);
                        compoundButton.setOnCheckedChangeListener(this);
                    }

                }
            });
        }
        return view;
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onitemClick(int pos);
        void controlGroup(GatewayBean.RowsBean.SectionsBean sectionsBean,int status);
    }

    private class ViewHolder {
        TextView tv_name;
        TextView tv_checkinfo;
        SwitchCompat switchCompat;
    }
}
