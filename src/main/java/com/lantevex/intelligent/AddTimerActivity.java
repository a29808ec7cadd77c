/*
 * Builds a timer condition for a smart-home strategy. The user picks an hour and minute on two
 * wheels and a repeat mode: once, every day, or chosen weekdays. On confirm these become an
 * act-time string whose hour is moved back eight hours. The wheels start at the current local time
 * and write straight into the hour and minute fields, which the act-time builders read. The repeat
 * mode is set by the bottom dialog, whose choices come back through onClick, or by a result with
 * request code 1000. In device mode the condition is wrapped in a new strategy and sent to the
 * presenter; otherwise it is returned to the caller as the "data" result.
 */
package com.lantevex.intelligent;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lantevex.intelligent.base.SzBaseActivity;
import com.lantevex.intelligent.contract.StrategyContract;
import com.lantevex.intelligent.presenter.AddStrategyPresenter;
import com.lantevex.local.adapter.WeekdayAdapter;
import com.lantevex.local.model.DeviceBean;
import com.lantevex.local.model.Strategy;
import com.lantevex.local.model.StrategyAction;
import com.lantevex.local.model.StrategyCondition;
import com.lantevex.local.view.BottomDialog;
import com.lantevex.local.view.PickerView;
import com.lantevex.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：添加定时
 */
public class AddTimerActivity extends SzBaseActivity implements View.OnClickListener, StrategyContract.AddStrategyView {

    private int hour;
    private int minute;
    private ListView lv_week_day;

