/*
 * Shows a title-only page for a scene selector device: onCreate inflates the layout, then initView
 * reads the device and gateway extras, takes unit 0 as a SceneSelector, titles the page with its
 * type resource and lets the back icon close the page.
 */
package com.lantevex.local.devicepage;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lantevex.local.LocalBaseActivity;
import com.lantevex.local.R;
import com.lantevex.local.model.Device;
import com.lantevex.local.model.Gateway;
import com.lantevex.local.model.SceneSelector;

@Deprecated
public class ScenePanelActivity extends LocalBaseActivity {
    private Gateway gateway;
    private Device device;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_panel_local);
        initView();
    }

    private void initView() {
        device = (Device) getIntent().getSerializableExtra("device");
        gateway = (Gateway) getIntent().getSerializableExtra("gateway");
        // When getUnit(0) yields null the page finishes before any view is bound.
        SceneSelector unit = (SceneSelector) device.getUnit(0);
        if (unit == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.tv_title)).setText(unit.getDevTypeResId());
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
