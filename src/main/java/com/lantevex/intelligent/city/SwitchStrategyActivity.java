/*
 * Shows and sends three on/off switch settings for one lamp, which is passed in as "rowsBean": the
 * time rule, the GPS rule and the light rule. Each RadioGroup listener stores 0 or 1 in an int
 * field. Send passes those three fields with rowsBean to SetSwitchStrategyPresenterImpl and
 * finishes on success. Read asks ReadSwitchStrategyPresenterImpl to read the device, then
 * refetches the lamp through GetLamsPresenter and checks the radio buttons from the returned
 * rule_on, rule_gps_on and lux_on values.
 */
package com.lantevex.intelligent.city;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lantevex.intelligent.R;
import com.lantevex.intelligent.base.SzBaseActivity;
import com.lantevex.intelligent.bean.LampsBean;
import com.lantevex.intelligent.contract.SwitchStrategyContract;
import com.lantevex.intelligent.presenter.GetLamsPresenter;
import com.lantevex.intelligent.presenter.ReadSwitchStrategyPresenterImpl;
import com.lantevex.intelligent.presenter.SetSwitchStrategyPresenterImpl;

public class SwitchStrategyActivity extends SzBaseActivity implements View.OnClickListener, SwitchStrategyContract.SetSwitchStrategyView, GetLamsPresenter.GetLampsView, SwitchStrategyContract.ReadSwitchStrategyView {
    private RadioButton rb_time_off;
    private RadioButton rb_time_on;
    private RadioButton rb_longitude_off;
    private RadioButton rb_longitude_on;
    private RadioButton rb_light_off;
    private RadioButton rb_light_on;
    /**
     * 1 only when rb_time_on is checked, otherwise 0; it stays at its default 0 until the group
     * reports a change, whatever button the layout checks first.
     */
    private int timeValue;
    /**
     * Same 0/1 rule for rg_longitude, sent to the presenter as the GPS rule value.
     */
    private int longitudeValue;
    /**
     * Same 0/1 rule for rg_light.
     */
    private int lightValue;
    private SetSwitchStrategyPresenterImpl setSwitchStrategyPresenter;
    private GetLamsPresenter lamsPresenter;
    /**
     * Starts as the intent extra and is replaced by the first row returned by getLamps after a
     * read.
     */
    private LampsBean.RowsBean rowsBean;
    private ReadSwitchStrategyPresenterImpl readSwitchStrategyPresenter;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        setSwitchStrategyPresenter.detachView();
        lamsPresenter.detachView();
        readSwitchStrategyPresenter.detachView();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch_strategy_city);
        // All three presenters are built before initView, so they exist in onDestroy even when
        // initView finishes early.
        setSwitchStrategyPresenter = new SetSwitchStrategyPresenterImpl(this);
        lamsPresenter = new GetLamsPresenter(this);
        readSwitchStrategyPresenter = new ReadSwitchStrategyPresenterImpl(this);
        initView();

    }

    private void initView() {
        rowsBean = (LampsBean.RowsBean) getIntent().getSerializableExtra("rowsBean");
        // Without a lamp there is nothing to configure, so the screen closes before any view is
        // wired.
        if (rowsBean == null) {
            finish();
            return;
        }
        rb_time_off = (RadioButton) findViewById(R.id.rb_time_off);
        rb_time_on = (RadioButton) findViewById(R.id.rb_time_on);
        rb_longitude_off = (RadioButton) findViewById(R.id.rb_longitude_off);
        rb_longitude_on = (RadioButton) findViewById(R.id.rb_longitude_on);
        rb_light_off = (RadioButton) findViewById(R.id.rb_light_off);
        rb_light_on = (RadioButton) findViewById(R.id.rb_light_on);
        RadioGroup rg_time = (RadioGroup) findViewById(R.id.rg_time);
        rg_time.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the "on" button counts as 0.
                if (checkedId == R.id.rb_time_on) {
                    timeValue = 1;
                } else {
                    timeValue = 0;
                }
            }
        });
        RadioGroup rg_longitude = (RadioGroup) findViewById(R.id.rg_longitude);
        rg_longitude.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_longitude_on) {
                    longitudeValue = 1;
                } else {
                    longitudeValue = 0;
                }
            }
        });
        RadioGroup rg_light = (RadioGroup) findViewById(R.id.rg_light);
        rg_light.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_light_on) {
                    lightValue = 1;
                } else {
                    lightValue = 0;
                }
            }
        });

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.str_switch_strategy);

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_send).setOnClickListener(this);
        // The shared title bar shows a text button labelled "read" in its right slot, in place of
        // the icon.
        findViewById(R.id.fl_right).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_right).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_right)).setText(R.string.str_read);
        findViewById(R.id.tv_right).setOnClickListener(this);
    }

    private void setSwitchStrategy() {
        showLoading();
        // The argument order is time, light, longitude, which differs from the field order.
        setSwitchStrategyPresenter.setSwitchStrategy(rowsBean, timeValue, lightValue, longitudeValue);
    }

    private void getData() {
        // The lamp is queried by this lamp's address; the result arrives in getLampsSuccess.
        lamsPresenter.getLamps(0, rowsBean.getAddr());
    }
    private void readDate() {
        showLoading();
        readSwitchStrategyPresenter.readStrategy(rowsBean);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_send:
                setSwitchStrategy();
                break;
            case R.id.tv_right:
                readDate();
                break;
        }
    }


    @Override
    public void setSwitchStrategySuccess() {
        finish();
    }

    @Override
    public void getLampsSuccess(LampsBean bean) {
        // Only row 0 is used; for each rule, a value of 1 checks the "on" button and any other
        // value checks "off". A change of checked button fires the group listener, which updates
        // the matching int field.
        rowsBean = bean.getRows().get(0);
        if (rowsBean.getRule_on() == 1) {
            rb_time_on.setChecked(true);
        } else {
            rb_time_off.setChecked(true);
        }
        if (rowsBean.getRule_gps_on() == 1) {
            rb_longitude_on.setChecked(true);
        } else {
            rb_longitude_off.setChecked(true);
        }
        if (rowsBean.getLux_on() == 1) {
            rb_light_on.setChecked(true);
        } else {
            rb_light_off.setChecked(true);
        }
    }

    @Override
    public void readStrategySuccess() {
        // A successful read is followed by a fresh fetch, so the buttons show the device's current
        // settings.
        getData();
    }
}
