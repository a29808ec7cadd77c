/*
 * Shows the readings of one device's units as a list of label/value/unit rows. The Gateway and
 * Device come from the intent, and the first rows are built from unit 0. While started, the page
 * listens on the Messenger bus for messages tagged with this class's name: type 10 carries a JSON
 * status report that is merged into a unit, and type 12 carries a whole Device that replaces the
 * field. Every redraw clears container and refills it through addItem. A device whose location
 * description is "MULTI-HIMT--EA03" lists temperature and humidity for all its units. Other
 * devices get rows chosen by the unit's type.
 */
package com.lantevex.local.devicepage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.SwitchCompat;

import com.lantevex.local.DeviceInfoActivity;
import com.lantevex.local.LocalBaseActivity;
import com.lantevex.local.R;
import com.lantevex.local.connection.EventMessage;
import com.lantevex.local.connection.Messenger;
import com.lantevex.local.model.AbsDevice;
import com.lantevex.local.model.CommandProducer;
import com.lantevex.local.model.Device;
import com.lantevex.local.model.ElectricMeter;
import com.lantevex.local.model.EnvironmentDetector;
import com.lantevex.local.model.Gateway;
import com.lantevex.local.model.WaterMeter;
import com.lantevex.utils.StringUtils;
import com.lantevex.utils.view.MyTitleView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 环境盒子
 */
public class EnvironmentBoxActivity extends LocalBaseActivity implements View.OnClickListener {

    private Gateway gateway;
    private Device device;
    private LinearLayout container;
    /**
     * Message type for a JSON status report. The handler also accepts type 12, whose payload is a
     * whole Device.
     */
    public static final int REFRESH_DEVICE = 10;
    private RelativeLayout rl_switchCompat;
    private SwitchCompat switchCompat;


    /**
     * Runs on the main thread because it rebuilds views. Events meant for other pages are dropped
     * by comparing the event type with this class's name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage event) {
        if (event == null) return;
        if (!event.getEventType().equals(EnvironmentBoxActivity.class.getName()))return;
        switch (event.getMessageType()) {
            case REFRESH_DEVICE:
                JSONObject jsData = (JSONObject) event.getEventData();
                try {
                    // Ids are compared case-insensitively, and a report for another device is
                    // ignored. Any exception, such as a missing "id" or "st" or a value of the
                    // wrong type, is swallowed by the empty catch, so the screen stays as it was.
                    if (jsData.getString("id").toLowerCase().equals(device.getId().toLowerCase())) {
                        JSONObject object = jsData.getJSONObject("st");
                        // Only keys present in "st" are copied onto the unit of the report's
                        // endpoint (unit 0 without one). Fields missing from a partial update keep
                        // their earlier values, and then the page is redrawn as a reply redraws it.
                        int ep = jsData.optInt("ep", device.getEndpointId());
                        // Picks the last unit whose endpoint equals ep. For example, with units on
                        // endpoints 1 and 2 and ep 2, the second unit is chosen. If no unit
                        // matches, unit 0 is kept.
                        AbsDevice absDevice = device.getUnit(0);
                        for (AbsDevice unit : device.getUnits()) {
                            if (unit.getEndpointId() == ep) absDevice = unit;
                        }
                        // A report whose chosen unit is not an EnvironmentDetector changes
                        // nothing.
                        if (absDevice instanceof EnvironmentDetector){
                            EnvironmentDetector detector = (EnvironmentDetector) absDevice;
                            if (object.has("pm25")){
                                detector.setPmtwo(object.getInt("pm25"));
                            }
                            if (object.has("mhumi")){
                                detector.setMhumi(object.getInt("mhumi"));
                            }
                            if (object.has("mtemp")){
                                detector.setMtemp(object.getInt("mtemp"));
                            }
                            if (object.has("pm1")){
                                detector.setPm1(object.getInt("pm1"));
                            }
                            if (object.has("pm10")){
                                detector.setPm10(object.getInt("pm10"));
                            }
                            if (object.has("voc")){
                                detector.setVoc(object.getInt("voc"));
                            }
                            // A composite box redraws every unit's rows. Any other device redraws
                            // only this detector's rows, without going through setData.
                            if ("MULTI-HIMT--EA03".equals(device.getLocationDescription())) {
                                setEnvironmentData();
                            } else {
                                setEnvironmentData(detector);
                            }
                        }
                    }
                }catch (Exception e){

                }
                break;
            case 12:
                // The whole Device is replaced. If the new device has no units, the old rows stay
                // on screen even though the field has changed.
                device = (Device) event.getEventData();
                if (device != null && device.getUnits().size() > 0) {
                    if ("MULTI-HIMT--EA03".equals(device.getLocationDescription())) {
                        setEnvironmentData();
                    } else {
                        setData(device.getUnit(0));
                    }
                }
                break;
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means events are handled only while
        // the page is visible.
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
        // Runs on every resume, including a return from DeviceInfoActivity. It asks for this
        // device's state, addressed to the gateway's Zigbee MAC.
        String msg = CommandProducer.getSingleDeviceInfo(device.getId());
        Messenger.sendRemoteMessage(msg,gateway.getZigbeeMac());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_environmentbox);
        initView();
    }

    /**
     * The gateway is read before the null check. A missing device ends the page before any view is
     * looked up.
     */
    private void initView() {
        gateway = (Gateway) getIntent().getSerializableExtra("gateway");
        device = (Device) getIntent().getSerializableExtra("device");
        if (device == null) {
            finish();
            return;
        }
        MyTitleView titleView = (MyTitleView) findViewById(R.id.titleView);
        titleView.setTitleBackGround(R.color.transparency);
        titleView.setBackListener(this);
        titleView.setTite(device.getDevTypeResId());
        titleView.setRightTextView(R.string.str_more);
        titleView.setRightTextViewListener(this);
        container = findViewById(R.id.ll_bottom);
        rl_switchCompat = findViewById(R.id.rl_switchCompat);
        switchCompat = findViewById(R.id.switchCompat);
        // The first draw always uses unit 0 from the intent, even for a composite box.
        setData(device.getUnit(0));
    }

