/*
 * Shows the readings of one meter device passed in through the intent, and lets an electric meter
 * be switched on or off. onCreate calls initView, which reads the "gateway" and "device" extras,
 * sets the title and fills the row container by passing the first unit to setData. setData adds
 * one row per reading through addItem. Between onStart and onStop the activity is registered with
 * Messenger, so messages addressed to this class can re-render the rows or change the title. The
 * "more" button forwards the same gateway and device to DeviceInfoActivity.
 */
package com.lantevex.local.devicepage;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.lantevex.local.model.Device;
import com.lantevex.local.model.ElectricMeter;
import com.lantevex.local.model.Gateway;
import com.lantevex.local.model.WaterMeter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 传感器、各种仪表数据显示
 */
@Deprecated
public class WaterMeterActivity extends LocalBaseActivity implements View.OnClickListener{
    private TextView tv_title;
    private Gateway gateway;
    private LinearLayout container;
    private RelativeLayout rl_switchCompat;
    private SwitchCompat switchCompat;
    private Device device;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage messageEvent){
        // A null message is dropped before any field is read.
        if(messageEvent == null){
            return;
        }
        // Only messages whose event type is this class's full name are handled; all others are
        // ignored.
        if(messageEvent.getEventType().equals(WaterMeterActivity.class.getName())){
            switch (messageEvent.getMessageType()) {
                case REFRESH_DEVICE:
                    AbsDevice device1 = (AbsDevice) messageEvent.getEventData();
                    // Ids are compared after lowercasing both, so "AB12" and "ab12" match; a
                    // refresh for any other device leaves the screen unchanged.
                    if (device1.getId().toLowerCase().equals(device.getId().toLowerCase())) {
                        setData(device1);
                    }
                    break;
                case REFRESH_DEVICE_NAME:
                    // For this message type the event data is the new name as a String.
                    tv_title.setText((String) messageEvent.getEventData());
                    break;
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration lasts only from onStart to onStop, matching the unregister call below.
        Messenger.register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Messenger.unregister(this);
    }

    /**
     * Message type codes compared in the switch of onEventMainThread.
     */
    public static final int REFRESH_DEVICE = 10;
    public static final int REFRESH_DEVICE_NAME = 11;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_meter);
        initView();

    }
    private void initView(){
        // The gateway is not used for display; it is only forwarded to DeviceInfoActivity.
        gateway = (Gateway) getIntent().getSerializableExtra("gateway");
        device = (Device) getIntent().getSerializableExtra("device");
        // Without a device there is nothing to show, so the activity closes and the return skips
        // the view setup.
        if (device == null){
            finish();
            return;
        }
        tv_title = (TextView) findViewById(R.id.tv_title);
        // TextUtils.isEmpty is true for both null and "", and in either case the device type's
        // string resource becomes the title.
        if (TextUtils.isEmpty(device.getName())) {
            tv_title.setText(device.getDevTypeResId());
        }else {
            tv_title.setText(device.getName());
        }
        ((TextView)findViewById(R.id.tv_right)).setText(R.string.str_more);
        container = (LinearLayout) findViewById(R.id.ll_bottom);
        rl_switchCompat = (RelativeLayout) findViewById(R.id.rl_switchCompat);
        switchCompat = (SwitchCompat) findViewById(R.id.switchCompat);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_right).setOnClickListener(this);
        // Only unit 0 of the device is displayed.
        setData(device.getUnit(0));
    }
    /**
     * Fills the bottom container for a water meter (switch hidden) or an electric meter (switch
     * shown). Rows already in the container are cleared before the new rows are appended.
     */
    private void setData(AbsDevice device1){
        container.removeAllViews();
        // A unit that is neither a WaterMeter nor an ElectricMeter gets no rows, and the switch
        // row keeps its previous visibility.
        if(device1 instanceof WaterMeter){
            rl_switchCompat.setVisibility(View.GONE);
            final WaterMeter waterMeter = (WaterMeter) device1;
            if(waterMeter != null){
                // Water meter values are divided by 100 before display, e.g. a volt value of 22050
                // becomes "220.5" and an energy value of 1234 becomes "12.34".
                addItem(R.string.voltage,waterMeter.getVolt() / 100d +"",R.string.unit_voltage);
                addItem(R.string.str_water,waterMeter.getEnergy() / 100d+"",R.string.uint_cubic_meter);
            }
        }else if(device1 instanceof ElectricMeter){
            rl_switchCompat.setVisibility(View.VISIBLE);
            // The old listener is removed before setChecked, so setting the state from meter data
            // does not call open() and send a command.
            switchCompat.setOnCheckedChangeListener(null);
            final ElectricMeter electricMeter = (ElectricMeter) device1;
            if(electricMeter != null) {
                switchCompat.setChecked(electricMeter.isOn());
                switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            // Only a change the user makes reaches here, because the listener is
                            // attached after the initial setChecked.
                            electricMeter.open(true);
                        } else {
                            electricMeter.open(false);
                        }

                    }
                });
                // Electric meter values are shown exactly as returned, with no scaling, unlike the
                // water meter rows.
                addItem(R.string.voltage, "" + electricMeter.getVoltage(), R.string.unit_voltage);
                addItem(R.string.current, "" + electricMeter.getCurrent(), R.string.unit_current);
                addItem(R.string.energy, "" + electricMeter.getEnergy(), R.string.unit_energy);
                addItem(R.string.activePower, "" + electricMeter.getTotalActp(), R.string.unit_power);
                addItem(R.string.reactivePower, "" + electricMeter.getTotalReActp(), R.string.unit_power);
                addItem(R.string.factorPower, "" + electricMeter.getFactorPower(), R.string.unit_empty);
                addItem(R.string.acFrequency, "" + electricMeter.getAcFrequency(), R.string.unit_empty);
            }
        }
    }
    public void addItem(@StringRes int KeyName,String value,@StringRes int UnitValue){
        // The row is inflated without a parent, so the container supplies default layout params
        // when addView appends it.
        View view = LayoutInflater.from(mContext).inflate(R.layout.sensor_value_item,null);
        TextView tv = (TextView) view.findViewById(R.id.tv_key_name);
        TextView tv2 = (TextView) view.findViewById(R.id.tv_value);
        TextView tv3 = (TextView) view.findViewById(R.id.tv_unit_value);
        tv.setText(KeyName);
        tv2.setText(value);
        tv3.setText(UnitValue);
        // Rows appear in the order addItem is called.
        container.addView(view);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_right) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("gateway", gateway);
            // The extras use the same keys that initView reads, so the info screen receives the
            // gateway and device this screen was opened with.
            bundle.putSerializable("device",device);
            startMyActivity(DeviceInfoActivity.class,bundle);
        }
    }
}
