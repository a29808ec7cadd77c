/*
 * Lists one kind of peripheral device, picked by the code of the menu entry passed to newInstance.
 * That code chooses the list adapter in initView, the presenter request in update and the detail
 * screen opened in onItemClick. Pull-to-refresh and load-more reset or advance pageNumber and
 * skip, then call update. Each presenter answers through one of the view callbacks, which ends the
 * refresh or load-more and either replaces or appends adapter rows, depending on which of the two
 * is running. Camera codes instead fetch a token first and install their own adapter and item
 * click listener.
 */
package com.lantevex.intelligent.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lantevex.http.util.CommonConstants;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.adapter.BroadcastDeviceAdapter;
import com.lantevex.intelligent.adapter.CameraAdapter;
import com.lantevex.intelligent.adapter.DahuaCameraAdapter;
import com.lantevex.intelligent.adapter.LampsAdapter;
import com.lantevex.intelligent.adapter.LedAdapter;
import com.lantevex.intelligent.adapter.LedEQAdapter;
import com.lantevex.intelligent.adapter.LedXxAdapter;
import com.lantevex.intelligent.adapter.SensorAdapter;
import com.lantevex.intelligent.adapter.WifiAcAdapter;
import com.lantevex.intelligent.base.BaseFragment;
import com.lantevex.intelligent.bean.BroadcastDeviceBean;
import com.lantevex.intelligent.bean.ChannelInfo;
import com.lantevex.intelligent.bean.LampsBean;
import com.lantevex.intelligent.bean.LedBean;
import com.lantevex.intelligent.bean.LedEQBean;
import com.lantevex.intelligent.bean.LedXxBean;
import com.lantevex.intelligent.bean.LoginResultBean;
import com.lantevex.intelligent.bean.SensorBean;
import com.lantevex.intelligent.bean.WifiAcBean;
import com.lantevex.intelligent.city.EZRealPlayActivity;
import com.lantevex.intelligent.city.EzDeviceDetailActivity;
import com.lantevex.intelligent.city.LedDetailActivity;
import com.lantevex.intelligent.city.LedEQDetailActivity;
import com.lantevex.intelligent.city.LedXxDetailActivity;
import com.lantevex.intelligent.city.LedXxProgramActivity;
import com.lantevex.intelligent.city.MediaPlayActivity;
import com.lantevex.intelligent.city.SensorDetailActivity;
import com.lantevex.intelligent.city.TaskInfoActivity;
import com.lantevex.intelligent.city.WifiAcDetailActivity;
import com.lantevex.intelligent.contract.BroadcastContract;
import com.lantevex.intelligent.contract.CamerasContract;
import com.lantevex.intelligent.contract.DeviceOperationContract;
import com.lantevex.intelligent.contract.Led2ControlContract;
import com.lantevex.intelligent.contract.LedEQControlContract;
import com.lantevex.intelligent.contract.SensorContract;
import com.lantevex.intelligent.contract.WifiApContract;
import com.lantevex.intelligent.presenter.BroadcastPresenterImpl;
import com.lantevex.intelligent.presenter.CameraTokenPresenterImpl;
import com.lantevex.intelligent.presenter.CamerasPresenterImpl;
import com.lantevex.intelligent.presenter.DahuaCameraPresenterImpl;
import com.lantevex.intelligent.presenter.GetLamsPresenter;
import com.lantevex.intelligent.presenter.LedDevicePresenterImpl;
import com.lantevex.intelligent.presenter.LedEQDevicePresenterImpl;
import com.lantevex.intelligent.presenter.LedXxDevicePresenterImpl;
import com.lantevex.intelligent.presenter.SensorPresenterImpl;
import com.lantevex.intelligent.presenter.WifiAcPresenterImpl;
import com.lantevex.intelligent.utils.Business;
import com.lantevex.intelligent.utils.ProgressDialog;
import com.lantevex.local.connection.EventMessage;
import com.lantevex.local.connection.Messenger;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements every presenter's view interface so that each presenter can call back into this one
 * instance. The OnItemClickListener implementation is the default row handler, and the camera
 * callbacks replace it on the list with listeners of their own.
 */
