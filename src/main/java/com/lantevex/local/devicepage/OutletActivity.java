/*
 * Displays a smart socket's on/off state and its electrical readings, and toggles the socket on
 * tap. onResume requests the device's info from the gateway. A full Device event (type 12) for the
 * same id replaces devicesBean and casts unit 0 to SmartSocket, and incremental JSON reports (type
 * 10) patch that SmartSocket's fields. Both paths end in setDeviceState, which redraws the title,
 * background, icon and reading labels; events are received only between onStart and onStop.
 */
package com.lantevex.local.devicepage;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.lantevex.local.model.SmartSocket;
import com.lantevex.utils.StringUtils;
import com.lantevex.utils.VibratorUtil;
import com.lantevex.utils.view.MyTitleView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * local socket page
 */

public class OutletActivity extends LocalBaseActivity implements View.OnClickListener {

    private MyTitleView titleView;
    private TextView tv_energy_value, tv_energy,  tv_voltage_value, tv_current_value, tv_state;
    private ImageView iv_outlet;
    /**
     * Starts as the intent's device and is swapped for each matching full-state event; onClick
     * passes the current one to the info page.
     */
    private Device devicesBean;
    /**
     * Stays null until the first matching type 12 event, so earlier type 10 reports and taps on
     * the power area are ignored.
     */
    private SmartSocket smartSocket;
    private LinearLayout ll_page;
    private Gateway gateway;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage eventMessage) {
        if (eventMessage == null || !eventMessage.getEventType().equals(OutletActivity.class.getName()))
            return;
        switch (eventMessage.getMessageType()) {
            case 12:
                Device device = (Device) eventMessage.getEventData();
                // Case-insensitive id match; full state for another device is dropped, since the
                // bus filter above selects by page class, not by device.
                if (devicesBean.getId().toLowerCase().equals(device.getId().toLowerCase())) {
                    devicesBean = (Device) eventMessage.getEventData();
                    smartSocket = (SmartSocket) devicesBean.getUnit(0);
                    setDeviceState();
                }
                break;
            case 10:

                JSONObject object = (JSONObject) eventMessage.getEventData();
                try {
                    String id = object.getString("id");
                    // Reports are applied only once a SmartSocket exists and the id matches; a
                    // report without ep throws JSONException, which is logged and skips the rest.
                    if (smartSocket != null && id.toLowerCase().equals(devicesBean.getId().toLowerCase())) {
                        int ep = object.getInt("ep");
                        if (object.has("st")) {
                            JSONObject st = object.getJSONObject("st");
                            // presentvalue is read only from endpoint 2; the other fields are
                            // taken from whichever endpoint reported.
                            if (ep == 2) {
                                if (st.has("presentvalue"))
                                    smartSocket.setPresentvalue(st.getDouble("presentvalue"));
                            }
                            // Raw integers are scaled into doubles: energy 1500 becomes 1.5, curr
                            // 250 becomes 0.25, and volt 22050 becomes 220.5.
                            if (st.has("energy"))
                                smartSocket.setEnergy(st.getInt("energy") / 1000.0);
                            if (st.has("curr"))
                                smartSocket.setCurrent(st.getInt("curr") / 1000.0);
                            if (st.has("volt"))
                                smartSocket.setVoltage(st.getInt("volt") / 100.0);
                            if (st.has("on")) {
                                if (st.getBoolean("on")) {
                                    smartSocket.setOn(true);
                                } else {
                                    smartSocket.setOn(false);
                                }
                            }
                            // Redraws even when st carried none of the known keys.
                            setDeviceState();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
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
        setContentView(R.layout.activity_outlet_local);
        initView();
    }

    private void initView() {
        devicesBean = (Device) getIntent().getSerializableExtra("device");
        gateway = (Gateway) getIntent().getSerializableExtra("gateway");
        // Both extras are required; a missing one finishes the activity before any view is bound.
        if (devicesBean == null || gateway == null) {
            finish();
            return;
        }
        titleView = (MyTitleView) findViewById(R.id.titleView);
        titleView.setBackListener(this);
        titleView.setRightTextView(R.string.str_more);
        titleView.setRightTextViewListener(this);

        tv_energy_value = (TextView) findViewById(R.id.tv_energy_value);
        tv_energy = (TextView) findViewById(R.id.tv_energy);
        tv_voltage_value = (TextView) findViewById(R.id.tv_voltage_value);
        tv_current_value = (TextView) findViewById(R.id.tv_current_value);
        iv_outlet = (ImageView) findViewById(R.id.iv_outlet);

        ll_page = (LinearLayout) findViewById(R.id.ll_outlet);

        tv_state = (TextView) findViewById(R.id.tv_state);
        // The timer entry is hidden and only the power area gets a listener here; back and more
        // clicks come through the title view's listeners.
        findViewById(R.id.tv_outlet_timer).setVisibility(View.GONE);

        findViewById(R.id.rl_power).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped when the intent had no device; otherwise the info request is resent on every
        // resume, addressed by the gateway's Zigbee MAC.
        if (devicesBean == null) return;
        Messenger.sendRemoteMessage(CommandProducer.getSingleDeviceInfo(devicesBean.getId()), gateway.getZigbeeMac());
    }

    /**
     * Called only after smartSocket is set, since the type 12 path assigns it and the type 10 path
     * checks it first.
     */
    private void setDeviceState() {
        titleView.setTite(devicesBean.getDevTypeResId());
        if (smartSocket.isOn()) {
            tv_state.setText(mContext.getResources().getText(R.string.str_power_open));
            ll_page.setBackgroundResource(R.drawable.bg_for_outlet_on);
            iv_outlet.setImageResource(R.drawable.iv_outlet_on);
        } else {
            tv_state.setText(mContext.getResources().getText(R.string.str_power_close));
            ll_page.setBackgroundResource(R.drawable.bg_for_outlet_off);
            iv_outlet.setImageResource(R.drawable.iv_outlet_off);
        }
        // For this location description only presentvalue is used: voltage is shown as a fixed
        // 200, current as presentvalue / 200 formatted by StringUtils.formatNumber (presentvalue
        // 100 gives 0.5), and the energy label becomes 功率 with presentvalue as its value.
        if ("lumi.plug".equals(devicesBean.getLocationDescription())) {
            tv_voltage_value.setText(String.valueOf(200));
            tv_current_value.setText(StringUtils.formatNumber(smartSocket.getPresentvalue() / 200.0));
            tv_energy.setText("功率");
            String presentvalue = "" + smartSocket.getPresentvalue();
            tv_energy_value.setText(presentvalue);
        } else {
            tv_voltage_value.setText(String.valueOf(smartSocket.getVoltage()));
            tv_energy_value.setText(String.valueOf(smartSocket.getEnergy()));
            tv_current_value.setText(String.valueOf(smartSocket.getCurrent()));
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_back) {
            onBackPressed();
        } else if (i == R.id.tv_right) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("gateway", gateway);
            bundle.putSerializable("device", devicesBean);
            startMyActivity(DeviceInfoActivity.class, bundle);
        } else if (i == R.id.rl_power) {
            // Vibrates for 30 ms and asks the socket for the opposite of its stored state; the
            // view is redrawn only from later events through setDeviceState.
            if (smartSocket != null) {
                VibratorUtil.getVibrator(mContext).vibrate(30L);
                smartSocket.open(!smartSocket.isOn());
            }
        }
    }
}
