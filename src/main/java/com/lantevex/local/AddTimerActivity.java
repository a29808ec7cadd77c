/*
 * Lets the user pick a time of day and a repeat mode, then returns them as a timer
 * StrategyCondition. The condition's act time is a dash-separated string read as year, month, day,
 * hour, minute, second and weekdays, with '#' for an unset field. The hour and minute fields start
 * at the current local time, are changed by the two pickers, and are read when the confirm button
 * is pressed. repeatType is set either by taps on the repeat dialog's options or by a result for
 * request 1000. The confirm handler picks one of three encoders by repeatType, and each of them
 * moves the hour back by 8 before writing it.
 */
package com.lantevex.local;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lantevex.local.adapter.WeekdayAdapter;
import com.lantevex.local.model.DeviceBean;
import com.lantevex.local.model.Strategy;
import com.lantevex.local.model.StrategyAction;
import com.lantevex.local.model.StrategyCondition;
import com.lantevex.local.view.BottomDialog;
import com.lantevex.local.view.PickerView;

import java.util.ArrayList;
import java.util.List;

public class AddTimerActivity extends LocalBaseActivity implements View.OnClickListener{

    /**
     * 仅执行一次
     */
    private final int ONCE = 1;
    /**
     * 每天都执行
     */
    private final int EVERYDAY = 2;
    /**
     * 自定义重复次数
     */
    private final int CUSTOM = 3;

    /**
     * Starts as ONCE, so confirming without opening the repeat dialog produces a one-time timer.
     */
    private int repeatType = ONCE;

    private TextView tv_repeat_type;

    private BottomDialog bottomDialog;

    /**
     * Picked hour 0–23 in local time; calculateHour can replace it with the shifted value.
     */
    private int hour;

    private int minute;

    private ListView lv_week_day;

    private WeekdayAdapter weekdayAdapter;

    private String type;

    private DeviceBean deviceBean;

