/*
 * Remote-control page for an infrared fan. onCreate creates the presenter bound to this view and
 * wires the keys. Each key goes through sendData with the current learn/control flag. onDestroy
 * detaches the presenter.
 */
package com.lantevex.local.devicepage;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lantevex.intelligent.base.SzBaseActivity;
import com.lantevex.intelligent.bean.InfraredNameCodeBean;
import com.lantevex.intelligent.contract.DeviceOperationContract;
import com.lantevex.intelligent.presenter.DevcieControlPresenterImpl;
import com.lantevex.local.R;
import com.lantevex.local.model.DeviceBean;
import com.lantevex.local.utils.InfraredCode;
import com.lantevex.utils.view.MyTitleView;

import java.util.List;

/**
 * Remote-control screen for a fan, written as TVActivity: the device comes under the "device"
 * extra, and each key sends its fan code (InfraredCode.FanCode) with a label through the cloud.
 */
public class FanActivity extends SzBaseActivity implements View.OnClickListener, DeviceOperationContract.DeviceControlView {
    private DeviceBean.EndpointsBean endpointsBean;
    private TextView tv_model;
    private DevcieControlPresenterImpl devcieControlPresenter;
    /**
     * Tapping tv_model flips it: learn mode stores a key's code, control mode sends it.
     */
    private boolean isStudy = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fan);
        // The presenter must exist before any click, because every key goes through it. It is
        // detached in onDestroy.
        devcieControlPresenter = new DevcieControlPresenterImpl(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        devcieControlPresenter.detachView();
    }

    private void initView() {
        // The extra is not checked for null. The device must have at least one endpoint, because
        // get(0) throws on an empty list.
        DeviceBean deviceBean = (DeviceBean) getIntent().getSerializableExtra("device");
        MyTitleView titleView = findViewById(R.id.titleView);
        titleView.setBackListener(this);
        titleView.setTitleValue("风扇");
        tv_model = findViewById(R.id.tv_model);
        tv_model.setOnClickListener(this);
        findViewById(R.id.tv_power_on).setOnClickListener(this);
        findViewById(R.id.tv_power_off).setOnClickListener(this);
        findViewById(R.id.tv_shake).setOnClickListener(this);
        findViewById(R.id.tv_air_volume).setOnClickListener(this);
        findViewById(R.id.tv_timer).setOnClickListener(this);
        findViewById(R.id.tv_fan_mode).setOnClickListener(this);

        // As in TVActivity: the first endpoint carries the device's mac and addr.
        endpointsBean = deviceBean.getEndpoints().get(0);
        endpointsBean.setMac(deviceBean.getMac());
        endpointsBean.setAddr(deviceBean.getAddr());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_power_on) {
            sendData(InfraredCode.FanCode.POWER_ON, "风扇开");
        } else if (id == R.id.tv_power_off) {
            sendData(InfraredCode.FanCode.POWER_OFF, "风扇关");
        } else if (id == R.id.tv_shake) {
            sendData(InfraredCode.FanCode.SHAKE, "风扇摇头");
        } else if (id == R.id.tv_air_volume) {
            sendData(InfraredCode.FanCode.AIR_VOLUME, "风扇风量");
        } else if (id == R.id.tv_timer) {
            sendData(InfraredCode.FanCode.TIMER, "风扇定时");
        } else if (id == R.id.tv_fan_mode) {
            sendData(InfraredCode.FanCode.MODLE, "风扇模式");
        } else if (id == R.id.tv_model) {
            // Only the label and the flag change here. Nothing is sent until a key is pressed.
            isStudy = !isStudy;
            tv_model.setText(isStudy ? "学习模式(点击切换)" : "控制模式(点击切换)");
        }
    }

    private void sendData(int controlType, String message) {
        // Learn mode maps to 1 and control mode to 0. For example, tapping power-on in learn mode
        // calls infraredControl(endpoint, 1, POWER_ON, "风扇开").
        devcieControlPresenter.infraredControl(endpointsBean, isStudy ? 1 : 0, controlType, message);
    }

    /**
     * Left empty, so the page gives no feedback on a successful control or a query.
     */
    @Override
    public void controlSuccess() {
    }

    @Override
    public void queryInfrare() {
    }

    @Override
    public void queryInfrareSuccess(List<InfraredNameCodeBean> list) {
    }
}
