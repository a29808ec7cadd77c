/*
 * Configures a gateway, passed in the intent, onto a Wi-Fi network the user picks from scan
 * results. After location permission is granted, it lists each non-empty SSID once. Tapping one
 * asks for a password and sends the SSID and password to the gateway's MAC as a smart-config
 * command. The countdown only starts when event 11 arrives: at 115 the phone joins the chosen
 * network, and at 100 it broadcasts discovery and listens for the gateway's MAC. A matching event
 * 12 closes the activities and opens MainActivity; going below zero reports failure.
 */
package com.lantevex.local;

import android.Manifest;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.lantevex.local.adapter.WifiAdapter;
import com.lantevex.local.connection.EventMessage;
import com.lantevex.local.connection.Messenger;
import com.lantevex.local.model.CommandProducer;
import com.lantevex.local.model.Gateway;
import com.lantevex.local.udp.UdpBroadcast;
import com.lantevex.local.utils.LocalConstants;
import com.lantevex.local.view.StrategyNameDialog;
import com.lantevex.utils.AppManager;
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

public class SmartConfigActivity_V2 extends LocalBaseActivity implements View.OnClickListener, BaseActivity.PermissionListener {
    private static final String[] NEEDED_PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
    /**
     * Message types handled by onEventMainThread: 11 starts the countdown, and 12 carries a
     * gateway whose MAC is checked against the intent's gateway.
     */
    public final static int SEND_CONFIG_MESSAGE_SUCCESS = 11;
    public final static int SMART_CONFIG_SUCCESS = 12;
    /**
     * Public static flag, set true when event 11 starts the countdown.
     */
    public static boolean isConfig = false;

    private WifiManager wifiManager;
    private Gateway gateway;
    private MyHandler mHandler = new MyHandler(this);
    /**
     * Seconds left; reset to 120 when the password is confirmed, but only counted down after event
     * 11 arrives.
     */
    private int waitTime = 120;

    private ListView lv_wifis;

