/*
 * Reads an interval typed by the user and returns it to the caller as a StrategyCondition of type
 * INTERVAL, under the "data" extra with RESULT_OK. Empty input shows a hint instead of returning.
 */
package com.lantevex.intelligent;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.lantevex.intelligent.base.SzBaseActivity;
import com.lantevex.local.model.Strategy;
import com.lantevex.local.model.StrategyCondition;
import com.lantevex.utils.view.MyTitleView;

/**
 * Desc  间隔触发
 */

public class IntervalConfigActivity extends SzBaseActivity implements View.OnClickListener{

    private EditText et_input;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interval_config);
        initView();
    }

    private void initView(){
        MyTitleView titleView = (MyTitleView) findViewById(R.id.titleView);
        titleView.setBackListener(this);
        titleView.setTite(R.string.str_interval_trigger);
        findViewById(R.id.tv_sure).setOnClickListener(this);
        et_input = (EditText) findViewById(R.id.et_input);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_sure:
                // The input is trimmed, so text made only of spaces counts as empty and shows the
                // hint. For example, " 30 " is read as "30".
                String interval = et_input.getText().toString().trim();
                if (!TextUtils.isEmpty(interval)){
                    StrategyCondition condition = new StrategyCondition();
                    condition.setCondType(Strategy.ConditionType.INTERVAL);
                    // The interval is parsed as a decimal int, so "30" is stored as 30.
                    condition.setInterval(Integer.parseInt(interval));
                    setResult(RESULT_OK,new Intent().putExtra("data",condition));
                    finish();
                }else {
                    showToast(R.string.str_interval_trigger_hint);
                }
                break;
        }
    }
}
