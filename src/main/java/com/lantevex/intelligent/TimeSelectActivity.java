/*
 * Lets the user pick an hour, minute and second on three PickerViews and returns a timer
 * StrategyCondition to the caller. Picker callbacks store the chosen values in fields. The confirm
 * button shifts the hour from UTC+8 to UTC, packs it with the minute into the condition's actTime
 * string, and finishes with RESULT_OK.
 */
package com.lantevex.intelligent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.lantevex.intelligent.base.SzBaseActivity;
import com.lantevex.local.model.Strategy;
import com.lantevex.local.model.StrategyCondition;
import com.lantevex.local.view.PickerView;
import com.lantevex.utils.view.MyTitleView;

import java.util.ArrayList;
import java.util.List;

public class TimeSelectActivity extends SzBaseActivity implements View.OnClickListener {

    /**
     * These fields stay 0 until the matching picker reports a selection.
     */
    private int hour = 0;
    private int mDelayMin = 0;
    private int mDelaySec = 0;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_select);
        initView();
    }

    private void initView() {
        MyTitleView titleView = findViewById(R.id.titleView);
        titleView.setTite(R.string.str_time_space);
        titleView.setBackListener(this);
        PickerView hour_picker = (PickerView) findViewById(R.id.hour_picker);//小时选择器
        List<String> hourPickerList = new ArrayList<>();
        // Values are zero-padded to two digits for display, so 7 becomes 07; parseInt later turns
        // 07 back into 7.
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                hourPickerList.add("0" + i);
            } else {
                hourPickerList.add("" + i);
            }
        }
        hour_picker.setData(hourPickerList);
        hour_picker.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                hour = Integer.parseInt(text);
            }
        });
        findViewById(R.id.tv_sure).setOnClickListener(this);

        PickerView minute_picker = (PickerView) findViewById(R.id.minute_picker);//分钟选择器
        PickerView second_picker = (PickerView) findViewById(R.id.second_picker);//秒选择器
        // One list of 00 to 59 serves both the minute and the second picker.
        List<String> minuteSecondPickerList = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                minuteSecondPickerList.add("0" + i);
            } else {
                minuteSecondPickerList.add("" + i);
            }
        }
        minute_picker.setData(minuteSecondPickerList);
        second_picker.setData(minuteSecondPickerList);
        minute_picker.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                mDelayMin = Integer.valueOf(text);
                if (mDelayMin > 0 || mDelaySec > 0) {

                } else {

                }
            }
        });
        second_picker.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                mDelaySec = Integer.valueOf(text);
                if (mDelayMin > 0 || mDelaySec > 0) {

                } else {

                }
            }
        });


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_sure:
                // 本地时间(UTC+8)换算为UTC小时
                if(hour < 8){
                    hour = hour + 16;
                }else {
                    hour = hour - 8;
                }
                // actTime has three # fields before the hour and minute, then a 0 field and a
                // final #. The numbers are not padded; for example, local 15:05 gives
                // #-#-#-7-5-0-#.
                String actTime = "#-#-#-" + hour + "-" + mDelayMin + "-0-#";
                StrategyCondition condition = new StrategyCondition();
                condition.setCondType(Strategy.ConditionType.TIMER);
                condition.setActTime(actTime);
                // The caller receives the condition under the data extra.
                setResult(RESULT_OK, new Intent().putExtra("data", condition));
                finish();
                break;
        }
    }
}
