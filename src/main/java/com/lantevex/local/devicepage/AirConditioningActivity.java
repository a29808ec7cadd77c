/*
 * An activity whose presenter is built in onCreate and detached in onDestroy. initView reads the
 * extras, sets the mode label and wires six keys plus the mode toggle. Every key goes through
 * sendData, which hands the first endpoint, the mode flag, the key code and a label to the
 * presenter's infraredControl. The DeviceControlView callbacks have empty bodies, so presenter
 * results do not change the screen.
 */
package com.lantevex.local.devicepage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lantevex.intelligent.base.SzBaseActivity;
import com.lantevex.intelligent.bean.InfraredNameCodeBean;
import com.lantevex.intelligent.contract.DeviceOperationContract;
import com.lantevex.intelligent.presenter.DevcieControlPresenterImpl;
import com.lantevex.local.R;
import com.lantevex.local.model.DeviceBean;
import com.lantevex.utils.view.MyTitleView;

import java.util.List;

/**
 * Remote-control screen for an air conditioner, written as TVActivity: the device comes under the
 * "device" extra, and each key sends its code (0x01xx, beside the TV's 0x02xx and the fan's 0x03xx)
 * with a label through the cloud. "type" "control" opens it in control mode, anything else in
 * learn mode; "airName" (from the brand matching screen) replaces the title.
 */
public class AirConditioningActivity extends SzBaseActivity implements View.OnClickListener, DeviceOperationContract.DeviceControlView {
    private DeviceBean.EndpointsBean endpointsBean;
    private TextView tv_model;
    private DevcieControlPresenterImpl devcieControlPresenter;
    /**
     * true means learn mode, sent to the presenter as 1; control mode is sent as 0.
     */
    private boolean isStudy;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_air_conditioning);
        devcieControlPresenter = new DevcieControlPresenterImpl(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        devcieControlPresenter.detachView();
    }

    private void initView() {
        DeviceBean deviceBean = (DeviceBean) getIntent().getSerializableExtra("device");
        String airName = getIntent().getStringExtra("airName");
        isStudy = !"control".equals(getIntent().getStringExtra("type"));
        MyTitleView titleView = findViewById(R.id.titleView);
        titleView.setBackListener(this);
        // With no airName, or an empty one, the title falls back to "空调".
        titleView.setTitleValue(TextUtils.isEmpty(airName) ? "空调" : airName);
        tv_model = findViewById(R.id.tv_model);
        tv_model.setOnClickListener(this);
        tv_model.setText(isStudy ? "学习模式(点击切换)" : "控制模式(点击切换)");
        findViewById(R.id.tv_power).setOnClickListener(this);
        findViewById(R.id.tv_air_mode).setOnClickListener(this);
        findViewById(R.id.tv_add_temp).setOnClickListener(this);
        findViewById(R.id.tv_minus_temp).setOnClickListener(this);
        findViewById(R.id.tv_wind_speed).setOnClickListener(this);
        findViewById(R.id.tv_swing).setOnClickListener(this);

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
        } else if (id == R.id.tv_power) {
            // Power sends 0x0101 (257); the other keys follow in order up to swing at 0x0106
            // (262).
            sendData(0x0101, "空调开关");
        } else if (id == R.id.tv_air_mode) {
            sendData(0x0102, "空调模式");
        } else if (id == R.id.tv_add_temp) {
            sendData(0x0103, "空调温度加");
        } else if (id == R.id.tv_minus_temp) {
            sendData(0x0104, "空调温度减");
        } else if (id == R.id.tv_wind_speed) {
            sendData(0x0105, "空调风速");
        } else if (id == R.id.tv_swing) {
            sendData(0x0106, "空调扫风");
        } else if (id == R.id.tv_model) {
            // Only the flag and label change; the next key press is sent in the new mode.
            isStudy = !isStudy;
            tv_model.setText(isStudy ? "学习模式(点击切换)" : "控制模式(点击切换)");
        }
    }

    private void sendData(int controlType, String message) {
        // The label travels with the code, so each learned key is stored under a readable name.
        devcieControlPresenter.infraredControl(endpointsBean, isStudy ? 1 : 0, controlType, message);
    }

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
