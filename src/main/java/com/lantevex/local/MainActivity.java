/*
 * Discovers gateways on the local Wi-Fi by UDP broadcast and lets the user open or connect to one.
 * onCreate asks for location and Wi-Fi permissions and starts ConnService, and only onGranted
 * builds the views and schedules the first search. findGateway sends discovery broadcasts on a
 * pool thread and listens for replies on another thread. Each reply is posted through Messenger
 * back to this class, so onEventMainThread adds it to gatewayList and GatewayListModel on the main
 * thread. A tap either opens HomeActivity for a connected gateway or asks ConnService to connect,
 * whose answer comes back as CREATE_CONN_SUCCESS or CREATE_CONN_FAILED.
 */
package com.lantevex.local;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lantevex.local.adapter.GatewayAdapter;
import com.lantevex.local.connection.ConnService;
import com.lantevex.local.connection.EventMessage;
import com.lantevex.local.connection.Messenger;
import com.lantevex.local.model.Gateway;
import com.lantevex.local.model.GatewayListModel;
import com.lantevex.local.udp.UdpBroadcast;
import com.lantevex.local.utils.LocalConstants;
import com.lantevex.local.view.BottomDialog;
import com.lantevex.utils.NetworkManager;
import com.lantevex.utils.SharedPreferencesUtil;
import com.lantevex.utils.LantevexLogger;
import com.lantevex.utils.ToastUtil;
import com.lantevex.utils.base.BaseActivity;
import com.lantevex.utils.view.MyTitleView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends LocalBaseActivity implements View.OnClickListener, BaseActivity.PermissionListener {
    /**
     * Replies from the current search, recreated by each findGateway that runs with Wi-Fi enabled
     * and pushed into GatewayListModel after every addition; null until that first happens.
     */
    private List<Gateway> gatewayList;
    private GatewayAdapter gatewayAdapter;
    private TextView tv_refind;
    private ListView lv_gateway;
    private WifiManager wifiManager;

    /**
     * Message types for the channel named by this class; WHAT_FOR_FIND_GATEWAY is only posted by
     * the receive thread in findGateway. CREATE_CONN_FAILED shares the value 11 with
     * SelectGroupActivity.REFRESH_GROUP, which causes no clash because each screen filters on its
     * own event type.
     */
    public static final int CREATE_CONN_SUCCESS = 10;
    public static final int CREATE_CONN_FAILED = 11;
    private final int WHAT_FOR_FIND_GATEWAY = 12;
    public static final int AP_CONFIG_SUCCESS = 173;
    public static final int FIND_GATEWAY_DONE = 13;


    @Override
    protected void onStart() {
        super.onStart();
        // Registered here but only unregistered in onDestroy, so messages still arrive while the
        // activity is stopped.
        Messenger.register(this);
    }

    @Override
    protected void onDestroy() {
        // ConnService is told to stop itself before this activity stops listening.
        Messenger.sendEmptyMessage(ConnService.class.getName(), ConnService.STOP_SELF);
        Messenger.unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage eventBusMessage) {
        // Messenger delivers every EventMessage to every subscriber, so only messages whose event
        // type is this class name are handled.
        if (eventBusMessage.getEventType().equals(MainActivity.class.getName())) {
            switch (eventBusMessage.getMessageType()) {
                case WHAT_FOR_FIND_GATEWAY: {
                    Gateway gateway = (Gateway) eventBusMessage.getEventData();
                    // A message without a payload is dropped without touching the list or the
                    // hint.
                    if (null == gateway) {
                        return;
                    }
                    if (eventBusMessage.getEventData() instanceof Gateway) {
                        gatewayList.add(gateway);
                        GatewayListModel.getInstance().setGatewayList(gatewayList);
                        // Builds the loading text with a running count, for example the
                        // discovering label followed by "(3)" once the model holds three gateways.
                        String hint = getResources().getString(R.string.discovering_gateway)
                                .concat("(")
                                .concat(String.valueOf(GatewayListModel.getInstance().getGatewayList().size())).concat(")");
                        loadingView.setContent(hint);
                        gatewayAdapter.notifyDataSetChanged();
                    }
                }
                break;
                case CREATE_CONN_SUCCESS:
                    // Only a Gateway payload closes the loading dialog and opens HomeActivity,
                    // which receives it as a Serializable under "gateway".
                    if (eventBusMessage.getEventData() instanceof Gateway) {
                        Gateway gateway = (Gateway) eventBusMessage.getEventData();
                        hideLoading();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("gateway", gateway);
                        startMyActivity(HomeActivity.class, bundle);
                        ToastUtil.showShortMessage(mContext, "建立成功");
                    }

                    break;
                case CREATE_CONN_FAILED:
                    ToastUtil.showShortMessage(mContext, "无法连接到网关");
                    hideLoading();
                    break;
                case FIND_GATEWAY_DONE:
                    hideLoading();
                    gatewayAdapter.notifyDataSetChanged();
                    // An empty model shows the retry text and hides the list, otherwise the list
                    // is shown; the cancel button in findGateway applies the same rule.
                    if (GatewayListModel.getInstance().getGatewayList().size() <= 0) {
                        tv_refind.setVisibility(View.VISIBLE);
                        lv_gateway.setVisibility(View.GONE);
                    } else {
                        tv_refind.setVisibility(View.GONE);
                        lv_gateway.setVisibility(View.VISIBLE);
                    }
                    break;
                case AP_CONFIG_SUCCESS:
                    gatewayAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_main);
        // initView runs from onGranted, so no view setup or discovery happens until the
        // permissions are granted, and onDenied closes the screen instead.
        requestPermission();
        // Used by findGateway to decide whether broadcasting and listening are started at all.
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The service lives until the STOP_SELF message in onDestroy or the stopService call on a
        // double back press.
        startService(new Intent(mContext, ConnService.class));
    }

    private void requestPermission() {
        requestRunTimePermission(new String[]{"android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_WIFI_STATE",
                "android.permission.CHANGE_WIFI_MULTICAST_STATE",
                "android.permission.CHANGE_WIFI_STATE"}, this);
    }

    private void initView() {
        // A "type" extra is saved under "releaseType", so a later launch without it reuses the
        // last saved value, or "" if none was ever saved; only "1" changes the background.
        if (null != getIntent().getStringExtra("type")) {
            SharedPreferencesUtil.saveData(mContext, "releaseType", getIntent().getStringExtra("type"));
        }
        LocalConstants.releaseType = (String) SharedPreferencesUtil.getData(mContext, "releaseType", "");

        if ("1".equals(LocalConstants.releaseType)) {
            findViewById(R.id.rl_content).setBackgroundResource(R.drawable.bg_for_kaiyao);
        }

        MyTitleView titleView = findViewById(R.id.titleView);
        titleView.setBackViewVisible(View.GONE);
        titleView.setTitleValue("发现网关");
        titleView.setRightTextView(R.string.str_smart_config);
        titleView.setRightTextViewListener(this);
        tv_refind = findViewById(R.id.tv_refind);
        tv_refind.setOnClickListener(this);
        lv_gateway = findViewById(R.id.lv_gateway);
        gatewayAdapter = new GatewayAdapter(mContext, GatewayListModel.getInstance().getGatewayList());
        lv_gateway.setAdapter(gatewayAdapter);
        lv_gateway.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Gateway gateway = (Gateway) lv_gateway.getItemAtPosition(position);
                if (null != gateway) {
                    // A gateway that ConnService already reports as connected goes straight to
                    // HomeActivity; any other waits for the outcome of connectGateway.
                    if (ConnService.isGatewayConnected(gateway)) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("gateway", gateway);
                        startMyActivity(HomeActivity.class, bundle);
                    } else {
                        connectGateway(gateway);

                    }
                }
            }
        });

        // The first search starts 500 ms after the views are set up, posted to a Handler on the
        // main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                findGateway();
            }
        }, 500);


    }

    /**
     * Time of the last back press that armed the exit; starting at 0 makes the first press only
     * arm it.
     */
    private long firstDown = 0;

    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        // Two presses less than 2000 ms apart exit: presses at t and t+1500 clear the model, stop
        // ConnService and end the process, while t and t+2500 only re-arm and show the hint again.
        if (currentTime - firstDown < 2000) {
            GatewayListModel.getInstance().clear();
            stopService(new Intent(mContext, ConnService.class));
            finish();
            System.exit(0);
            super.onBackPressed();
        } else {
            firstDown = currentTime;
            showToast(R.string.str_exit_app);
        }
    }

    private void connectGateway(Gateway gateway) {
        // The request goes to ConnService first; the loading dialog has no button and can be
        // closed by back but not by touching outside, until CREATE_CONN_SUCCESS or
        // CREATE_CONN_FAILED hides it.
        Messenger.sendMessage(ConnService.class.getName(), ConnService.CREATE_CONN, gateway);
        loadingView.setCanceledOnTouchOutside(false);
        loadingView.setCancelable(true);
        loadingView.setContent(R.string.str_connect_gateway);
        loadingView.hideButton();
        loadingView.show();
    }

    private void findGateway() {

        // Without Wi-Fi the bottom dialog is only a notice; the loading dialog below is still
        // shown.
        if (NetworkManager.getNetwork(mContext) != ConnectivityManager.TYPE_WIFI) {
            new BottomDialog(mContext).setNoWifiConnectView();
        }
        loadingView.setCanceledOnTouchOutside(false);
        loadingView.setCancelable(true);
        loadingView.setContent(R.string.discovering_gateway);
        // Cancel stops the broadcasts, hides the dialog and picks retry text or list the same way
        // as FIND_GATEWAY_DONE.
        loadingView.addNegativeButton(R.string.str_cancle, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UdpBroadcast.stopSendDiscoveryBroadcast();
                gatewayAdapter.notifyDataSetChanged();
                hideLoading();
                if (GatewayListModel.getInstance().getGatewayList().size() <= 0) {
                    tv_refind.setVisibility(View.VISIBLE);
                    lv_gateway.setVisibility(View.GONE);
                } else {
                    tv_refind.setVisibility(View.GONE);
                    lv_gateway.setVisibility(View.VISIBLE);
                }
            }
        });
        showLoading();
        // With Wi-Fi disabled no broadcast or listener starts and the model keeps its old entries.
        if (wifiManager.isWifiEnabled()) {
            Executors.newCachedThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    UdpBroadcast.sendDiscoveryBroadcast(10, new UdpBroadcast.Publisher() {
                        @Override
                        public void sendProgress(int progress) {
                            LantevexLogger.d(LantevexLogger.TAG, "send count " + progress);
                        }
                    });
                }
            });

            // The model and gatewayList are reset before the receive thread starts, so gateways
            // from an earlier search are not kept.
            GatewayListModel.getInstance().clear();
            gatewayAdapter.notifyDataSetChanged();
            gatewayList = new ArrayList<>();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Listens on the local IP address and posts each gateway as
                    // WHAT_FOR_FIND_GATEWAY, moving list changes onto the main thread.
                    UdpBroadcast.receiveDiscoveryBroadcast(NetworkManager.getLocalIPAddress(), new UdpBroadcast.GatewayPublisher() {
                        @Override
                        public void sendGateway(Gateway gateway) {
                            Messenger.sendMessage(MainActivity.class.getName(), WHAT_FOR_FIND_GATEWAY, gateway);
                        }
                    });
                }
            }).start();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_refind:
                // Retry first asks ConnService to drop all connections, then searches again.
                Messenger.sendEmptyMessage(ConnService.class.getName(), ConnService.REMOVE_ALL_CONN);
                findGateway();
                break;
            case R.id.tv_right:
                // Broadcasting is stopped before switching to SmartConfigActivity.
                UdpBroadcast.stopSendDiscoveryBroadcast();
                startMyActivity(SmartConfigActivity.class);
                break;
        }
    }

    @Override
    public void onGranted() {
        initView();
    }

    @Override
    public void onDenied(List<String> deniedPermissions) {
        // Only the first denied permission is named; a null or empty list leaves the screen open.
        if (null != deniedPermissions && deniedPermissions.size() > 0) {
            showToast("未获取到" + deniedPermissions.get(0) + "权限");
            finish();
        }
    }

}
