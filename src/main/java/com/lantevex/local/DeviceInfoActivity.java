/*
 * Shows one device's details and drives its rename, delete, export and, for motor units,
 * motor-control actions. The device and its gateway arrive as serializable intent extras; the
 * gateway's ZigBee MAC is the key used to find the matching entry in the GatewayListModel
 * singleton, whose device list is updated, searched for duplicate names and exported. Events
 * addressed to this class name report a new device name or the outcome of a delete, and they are
 * handled only while the activity is registered between onStart and onStop. Motor controls act on
 * unit 0 and do nothing when that unit is not a motor.
 */
package com.lantevex.local;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lantevex.local.connection.EventMessage;
import com.lantevex.local.connection.Messenger;
import com.lantevex.local.fragment.SingleRoomFragment;
import com.lantevex.local.model.Device;
import com.lantevex.local.model.Gateway;
import com.lantevex.local.model.GatewayListModel;
import com.lantevex.local.model.Motor;
import com.lantevex.local.utils.FileUtils;
import com.lantevex.local.utils.LocalConstants;
import com.lantevex.local.view.StrategyNameDialog;
import com.lantevex.local.view.TwoButtonDialog;
import com.lantevex.utils.AppManager;
import com.lantevex.utils.AppUtils;

import java.util.Iterator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 改版后设备信息界面
 **/
public class DeviceInfoActivity extends LocalBaseActivity implements View.OnClickListener {

    //刷新设备名称 event.getEventdata==devicename
    public static final int REFRESH_DEVICE_NAME = 11;
    //删除设备成功
    public static final int DELETE_DEVICE_SUCCESS = 12;
    //删除设备失败
    public static final int DELETE_DEVICE_FAIL = 13;

    /**
     * device is required: initView finishes the screen when it is missing.
     */
    private Device device;
    private Gateway gateway;
    private TextView tv_progress_value;
    private SeekBar seekbar;
    /**
     * Set only when unit 0 is a motor; every motor click handler returns early while it is null.
     */
    private Motor motor;
    private LinearLayout ll_motro;

