/*
 * Shows and toggles the two channels of a device passed in the intent together with its gateway.
 * It asks the gateway for this device's info on each resume. Bus events between onStart and onStop
 * redraw one channel from a JSON report or both from a whole Device. Taps ask a unit for the
 * opposite of the last reported state and leave the display to the next report.
 */
package com.lantevex.local.devicepage;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.lantevex.local.DeviceInfoActivity;
import com.lantevex.local.LocalBaseActivity;
import com.lantevex.local.R;
import com.lantevex.local.connection.EventMessage;
import com.lantevex.local.connection.Messenger;
import com.lantevex.local.model.CommandProducer;
import com.lantevex.local.model.Device;
import com.lantevex.local.model.Gateway;
import com.lantevex.utils.view.MyTitleView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class TwoSwitchActivity extends LocalBaseActivity implements View.OnClickListener {


    public static final int REFRESH_DEVICE = 10;    //刷新设备
    public static final int REFRESH_DEVICE_NAME = 11;    //刷新设备名称
    public static final int GET_DEVICE_STATE = 12;    //主动获取设备状态
    private MyTitleView titleView;
    private RelativeLayout rl_one_switch;
    private RelativeLayout rl_two_switch;
    private boolean oneState;   //第一路状态
    private boolean twoState;  //第二路状态
    private Gateway gateway;
    private Device devicesBean;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage message) {
        // Only events addressed to this class's name are handled, on the main thread so views can
        // be updated directly.
        if (message!=null && message.getEventType().equals(TwoSwitchActivity.class.getName())){
            switch (message.getMessageType()){
                case REFRESH_DEVICE:    //来自全局事件监听中
                    JSONObject jsonObject = (JSONObject) message.getEventData();
                    try {
                        String id = jsonObject.getString("id");
                        // IDs match ignoring case, so a report for "00AB" updates a device stored
                        // as "00ab".
                        if (id.toLowerCase().equals(devicesBean.getId().toLowerCase())){///只刷新当前设备

                            // ep is read only once the report carries st.on. Then ep 1 or 2 picks
                            // the switch, and any other value changes nothing.
                            if (jsonObject.has("st") && jsonObject.getJSONObject("st").has("on")) {
                                int endpoint =jsonObject.getInt("ep");
                                jsonObject=jsonObject.getJSONObject("st");
                                if (endpoint==1){
                                    oneState = jsonObject.getBoolean("on");
                                    setOneState();
                                }
                                if (endpoint==2){
                                    twoState = jsonObject.getBoolean("on");
                                    setTwoState();
                                }
                            }
                        }
                    } catch (Exception e) {
                        // malformed event data is ignored
                    }
                    break;
                case REFRESH_DEVICE_NAME:   //更新名称
                    titleView.setTitleValue((String)message.getEventData());
                    break;

                case GET_DEVICE_STATE:
                    // The event's Device replaces the one from the intent, so later taps act on
                    // its units.
                    devicesBean = (Device) message.getEventData();
                    setDeviceState();
                    break;
            }
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so events arrive only while the screen is
        // visible.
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
        setContentView(R.layout.activity_two_switch);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks the gateway, addressed by its Zigbee MAC, for this device's info on every resume.
        Messenger.sendRemoteMessage(CommandProducer.getSingleDeviceInfo(devicesBean.getId()),this.gateway.getZigbeeMac());
    }

    /**
     * 设置设备状态
     * */
    private void setDeviceState(){
        // Requires exactly two units; a device with any other unit count leaves both switches as
        // they are.
        if (devicesBean !=null && devicesBean.unitSize() == 2){
            oneState = devicesBean.getUnit(0).isOn();
            twoState = devicesBean.getUnit(1).isOn();
            setOneState();
            setTwoState();
        }
    }

    /**
     * 初始化view
     * */
    private void initView() {
        gateway = (Gateway) getIntent().getSerializableExtra("gateway");
        devicesBean = (Device) getIntent().getSerializableExtra("device");
        // finish() inside onCreate skips onStart and onResume, so onResume never runs without a
        // device.
        if (devicesBean==null){
            finish();
            return;
        }

        titleView = findViewById(R.id.titleView);
        // The title comes from the device's type resource instead of a fixed string.
        titleView.setTite(devicesBean.getDevTypeResId());
        titleView.setRightTextView(R.string.str_more);
        titleView.setBackListener(this);
        titleView.setRightTextViewListener(this);

        rl_one_switch = findViewById(R.id.rl_one_switch);
        rl_one_switch.setOnClickListener(this);
        rl_two_switch = findViewById(R.id.rl_two_switch);
        rl_two_switch.setOnClickListener(this);
    }

    /**
     * 设置第一路开关状态
     * */
    private void setOneState(){
        if(oneState){
            rl_one_switch.setBackgroundResource(R.drawable.rl_smart_switch_selected);
        }else{
            rl_one_switch.setBackgroundResource(R.drawable.rl_smart_switch_normal);
        }
    }


    /**
     * 设置第二路开关状态
     * */
    private void setTwoState(){
        if(twoState){
            rl_two_switch.setBackgroundResource(R.drawable.rl_smart_switch_selected);
        }else{
            rl_two_switch.setBackgroundResource(R.drawable.rl_smart_switch_normal);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back){
            onBackPressed();
        }else if (id == R.id.tv_right){
            Bundle b = new Bundle();
            b.putSerializable("gateway",gateway);
            b.putSerializable("device",devicesBean);
            startMyActivity(DeviceInfoActivity.class,b);
        } else if (id == R.id.rl_two_switch) {      //第二路
            // Sends the opposite of the last reported state; the background changes only when a
            // report for that channel arrives.
            devicesBean.getUnit(1).open(!twoState);
        } else if (id == R.id.rl_one_switch) {      //第一路
            devicesBean.getUnit(0).open(!oneState);
        }
    }

}
