/*
 * Shows and toggles the three channels of a device passed in the intent together with its gateway.
 * On each resume it asks the gateway, addressed by its Zigbee MAC, for this device's info. State
 * arrives as bus events between onStart and onStop: either a JSON report for one channel or a
 * whole Device that redraws all three. Taps never change the drawn state directly. They ask the
 * unit to switch to the opposite of the last reported state, and the display follows the next
 * report.
 */
package com.lantevex.local.devicepage;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.lantevex.local.AbsDeviceActivity;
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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class ThreeSwitchesActivity extends LocalBaseActivity implements View.OnClickListener {


    /**
     * Message types this screen answers to; the handler also treats the literal 12 as a full
     * device refresh.
     */
    public static final int REFRESH_DEVICE = 10;
    public static final int REFRESH_DEVICE_NAME = 11;
    private MyTitleView titleView;
    private RelativeLayout rl_one_switch;
    private RelativeLayout rl_two_switch;
    private RelativeLayout rl_three_switch;
    /**
     * Last reported on/off state of each channel; a tap sends its opposite.
     */
    private boolean oneState;
    private boolean twoState;
    private boolean threeState;
    private Gateway gateway;
    private Device devicesBean;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage message) {
        // Events for other screens share the bus, so only messages whose type is this class's name
        // are handled. The MAIN thread mode lets the handler touch views directly.
        if (message != null && message.getEventType().equals(ThreeSwitchesActivity.class.getName())) {
            switch (message.getMessageType()) {
                case REFRESH_DEVICE:
                    JSONObject jsonObject = (JSONObject) message.getEventData();
                    try {
                        String id = jsonObject.getString("id");
                        // IDs match ignoring case, so a report for "00AB" updates a device stored
                        // as "00ab".
                        if (id.toLowerCase().equals(devicesBean.getId().toLowerCase())){///只刷新当前设备
                            int endpoint = jsonObject.getInt("ep");
                            // Only reports carrying st.on change state. For example,
                            // {"id":…,"ep":2,"st":{"on":true}} gives the second switch the
                            // selected background.
                            if (jsonObject.has("st") && jsonObject.getJSONObject("st").has("on")) {
                                jsonObject = jsonObject.getJSONObject("st");
                                // ep picks the channel: 1, 2 or 3 update the matching switch, and
                                // any other value changes nothing.
                                if (endpoint==1) { //第一路
                                    oneState = jsonObject.getBoolean("on");
                                    setOneState();
                                }
                                if (endpoint==2){ //第二路
                                    twoState = jsonObject.getBoolean("on");
                                    setTwoState();
                                }
                                if (endpoint==3){ //第3路
                                    threeState = jsonObject.getBoolean("on");
                                    setThreeState();
                                }
                            }
                        }
                    } catch (Exception e) {
                        // malformed event data is ignored
                    }
                    break;
                case REFRESH_DEVICE_NAME:
                    titleView.setTitleValue((String) message.getEventData());
                    break;

                case 12:
                    // The event carries a whole Device, which replaces the one from the intent, so
                    // later taps act on its units.
                    devicesBean = (Device) message.getEventData();
                    setDeviceState();
                    break;
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means events are received only while the
        // screen is visible.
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
        setContentView(R.layout.activity_three_switches);
        initView();
    }

    private void initView() {
        gateway = (Gateway) getIntent().getSerializableExtra("gateway");
        devicesBean = (Device) getIntent().getSerializableExtra("device");
        // finish() called during onCreate skips onStart and onResume, so those methods run only
        // when both extras are set.
        if (devicesBean == null || gateway == null) {
            finish();
            return;
        }

        // The binding button stays hidden unless the device's location description is exactly
        // "ZSW07".
        if ("ZSW07".equals(devicesBean.getLocationDescription())){
            findViewById(R.id.tv_button_binding).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_button_binding).setOnClickListener(this);
        }

        titleView = findViewById(R.id.titleView);
        titleView.setBackListener(this);
        titleView.setRightTextView(R.string.str_more);
        titleView.setRightTextViewListener(this);
        titleView.setTite(R.string.str_three_switch);

        rl_one_switch = findViewById(R.id.rl_one_switch);
        rl_one_switch.setOnClickListener(this);
        rl_two_switch = findViewById(R.id.rl_two_switch);
        rl_two_switch.setOnClickListener(this);
        rl_three_switch = findViewById(R.id.rl_three_switch);
        rl_three_switch.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks again for this device's info on every resume, including after returning from the
        // info or binding screen.
        Messenger.sendRemoteMessage(CommandProducer.getSingleDeviceInfo(devicesBean.getId()), this.gateway.getZigbeeMac());
    }

    private void setDeviceState() {
        // Needs at least three units. Units 0, 1 and 2 map to the first, second and third switch;
        // with fewer units nothing is redrawn.
        if (devicesBean != null && devicesBean.getUnits() != null && devicesBean.getUnits().size() >= 3) {
            oneState = devicesBean.getUnit(0).isOn();
            twoState = devicesBean.getUnit(1).isOn();
            threeState = devicesBean.getUnit(2).isOn();
            setOneState();
            setTwoState();
            setThreeState();
        }
    }

    private void setOneState() {
        // On shows the selected background, off the normal one; the other two setters follow the
        // same rule.
        if (oneState) {
            rl_one_switch.setBackgroundResource(R.drawable.rl_smart_switch_selected);
        } else {
            rl_one_switch.setBackgroundResource(R.drawable.rl_smart_switch_normal);
        }
    }

    private void setTwoState() {
        if (twoState) {
            rl_two_switch.setBackgroundResource(R.drawable.rl_smart_switch_selected);
        } else {
            rl_two_switch.setBackgroundResource(R.drawable.rl_smart_switch_normal);
        }
    }

    private void setThreeState() {
        if (threeState) {
            rl_three_switch.setBackgroundResource(R.drawable.rl_smart_switch_selected);
        } else {
            rl_three_switch.setBackgroundResource(R.drawable.rl_smart_switch_normal);
        }
    }

    @Override
    public void onClick(View v) {
        // Switch taps call open with the inverse of the last reported state and leave the drawn
        // state alone; the background changes only when the device's report comes back. rl_switch
        // is also treated as the first channel.
        int id = v.getId();
        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.tv_right) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("gateway", gateway);
            bundle.putSerializable("device", devicesBean);
            startMyActivity(DeviceInfoActivity.class, bundle);
        } else if (id == R.id.rl_switch || id == R.id.rl_one_switch) {
            ((AbsDevice) devicesBean.getUnits().get(0)).open(!oneState);
        } else if (id == R.id.rl_two_switch) {
            ((AbsDevice) devicesBean.getUnits().get(1)).open(!twoState);
        } else if (id == R.id.rl_three_switch) {
            ((AbsDevice) devicesBean.getUnits().get(2)).open(!threeState);
        }else if (id == R.id.tv_button_binding) {
            // Opens the binding screen with the same gateway and device as the info screen, plus a
            // key value and a type string.
            Bundle bundle = new Bundle();
            bundle.putSerializable("gateway", gateway);
            bundle.putSerializable("device", devicesBean);
            bundle.putString("keyValue","01");   //03表示窗帘   01表示开关
            bundle.putString("type","abb");
            startMyActivity(AbsDeviceActivity.class, bundle);
        }
    }
}