    /**
     * The parameter shadows the device field. A water meter shows voltage and volume divided by
     * 100, so a volt value of 22050 shows as "220.5". A unit of any other unrecognised type just
     * leaves the container empty.
     */
    private void setData(AbsDevice device) {
        container.removeAllViews();
        if (device instanceof WaterMeter) {
            rl_switchCompat.setVisibility(View.GONE);
            WaterMeter waterMeter = (WaterMeter) device;
            addItem(R.string.voltage, waterMeter.getVolt() / 100.0 + "", R.string.unit_voltage);
            addItem(R.string.str_water, waterMeter.getEnergy() / 100.0 + "", R.string.uint_cubic_meter);
        }else if (device instanceof ElectricMeter){
            rl_switchCompat.setVisibility(View.VISIBLE);
            // The listener is removed before setChecked, so bringing the switch in line with the
            // meter does not call electricMeter.open.
            switchCompat.setOnCheckedChangeListener(null);
            ElectricMeter electricMeter = (ElectricMeter) device;
            switchCompat.setChecked(electricMeter.isOn());
            // Only a change made by the user reaches this listener, and it passes the new checked
            // state to open.
            switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked){
                        electricMeter.open(true);
                    }else {
                        electricMeter.open(false);
                    }
                }
            });
            // Electric values are shown as stored, with no scaling.
            addItem(R.string.voltage, String.valueOf(electricMeter.getVoltage()), R.string.unit_voltage);
            addItem(R.string.current, String.valueOf(electricMeter.getCurrent()), R.string.unit_current);
            addItem(R.string.energy, String.valueOf(electricMeter.getEnergy()), R.string.unit_energy);
            addItem(R.string.activePower, String.valueOf(electricMeter.getTotalActp()), R.string.unit_power);
            addItem(R.string.reactivePower, String.valueOf(electricMeter.getTotalReActp()), R.string.unit_power);
            addItem(R.string.factorPower, String.valueOf(electricMeter.getFactorPower()), R.string.unit_empty);
            addItem(R.string.str_rate_has_mark, String.valueOf(electricMeter.getAcFrequency()), R.string.unit_empty);
        } else if (device instanceof EnvironmentDetector) {
            EnvironmentDetector environmentDetector = (EnvironmentDetector) device;
            setEnvironmentData(environmentDetector);
        }
    }
    //复合环境盒子
    private void setEnvironmentData() {
        container.removeAllViews();
        rl_switchCompat.setVisibility(View.GONE);
        for (AbsDevice absDevice : device.getUnits()) {
            EnvironmentDetector environmentDetector = (EnvironmentDetector) absDevice;
            if (environmentDetector.getMtemp() != -1) {
                addItem(R.string.temperature,  environmentDetector.getMtemp() / 100.0 + "", R.string.unit_temperature);
            }
            if (environmentDetector.getMhumi() != -1) {
                addItem(R.string.humidity,  environmentDetector.getMhumi()/100 + "%", R.string.unit_empty);
            }
        }
    }


    // 环境盒子
    private void setEnvironmentData(EnvironmentDetector detector) {
        container.removeAllViews();
        rl_switchCompat.setVisibility(View.GONE);
            if (detector.getMtemp() != -1) {
                addItem(R.string.temperature,  detector.getMtemp() / 100.0 + "", R.string.unit_temperature);
            }
            if (detector.getMhumi() != -1) {
                addItem(R.string.humidity,  detector.getMhumi()/100 + "%", R.string.unit_empty);
            }
            if (detector.getCotwo() != -1) {
                addItem(R.string.co2, String.valueOf(detector.getCotwo()), R.string.unit_co2);
            }
            if (detector.getFormaldehyde() != -1) {
                addItem(R.string.formaldehyde, StringUtils.fomartNubmerLeftDot(detector.getFormaldehyde() / 1000.0, "######0.00"), R.string.unit_formaldehyde);
            }
            if (detector.getPmtwo() != -1) {
                addItem(R.string.pm_2_point_5, String.valueOf(detector.getPmtwo()), R.string.unit_pm);
            }
            if (detector.getVoc() != -1) {
                addItem(R.string.voc, StringUtils.fomartNubmerLeftDot(detector.getVoc() / 100.0, "######0.00"), R.string.unit_formaldehyde);
            }
            if (detector.getPm1() != -1) {
                addItem(R.string.pm_1, String.valueOf(detector.getPm1()), R.string.unit_pm);
            }
            if (detector.getPm10() != -1) {
                addItem(R.string.pm_10, String.valueOf(detector.getPm10()), R.string.unit_pm);
            }
    }

    /**
     * Inflates with a null parent and appends to container. Each caller clears container first, so
     * rows do not pile up across redraws.
     */
    public void addItem(@StringRes int keyRes, String value, @StringRes int unit) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.sensor_value_item, null);
        TextView tv_keyName = (TextView) view.findViewById(R.id.tv_key_name);
        TextView tv_value = (TextView) view.findViewById(R.id.tv_value);
        TextView tv_unit = (TextView) view.findViewById(R.id.tv_unit_value);
        tv_keyName.setText(keyRes);
        tv_value.setText(value);
        tv_unit.setText(unit);
        container.addView(view);
    }

    @Override
    public void onClick(View view) {
        // Back finishes the page. "More" passes the current gateway and device, which may have
        // been replaced by a type 12 event, to DeviceInfoActivity.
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
