/*
 * Shows an alarm notice passed in as the "device" extra: its name as the title, its message as the
 * alarm text, and an endlessly spinning alarm image. It also asks the presenter for the device's
 * state by address and type. The answer arrives in getDeviceStateByAddrSuccess and is what the
 * "more" button opens in DeviceDetailActivity.
 */
package com.lantevex.intelligent;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lantevex.intelligent.base.SzBaseActivity;
import com.lantevex.intelligent.bean.NoticeMessageBean;
import com.lantevex.intelligent.contract.DeviceOperationContract;
import com.lantevex.intelligent.presenter.DeviceStateByAddrPresenterImpl;
import com.lantevex.local.model.DeviceBean;

/**
 * 告警图片
 */
public class AlarmDeviceActivity extends SzBaseActivity implements View.OnClickListener, DeviceOperationContract.DeviceStateByAddrView {

    private TextView tv_alarm_type;
    private ImageView iv_alarm;
    private TextView tv_title;
    private NoticeMessageBean device;
    private DeviceBean deviceBean;
    private DeviceStateByAddrPresenterImpl deviceStateByAddrPresenter;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (deviceStateByAddrPresenter != null){
            deviceStateByAddrPresenter.detachView();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sensor_local);
        deviceStateByAddrPresenter = new DeviceStateByAddrPresenterImpl(this);
        initView();
    }

    private void initView() {
        device = (NoticeMessageBean) this.getIntent().getSerializableExtra("device");

        // Without a notice there is nothing to show, so the screen closes before any view is
        // touched or any request is sent.
        if (device == null){
            finish();
            return;
        }

        deviceStateByAddrPresenter.getDeviceStateByAddr(device.getAddr(), device.getType());

        tv_title = (TextView) findViewById(R.id.tv_title);

        // An empty name keeps the layout's own title text.
        if (!TextUtils.isEmpty(device.getName())){
            tv_title.setText(device.getName());
        }

        tv_alarm_type = (TextView) findViewById(R.id.tv_magnetic_alarm_type);
        tv_alarm_type.setText(device.getMsg());
        iv_alarm = (ImageView) findViewById(R.id.iv_alarm);
        findViewById(R.id.iv_back).setOnClickListener(this);

        ((TextView)findViewById(R.id.tv_right)).setText(R.string.str_more);
        findViewById(R.id.tv_right).setOnClickListener(this);

        setState();
        startUpdateWeatherAnim();
    }

    private void startUpdateWeatherAnim() {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.refresh);
        // INFINITE repeats with RESTART make the refresh animation loop from its start for as long
        // as the view shows it.
        anim.setRepeatMode(Animation.RESTART);
        anim.setRepeatCount(Animation.INFINITE);
        iv_alarm.startAnimation(anim);
    }

    /**
     * 设置视图
     */
    private void setState() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                // Until the state lookup answers, deviceBean is null and this button does nothing.
                if (deviceBean != null){
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("device", deviceBean);
                    startMyActivity(DeviceDetailActivity.class, bundle);
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void getDeviceStateByAddrSuccess(DeviceBean deviceBean) {
        // Only stored for the "more" button; no view is changed here.
        this.deviceBean = deviceBean;
    }
}
