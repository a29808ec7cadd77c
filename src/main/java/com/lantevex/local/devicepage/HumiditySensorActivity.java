/*
 * Shows a humidity/temperature sensor's two readings. Gateway, Device and an optional "type" come
 * from the intent, and unit 0 provides the first values. Each resume asks the gateway for the
 * device's state. While started, bus messages of type 10 update the text views from a JSON report,
 * and type 12 replaces the Device and redraws it.
 */
package com.lantevex.local.devicepage;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lantevex.local.DeviceInfoActivity;
import com.lantevex.local.LocalBaseActivity;
import com.lantevex.local.R;
import com.lantevex.local.connection.EventMessage;
import com.lantevex.local.connection.Messenger;
import com.lantevex.local.model.CommandProducer;
import com.lantevex.local.model.Device;
import com.lantevex.local.model.EnvironmentDetector;
import com.lantevex.local.model.Gateway;
import com.lantevex.utils.view.MyTitleView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class HumiditySensorActivity extends LocalBaseActivity implements View.OnClickListener {
    private TextView tv_humidit_value, tv_temperature_value;
    private Device device;
    private Gateway gateway;
    /**
     * When this is "room", the state request also names the device's endpoint.
     */
    private String type;


    public static final int REFRESH_DEVICE = 10;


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
    protected void onResume() {
        super.onResume();
        String msg;
        if ("room".equals(type)) {
            // Room mode adds the endpoint id, so the request targets one endpoint rather than the
            // whole device.
            msg = CommandProducer.getSingleDeviceInfo(device.getId(), device.getEndpointId());
        } else {
            msg = CommandProducer.getSingleDeviceInfo(device.getId());
        }
        Messenger.sendRemoteMessage(msg,gateway.getZigbeeMac());
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage event) {
        if (event == null) return;
        if (!event.getEventType().equals(HumiditySensorActivity.class.getName()))return;
        switch (event.getMessageType()) {
            case REFRESH_DEVICE:
                JSONObject jsData = (JSONObject) event.getEventData();
                try {
                    // Ids are compared case-insensitively, and only the keys present are shown.
                    // The values go straight to the text views, and the Device model is not
                    // updated. JSON errors are printed and leave the screen unchanged.
                    if (device.getId().toLowerCase().equals(jsData.getString("id").toLowerCase())) {
                        JSONObject js = jsData.getJSONObject("st");
                        if (js.has("mhumi")) {
                            setHumiData(js.getInt("mhumi"));
                        }
                        if (js.has("mtemp")) {
                            setTempData(js.getInt("mtemp"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 12:
                // The new Device replaces the field, so the "more" page later receives it.
                device = (Device) event.getEventData();
                setState();
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_humidity_sensor);
        initView();
    }

    private void initView() {
        gateway = (Gateway) getIntent().getSerializableExtra("gateway");
        device = (Device) getIntent().getSerializableExtra("device");
        type = getIntent().getStringExtra("type");
        if (device == null) {
            finish();
            return;
        }
        MyTitleView titleView = (MyTitleView) findViewById(R.id.titleView);
        titleView.setBackListener(this);
        titleView.setRightTextView(R.string.str_more);
        titleView.setTitleBackGround(R.color.transparency);

        titleView.setRightTextViewListener(this);
        titleView.setTite(device.getDevTypeResId());

        tv_humidit_value = (TextView) findViewById(R.id.tv_humidity_value);
        tv_temperature_value = (TextView) findViewById(R.id.tv_temperature_value);
        setState();
    }

    private void setState() {
        // Nothing is drawn unless unit 0 is an EnvironmentDetector. Otherwise the views keep their
        // current text.
        if (device.getUnit(0) instanceof EnvironmentDetector) {
            EnvironmentDetector humiditySensor = (EnvironmentDetector) device.getUnit(0);
            setTempData(humiditySensor.getMtemp());
            setHumiData(humiditySensor.getMhumi());
        }
    }

    /**
     * A value of 1000 or more is read as hundredths and anything smaller as tenths, and integer
     * division drops the fraction. For example, 2350 gives "23" and 235 gives "23". Negative
     * values take the tenths branch, so -50 gives "-5".
     */
    private void setTempData(int temp) {
        if (temp >= 1000) {
            tv_temperature_value.setText(String.valueOf(temp / 100));
        } else {
            tv_temperature_value.setText(String.valueOf(temp / 10));
        }
    }

    /**
     * Uses the same scale rule and prefixes the humidity label. For example, 6540 and 654 both
     * give the label followed by "65%".
     */
    private void setHumiData(int humi) {
        String text = "";
        if (humi >= 1000) {
            text = getString(R.string.humidity) + humi / 100 + "%";
        } else {
            text = getString(R.string.humidity) + humi / 10 + "%";
        }
        tv_humidit_value.setText(text);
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
        }
    }
}
