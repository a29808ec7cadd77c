/*
 * Shows control pages for one device passed in the "device" extra. On create it fills the title
 * and name from that extra and asks the presenter for the device's current state by address. The
 * success callback narrows the endpoints and builds the ViewPager adapter from the fetched device.
 * While registered it listens on the event bus for name changes addressed to this class, and the
 * "more" button opens the detail screen with the latest device.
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
import com.lantevex.intelligent.contract.DeviceOperationContract;
import com.lantevex.intelligent.presenter.DeviceStateByAddrPresenterImpl;
import com.lantevex.local.connection.EventMessage;
import com.lantevex.local.connection.Messenger;
import com.lantevex.local.model.DeviceBean;
import com.lantevex.utils.view.MyTitleView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomDeviceActivity extends SzBaseActivity implements View.OnClickListener, DeviceOperationContract.DeviceStateByAddrView {

    /**
     * Message type for a new device name; the event data is the name as a String.
     */
    public static final int UPDATE_NAME = 10;
    private DeviceStateByAddrPresenterImpl deviceStateByAddrPresenter;
    private DeviceBean deviceBean;
    private ViewPager viewpager;
    private TextView tv_device_name;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage eventMessage) {
        // Events are addressed by class name, so only those whose event type is this class's name
        // are handled.
        if (eventMessage.getEventType().equals(RoomDeviceActivity.class.getName())){
            switch (eventMessage.getMessageType()){
                case UPDATE_NAME:
                    String deviceName = (String) eventMessage.getEventData();
                    // An empty name falls back to the device type's label, the same rule initView
                    // uses.
                    if (TextUtils.isEmpty(deviceName)){
                        tv_device_name.setText(deviceBean.getTypeNameResId());
                    }else{
                        tv_device_name.setText(deviceName);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered in onStart and unregistered in onDestroy.
        Messenger.register(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_devices_control);
        deviceStateByAddrPresenter = new DeviceStateByAddrPresenterImpl(this);
        initView();
    }

    private void initView() {
        deviceBean = (DeviceBean) getIntent().getSerializableExtra("device");
        // Without a device extra the screen closes before the presenter is asked, so no state is
        // fetched.
        if (deviceBean == null) {
            finish();
            return;
        }
        TabLayout tablayout = findViewById(R.id.tablayout);
        tablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tablayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.white));
        // ARGB colours: a near-white for unselected tabs and opaque white for the selected one.
        tablayout.setTabTextColors(0xfff5f6f7,0xffffffff);

        MyTitleView titleView = findViewById(R.id.titleView);
        titleView.setBackListener(this);
        titleView.setRightTextView(R.string.str_more);
        titleView.setRightTextViewListener(this);
        titleView.setTite(deviceBean.getTypeNameResId());
        tv_device_name = findViewById(R.id.tv_device_name);
        if (TextUtils.isEmpty(deviceBean.getName())){
            tv_device_name.setText(deviceBean.getTypeNameResId());
        }else{
            tv_device_name.setText(deviceBean.getName());
        }
        viewpager = findViewById(R.id.viewpager);
        deviceStateByAddrPresenter.getDeviceStateByAddr(deviceBean.getAddr(), -1);
    }

    @Override
    public void getDeviceStateByAddrSuccess(DeviceBean bean) {

        // A null result leaves the pager without an adapter after the toast.
        if (bean == null){
            showToast("未获取到改设备信息，可能此设备已经被删除");
            return;
        }

        List<DeviceBean.EndpointsBean> endpointsBeanList = new ArrayList<>();
        // Only a device with more than one endpoint is narrowed, keeping endpoints whose port_id
        // equals that of the device passed in. With endpoints on ports 1, 2 and 3 and a passed
        // device on port 2, only the port-2 endpoint remains; a lone endpoint is kept as is.
        if (bean.getEndpoints()!=null && bean.getEndpoints().size()>1){
            for (DeviceBean.EndpointsBean endpointsBean:bean.getEndpoints()){
                if (deviceBean.getPort_id() == endpointsBean.getPort_id()){
                    endpointsBeanList.add(endpointsBean);
                }
            }
            bean.setEndpoints(endpointsBeanList);
        }
        // Replaced only after filtering, since the loop compares against the device passed in;
        // later "more" taps pass this fetched device.
        deviceBean = bean;
        DeviceControlAdapter adapter = new DeviceControlAdapter(getSupportFragmentManager(),deviceBean);
        viewpager.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right:
                Bundle bundle = new Bundle();
                bundle.putSerializable("device",deviceBean);
                bundle.putString("type", "NoDelete");
                startMyActivity(DeviceDetailActivity.class,bundle);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the registration made in onStart.
        Messenger.unregister(this);
        if (deviceStateByAddrPresenter!=null){
            deviceStateByAddrPresenter.detachView();
        }
    }
}
