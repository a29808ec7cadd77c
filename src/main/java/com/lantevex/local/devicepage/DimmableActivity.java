/*
 * Controls a two-endpoint dimmer; each endpoint has an on/off switch and a brightness seek bar
 * with a value label. User changes go straight to the device's unit objects. Switches find their
 * unit through their tag, seek bars use a fixed unit index and send only when a drag ends, and the
 * open/close buttons reach both tagged units. Bus events either reload both endpoints from a new
 * device or set one endpoint's controls from a status report. Every programmatic update detaches
 * the control's listener first and attaches a fresh one after, so showing device state does not
 * send a command back.
 */
package com.lantevex.local.devicepage;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.lantevex.local.DeviceInfoActivity;
import com.lantevex.local.LocalBaseActivity;
import com.lantevex.local.R;
import com.lantevex.local.connection.EventMessage;
import com.lantevex.local.connection.Messenger;
import com.lantevex.local.model.AbsDevice;
import com.lantevex.local.model.CommandProducer;
import com.lantevex.local.model.Device;
import com.lantevex.local.model.ExtendedColorLamp;
import com.lantevex.local.model.Gateway;
import com.lantevex.utils.view.MyTitleView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 可调光界面
 */
public class DimmableActivity extends LocalBaseActivity implements View.OnClickListener {
    private Device devicesBean;
    private Gateway gateway;
    /**
     * Set only by the device-info event, and setDeviceState() with no arguments reads it, so it
     * stays null until that event arrives.
     */
    private List<AbsDevice> absDeviceList;
    private SeekBar seekbar_endpoint_two_bri, seekbar_bri;
    private TextView tv_endpoint_two_bri_value, tv_bri_value;
    private SwitchCompat switch_one, switch_two;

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
    public void onEventMainThread(EventMessage eventMessage) {
        if (eventMessage == null || !eventMessage.getEventType().equals(DimmableActivity.class.getName())) {
            return;
        }
        switch (eventMessage.getMessageType()) {
            case 12://设备信息
                devicesBean = (Device) eventMessage.getEventData();
                absDeviceList = devicesBean.getUnits();
                // The switches are re-tagged with the new units. The seek bars need no new tag
                // because their listener reads devicesBean directly.
                switch_one.setTag(devicesBean.getUnit(0));
                switch_two.setTag(devicesBean.getUnit(1));
                setDeviceState();
                break;
            case 10://设备状态上报
                try {
                    JSONObject jsonObject = (JSONObject) eventMessage.getEventData();
                    if (null != jsonObject) {
                        String reportDeviceId = jsonObject.getString("id");
                        if (devicesBean.getId().toLowerCase().equals(reportDeviceId.toLowerCase())) {
                            // A report without st ends handling here. A missing id throws a
                            // JSONException, which the catch below ignores.
                            if (!jsonObject.has("st")) {
                                return;
                            }
                            JSONObject stJsonObject = jsonObject.getJSONObject("st");
                            // optInt yields 0 when ep is missing, and any ep other than 1 drives
                            // the second endpoint. For example, ep 1 sets the first switch or bar,
                            // while ep 2 or a missing ep sets the second.
                            int ep = jsonObject.optInt("ep");
                            if (stJsonObject.has("on")) {
                                // on and bri are applied independently, so one report can update
                                // the switch, the bar or both.
                                setDeviceState(ep, stJsonObject.getBoolean("on"));
                            }
                            if (stJsonObject.has("bri")) {
                                setDeviceState(ep, stJsonObject.optInt("bri"));
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dimmable);
        initView();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        gateway = (Gateway) getIntent().getSerializableExtra("gateway");
        devicesBean = (Device) getIntent().getSerializableExtra("device");
        if (devicesBean == null) {
            finish();
            return;
        }
        // A room hands over one unit; the page is bound all the same and the 107 reply brings both.
        tv_bri_value = (TextView) findViewById(R.id.tv_bri);
        seekbar_bri = (SeekBar) findViewById(R.id.seekbar_bri);
        seekbar_bri.setTag(devicesBean.getUnit(0));
        seekbar_bri.setOnSeekBarChangeListener(new MySeekBarChangeListener(0));


        tv_endpoint_two_bri_value = (TextView) findViewById(R.id.tv_endpoint_two_bri_value);
        seekbar_endpoint_two_bri = (SeekBar) findViewById(R.id.seekbar_endpoint_two_bri);
        seekbar_endpoint_two_bri.setTag(devicesBean.getUnit(0));
        seekbar_endpoint_two_bri.setOnSeekBarChangeListener(new MySeekBarChangeListener(1));

        // Each switch is tagged with the unit it controls. MyCheckedChangeListenerImpl reads that
        // tag, so the listener holds no state of its own.
        switch_one = (SwitchCompat) findViewById(R.id.switch_one);
        switch_one.setTag(devicesBean.getUnit(0));
        switch_one.setOnCheckedChangeListener(new MyCheckedChangeListenerImpl());

        switch_two = (SwitchCompat) findViewById(R.id.switch_two);
        switch_two.setTag(devicesBean.getUnit(1));
        switch_two.setOnCheckedChangeListener(new MyCheckedChangeListenerImpl());

        MyTitleView titleView = (MyTitleView) findViewById(R.id.titleView);
        titleView.setTite(this.devicesBean.getDevTypeResId());
        tv_bri_value = (TextView) findViewById(R.id.tv_bri_value);
        titleView.setRightTextView(R.string.str_more);
        titleView.setRightTextViewListener(this);

        findViewById(R.id.tv_close).setOnClickListener(this);
        findViewById(R.id.tv_open).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((SeekBar) findViewById(R.id.seekbar_bri)).setOnSeekBarChangeListener(new MySeekBarChangeListener(0));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume. onStart has already registered the page on the bus, so events
        // arriving after this request can be handled.
        Messenger.sendRemoteMessage(
                CommandProducer.getSingleDeviceInfo(devicesBean.getId()),
                gateway.getZigbeeMac());
    }

    /**
     * Each unit must be an ExtendedColorLamp; its own endpoint id decides which pair of controls
     * it updates.
     */
    private void setDeviceState() {
        for (int i = 0; i < absDeviceList.size(); i++) {
            ExtendedColorLamp absDevice = (ExtendedColorLamp) absDeviceList.get(i);
            setDeviceState(absDevice.getEndpointId(), absDevice.isOn(), absDevice.getBri());
        }
    }

    private void setDeviceState(int ep, int st) {
        // Endpoint 1 maps to the first bar, and every other value, including 0, maps to the
        // second. The listener is removed while progress is set, and the label is then written
        // here instead.
        if (ep == 1) {
            seekbar_bri.setOnSeekBarChangeListener(null);
            seekbar_bri.setProgress(st);
            seekbar_bri.setOnSeekBarChangeListener(new MySeekBarChangeListener(0));
            tv_bri_value.setText(st + "");
        } else {
            seekbar_endpoint_two_bri.setOnSeekBarChangeListener(null);
            seekbar_endpoint_two_bri.setProgress(st);
            seekbar_endpoint_two_bri.setOnSeekBarChangeListener(new MySeekBarChangeListener(1));
            tv_endpoint_two_bri_value.setText(st + "");
        }
    }

    private void setDeviceState(int ep, boolean isOn) {
        if (ep == 1) {
            // setChecked fires OnCheckedChangeListener, which would call open() on the device.
            // Detaching first keeps a displayed state from becoming a command.
            switch_one.setOnCheckedChangeListener(null);
            switch_one.setChecked(isOn);
            switch_one.setOnCheckedChangeListener(new MyCheckedChangeListenerImpl());
        } else {
            switch_two.setOnCheckedChangeListener(null);
            switch_two.setChecked(isOn);
            switch_two.setOnCheckedChangeListener(new MyCheckedChangeListenerImpl());
        }
    }

    /**
     * 更新端点状态
     *
     * @param isOn
     * @param bri
     */
    private void setDeviceState(int ep, boolean isOn, int bri) {
        // Switch first, then brightness; both follow the same endpoint rule.
        setDeviceState(ep, isOn);
        setDeviceState(ep, bri);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_back) {
            finish();
        } else if (viewId == R.id.tv_right) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("gateway", gateway);
            bundle.putSerializable("device", devicesBean);
            startMyActivity(DeviceInfoActivity.class, bundle);
        } else if (viewId == R.id.tv_open || viewId == R.id.tv_close) {
            // The switches are not moved here. Both tagged units get the same open command, and a
            // switch with a null tag is skipped.
            boolean on = viewId == R.id.tv_open;
            for (SwitchCompat sw : new SwitchCompat[]{switch_one, switch_two}) {
                AbsDevice unit = (AbsDevice) sw.getTag();
                if (unit != null) {
                    unit.open(on);
                }
            }
        }
    }

    /**
     * Index 0 drives the first bar's label and unit 0; any other index drives the second bar's
     * label and unit 1.
     */
    private class MySeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
        int progress;
        private int type;

        public MySeekBarChangeListener(int index) {
            this.type = index;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Cached so that onStopTrackingTouch can send it. This fires at every step of a drag,
            // but only the label changes here.
            this.progress = progress;
            if (this.type == 0) {
                tv_bri_value.setText(progress + "");
            } else {
                tv_endpoint_two_bri_value.setText(progress + "");
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // One command per drag. Example: sliding the first bar from 20 to 80 relabels each
            // step, then sends adjustBri(80) to unit 0 on release. A programmatic setProgress
            // never reaches here, since no touch is being tracked.
            if (this.type == 0) {
                devicesBean.getUnit(0).adjustBri(progress);
            } else {
                devicesBean.getUnit(1).adjustBri(progress);
            }


        }
    }

    private class MyCheckedChangeListenerImpl implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // The unit comes from the switch's tag, which initView sets and device-info events
            // replace.
            AbsDevice absDevice = (AbsDevice) compoundButton.getTag();
            if (absDevice != null) {
                if (isChecked) {//打开
                    absDevice.open(true);
                } else {//关闭
                    absDevice.open(false);
                }
            }
        }
    }
}
