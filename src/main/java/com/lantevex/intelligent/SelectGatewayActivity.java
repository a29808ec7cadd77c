/*
 * Lets the user pick a gateway in one of two ways, and fills two lists to do it. The upper list is
 * loaded through the gateways presenter; tapping an entry asks for permit-join and, on success,
 * opens ScanningDeviceActivity with that entry. The lower list is filled by UDP discovery on the
 * local Wi-Fi, and its add button registers the found gateway through the add presenter. All three
 * presenters are made in onCreate with this activity as their view and are detached in onDestroy.
 * selectGatewayBean links the tap handler to the permit-join callback.
 */
package com.lantevex.intelligent;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lantevex.http.util.CommonConstants;
import com.lantevex.intelligent.adapter.GatewayAdapter;
import com.lantevex.intelligent.adapter.SelectGatewayAdapter;
import com.lantevex.intelligent.base.MyApplication;
import com.lantevex.intelligent.base.SzBaseActivity;
import com.lantevex.intelligent.bean.SelectGatewayBean;
import com.lantevex.intelligent.contract.AddGatewayContract;
import com.lantevex.intelligent.contract.DeviceOperationContract;
import com.lantevex.intelligent.contract.HomeGatewayContract;
import com.lantevex.intelligent.fragment.HomePageFragment;
import com.lantevex.intelligent.presenter.HomeGetgatewaysPresenterImpl;
import com.lantevex.intelligent.presenter.PermitJoinPresenterImpl;
import com.lantevex.local.connection.Messenger;
import com.lantevex.local.model.Gateway;
import com.lantevex.local.udp.UdpBroadcast;
import com.lantevex.local.view.BottomDialog;
import com.lantevex.local.view.InputDialog;
import com.lantevex.utils.NetworkManager;
import com.lantevex.utils.LantevexLogger;
import com.lantevex.utils.view.MyTitleView;

import java.util.ArrayList;
import java.util.List;

