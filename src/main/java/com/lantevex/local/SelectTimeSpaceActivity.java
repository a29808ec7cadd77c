/*
 * Lets the user pick a start and end time of day and a repeat mode: once, every day, Monday to
 * Friday, or chosen weekdays. It returns them as a time-span StrategyCondition. An optional
 * condition passed in the intent under "strategyCondition" pre-fills the screen: its two timelimit
 * halves are shown and re-encoded, and their suffix selects the repeat button. The fields hour,
 * mDelayMin and mDelaySec act as a shared scratch time: the radio listener, the row clicks and the
 * bottom dialog fill them, then a getActTimeFor* encoder turns them into startTime or endTime with
 * the hour shifted back 8 hours. Confirming joins the two strings with ":" and returns the new
 * condition under "data" with RESULT_OK.
 */
package com.lantevex.local;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lantevex.local.adapter.WeekdayAdapter;
import com.lantevex.local.model.Strategy;
import com.lantevex.local.model.StrategyCondition;
import com.lantevex.local.view.BottomDialog;
import com.lantevex.utils.DateUtils;
import com.lantevex.utils.LantevexLogger;
import com.lantevex.utils.view.MyTitleView;

public class SelectTimeSpaceActivity extends LocalBaseActivity implements View.OnClickListener {

    /**
     * Switching to custom mode resets this to 0, so any end time the picker compares against it
     * then passes the check.
     */
    private long startMills;
    /**
     * Tags passed to showBottomDialog to tell the start row from the end row; in the shown code
     * they are not used as activity request codes.
     */
    private final int REQUEST_CODE_FOR_START_TIME = 100;
    private final int REQUEST_CODE_FOR_END_TIME = 101;
    private TextView tv_start_time_value;
    private TextView tv_end_time_value;
    /**
     * Encoded halves of the result in the form year-month-day-hour-minute-second-weekdays, with
     * "#" for unused fields; confirming is refused while either is empty or null.
     */
    private String startTime, endTime;
    /**
     * Scratch time shared by the dialog and the encoders: hour holds a local hour when an encoder
     * starts, and calculateHour then overwrites it with the gateway hour, so it is set again
     * before each encoding.
     */
    private int hour = 0, mDelayMin = 0, mDelaySec = 0;