    /**
     * Only "device" makes confirm build and send a whole strategy, and only then are deviceBean
     * and strategyAction read from the intent.
     */
    private String type; // device情景创建
    private DeviceBean deviceBean;
    private StrategyAction strategyAction;
    private WeekdayAdapter weekdayAdapter;
    private final int ONCE = 1;
    private final int EVERYDAY = 2;
    private final int CUSTOM = 3;
    /**
     * Only ever holds ONCE, EVERYDAY or CUSTOM. It starts at ONCE, so confirming without opening
     * the dialog makes a one-off timer.
     */
    private int repeatType = ONCE; // 重复方式
    private BottomDialog bottomDialog;
    private TextView tv_repeat_type;
    private AddStrategyPresenter addStrategyPresenster;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (addStrategyPresenster != null) {
            addStrategyPresenster.detachView();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addtimer);
        addStrategyPresenster = new AddStrategyPresenter(this);
        init();
    }

    private void init() {
        type = getIntent().getStringExtra("type");
        if ("device".equals(type)) {
            deviceBean = (DeviceBean) getIntent().getSerializableExtra("deviceBean");
            strategyAction = (StrategyAction) getIntent().getSerializableExtra
                    ("strategyAction");
        }

        RelativeLayout rl_select_repeat = (RelativeLayout) findViewById(R.id.rl_select_repeat);
        rl_select_repeat.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.str_time);
        findViewById(R.id.iv_back).setOnClickListener(this);

        findViewById(R.id.fl_right).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_right).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_right)).setText(R.string.str_sure);
        findViewById(R.id.tv_right).setOnClickListener(this);

        lv_week_day = (ListView) findViewById(R.id.lv_week_day);
        weekdayAdapter = new WeekdayAdapter(mContext);
        lv_week_day.setAdapter(weekdayAdapter);
        lv_week_day.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                weekdayAdapter.itemClicked(position);
            }
        });

        tv_repeat_type = (TextView) findViewById(R.id.tv_repeat_type);

        // 滚轮设置当前时间
        final long dateMillis = System.currentTimeMillis();
        // Fills hour and minute before the pickers are built, so the setSelected calls below start
        // both wheels at the current time.
        getCurrentTime(dateMillis);

        final PickerView hour_picker = (PickerView) findViewById(R.id.hour_picker);
        final PickerView minute_picker = (PickerView) findViewById(R.id.minute_picker);

        List<String> hourData = new ArrayList<>();
        // Labels are zero-padded ("00" to "23"), so each index equals its hour. setSelected(hour)
        // then picks the right row, and Integer.valueOf turns a chosen "07" back into 7.
        for (int i = 0; i < 24; i++) {
            if(i < 10){
                hourData.add("0"+i);
            }else {
                hourData.add(i + "");
            }
        }
        hour_picker.setData(hourData);
        hour_picker.setSelected(hour);
        hour_picker.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                hour = Integer.valueOf(text);
            }
        });

        List<String> minuteData = new ArrayList<>();
        // Same padding for minutes, "00" to "59", so index 5 is "05" and parses back to 5.
        for (int i = 0; i < 60; i++) {
            if(i < 10){
                minuteData.add("0"+i);
            }else {
                minuteData.add(i + "");
            }
        }
        minute_picker.setData(minuteData);
        minute_picker.setSelected(minute);
        minute_picker.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                minute = Integer.valueOf(text);
            }
        });

    }

    private void showRepeatDialog() {
        if (bottomDialog == null) {
            bottomDialog = new BottomDialog(mContext);
        }
        // Hands this activity to the dialog; the tv_once, tv_everyday and tv_custom cases in
        // onClick close it again.
        bottomDialog.setRepeatTimes(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_select_repeat: // 选择重复
                showRepeatDialog();
                break;
            case R.id.iv_back: // 返回
                finish();
                break;
            case R.id.tv_right: // 确定提交数据

                StrategyCondition condition = new StrategyCondition();
                condition.setCondType(Strategy.ConditionType.TIMER);

                String act_time = "";
                // repeatType is only ever set to the three constants, so one branch always
                // replaces the empty default.
                switch (repeatType) {
                    case ONCE: // 一次
                        act_time = getActTimeForOnce();
                        break;
                    case EVERYDAY: // 每天
                        act_time = getActTimeForEveryday();
                        break;
                    case CUSTOM: // 自定义
                        act_time = getActTimeForCustom();
                        break;
                }
                condition.setActTime(act_time);

                // Device mode wraps the condition in a new enabled (state 1) strategy, named after
                // the device plus the current time, and sends it with the device MAC. Success
                // shows a toast and closes the screen through addStrategySuccess.
                if ("device".equals(type)) {
                    Strategy strategy = new Strategy();
                    strategy.setState(1);
                    strategy.addAction(strategyAction);
                    strategy.addCondition(condition);
                    strategy.setName(deviceBean.getName() + DateUtils.millisToFormatString(System
                            .currentTimeMillis()));
                    addStrategyPresenster.addStrategy(null, strategy, deviceBean.getMac());
                } else {
                    // Otherwise the caller receives the condition under "data" and this screen
                    // closes at once.
                    setResult(RESULT_OK, new Intent().putExtra("data", condition));
                    finish();
                }
                break;
            case R.id.tv_once: // 一次
                // These three cases call dismissDialog and so rely on showRepeatDialog having
                // created bottomDialog. Only the custom mode shows the weekday list, since only it
                // reads the selections.
                bottomDialog.dismissDialog();
                repeatType = ONCE;
                tv_repeat_type.setText(R.string.str_once);
                lv_week_day.setVisibility(View.GONE);
                break;
            case R.id.tv_everyday: // 每天
                bottomDialog.dismissDialog();
                repeatType = EVERYDAY;
                tv_repeat_type.setText(R.string.str_everyday);
                lv_week_day.setVisibility(View.GONE);
                break;
            case R.id.tv_custom: // 自定义
                bottomDialog.dismissDialog();
                repeatType = CUSTOM;
                tv_repeat_type.setText(R.string.str_custom);
                lv_week_day.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * 获取当前时间小时 和分钟
     * @param date
     */
    private void getCurrentTime(long date) {
        Time t = new Time();
        // Setting from milliseconds gives hour and minute in the device's local zone.
        t.set(date);
        hour = t.hour;
        minute = t.minute;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /*******获取执行时间***********/

    // 一次
    private String getActTimeForOnce() {
        Time t = new Time();
        t.set(System.currentTimeMillis());// 取得系统时间

        int year = t.year;
        // Time.month counts from 0, so it is made 1-based here and turned back with month - 1
        // below.
        int month = t.month + 1;
        int monthDay = t.monthDay;

        // 设置的时间比系统时间小，为次日执行
        if (hour < t.hour || (hour == t.hour && minute < t.minute)) {
            monthDay = monthDay + 1;
        }

        // Format is year-month-day-hour-minute-0-#, unpadded, at local time (UTC+8) minus 8 hours:
        // normalize carries that shift (and a day past the month's end) into the date. For
        // example, 07:05 picked at 09:00 on day 10 of month 3 gives "Y-3-10-23-5-0-#".
        Time at = new Time();
        at.set(0, minute, hour - 8, monthDay, month - 1, year);
        at.normalize(false);
        // The raw minute can be used because the shift is whole hours and never changes it.
        return at.year + "-" + (at.month + 1) + "-" + at.monthDay + "-" + at.hour + "-" + minute + "-0-#";
    }

    // 获取时区差
    private int calculateHour() {
        // Moves the hour back by 8 (local UTC+8 to UTC), wrapping at 0: 14 gives 6, 3 gives 19,
        // 8 gives 0 and 0 gives 16.
        return (hour + 24 - 8) % 24;
    }

    // 小时跨到前一天时，星期也往前移一天（1 变 7）
    private int shiftWeekday(int day) {
        // Applies when calculateHour wrapped, i.e. hour below 8. (day + 5) % 7 + 1 steps back one
        // day, so 3 gives 2 and 1 gives 7. At hour 8 the shifted hour is 0 on the same day and
        // nothing moves.
        return hour < 8 ? (day + 5) % 7 + 1 : day;
    }

    // 每天
    private String getActTimeForEveryday() {
        // Date fields are "#" wildcards and all seven days are listed; 14:30 gives
        // "#-#-#-6-30-0-1,2,3,4,5,6,7".
        return "#-#-#-" + calculateHour() + "-" + minute + "-0-1,2,3,4,5,6,7";
    }

    // 自定义
    private String getActTimeForCustom() {
        // With no weekday ticked the timer falls back to a one-off run.
        if (weekdayAdapter.getSelections().size() <= 0) {
            return getActTimeForOnce();
        }

        // Same layout as the every-day string, with the chosen days at the end instead of all
        // seven.
        StringBuilder sb = new StringBuilder();
        sb.append("#-#-#-");
        sb.append(calculateHour());
        sb.append("-");
        sb.append(minute);
        sb.append("-0-");
        List<String> selections = weekdayAdapter.getSelections();
        // Labels map Monday to 1 through Sunday to 7, in selection order, moved back one day when
        // the hour wraps to the previous day. An unknown label still adds a comma.
        for (String str : selections) {
            if ("星期一".equals(str)) {
                sb.append(shiftWeekday(1));
            } else if ("星期二".equals(str)) {
                sb.append(shiftWeekday(2));
            } else if ("星期三".equals(str)) {
                sb.append(shiftWeekday(3));
            } else if ("星期四".equals(str)) {
                sb.append(shiftWeekday(4));
            } else if ("星期五".equals(str)) {
                sb.append(shiftWeekday(5));
            } else if ("星期六".equals(str)) {
                sb.append(shiftWeekday(6));
            } else if ("星期日".equals(str)) {
                sb.append(shiftWeekday(7));
            }
            sb.append(",");
        }

        // Drops the trailing comma. With 07:15 and Monday then Friday ticked, the hour becomes 23,
        // the days shift to 7 and 4, and the result is "#-#-#-23-15-0-7,4".
        return sb.substring(0, sb.length() - 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK != resultCode)
            return;

        // Request 1000 reports the mode as "custom", "everyday" or "once", with the same effects
        // as the dialog choices; any other value leaves the mode unchanged.
        if (1000 == requestCode) {
            String type = data.getStringExtra("type");
            if ("custom".equals(type)) { // 自定义
                this.repeatType = CUSTOM;
                tv_repeat_type.setText(R.string.str_custom);
                lv_week_day.setVisibility(View.VISIBLE);
            } else if ("everyday".equals(type)) { // 每天
                this.repeatType = EVERYDAY;
                tv_repeat_type.setText(R.string.str_everyday);
                lv_week_day.setVisibility(View.GONE);
            } else if ("once".equals(type)) { // 一次
                this.repeatType = ONCE;
                tv_repeat_type.setText(R.string.str_once);
                lv_week_day.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void addStrategySuccess() {
        showToast(R.string.str_send_success);
        finish();
    }

    @Override
    public void addStrategyFail(int code) {

    }
}