    /**
     * The chosen SSID and entered password, kept so the phone can join that network at the
     * 115-second step.
     */
    private String targetPwd, targetSSId;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage message) {
        if (message.getEventType().equals(SmartConfigActivity_V2.class.getName())) {
            switch (message.getMessageType()) {
                case SEND_CONFIG_MESSAGE_SUCCESS:
                    isConfig = true;
                    mHandler.post(runnable);
                    break;
                case SMART_CONFIG_SUCCESS:
                    Gateway newGateway = (Gateway) message.getEventData();
                    if (newGateway == null) return;
                    // Only a gateway with the same MAC as the intent's gateway counts as success;
                    // any other is ignored.
                    if (newGateway.getZigbeeMac().equals(gateway.getZigbeeMac())) {
                        ToastUtil.showShortMessage(mContext, "配置成功");
                        mHandler.removeCallbacks(runnable);
                        hideLoading();
                        // Closes the activities tracked by AppManager, then opens MainActivity
                        // with the release type under the "type" key.
                        AppManager.getInstance().finishAllActivity();
                        Bundle bundle = new Bundle();
                        bundle.putString("type", LocalConstants.releaseType);
                        startMyActivity(MainActivity.class, bundle);
                        finish();
                    }
                    break;
            }
        }
    }


    @Override
    public void onGranted() {
        wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        initView();
    }

    @Override
    public void onDenied(List<String> permission) {
        if (permission != null && permission.size() > 0) {
            showToast("未获取到" + permission.get(0) + "权限");
            finish();
        }
    }

    /**
     * Holds the activity weakly; what 0 runs a countdown tick, what 1 reports failure.
     */
    static class MyHandler extends Handler {
        WeakReference<SmartConfigActivity_V2> mWeakReference;

        private MyHandler(SmartConfigActivity_V2 activity) {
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

    @Override
    protected void onResume() {
        super.onResume();
        requestRunTimePermission(NEEDED_PERMISSIONS, this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Messenger.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Messenger.unregister(this);
        mHandler.removeCallbacks(runnable);
        // Releases the UDP resources used by discovery after the subscription and countdown are
        // stopped.
        UdpBroadcast.release();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_config_local);
    }

    private void initView() {
        // A Serializable gateway extra is required; without it the screen closes before any views
        // are set up.
        gateway = (Gateway) getIntent().getSerializableExtra("gateway");
        if (gateway == null) {
            finish();
            return;
        }
        lv_wifis = findViewById(R.id.lv_wifis);
        MyTitleView titleView = findViewById(R.id.titleView);
        titleView.setTitleValue("一键配网");
        titleView.setBackListener(this);

        // Builds the Wi-Fi list from scan results, skipping empty SSIDs and keeping the first
        // result for each SSID. For example, A, empty, A, B becomes A, B. Each result is checked
        // against the kept list, so the cost grows with the square of the count.
        List<ScanResult> scanResults = wifiManager.getScanResults();
        List<ScanResult> list = new ArrayList<>();
        for (ScanResult sc : scanResults) {
            if (sc.SSID.equals("")) continue;
            boolean isExist = false;
            for (ScanResult sc2 : list) {
                if (sc2.SSID.equals(sc.SSID)) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                list.add(sc);
            }
        }
        WifiAdapter adapter = new WifiAdapter(mContext);
        lv_wifis.setAdapter(adapter);
        adapter.setDataList(list);
        lv_wifis.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ScanResult sc = (ScanResult) lv_wifis.getItemAtPosition(position);
                startConfig(sc);
            }
        });

    }

    /**
     * Acts only while the loading dialog shows. The first tick after event 11 shows 119. At 115,
     * four seconds later, the phone joins the chosen network, adding it first if networkId is -1.
     * At 100 a discovery round of 15 broadcasts starts. Any other tick only refreshes the seconds
     * shown.
     */
    private void setTimer() {
        if (loadingView != null && loadingView.isShowing()) {
            if (waitTime == 115) {
                WifiConfiguration wifiConfig;
                wifiConfig = NetworkManager.configWifiInfo(mContext, targetSSId, targetPwd, 2);
                //指定对应的SSID
                int netId = wifiConfig.networkId;
                if (netId == -1) {
                    netId = wifiManager.addNetwork(wifiConfig);
                }
                wifiManager.enableNetwork(netId, true);
            } else if (waitTime == 100) {
                findGateway(15);
            }
            String content = "正在进行网络配置(配置过程中会出现网关连接断开)，请稍候(" + waitTime + "s)";
            loadingView.setContent(content);
        }

    }

    /**
     * A pool thread sends maxCount discovery broadcasts, while a new thread listens for a
     * smart-link reply filtered by this gateway's MAC; nothing is returned here.
     */
    private void findGateway(final int maxCount) {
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
                UdpBroadcast.receiveSmartLinkBroadcast(NetworkManager.getLocalIPAddress(), gateway.getZigbeeMac());
            }
        });
        thread.start();
    }

    private void configFailed() {
        showToast("一键配置失败,请重新配置");
        hideLoading();
    }

    //  开始配置
    private void startConfig(final ScanResult sc) {
        // A null item does nothing. Otherwise a password dialog opens, and its confirm button does
        // the setup below; the countdown still waits for event 11.
        if (sc == null) return;
        StrategyNameDialog strategyNameDialog = new StrategyNameDialog(mContext);
        strategyNameDialog.setTitle(R.string.str_smart_config_pwd_title);
        strategyNameDialog.setEditorHint(R.string.str_smart_config_pwd_content);
        strategyNameDialog.setCancleListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strategyNameDialog.dismiss();
            }
        });
        strategyNameDialog.setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strategyNameDialog.dismiss();
                // The loading dialog is made non-cancelable, so only success or the countdown's
                // failure path hides it.
                loadingView.setProgressVisiable(View.GONE);
                loadingView.setContent("正在进行网络配置，请稍后...");
                loadingView.hideButton();
                loadingView.setCanceledOnTouchOutside(false);
                loadingView.setCancelable(false);
                loadingView.show();
                targetSSId = sc.SSID;
                // The typed password is stored for the 115-second rejoin and also sent in the
                // command below.
                targetPwd = strategyNameDialog.getText();
                waitTime = 120;
                Messenger.sendRemoteMessage(CommandProducer.smartConfig(sc.SSID, strategyNameDialog.getText()), gateway.getZigbeeMac());
            }
        });
        strategyNameDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is handled; any other click does nothing.
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }


    /**
     * Each run decrements waitTime, queues a what 0 tick and reposts itself one second later. The
     * run that reaches -1 queues what 1 and stops, about 120 seconds after event 11.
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

}
