/*
 * Sends a tapped device to the screen that fits it and, for most types, shows its control pages in
 * tabs. initView reads the "device" and "coulddevicelist" extras; the listed type numbers go
 * straight to DeviceDetailActivity, and one goes to CloudPickupActivity, each time finishing this
 * screen. Otherwise the title shows the type name, the label shows the device name or the type
 * name, and a ViewPager backed by DeviceControlAdapter supplies the pages. While registered with
 * Messenger from onStart until onDestroy, the screen updates the label on UPDATE_NAME events
 * addressed to its class name.
 */
package com.lantevex.intelligent;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lantevex.intelligent.adapter.DeviceControlAdapter;
import com.lantevex.intelligent.base.SzBaseActivity;
import com.lantevex.local.connection.EventMessage;
import com.lantevex.local.connection.Messenger;
import com.lantevex.local.model.DeviceBean;
import com.lantevex.utils.view.MyTitleView;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设备操作
 */

public class DevicesControlActivity extends SzBaseActivity implements View.OnClickListener {

    private DeviceBean deviceBean;
    /**
     * Message type for name changes; DeviceDetailActivity also sends it to HomePageFragment.
     */
    public static final int UPDATE_NAME = 10;
    private TextView tv_device_name;

    @Subscribe(threadMode = ThreadMode.MAIN)//ui线程
    public void onEventMainThread(EventMessage event) {
        // Events are filtered by their type string, so only events addressed to this class name
        // are handled here.
        if (event.getEventType().equals(DevicesControlActivity.class.getName())) {
            switch (event.getMessageType()) {
                case DevicesControlActivity.UPDATE_NAME:
                    String newName = (String) event.getEventData();
                    // An empty name restores the type's default name resource; a non-empty name is
                    // stored in deviceBean as well as shown.
                    if (TextUtils.isEmpty(newName)) {
                        tv_device_name.setText(deviceBean.getTypeNameResId());//恢复默认名称
                    } else {
                        deviceBean.setName(newName);
                        tv_device_name.setText(deviceBean.getName());
                    }
                    break;
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered in onStart and unregistered in onDestroy, so events are received only in that
        // span.
        Messenger.register(this);
    }

    @Override
    protected void onDestroy() {
        Messenger.unregister(this);
        super.onDestroy();
    }

    /**
     * Devices received from the list screen, passed on only to CloudPickupActivity.
     */
    List<DeviceBean> deviceBeanList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_devices_control);
        initView();
    }

    private void initView() {
        deviceBean = (DeviceBean) getIntent().getSerializableExtra("device");
        deviceBeanList = (List<DeviceBean>) getIntent().getSerializableExtra("coulddevicelist");
        if (deviceBean == null) {
            finish();
            return;
        }
        // 部分设备类型直接跳转到其他界面
        switch (deviceBean.getType()) {
            case 103:
            case 118:
            case 161:
            case 220:
            case 234:
            case 263:
            case 264:
            case 265:
            case 266:
            case 299:
            case 300:
            case 301:
            case 302:
            case 361:
            case 362: {
                // These types skip the tabbed screen: the device is handed to DeviceDetailActivity
                // and this screen finishes.
                Bundle bundleData3 = new Bundle();
                bundleData3.putSerializable("device", deviceBean);
                startMyActivity(DeviceDetailActivity.class, bundleData3);
                finish();
                break;
            }
            case 328:
                Bundle bundleData2 = new Bundle();
                bundleData2.putSerializable("device", deviceBean);
                // Unlike the detail route, CloudPickupActivity also gets the device list.
                bundleData2.putSerializable("coulddevicelist", (Serializable) deviceBeanList);
                startMyActivity(CloudPickupActivity.class, bundleData2);
                finish();
                break;
        }
        TabLayout tabLayout = findViewById(R.id.tablayout);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.white));
        // Unselected tabs use 0xfff5f6f7 and the selected tab uses opaque white.
        tabLayout.setTabTextColors(0xfff5f6f7, 0xffffffff);
        MyTitleView tx = findViewById(R.id.titleView);
        tx.setBackListener(this);
        tx.setRightTextView(R.string.str_more);
        tx.setRightTextViewListener(this);
        tx.setTite(deviceBean.getTypeNameResId());
        tv_device_name = (TextView) findViewById(R.id.tv_device_name);
        // Without a user-given name, the label falls back to the type's name resource, the same
        // rule the event handler uses for an empty name.
        if (TextUtils.isEmpty(deviceBean.getName())) {
            tv_device_name.setText(deviceBean.getTypeNameResId());
        } else {
            tv_device_name.setText(deviceBean.getName());
        }


        ViewPager viewPager = findViewById(R.id.viewpager);
        // The adapter gets this screen's fragment manager and the device, and builds the tab pages
        // from them.
        viewPager.setAdapter(new DeviceControlAdapter(getSupportFragmentManager(), deviceBean));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Opens the detail screen without a "type" extra, so the delete entry there stays
            // visible.
            case R.id.tv_right: {
                Bundle bundle = new Bundle();
                bundle.putSerializable("device", deviceBean);
                startMyActivity(DeviceDetailActivity.class, bundle);
                break;
            }
        }
    }
}
