/*
 * Shows the app version for the gateway passed as the "gateway" extra and opens
 * SmartConfigActivity_V2 for that same gateway. Without the extra the screen closes before any
 * view is wired.
 */
package com.lantevex.local;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lantevex.local.model.Gateway;
import com.lantevex.utils.AppUtils;
import com.lantevex.utils.view.MyTitleView;

public class MyInfoActivity extends LocalBaseActivity implements View.OnClickListener {
    private Gateway gateway;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info);
        initView();
    }

    private void initView() {
        // Returning right after finish skips view setup when no gateway was passed.
        gateway = (Gateway) getIntent().getSerializableExtra("gateway");
        if (null == gateway) {
            finish();
            return;
        }
        MyTitleView titleView = findViewById(R.id.titleView);
        titleView.setBackListener(this);
        findViewById(R.id.rl_smart_config).setOnClickListener(this);
        titleView.setTite(R.string.str_mine);
        ((TextView) findViewById(R.id.tv_current_version)).setText("版本号V" + AppUtils.getVersionName(mContext));
        findViewById(R.id.rl_setting).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_setting:
                break;
            case R.id.rl_smart_config:
                Bundle bundle = new Bundle();
                bundle.putSerializable("gateway", gateway);
                // The gateway received by this screen is passed on unchanged under the same key.
                startMyActivity(SmartConfigActivity_V2.class, bundle);
                break;
        }
    }
}
