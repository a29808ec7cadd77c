/*
 * Shows one card of a five-card set, chosen by an int stored under the key position in the
 * arguments. onCreateView inflates the layout and finds the icon, title and container views, and
 * onViewCreated then shrinks the root and fills those views for that position.
 */
package com.lantevex.intelligent.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lantevex.intelligent.R;
import com.lantevex.intelligent.base.BaseFragment;

public class TmpFragment extends BaseFragment {
    private View view;
    /**
     * Read in onViewCreated. Values 0 to 4 each pick a card; any other value leaves the views as
     * the layout set them.
     */
    private int position;
    private LinearLayout ll_devices;
    private ImageView iv_logo;
    private TextView tv_name;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tmp, container, false);
        ll_devices = view.findViewById(R.id.ll_devices);
        iv_logo = view.findViewById(R.id.iv_logo);
        tv_name = view.findViewById(R.id.tv_name);

        return view;
    }

    @Override
    public void onViewCreated(View root,@Nullable Bundle savedInstanceState) {
        // Scales the whole card to 0.7 on both axes, so a root 200 px wide draws 140 px wide while
        // its layout size stays the same.
        root.setScaleY(0.7f);
        root.setScaleX(0.7f);
        // Needs arguments to be set, with the position stored under this key by whoever creates
        // the fragment; otherwise getArguments returns null here.
        position = getArguments().getInt("position");
        // Each branch sets the same four things: the icon, the title from string resources, white
        // title text, and a background drawable for the container.
        if (position==0){
            iv_logo.setImageResource(R.drawable.ic_device_sum);
            tv_name.setText(getString(R.string.str_total_devices));
            tv_name.setTextColor(getResources().getColor(R.color.white));
            ll_devices.setBackgroundResource(R.drawable.bg_for_city_sensor_selected);
        }else if (position==1){
            iv_logo.setImageResource(R.drawable.ic_online_statistics_selected);
            tv_name.setText(getString(R.string.str_online_statistics));
            tv_name.setTextColor(getResources().getColor(R.color.white));
            ll_devices.setBackgroundResource(R.drawable.bg_for_city_broadcast_selected);
        }else if (position==2){
            iv_logo.setImageResource(R.drawable.ic_device_state);
            tv_name.setText(getString(R.string.str_equipment_status));
            tv_name.setTextColor(getResources().getColor(R.color.white));
            ll_devices.setBackgroundResource(R.drawable.bg_for_city_wifi_selected);
        }else if (position==3){
            iv_logo.setImageResource(R.drawable.ic_energy_analysis);
            tv_name.setText(getString(R.string.str_energy_analysis));
            tv_name.setTextColor(getResources().getColor(R.color.white));
            ll_devices.setBackgroundResource(R.drawable.bg_for_city_led_selected);
        }else if (position==4){
            iv_logo.setImageResource(R.drawable.ic_alarm_analysis);
            tv_name.setText(getString(R.string.str_alarm_analysis));
            tv_name.setTextColor(getResources().getColor(R.color.white));
            ll_devices.setBackgroundResource(R.drawable.bg_for_city_charging_selected);
        }
    }

}
