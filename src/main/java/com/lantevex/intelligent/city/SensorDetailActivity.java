/*
 * Shows the readings of one sensor, passed in the "device" extra, as a vertical stack of rows.
 * Each row is inflated from item_for_sensor_detail with a label, an icon and a value with its
 * unit. initView fills the refresh time and title, then picks which rows to add from the sensor
 * type code. setHumidityData adds humidity and temperature. setSixAndOne adds those plus air
 * pressure, precipitation, wind speed and wind direction. Type 28 appends further air readings. A
 * negative numeric reading leaves its row out.
 */
package com.lantevex.intelligent.city;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lantevex.intelligent.R;
import com.lantevex.intelligent.base.SzBaseActivity;
import com.lantevex.intelligent.bean.SensorBean;
import com.lantevex.utils.view.MyTitleView;

public class SensorDetailActivity extends SzBaseActivity {

    /**
     * Rows are added in call order, so the on-screen order follows the order of the checks below.
     */
    private LinearLayout ll_content;
    private SensorBean.RowsBean rowsBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sensor_detail_city);
        initView();
    }

    private void initView() {
        rowsBean=(SensorBean.RowsBean)getIntent().getSerializableExtra("device");
        // Without a sensor the screen closes before any view is touched.
        if(rowsBean==null){
            finish();
            return;
        }
        TextView tv_refresh_time=(TextView)findViewById(R.id.tv_refresh_time);
        tv_refresh_time.setText(rowsBean.getRefreshTime());

        MyTitleView titleView=(MyTitleView)findViewById(R.id.titleView);
        titleView.setTitleValue(rowsBean.getTypeName());
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ll_content=(LinearLayout)findViewById(R.id.ll_content);
        // 38: humidity/temperature sensor, 9: illumination sensor,
        // 21: weather sensor, 28: weather sensor with air quality values
        if(rowsBean.getType()==38){
            // Any type code not handled here adds no rows, and only the title and refresh time are
            // shown.
            setHumidityData();
        }else if(rowsBean.getType()==9){
            // A reading of 0 lux is still shown; only a negative one is skipped.
            if(rowsBean.getLux()>=0){
                View iv = LayoutInflater.from(mContext).inflate(R.layout.item_for_sensor_detail, null);
                TextView tv_value_type=(TextView)iv.findViewById(R.id.tv_value_type);
                tv_value_type.setText(R.string.illumination);
                ImageView type_icon=(ImageView)iv.findViewById(R.id.type_icon);
                type_icon.setImageResource(R.drawable.radiation);
                TextView tv_value=(TextView)iv.findViewById(R.id.tv_value);
                tv_value.setText(rowsBean.getLux()+"lux");
                ll_content.addView(iv);
            }
        }else if(rowsBean.getType()==21){
            // Type 21 gets only the shared set of weather rows.
            setSixAndOne();
        }else if(rowsBean.getType()==28){
            // Type 28 first gets the shared set, then PM2.5, PM10, noise, ultraviolet and luminous
            // radiation rows below it.
            setSixAndOne();
            if(rowsBean.getPm2_5()>=0){
                View iv = LayoutInflater.from(mContext).inflate(R.layout.item_for_sensor_detail, null);
                TextView tv_value_type=(TextView)iv.findViewById(R.id.tv_value_type);
                tv_value_type.setText("PM2.5");
                ImageView type_icon=(ImageView)iv.findViewById(R.id.type_icon);
                type_icon.setImageResource(R.drawable.pm25);
                TextView tv_value=(TextView)iv.findViewById(R.id.tv_value);
                tv_value.setText(rowsBean.getPm2_5()+"ug/m3");
                ll_content.addView(iv);
            }
            if(rowsBean.getPm10()>=0){
                View iv = LayoutInflater.from(mContext).inflate(R.layout.item_for_sensor_detail, null);
                TextView tv_value_type=(TextView)iv.findViewById(R.id.tv_value_type);
                tv_value_type.setText("PM10");
                ImageView type_icon=(ImageView)iv.findViewById(R.id.type_icon);
                type_icon.setImageResource(R.drawable.pm10);
                TextView tv_value=(TextView)iv.findViewById(R.id.tv_value);
                tv_value.setText(rowsBean.getPm10()+"ug/m3");
                ll_content.addView(iv);
            }
            if(rowsBean.getNoise()>=0.0){
                View iv = LayoutInflater.from(mContext).inflate(R.layout.item_for_sensor_detail, null);
                TextView tv_value_type=(TextView)iv.findViewById(R.id.tv_value_type);
                tv_value_type.setText(R.string.str_noise);
                ImageView type_icon=(ImageView)iv.findViewById(R.id.type_icon);
                type_icon.setImageResource(R.drawable.noise);
                TextView tv_value=(TextView)iv.findViewById(R.id.tv_value);
                tv_value.setText(rowsBean.getNoise()+"dB");
                ll_content.addView(iv);
            }
            if(rowsBean.getUltravioletintensity()>=0.0){
                View iv = LayoutInflater.from(mContext).inflate(R.layout.item_for_sensor_detail, null);
                TextView tv_value_type=(TextView)iv.findViewById(R.id.tv_value_type);
                tv_value_type.setText(R.string.str_ultraviolet);
                ImageView type_icon=(ImageView)iv.findViewById(R.id.type_icon);
                type_icon.setImageResource(R.drawable.ultraviolet);
                TextView tv_value=(TextView)iv.findViewById(R.id.tv_value);
                // The ultraviolet value is followed by the str_level text rather than a fixed
                // unit.
                tv_value.setText(rowsBean.getUltravioletintensity()+getString(R.string.str_level));
                ll_content.addView(iv);
            }
            if(rowsBean.getLuminousradiation()>=0.0){
                View iv = LayoutInflater.from(mContext).inflate(R.layout.item_for_sensor_detail, null);
                TextView tv_value_type=(TextView)iv.findViewById(R.id.tv_value_type);
                tv_value_type.setText(R.string.str_luminous);
                ImageView type_icon=(ImageView)iv.findViewById(R.id.type_icon);
                type_icon.setImageResource(R.drawable.radiation);
                TextView tv_value=(TextView)iv.findViewById(R.id.tv_value);
                tv_value.setText(rowsBean.getLuminousradiation()+"W/㎡");
                ll_content.addView(iv);
            }
        }
    }

    /**
     * Adds humidity and temperature rows. A humidity of 0 is still shown, a negative one is not.
     * The temperature is always shown, a reading below zero too.
     */
    private void setHumidityData() {
        if(rowsBean.getHumidity()>=0.0){
            View iv = LayoutInflater.from(mContext).inflate(R.layout.item_for_sensor_detail, null);
            TextView tv_value_type=(TextView)iv.findViewById(R.id.tv_value_type);
            tv_value_type.setText(R.string.humidity);
            ImageView type_icon=(ImageView)iv.findViewById(R.id.type_icon);
            type_icon.setImageResource(R.drawable.humidity);
            TextView tv_value=(TextView)iv.findViewById(R.id.tv_value);
            tv_value.setText(rowsBean.getHumidity()+"RH");
            ll_content.addView(iv);
        }
        View iv = LayoutInflater.from(mContext).inflate(R.layout.item_for_sensor_detail, null);
        TextView tv_value_type=(TextView)iv.findViewById(R.id.tv_value_type);
        tv_value_type.setText(R.string.temperature);
        ImageView type_icon=(ImageView)iv.findViewById(R.id.type_icon);
        type_icon.setImageResource(R.drawable.ultraviolet);
        TextView tv_value=(TextView)iv.findViewById(R.id.tv_value);
        tv_value.setText(rowsBean.getTemperature()+"℃");
        ll_content.addView(iv);
    }

    /**
     * Starts with the humidity and temperature rows, then adds pressure, precipitation, wind speed
     * and wind direction, each only when present.
     */
    private void setSixAndOne() {
        setHumidityData();
        if(rowsBean.getAirpressure()>=0.0){
            View iv = LayoutInflater.from(mContext).inflate(R.layout.item_for_sensor_detail, null);
            TextView tv_value_type=(TextView)iv.findViewById(R.id.tv_value_type);
            tv_value_type.setText(R.string.str_air_pressure);
            ImageView type_icon=(ImageView)iv.findViewById(R.id.type_icon);
            type_icon.setImageResource(R.drawable.pressure);
            TextView tv_value=(TextView)iv.findViewById(R.id.tv_value);
            // Divides by 100.0 before labelling the value kPa, so the fraction is kept: 10130
            // shows as 101.3kPa.
            tv_value.setText(rowsBean.getAirpressure()/100.0+"kPa");
            ll_content.addView(iv);
        }
        if(rowsBean.getPrecipitation()>=0.0){
            View iv = LayoutInflater.from(mContext).inflate(R.layout.item_for_sensor_detail, null);
            TextView tv_value_type=(TextView)iv.findViewById(R.id.tv_value_type);
            tv_value_type.setText(R.string.str_precipitation);
            ImageView type_icon=(ImageView)iv.findViewById(R.id.type_icon);
            type_icon.setImageResource(R.drawable.rainfall);
            TextView tv_value=(TextView)iv.findViewById(R.id.tv_value);
            tv_value.setText(rowsBean.getPrecipitation()+"mm");
            ll_content.addView(iv);
        }
        if(rowsBean.getWindspeed()>=0.0){
            View iv = LayoutInflater.from(mContext).inflate(R.layout.item_for_sensor_detail, null);
            TextView tv_value_type=(TextView)iv.findViewById(R.id.tv_value_type);
            tv_value_type.setText(R.string.str_windy_speed);
            ImageView type_icon=(ImageView)iv.findViewById(R.id.type_icon);
            type_icon.setImageResource(R.drawable.wind);
            TextView tv_value=(TextView)iv.findViewById(R.id.tv_value);
            tv_value.setText(rowsBean.getWindspeed()+"m/s");
            ll_content.addView(iv);
        }
        // Wind direction is text, so a null or empty value, not a negative number, leaves its row
        // out.
        if(!TextUtils.isEmpty(rowsBean.getWinddirection())){
            View iv = LayoutInflater.from(mContext).inflate(R.layout.item_for_sensor_detail, null);
            TextView tv_value_type=(TextView)iv.findViewById(R.id.tv_value_type);
            tv_value_type.setText(R.string.str_winddirection);
            ImageView type_icon=(ImageView)iv.findViewById(R.id.type_icon);
            type_icon.setImageResource(R.drawable.winddirection);
            TextView tv_value=(TextView)iv.findViewById(R.id.tv_value);
            tv_value.setText(rowsBean.getWinddirection());
            ll_content.addView(iv);
        }
    }
}
