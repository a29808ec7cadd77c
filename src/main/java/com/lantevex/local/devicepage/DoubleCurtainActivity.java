/*
 * Deprecated page for a two-curtain device. It closes when no device extra is given, and titles
 * itself from the device name or, when that is null or empty, from the device type string. It
 * sends view clicks to onClick, where back defers to onBackPressed and More opens
 * DeviceInfoActivity.
 */
package com.lantevex.local.devicepage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lantevex.local.DeviceInfoActivity;
import com.lantevex.local.LocalBaseActivity;
import com.lantevex.local.R;
import com.lantevex.local.model.Device;

/**
 * 双路窗帘
 */
@Deprecated
public class DoubleCurtainActivity extends LocalBaseActivity implements View.OnClickListener {

    private Device devicesBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doublecurtain_local);
        initView();

    }

    /**
     * 初始化界面
     */
    private void initView() {
        // Without a device the page closes before any listener is set.
        devicesBean = (Device) getIntent().getSerializableExtra("device");
        if (devicesBean == null) {
            finish();
            return;
        }
        findViewById(R.id.iv_back).setOnClickListener(this);
        // TextUtils.isEmpty treats null and empty names alike, so either falls back to the type
        // resource.
        if (!TextUtils.isEmpty(devicesBean.getName())) {
            ((TextView) findViewById(R.id.tv_title)).setText(devicesBean.getName());
        } else {
            ((TextView) findViewById(R.id.tv_title)).setText(devicesBean.getDevTypeResId());
        }
        ((TextView) findViewById(R.id.tv_right)).setText(R.string.str_more);
        findViewById(R.id.tv_right).setOnClickListener(this);


        findViewById(R.id.rl_first_curtain_open).setOnClickListener(this);
        findViewById(R.id.rl_first_curtain_close).setOnClickListener(this);
        findViewById(R.id.rl_first_curtain_pause).setOnClickListener(this);

        findViewById(R.id.rl_second_curtain_open).setOnClickListener(this);
        findViewById(R.id.rl_second_curtain_pause).setOnClickListener(this);
        findViewById(R.id.rl_second_curtain_close).setOnClickListener(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_back) {
            onBackPressed();
        } else if (viewId == R.id.tv_right) {
            // Only the device is passed to the info page; no gateway goes with it.
            Bundle bundle = new Bundle();
            bundle.putSerializable("devicesBean", devicesBean);
            startMyActivity(DeviceInfoActivity.class, bundle);
        }
    }

}