    private StrategyAction strategyAction;
    
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addtimer);
        init();
    }

    private void init(){
        // deviceBean and strategyAction are read from the intent only when the caller passes type
        // "device"; otherwise they stay null.
        type = getIntent().getStringExtra("type");
        if("device".equals(type)){
            deviceBean = (DeviceBean) getIntent().getSerializableExtra("deviceBean");
            strategyAction = (StrategyAction) getIntent().getSerializableExtra("strategyAction");
        }

        ((RelativeLayout)findViewById(R.id.rl_select_repeat)).setOnClickListener(this);

        ((TextView)findViewById(R.id.tv_title)).setText(R.string.str_time);

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.fl_right).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_right).setVisibility(View.GONE);
        ((TextView)findViewById(R.id.tv_right)).setText(R.string.str_sure);
        findViewById(R.id.tv_right).setOnClickListener(this);

        lv_week_day = (ListView) findViewById(R.id.lv_week_day);
        weekdayAdapter = new WeekdayAdapter(mContext);
        lv_week_day.setAdapter(weekdayAdapter);
        // Row taps are handed to the adapter, whose getSelections() later supplies the chosen
        // weekday names for the CUSTOM encoding.
        lv_week_day.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                weekdayAdapter.itemClicked(position);
            }
        });

        tv_repeat_type = (TextView) findViewById(R.id.tv_repeat_type);

        /*设置时间行为*/
        long currentTimeMillis = System.currentTimeMillis();
        // Seeds hour and minute with the current local time so both pickers open on now.
        getCurrentTime(currentTimeMillis);

        final PickerView hourPicker = (PickerView) findViewById(R.id.hour_picker);
        final PickerView minutePicker = (PickerView) findViewById(R.id.minute_picker);
        List<String> hours = new ArrayList<>();
        // Labels are zero-padded ("07") and position i holds hour i, so setSelected(hour) below
        // picks the matching row, and Integer.valueOf in the listener turns "07" back into 7.
        for(int i=0; i<24; i++){
            if(i < 10){
                hours.add("0" + i);
            }else{
                hours.add(String.valueOf(i));
            }
        }
        hourPicker.setData(hours);
        hourPicker.setSelected(hour);
        hourPicker.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                hour = Integer.valueOf(text);
            }
        });

        // Same layout as the hours: position i holds minute i, padded to two digits.
        List<String> minutes = new ArrayList<>();
        for(int i=0; i<60; i++){
            if(i < 10){
                minutes.add("0" + i);
            }else{
                minutes.add(String.valueOf(i));
            }
        }
        minutePicker.setData(minutes);
        minutePicker.setSelected(minute);
        minutePicker.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                minute = Integer.valueOf(text);
            }
        });

    }

    /**
     * Creates the BottomDialog once and reuses it on later taps. The tv_once, tv_everyday and
     * tv_custom branches of onClick call dismissDialog on this field, so they rely on it having
     * been created here.
     */
    private void showRepeatDialog(){
    	if(bottomDialog == null){
    		bottomDialog = new BottomDialog(mContext);
    	}
        bottomDialog.setRepeatTimes(AddTimerActivity.this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_right) {
            // Builds the result from the current repeatType, hour and minute and hands it back to
            // the caller under the "data" extra before closing.
            StrategyCondition sc = new StrategyCondition();
            sc.setCondType(Strategy.ConditionType.TIMER);
            String actTime = "";

            switch (repeatType) {
                case ONCE:
                    actTime = getActTimeForOnce();
                    break;
                case EVERYDAY:
                    actTime = getActTimeForEveryday();
                    break;
                case CUSTOM:
                    actTime = getActTimeForCustom();
                default:
                    break;
            }

            sc.setActTime(actTime);
            setResult(RESULT_OK, new Intent().putExtra("data", sc));
            finish();
        } else if (id == R.id.rl_select_repeat) {
            showRepeatDialog();
        } else if (id == R.id.tv_once) {
            bottomDialog.dismissDialog();
            repeatType = ONCE;
            tv_repeat_type.setText(R.string.str_once);
            lv_week_day.setVisibility(View.GONE);
        } else if (id == R.id.tv_everyday) {
            bottomDialog.dismissDialog();
            repeatType = EVERYDAY;
            tv_repeat_type.setText(R.string.str_everyday);
            lv_week_day.setVisibility(View.GONE);
        } else if (id == R.id.tv_custom) {
            bottomDialog.dismissDialog();
            repeatType = CUSTOM;
            tv_repeat_type.setText(R.string.str_custom);
            lv_week_day.setVisibility(View.VISIBLE);
        }
    }

    private void getCurrentTime(long currentTimeMillis){
        /*获取本地当前时间*/
        Time time = new Time();
        time.set(currentTimeMillis);//获取当前时间
        hour = time.hour;
        minute = time.minute;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Builds a one-shot date and time from today's date and the picked time.
     */
    private String getActTimeForOnce(){
        Time time = new Time();
        time.set(System.currentTimeMillis());
        String actTime;
        int year = time.year;
        // Time.month is zero-based, so one is added here and removed again when the date is
        // rebuilt below.
        int month = time.month + 1;
        int day = time.monthDay;

        // A time earlier than now today is scheduled for tomorrow
        if(hour < time.hour || (hour == time.hour && minute < time.minute)){
            day = day + 1;
        }
        // For 2024-3-5 at 10:30 this gives "2024-3-5-2-30-0-#": the gateway takes local time
        // minus 8 hours, and normalize carries that shift (and a day past the month's end) into
        // the date; '#' leaves the weekday open.
        Time at = new Time();
        // hour - 8 can go negative: picking 03:15 at 02:00 on the 5th keeps day 5, and the hour of
        // -5 normalizes to 19 on the 4th.
        at.set(0, minute, hour - 8, day, month - 1, year);
        at.normalize(false);
        // The minute is written without padding, so 09:05 puts 5 in the minute field.
        actTime = at.year + "-" + (at.month + 1) + "-" + at.monthDay + "-" + at.hour + "-" + minute + "-0-#";

        return actTime;
    }

    // Shifts the selected local hour (UTC+8) back by 8 hours
    private int calculateHour(){
        // Hours 0–8 wrap into the previous day, with 8 - hour selecting the branch: hour 3 gives 8
        // - 3 = 5 and maps to 19, and hour 0 maps to 16. This branch also stores the result in the
        // hour field, so any later read of hour sees the shifted value.
        if(hour <= 8){
            if(8 - hour == 0){
                hour = 0;
            }else if(8 - hour == 8){
                hour = 16;
            }else if(8 - hour == 1){
                hour = 23;
            }else if(8 - hour == 2){
                hour = 22;
            }else if(8 - hour == 3){
                hour = 21;
            }else if(8 - hour == 4){
                hour = 20;
            }else if(8 - hour == 5){
                hour = 19;
            }else if(8 - hour == 6){
                hour = 18;
            }else if(8 - hour == 7){
                hour = 17;
            }
            return hour;
        }else{
            // Hours 9–23 only need subtracting, e.g. 20 gives 12.
            return hour - 8;
        }
    }
    private String getActTimeForEveryday(){
        String actTime;
        // Covers every day of the week, e.g. 21:05 becomes "#-#-#-13-5-0-1,2,3,4,5,6,7".
        actTime = "#-#-#-" + calculateHour() + "-" + minute + "-0-1,2,3,4,5,6,7";

        return actTime;
    }

    private String getActTimeForCustom(){
        String actTime;
        // Depends on how many days are selected. An empty selection falls back to a one-time timer.
        if(weekdayAdapter.getSelections().size() <= 0){
            return getActTimeForOnce();
        }else{
            StringBuilder stringBuilder = new StringBuilder();
            // A time before 08:00 falls on the previous day after the shift, so the days move back too
            String days = hour < 8 ? "7123456" : "1234567";
            // days must be chosen before this call, because calculateHour can overwrite hour for
            // values up to 8. With 06:15 and getSelections returning Monday then Wednesday, the
            // result is "#-#-#-22-15-0-7,2".
            stringBuilder.append("#-#-#-").append(calculateHour()).append("-").append(minute).append("-0-");

            List<String> strings = weekdayAdapter.getSelections();
            // Selections are matched by their Chinese weekday names, with Monday to Sunday mapped
            // to positions 0–6 of days; the codes keep the order getSelections returns.
            for(String s : strings){
                if("星期一".equals(s)){
                    stringBuilder.append(days.charAt(0));
                }else if("星期二".equals(s)){
                    stringBuilder.append(days.charAt(1));
                }else if("星期三".equals(s)){
                    stringBuilder.append(days.charAt(2));
                }else if("星期四".equals(s)){
                    stringBuilder.append(days.charAt(3));
                }else if("星期五".equals(s)){
                    stringBuilder.append(days.charAt(4));
                }else if("星期六".equals(s)){
                    stringBuilder.append(days.charAt(5));
                }else if("星期日".equals(s)){
                    stringBuilder.append(days.charAt(6));
                }

                // A comma follows every entry, and the substring below cuts off the last one.
                stringBuilder.append(",");
            }
            actTime = stringBuilder.substring(0, stringBuilder.length() - 1);
        }

        return actTime;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode != RESULT_OK){
            return;
        }
        // Request 1000 returns the chosen repeat mode as a "type" extra of "custom", "everyday" or
        // "once". It updates the same state as the dialog branches of onClick, and any other value
        // leaves that state unchanged.
        if(1000 == requestCode){
            String type = data.getStringExtra("type");
            if("custom".equals(type)) {
                //自定义
                repeatType = CUSTOM;
                tv_repeat_type.setText(R.string.str_custom);
                lv_week_day.setVisibility(View.VISIBLE);
            }else if("everyday".equals(type)){
                //每天
                repeatType = EVERYDAY;
                tv_repeat_type.setText(R.string.str_everyday);
                lv_week_day.setVisibility(View.GONE);
            }else if("once".equals(type)){
                //仅一次
                repeatType = ONCE;
                tv_repeat_type.setText(R.string.str_once);
                lv_week_day.setVisibility(View.GONE);
            }
        }
    }
}
