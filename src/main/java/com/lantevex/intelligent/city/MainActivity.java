/*
 * Runs the home screen: a left menu built from the login result, and a right list whose adapter
 * and data source follow the selected menu code. Picking a left entry stores its code in
 * currentItem, puts a matching adapter on the right list and starts a refresh through the
 * SmartRefreshLayout. The refresh and load-more listeners reset or advance the shared paging
 * fields skip and pageNumber, then call update(), which asks the presenter for that code. Each
 * presenter answers through one of the view callbacks at the end, which fills the current adapter,
 * ends the refresh or load-more state and sets totalNumber to bound later load-more requests. Taps
 * on the right list use currentItem again to cast the row and open a detail screen, and an
 * EventMessage carrying REFRESH_DEVICE restarts the refresh from outside.
 */
package com.lantevex.intelligent.city;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lantevex.http.util.CommonConstants;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.SettingActivity;
import com.lantevex.intelligent.adapter.BroadcastDeviceAdapter;
import com.lantevex.intelligent.adapter.CableTheftAdapter;
import com.lantevex.intelligent.adapter.GatewaysAdapter;
import com.lantevex.intelligent.adapter.GroupsAdapter;
import com.lantevex.intelligent.adapter.LampsAdapter;
import com.lantevex.intelligent.adapter.LedAdapter;
import com.lantevex.intelligent.adapter.LedEQAdapter;
import com.lantevex.intelligent.adapter.LedXxAdapter;
import com.lantevex.intelligent.adapter.SensorAdapter;
import com.lantevex.intelligent.adapter.TalkBackAdapter;
import com.lantevex.intelligent.adapter.WifiAcAdapter;
import com.lantevex.intelligent.base.SzBaseActivity;
import com.lantevex.intelligent.bean.BroadcastDeviceBean;
import com.lantevex.intelligent.bean.CableTheftBean;
import com.lantevex.intelligent.bean.GatewayBean;
import com.lantevex.intelligent.bean.GroupsBean;
import com.lantevex.intelligent.bean.LampsBean;
import com.lantevex.intelligent.bean.LedBean;
import com.lantevex.intelligent.bean.LedEQBean;
import com.lantevex.intelligent.bean.LedXxBean;
import com.lantevex.intelligent.bean.LoginResultBean;
import com.lantevex.intelligent.bean.SensorBean;
import com.lantevex.intelligent.bean.TalkBackBean;
import com.lantevex.intelligent.bean.WeatherBean;
import com.lantevex.intelligent.bean.WifiAcBean;
import com.lantevex.intelligent.contract.BroadcastContract;
import com.lantevex.intelligent.contract.DeviceOperationContract;
import com.lantevex.intelligent.contract.GroupContract;
import com.lantevex.intelligent.contract.Led2ControlContract;
import com.lantevex.intelligent.contract.LedEQControlContract;
import com.lantevex.intelligent.contract.SensorContract;
import com.lantevex.intelligent.contract.TalkbackContract;
import com.lantevex.intelligent.contract.WifiApContract;
import com.lantevex.intelligent.presenter.BroadcastPresenterImpl;
import com.lantevex.intelligent.presenter.CableTheftPresenterImpl;
import com.lantevex.intelligent.presenter.CameraTokenPresenterImpl;
import com.lantevex.intelligent.presenter.GatewayPresenterImpl;
import com.lantevex.intelligent.presenter.GetLamsPresenter;
import com.lantevex.intelligent.presenter.GroupPresenterImpl;
import com.lantevex.intelligent.presenter.LedDevicePresenterImpl;
import com.lantevex.intelligent.presenter.LedEQDevicePresenterImpl;
import com.lantevex.intelligent.presenter.LedXxDevicePresenterImpl;
import com.lantevex.intelligent.presenter.SensorPresenterImpl;
import com.lantevex.intelligent.presenter.TalkBackPrensenterImpl;
import com.lantevex.intelligent.presenter.WifiAcPresenterImpl;
import com.lantevex.local.adapter.HomeLeftAdapter;
import com.lantevex.local.connection.EventMessage;
import com.lantevex.local.connection.Messenger;
import com.videogo.openapi.EZOpenSDK;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 */
@Deprecated
public class MainActivity extends SzBaseActivity
        implements View.OnClickListener, DeviceOperationContract.LedDeviceView, AdapterView.OnItemClickListener,
        DeviceOperationContract.CameraTokenView, DeviceOperationContract.CableTheftView,
        GroupContract.GroupView, GatewayPresenterImpl.GatewayView,
        SensorContract.QuereySensorView, GetLamsPresenter.GetLampsView, WifiApContract.WifiAcView,
        BroadcastContract.BroadcastView, TalkbackContract.TalkbackView, Led2ControlContract.LedQueryDeviceView,
        LedEQControlContract.LedEQQueryDeviceView {
    /**
     * Message type that onEventMainThread answers by reloading the current menu code's list from
     * page 1; it is only checked for events whose event type is this class's name.
     */
    public static final int REFRESH_DEVICE = 10;
    /**
     * 返回的LoginResultBean
     */
    private LoginResultBean loginResultBean;
    /**
     * 左边的菜单ListView
     */
    private ListView lv_main_left_menu;
    /**
     * 左边ListView的适配器
     */
    private HomeLeftAdapter homeAdapter;
    /*** 右边ListView*/
    private ListView lv_main_right;
    /**
     * 路灯适配器
     */
    private LampsAdapter lampsAdapter = null;
    /**
     * 回路适配器
     */
    private GatewaysAdapter loopsAdapter;
    /**
     * 获取路灯的Presenter
     */
    private GetLamsPresenter getLamsPresenter;
    /**
     * 分组适配器
     */
    private GroupsAdapter groupsAdapter;
    /**
     * 分组P
     */
    private GroupPresenterImpl groupPresenter;
    /**
     * 网关P
     */
    private GatewayPresenterImpl gatewayPresenter;
    /**
     * 盗缆适配器
     */
    private CableTheftAdapter cableTheftAdapter;
    /**
     * 盗缆P
     */
    private CableTheftPresenterImpl cableTheftPresenter;
    /**
     * 视频监控Token获取
     */
    private CameraTokenPresenterImpl cameraTokenPresenter;
    /**
     * 传感器适配器
     */
    private SensorAdapter sensorAdapter;
    /**
     * 传感器P
     */
    private SensorPresenterImpl sensorPresenter;
    /**
     * Led适配器
     */
    private LedAdapter ledAdapter;
    /**
     * Led控制P
     */
    private LedDevicePresenterImpl ledDevicePresenter;
    /**
     * 语音广播适配器
     */
    private BroadcastDeviceAdapter broadcastDeviceAdapter;
    /**
     * 广播P
     */
    private BroadcastPresenterImpl broadcastPresenter;
    /**
     * 对讲适配器
     */
    private TalkBackAdapter talkBackAdapter;
    /**
     * 对讲P
     */
    private TalkBackPrensenterImpl talkBackPrensenter;

    /**
     * Adapter for menu code "5a"; a new instance is made each time that entry is picked, and
     * queryLedSuccess fills it.
     */
    private LedXxAdapter ledXxAdapter;

    /**
     * Presenter that update() queries for "5a", passing both the row offset and
     * CommonConstants.limit; it is detached in onDestroy.
     */
    private LedXxDevicePresenterImpl ledXxDevicePresenter;

    /**
     * Adapter for menu code "5f", filled from getEqDevicelist() in queryLedEQSuccess.
     */
    private LedEQAdapter ledEQAdapter;
    /**
     * Presenter for "5f"; unlike the other paged queries it is called with pageNumber instead of
     * skip.
     */
    private LedEQDevicePresenterImpl ledEQDevicePresenter;

    private Request request;
    /**
     * 天气图标
     */
    private ImageView iv_weather_logo;
    /**
     * 天气数值
     */
    private TextView tv_weather_value;
    /**
     * 所在城市
     */
    private TextView tv_location_city;
    /**
     * 温度
     */
    private TextView tv_temperature;
    /**
     * 天气刷新
     */
    private ImageView iv_weather_refresh;
    /**
     * 当前条目，const参数
     */
    private String currentItem;
    /**
     * 当前页码
     */
    private int pageNumber = 1;
    /**
     * 总的页数
     */
    private int totalNumber = 0;
    /**
     * 加载跳过几条数据
     */
    private int skip = 0;

    /**
     * Drives every fetch: autoRefresh() fires the refresh listener, and its refreshing or loading
     * state tells each success callback whether to replace the rows or add more. It is only set
     * near the end of initView, so it stays null if initView finishes the activity early.
     */
    private SmartRefreshLayout refreshLayout;

    /**
     * One presenter serves both "57" and "59"; its query takes no paging arguments.
     */
    private WifiAcPresenterImpl wifiAcPresenter;
    /**
     * Shared by "57" and "59"; getWifiAcSuccess clears and refills it on every reply.
     */
    private WifiAcAdapter wifiAcAdapter;

    /**
     * Runs on the main thread because it touches refreshLayout. It can receive events between the
     * register call in onStart and the unregister call in onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage msg) {
        // Only events whose event type is this class's name are handled; all others are ignored.
        if (msg.getEventType().equals(MainActivity.class.getName())) {
            switch (msg.getMessageType()) {
                case REFRESH_DEVICE:
                    // Fires the refresh listener, so the list for whatever code is current reloads
                    // from offset 0.
                    refreshLayout.autoRefresh();
                    break;
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Pairs with Messenger.unregister in onDestroy.
        Messenger.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Messenger.unregister(this);
        // Detaches each of the twelve presenters created in onCreate; a presenter added there must
        // also be detached here.
        sensorPresenter.detachView();
        getLamsPresenter.detachView();
        groupPresenter.detachView();
        gatewayPresenter.detachView();
        cableTheftPresenter.detachView();
        cameraTokenPresenter.detachView();
        ledDevicePresenter.detachView();
        wifiAcPresenter.detachView();
        broadcastPresenter.detachView();
        talkBackPrensenter.detachView();
        ledXxDevicePresenter.detachView();
        ledEQDevicePresenter.detachView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_city);
        // The presenters are built before initView, so they exist even when initView finishes the
        // activity for lack of a login result, and onDestroy can still detach all of them.
        sensorPresenter = new SensorPresenterImpl(this);
        getLamsPresenter = new GetLamsPresenter(this);
        groupPresenter = new GroupPresenterImpl(this);
        gatewayPresenter = new GatewayPresenterImpl(this);
        cableTheftPresenter = new CableTheftPresenterImpl(this);
        cameraTokenPresenter = new CameraTokenPresenterImpl(this);
        ledDevicePresenter = new LedDevicePresenterImpl(this);
        this.wifiAcPresenter = new WifiAcPresenterImpl(this);
        broadcastPresenter = new BroadcastPresenterImpl(this);
        talkBackPrensenter = new TalkBackPrensenterImpl(this);
        ledXxDevicePresenter = new LedXxDevicePresenterImpl(this);
        ledEQDevicePresenter = new LedEQDevicePresenterImpl(this);

        // initView must run first: it reads the login result, looks up the views and sets
        // refreshLayout, and initData uses all of these.
        initView();
        initData();
    }

    /**
     * Builds the left menu and opens the group-control list as the first view.
     */
    private void initData() {
        // initView already finished the activity when no login result was passed
        if (loginResultBean == null) {
            return;
        }
        // Menu order: an added group-control entry with code "FF" always comes first, followed by
        // the children of every menu in the order the login result lists them.
        List<LoginResultBean.MenusBean.ChildrenBean> childrenBeans = new ArrayList<>();
        final LoginResultBean.MenusBean.ChildrenBean childrenBean1 = new LoginResultBean.MenusBean.ChildrenBean();
        childrenBean1.setCode("FF");
        String title = getResources().getString(R.string.str_group_control);
        childrenBean1.setTitle(title);
        childrenBeans.add(childrenBean1);
        // getMenus() and each getChildren() must be non-null here; a menu with an empty child list
        // adds nothing.
        for (LoginResultBean.MenusBean menu : loginResultBean.getMenus()) {
            childrenBeans.addAll(menu.getChildren());
        }
        homeAdapter.setDataList(childrenBeans);
        // currentItem, the groups adapter and selector index 0 must agree before autoRefresh,
        // because the refresh listener calls update(), which switches on currentItem and would
        // throw on null.
        currentItem = "FF";
        groupsAdapter = new GroupsAdapter(mContext);
        // Replaces the LampsAdapter that initView put on the right list.
        lv_main_right.setAdapter(groupsAdapter);
        homeAdapter.setSelector(0);
        refreshLayout.autoRefresh();
    }

    /**
     * Reads the login result and wires every view and listener. When there is no login result it
     * finishes the activity before any view is looked up, so all view fields stay null.
     */
    private void initView() {
        // The login result comes as a serializable intent extra under the key "loginResultBean".
        loginResultBean = (LoginResultBean) getIntent().getSerializableExtra("loginResultBean");
        if (loginResultBean == null) {
            finish();
            return;
        }
        findViewById(R.id.iv_search).setOnClickListener(this);
        lv_main_right = (ListView) findViewById(R.id.lv_main_right);
        // A LampsAdapter goes on the right list first; initData swaps it for the groups adapter
        // before any data loads.
        lampsAdapter = new LampsAdapter(mContext);
        lv_main_right.setAdapter(lampsAdapter);
        homeAdapter = new HomeLeftAdapter(mContext);
        lv_main_left_menu = (ListView) findViewById(R.id.lv_main_left_menu);
        lv_main_left_menu.setAdapter(homeAdapter);
        findViewById(R.id.tv_add_lamp).setOnClickListener(this);
        // Each branch that shows a list sets currentItem, puts a new adapter of the matching type
        // on the right list and refreshes. Entries that open another screen or fetch a camera
        // token leave currentItem, the adapter and the highlight unchanged.
        lv_main_left_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are ignored while a refresh or load-more runs or is just finishing;
                // switching currentItem and the adapter then would let a reply for the old entry
                // end the refresh started for the new one.
                if (refreshLayout.isRefreshing() || refreshLayout.isLoading() ||
                        refreshLayout.getState().equals(RefreshState.RefreshFinish) ||
                        refreshLayout.getState().equals(RefreshState.LoadFinish)) {
                    return;
                }
                // A new selection always starts from the first page at offset 0.
                skip = 0;
                pageNumber = 1;
                LoginResultBean.MenusBean.ChildrenBean childrenBean = (LoginResultBean.MenusBean.ChildrenBean) lv_main_left_menu.getItemAtPosition(position);
                // For example, picking the entry with code "23" installs a new LampsAdapter,
                // highlights that row and refreshes, so update() calls getLamps(0, "").
                if ("23".equals(childrenBean.getCode())) {
                    currentItem = childrenBean.getCode();
                    lampsAdapter = new LampsAdapter(mContext);
                    lv_main_right.setAdapter(lampsAdapter);
                    autoRefresh(position);
                    refreshLayout.setEnableLoadmore(true);
                } else if ("FF".equals(childrenBean.getCode())) {
                    groupsAdapter = new GroupsAdapter(mContext);
                    lv_main_right.setAdapter(groupsAdapter);
                    refreshLayout.setEnableLoadmore(true);
                    currentItem = childrenBean.getCode();
                    autoRefresh(position);
                } else if ("31".equals(childrenBean.getCode())) {
                    // Opens MapActivity without changing the current list.
                    startMyActivity(MapActivity.class);
                } else if ("24".equals(childrenBean.getCode()) ||
                        "2f".equals(childrenBean.getCode())) {
                    loopsAdapter = new GatewaysAdapter(mContext);
                    lv_main_right.setAdapter(loopsAdapter);
                    refreshLayout.setEnableLoadmore(true);
                    currentItem = childrenBean.getCode();
                    autoRefresh(position);
                } else if ("44".equals(childrenBean.getCode())) {
                    loopsAdapter = new GatewaysAdapter(mContext);
                    lv_main_right.setAdapter(loopsAdapter);
                    refreshLayout.setEnableLoadmore(true);
                    currentItem = childrenBean.getCode();
                    autoRefresh(position);
                } else if ("52".equals(childrenBean.getCode())) {
                    // The list does not change; the token comes back through
                    // getCameraTokenSuccess, which opens the camera list.
                    cameraTokenPresenter.getCameraToken();
                } else if ("2a".equals(childrenBean.getCode())) {
                    currentItem = childrenBean.getCode();
                    cableTheftAdapter = new CableTheftAdapter(mContext);
                    lv_main_right.setAdapter(cableTheftAdapter);
                    // Load-more is turned off because getCableTheftSuccess only applies results
                    // that arrive during a refresh.
                    refreshLayout.setEnableLoadmore(false);
                    autoRefresh(position);
                } else if ("51".equals(childrenBean.getCode())) {
                    currentItem = childrenBean.getCode();
                    ledAdapter = new LedAdapter(mContext);
                    lv_main_right.setAdapter(ledAdapter);
                    refreshLayout.setEnableLoadmore(true);
                    autoRefresh(position);
                } else if ("43".equals(childrenBean.getCode())) {
                    startMyActivity(SettingActivity.class);
                } else if ("55".equals(childrenBean.getCode())) {
                    currentItem = childrenBean.getCode();
                    sensorAdapter = new SensorAdapter(mContext);
                    lv_main_right.setAdapter(sensorAdapter);
                    refreshLayout.setEnableLoadmore(true);
                    autoRefresh(position);
                } else if ("57".equals(childrenBean.getCode())) {
                    currentItem = childrenBean.getCode();
                    wifiAcAdapter = new WifiAcAdapter(mContext);
                    lv_main_right.setAdapter(wifiAcAdapter);
                    autoRefresh(position);
                } else if ("59".equals(childrenBean.getCode())) {
                    currentItem = childrenBean.getCode();
                    wifiAcAdapter = new WifiAcAdapter(mContext);
                    lv_main_right.setAdapter(wifiAcAdapter);
                    autoRefresh(position);
                } else if ("58".equals(childrenBean.getCode())) {
                    currentItem = childrenBean.getCode();
                    broadcastDeviceAdapter = new BroadcastDeviceAdapter(mContext);
                    lv_main_right.setAdapter(broadcastDeviceAdapter);
                    refreshLayout.setEnableLoadmore(true);
                    autoRefresh(position);
                } else if ("5d".equals(childrenBean.getCode())) {
                    currentItem = childrenBean.getCode();
                    broadcastDeviceAdapter = new BroadcastDeviceAdapter(mContext);
                    lv_main_right.setAdapter(broadcastDeviceAdapter);
                    refreshLayout.setEnableLoadmore(true);
                    autoRefresh(position);
                } else if ("56".equals(childrenBean.getCode())) {
                    currentItem = childrenBean.getCode();
                    talkBackAdapter = new TalkBackAdapter(mContext);
                    lv_main_right.setAdapter(talkBackAdapter);
                    refreshLayout.setEnableLoadmore(true);
                    autoRefresh(position);
                } else if ("5a".equals(childrenBean.getCode())) {
                    currentItem = childrenBean.getCode();
                    ledXxAdapter = new LedXxAdapter(mContext);
                    lv_main_right.setAdapter(ledXxAdapter);
                    refreshLayout.setEnableLoadmore(true);
                    autoRefresh(position);
                } else if ("5f".equals(childrenBean.getCode())) {
                    currentItem = childrenBean.getCode();
                    ledEQAdapter = new LedEQAdapter(mContext);
                    lv_main_right.setAdapter(ledEQAdapter);
                    refreshLayout.setEnableLoadmore(true);
                    autoRefresh(position);
                } else if ("49".equals(childrenBean.getCode())) {
                } else {
                    // Any code not matched above, other than "49", gets only this toast.
                    showToast("开发中...");
                }
            }
        });
        iv_weather_refresh = (ImageView) findViewById(R.id.iv_weather_refresh);
        iv_weather_refresh.setOnClickListener(this);
        tv_weather_value = (TextView) findViewById(R.id.tv_weather_value);
        iv_weather_logo = (ImageView) findViewById(R.id.iv_weather_logo);
        tv_location_city = (TextView) findViewById(R.id.tv_location_city);
        tv_temperature = (TextView) findViewById(R.id.tv_temperature);
        findViewById(R.id.iv_switching).setOnClickListener(this);
        lv_main_right.setOnItemClickListener(this);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // Pull-to-refresh, autoRefresh() from the menu, initData and the REFRESH_DEVICE event all
        // end here, which restarts paging at page 1 and offset 0.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                skip = 0;
                pageNumber = 1;
                update();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // pageNumber is advanced before the bound check. With totalNumber 3, the first
                // load-more moves to page 2, the second to page 3, and the third makes it 4 and
                // shows the no-more toast without a request.
                pageNumber++;
                if (pageNumber > totalNumber) {
                    showToast(R.string.str_no_more);
                    // showToast already ends any load-more, and this call ends it as well.
                    MainActivity.this.refreshLayout.finishLoadmore();
                    return;
                }
                // The offset skips every full page before this one: with a limit of 10, page 3
                // skips 20 rows.
                skip = CommonConstants.limit * (pageNumber - 1);
                update();
            }
        });
    }

    /**
     * Moves the left-menu highlight to position, then fires the refresh listener, which resets
     * paging and calls update().
     */
    private void autoRefresh(final int position) {
        homeAdapter.setSelector(position);
        refreshLayout.autoRefresh();
    }

    private void update() {
        // currentItem must be non-null. Each case must match a code for which the menu listener
        // installed an adapter, because the presenter's callback writes into that adapter. Codes
        // with no case here send no request.
        switch (currentItem) {
            case "23":
                // Lamps, sensors, LED, broadcast and talkback queries are paged by the row offset
                // skip, with an empty string as the last argument.
                getLamsPresenter.getLamps(skip, "");
                break;
            case "FF":
                groupPresenter.getGroup(skip);
                break;
            case "2f":
            case "44":
            case "24":
                // All three gateway codes send the same query with the same arguments, so they
                // load the same rows.
                gatewayPresenter.getGateway(1, skip, "");
                break;
            case "2a":
                // Takes no paging arguments; this list is refresh-only.
                cableTheftPresenter.getCableTheft();
                break;
            case "55":
                sensorPresenter.querySensor(skip, "");
                break;
            case "51":
                ledDevicePresenter.getLedDevices(skip, "");
                break;
            case "57":
            case "59":
                this.wifiAcPresenter.getWifiAc();
                break;
            case "58":
            case "5d":
                broadcastPresenter.getDeviceInfo(skip, "");
                break;
            case "56":
                talkBackPrensenter.getTalkBackDevice(skip, "");
                break;
            case "5a":
                // Passes the offset and the page size explicitly.
                ledXxDevicePresenter.queryLed(skip, CommonConstants.limit, "");
                break;
            case "5f":
                // Paged by page number instead of offset: page 2 here matches skip equal to one
                // limit for the other queries.
                ledEQDevicePresenter.queryLedEQ(pageNumber, CommonConstants.limit, "");
                break;
        }
    }

    /**
     * Spins the weather refresh icon with R.anim.refresh, set to restart and repeat without end.
     */
    private void startUpdateWeatherAnim() {
        Animation rotate = AnimationUtils.loadAnimation(this, R.anim.refresh);
        rotate.setRepeatMode(Animation.RESTART);
        rotate.setRepeatCount(Animation.INFINITE);
        iv_weather_refresh.startAnimation(rotate);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_switching:
                startMyActivity(SettingActivity.class);
                break;
            case R.id.iv_weather_refresh:
                startUpdateWeatherAnim();
                break;
            case R.id.tv_add_lamp:
                startMyActivity(AddLampActivity.class);
                break;
            case R.id.iv_search:
                // Search only opens for "23", "FF" and "24"; other codes open nothing, including
                // "2f" and "44", which show the same gateway list.
                if ("23".equals(currentItem)) {
                    startMyActivity(SearchLampActivity.class);
                } else if ("FF".equals(currentItem)) {
                    startMyActivity(SearchGroupActivity.class);
                } else if ("24".equals(currentItem)) {
                    startMyActivity(SearchGatewayActivity.class);
                }
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // Exiting takes two presses within 2000 ms: a press at t followed by one at t+1500 exits,
        // while one at t+2500 only becomes the new first press. Because firstDown starts at 0, the
        // first press always takes the else branch.
        long secondDown = System.currentTimeMillis();
        if (secondDown - firstDown < 2000) {
            // The EZOpenSDK access token set in getCameraTokenSuccess is cleared before the
            // process ends.
            EZOpenSDK.getInstance().setAccessToken(null);
            System.exit(0);
            finish();
        } else {
            firstDown = secondDown;
            showToast(R.string.str_exit_app);
        }
    }

    /**
     * Time in milliseconds of the last back press that did not exit; only onBackPressed reads and
     * writes it.
     */
    private long firstDown = 0;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each branch's cast relies on the right list holding the adapter the menu listener
        // installed for currentItem, so those two places must change together.
        switch (currentItem) {
            case "23":
                LampsBean.RowsBean lampsBean = (LampsBean.RowsBean) lv_main_right.getItemAtPosition(position);
                if (lampsBean != null) {
                    Bundle bundle = new Bundle();
                    // Bundle keys differ by target: "rowsBean" for lamps, groups and gateways,
                    // "cableTheftBean" for cable theft, and "device" for the rest.
                    bundle.putSerializable("rowsBean", lampsBean);
                    startMyActivity(LampControlActivity.class, bundle);
                }
                break;
            case "FF":
                GroupsBean.RowsBean rowsBean = (GroupsBean.RowsBean) lv_main_right.getItemAtPosition(position);
                if (rowsBean != null) {
                    // A group with a null or empty device list shows a toast and opens nothing.
                    if (rowsBean.getDevs() == null || rowsBean.getDevs().size() <= 0) {
                        showToast(R.string.str_group_no_lamps);
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("rowsBean", rowsBean);
                    // Type 1 opens GroupForGatewayActivity, types 2 and 3 open
                    // GroupControlActivity, and any other type opens nothing.
                    if (rowsBean.getType() == 1) {
                        startMyActivity(GroupForGatewayActivity.class, bundle);
                    } else if (rowsBean.getType() == 2) {
                        startMyActivity(GroupControlActivity.class, bundle);
                    } else if (rowsBean.getType() == 3) {
                        startMyActivity(GroupControlActivity.class, bundle);
                    }
                }
                break;
            case "2f":
            case "44":
            case "24":
                // The same cast and detail screen serve all three gateway codes.
                GatewayBean.RowsBean gatewayBean = (GatewayBean.RowsBean) lv_main_right.getItemAtPosition(position);
                if (gatewayBean != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("rowsBean", gatewayBean);
                    startMyActivity(LoopControlActivity.class, bundle);
                }
                break;
            case "51":
                LedBean.RowsBean ledBean = (LedBean.RowsBean) lv_main_right.getItemAtPosition(position);
                if (ledBean != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("device", ledBean);
                    startMyActivity(LedDetailActivity.class, bundle);
                }
                break;
            case "55":
                SensorBean.RowsBean rowsBean1 = (SensorBean.RowsBean) lv_main_right.getItemAtPosition(position);
                if (rowsBean1 != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("device", rowsBean1);
                    startMyActivity(SensorDetailActivity.class, bundle);
                }
                break;
            case "2a":
                CableTheftBean ledBean1 = (CableTheftBean) lv_main_right.getItemAtPosition(position);
                if (ledBean1 != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("cableTheftBean", ledBean1);
                    startMyActivity(CableTheftActivity.class, bundle);
                }
                break;
            case "58":
            case "5d":
                BroadcastDeviceBean.RowsBean rowsBea = (BroadcastDeviceBean.RowsBean) lv_main_right.getItemAtPosition(position);
                if (rowsBea != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("device", rowsBea);
                    startMyActivity(TaskInfoActivity.class, bundle);
                }
                break;
            case "57":
            case "59":
                WifiAcBean bean1 = (WifiAcBean) lv_main_right.getItemAtPosition(position);
                if (bean1 != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("device", bean1);
                    startMyActivity(WifiAcDetailActivity.class, bundle);
                }
                break;
            case "5a":
                LedXxBean.MyLedXXBean rows = (LedXxBean.MyLedXXBean) lv_main_right.getItemAtPosition(position);
                if (rows != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("device", rows);
                    startMyActivity(LedXxDetailActivity.class, bundle);
                }
                break;
            case "5f":
                LedEQBean.EQDevice device = (LedEQBean.EQDevice) lv_main_right.getItemAtPosition(position);
                if (device != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("device", device);
                    startMyActivity(LedEQDetailActivity.class, bundle);
                }
                break;
        }
    }

    @Override
    public void showToast(int stringId) {
        super.showToast(stringId);
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
    }

    @Override
    public void showToast(String info) {
        super.showToast(info);
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
    }

    @Override
    public void querySensorSuccess(SensorBean sensorBean) {
        if (sensorBean != null) {
            // Turns the row total into a page count by rounding up: with a limit of 10, 25 rows
            // give 2 + 1 = 3 pages, 20 rows give exactly 2, and 0 rows give 0, so the first
            // load-more already finds no page left.
            if (sensorBean.getTotal() % CommonConstants.limit == 0) {
                totalNumber = sensorBean.getTotal() / CommonConstants.limit;
            } else {
                totalNumber = sensorBean.getTotal() / CommonConstants.limit + 1;
            }
            // A refresh clears the list before setting rows. A load-more skips clear() and passes
            // the new rows to setDataList. A reply that arrives in neither state is not applied.
            if (refreshLayout.isRefreshing()) {
                refreshLayout.finishRefresh();
                sensorAdapter.clear();
                sensorAdapter.setDataList(sensorBean.getRows());
            } else if (refreshLayout.isLoading()) {
                refreshLayout.finishLoadmore();
                sensorAdapter.setDataList(sensorBean.getRows());
            }
        }
    }

    @Override
    public void getLampsSuccess(LampsBean lampsBean) {
        if (lampsBean == null) {
            // A null reply goes through showToast, which also ends the refresh or load-more.
            showToast(R.string.str_server_busy);
            return;
        }
        if (lampsBean.getTotal() % CommonConstants.limit == 0) {
            totalNumber = lampsBean.getTotal() / CommonConstants.limit;
        } else {
            totalNumber = lampsBean.getTotal() / CommonConstants.limit + 1;
        }
        // Null rows leave both the list and the refresh state unchanged.
        if (lampsBean.getRows() != null) {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.finishRefresh();
                lampsAdapter.clear();
                lampsAdapter.setDataList(lampsBean.getRows());
            } else if (refreshLayout.isLoading()) {
                refreshLayout.finishLoadmore();
                lampsAdapter.setDataList(lampsBean.getRows());
            }
        }
    }

    @Override
    public void getGroupSuccess(Object data) {
        // The presenter reports groups as Object, and this cast expects a GroupsBean.
        GroupsBean groupsBean = (GroupsBean) data;
        if (groupsBean != null) {
            if (groupsBean.getTotal() % CommonConstants.limit == 0) {
                totalNumber = groupsBean.getTotal() / CommonConstants.limit;
            } else {
                totalNumber = groupsBean.getTotal() / CommonConstants.limit + 1;
            }
            if (groupsBean.getRows() != null) {
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                    groupsAdapter.clear();
                    groupsAdapter.setDataList(groupsBean.getRows());
                } else if (refreshLayout.isLoading()) {
                    refreshLayout.finishLoadmore();
                    groupsAdapter.setDataList(groupsBean.getRows());
                }
            }
        }
    }

    @Override
    public void getGatewaySuccess(List<GatewayBean.RowsBean> rowsBeans, int total) {
        // This callback, like the LED, broadcast, talkback, "5a" and "5f" ones, gets the total
        // ready-made and stores it unchanged as the bound that onLoadmore compares pageNumber
        // against.
        this.totalNumber = total;
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
            loopsAdapter.clear();
            loopsAdapter.setDataList(rowsBeans);
        } else if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore();
            loopsAdapter.setDataList(rowsBeans);
        }
    }

    @Override
    public void getCableTheftSuccess(List<CableTheftBean> beanList) {
        // Only refresh results are applied; the "2a" entry turns load-more off.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
            cableTheftAdapter.clear();
            cableTheftAdapter.setDataList(beanList);
        }
    }

    @Override
    public void getCameraTokenSuccess(String token) {
        // The token is set on the shared EZOpenSDK instance before the camera list opens;
        // onBackPressed clears it on exit.
        EZOpenSDK.getInstance().setAccessToken(token);
        startMyActivity(CameraListActivity.class);
    }

    @Override
    public void getLedDeviceSuccess(LedBean ledBean, int total) {
        this.totalNumber = total;
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
            ledAdapter.clear();
            ledAdapter.setDataList(ledBean.getRows());
        } else if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore();
            ledAdapter.setDataList(ledBean.getRows());
        }
    }

    @Override
    public void getWifiAcSuccess(List<WifiAcBean> wifiAcBeans) {
        // The reply is applied whatever the refresh state, and only the refresh is ended, because
        // "57" and "59" fetch one unpaged list.
        refreshLayout.finishRefresh();
        wifiAcAdapter.clear();
        wifiAcAdapter.setDataList(wifiAcBeans);
    }

    @Override
    public void getDeviceInfoSuccess(List<BroadcastDeviceBean.RowsBean> rows, int total) {
        this.totalNumber = total;
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
            broadcastDeviceAdapter.clear();
            broadcastDeviceAdapter.setDataList(rows);
        } else if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore();
            broadcastDeviceAdapter.setDataList(rows);
        }
    }

    /**
     * Fills the weather header from the first result only, so results must be non-empty, since
     * get(0) is called unchecked. The location is read without a null check, while now is checked
     * before its fields are used.
     */
    private void setWeatherData(WeatherBean weatherBean) {
        if (weatherBean != null) {
            List<WeatherBean.ResultsBean> results = weatherBean.getResults();
            WeatherBean.ResultsBean resultsBean = results.get(0);
            if (resultsBean != null) {
                WeatherBean.ResultsBean.LocationBean location = resultsBean.getLocation();
                tv_location_city.setText(location.getName());
                WeatherBean.ResultsBean.NowBean now = resultsBean.getNow();
                if (now != null) {
                    tv_temperature.setText(now.getTemperature());
                    String weatherCode = now.getCode();
                    // Maps the code string to an icon and a text. Several codes share a text but
                    // differ in icon (0 to 3 all show str_sunny), or share an icon but differ in
                    // text (10 to 15 all use weather_shower). A code with no case leaves the
                    // previous icon and text in place.
                    switch (weatherCode) {
                        case "0":
                            iv_weather_logo.setImageResource(R.drawable.weather_sunny);
                            tv_weather_value.setText(R.string.str_sunny);
                            break;
                        case "1":
                            iv_weather_logo.setImageResource(R.drawable.weather_clear);
                            tv_weather_value.setText(R.string.str_sunny);
                            break;
                        case "2":
                            iv_weather_logo.setImageResource(R.drawable.weather_sunny);
                            tv_weather_value.setText(R.string.str_sunny);
                            break;
                        case "3":
                            iv_weather_logo.setImageResource(R.drawable.weather_clear);
                            tv_weather_value.setText(R.string.str_sunny);
                            break;
                        case "4":
                            iv_weather_logo.setImageResource(R.drawable.weather_cloudy);
                            tv_weather_value.setText(R.string.str_cloudy);
                            break;
                        case "5":
                            iv_weather_logo.setImageResource(R.drawable.weather_partly_cloudy);
                            tv_weather_value.setText(R.string.str_partly_cloudy);
                            break;
                        case "6":
                            iv_weather_logo.setImageResource(R.drawable.weather_partly_cloudy_6);
                            tv_weather_value.setText(R.string.str_partly_cloudy);
                            break;
                        case "7":
                            iv_weather_logo.setImageResource(R.drawable.weather_mostly_cloudy);
                            tv_weather_value.setText(R.string.str_mostly_cloudy);
                            break;
                        case "8":
                            iv_weather_logo.setImageResource(R.drawable.weather_mostly_cloudy_8);
                            tv_weather_value.setText(R.string.str_mostly_cloudy);
                            break;
                        case "9":
                            iv_weather_logo.setImageResource(R.drawable.overcast);
                            tv_weather_value.setText(R.string.str_overcast);
                            break;
                        case "10":
                            iv_weather_logo.setImageResource(R.drawable.weather_shower);
                            tv_weather_value.setText(R.string.str_shower);
                            break;
                        case "11":
                            iv_weather_logo.setImageResource(R.drawable.weather_shower);
                            tv_weather_value.setText(R.string.str_thundershower);
                            break;
                        case "12":
                            iv_weather_logo.setImageResource(R.drawable.weather_shower);
                            tv_weather_value.setText(R.string.str_thundershower_with_hail);
                            break;
                        case "13":
                            iv_weather_logo.setImageResource(R.drawable.weather_shower);
                            tv_weather_value.setText(R.string.str_Light_Rain);
                            break;
                        case "14":
                            iv_weather_logo.setImageResource(R.drawable.weather_shower);
                            tv_weather_value.setText(R.string.str_Moderate_Rain);
                            break;
                        case "15":
                            iv_weather_logo.setImageResource(R.drawable.weather_shower);
                            tv_weather_value.setText(R.string.str_Heavy_Rain);
                            break;
                        case "16":
                            iv_weather_logo.setImageResource(R.drawable.weather_storm);
                            tv_weather_value.setText(R.string.str_Storm);
                            break;
                        case "17":
                            iv_weather_logo.setImageResource(R.drawable.weather_storm);
                            tv_weather_value.setText(R.string.str_Heavy_Storm);
                            break;
                        case "18":
                            iv_weather_logo.setImageResource(R.drawable.weather_storm);
                            tv_weather_value.setText(R.string.str_Severe_Storm);
                            break;
                        case "19":
                            iv_weather_logo.setImageResource(R.drawable.weather_shower);
                            tv_weather_value.setText(R.string.str_Ice_Rain);
                            break;
                        case "20":
                            iv_weather_logo.setImageResource(R.drawable.weather_sleet);
                            tv_weather_value.setText(R.string.str_Sleet);
                            break;
                        case "21":
                            iv_weather_logo.setImageResource(R.drawable.weather_snow_flurry);
                            tv_weather_value.setText(R.string.str_Snow_Flurry);
                            break;
                        case "22":
                            iv_weather_logo.setImageResource(R.drawable.weather_snow_flurry);
                            tv_weather_value.setText(R.string.str_Light_Snow);
                            break;
                        case "23":
                            iv_weather_logo.setImageResource(R.drawable.weather_snow_flurry);
                            tv_weather_value.setText(R.string.str_Moderate_Snow);
                            break;
                        case "24":
                            iv_weather_logo.setImageResource(R.drawable.weather_snow_flurry);
                            tv_weather_value.setText(R.string.str_Heavy_Snow);
                            break;
                        case "25":
                            iv_weather_logo.setImageResource(R.drawable.weather_snow_flurry);
                            tv_weather_value.setText(R.string.str_Snowstorm);
                            break;
                        case "26":
                            iv_weather_logo.setImageResource(R.drawable.weather_dust);
                            tv_weather_value.setText(R.string.str_Dust);
                            break;
                        case "27":
                            iv_weather_logo.setImageResource(R.drawable.weather_dust);
                            tv_weather_value.setText(R.string.str_Sand);
                            break;
                        case "28":
                            iv_weather_logo.setImageResource(R.drawable.weather_dust);
                            tv_weather_value.setText(R.string.str_Duststorm);
                            break;
                        case "29":
                            iv_weather_logo.setImageResource(R.drawable.weather_dust);
                            tv_weather_value.setText(R.string.str_Sandstorm);
                            break;
                        case "30":
                            iv_weather_logo.setImageResource(R.drawable.weather_foggy);
                            tv_weather_value.setText(R.string.str_Foggy);
                            break;
                        case "31":
                            iv_weather_logo.setImageResource(R.drawable.weather_haze);
                            tv_weather_value.setText(R.string.str_Haze);
                            break;
                        case "32":
                            iv_weather_logo.setImageResource(R.drawable.weather_windy);
                            tv_weather_value.setText(R.string.str_Windy);
                            break;
                        case "33":
                            iv_weather_logo.setImageResource(R.drawable.weather_windy);
                            tv_weather_value.setText(R.string.str_Blustery);
                            break;
                        case "34":
                            iv_weather_logo.setImageResource(R.drawable.weather_hurricane);
                            tv_weather_value.setText(R.string.str_Hurricane);
                            break;
                        case "35":
                            iv_weather_logo.setImageResource(R.drawable.weather_hurricane);
                            tv_weather_value.setText(R.string.str_Tropical_Storm);
                            break;
                        case "36":
                            iv_weather_logo.setImageResource(R.drawable.weather_hurricane);
                            tv_weather_value.setText(R.string.str_Tornado);
                            break;
                        case "37":
                            iv_weather_logo.setImageResource(R.drawable.weather_cold);
                            tv_weather_value.setText(R.string.str_Cold);
                            break;
                        case "38":
                            iv_weather_logo.setImageResource(R.drawable.weather_sunny);
                            tv_weather_value.setText(R.string.str_Hot);
                            break;
                    }
                }
            }
        }
    }

    @Override
    public void getTalkBackSuccess(List<TalkBackBean.RowsBean> list, int total) {
        // Same replace-or-add pattern as the other paged callbacks, applied to the talkback
        // adapter.
        this.totalNumber = total;
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
            talkBackAdapter.clear();
            talkBackAdapter.setDataList(list);
        } else if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore();
            talkBackAdapter.setDataList(list);
        }
    }

    @Override
    public void queryLedSuccess(LedXxBean ledXxBean, int total) {
        this.totalNumber = total;
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
            ledXxAdapter.clear();
            // The rows come from getData() rather than getRows().
            ledXxAdapter.setDataList(ledXxBean.getData());
        } else if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore();
            ledXxAdapter.setDataList(ledXxBean.getData());
        }
    }

    @Override
    public void queryLedEQSuccess(LedEQBean.EqData ledXxBean, int total) {
        this.totalNumber = total;
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
            ledEQAdapter.clear();
            // The rows come from the EqData's getEqDevicelist().
            ledEQAdapter.setDataList(ledXxBean.getEqDevicelist());
        } else if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore();
            ledEQAdapter.setDataList(ledXxBean.getEqDevicelist());
        }
    }
}
