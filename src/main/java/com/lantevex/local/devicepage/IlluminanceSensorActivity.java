/*
 * Shows an illuminance sensor's lux value. Gateway and Device come from the intent, and unit 0's
 * mlux is shown if that unit is an IlluminanceSensor. While started, type 10 bus messages carrying
 * "mlux" update the value. No state request is sent on resume, so new values come only from
 * incoming reports.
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
import com.lantevex.local.model.Device;
import com.lantevex.local.model.Gateway;
import com.lantevex.local.model.IlluminanceSensor;
import com.lantevex.utils.view.MyTitleView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 光强传感器
 */
public class IlluminanceSensorActivity extends LocalBaseActivity implements View.OnClickListener {
    /**
     * Holds the lux reading, bound to the layout id tv_temperature_value.
     */
    private TextView tv_temperature_value;
    private Device device;
    private Gateway gateway;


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
    public void onEventMainThread(EventMessage event) {
        if (event == null) return;
        if (!event.getEventType().equals(IlluminanceSensorActivity.class.getName()))return;
        switch (event.getMessageType()) {
            // Only message type 10 is handled here. Any other type, including 12, is ignored.
            case 10:
                JSONObject jsData = (JSONObject) event.getEventData();
                try {
                    // Ids are compared case-insensitively. A report without "mlux" changes
                    // nothing, and the Device model is not updated.
                    if (device.getId().toLowerCase().equals(jsData.getString("id").toLowerCase())) {
                        JSONObject js = jsData.getJSONObject("st");
                        if (js.has("mlux")) {
                            setLuxData(js.getInt("mlux"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_illuminance_sensor);
        initView();
    }

    private void initView() {
        gateway = (Gateway) getIntent().getSerializableExtra("gateway");
        device = (Device) getIntent().getSerializableExtra("device");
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

        tv_temperature_value = (TextView) findViewById(R.id.tv_temperature_value);
        // The first value is shown only when unit 0 is an IlluminanceSensor. Otherwise the view
        // keeps its layout text.
        if (device.getUnit(0) instanceof IlluminanceSensor) {
            IlluminanceSensor illumin = (IlluminanceSensor) device.getUnit(0);
            setLuxData(illumin.getMlux());
        }
    }


    /**
     * The value is shown as a double, so a report of 350 shows "350.0".
     */
    private void setLuxData(double lux) {
        tv_temperature_value.setText(String.valueOf(lux));
    }

    @Override
    public void onClick(View view) {
        // "More" passes the gateway and the device from the intent to DeviceInfoActivity.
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