    private WeekdayAdapter weekdayAdapter;
    private StrategyCondition strategyCondition;
    private RadioGroup rg_repeat;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_time_space);
        initView();
    }

    private void initView() {
        // Null when the caller passes no existing condition; the null checks below then choose
        // between loading from it and reading the shown times.
        strategyCondition = (StrategyCondition) getIntent().getSerializableExtra("strategyCondition");
        MyTitleView titleView = (MyTitleView) findViewById(R.id.titleView);
        titleView.setBackListener(this);
        titleView.setTitleValue("生效时间段");
        titleView.setRightTextView(R.string.str_sure);
        titleView.setRightTextViewListener(this);

        tv_start_time_value = (TextView) findViewById(R.id.tv_start_time_value);
        tv_end_time_value = (TextView) findViewById(R.id.tv_end_time_value);

        ListView lv_week_day = (ListView) findViewById(R.id.lv_week_day);
        rg_repeat = (RadioGroup) findViewById(R.id.rg_repeat);

        weekdayAdapter = new WeekdayAdapter(mContext);
        lv_week_day.setAdapter(weekdayAdapter);
        lv_week_day.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selections made here are read by getActTimeForCustom and by the weekday
                // checks in onClick.
                weekdayAdapter.itemClicked(position);
            }
        });
        rg_repeat.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int i) {
                // With a loaded condition, each preset mode re-encodes both stored times with its
                // own repeat suffix; without one, it re-encodes whatever times are shown, so
                // changing mode keeps the chosen times.
                if (i == R.id.rb_once) {
                    // 一次
                    lv_week_day.setVisibility(View.GONE);
                    if (strategyCondition != null) {
                        String timeLimit = strategyCondition.getTimelimit();
                        tv_start_time_value.setText(DateUtils.getHMSByDate(timeLimit.split(":")[0]));
                        tv_end_time_value.setText(DateUtils.getHMSByDate(timeLimit.split(":")[1]));
                        // Adding 8 gives the local hour the encoder expects, because calculateHour
                        // subtracts 8 again; e.g. stored 2 becomes 10 and encodes back to 2,
                        // stored 20 becomes 4 and encodes back to 20.
                        hour = (Integer.parseInt(timeLimit.split(":")[0].split("-")[3]) + 8) % 24; // stored: the gateway hour
                        mDelayMin = Integer.parseInt(timeLimit.split(":")[0].split("-")[4]);
                        mDelaySec = Integer.parseInt(timeLimit.split(":")[0].split("-")[5]);
                        // getActTimeForOnce stamps today's date, not the stored date, so a loaded
                        // one-time span is moved to the current day.
                        startTime = getActTimeForOnce();
                        // The previous encoder call overwrote hour, so the end half is parsed
                        // afresh before the end time is encoded.
                        hour = (Integer.parseInt(timeLimit.split(":")[1].split("-")[3]) + 8) % 24; // stored: the gateway hour
                        mDelayMin = Integer.parseInt(timeLimit.split(":")[1].split("-")[4]);
                        mDelaySec = Integer.parseInt(timeLimit.split(":")[1].split("-")[5]);
                        endTime = getActTimeForOnce();
                    } else {
                        // loadShownTime returns false on empty text, leaving the string unchanged;
                        // when it returns true the fields hold the shown local time for the
                        // encoder.
                        if (loadShownTime(tv_start_time_value)) startTime = getActTimeForOnce();
                        if (loadShownTime(tv_end_time_value)) endTime = getActTimeForOnce();
                    }
                } else if (i == R.id.rb_every) {
                    // 每天
                    lv_week_day.setVisibility(View.GONE);
                    if (strategyCondition != null) {
                        String timeLimit = strategyCondition.getTimelimit();
                        tv_start_time_value.setText(DateUtils.getHMSByDate(timeLimit.split(":")[0]));
                        tv_end_time_value.setText(DateUtils.getHMSByDate(timeLimit.split(":")[1]));
                        hour = (Integer.parseInt(timeLimit.split(":")[0].split("-")[3]) + 8) % 24; // stored: the gateway hour
                        mDelayMin = Integer.parseInt(timeLimit.split(":")[0].split("-")[4]);
                        mDelaySec = Integer.parseInt(timeLimit.split(":")[0].split("-")[5]);
                        startTime = getActTimeForEveryday();
                        hour = (Integer.parseInt(timeLimit.split(":")[1].split("-")[3]) + 8) % 24; // stored: the gateway hour
                        mDelayMin = Integer.parseInt(timeLimit.split(":")[1].split("-")[4]);
                        mDelaySec = Integer.parseInt(timeLimit.split(":")[1].split("-")[5]);
                        endTime = getActTimeForEveryday();
                    } else {
                        if (loadShownTime(tv_start_time_value)) startTime = getActTimeForEveryday();
                        if (loadShownTime(tv_end_time_value)) endTime = getActTimeForEveryday();
                    }
                } else if (i == R.id.rb_weekday) {
                    // 周一到周五
                    lv_week_day.setVisibility(View.GONE);
                    if (strategyCondition != null) {
                        String timeLimit = strategyCondition.getTimelimit();
                        tv_start_time_value.setText(DateUtils.getHMSByDate(timeLimit.split(":")[0]));
                        tv_end_time_value.setText(DateUtils.getHMSByDate(timeLimit.split(":")[1]));
                        hour = (Integer.parseInt(timeLimit.split(":")[0].split("-")[3]) + 8) % 24; // stored: the gateway hour
                        mDelayMin = Integer.parseInt(timeLimit.split(":")[0].split("-")[4]);
                        mDelaySec = Integer.parseInt(timeLimit.split(":")[0].split("-")[5]);
                        startTime = getActTimeForWorkday();
                        hour = (Integer.parseInt(timeLimit.split(":")[1].split("-")[3]) + 8) % 24; // stored: the gateway hour
                        mDelayMin = Integer.parseInt(timeLimit.split(":")[1].split("-")[4]);
                        mDelaySec = Integer.parseInt(timeLimit.split(":")[1].split("-")[5]);
                        endTime = getActTimeForWorkday();
                    } else {
                        if (loadShownTime(tv_start_time_value)) startTime = getActTimeForWorkday();
                        if (loadShownTime(tv_end_time_value)) endTime = getActTimeForWorkday();
                    }
                } else if (i == R.id.rb_diy) {
                    // 自定义
                    lv_week_day.setVisibility(View.VISIBLE);
                    // Custom needs weekdays before any time, so the shown times, both strings and
                    // startMills are cleared; if nothing was loaded or picked yet, there is
                    // nothing to clear.
                    if (strategyCondition != null || !TextUtils.isEmpty(startTime) || !TextUtils.isEmpty(endTime)) {
                        tv_start_time_value.setText("");
                        tv_end_time_value.setText("");
                        startTime = "";
                        endTime = "";
                        startMills = 0;
                    }
                }
            }
        });
        // 默认选择 一次
        ((RadioButton) findViewById(R.id.rb_once)).setChecked(true);

        // 初始化界面
        if (strategyCondition != null) {
            // 根据当前时间段戳 设置界面
            String timeLimit = strategyCondition.getTimelimit(); // 格式：年-月-日-时-分-秒-星期:年-月-日-时-分-秒-星期
            LantevexLogger.d("timeLimit》》》》" + timeLimit);
            tv_start_time_value.setText(DateUtils.getHMSByDate(timeLimit.split(":")[0]));
            tv_end_time_value.setText(DateUtils.getHMSByDate(timeLimit.split(":")[1]));

            // The strings are taken straight from the stored halves through DateUtils; the
            // repeat-mode checks below may re-encode them through the listener.
            startTime = DateUtils.getTimeByDateToGateway(timeLimit.split(":")[0]);
            endTime = DateUtils.getTimeByDateToGateway(timeLimit.split(":")[1]);
            // Parses the shown start back into local hour, minute and second so startMills is in
            // the same form the end picker compares against.
            if (loadShownTime(tv_start_time_value)) {
                startMills = DateUtils.getTimeMills(hour, mDelayMin, mDelaySec);
            }

            // The end of timeLimit is the end half's weekday field: "-#" means one time, the two
            // day lists match getActTimeForEveryday and getActTimeForWorkday, and anything else is
            // treated as custom.
            if (timeLimit.endsWith("-#")) {
                // 一次
                ((RadioButton) findViewById(R.id.rb_once)).setChecked(true);
                rg_repeat.check(R.id.rb_once);
            } else if (timeLimit.endsWith("-1,2,3,4,5,6,7")) {
                //每天
                ((RadioButton) findViewById(R.id.rb_every)).setChecked(true);
                rg_repeat.check(R.id.rb_every);
            } else if (timeLimit.endsWith("-1,2,3,4,5")) {
                //周一到周五
                ((RadioButton) findViewById(R.id.rb_weekday)).setChecked(true);
                rg_repeat.check(R.id.rb_weekday);
            } else {
                ((RadioButton) findViewById(R.id.rb_diy)).setChecked(true);
                // Checking custom runs the listener, which clears the loaded times, so only the
                // weekdays are restored from the condition.
                rg_repeat.check(R.id.rb_diy);
                // 自定义
                String[] aStrArray = timeLimit.split(":")[0].split("-");
                for (String anAStrArray : aStrArray) {
                    LantevexLogger.d("aStrArray>>>>>>>>>>>>>>" + anAStrArray);
                }
                // Weekdays come from the start half's last field, e.g. "1,3,5"; each day number
                // minus one is the list position, so Monday is position 0.
                String week = aStrArray[aStrArray.length - 1];
                String[] welast = week.split(",");
                for (String str : welast) {
                    LantevexLogger.d(str + "");
                    weekdayAdapter.itemClicked(Integer.parseInt(str) - 1);
                }
            }
        }
        // 设置值
        findViewById(R.id.rl_start_time).setOnClickListener(this);
        findViewById(R.id.rl_end_time).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Handles the title's back and confirm views and both time rows, all of which register
        // this activity as their click listener.
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.rl_start_time) {
            // 开始时间
            if (rg_repeat.getCheckedRadioButtonId() == R.id.rb_diy) {
                // In custom mode weekdays must come first, because the encoder appends them and
                // switching into custom clears any times.
                if (weekdayAdapter.getSelections().size() <= 0) {
                    showToast("请选择星期");
                    return;
                }
            }
            // Seeds the picker with the time already shown, parsed as h:m:s; with no time shown,
            // the dialog opens on whatever the scratch fields last held.
            if (!TextUtils.isEmpty(tv_start_time_value.getText().toString().trim())) {
                String[] split = tv_start_time_value.getText().toString().trim().split(":");
                hour = Integer.parseInt(split[0]);
                mDelayMin = Integer.parseInt(split[1]);
                mDelaySec = Integer.parseInt(split[2]);
            }
            showBottomDialog(REQUEST_CODE_FOR_START_TIME);
        } else if (id == R.id.rl_end_time) {
            // 结束时间
            if (rg_repeat.getCheckedRadioButtonId() == R.id.rb_diy) {
                if (weekdayAdapter.getSelections().size() <= 0) {
                    showToast("请选择星期");
                    return;
                }
            }

            if (!TextUtils.isEmpty(tv_end_time_value.getText().toString().trim())) {
                String[] split = tv_end_time_value.getText().toString().trim().split(":");
                hour = Integer.parseInt(split[0]);
                mDelayMin = Integer.parseInt(split[1]);
                mDelaySec = Integer.parseInt(split[2]);
            }
            showBottomDialog(REQUEST_CODE_FOR_END_TIME);
        } else if (id == R.id.tv_right) {
            // Either string can be empty before any pick or after switching to custom, and a time
            // span needs both.
            if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
                showToast("开始时间或者结束时间不能为空");
                return;
            }
            if (rg_repeat.getCheckedRadioButtonId() == R.id.rb_diy) {
                if (weekdayAdapter.getSelections().size() <= 0) {
                    showToast("请先选择星期");
                    return;
                }
            }
            LantevexLogger.d(startTime + ":" + endTime);
            // A new condition is built rather than changing the one passed in; this local hides
            // the field of the same name.
            StrategyCondition strategyCondition = new StrategyCondition();
            strategyCondition.setCondType(Strategy.ConditionType.TIMESPACE);
            strategyCondition.setTimelimit(startTime + ":" + endTime);
            setResult(RESULT_OK, new Intent().putExtra("data", strategyCondition));
            finish();
        }
    }

    /**
     * Opens the time picker seeded with the scratch fields. Its confirm listener stores the picked
     * time, updates the matching row and encoded string for the current mode, and closes the
     * dialog unless an end time is rejected.
     */
    private void showBottomDialog(final int type) {
        final BottomDialog bottomDialog = new BottomDialog(mContext);
        bottomDialog.setBottomTimeSelectView(hour, mDelayMin, mDelaySec, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 保存当前值
                hour = bottomDialog.getHour();
                mDelayMin = bottomDialog.getMinute();
                mDelaySec = bottomDialog.getSecond();

                if (type == REQUEST_CODE_FOR_START_TIME) {
                    // Kept in the same form as the millisecond value the end branch compares
                    // against.
                    startMills = DateUtils.getTimeMills(bottomDialog.getHour(), bottomDialog.getMinute(), bottomDialog.getSecond());
                    tv_start_time_value.setText(DateUtils.getTime(bottomDialog.getHour(), bottomDialog.getMinute(), bottomDialog.getSecond()));
                    tv_start_time_value.setText(DateUtils.getTime(bottomDialog.getHour(), bottomDialog.getMinute(), bottomDialog.getSecond()));
                    if (rg_repeat.getCheckedRadioButtonId() == R.id.rb_once) {
                        // 一次
                        startTime = getActTimeForOnce();
                    } else if (rg_repeat.getCheckedRadioButtonId() == R.id.rb_every) {
                        // 每天
                        startTime = getActTimeForEveryday();
                    } else if (rg_repeat.getCheckedRadioButtonId() == R.id.rb_weekday) {
                        // 周一到周五
                        startTime = getActTimeForWorkday();
                    } else if (rg_repeat.getCheckedRadioButtonId() == R.id.rb_diy) {
                        // 自定义
                        startTime = getActTimeForCustom();
                    } else {
                        // Reached only when no repeat button is checked, i.e.
                        // getCheckedRadioButtonId returns -1, and then falls back to the one-time
                        // form.
                        startTime = getActTimeForOnce();
                    }
                } else if (type == REQUEST_CODE_FOR_END_TIME) {
                    // startMills holds the start time picked on this screen or loaded from the
                    // condition, and is 0 until then. Returning here leaves the dialog open so another time can be
                    // chosen.
                    if (DateUtils.getTimeMills(bottomDialog.getHour(), bottomDialog.getMinute(), bottomDialog.getSecond()) <= startMills) {
                        showToast("结束时间要在开始时间之后");
                        return;
                    }
                    tv_end_time_value.setText(DateUtils.getTime(bottomDialog.getHour(), bottomDialog.getMinute(), bottomDialog.getSecond()));

                    if (rg_repeat.getCheckedRadioButtonId() == R.id.rb_once) {
                        // 一次
                        endTime = getActTimeForOnce();
                    } else if (rg_repeat.getCheckedRadioButtonId() == R.id.rb_every) {
                        // 每天
                        endTime = getActTimeForEveryday();
                    } else if (rg_repeat.getCheckedRadioButtonId() == R.id.rb_weekday) {
                        // 周一到周五
                        endTime = getActTimeForWorkday();
                    } else if (rg_repeat.getCheckedRadioButtonId() == R.id.rb_diy) {
                        // 自定义
                        endTime = getActTimeForCustom();
                    } else {
                        endTime = getActTimeForOnce();
                    }
                }
                // Reached after any start pick and after an accepted end pick.
                bottomDialog.dismissDialog();
            }
        });
    }

    /**
     * Builds the one-time form using today's date from the device clock; Time.month is 0-based,
     * hence the +1. Fields are not zero-padded, e.g. local 09:05:00 gives
     * "<year>-<month>-<day>-1-5-0-#".
     */
    private String getActTimeForOnce() {
        Time time = new Time();
        time.set(System.currentTimeMillis());  // 用当前时间初始化Time
        int year = time.year;
        int month = time.month + 1;
        int day = time.monthDay;
        return year + "-" + month + "-" + day + "-" + calculateHour() + "-" + mDelayMin + "-" + mDelaySec + "-#";
    }

    /**
     * For example, local 20:30:15 encodes as "#-#-#-12-30-15-1,2,3,4,5,6,7"; initView matches this
     * exact suffix to restore every-day mode.
     */
    private String getActTimeForEveryday() {
        // 每天
        return "#-#-#-" + calculateHour() + "-" + mDelayMin + "-" + mDelaySec + "-1,2,3,4,5,6,7";
    }

    /**
     * Same as the every-day form but with days 1 to 5; e.g. local 06:00:00 wraps to hour 22 and
     * gives "#-#-#-22-0-0-1,2,3,4,5".
     */
    private String getActTimeForWorkday() {
        // 周一到周五  1 2 3 4 5
        return "#-#-#-" + calculateHour() + "-" + mDelayMin + "-" + mDelaySec + "-1,2,3,4,5";
    }

    /**
     * Maps each selected label from 星期一 to 星期日 to a day from 1 to 7, in the order getSelections
     * returns them, each followed by a comma, then drops the last character. With Monday and
     * Wednesday selected and local 10:00:00, the result is "#-#-#-2-0-0-1,3". If no label matched,
     * the dropped character would be the '-' before the days, but onClick keeps the dialog shut in
     * custom mode while nothing is selected.
     */
    private String getActTimeForCustom() {
        StringBuilder customStr = new StringBuilder();
        customStr.append("#-#-#-").append(calculateHour()).append("-").append(mDelayMin).append("-").append(mDelaySec).append("-");
        for (String week : weekdayAdapter.getSelections()) {
            if ("星期一".equals(week)) {
                customStr.append("1").append(",");
            } else if ("星期二".equals(week)) {
                customStr.append("2").append(",");
            } else if ("星期三".equals(week)) {
                customStr.append("3").append(",");
            } else if ("星期四".equals(week)) {
                customStr.append("4").append(",");
            } else if ("星期五".equals(week)) {
                customStr.append("5").append(",");
            } else if ("星期六".equals(week)) {
                customStr.append("6").append(",");
            } else if ("星期日".equals(week)) {
                customStr.append("7").append(",");
            }
        }
        LantevexLogger.d("自定义时间:" + customStr.substring(0, customStr.length() - 1));
        return customStr.substring(0, customStr.length() - 1);
    }

    /**
     * Reads a shown "h:m:s" time into the three scratch fields and returns true; empty text
     * returns false and leaves them untouched, while text without three integer parts makes
     * parseInt or the array index throw.
     */
    private boolean loadShownTime(TextView tv) {
        String shown = tv.getText().toString().trim();
        if (TextUtils.isEmpty(shown)) {
            return false;
        }
        String[] split = shown.split(":");
        hour = Integer.parseInt(split[0]);
        mDelayMin = Integer.parseInt(split[1]);
        mDelaySec = Integer.parseInt(split[2]);
        return true;
    }

    /**
     * Converts the local hour to the gateway hour 8 hours earlier, wrapping below 0: 3 becomes 19
     * and 10 becomes 2. The result is written back into hour, so a second call without resetting
     * hour would shift it again; this is why hour is set just before each encoder call.
     */
    private int calculateHour() {
        if (hour < 8) {
            hour = hour + 16;
        } else {
            hour = hour - 8;
        }
        return hour;
    }

}
