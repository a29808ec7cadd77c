/*
 * Shows a colour lamp's brightness, colour temperature, saturation and hue, and sends changes to
 * the device's first unit when it is an ExtendedColorLamp. While the page is started it is
 * registered with Messenger. Each resume asks the gateway for the device's current state, and the
 * reply comes back as an EventMessage of type 12 aimed at this class and refreshes the bars and
 * hue swatch. Seek bars and the colour picker send only when the user lets go. The open and close
 * buttons call open on unit 0 directly.
 */
package com.lantevex.local.devicepage;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.lantevex.local.DeviceInfoActivity;
import com.lantevex.local.LocalBaseActivity;
import com.lantevex.local.R;
import com.lantevex.local.connection.EventMessage;
import com.lantevex.local.connection.Messenger;
import com.lantevex.local.model.CommandProducer;
import com.lantevex.local.model.Device;
import com.lantevex.local.model.ExtendedColorLamp;
import com.lantevex.local.model.Gateway;
import com.lantevex.local.view.ColorPicker;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LampControlActivity extends LocalBaseActivity implements View.OnClickListener {
    public static final int REFRESH_DEVICE = 10;
    private Gateway gateway;
    private Device device;
    private TextView tv_ctp_value;
    private TextView tv_sat_value;
    private TextView tv_bri_value;
    private boolean oneState;
    /**
     * Null when unit 0 is not an ExtendedColorLamp. Every slider and colour send path checks it,
     * so such a device ignores those changes while open and close still reach unit 0.
     */
    private ExtendedColorLamp dimmableLamp;
    private SeekBar seekbar_bri;
    private SeekBar seekbar_ctp;
    private SeekBar seekbar_sat;
    private RelativeLayout rl_sat;
    private RelativeLayout rl_ctp;
    private RelativeLayout rl_bri;
    private View show_hue;
    private ColorPicker color_picker;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lamp_local);
        initView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage eventMessage) {
        // 12: the reply to the query sent on resume, the lamp as it is now; the bars show it without sending.
        if (eventMessage == null || !eventMessage.getEventType().equals(LampControlActivity.class.getName())) return;
        if (eventMessage.getMessageType() == 12) {
            // The device from the reply replaces the one from the intent, so the info page opened
            // later gets this fresher copy.
            device = (Device) eventMessage.getEventData();
            // If the reply's unit 0 is not a colour lamp, the previous dimmableLamp and bar
            // positions are kept.
            if (device.getUnit(0) instanceof ExtendedColorLamp) {
                dimmableLamp = (ExtendedColorLamp) device.getUnit(0);
                // setProgress also fires onProgressChanged, which updates the number labels.
                // Sending happens only from onStopTrackingTouch.
                seekbar_bri.setProgress(dimmableLamp.getBri());
                seekbar_ctp.setProgress(dimmableLamp.getCtp());
                seekbar_sat.setProgress(dimmableLamp.getSat());
                show_hue.setBackgroundColor(dimmableLamp.getColor());
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means replies that arrive while the
        // page is stopped are not delivered here.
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
        // Runs on every resume, including a return from the info page, so the bars are re-queried
        // each time. The query names the device by id and reaches the gateway by its Zigbee MAC.
        Messenger.sendRemoteMessage(CommandProducer.getSingleDeviceInfo(device.getId()), gateway.getZigbeeMac());
    }

    private void initView(){
        gateway = (Gateway)getIntent().getSerializableExtra("gateway");
        device = (Device) getIntent().getSerializableExtra("device");
        if (device == null){
            finish();
            return;
        }
        if (this.device.getUnits().get(0) instanceof ExtendedColorLamp){
            dimmableLamp = (ExtendedColorLamp) device.getUnits().get(0);
        }
        show_hue = findViewById(R.id.show_hue);
        rl_sat = findViewById(R.id.rl_sat);
        rl_ctp = findViewById(R.id.rl_ctp);
        rl_bri = findViewById(R.id.rl_bri);
        color_picker = findViewById(R.id.color_picker);
        // onColorSelected is left empty, so moving across the picker sends nothing; the hue is
        // sent once, in afterColorSelected.
        color_picker.setColorListener(new ColorPicker.ColorListener() {
            @Override
            public void onColorSelected(@ColorInt int color) {
            }

            @Override
            public void afterColorSelected(@ColorInt int color) {
                show_hue.setBackgroundColor(color);
                if (dimmableLamp != null){
                    // The picked colour is reduced to a hue with ExtendedColorLamp.getHue before
                    // sending, while the swatch shows the full colour.
                    dimmableLamp.adjustHue(ExtendedColorLamp.getHue(color));
                }
            }
        });
        tv_ctp_value = findViewById(R.id.tv_ctp_value);
        tv_sat_value = findViewById(R.id.tv_sat_value);
        tv_bri_value = findViewById(R.id.tv_bri_value);

        findViewById(R.id.fl_right).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_right).setVisibility(View.GONE);
        findViewById(R.id.tv_right).setOnClickListener(this);
        ((TextView)findViewById(R.id.tv_right)).setText(R.string.str_more);

        findViewById(R.id.tv_close).setOnClickListener(this);
        findViewById(R.id.tv_open).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView)findViewById(R.id.tv_title)).setText("灯具控制");

        seekbar_bri = findViewById(R.id.seekbar_bri);
        seekbar_ctp = findViewById(R.id.seekbar_ctp);
        seekbar_sat = findViewById(R.id.seekbar_sat);

        // The number given picks the bar a listener serves: 0 is brightness, 1 is colour
        // temperature and 2 is saturation, matching the type field below.
        seekbar_bri.setOnSeekBarChangeListener(new MySeekBarChangeListener(0));
        seekbar_ctp.setOnSeekBarChangeListener(new MySeekBarChangeListener(1));
        seekbar_sat.setOnSeekBarChangeListener(new MySeekBarChangeListener(2));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back){
            finish();
        }else if (id == R.id.tv_right){
            Bundle bundle = new Bundle();
            bundle.putSerializable("gateway",gateway);
            bundle.putSerializable("device",device);
            startMyActivity(DeviceInfoActivity.class, bundle);
        }else if (id == R.id.tv_open){
            // Goes through unit 0 directly, so these work even when dimmableLamp is null.
            device.getUnit(0).open(true);
        }else if (id == R.id.tv_close){
            device.getUnit(0).open(false);
        }
    }

    private class MySeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

        private int type;// 0 亮度; 1 色温; 2 饱和度
        /**
         * Latest position seen by onProgressChanged. onStopTrackingTouch sends this value, so a
         * drag from 10 to 80 sends one adjustment with 80.
         */
        int progress;

        public MySeekBarChangeListener(int type) {
            this.type = type;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Called for programmatic setProgress as well as for touches, so the label follows the
            // bar in both cases.
            this.progress = progress;
            if (type == 0) {
                tv_bri_value.setText(progress+ "");
            }else if (type == 1){
                tv_ctp_value.setText(progress+ "");
            }else if (type == 2){
                tv_sat_value.setText(progress+ "");
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Runs only when a touch ends, so one drag gives one command. With no colour lamp
            // nothing is sent, but the label has still moved.
            if (dimmableLamp != null){
                if (type == 0){
                    dimmableLamp.adjustBri(progress);
                }else if (type == 1){
                    dimmableLamp.adjustCtp(progress);
                }else if (type == 2){
                    dimmableLamp.adjustSat(progress);
                }
            }
        }
    }
}
