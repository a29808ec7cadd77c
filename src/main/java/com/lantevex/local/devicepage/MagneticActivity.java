/*
 * Shows a door contact sensor's state: onCreate reads the device and gateway from the intent
 * extras and fills the title, battery and signal views, and onResume asks the gateway for fresh
 * device info. Bus events received between onStart and onStop then update the open/closed or alarm
 * text. While that text shows an open door or an alarm, the icon runs a looping animation; the
 * closed state clears it. Event handling relies on the views and device that intView set, so it
 * assumes the intent carried a device.
 */
package com.lantevex.local.devicepage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lantevex.local.DeviceInfoActivity;
import com.lantevex.local.LocalBaseActivity;
import com.lantevex.local.R;
import com.lantevex.local.connection.EventMessage;
import com.lantevex.local.connection.Messenger;
import com.lantevex.local.model.CommandProducer;
import com.lantevex.local.model.Device;
import com.lantevex.local.model.Gateway;
import com.lantevex.local.model.IntruderAlarm;
import com.lantevex.utils.view.MyTitleView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 门磁开关
 */
public class MagneticActivity extends LocalBaseActivity implements View.OnClickListener {

    private MyTitleView titleView;
    /**
     * Message type codes compared with EventMessage.getMessageType(); only events whose event type
     * equals this class's name are looked at.
     */
    public static final int REFRESH_DEVICE = 10;
    public static final int REFRESH_DEVICE_NAME = 11;    //设备名称
    public static final int GET_DEVICE_STATE = 12;
    /**
     * Taken from the "device" intent extra; its id is compared with the id in each incoming event.
     */
    private Device device;
    private TextView tv_alarm_type;
    private ImageView iv_alarm;
    private TextView tv_electricity_value;
    private TextView tv_lqi;
    private Gateway gateway;

