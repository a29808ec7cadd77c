/*
 * Shows a single-channel switch device and lets the user toggle it. onCreate reads the gateway,
 * device and type extras and wires the views, and onResume asks the gateway, addressed by its
 * Zigbee MAC, for the device's info. Replies and reports arrive as EventMessage events between
 * onStart and onStop and repaint the switch background from the unit's on state. Tapping the
 * switch sends the opposite of the last known state to unit 0, so oneState is the value that links
 * incoming reports to outgoing commands.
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

/**
 * 类：  单开路开关
 */
public class OneSwitchActivity extends LocalBaseActivity implements View.OnClickListener {
    /**
     * Message type codes matched against EventMessage.getMessageType(); OutletActivity's switch
     * uses the same numbers as literals.
     */
    public static final int REFRESH_DEVICE = 10, REFRESH_DEVICE_NAME = 11, GET_DEVICE_STATE = 12;

    private MyTitleView titleView;
    private RelativeLayout rl_switch;

    private Gateway gateway;
    private Device device;

    /**
     * Last on state seen, set by setState or by a report; the click handler sends its inverse, so
     * a stale value makes a tap repeat the current state.
     */
    private boolean oneState;
    private String type;

    /**
     * EventBus calls this on the main thread, which is what lets the branches below set view
     * backgrounds directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage eventMessage) {
        if (eventMessage == null || !eventMessage.getEventType().equals(OneSwitchActivity.class.getName())) return;
        switch (eventMessage.getMessageType()) {
            case REFRESH_DEVICE_NAME:
                titleView.setTitleValue((String) eventMessage.getEventData());
                break;
            case REFRESH_DEVICE:
                JSONObject object = (JSONObject) eventMessage.getEventData();
                try {
                    String id = object.getString("id");
                    // Ids are compared lowercased, so a report for "AB12" matches a device id
                    // "ab12"; reports for other devices are dropped.
                    if (id.toLowerCase().equals(device.getId().toLowerCase())) {
                        if (object.has("st")) {
                            JSONObject st = object.getJSONObject("st");
                            // A report without st.on leaves oneState and the background unchanged;
                            // any JSON error, such as a missing id, lands in the catch below.
                            if (st.has("on")) {
                                if (st.getBoolean("on")) {
                                    oneState = true;
                                    rl_switch.setBackgroundResource(R.drawable.rl_smart_switch_selected);
                                } else {
                                    oneState = false;
                                    rl_switch.setBackgroundResource(R.drawable.rl_smart_switch_normal);
                                }
                            }

                        }
                    }
                } catch (Exception e) {
                    // malformed reports are ignored
                }
                break;
            case GET_DEVICE_STATE:
                // The received device replaces the intent's copy before setState reads its first
                // unit.
                device = (Device) eventMessage.getEventData();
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

    private void setState() {
        // A device with no units leaves the background at its layout default and oneState at its
        // last value.
        if (device == null || device.getUnits() == null || device.getUnits().size() == 0)
            return;
       oneState  =  device.getUnit(0).isOn();
        if (oneState) {
            rl_switch.setBackgroundResource(R.drawable.rl_smart_switch_selected);
        } else {
            rl_switch.setBackgroundResource(R.drawable.rl_smart_switch_normal);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Type "room" adds the device's endpoint id to the info request; any other type, including
        // a missing extra, sends only the id.
        if ("room".equals(type)) {
            Messenger.sendRemoteMessage(CommandProducer.getSingleDeviceInfo(device.getId(), device.getEndpointId()),
                    gateway.getZigbeeMac());
        } else {
            Messenger.sendRemoteMessage(CommandProducer.getSingleDeviceInfo(device.getId()), gateway.getZigbeeMac());
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_switch);
        initView();
    }

    private void initView() {
        gateway = (Gateway) getIntent().getSerializableExtra("gateway");
        device = (Device) getIntent().getSerializableExtra("device");
        type = getIntent().getStringExtra("type");
        // Both extras are required; if either is missing the activity finishes before any listener
        // is wired.
        if (device == null || gateway == null) {
            finish();
            return;
        }
        rl_switch = (RelativeLayout) findViewById(R.id.rl_switch);
        rl_switch.setOnClickListener(this);

        titleView = (MyTitleView) findViewById(R.id.titleView);
        titleView.setBackListener(this);
        titleView.setRightTextView(R.string.str_more);
        titleView.setRightTextViewListener(this);
        titleView.setTite(device.getDevTypeResId());

        findViewById(R.id.tv_timer_close).setOnClickListener(this);
        findViewById(R.id.tv_timer_open).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.tv_right) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("gateway", gateway);
            bundle.putSerializable("device", device);
            startMyActivity(DeviceInfoActivity.class, bundle);
        } else if (id == R.id.rl_switch) {
            // Sends the inverse of oneState to unit 0; nothing here changes the background, which
            // only the event handler and setState update.
            device.getUnit(0).open(!oneState);
        } else if (id == R.id.tv_timer_open) {
        } else if (id == R.id.tv_timer_close) {

        }
    }
}
