/*
 * On/off page for a switch-type device. The switch row's background shows the last known state,
 * and a tap asks unit 0 to switch to the opposite state. While started, type 10 bus messages set
 * the state from the report's "on" flag, and type 12 replaces the Device. Each resume asks the
 * gateway for the device's state.
 */
package com.lantevex.local.devicepage;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.lantevex.local.DeviceInfoActivity;
import com.lantevex.local.LocalBaseActivity;
import com.lantevex.local.R;
import com.lantevex.local.connection.EventMessage;
import com.lantevex.local.connection.Messenger;
import com.lantevex.local.model.CommandProducer;
import com.lantevex.local.model.Device;
import com.lantevex.local.model.Gateway;
import com.lantevex.utils.view.MyTitleView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class IndustrialActivity extends LocalBaseActivity implements View.OnClickListener {

    private RelativeLayout rl_switch;
    private Device device;
    private Gateway gateway;
    /**
     * Last known on state. It picks the background and decides which command the next tap sends.
     * Only incoming events change it.
     */
    private boolean oneState;


    public static final int REFRESH_DEVICE = 10;
    public static final int GET_DEVICE_STATE = 12;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage event) {
        if (event == null) return;
        if (!event.getEventType().equals(IndustrialActivity.class.getName()))return;
        switch (event.getMessageType()) {
            case REFRESH_DEVICE:
                JSONObject jsData = (JSONObject) event.getEventData();
                try {
                    String id = jsData.getString("id").toLowerCase();
                    if (id.equals(device.getId().toLowerCase())) {
                        JSONObject object = jsData.getJSONObject("st");
                        // getBoolean throws when "on" is missing, and the empty catch then leaves
                        // both the state and the background unchanged. The unit model itself is
                        // not updated here.
                        if (object.getBoolean("on")) {
                            oneState = true;
                            rl_switch.setBackgroundResource(R.drawable.rl_smart_switch_selected);
                        } else {
                            oneState = false;
                            rl_switch.setBackgroundResource(R.drawable.rl_smart_switch_normal);
                        }
                    }
                } catch (Exception e) {
                }
                break;
            case GET_DEVICE_STATE:
                // The Device is replaced and the switch is redrawn from its unit 0.
                device = (Device) event.getEventData();
                setState();
                break;
        }
    }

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


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_industrial_local);
        initView();
    }

    private void initView() {
        device = (Device) getIntent().getSerializableExtra("device");
        gateway = (Gateway) getIntent().getSerializableExtra("gateway");
        if (device == null) {
            finish();
            return;
        }
        MyTitleView titleView = (MyTitleView) findViewById(R.id.titleView);
        titleView.setBackListener(this);
        titleView.setTite(device.getDevTypeResId());
        titleView.setRightTextView(R.string.str_more);
        titleView.setRightTextViewListener(this);
        rl_switch = (RelativeLayout) findViewById(R.id.rl_switch);
        // initView does not call setState. Until the first event arrives, the background is the
        // layout default and oneState is false.
        rl_switch.setOnClickListener(this);
    }

    private void setState() {
        // A device that is null or has no units leaves the current state and background in place.
        if (device == null || device.getUnits() == null || device.getUnits().size() == 0) return;
        oneState = device.getUnit(0).isOn();
        if (oneState) {
            rl_switch.setBackgroundResource(R.drawable.rl_smart_switch_selected);
        } else {
            rl_switch.setBackgroundResource(R.drawable.rl_smart_switch_normal);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The reply to this request is not handled here; only events received while started
        // refresh the page.
        String msg = CommandProducer.getSingleDeviceInfo(device.getId());
        Messenger.sendRemoteMessage(msg,gateway.getZigbeeMac());
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_right) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("gateway", gateway);
            bundle.putSerializable("device", device);
            startMyActivity(DeviceInfoActivity.class, bundle);
        } else if (id == R.id.rl_switch) {
            // Sends the opposite of oneState, so when oneState is false, open(true) is sent.
            // oneState is not changed here, and the background flips only when a later event
            // reports the new state.
            device.getUnits().get(0).open(!oneState);
        }
    }


}
