/*
 * Shows one row per unit of a multi-gang switch device and keeps the toggles in sync. initView
 * reads the extras and builds the rows through setDeviceState(), which fills switchCompats in the
 * same order as absDeviceList, so index i in one names the same unit in the other. Toggling a
 * switch sends on or off through the unit it is tagged with, while incoming reports set a switch
 * by endpoint without sending anything back. onResume requests fresh device info from the gateway,
 * and bus events between onStart and onStop apply reports or a refreshed device.
 */
package com.lantevex.local.devicepage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.lantevex.local.DeviceInfoActivity;
import com.lantevex.local.LocalBaseActivity;
import com.lantevex.local.R;
import com.lantevex.local.connection.EventMessage;
import com.lantevex.local.connection.Messenger;
import com.lantevex.local.model.AbsDevice;
import com.lantevex.local.model.CommandProducer;
import com.lantevex.local.model.Device;
import com.lantevex.local.model.Gateway;
import com.lantevex.utils.view.MyTitleView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class SwitchActivity extends LocalBaseActivity implements View.OnClickListener {

    private Device devicesBean;
    private Gateway gateway;
    private LinearLayout ll_content;
    /**
     * Parallel to absDeviceList: both are rebuilt together in setDeviceState(), and the endpoint
     * lookup indexes one by the other's position.
     */
    private List<SwitchCompat> switchCompats = new ArrayList<>();
    private List<AbsDevice> absDeviceList;

    @Override
    protected void onStart() {
        super.onStart();
        Messenger.register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Messenger.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage eventMessage) {
        // Null events are dropped before their event type is read.
        if (eventMessage == null) {
            return;
        }
        String eventType = eventMessage.getEventType();
        if (eventType.equals(SwitchActivity.class.getName())) {
            switch (eventMessage.getMessageType()) {
                // device report received
                case 10:
                    try {
                        JSONObject jsonObject = (JSONObject) eventMessage.getEventData();
                        if (jsonObject == null) {
                            break;
                        }
                        String deviceId = jsonObject.getString("id");
                        // The local id is lowercased before comparing, so a report matches only if
                        // its id is in lowercase form; e.g. local "00AB" matches report "00ab" but
                        // not "00AB".
                        if (devicesBean.getId().toLowerCase().equals(deviceId)) {
                            if (!jsonObject.has("st")) {
                                break;
                            }
                            JSONObject stateJsonObject = jsonObject.getJSONObject("st");
                            // Both the "on" flag in "st" and the endpoint number "ep" must be
                            // present, or the report is skipped.
                            if (stateJsonObject.has("on") && jsonObject.has("ep")) {
                                boolean on = stateJsonObject.getBoolean("on");
                                int ep = jsonObject.getInt("ep");
                                setDeviceState(ep, on);
                            }
                        }
                    } catch (Exception e) {
                        // malformed report is ignored
                    }
                    break;
                // device state refreshed
                case 12:
                    // A refreshed device replaces the unit list and all rows are rebuilt, dropping
                    // the old switches.
                    devicesBean = (Device) eventMessage.getEventData();
                    absDeviceList = devicesBean.getUnits();
                    setDeviceState();
                    break;
            }
        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch_home);
        initView();
    }

    private void initView() {
        MyTitleView mMyTitleView = findViewById(R.id.titleView);
        mMyTitleView.setBackListener(this);
        mMyTitleView.setRightTextView(R.string.str_more);
        mMyTitleView.setRightTextViewListener(this);
        mMyTitleView.setTite(R.string.touch_board);
        ll_content = findViewById(R.id.ll_content);
        gateway = (Gateway) getIntent().getSerializableExtra("gateway");
        devicesBean = (Device) getIntent().getSerializableExtra("device");
        if (devicesBean == null) {
            finish();
            return;
        }
        ll_content.removeAllViews();
        absDeviceList = devicesBean.getUnits();
        setDeviceState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        String singleDeviceInfo = CommandProducer.getSingleDeviceInfo(devicesBean.getId());
        Messenger.sendRemoteMessage(singleDeviceInfo, gateway.getZigbeeMac());
    }

    private void setDeviceState() {
        // Clearing both the views and switchCompats first keeps the two lists aligned with
        // absDeviceList after each rebuild.
        ll_content.removeAllViews();
        switchCompats.clear();
        for (int i = 0; i < absDeviceList.size(); i++) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_for_kgmb, null);
            SwitchCompat kgmb_switch = view.findViewById(R.id.switch_kgmb);
            // The listener is attached only after setChecked, so showing the initial state sends
            // no command to the device.
            kgmb_switch.setOnCheckedChangeListener(null);
            if (absDeviceList.get(i).isOn()) {
                kgmb_switch.setChecked(true);
            } else {
                kgmb_switch.setChecked(false);
            }
            // The tag carries the unit to MyCheckedChangeListenerImpl, which reads it back when
            // the user toggles.
            kgmb_switch.setTag(absDeviceList.get(i));
            kgmb_switch.setOnCheckedChangeListener(new MyCheckedChangeListenerImpl(1));
            switchCompats.add(kgmb_switch);

            TextView tv_close = view.findViewById(R.id.tv_close);
            tv_close.setTag(absDeviceList.get(i));
            tv_close.setOnClickListener(this);
            TextView tv_open = view.findViewById(R.id.tv_open);
            tv_open.setTag(absDeviceList.get(i));
            tv_open.setOnClickListener(this);
            TextView tv_kaiguan = view.findViewById(R.id.tv_kaiguan);
            // Rows are labelled from 1, so unit index 0 shows "开关1:".
            tv_kaiguan.setText("开关" + (i + 1) + ":");

            ll_content.addView(view);
        }
    }


    /**
     * @param event 端点
     * @param on    状态
     */
    private void setDeviceState(int event, boolean on) {
        for (int i = 0; i < absDeviceList.size(); i++) {
            // Every unit whose endpoint id equals the reported endpoint is updated; an unknown
            // endpoint changes nothing.
            if (event == absDeviceList.get(i).getEndpointId()) {
                // The listener is removed around setChecked so a reported state is shown without
                // echoing an open command back to the device, then a fresh listener is attached.
                switchCompats.get(i).setOnCheckedChangeListener(null);
                switchCompats.get(i).setChecked(on);
                switchCompats.get(i).setOnCheckedChangeListener(new MyCheckedChangeListenerImpl(1));
            }
        }
    }

    private class MyCheckedChangeListenerImpl implements CompoundButton.OnCheckedChangeListener {
        private int flag = 0;

        MyCheckedChangeListenerImpl(int flag) {
            this.flag = flag;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Buttons without a unit tag are ignored.
            AbsDevice absDevice = (AbsDevice) buttonView.getTag();
            if (null == absDevice) {
                return;
            }
            // isChecked is passed on to open, so checking sends true and unchecking sends false.
            if (isChecked) {
                absDevice.open(true);
            } else {
                absDevice.open(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_right) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("gateway", gateway);
            bundle.putSerializable("device", devicesBean);
            startMyActivity(DeviceInfoActivity.class, bundle);
        }
    }

}