    @Override
    protected void onStart() {
        super.onStart();
        // Registration is paired with the unregister in onStop, so events are handled only while
        // the activity is started.
        Messenger.register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Messenger.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage eventMessage) {
        // Messages for other screens share the same channel; only those whose event type equals
        // this class name are handled here.
        if (!eventMessage.getEventType().equals(DeviceInfoActivity.class.getName())) {
            return;
        }
        switch (eventMessage.getMessageType()) {
            case REFRESH_DEVICE_NAME:
                // The event data is expected to be the new name as a String.
                String deviceName = (String) eventMessage.getEventData();
                showToast("修改名称成功");
                device.setName(deviceName);
                // Passes the renamed device to SingleRoomFragment with message type 172, then
                // replaces it in the gateway's model entry.
                Messenger.sendMessage(SingleRoomFragment.class.getName(), 172, device);
                GatewayListModel.getInstance().getByZigBeeMac(gateway.getZigbeeMac()).updateDevice(device);

                break;
            case DELETE_DEVICE_FAIL:
                hideLoading();
                showToast("删除设备失败");
                break;
            case DELETE_DEVICE_SUCCESS:
                //删除设备成功回调
                GatewayListModel.getInstance().getByZigBeeMac(gateway.getZigbeeMac()).removeDevice(device);
                // The activity AppManager reports as second from top decides how far to unwind: if
                // it is HomeActivity this screen simply closes; otherwise that screen is closed
                // first, and this one follows after 1000 ms with the loading indicator still
                // showing until then.
                String className = AppManager.getInstance().getTaskSecondTop().getClass().getName();
                if (className.equals(HomeActivity.class.getName())) {
                    hideLoading();
                    finish();
                } else {
                    AppManager.getInstance().finishActivity(AppManager.getInstance().getTaskSecondTop());
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            finish();
                        }
                    }, 1000);
                }
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_info);
        initView();
    }

    private void initView() {
        gateway = (Gateway) getIntent().getSerializableExtra("gateway");
        device = (Device) getIntent().getSerializableExtra("device");
        // Without a device nothing can be shown, so the screen closes before any view is wired.
        if (device == null) {
            finish();
            return;
        }
        //默认隐藏电机
        ll_motro = (LinearLayout) findViewById(R.id.ll_motro);
        // Unit-dependent rows are checked only when the device has at least one unit; unit 0
        // decides both the motor panel and the firmware row.
        if (device.getUnits() != null && device.getUnits().size() > 0) {
            //电机
            if (device.getUnit(0).getDeviceId() == 514 || device.getUnit(0).getDeviceId() == 514) {
                ll_motro.setVisibility(View.VISIBLE);
                motor = (Motor) device.getUnit(0);
                findViewById(R.id.tv_cancleBoundary).setOnClickListener(this);
                findViewById(R.id.tv_setBoundary).setOnClickListener(this);
                tv_progress_value = (TextView) findViewById(R.id.tv_progress_value);
                seekbar = (SeekBar) findViewById(R.id.seekbar);
                // The bar and its label start from the motor's current percentage.
                seekbar.setProgress(motor.getPercentage());
                tv_progress_value.setText(motor.getPercentage() + "%");
                seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    // Hold the last value seen by onProgressChanged and whether the user made that
                    // change; changes made in code update the label but send nothing.
                    int progress;
                    boolean isFromUser;

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        tv_progress_value.setText(progress + "%");
                        this.progress = progress;
                        this.isFromUser = fromUser;
                    }


                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                        // The position is sent once, on release, rather than on every drag step.
                        if (isFromUser) {
                            try {
                                motor.setTo(progress);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
            //Fm
            if (device.getUnit(0).getFmVer() > 0) {
                findViewById(R.id.rl_fm_ver).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.tv_fm_ver)).setText(String.valueOf(device.getUnit(0).getFmVer()));
            }
        }
        // These listeners are set for every device; the handlers themselves ignore clicks while
        // motor is null.
        findViewById(R.id.tv_reversal).setOnClickListener(this);
        findViewById(R.id.tv_forward).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.rl_name_edit).setOnClickListener(this);
        findViewById(R.id.tv_device_out).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("设备信息");
        findViewById(R.id.tv_delete_device).setOnClickListener(this);
        // An empty name falls back to the device type's string resource.
        if (TextUtils.isEmpty(device.getName())) {
            ((TextView) findViewById(R.id.tv_name)).setText(device.getDevTypeResId());
        } else {
            ((TextView) findViewById(R.id.tv_name)).setText(device.getName());
        }
        ((TextView) findViewById(R.id.tv_device_id)).setText(device.getId());

        //Swid
        if (TextUtils.isEmpty(device.getSwid())) {
            findViewById(R.id.rl_swid).setVisibility(View.GONE);
        } else {
            findViewById(R.id.rl_swid).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_device_swid)).setText(device.getSwid());
        }
    }


    /**
     * Confirming shows the loading indicator and calls device.delete(); the loading state is
     * cleared by the DELETE_DEVICE_SUCCESS or DELETE_DEVICE_FAIL event.
     */
    private void showDeleteDialog() {
        final TwoButtonDialog twoButtonDialog = new TwoButtonDialog(mContext);
        twoButtonDialog.setCancleListerner(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                twoButtonDialog.dismiss();
            }
        });
        twoButtonDialog.setSureListerner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                device.delete();
                twoButtonDialog.dismiss();
            }
        });
        twoButtonDialog.show();
    }
    /**
     * Prefix held back from the editable part of the name; reset each time the rename dialog opens
     * and put back in front on confirm when releaseType is "1".
     */
    String frontName = "";

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_name_edit) {
            final StrategyNameDialog strategyNameDialog = new StrategyNameDialog(mContext);
            strategyNameDialog.setEditorText(device.getName());
            frontName = "";
            // With releaseType "1", a name containing 黑板灯 or 教室灯 is split so only the text after
            // the keyword is editable, e.g. 黑板灯3 splits into "" and "3", giving the prefix 黑板灯 and
            // the editable text 3; a name that is only the keyword splits into fewer than two
            // parts and stays whole.
            if ("1".equals(LocalConstants.releaseType)) {
                if (device.getName().contains("黑板灯")) {
                    if (device.getName().split("黑板灯").length >= 2) {
                        frontName = "黑板灯";
                        String editorName = device.getName().split("黑板灯")[1];
                        strategyNameDialog.setNameFront(frontName);
                        strategyNameDialog.setEditorText(editorName);
                    }
                } else if (device.getName().contains("教室灯")) {
                    if (device.getName().split("教室灯").length >= 2) {
                        frontName = "教室灯";
                        String editorName = device.getName().split("教室灯")[1];
                        strategyNameDialog.setNameFront(frontName);
                        strategyNameDialog.setEditorText(editorName);
                    }
                }
            }
            strategyNameDialog.setTitle(R.string.str_device_name);
            strategyNameDialog.setCancleListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    strategyNameDialog.dismiss();
                }
            });
            strategyNameDialog.setSureListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String newRoomName = strategyNameDialog.getText();
                    // Invalid input returns with the dialog still open.
                    if (!AppUtils.nameIsValid(mContext, newRoomName)) {
                        return;
                    }
                    //获取输入的名字，加上前缀（如果有)
                    String editName;
                    if (LocalConstants.releaseType.equals("1")) {
                        editName = frontName + strategyNameDialog.getText();
                    } else {
                        editName = newRoomName;
                    }
                    //判断是否重名
                    boolean isHadRepetead = false;
                    Iterator<Device> iterator = GatewayListModel.getInstance().getByZigBeeMac(gateway.getZigbeeMac()).getDeviceList().iterator();
                    while (iterator.hasNext()) {
                        if (editName.equals(iterator.next().getName())) {
                            isHadRepetead = true;
                            break;
                        }
                    }
                    if (isHadRepetead) {
                        showToast("设备名称已存在");
                        return;
                    } else {
                        // With no units there is nothing to rename, and the dialog stays open.
                        if (device.getUnits() == null || device.getUnits().size() == 0) {
                            return;
                        }
                        // The rename is sent through unit 0 and the label is updated at once;
                        // device.setName is applied when the REFRESH_DEVICE_NAME event arrives.
                        device.getUnit(0).updateName(editName);
                        ((TextView) findViewById(R.id.tv_name)).setText(editName);
                    }
                    strategyNameDialog.dismiss();
                }
            });
            strategyNameDialog.show();

        } else if (v.getId() == R.id.tv_delete_device) {
            showDeleteDialog();

        } else if (v.getId() == R.id.iv_back) {
            finish();

        } else if (v.getId() == R.id.tv_setBoundary) {
            // Each motor action does nothing for non-motor devices; exceptions from the motor call
            // are printed and otherwise ignored.
            if (motor == null) return;
            try {
                motor.setBoundary();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v.getId() == R.id.tv_cancleBoundary) {
            if (motor == null) return;
            try {
                motor.cancleBoundary();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v.getId() == R.id.tv_forward) {
            if (motor == null) return;
            try {
                motor.forward();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (v.getId() == R.id.tv_reversal) {
            if (motor == null) return;
            try {
                motor.reverse();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (v.getId() == R.id.tv_device_out) {
            //文件导出
            showLoading();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    FileUtils.writeDeviceInfo(mContext, GatewayListModel.getInstance().getByZigBeeMac(gateway.getZigbeeMac()).getDeviceList());
                }
            }).run();
            hideLoading();
            showToast("文件已存储在/com.lantevex.intelligent/deviceInfo.txt");
        }
    }

}
