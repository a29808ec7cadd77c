/*
 * Walks the user through moving a gateway onto the phone's current Wi-Fi. Once location permission
 * is granted, it shows the current SSID and takes a password. It then lists nearby access points
 * whose SSID has a fixed prefix, and joins the one picked. A one-second countdown from 120 then
 * drives setTimer: UDP discovery, a connection request to the last gateway found, and a second
 * discovery round after dropping that connection. Main-thread events send the Wi-Fi credentials,
 * rejoin the user's network, and finish the screen when the recorded MAC is discovered again;
 * going below zero reports failure.
 */
package com.lantevex.local;

import android.Manifest;
import android.app.Dialog;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;

import com.lantevex.local.adapter.WifiAdapter;
import com.lantevex.local.connection.ConnService;
import com.lantevex.local.connection.EventMessage;
import com.lantevex.local.connection.Messenger;
import com.lantevex.local.model.CommandProducer;
import com.lantevex.local.model.Gateway;
import com.lantevex.local.model.GatewayListModel;
import com.lantevex.local.udp.UdpBroadcast;
import com.lantevex.local.utils.LocalConstants;
import com.lantevex.utils.NetworkManager;
import com.lantevex.utils.LantevexLogger;
import com.lantevex.utils.ToastUtil;
import com.lantevex.utils.base.BaseActivity;
import com.lantevex.utils.view.MyTitleView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Handles permission results and its own clicks; isConfig is true from onStart until onDestroy and
 * is read through isConfig().
 */
public class SmartConfigActivity extends LocalBaseActivity implements View.OnClickListener, BaseActivity.PermissionListener {
    /**
     * Location permissions, requested on every onResume; Wi-Fi scan results and connection info
     * are only read after they are granted.
     */
    private static final String[] NEEDED_PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
    /**
     * Public message types handled in onEventMainThread: on 10 the event data is taken as the
     * connected gateway and the credentials are sent to it; on 11 the phone rejoins the user's
     * Wi-Fi.
     */
    public final static int CREATE_CONN_SUCCESS = 10;
    public final static int SEND_CONFIG_MESSAGE_SUCCESS = 11;
    /**
     * Private type the discovery receiver thread uses to hand each found gateway back to the
     * main-thread subscriber.
     */
    private final int WHAT_FOR_FIND_GATEWAY = 12;

    /**
     * Event type this screen answers to; messages carrying any other type are ignored.
     */
    private String stringType = SmartConfigActivity.class.getName();

    private WifiManager wifiManager;
    private Gateway gateway;
    private EditText et_wifi_pwd;
    /**
     * wifikey comes from the confirmed password field and ssid from the current connection with
     * quotes stripped; both go into the configuration command and into the later rejoin.
     */
    private String wifikey, ssid;
    private MyHandler mHandler = new MyHandler(this);
    /**
     * Seconds left in the countdown; startConfig resets it to 120, and setTimer acts at 110, 100
     * and 90.
     */
    private int waitTime = 120;
    /**
     * Static, so it reflects the most recently started instance: set in onStart, cleared in
     * onDestroy.
     */
    private static boolean isConfig;
    private Dialog bottomDialog;
    /**
     * Gateways from the current discovery round only; findGateway replaces it with an empty list
     * each time.
     */
    private List<Gateway> gatewayList;
    /**
     * MAC of the gateway asked to connect at the 100-second step; seeing it again in discovery
     * ends the process with success.
     */
    private String targetMac;

    public SmartConfigActivity() {
    }

    @Override
    public void onGranted() {
        // The application context keeps the WifiManager from holding this activity.
        wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        // Empties the shared gateway list so the 100-second step only picks gateways discovered
        // during this run.
        GatewayListModel.getInstance().clear();
        initView();
    }

    @Override
    public void onDenied(List<String> permission) {
        // Only a non-empty denial list closes the screen; the toast names the first denied
        // permission.
        if (permission != null && permission.size() > 0) {
            showToast("未获取到" + permission.get(0) + "权限");
            finish();
        }
    }