    /**
     * Runs on the main thread, so the views can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage eventMessage) {
        if (eventMessage != null) {
            if (eventMessage.getEventType().equals(MagneticActivity.class.getName())) {
                if (eventMessage.getMessageType() == REFRESH_DEVICE) {
                    JSONObject jsonObject = (JSONObject) eventMessage.getEventData();
                    try {
                        if (jsonObject != null) {
                            String id = jsonObject.getString("id");
                            // Lowercasing both sides makes the id match case-insensitive; events
                            // for other devices are ignored.
                            if (device.getId().toLowerCase().equals(id.toLowerCase())) {
                                JSONObject st = jsonObject.getJSONObject("st");
                                if (st.has("on")) {
                                    boolean on = st.getBoolean("on");
                                    // "on" true shows the open text and starts the animation;
                                    // false shows the closed text and stops it.
                                    if (on == true) {
                                        tv_alarm_type.setText("门开启");
                                        startUpdateWeatherAnim();
                                    } else {
                                        tv_alarm_type.setText("门闭合");
                                        iv_alarm.clearAnimation();
                                    }
                                }
                                // zsta is read after "on", so when one message carries both, its
                                // text replaces the one set above.
                                if (st.has("zsta")) {
                                    int aIntBits = st.getInt("zsta");
                                    String alarmName = "";
                                    // Each set bit appends its label in bit order; for example,
                                    // zsta 0x05 gives "门打开报警防拆报警", and 0x08 gives only the
                                    // low-battery label.
                                    if ((aIntBits & 0x01) == 0x01) {
                                        alarmName = "门打开报警";
                                    }
                                    if ((aIntBits & 0x02) == 0x02) {
                                        alarmName = alarmName + "";
                                    }
                                    if ((aIntBits & 0x04) == 0x04) {
                                        alarmName = alarmName + "防拆报警";
                                    }
                                    if ((aIntBits & 0x08) == 0x08) {
                                        alarmName = alarmName + "电量过低报警";
                                    }
                                    // If no labelled bit is set, as with zsta 0 or only 0x02, the
                                    // closed text is shown and the animation is stopped.
                                    if (TextUtils.isEmpty(alarmName)) {
                                        tv_alarm_type.setText("门闭合");
                                        iv_alarm.clearAnimation();
                                    } else {
                                        tv_alarm_type.setText(alarmName);
                                        startUpdateWeatherAnim();
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // A missing id or "st" key throws before any view changes, so the screen
                        // keeps its last state.
                        e.printStackTrace();
                    }
                } else if (REFRESH_DEVICE_NAME == eventMessage.getMessageType()) {    //刷新名称
                    titleView.setTitleValue((String) eventMessage.getEventData());
                } else if (eventMessage.getMessageType() == GET_DEVICE_STATE) {
                    //do nothing
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration is paired with onStop, so events reach this screen only while it is
        // started.
        Messenger.register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Messenger.unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests this device's info from the gateway addressed by its Zigbee MAC on every
        // resume, including returns from the info screen.
        Messenger.sendRemoteMessage(CommandProducer.getSingleDeviceInfo(device.getId()), gateway.getZigbeeMac());
    }

    private void setState() {
        if (device != null) {
            if (device.getUnits() != null && device.getUnits().size() == 0) {
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_magnetic_local);
        intView();
    }

    private void startUpdateWeatherAnim() {
        // Each call loads a fresh animation, and startAnimation replaces whatever the icon was
        // running, so repeated alarm events don't stack.
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.refresh);
        operatingAnim.setRepeatMode(Animation.RESTART);
        operatingAnim.setRepeatCount(Animation.INFINITE);
        iv_alarm.startAnimation(operatingAnim);
    }

    private void intView() {
        gateway = (Gateway) getIntent().getSerializableExtra("gateway");
        device = (Device) getIntent().getSerializableExtra("device");
        // Without a device extra the screen closes before any view is set up.
        if (device == null) {
            finish();
            return;
        }
        titleView = (MyTitleView) findViewById(R.id.titleView);
        if (TextUtils.isEmpty(device.getName())) {
            titleView.setTite(device.getDevTypeResId());
        } else {
            titleView.setTitleValue(device.getName());
        }
        // Unit 0 is taken to be an IntruderAlarm that holds the battery and signal values.
        IntruderAlarm intruderAlar = (IntruderAlarm) device.getUnit(0);
        tv_electricity_value = (TextView) findViewById(R.id.tv_electricity_value);
        // Integer division halves the raw battery value; for example, 151 shows "电量:75%".
        tv_electricity_value.setText("电量:" + intruderAlar.getBatteryPt() / 2 + "%");
        tv_lqi = (TextView) findViewById(R.id.tv_lqi);
        // The byte cast reads the low 8 bits as signed; for example, a raw 200 becomes -56, which
        // falls in (-60, -30] and shows the high label. Values above -30, and exactly -80, reach
        // the last branch and show the small label.
        if ((byte) intruderAlar.getLqi() > -60 && (byte) intruderAlar.getLqi() <= -30) {
            tv_lqi.setText(String.format(getResources().getString(R.string.str_lqi), getResources().getString(R.string.str_high)));
        } else if ((byte) intruderAlar.getLqi() > -80 && (byte) intruderAlar.getLqi() <= -60) {
            tv_lqi.setText(String.format(getResources().getString(R.string.str_lqi), getResources().getString(R.string.str_middle)));
        } else if ((byte) intruderAlar.getLqi() < -80) {
            tv_lqi.setText(String.format(getResources().getString(R.string.str_lqi), getResources().getString(R.string.str_small)));
        } else {
            tv_lqi.setText(String.format(getResources().getString(R.string.str_lqi), getResources().getString(R.string.str_small)));
        }
        // These views are looked up last, but events only arrive after onStart registers, which
        // follows onCreate, so they are set by then.
        tv_alarm_type = (TextView) findViewById(R.id.tv_magnetic_alarm_type);
        iv_alarm = (ImageView) findViewById(R.id.iv_alarm);

        titleView.setBackListener(this);
        titleView.setRightTextView(R.string.str_more);
        titleView.setRightTextViewListener(this);
    }

    @Override
    public void onClick(View v) {
        // The back arrow and the "more" text both route here; "more" opens the device info screen
        // with the same device and gateway extras this screen received.
        int i = v.getId();
        if (i == R.id.iv_back) {
            finish();

        } else if (i == R.id.tv_right) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("device", device);
            bundle.putSerializable("gateway", gateway);
            startMyActivity(DeviceInfoActivity.class, bundle);

        }
    }
}
