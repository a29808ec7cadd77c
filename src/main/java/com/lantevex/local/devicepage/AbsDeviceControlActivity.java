/*
 * Shows a device passed in as an AbsDevice and keeps it current. It closes unless both the device
 * and gateway extras are present. While started it is registered with Messenger and handles events
 * on the main thread. Each onResume sends a single-device-info request for the device's id and
 * endpoint to the gateway, addressed by its ZigBee MAC.
 */
package com.lantevex.local.devicepage;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.lantevex.local.LocalBaseActivity;
import com.lantevex.local.R;
import com.lantevex.local.connection.EventMessage;
import com.lantevex.local.connection.Messenger;
import com.lantevex.local.model.AbsDevice;
import com.lantevex.local.model.CommandProducer;
import com.lantevex.local.model.Device;
import com.lantevex.local.model.Gateway;
import com.lantevex.utils.view.MyTitleView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class AbsDeviceControlActivity extends LocalBaseActivity implements View.OnClickListener {

    private AbsDevice absDevice;
    private Gateway gateway;
    private MyTitleView titleView;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage eventMessage) {
        if (eventMessage == null) return;
        // Only events tagged with OutletActivity's class name are handled here; every other event
        // type is ignored.
        if (!eventMessage.getEventType().equals(OutletActivity.class.getName())) return;
        switch (eventMessage.getMessageType()) {
            // Type 10 carries a JSONObject; ids are compared case-insensitively. A missing "id" or
            // "ep" throws JSONException, which is caught and logged.
            case 10:
                JSONObject updateData = (JSONObject) eventMessage.getEventData();
                try {
                    String id = updateData.getString("id");

                    if (id.toLowerCase().equals(absDevice.getId().toLowerCase())) {
                        updateData.getInt("ep");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case 12:
                // Type 12 carries a whole Device, matched by id without regard to case.
                Device updateDevice = (Device) eventMessage.getEventData();
                if (absDevice.getId().toLowerCase().equals(updateDevice.getId().toLowerCase())) {

                }
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration spans onStart to onStop, so events reach this screen only while it is
        // visible.
        Messenger.register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Messenger.unregister(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_control_local);
        initView();
    }

    private void initView() {
        absDevice = (AbsDevice) getIntent().getSerializableExtra("device");
        gateway = (Gateway) getIntent().getSerializableExtra("gateway");
        if (absDevice == null || gateway == null) {
            finish();
            return;
        }

        titleView = findViewById(R.id.titleView);
        titleView.setBackListener(this);
        titleView.setTite(absDevice.getDevTypeResId());
        titleView.setTitleBackGround(R.color.colorPrimary);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sent on every resume, so coming back to the screen asks the gateway for fresh state.
        Messenger.sendRemoteMessage(CommandProducer.
                        getSingleDeviceInfo(absDevice.getId(), absDevice.getEndpointId()),
                gateway.getZigbeeMac());
    }
}
