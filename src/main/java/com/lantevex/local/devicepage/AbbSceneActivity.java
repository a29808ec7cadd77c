/*
 * Screen for a two-key device: it reads the gateway and device from intent extras and closes when
 * no device came with it. "More" opens DeviceInfoActivity, and each key opens AbsDeviceActivity
 * for that key with the same two extras.
 */
package com.lantevex.local.devicepage;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.lantevex.local.AbsDeviceActivity;
import com.lantevex.local.DeviceInfoActivity;
import com.lantevex.local.LocalBaseActivity;
import com.lantevex.local.R;
import com.lantevex.local.model.Device;
import com.lantevex.local.model.Gateway;
import com.lantevex.utils.view.MyTitleView;

public class AbbSceneActivity extends LocalBaseActivity implements View.OnClickListener {

    private Device device;
    private Gateway gateway;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_abb_scene);
        initView();
    }

    private void initView() {
        gateway = (Gateway) getIntent().getSerializableExtra("gateway");
        device = (Device) getIntent().getSerializableExtra("device");
        // Only the device is required; a missing gateway is passed on as null.
        if (device == null) {
            finish();
            return;
        }

        MyTitleView titleView = findViewById(R.id.titleView);
        titleView.setBackListener(this);
        titleView.setTitleBackGround(R.color.transparency);
        titleView.setRightTextView(R.string.str_more);
        titleView.setRightTextViewListener(this);

        findViewById(R.id.tv_a_key).setOnClickListener(this);
        findViewById(R.id.tv_b_key).setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) finish();
        else if (id == R.id.tv_right) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("device", device);
            bundle.putSerializable("gateway", gateway);
            startMyActivity(DeviceInfoActivity.class, bundle);
        } else if (id == R.id.tv_a_key) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("gateway", gateway);
            bundle.putSerializable("device", device);
            // keyValue is the only difference between the two keys' bundles: "01" for key A, "02"
            // for key B, both with type "abb".
            bundle.putString("keyValue", "01");
            bundle.putString("type", "abb");
            startMyActivity(AbsDeviceActivity.class, bundle);
        } else if (id == R.id.tv_b_key) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("gateway", gateway);
            bundle.putSerializable("device", device);
            bundle.putString("keyValue", "02");
            bundle.putString("type", "abb");
            startMyActivity(AbsDeviceActivity.class, bundle);
        }
    }
}