public class PeripheralFragment extends BaseFragment implements GetLamsPresenter.GetLampsView,
        DeviceOperationContract.LedDeviceView, DeviceOperationContract.CameraTokenView,
        SensorContract.QuereySensorView, WifiApContract.WifiAcView, BroadcastContract.BroadcastView,
        Led2ControlContract.LedQueryDeviceView, LedEQControlContract.LedEQQueryDeviceView,
        AdapterView.OnItemClickListener, CamerasContract.CamerasView, DeviceOperationContract.queryDaHuaDevView {
    /**
     * Menu entry read from the arguments in onCreate; its getCode() drives every switch here, so
     * initView throws if the fragment was built without newInstance and the bean is null.
     */
    private LoginResultBean.MenusBean.ChildrenBean childrenBean;
    /**
     * 1-based page last requested: reset to 1 on refresh and incremented before the load-more
     * bound check; only the "5f" request sends it to the server directly.
     */
    private int pageNumber = 1;
    /**
     * Page count from the latest callback; load-more stops once pageNumber exceeds it, and while
     * it is still 0 any load-more goes straight to the "no more" toast.
     */
    private int totalNumber = 0;
    //分页
    private int skip = 0;
    private View view;
    //加载动画
    private ProgressDialog mProgressDialog;

    private SmartRefreshLayout refreshLayout;
    //灯具
    private GetLamsPresenter getLamsPresenter;
    private LampsAdapter lampsAdapter;
    private SensorAdapter sensorAdapter;
    private ListView lv_device;
    private GridView gv_device;
    //led
    private LedDevicePresenterImpl ledDevicePresenter;
    private LedAdapter ledAdapter;
    //camera
    private CamerasPresenterImpl camerasPresenter;
    private DahuaCameraAdapter dahuaCameraAdapter;
    private CameraAdapter cameraAdapter;
    private CameraTokenPresenterImpl cameraTokenPresenter;

    private SensorPresenterImpl sensorPresenter;
    private WifiAcAdapter wifiAcAdapter;
    private WifiAcPresenterImpl wifiAcPresenter;
    private BroadcastDeviceAdapter broadcastDeviceAdapter;
    private BroadcastPresenterImpl broadcastPresenter;
    private LedXxAdapter ledXxAdapter;
    private LedXxDevicePresenterImpl ledXxDevicePresenter;
    private LedEQAdapter ledEQAdapter;
    private LedEQDevicePresenterImpl ledEQDevicePresenter;
    /**
     * Channel list last received on the channel-camera path; that path's item click indexes it by
     * list position, so it must hold the rows in the same order as the adapter.
     */
    private List<ChannelInfo> mChannelInfoList;
    private DahuaCameraPresenterImpl dahuaCameraPresenterImpl;

    /**
     * 收到EventBus消息后的处理方法
     *
     * @param eventMessage
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage eventMessage) {
        if (eventMessage.getEventType().equals(PeripheralFragment.class.getName())) {
            int type = eventMessage.getMessageType();
            // SELECTDAHUACAMERA (8) is dropped before the switch; of the remaining types only 10
            // acts, starting a refresh exactly as a pull would.
            if (type != SELECTDAHUACAMERA) {
                switch (type) {
                    case 10:
                        refreshLayout.autoRefresh();
                        break;
                }
            }
        }
    }

    /**
     * Stores the menu bean under the key "childrenBean", the same key onCreate reads back, so the
     * bean is restored along with the fragment's arguments.
     */
    public static PeripheralFragment newInstance(LoginResultBean.MenusBean.ChildrenBean parentBean) {
        PeripheralFragment fragment = new PeripheralFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("childrenBean", parentBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            childrenBean = (LoginResultBean.MenusBean.ChildrenBean) getArguments().getSerializable("childrenBean");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registers this instance so onEventMainThread receives messages; onDestroy undoes it.
        Messenger.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Messenger.unregister(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_lamp, container, false);
        //查询灯具接口请求
        getLamsPresenter = new GetLamsPresenter(this);
        sensorPresenter = new SensorPresenterImpl(this);
        getLamsPresenter = new GetLamsPresenter(this);
        cameraTokenPresenter = new CameraTokenPresenterImpl(this);
        dahuaCameraPresenterImpl = new DahuaCameraPresenterImpl(this);
        ledDevicePresenter = new LedDevicePresenterImpl(this);
        wifiAcPresenter = new WifiAcPresenterImpl(this);
        broadcastPresenter = new BroadcastPresenterImpl(this);
        ledXxDevicePresenter = new LedXxDevicePresenterImpl(this);
        ledEQDevicePresenter = new LedEQDevicePresenterImpl(this);
        initView();
        return view;
    }

    private void initView() {
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh always restarts from the first page, so the callbacks clear the
                // adapter and then show page 1.
                skip = 0;
                pageNumber = 1;
                update();
            }
        });

        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Example: with totalNumber 3, a pull from page 2 makes pageNumber 3 and sets skip
                // to 2 × limit; a further pull makes it 4, which exceeds 3 and only shows the
                // toast and ends the load-more.
                pageNumber++;
                if (pageNumber > totalNumber) {
                    showToast(R.string.str_no_more);
                    PeripheralFragment.this.refreshLayout.finishLoadmore();
                } else {
                    skip = CommonConstants.limit * (pageNumber - 1);
                    update();
                }
            }
        });
        lv_device = (ListView) view.findViewById(R.id.lv_device);
        gv_device = (GridView) view.findViewById(R.id.gv_device);
        lampsAdapter = new LampsAdapter(mContext);
        lv_device.setAdapter(lampsAdapter);
        mProgressDialog = (ProgressDialog) view.findViewById(R.id.query_load);
        // Installs the adapter whose row type onItemClick casts to for this code. "52" installs
        // none here because the camera adapter is created once the token arrives; "58" and "5a"
        // get theirs here, while codes sent to default keep a LampsAdapter until a callback such
        // as getDeviceInfoSuccess or queryDaHuaSuccess replaces it.
        switch (childrenBean.getCode()) {
            case "55":
                sensorAdapter = new SensorAdapter(mContext);
                lv_device.setAdapter(sensorAdapter);
                break;
            case "51":
                ledAdapter = new LedAdapter(mContext);
                lv_device.setAdapter(ledAdapter);
                break;
            case "52":
                cameraTokenPresenter.getCameraToken();
                break;
            case "57":
            case "59":
                wifiAcAdapter = new WifiAcAdapter(mContext);
                lv_device.setAdapter(wifiAcAdapter);
                break;
            case "58":
                broadcastDeviceAdapter = new BroadcastDeviceAdapter(mContext);
                lv_device.setAdapter(broadcastDeviceAdapter);
                break;
            case "5a":
                ledXxAdapter = new LedXxAdapter(mContext);
                lv_device.setAdapter(ledXxAdapter);
                break;
            case "5f":
                ledEQAdapter = new LedEQAdapter(mContext);
                lv_device.setAdapter(ledEQAdapter);
                break;
            default:
                lampsAdapter = new LampsAdapter(mContext);
                lv_device.setAdapter(lampsAdapter);
        }

        // Shows the spinner and fires onRefresh, which calls update for page 1; this is what loads
        // the first data.
        refreshLayout.autoRefresh();
        lv_device.setOnItemClickListener(this);
    }

    /**
     * 更新页面
     */
    private void update() {
        switch (childrenBean.getCode()) {
            case "23":
                getLamsPresenter.getLamps(skip, "");
                break;
            case "55":
                sensorPresenter.querySensor(skip, "");
                break;
            case "51":
                ledDevicePresenter.getLedDevices(skip, "");
                break;
            case "52":
                cameraTokenPresenter.getCameraToken();
                break;
            case "57":
            case "59":
                wifiAcPresenter.getWifiAc();
                break;
            case "58":
            case "5d":
                broadcastPresenter.getDeviceInfo(skip, "");
                break;
            case "5i":
                dahuaCameraPresenterImpl.queryDaHuaDevice(skip);
                break;
            case "5a":
                ledXxDevicePresenter.queryLed(skip, CommonConstants.limit, "");
                break;
            case "5f":
                ledEQDevicePresenter.queryLedEQ(pageNumber, CommonConstants.limit,"");
                break;
        }
    }

    @Override
    public void getLampsSuccess(LampsBean body) {
        // A null body only shows a busy toast and returns before the refresh or load-more is
        // finished.
        if (body == null) {
            showToast(R.string.str_server_busy);
            return;
        }

        // Rounds the total row count up to whole pages: with a limit of 10, a total of 25 gives
        // 25/10 + 1 = 3 pages, while a total of 20 gives exactly 2.
        if (body.getTotal()%CommonConstants.limit == 0){
            totalNumber = body.getTotal()/CommonConstants.limit;
        }else{
            totalNumber = body.getTotal()/CommonConstants.limit+1;
        }
        if (body.getRows() != null) {
                // During a refresh the old rows are cleared and replaced; during a load-more the
                // new rows are appended. If neither is running when the answer arrives, the rows
                // are dropped.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                    lampsAdapter.clear();
                    lampsAdapter.setDataList(body.getRows());
                } else if (refreshLayout.isLoading()) {
                    refreshLayout.finishLoadmore();
                    lampsAdapter.setDataList(body.getRows());
                }
        }
    }

    @Override
    public void querySensorSuccess(SensorBean body) {
        if (body != null) {
            if (body.getTotal()%CommonConstants.limit == 0){
                totalNumber = body.getTotal()/CommonConstants.limit;
            }else{
                totalNumber = body.getTotal()/CommonConstants.limit+1;
            }
            if (refreshLayout.isRefreshing()) {
                refreshLayout.finishRefresh();
                sensorAdapter.clear();
                sensorAdapter.setDataList(body.getRows());
            } else if (refreshLayout.isLoading()) {
                refreshLayout.finishLoadmore();
                sensorAdapter.setDataList(body.getRows());
            }
        }
    }

    /**
     * Message types for onEventMainThread; SELECTDAHUACAMERA is the one it skips.
     */
    public static final int NOSELECTDAHUACAMERA = 0x9;

    public static final int SELECTDAHUACAMERA = 0x8;

    @Override
    public void getCameraTokenSuccess(String token) {
        if (EZOpenSDK.getInstance() != null) {
            EZOpenSDK.getInstance().setAccessToken(token);
        }
        camerasPresenter = new CamerasPresenterImpl(this);
        cameraAdapter = new CameraAdapter(mContext);
        lv_device.setAdapter(cameraAdapter);
        cameraAdapter.setSubItemClickListerner(new CameraAdapter.SubItemClickListener() {
            @Override
            public void onSubItemClick(View v, EZDeviceInfo deviceInfo) {
                Intent intent = new Intent(mContext, EzDeviceDetailActivity.class);
                // Opens the device detail screen for the first camera of the tapped device, so the
                // device needs at least one camera in its list.
                intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", deviceInfo.getCameraInfoList().get(0));
                intent.putExtra("com.videogo.EXTRA_DEVICE_INFO", deviceInfo);
                startActivity(intent);
            }
        });
        getDeviceList();
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.autoRefresh();
        // Replaces the fragment's own onItemClick for this list: a tapped row opens live play of
        // the device's first camera, with request code 100.
        lv_device.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EZDeviceInfo deviceInfo = (EZDeviceInfo) lv_device.getItemAtPosition(position);
                EZCameraInfo ezCameraInfo = deviceInfo.getCameraInfoList().get(0);
                Intent playIntent = new Intent(mContext, EZRealPlayActivity.class);
                playIntent.putExtra("com.videogo.EXTRA_CAMERA_INFO", ezCameraInfo);
                playIntent.putExtra("com.videogo.EXTRA_DEVICE_INFO", deviceInfo);
                startActivityForResult(playIntent, 100);
            }
        });
    }

    @Override
    public void getLedDeviceSuccess(LedBean body, int total) {
        totalNumber = total;
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
            ledAdapter.clear();
            ledAdapter.setDataList(body.getRows());
        } else if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore();
            ledAdapter.setDataList(body.getRows());
        }
    }


    @Override
    public void getWifiAcSuccess(List<WifiAcBean> wifiAcData) {
        refreshLayout.finishRefresh();
        if (wifiAcAdapter == null) {
            wifiAcAdapter = new WifiAcAdapter(mContext);
            lv_device.setAdapter(wifiAcAdapter);
        }
        wifiAcAdapter.clear();
        wifiAcAdapter.setDataList(wifiAcData);
    }

    @Override
    public void getDeviceInfoSuccess(List<BroadcastDeviceBean.RowsBean> devices, int total) {
        // total is already a page count (BroadcastPresenterImpl rounds it up).
        totalNumber = total;
        // Code "5d" reaches this callback without an adapter, because initView only makes one for
        // "58"; the first answer installs it.
        if (broadcastDeviceAdapter == null) {
            broadcastDeviceAdapter = new BroadcastDeviceAdapter(mContext);
            lv_device.setAdapter(broadcastDeviceAdapter);
        }
        if (refreshLayout.isRefreshing() && broadcastDeviceAdapter != null) {
            refreshLayout.finishRefresh();
            broadcastDeviceAdapter.clear();
            broadcastDeviceAdapter.setDataList(devices);
        } else if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore();
            broadcastDeviceAdapter.setDataList(devices);
        }
    }

    /**
     * Runs the SDK device query on a new thread so the network call stays off the main thread.
     */
    private void getDeviceList(){
        new Thread(runnable).start();
    }

    /**
     * One shared task; each getDeviceList call starts a new thread running this same instance.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (EZOpenSDK.getInstance() != null) {
                    // This fetches up to 500 devices from page 0 in a single call. A BaseException
                    // ends the refresh on the main thread and reports the failure.
                    List<EZDeviceInfo> list = EZOpenSDK.getInstance().getDeviceList(0,500);
                    // The presenter receives the list on this worker thread, not on the main
                    // thread.
                    camerasPresenter.getCameras(list);
                }
            } catch (BaseException e) {
                e.printStackTrace();
                // Posted through the list view because getCamerasFail changes the refresh layout
                // and shows a toast, which must happen on the main thread.
                lv_device.post(new Runnable() {
                    @Override
                    public void run() {
                        getCamerasFail();
                    }
                });
            }
        }
    };
    @Override
    public void queryLedSuccess(LedXxBean body, int total) {
        totalNumber = total;
        if (ledXxAdapter == null) {
            ledXxAdapter = new LedXxAdapter(mContext);
            lv_device.setAdapter(ledXxAdapter);
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
            ledXxAdapter.clear();
        }
        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore();
        }
        // The first page gets a placeholder row named "查看节目信息." at index 0. onItemClick matches
        // that name to open the program list instead of a device.
        List<LedXxBean.MyLedXXBean> datas = body.getData();
        LedXxBean.MyLedXXBean programBean = new LedXxBean.MyLedXXBean();
        programBean.setName("查看节目信息.");
        // Only the first page gets the row: after a refresh skip is 0, so the row is inserted into
        // the list from the body; a load-more of page 2 has skip equal to limit and adds none.
        if (skip == 0) {
            datas.add(0, programBean);
        }
        ledXxAdapter.setDataList(datas);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (childrenBean.getCode()) {
            case "51"://led
                LedBean.RowsBean rowsBean = (LedBean.RowsBean) lv_device.getItemAtPosition(position);
                if (rowsBean != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("device", rowsBean);
                    startMyActivity(LedDetailActivity.class, bundle);
                }
                break;
            case "55"://sensor
                SensorBean.RowsBean rows = (SensorBean.RowsBean) lv_device.getItemAtPosition(position);
                if (rows != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("device", rows);
                    startMyActivity(SensorDetailActivity.class, bundle);
                }
                break;
            case "57"://wifi
            case "59":
                WifiAcBean bean = (WifiAcBean) lv_device.getItemAtPosition(position);
                if (bean != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("device", bean);
                    startMyActivity(WifiAcDetailActivity.class, bundle);
                }
                break;
            case "5d"://broadcast
            case "58":
                BroadcastDeviceBean.RowsBean row = (BroadcastDeviceBean.RowsBean) lv_device.getItemAtPosition(position);
                if (row != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("device", row);
                    startMyActivity(TaskInfoActivity.class, bundle);
                }
                break;
            case "5a"://led
                LedXxBean.MyLedXXBean xxBean = (LedXxBean.MyLedXXBean) lv_device.getItemAtPosition(position);
                if (xxBean != null) {
                    // The inserted first-page row is recognised only by this exact name; it opens
                    // the program screen and returns before any device detail is started.
                    if ("查看节目信息.".equals(xxBean.getName())) {
                        startMyActivity(LedXxProgramActivity.class);
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("device", xxBean);
                    startMyActivity(LedXxDetailActivity.class, bundle);
                }
                break;
            case "5f":
                LedEQBean.EQDevice device = (LedEQBean.EQDevice) lv_device.getItemAtPosition(position);
                if (device != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("device", device);
                    startMyActivity(LedEQDetailActivity.class, bundle);
                }
                break;
        }
    }

    @Override
    public void queryLedEQSuccess(LedEQBean.EqData data, int total) {
        totalNumber = total;
        if (ledEQAdapter == null) {
            ledAdapter = new LedAdapter(mContext);
            lv_device.setAdapter(ledAdapter);
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
            ledEQAdapter.clear();
            ledEQAdapter.setDataList(data.getEqDevicelist());
        } else if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore();
            ledEQAdapter.setDataList(data.getEqDevicelist());
        }
    }

    @Override
    public void getCamerasSuccess(List<EZDeviceInfo> deviceInfos) {
        refreshLayout.finishRefresh();
        cameraAdapter.clear();
        cameraAdapter.setDataList(deviceInfos);
    }

    @Override
    public void getCamerasFail() {
        refreshLayout.finishRefresh();
        showToast(R.string.str_no_videos);
    }

    @Override
    public void queryDaHuaSuccess(List<ChannelInfo> list) {
        mChannelInfoList = list;
        Business.getInstance().setmChannelInfoList(list);
        dahuaCameraAdapter = new DahuaCameraAdapter(mContext);
        lv_device.setAdapter(dahuaCameraAdapter);
        // An empty list ends the refresh and shows the no-videos toast; a non-empty one is shown
        // only if a refresh or load-more is still running.
        if (list.size() > 0) {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.finishRefresh();
                dahuaCameraAdapter.clear();
                dahuaCameraAdapter.setDataList(list);
            }
            if (refreshLayout.isLoading()) {
                refreshLayout.finishLoadmore();
                dahuaCameraAdapter.setDataList(list);
            }
        } else {
            showToast(R.string.str_no_videos);
            refreshLayout.finishRefresh();
        }
        lv_device.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position indexes mChannelInfoList directly, so the adapter must show
                // those channels in that order; the channel is passed to the player with the key
                // "DEV".
                ChannelInfo channelInfo = mChannelInfoList.get(position);
                Intent intent = new Intent(mContext, MediaPlayActivity.class);
                intent.putExtra("UUID", channelInfo.getUuid());
                intent.putExtra("TYPE", 1);
                intent.putExtra("MEDIA_TITLE", "实时预览");
                intent.putExtra("DEV", channelInfo);
                startActivityForResult(intent, 0);
            }
        });
        // Collects each channel's device code and asks the presenter for a token covering those
        // devices; the answer arrives in queryTokenSuccess.
        List<String> listDevCodes = new ArrayList<String>();
        for (ChannelInfo channelInfo : list) {
            listDevCodes.add(channelInfo.getDeviceCode());
        }
        dahuaCameraPresenterImpl.queryToken(listDevCodes);
    }

    @Override
    public void queryTokenSuccess(String s) {
        Business.getInstance().setToken(s);
    }

    private void queryDahuaDevices(String token) {
        dahuaCameraAdapter = new DahuaCameraAdapter(mContext);
        mChannelInfoList = new ArrayList<ChannelInfo>();
        lv_device.setAdapter(dahuaCameraAdapter);
        Business.getInstance().setToken(token);
        Business.getInstance().getChannelList(new Handler(){
            @Override
            public void handleMessage(Message msg) {
                mProgressDialog.setStop();
                Business.RetObject obj = (Business.RetObject) msg.obj;
                if (msg.what == 0) {
                    mChannelInfoList.addAll((List) obj.resp);
                    mChannelInfoList = (List<ChannelInfo>) obj.resp;
                    if (mChannelInfoList != null && mChannelInfoList.size() > 0) {
                        dahuaCameraAdapter.clear();
                        dahuaCameraAdapter.setDataList(mChannelInfoList);
                        refreshLayout.finishRefresh();
                    }
                }
            }
        });
        lv_device.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ChannelInfo channelInfo = mChannelInfoList.get(position);
                Intent intent = new Intent(mContext, MediaPlayActivity.class);
                intent.putExtra("UUID", channelInfo.getUuid());
                intent.putExtra("TYPE", 1);
                intent.putExtra("MEDIA_TITLE", "实时预览");
                startActivityForResult(intent, 0);
            }
        });
    }


}