    /**
     * Static handler holding the activity weakly, so queued ticks do not keep a finished activity
     * strongly reachable; what 0 runs a countdown tick, what 1 reports failure.
     */
    static class MyHandler extends Handler {
        WeakReference<SmartConfigActivity> mWeakReference;

        private MyHandler(SmartConfigActivity activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                mWeakReference.get().setTimer();
            } else if (msg.what == 1) {
                mWeakReference.get().configFailed();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage message) {
        // Only events whose type is this class's name are handled.
        if (message.getEventType().equals(stringType)) {
            switch (message.getMessageType()) {
                case CREATE_CONN_SUCCESS:// 连接成功，发送配置网络命令
                    // The credentials are sent to the gateway's MAC only when the event carries a
                    // Gateway, which also replaces the gateway field.
                    if (message.getEventData() instanceof Gateway) {
                        gateway = (Gateway) message.getEventData();
                        Messenger.sendRemoteMessage(CommandProducer.smartConfig(ssid, wifikey), gateway.getZigbeeMac());
                    }
                    break;
                case SEND_CONFIG_MESSAGE_SUCCESS://  连接自己的wifi
                    // Finds or builds a configuration for the user's network with the entered
                    // password. A networkId of -1 means the system has no saved entry, so it is
                    // added first. enableNetwork with true disables the other networks, so the
                    // phone switches back.
                    WifiConfiguration wifiConfig = NetworkManager.configWifiInfo(mContext, ssid, wifikey, 2);
                    int netId = wifiConfig.networkId;
                    if (netId == -1) {
                        netId = wifiManager.addNetwork(wifiConfig);
                    }
                    wifiManager.enableNetwork(netId, true);
                    break;
                case WHAT_FOR_FIND_GATEWAY:
                    // A null gateway ends handling without touching either list.
                    Gateway found = (Gateway) message.getEventData();
                    if (found == null) {
                        return;
                    }
                    if (message.getEventData() instanceof Gateway) {
                        // Each found gateway is appended to this round's list, and the whole list
                        // is republished to the shared model; repeated replies from one gateway
                        // are all kept.
                        gatewayList.add(found);
                        GatewayListModel.getInstance().setGatewayList(gatewayList);
                    }

                    boolean isCon = false;
                    // 发现配置的网关  自动结束该页面
                    for (Gateway gateway : GatewayListModel.getInstance().getGatewayList()) {
                        if (gateway.getZigbeeMac().equals(targetMac)) {
                            isCon = true;
                            break;
                        }
                    }
                    if (isCon) {
                        // Stops the broadcast and tells MainActivity the configuration succeeded.
                        // Removing the countdown here means no failure is reported after the
                        // screen finishes.
                        UdpBroadcast.stopSendDiscoveryBroadcast();
                        Messenger.sendEmptyMessage(MainActivity.class.getName(), MainActivity.AP_CONFIG_SUCCESS);
                        ToastUtil.showShortMessage(mContext, "配置成功");
                        mHandler.removeCallbacks(runnable);
                        hideLoading();
                        finish();
                    }

                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Permission is requested again on each resume; setup continues in onGranted or onDenied.
        requestRunTimePermission(NEEDED_PERMISSIONS, this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        isConfig = true;
        Messenger.register(this);
    }

    @Override
    protected void onDestroy() {
        Messenger.unregister(this);
        isConfig = false;
        // Removing pending posts stops the runnable from rescheduling itself after destruction.
        mHandler.removeCallbacks(runnable);
        super.onDestroy();

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_config_local);
    }

    /**
     * Runs once per countdown tick, and only while the loading dialog is showing. Example from
     * startConfig: the first tick, right at start, shows 119, so 110 comes nine seconds later and
     * sends 10 discovery broadcasts. At 100 the last gateway in the shared list is connected. At
     * 90 that connection is removed, the list cleared and discovery restarted with 40 broadcasts.
     * Any other value only updates the seconds shown.
     */
    private void setTimer() {
        if (loadingView != null && loadingView.isShowing()) {
            if (waitTime == 110) {
                findGateway(10);
            } else if (waitTime == 100) {
                if (GatewayListModel.getInstance().getGatewayList() != null && GatewayListModel.getInstance().getGatewayList().size() > 0) {
                    // Takes the most recently added gateway from the 110-second round; its MAC
                    // becomes targetMac before the connection request goes out.
                    gateway = GatewayListModel.getInstance().getGatewayList().get(GatewayListModel.getInstance().getGatewayList().size() - 1);
                    targetMac = gateway.getZigbeeMac();
                    Messenger.sendMessage(ConnService.class.getName(), ConnService.CREATE_CONN, gateway);
                }
            } else if (waitTime == 90) {
                if (gateway != null) {
                    // Drops the connection made at 100 seconds before rediscovering; the gateway
                    // field itself is kept.
                    Messenger.sendMessage(ConnService.class.getName(), ConnService.REMOVE_CONN, gateway);
                }
                // Clearing the model and stopping the first round's broadcast keeps the second
                // round's results separate.
                GatewayListModel.getInstance().clear();
                UdpBroadcast.stopSendDiscoveryBroadcast();
                findGateway(40);
            }
            String content = "正在进行网络配置，请稍候(" + waitTime + "s)";
            loadingView.setContent(content);
        }

    }

    /**
     * Reached when the countdown passes zero without the target gateway being rediscovered.
     */
    private void configFailed() {
        showToast("一键配置失败,请重新配置");
        hideLoading();
    }

    private void initView() {
        TextView tv_wifi_name = findViewById(R.id.tv_wifi_name);
        et_wifi_pwd = findViewById(R.id.et_wifi_pwd);
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info != null) {
            // getSSID wraps the name in double quotes, so "\"Home\"" becomes Home here; with no
            // connection info, ssid stays null.
            ssid = info.getSSID().replaceAll("\"", "");
            tv_wifi_name.setText(String.format(getResources().getString(R.string.current_wifi), ssid));
        }
        ToggleButton mToggleButton = (ToggleButton) findViewById(R.id.togglePwd);
        mToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //点击显示密码
                    et_wifi_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    //隐藏密码
                    et_wifi_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Swapping the transformation moves the cursor, so it is put back at the end of
                // any entered text.
                if (!TextUtils.isEmpty(et_wifi_pwd.getText().toString()))
                    et_wifi_pwd.setSelection(et_wifi_pwd.getText().toString().length());
            }
        });

