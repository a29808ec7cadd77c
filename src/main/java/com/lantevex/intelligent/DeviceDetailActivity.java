/*
 * Shows one device's details from the "device" intent extra and lets the user rename or delete it,
 * switch push messages on or off, open push history, and set an offline time. onCreate builds the
 * three presenters before initView, because initView may ask for the push state of devices whose
 * type is in sensoList right away. Presenter results come back through the view-contract
 * callbacks. Both push-state callbacks go through setButtonState, and the switch listener is
 * attached only there, so user toggles are sent only after a push-state result has arrived. A
 * delete or a rename notifies HomePageFragment through Messenger.
 */
package com.lantevex.intelligent;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lantevex.intelligent.base.SzBaseActivity;
import com.lantevex.intelligent.contract.DeviceOperationContract;
import com.lantevex.intelligent.contract.MessagePushContract;
import com.lantevex.intelligent.fragment.HomePageFragment;
import com.lantevex.intelligent.presenter.DeviceOperationPresenterImpl;
import com.lantevex.intelligent.presenter.GetMessagePushPresenterImpl;
import com.lantevex.intelligent.presenter.SetMessagePushPresenterImpl;
import com.lantevex.local.connection.Messenger;
import com.lantevex.local.model.DeviceBean;
import com.lantevex.local.view.TwoButtonDialog;
import com.lantevex.utils.AppManager;
import com.lantevex.utils.ToastUtil;
import com.lantevex.utils.view.MyTitleView;

import java.util.Arrays;

/**
 * 设备详情有，删除设备，修改设备名
 */
public class DeviceDetailActivity extends SzBaseActivity implements View.OnClickListener, DeviceOperationContract.DeviceOperationView, MessagePushContract.SetMessageStateView, MessagePushContract.GetMessageStateView, CompoundButton.OnCheckedChangeListener {
    /**
     * Set from the intent in initView and read by every handler; the rename result updates only
     * the label, not this object.
     */
    private DeviceBean deviceBean;
    private TextView tv_device_name;
    private DeviceOperationPresenterImpl deviceOperationPresenter;
    /**
     * Matched in onActivityResult to recognise the result that InputActivity returns for a rename.
     */
    private final int REQUEST_CODE_FOR_UPDATE_NAME = 100;
    private SetMessagePushPresenterImpl setMessageStatePresenter;
    private GetMessagePushPresenterImpl getMessagePushPresenter;//获取设备推送状态
    /**
     * Its checked-change listener is removed and re-added around every programmatic update in
     * setButtonState.
     */
    private SwitchCompat switch_message;