public class SelectGatewayActivity extends SzBaseActivity implements View.OnClickListener
        , AddGatewayContract.AddGatewayView, DeviceOperationContract.PermitJoinView, HomeGatewayContract.GetGatewaysView {

    /**
     * lv_gateway shows presenter-loaded SelectGatewayBean rows; lv_local_gateways shows Gateway
     * objects found by UDP discovery.
     */
    private ListView lv_gateway, lv_local_gateways;

    private AddGatewayContract.AddGatewayPresenter addGatewayPresenter;

    private PermitJoinPresenterImpl permitJoinPresenter;

    private GatewayAdapter gatewayAdapter;

    /**
     * Created fresh in findGateway only when Wi-Fi is enabled, and only ever added to on the UI
     * thread.
     */
    private List<Gateway> gatewayList;

    private SelectGatewayAdapter selectGatewayAdapter;

    private HomeGetgatewaysPresenterImpl homeGetgatewaysPresenter;

    /**
     * Passed as the second argument to both getGateways and permitJoin.
     */
    public static final int SEARCH_TIME = 100;

    /**
     * Set when a row is tapped and read again in permitJoinSuccess, so it must stay set until that
     * callback arrives.
     */
    private SelectGatewayBean selectGatewayBean;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each presenter was given this activity as its view in onCreate; detaching drops that
        // link when the screen goes away.
        if (addGatewayPresenter != null) addGatewayPresenter.detachView();
        if (permitJoinPresenter != null) permitJoinPresenter.detachView();
        if (homeGetgatewaysPresenter != null) homeGetgatewaysPresenter.detachView();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_gateway);

        addGatewayPresenter = new AddGatewayContract.AddGatewayPresenter(this);

        permitJoinPresenter = new PermitJoinPresenterImpl(this);

        homeGetgatewaysPresenter = new HomeGetgatewaysPresenterImpl(this);

        // Presenters must exist before initView, because initView calls getGateways straight away.
        initView();

    }

    private void initView() {

        // Local discovery runs only when NetworkManager.getNetwork returns 1; any other value
        // shows the no-Wi-Fi bottom dialog, and the local list stays empty.
        if (NetworkManager.getNetwork(mContext) == 1) {
            findGateway();
        } else {
            BottomDialog bottomDialog = new BottomDialog(mContext);
            bottomDialog.setNoWifiConnectView();
        }

        MyTitleView myMyTitleView = findViewById(R.id.titleView);
        myMyTitleView.setBackListener(this);
        myMyTitleView.setTite(R.string.str_select_gateway);
        SmartRefreshLayout refreshLayout = findViewById(R.id.refreshLayout);
        // Pull-to-refresh and load-more are both turned off, so the upper list is loaded by the
        // direct getGateways call at the end of this method.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableRefresh(false);

        lv_local_gateways = findViewById(R.id.lv_local_gateways);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                homeGetgatewaysPresenter.getGateways("gateway", SEARCH_TIME);
            }
        });
        lv_gateway = findViewById(R.id.lv_gateway);
        selectGatewayAdapter = new SelectGatewayAdapter(mContext);
        lv_gateway.setAdapter(selectGatewayAdapter);
        lv_gateway.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped bean is kept in a field so permitJoinSuccess can hand the same
                // gateway to the scanning screen.
                selectGatewayBean = (SelectGatewayBean) lv_gateway.getItemAtPosition(position);
                if (selectGatewayBean != null) {
                    // The loading indicator is shown before the request, since the reply arrives
                    // later through permitJoinSuccess.
                    showLoading();
                    permitJoinPresenter.permitJoin(selectGatewayBean, SEARCH_TIME);
                }
            }
        });

        homeGetgatewaysPresenter.getGateways("gateway", SEARCH_TIME);


    }

    private void findGateway() {
        // The application context is used to look up the Wi-Fi service, not the activity context.
        WifiManager wifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (null != wifiManager && wifiManager.isWifiEnabled()) {
            // Sends the discovery broadcast on the app's cached thread pool, with 10 as the first
            // argument; the progress callback only logs each count.
            MyApplication.getCachedPool().execute(new Runnable() {
                @Override
                public void run() {
                    UdpBroadcast.sendDiscoveryBroadcast(10, new UdpBroadcast.Publisher() {
                        @Override
                        public void sendProgress(int count) {
                            LantevexLogger.d(LantevexLogger.TAG, "send count " + count);
                        }
                    });
                }
            });
            // Reset before the receiver starts, so each discovery run begins with an empty local
            // list.
            gatewayList = new ArrayList<>();

            // Receiving runs on a separate thread of its own, in parallel with the sending task on
            // the pool.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    UdpBroadcast.receiveDiscoveryBroadcast(NetworkManager.getLocalIPAddress(), new UdpBroadcast.GatewayPublisher() {
                        @Override
                        public void sendGateway(final Gateway gateways) {
                            // Each found gateway is moved to the UI thread before it is added,
                            // because the list and the ListView are touched only there.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    gatewayList.add(gateways);
                                    // A new adapter over the whole list is built and set for every
                                    // gateway found, and the add listener is attached to it again
                                    // each time.
                                    gatewayAdapter = new GatewayAdapter(mContext, gatewayList, "net");
                                    lv_local_gateways.setAdapter(gatewayAdapter);
                                    gatewayAdapter.setAddClickListener(new GatewayAdapter.AddClickListener() {
                                        @Override
                                        public void setAddListerner(int position, View view, Gateway bean) {
                                            // Registers the gateway by its Ethernet MAC and name;
                                            // a successful add ends in addSuccess.
                                            addGatewayPresenter.addGateway(bean.getEthernetMac(), bean.getName());
                                        }
                                    });
                                }
                            });
                        }
                    });
                }
            }).start();

        }
    }

    @Override
    public void onClick(View v) {
        // iv_back closes the screen; tv_right opens a dialog that asks for a device address and an
        // endpoint count.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right:
                final InputDialog inputDialog = new InputDialog(mContext);
                inputDialog.setEndPointVisible();
                inputDialog.setEditorHint(R.string.str_input_device_addr);
                inputDialog.setCancleListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        inputDialog.dismiss();
                    }
                });
                inputDialog.setSureListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The address is checked first and the endpoint count only when an address
                        // is present, so at most one warning toast shows per press.
                        if (TextUtils.isEmpty(inputDialog.getText())) {
                            showToast("请输入设备地址");
                        } else {
                            if (TextUtils.isEmpty(inputDialog.getEndPointText())) {
                                showToast("请输入端口号数量");
                            }
                        }
                    }
                });

                inputDialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void addSuccess() {
        // Tells HomePageFragment through Messenger to refresh its devices before this screen
        // closes.
        Messenger.sendEmptyMessage(HomePageFragment.class.getName(), HomePageFragment.REFRESH_DEVICE);
        showToast("添加成功");
        finish();
    }

    @Override
    public void permitJoinSuccess() {
        // Records when permit-join was granted in the shared CommonConstants field, then passes
        // the chosen bean under the key "data".
        CommonConstants.permitJoinTime = System.currentTimeMillis();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", selectGatewayBean);
        startMyActivity(ScanningDeviceActivity.class, bundle);
    }

    @Override
    public void getGatewaysSuccess(List<SelectGatewayBean> gatewayBeanList) {
        // Clearing first makes each result replace the list instead of adding to it.
        selectGatewayAdapter.clear();
        selectGatewayAdapter.setDataList(gatewayBeanList);
    }
}