        MyTitleView titleView = findViewById(R.id.titleView);
        findViewById(R.id.tv_sure).setOnClickListener(this);
        titleView.setTitleValue("一键配置");
        titleView.setBackListener(this);
    }

    /**
     * Starts one discovery round. A pool thread sends maxCount broadcasts, while a new thread
     * receives replies and posts each gateway back as a WHAT_FOR_FIND_GATEWAY event for the
     * main-thread subscriber.
     */
    private void findGateway(final int maxCount) {
        // Resetting here makes each round's list start empty.
        gatewayList = new ArrayList<>();
        // 发送UDP广播
        MyApplication.getCachedPool().execute(new Runnable() {

            @Override
            public void run() {
                UdpBroadcast.sendDiscoveryBroadcast(maxCount, new UdpBroadcast.Publisher() {
                    @Override
                    public void sendProgress(int count) {
                        LantevexLogger.d(LantevexLogger.TAG, "send count " + count);
                    }
                });
            }
        });
        // 接收UDP广播
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                UdpBroadcast.receiveDiscoveryBroadcast(NetworkManager.getLocalIPAddress(), new UdpBroadcast.GatewayPublisher() {
                    @Override
                    public void sendGateway(Gateway gateway) {
                        Messenger.sendMessage(stringType, WHAT_FOR_FIND_GATEWAY, gateway);
                    }
                });
            }
        });
        thread.start();
    }

    /**
     * Keeps only scan results whose SSID starts with a fixed prefix, in the order the system
     * returned them; the result is empty when nothing matches.
     */
    private List<ScanResult> getWIfiList() {
        List<ScanResult> list = new ArrayList<>();
        List<ScanResult> allList = wifiManager.getScanResults();
        for (ScanResult sc : allList) {
            if (sc.SSID.startsWith("thinker_02")) {
                list.add(sc);
            }
        }
        return list;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_sure) {
            // Surrounding spaces are trimmed, and an empty password stops here with a prompt.
            // Otherwise it is kept in wifikey for the command sent after the gateway connection is
            // made.
            String pwd = et_wifi_pwd.getText().toString().trim();
            if (TextUtils.isEmpty(pwd)) {
                ToastUtil.showShortMessage(mContext, "请输入wifi密码");
                return;
            }
            this.wifikey = pwd;
            showBottomDialog();
        }
    }


    /**
     * Countdown loop: each run decrements waitTime, queues a what 0 tick and reposts itself one
     * second later. The run that takes waitTime from 0 to -1 queues what 1 instead and does not
     * repost, so failure comes about 120 seconds after startConfig.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            waitTime -= 1;
            if (waitTime >= 0) {
                // 延时发送定时消息
                Message message = Message.obtain();
                message.what = 0;
                mHandler.sendMessage(message);
                mHandler.postDelayed(this, 1000);
            } else {
                Message message = Message.obtain();
                message.what = 1;
                mHandler.sendMessage(message);
            }
        }
    };

    //  开始配置
    private void startConfig(ScanResult sc) {
        // A null item changes nothing.
        if (sc == null) return;
        bottomDialog.dismiss();
        // The loading dialog cannot be dismissed by the user, so only the success path or the
        // failure path hides it.
        loadingView.setProgressVisiable(View.GONE);
        loadingView.setContent("正在进行网络配置，请稍后...");
        loadingView.hideButton();
        loadingView.setCanceledOnTouchOutside(false);
        loadingView.setCancelable(false);
        loadingView.show();
        waitTime = 120;
        mHandler.post(runnable);
        WifiConfiguration wifiConfig;
        // The access point password depends on LocalConstants.releaseType; the phone then joins
        // the selected access point the same way it later rejoins the user's network.
        if ("1".equals(LocalConstants.releaseType)) {
            wifiConfig = NetworkManager.configWifiInfo(mContext, sc.SSID, "YOUR_GATEWAY_AP_PASSWORD_RELEASE", 2);
        } else {
            wifiConfig = NetworkManager.configWifiInfo(mContext, sc.SSID, "YOUR_GATEWAY_AP_PASSWORD", 2);
        }
        //指定对应的SSID
        int netId = wifiConfig.networkId;
        if (netId == -1) {
            netId = wifiManager.addNetwork(wifiConfig);
        }
        wifiManager.enableNetwork(netId, true);

    }

    //  弹出Wifi列表
    private void showBottomDialog() {
        // Only one list dialog is kept; an open one is dismissed before a new one replaces the
        // field.
        if (bottomDialog != null && bottomDialog.isShowing()) {
            bottomDialog.dismiss();
        }
        bottomDialog = new Dialog(this, R.style.BottomDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_bottom_listview, null);
        final ListView lv_values = contentView.findViewById(R.id.lv_values);
        WifiAdapter adapter = new WifiAdapter(mContext);
        lv_values.setAdapter(adapter);
        adapter.setDataList(getWIfiList());
        lv_values.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ScanResult sc = (ScanResult) lv_values.getItemAtPosition(position);
                startConfig(sc);
            }
        });
        contentView.findViewById(R.id.view_null).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });
        contentView.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });
        //将布局设置给Dialog
        bottomDialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // Stretches the dialog content to the full screen width before it is shown at the bottom.
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        //获得窗体对象
        if (bottomDialog.getWindow() != null) {
            //在底部显示
            bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
            //设置弹出动画
            bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        }
        //显示
        bottomDialog.show();
    }

    /**
     * True while an instance is between onStart and onDestroy.
     */
    public static boolean isConfig() {
        return isConfig;
    }
}
