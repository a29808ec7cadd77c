/*
 * Shows one switch per ManDunDevice line, with a label built from the device's endpoint id. The
 * switch state follows isCircuitBreakerReclosingState, and a user toggle calls control on that
 * row's device with the new state. The data list and inflater come from MyBaseAdapter.
 */
package com.lantevex.local.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.lantevex.local.R;
import com.lantevex.local.model.ManDunDevice;
import com.lantevex.utils.base.MyBaseAdapter;

public class MandunLineAdapter extends MyBaseAdapter{

    public MandunLineAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder=null;
        // Casts the shared list entry, so any entry that is not a ManDunDevice throws
        // ClassCastException.
        final ManDunDevice device= (ManDunDevice) dataList.get(i);
        if(view==null){
            view=layoutInflater.inflate(R.layout.layout_for_kgmb,null);
            holder=new ViewHolder(view);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        // detach the old listener so setting the state does not send a control command
        holder.switch_kgmb.setOnCheckedChangeListener(null);

        // Both states are set explicitly, so a recycled switch never keeps the previous row's
        // state.
        if(device.isCircuitBreakerReclosingState()) holder.switch_kgmb.setChecked(true);
        else holder.switch_kgmb.setChecked(false);
        holder.tv_kaiguan.setText("回路:"+device.getEndpointId());

        // Attached only after setChecked, so binding the row does not fire it. Later changes to
        // the switch, whether by the user or by code, do.
        holder.switch_kgmb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked sends control(true), and unchecked sends control(false), to the device
                // captured for this row.
                if(isChecked){
                    device.control(true);
                }else {
                    device.control(false);
                }
            }
        });
        return view;
    }

    private class ViewHolder{
        SwitchCompat switch_kgmb;
        TextView tv_kaiguan;

        ViewHolder(View view){
            switch_kgmb=(SwitchCompat)view.findViewById(R.id.switch_kgmb);
            tv_kaiguan=(TextView)view.findViewById(R.id.tv_kaiguan);
        }
    }
}
