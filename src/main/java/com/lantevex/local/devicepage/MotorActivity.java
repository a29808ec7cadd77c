/*
 * Controls a motor device: onCreate reads the device and gateway extras, titles the screen by
 * device type and binds unit 0 as a Motor. Open, pause and close taps then call up, stop and down
 * on it, and no state is read back from the device here.
 */
package com.lantevex.local.devicepage;

import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lantevex.local.DeviceInfoActivity;
import com.lantevex.local.LocalBaseActivity;
import com.lantevex.local.R;
import com.lantevex.local.model.Device;
import com.lantevex.local.model.Gateway;
import com.lantevex.local.model.Motor;
import com.lantevex.utils.view.MyTitleView;

/**
 * 电机
 */
public class MotorActivity extends LocalBaseActivity implements View.OnClickListener {

    private Gateway gateway;
    private Device devicesBean;
    private SeekBar seekbar;
    private TextView tv_left;
    /**
     * Unit 0 of the device, set in initView; every control tap goes through it.
     */
    private Motor motor;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_motor_local);
        initView();
    }

    private void initView() {
        gateway = (Gateway) getIntent().getSerializableExtra("gateway");
        devicesBean = (Device) getIntent().getSerializableExtra("device");
        // Without a device extra the screen closes before views are bound.
        if (devicesBean == null) {
            finish();
            return;
        }

        MyTitleView titleView = (MyTitleView) findViewById(R.id.titleView);
        titleView.setTite(devicesBean.getDevTypeResId());
        titleView.setBackListener(this);
        titleView.setRightTextView(R.string.str_more);
        titleView.setRightTextViewListener(this);

        // Unit 0 is cast without a check, so a device whose first unit is not a Motor throws here.
        motor = (Motor) devicesBean.getUnit(0);

        findViewById(R.id.rl_curtain_open).setOnClickListener(this);
        findViewById(R.id.rl_curtain_pause).setOnClickListener(this);
        findViewById(R.id.rl_curtain_close).setOnClickListener(this);

        seekbar = (SeekBar) findViewById(R.id.seekbar);
        tv_left = (TextView) findViewById(R.id.tv_left);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_back) {
            // The back arrow goes through onBackPressed rather than finish, so any override of it
            // applies.
            onBackPressed();

        } else if (i == R.id.tv_right) {
            // "More" opens the device info screen with the same gateway and device extras.
            Bundle bundle = new Bundle();
            bundle.putSerializable("gateway", gateway);
            bundle.putSerializable("device", devicesBean);
            startMyActivity(DeviceInfoActivity.class, bundle);

        } else if (i == R.id.rl_curtain_open) {    //上升
            // Each command is wrapped so that a failing call prints its stack trace and the screen
            // stays open.
            try {
                motor.up();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (i == R.id.rl_curtain_pause) {    //暂停
            try {
                motor.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (i == R.id.rl_curtain_close) {    //下降
            try {
                motor.down();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
