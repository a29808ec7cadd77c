/*
 * Shows one intruder sensor's alarm state and keeps it current. onCreate reads the extras, sets up
 * the title bar and draws the state of unit 0. onResume asks the gateway for this device's info.
 * Between onStart and onStop, bus events for this class apply a status report, a new name or a
 * refreshed Device. setDeviceState alone turns a status bit mask into text and the looping icon
 * animation.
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
import org.json.JSONObject;

public class SensorActivity extends LocalBaseActivity implements View.OnClickListener {

    private Device device;
    private TextView tv_alarm_type;
    private ImageView iv_alarm;
    private MyTitleView titleView;
    private Gateway gateway;

    @Override
    protected void onStart() {
        super.onStart();
        // Registration lasts from onStart to onStop, so events posted while the page is stopped
        // are not delivered here.
        Messenger.register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Messenger.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage eventMessage) {
        String eventType = eventMessage.getEventType();

        // Only messages whose event type is this class's full name are handled; others on the
        // shared bus are left alone.
        if (eventType.equals(SensorActivity.class.getName())) {
            switch (eventMessage.getMessageType()) {

                // device report received
                case 10:
                    try {
                        JSONObject jsonObject = (JSONObject) eventMessage.getEventData();
                        if (jsonObject == null) {
                            break;
                        }
                        // Reports for other devices are dropped; a missing "id" or "st" throws and
                        // lands in the catch below.
                        if (device.getId().equals(jsonObject.getString("id"))) {
                            JSONObject statueJsonObject = jsonObject.getJSONObject("st");
                            // A report without "zsta" leaves the shown state unchanged.
                            if (statueJsonObject.has("zsta")) {
                                int alarm = statueJsonObject.getInt("zsta");
                                setDeviceState(alarm);
                            }
                        }
                    } catch (Exception e) {
                        // malformed report is ignored
                    }
                    break;
                // device name changed
                case 11:
                    titleView.setTitleValue((String) eventMessage.getEventData());
                    break;

                // device state refreshed
                case 12:
                    // Replaces the held device, so later id checks, the "more" page and onResume
                    // use the refreshed copy.
                    device = (Device) eventMessage.getEventData();
                    setState();

                    break;

            }

        }


    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sensor_local);
        intView();
    }

    private void intView() {
        gateway = (Gateway) getIntent().getSerializableExtra("gateway");
        device = (Device) getIntent().getSerializableExtra("device");
        // A missing device extra closes the page; Android then skips onStart and onResume, so
        // their use of device does not run.
        if (device == null) {
            finish();
            return;
        }
        titleView = findViewById(R.id.titleView);
        titleView.setBackListener(this);
        titleView.setTitleBackGround(getResources().getColor(R.color.transparent));
        titleView.setRightTextView(R.string.str_more);
        titleView.setRightTextViewListener(this);
        // Falls back to the device type's string resource when the name is empty or null.
        if (!TextUtils.isEmpty(device.getName())) {
            titleView.setTitleValue(device.getName());
        } else {
            titleView.setTite(device.getDevTypeResId());
        }
        tv_alarm_type = findViewById(R.id.tv_magnetic_alarm_type);
        iv_alarm = findViewById(R.id.iv_alarm);
        findViewById(R.id.iv_back).setOnClickListener(this);
        TextView tv_right = findViewById(R.id.tv_right);
        tv_right.setText(R.string.str_more);
        findViewById(R.id.tv_right).setOnClickListener(this);

        setState();
    }

    private void setDeviceState(int state) {

        // 0xFFFFFFFF is -1 as an int. That state shows the normal text, stops the icon animation
        // and returns.
        if (state == 0xFFFFFFFF) {
            tv_alarm_type.setText("正常");
            iv_alarm.clearAnimation();
            return;
        }
        String s = "";
        // Each set bit among 0x1, 0x4 and 0x8 appends its alarm text in that order; for example
        // state 5 shows the 0x1 text followed by the 0x4 text and starts the animation, while
        // state 0 shows the normal text.
        if ((state & 0x00000001) == 0x00000001) {
            s += "触发报警";
        }
        if ((state & 0x00000002) == 0x00000002) {
            s += "";
        }
        if ((state & 0x00000004) == 0x00000004) {
            s += "防拆报警";
        }
        if ((state & 0x00000008) == 0x00000008) {
            s += "电量过低报警";
        }
        // Empty text means no alarm bit was set, so the normal text is shown and any running
        // animation is cleared.
        if (TextUtils.isEmpty(s)) {
            tv_alarm_type.setText("正常");
            iv_alarm.clearAnimation();
        } else {
            tv_alarm_type.setText(s);
            startUpdateWeatherAnim();
        }

    }

    private void setState() {
        // The cast assumes the device's first unit is an IntruderAlarm; a null unit leaves the
        // view as it is.
        IntruderAlarm unit = (IntruderAlarm) device.getUnit(0);
        if (unit != null) {
            setDeviceState(unit.getStatus());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, addressing the gateway by its ZigBee MAC.
        String singleDeviceInfo = CommandProducer.getSingleDeviceInfo(device.getId());
        Messenger.sendRemoteMessage(singleDeviceInfo, gateway.getZigbeeMac());
    }

    /**
     * 报警图标的循环动画
     */
    private void startUpdateWeatherAnim() {
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.refresh);
        operatingAnim.setRepeatMode(Animation.RESTART);
        // Repeats until clearAnimation in setDeviceState; another call replaces the running
        // animation.
        operatingAnim.setRepeatCount(Animation.INFINITE);
        iv_alarm.startAnimation(operatingAnim);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_right) {
            Bundle bundle = new Bundle();
            // DeviceInfoActivity receives both objects under the same keys this page reads.
            bundle.putSerializable("device", device);
            bundle.putSerializable("gateway", gateway);
            startMyActivity(DeviceInfoActivity.class, bundle);
        }
    }
}