    //SENSO设备
    String[] sensoList = {"321","128","285","101","111","288","324","107","130","284","320","108","129","152","283","319","112","132","282","318","123","286","322","336","333","334","337","323","287","213","127","170","339","205","338"};

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (deviceOperationPresenter != null)
            deviceOperationPresenter.detachView();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_detail);
        // Created before initView runs, since initView may call getMessagePushPresenter at once.
        deviceOperationPresenter = new DeviceOperationPresenterImpl(this);
        setMessageStatePresenter = new SetMessagePushPresenterImpl(this);
        getMessagePushPresenter = new GetMessagePushPresenterImpl(this);
        initView();
    }

    private void initView() {
        // Without a device the screen closes before any view is set up, so the code below can
        // assume deviceBean is not null.
        deviceBean = (DeviceBean) getIntent().getSerializableExtra("device");
        if (deviceBean == null) {
            finish();
            return;
        }
        String type = getIntent().getStringExtra("type");
        // Any other value, including a missing extra, leaves the delete entry visible.
        if ("NoDelete".equals(type)) {//没有删除设备
            findViewById(R.id.tv_delete).setVisibility(View.GONE);
        } else {//显示删除设备
            findViewById(R.id.tv_delete).setVisibility(View.VISIBLE);
        }

        // The numeric type is turned into a string so it can match the string entries of
        // sensoList; for example type 321 becomes "321" and matches.
        if (Arrays.asList(sensoList).contains(deviceBean.getType() + "")) {
            //属于SENSO设备
            findViewById(R.id.rl_senso_push).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_push_history).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_push_history).setOnClickListener(this);
            // The answer arrives in getMessageStateByIdSuccess, which sets the switch.
            getMessagePushPresenter.getMessageStateById(deviceBean.getUid());
        } else {
            findViewById(R.id.rl_senso_push).setVisibility(View.GONE);
            findViewById(R.id.rl_push_history).setVisibility(View.GONE);
        }
        switch_message = findViewById(R.id.switch_message);

        MyTitleView tx = findViewById(R.id.titleView);
        tx.setBackListener(this);
        tx.setTite(R.string.str_device_info);
        findViewById(R.id.rl_electrical_protection).setOnClickListener(this);
        findViewById(R.id.rl_location_manage).setOnClickListener(this);
        findViewById(R.id.rl_change_icon).setOnClickListener(this);
        // The refresh layout is styled but then disabled, so a pull gesture does nothing; the
        // second color call replaces the first.
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        swipeRefreshLayout.setSize(0);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setEnabled(false);//去掉刷新
        findViewById(R.id.rl_name_edit).setOnClickListener(this);
        TextView tv_dsp_value = (TextView) findViewById(R.id.tv_dsp_value);
        // Checks the size before get(0); if the first endpoint has no dsp text, its row is hidden.
        if (deviceBean.getEndpoints().size() > 0) {
            if (TextUtils.isEmpty(deviceBean.getEndpoints().get(0).getDsp())) {
                findViewById(R.id.rl_device_dsp).setVisibility(View.GONE);
            }
            tv_dsp_value.setText(deviceBean.getEndpoints().get(0).getDsp());
        }

        TextView tv_addr_value = (TextView) findViewById(R.id.tv_addr_value);
        tv_addr_value.setText(deviceBean.getAddr());


        TextView tv_device_version_value = (TextView) findViewById(R.id.tv_device_version_value);
        TextView tv_device_id_value = (TextView) findViewById(R.id.tv_device_id_value);
        TextView tv_gateway_addr_value = (TextView) findViewById(R.id.tv_gateway_addr_value);
        tv_gateway_addr_value.setText(deviceBean.getMac());

        tv_device_name = findViewById(R.id.tv_device_name);
        findViewById(R.id.tv_delete).setOnClickListener(this);
        // Addresses longer than five characters are shown without their first four; for example
        // "ABCDEF12" shows as "EF12". Shorter or empty addresses are shown unchanged.
        if (!TextUtils.isEmpty(deviceBean.getAddr()) && deviceBean.getAddr().length() > 5) {
            tv_device_id_value.setText(deviceBean.getAddr().substring(4));
        } else {
            tv_device_id_value.setText(deviceBean.getAddr());
        }
        // Version falls back in order: the device swid, then the first endpoint's swid, then "--".
        if (!TextUtils.isEmpty(deviceBean.getSwid())) {
            tv_device_version_value.setText(deviceBean.getSwid());
        } else if (deviceBean.getEndpoints().size() > 0 && !TextUtils.isEmpty(deviceBean.getEndpoints().get(0).getSwid())) {
            tv_device_version_value.setText(deviceBean.getEndpoints().get(0).getSwid());
        } else {
            tv_device_version_value.setText("--");
        }

        tv_device_name.setText(deviceBean.getName());

        TextView tv_progress_value = (TextView) findViewById(R.id.tv_progress_value);
        SeekBar seekBar = (SeekBar) findViewById(R.id.seekbar_curtain_motor);
        TextView tv_device_hearttime = (TextView) findViewById(R.id.tv_device_hearttime);
        // Progress runs from 0 to 65535, and that value is what onStopTrackingTouch passes to
        // setDevOfflineTime.
        seekBar.setMax(65535);
        if (deviceBean.getEndpoints() != null) {
            deviceBean.getEndpoints().size();
        }
        ((SeekBar) findViewById(R.id.seekbar_curtain_motor)).setOnSeekBarChangeListener(new MySeekBarChangeListenerImpl(tv_progress_value));
    }


    @Override
    public void updateDeviceSuccess() {

    }

    @Override
    public void deleteDeviceSuccess() {
        // Tells the home page to refresh, then closes the top activity and the task-top activity
        // through AppManager, and finally this one.
        hideLoading();
        showToast("删除设备成功");
        Messenger.sendEmptyMessage(HomePageFragment.class.getName(), DevicesControlActivity.UPDATE_NAME);
        AppManager.getInstance().finishTopActivity();
        AppManager.getInstance().getTaskTop().finish();
        finish();
    }

    @Override
    public void queryDeviceSuccess(Object deviceBean) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_name_edit: {
                // The edited name comes back in onActivityResult under
                // REQUEST_CODE_FOR_UPDATE_NAME.
                startActivityForResult(new Intent(mContext, InputActivity.class).putExtra("deviceBean", deviceBean), REQUEST_CODE_FOR_UPDATE_NAME);
                break;
            }

            case R.id.tv_delete: {
                // Deletion needs confirmation: cancel only dismisses, and sure unbinds the device
                // and dismisses.
                TwoButtonDialog twoButtonDialog = new TwoButtonDialog(mContext);
                twoButtonDialog.setCancleListerner(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        twoButtonDialog.dismiss();
                    }
                });
                twoButtonDialog.setSureListerner(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Success is reported through deleteDeviceSuccess.
                        deviceOperationPresenter.unbindDevice(deviceBean);
                        twoButtonDialog.dismiss();
                    }
                });
                twoButtonDialog.show();
                break;
            }
            case R.id.rl_change_icon:
            case R.id.rl_electrical_protection: {
                ToastUtil.showShortMessage(mContext, "此功能正在开发中....");
                break;
            }
            case R.id.rl_location_manage: {
                ToastUtil.showShortMessage(mContext, "此功能即将上线....");
                break;
            }
            case R.id.rl_push_history: {
                Bundle bundle = new Bundle();
                bundle.putSerializable("device", deviceBean);
                // Opens the alarm history for this device; the listener is attached only for SENSO
                // types.
                startMyActivity(AlarmHistoryActivity.class, bundle);
                break;
            }
        }
    }

    /**
     * 设置设备推送状态
     */
    @Override
    public void setMessageStateSuccess(String state) {

    }

    /**
     * 获取设备推送状态
     */
    @Override
    public void getMessageStateSuccess(String state) {

    }

    @Override
    public void setMessageStateSuccessById(String state) {
        // Runs after a toggle has been saved and reapplies the returned state to the switch.
        setButtonState(state);
    }

    @Override
    public void getMessageStateByIdSuccess(String state) {
        // Runs after the fetch started in initView and is the first point where the switch gets
        // its listener.
        setButtonState(state);
    }

    private void setButtonState(String state) {
        // Detached so that the programmatic setChecked below does not fire onCheckedChanged and
        // send the same state back.
        switch_message.setOnCheckedChangeListener(null);
        // Only "1" means on; null and any other value turn the switch off.
        if ("1".equals(state)) {
            switch_message.setChecked(true);
        } else {
            switch_message.setChecked(false);
        }
        switch_message.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Uses the same encoding that setButtonState reads: checked sends "1", unchecked sends
        // "0".
        if (isChecked) {
            setMessageStatePresenter.setMessageStateById("1", deviceBean.getUid());
        } else {
            setMessageStatePresenter.setMessageStateById("0", deviceBean.getUid());
        }
    }

    /**
     * 进度条监听，用户拖动结束后设置设备离线时间
     */
    private class MySeekBarChangeListenerImpl implements SeekBar.OnSeekBarChangeListener {
        /**
         * Label that echoes the current progress while the bar moves.
         */
        TextView numText;
        /**
         * Last progress seen, sent when the drag ends.
         */
        int myProgress;
        /**
         * Whether the last progress change came from the user.
         */
        boolean fromUses;

        public MySeekBarChangeListenerImpl(TextView numText) {
            this.numText = numText;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Records the source of each change, so a later programmatic change clears the flag.
            this.fromUses = fromUser;
            this.myProgress = progress;
            numText.setText(progress + "");
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Only a user drag sends the value; progress set by code is shown but not sent.
            if (fromUses) {
                deviceOperationPresenter.setDevOfflineTime(deviceBean, myProgress);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_FOR_UPDATE_NAME: {
                    // The new name comes back in the "data" extra; an empty name leaves the label
                    // and the home page unchanged.
                    String name = data.getStringExtra("data");
                    if (!TextUtils.isEmpty(name)) {
                        tv_device_name.setText(name);
                        // Asks the home page to refresh so that it shows the new name.
                        Messenger.sendEmptyMessage(HomePageFragment.class.getName(), DevicesControlActivity.UPDATE_NAME);
                    }
                    break;
                }
            }
        }
    }
}
