/*
 * Shows a curtain motor page: initView reads the gateway and device extras, closes the page when
 * the device is missing, titles it with the device name or, if that is empty, its type resource,
 * and registers this activity as the click listener for the back icon, the "more" text and the
 * open, close and pause rows. onClick handles the back icon and the "more" text.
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
import com.lantevex.local.model.Gateway;

/**
 * Description:  智能窗帘电机页面
 */
@Deprecated
public class SingleCurtainActivity extends LocalBaseActivity implements View.OnClickListener {

    private Gateway gateway;
    private Device devicesBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_singlecurtain_local);
        initView();
    }

    private void initView() {
        gateway = (Gateway) getIntent().getSerializableExtra("gateway");
        devicesBean = (Device) getIntent().getSerializableExtra("device");
        if (devicesBean == null) {
            finish();
            return;
        }
        TextView tv_right = findViewById(R.id.tv_right);
        tv_right.setText(R.string.str_more);
        findViewById(R.id.tv_right).setOnClickListener(this);
        if (!TextUtils.isEmpty(devicesBean.getName())) {
            TextView tv_title = findViewById(R.id.tv_title);
            tv_title.setText(devicesBean.getName());
        } else {
            TextView tv_title = findViewById(R.id.tv_title);
            tv_title.setText(devicesBean.getDevTypeResId());
        }
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.rl_single_curtain_open).setOnClickListener(this);
        findViewById(R.id.rl_single_curtain_close).setOnClickListener(this);
        findViewById(R.id.rl_single_curtain_pause).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            // Goes through onBackPressed, the same path as the system back key.
            onBackPressed();
        } else if (id == R.id.tv_right) {
            Bundle bundle = new Bundle();
            // DeviceInfoActivity gets the device under the key "devicesBean"; the gateway is not
            // passed.
            bundle.putSerializable("devicesBean", devicesBean);
            startMyActivity(DeviceInfoActivity.class, bundle);
        }
    }
}
