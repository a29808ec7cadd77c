/*
 * Runs a smart-home home screen with three sections picked from a left menu: a grid of devices, a
 * grid of device types, and a paged list of groups. Picking a section calls autoRefresh, which
 * swaps the visible view and adapter and starts the pull-to-refresh control. The refresh listener
 * then calls update, which asks the presenter for the current section. Presenter callbacks end the
 * refresh or load-more and fill the matching adapter. currentItem, skip, pageNumber and
 * totalNumber are state shared by the menu, the refresh listeners and these callbacks, while a
 * drop-down popup, bus events and a weather handler add further entry points.
 */
package com.lantevex.intelligent.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lantevex.http.util.CommonConstants;
import com.lantevex.intelligent.AddGroupActivity;
import com.lantevex.intelligent.DeviceListActivity;
import com.lantevex.intelligent.DevicesControlActivity;
import com.lantevex.intelligent.GroupControlActivity;
import com.lantevex.intelligent.MyGatewayActivity;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.SelectGatewayActivity;
import com.lantevex.intelligent.adapter.DeviceTypeAdapter;
import com.lantevex.intelligent.adapter.HomeDeviceAdapter;
import com.lantevex.intelligent.adapter.NetGroupAdapter;
import com.lantevex.intelligent.base.BaseFragment;
import com.lantevex.intelligent.bean.DeviceTypeBean;
import com.lantevex.intelligent.bean.GroupsBean;
import com.lantevex.intelligent.bean.WeatherBean;
import com.lantevex.intelligent.contract.DeviceOperationContract;
import com.lantevex.intelligent.contract.GroupContract;
import com.lantevex.intelligent.presenter.DeleteGroupPresenterImpl;
import com.lantevex.intelligent.presenter.DeviceOperationPresenterImpl;
import com.lantevex.intelligent.presenter.GetDeviceTypePresenterImpl;
import com.lantevex.intelligent.presenter.GroupPresenterImpl;
import com.lantevex.local.adapter.GroupListAdapter;
import com.lantevex.local.adapter.HomeLeftAdapter;
import com.lantevex.local.connection.EventMessage;
import com.lantevex.local.connection.Messenger;
import com.lantevex.local.model.DeviceBean;
import com.lantevex.local.model.HomeBean;
import com.lantevex.local.view.AddVoiceUserDialog;
import com.lantevex.local.view.TwoButtonDialog;
import com.lantevex.utils.NetworkManager;
import com.lantevex.utils.SharedPreferencesUtil;
import com.lantevex.utils.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the view for four presenters and as the click listener for the header views, the popup
 * items and the device grid.
 */
public class HomePageFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, GroupContract.GroupView, GroupContract.DeleteGroupView, DeviceOperationContract.DeviceOperationView, DeviceOperationContract.GetDeviceTypeView {

    /**
     * Devices from the last query minus those whose type is 329; this is what the device grid
     * shows.
     */
    List<DeviceBean> ShowDeviceList;//只存放要显示的设备
    /**
     * Message type in an EventMessage addressed to this class that asks for a reload of the
     * current section.
     */
    public static final int REFRESH_DEVICE = 10;

    /**
     * 当前选项编号
     */
    private int currentItem = 0;
    /**
     * Rebuilt by every showPopWindow call; the popup item cases in onClick dismiss whichever one
     * was shown last, so they rely on it being non-null.
     */
    private PopupWindow popupWindow;
    private TextView tv_homepage_edit;
    private ListView lv_main_left_menu;
    private HomeLeftAdapter homeLeftAdapter;
    private SmartRefreshLayout refreshLayout;
    private TextView tv_userName;
    private HomeDeviceAdapter homeDeviceAdapter;
    private DeviceTypeAdapter deviceTypeAdapter;
    private NetGroupAdapter groupAdapter;
    private GridView gv_for_common_devices;
    /**
     * The head image tap calls this without a null check, so it must be set before that tap unless
     * the release-type check returns first.
     */
    private HeadImgOnClickListener headImgOnClickListener;
    private ListView lv_main_right;
    private DeviceOperationPresenterImpl deviceOperationPresenter;
    private GetDeviceTypePresenterImpl getDeviceTypePresenter;
    private GroupPresenterImpl groupPresenter;
    private DeleteGroupPresenterImpl deleteGroupPresenter;
    private TextView tv_location_city;
    private TextView tv_weather_value;
    private TextView tv_temperature;
    private View view;
    /**
     * Unfiltered device list from the last queryDeviceSuccess, passed on by onItemClick; null
     * until a device query has succeeded.
     */
    List<DeviceBean> deviceBeanList;
    /**
     * Group paging state: pageNumber is the 1-based page being requested, totalNumber the page
     * count from the last group response, and skip the offset passed to getGroup.
     */
    private int pageNumber = 1;
    private int totalNumber = 0;
    private int skip = 0;
    /**
     * Bound to the looper of the thread that creates the fragment; a message whose what is 100
     * carries a WeatherBean in obj, shown through setWeatherData when not null, and other codes
     * are ignored.
     */
    private Handler mHander= new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    WeatherBean weatherBean = (WeatherBean) msg.obj;
                    if (weatherBean != null) {
                        setWeatherData(weatherBean);
                    }
                    break;
                default:
            }

        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage eventMessage) {
        // Only events whose type string equals this class's name are handled, so events meant for
        // other screens on the same bus are skipped.
        if (eventMessage.getEventType().equals(HomePageFragment.class.getName())) {
            switch (eventMessage.getMessageType()) {
                case REFRESH_DEVICE:
                    if(eventMessage.getEventData()!=null){
                        // A Boolean false payload turns off the empty-device toast; a null or true
                        // payload leaves isShow as it is, and the reload below happens in every
                        // case.
                        if(!(boolean)eventMessage.getEventData()){
                            isShow=false;
                        }
                    }
                    // Fires the refresh listener, which resets paging and reloads whichever
                    // section is current.
                    refreshLayout.autoRefresh();


                    break;
            }
        }
    }

    /**
     * Decides whether queryDeviceSuccess toasts on an empty result; nothing in this class sets it
     * back to true once an event clears it.
     */
    private boolean isShow=true;
    /**
     * Builds the fragment with no arguments; all setup happens in the lifecycle methods.
     */
    public static HomePageFragment newInstance() {
        return new HomePageFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Presenters get this fragment as their view and must exist before onCreateView, because
        // initView already starts a refresh that reaches update.
        deviceOperationPresenter = new DeviceOperationPresenterImpl(this);
        getDeviceTypePresenter = new GetDeviceTypePresenterImpl(this);
        groupPresenter = new GroupPresenterImpl(this);
        deleteGroupPresenter = new DeleteGroupPresenterImpl(this);
        // Lets onEventMainThread receive events; it is paired with the unregister in onDestroy.
        Messenger.register(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the device and device-type presenters before unregistering from events.
        if (deviceOperationPresenter != null)
            deviceOperationPresenter.detachView();
        if (getDeviceTypePresenter != null)
            getDeviceTypePresenter.detachView();
        Messenger.unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout must be inflated and stored before initView, which finds every child view
        // through this field.
        view = inflater.inflate(R.layout.fragment_homepage_home, container, false);
        initView();
        updateWeater();
        return view;

    }

    private void updateWeater() {
    }

    /**
     * Shows the first result's city name, the current temperature and a label chosen from the
     * condition code; results must hold at least one entry.
     */
    private void setWeatherData(WeatherBean weatherBean) {
        if (weatherBean != null) {
            List<WeatherBean.ResultsBean> results = weatherBean.getResults();
            WeatherBean.ResultsBean resultsBean = results.get(0);
            if (resultsBean != null) {
                WeatherBean.ResultsBean.LocationBean location = resultsBean.getLocation();
                tv_location_city.setText(location.getName());
                WeatherBean.ResultsBean.NowBean nowBean = resultsBean.getNow();
                if (nowBean != null) {
                    tv_temperature.setText(nowBean.getTemperature());
                    // Codes pick string resources by exact string match, and several share one
                    // label: "0" to "3" give str_sunny, "5" and "6" str_partly_cloudy, "7" and "8"
                    // str_mostly_cloudy. A code with no case leaves the previous label on screen.
                    String code = nowBean.getCode();
                    switch (code) {
                        case "4":
                            tv_weather_value.setText(R.string.str_cloudy);
                            break;
                        case "5":
                            tv_weather_value.setText(R.string.str_partly_cloudy);
                            break;
                        case "6":
                            tv_weather_value.setText(R.string.str_partly_cloudy);
                            break;
                        case "9":
                            tv_weather_value.setText(R.string.str_overcast);
                            break;
                        case "7":
                            tv_weather_value.setText(R.string.str_mostly_cloudy);
                            break;
                        case "8":
                            tv_weather_value.setText(R.string.str_mostly_cloudy);
                            break;
                        case "12":
                            tv_weather_value.setText(R.string.str_thundershower_with_hail);
                            break;
                        case "11":
                            tv_weather_value.setText(R.string.str_thundershower);
                            break;
                        case "10":
                            tv_weather_value.setText(R.string.str_shower);
                            break;
                        case "13":
                            tv_weather_value.setText(R.string.str_Light_Rain);
                            break;
                        case "14":
                            tv_weather_value.setText(R.string.str_Moderate_Rain);
                            break;
                        case "15":
                            tv_weather_value.setText(R.string.str_Heavy_Rain);
                            break;
                        case "16":
                            tv_weather_value.setText(R.string.str_Storm);
                            break;
                        case "17":
                            tv_weather_value.setText(R.string.str_Heavy_Storm);
                            break;
                        case "18":
                            tv_weather_value.setText(R.string.str_Severe_Storm);
                            break;
                        case "19":
                            tv_weather_value.setText(R.string.str_Ice_Rain);
                            break;
                        case "20":
                            tv_weather_value.setText(R.string.str_Sleet);
                            break;
                        case "2":
                            tv_weather_value.setText(R.string.str_sunny);
                            break;
                        case "3":
                            tv_weather_value.setText(R.string.str_sunny);
                            break;
                        case "1":
                            tv_weather_value.setText(R.string.str_sunny);
                            break;
                        case "0":
                            tv_weather_value.setText(R.string.str_sunny);
                            break;
                        case "31":
                            tv_weather_value.setText(R.string.str_Haze);
                            break;
                        case "30":
                            tv_weather_value.setText(R.string.str_Foggy);
                            break;
                        case "21":
                            tv_weather_value.setText(R.string.str_Snow_Flurry);
                            break;
                        case "22":
                            tv_weather_value.setText(R.string.str_Light_Snow);
                            break;
                        case "23":
                            tv_weather_value.setText(R.string.str_Moderate_Snow);
                            break;
                        case "24":
                            tv_weather_value.setText(R.string.str_Heavy_Snow);
                            break;
                        case "25":
                            tv_weather_value.setText(R.string.str_Snowstorm);
                            break;
                        case "26":
                            tv_weather_value.setText(R.string.str_Dust);
                            break;
                        case "27":
                            tv_weather_value.setText(R.string.str_Sand);
                            break;
                        case "28":
                            tv_weather_value.setText(R.string.str_Duststorm);
                            break;
                        case "29":
                            tv_weather_value.setText(R.string.str_Sandstorm);
                            break;

                        case "32":
                            tv_weather_value.setText(R.string.str_Windy);
                            break;
                        case "33":
                            tv_weather_value.setText(R.string.str_Blustery);
                            break;
                        case "34":
                            tv_weather_value.setText(R.string.str_Hurricane);
                            break;
                        case "35":
                            tv_weather_value.setText(R.string.str_Tropical_Storm);
                            break;
                        case "36":
                            tv_weather_value.setText(R.string.str_Tornado);
                            break;
                            case "37":
                               tv_weather_value.setText(R.string.str_Cold);
                                break;
                        case "38":
                            tv_weather_value.setText(R.string.str_Hot);
                            break;
                        default:
                            break;
                    }

                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        Bundle bundle;
        switch (v.getId()) {
            // Opens the add menu; the next four cases come from views inside that popup.
            case R.id.tv_homepage_edit:
                showPopWindow();
                break;
            case R.id.tv_add_device:
                // Needs popupWindow from showPopWindow, which is the only way this item can be
                // tapped.
                popupWindow.dismiss();
                startMyActivity(SelectGatewayActivity.class);
                break;
            case R.id.tv_add_pickup:
                // The pickup flow needs Wi-Fi because the dialog starts with the current network's
                // SSID; without Wi-Fi only a toast is shown.
                if (NetworkManager.isWifiConnected(mContext)) {
                    AddVoiceUserDialog addDialog = new AddVoiceUserDialog(mContext);
                    addDialog.startnetwork(NetworkManager.getWIFISSID(mContext));
                    addDialog.show();
                    addDialog.setCanceledOnTouchOutside(false);
                    addDialog.setSureListerner(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            String edittext = addDialog.getEdittext();
                            String editpwd = addDialog.getEditpwd();
                            // The sure button proceeds only when both the name and password fields
                            // are non-null and non-empty; otherwise the same prompt toast appears
                            // for either missing value.
                            if (edittext != null && !edittext.equals("")) {
                                if (editpwd != null && !editpwd.equals("")) {
                                    addDialog.getnetworking();
                                } else {
                                    ToastUtil.showShortMessage(mContext,"请输入WIFI账号或密码");
                                }
                            } else {
                                ToastUtil.showShortMessage(mContext,"请输入WIFI账号或密码");
                            }
                        }
                    });
                    AddVoiceUserDialog.setCloseClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AddVoiceUserDialog.dismiss();
                        }
                    });
                    // The network-confirm button reads both fields again and passes them with the
                    // context to gopicknet after startnetworking, without the emptiness check used
                    // above.
                    addDialog.setnetSureListerner(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String edittext = addDialog.getEdittext();
                            String editpwd = addDialog.getEditpwd();
                            addDialog.startnetworking();
                            addDialog.gopicknet(edittext, editpwd, mContext);
                        }
                    });
                } else {
                    ToastUtil.showShortMessage(mContext,"请先连接WIFI");
                }
                break;
            case R.id.tv_add_group:
                popupWindow.dismiss();
                bundle = new Bundle();
                // Add-group and add-auto open the same gateway picker; the "type" extra, "group"
                // or "room", tells it what is being added.
                bundle.putString("type", "group");
                startMyActivity(MyGatewayActivity.class, bundle);
                break;
            case R.id.tv_add_auto:
                popupWindow.dismiss();
                bundle = new Bundle();
                bundle.putString("type", "room");
                startMyActivity(MyGatewayActivity.class, bundle);
                break;
            case R.id.iv_head_img:
                //体验版不能跳转
                if("0_2".equals(getString(R.string.releaseType))){//判断是否为体验版
                    return;
                }
                headImgOnClickListener.onclick();
                break;
            default:
                break;
        }
    }

    private void initView() {
        // Views are wired in a fixed order: the group list, header, left menu, refresh layout and
        // grid must all be assigned before the final autoRefresh call, which uses refreshLayout,
        // lv_main_right and gv_for_common_devices.
        view.findViewById(R.id.iv_head_img).setOnClickListener(this);
        tv_location_city = (TextView) view.findViewById(R.id.tv_location_city);
        tv_weather_value = (TextView) view.findViewById(R.id.tv_weather_value);
        tv_temperature = (TextView) view.findViewById(R.id.tv_temperature);

        lv_main_right = (ListView) view.findViewById(R.id.lv_main_right);
        groupAdapter = new NetGroupAdapter(mContext);
        lv_main_right.setAdapter(groupAdapter);
        // A CTRL sub-item opens group control and any other sub-item opens the group editor, both
        // receiving the row under the key "group".
        groupAdapter.setSubItemClickListener(new NetGroupAdapter.SubItemClickListener() {
            @Override
            public void onClick(GroupListAdapter.SubType subType, View itemView, GroupsBean.RowsBean rowsBean) {
                if (subType == GroupListAdapter.SubType.CTRL) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("group", rowsBean);
                    startMyActivity(GroupControlActivity.class, bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("group", rowsBean);
                    startMyActivity(AddGroupActivity.class, bundle);
                }
            }
        });
        // A long press asks for confirmation and then deletes the group by id, mac and gid;
        // deleteGroupSuccess reloads the list. Returning true consumes the press even when the row
        // is null.
        lv_main_right.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final GroupsBean.RowsBean rowsBean = (GroupsBean.RowsBean) lv_main_right.getItemAtPosition(position);
                if (rowsBean != null) {
                    final TwoButtonDialog twoButtonDialog = new TwoButtonDialog(mContext);
                    twoButtonDialog.setContent(R.string.str_delete_group_content);
                    twoButtonDialog.setCancleListerner(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            twoButtonDialog.dismiss();
                        }
                    });
                    twoButtonDialog.setSureListerner(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteGroupPresenter.deleteGroup(rowsBean.getId(), rowsBean.getMac(), rowsBean.getGid());
                            twoButtonDialog.dismiss();
                        }
                    });
                    twoButtonDialog.show();
                }
                return true;
            }
        });
        tv_homepage_edit = (TextView) view.findViewById(R.id.tv_homepage_edit);
        tv_homepage_edit.setOnClickListener(this);

        view.findViewById(R.id.iv_switching).setOnClickListener(this);
        // Three menu entries with ids 0, 1 and 2; a tapped entry's id becomes currentItem, so
        // these ids must match the branches in autoRefresh, update and showPopWindow.
        List<HomeBean> homeBeanList = new ArrayList<>();
        for (int i = 0; i <= 2; i++) {
            HomeBean homeBean1 = new HomeBean(i);
            homeBeanList.add(homeBean1);
        }
        lv_main_left_menu = (ListView) view.findViewById(R.id.lv_main_left_menu);
        homeLeftAdapter = new HomeLeftAdapter(mContext, "home");
        lv_main_left_menu.setAdapter(homeLeftAdapter);
        homeLeftAdapter.setDataList(homeBeanList);
        homeLeftAdapter.setSelector(currentItem);
        lv_main_left_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Menu taps are ignored while a refresh or load-more is running or finishing, so a
                // response for the old section cannot reach the callbacks after the adapters and
                // visibility have switched.
                if (refreshLayout.isRefreshing() || refreshLayout.isLoading() ||
                        refreshLayout.getState().equals(RefreshState.RefreshFinish) ||
                        refreshLayout.getState().equals(RefreshState.LoadFinish)) {
                    return;
                }
                // Paging restarts from the first page whenever the section changes.
                skip = 0;
                pageNumber = 1;
                HomeBean homeBean = (HomeBean) lv_main_left_menu.getItemAtPosition(position);
                autoRefresh(homeBean.getId());
            }
        });
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // A pull-to-refresh always reloads from the first page: skip 0, pageNumber 1.
                skip = 0;
                pageNumber = 1;
                update();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout layout) {
                // Moves to the next page; once that passes totalNumber, a no-more toast is shown
                // and the load ends without a request. Example: with a limit of 10, page 3 gives
                // skip (3 - 1) * 10 = 20.
                pageNumber++;
                if (pageNumber > totalNumber) {
                    ToastUtil.showShortMessage(mContext, R.string.str_no_more);
                    refreshLayout.finishLoadmore();
                } else {
                    skip = (pageNumber - 1) * CommonConstants.limit;
                    update();
                }
            }
        });

        tv_userName = (TextView) view.findViewById(R.id.tv_userName);
        String username = (String) SharedPreferencesUtil.getData(mContext, "username", "");
        // Header title is the saved username plus a fixed suffix; with no saved name only the
        // suffix shows.
        tv_userName.setText(username + "的家");

        gv_for_common_devices = (GridView) view.findViewById(R.id.gv_for_common_devices);
        gv_for_common_devices.setOnItemClickListener(this);
        // Loads the section held in currentItem, which starts at 0, so the first screen is the
        // device grid.
        autoRefresh(currentItem);

    }

    /**
     * Switches to section id: 0 and 1 show the grid with a fresh adapter and turn off load-more,
     * while 2 shows the group list with load-more on. It then marks the menu item and starts a
     * refresh. An id outside 0 to 2 only changes currentItem and the selector.
     */
    private void autoRefresh(int id) {
        currentItem = id;
        if (currentItem == 0) {
            // The new adapter drops the previous grid contents until queryDeviceSuccess fills it.
            refreshLayout.setEnableLoadmore(false);
            lv_main_right.setVisibility(View.GONE);
            gv_for_common_devices.setVisibility(View.VISIBLE);
            homeDeviceAdapter = new HomeDeviceAdapter(mContext);
            gv_for_common_devices.setAdapter(homeDeviceAdapter);
        } else if (currentItem == 1) {
            refreshLayout.setEnableLoadmore(false);
            lv_main_right.setVisibility(View.GONE);
            gv_for_common_devices.setVisibility(View.VISIBLE);
            deviceTypeAdapter = new DeviceTypeAdapter(mContext);
            gv_for_common_devices.setAdapter(deviceTypeAdapter);
        } else if (currentItem == 2) {
            refreshLayout.setEnableLoadmore(true);
            lv_main_right.setVisibility(View.VISIBLE);
            gv_for_common_devices.setVisibility(View.GONE);
        }
        homeLeftAdapter.setSelector(currentItem);
        refreshLayout.autoRefresh();
    }

    /**
     * Sends the request for the current section: the device query with -1, the device-type query
     * with 8, or the group query with the current skip offset. Results return through the matching
     * success callback.
     */
    private void update() {
        if (currentItem == 0) {
            deviceOperationPresenter.queryDevice(-1);
        } else if (currentItem == 1) {
            getDeviceTypePresenter.getDeviceType(8);
        } else if (currentItem == 2) {
            groupPresenter.getGroup(skip);
        }
    }

    /**
     * 弹出pop
     */
    private void showPopWindow() {
        // A new popup is built on each tap, replacing the field.
        popupWindow = new PopupWindow(mContext);
        // Width is two and a half times the edit button's width in integer pixels; for example,
        // 100 px gives 200 + 50 = 250.
        int width = tv_homepage_edit.getWidth() * 2 + tv_homepage_edit.getWidth() / 2;
        popupWindow.setWidth(width);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_popupwindow_for_home_edit, null);
        view.findViewById(R.id.tv_add_device).setOnClickListener(this);
        view.findViewById(R.id.tv_add_pickup).setOnClickListener(this);

        // Add-group is offered only while the group list is the current section.
        if (currentItem == 2) {
            view.findViewById(R.id.tv_add_group).setVisibility(View.VISIBLE);
            view.findViewById(R.id.tv_add_group).setOnClickListener(this);
        } else {
            view.findViewById(R.id.tv_add_group).setVisibility(View.GONE);
        }
        view.findViewById(R.id.tv_add_auto).setOnClickListener(this);
        popupWindow.setContentView(view);
        // A fully transparent background drawable leaves only the inflated layout visible.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.alpha(0)));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.showAsDropDown(tv_homepage_edit, 0, 0);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Repeats onDestroy's detach so presenter callbacks stop once the fragment leaves its
        // activity.
        if (deviceOperationPresenter != null)
            deviceOperationPresenter.detachView();
        if (getDeviceTypePresenter != null)
            getDeviceTypePresenter.detachView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The item type tells the sections apart: device-type rows from section 1 open the device
        // list, and devices from section 0 open device control. Both screens also get the full
        // unfiltered device list, which may be null if no device query has succeeded.
        Object object = gv_for_common_devices.getItemAtPosition(position);
        if (object != null) {
            if (object instanceof DeviceTypeBean.RowsBean) {
                DeviceTypeBean.RowsBean rowsBean = (DeviceTypeBean.RowsBean) object;
                Bundle bundle = new Bundle();
                bundle.putSerializable("rowsBean", rowsBean);
                bundle.putSerializable("coulddevicelist", (Serializable) deviceBeanList);

                startMyActivity(DeviceListActivity.class, bundle);
            } else if (object instanceof DeviceBean) {
                DeviceBean deviceBean = (DeviceBean) object;
                Bundle bundle = new Bundle();
                bundle.putSerializable("device", deviceBean);
                bundle.putSerializable("coulddevicelist", (Serializable) deviceBeanList);
                startMyActivity(DevicesControlActivity.class, bundle);
            }
        }
    }

    /**
     * 设备请求成功回调
     *
     * @param data
     */
    @SuppressWarnings("unchecked")
    @Override
    public void queryDeviceSuccess(Object data) {
        // The refresh ends first, so the indicator stops even when the list turns out empty.
        refreshLayout.finishRefresh();

        homeDeviceAdapter.clear();
        // The presenter's data must be a List of DeviceBean; the unchecked cast only fails when
        // elements are read.
        deviceBeanList = (List<DeviceBean>) data;

        ShowDeviceList = new ArrayList<>();
        for (int i = 0; i < deviceBeanList.size(); i++) {
            // Type 329 devices stay in deviceBeanList but are left out of the grid.
            if (329 != deviceBeanList.get(i).getType()) {//类型为329的设备不显示
                ShowDeviceList.add(deviceBeanList.get(i));
            }
        }

        if (ShowDeviceList != null && ShowDeviceList.size() > 0) {
            homeDeviceAdapter.setDataList(ShowDeviceList);
        } else {
            // An empty filtered list leaves the grid cleared; the toast, through showToast,
            // appears only while isShow is true.
            if (isShow){
                showToast(R.string.str_not_found_device);
            }
        }

    }

    /**
     * 删除设备成功 未用到
     */
    @Override
    public void deleteDeviceSuccess() {

    }

    /**
     * 更新设备成功 未用到
     */
    @Override
    public void updateDeviceSuccess() {

    }


    @Override
    public void startLogin() {
        startLoginActivity();
    }

    @Override
    public void showToast(int resId) {
        // Presenter messages arrive here, so any running refresh or load-more is also stopped
        // before the text is shown; otherwise the indicator would stay busy.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        ToastUtil.showShortMessage(mContext, resId);
    }

    /**
     * 通用Fragment数据
     *
     * @param rowsBeanList
     */
    @Override
    public void getDeviceTypeSuccess(List<DeviceTypeBean.RowsBean> rowsBeanList) {
        // Replaces the grid contents with the new types after ending the refresh.
        refreshLayout.finishRefresh();
        deviceTypeAdapter.clear();
        deviceTypeAdapter.setDataList(rowsBeanList);
    }

    @Override
    public void getGroupSuccess(Object data) {
        GroupsBean socketGroupBean = (GroupsBean) data;
        // The page count is the total rounded up: a total of 25 with a limit of 10 gives 25 / 10 =
        // 2 plus 1 for the remainder, so 3 pages, while a total of 20 gives exactly 2.
        if (socketGroupBean.getTotal() % CommonConstants.limit == 0) {
            totalNumber = (socketGroupBean.getTotal() / CommonConstants.limit);
        } else {
            totalNumber = (socketGroupBean.getTotal() / CommonConstants.limit) + 1;
        }

        // The layout state tells a refresh from a load-more: a refresh replaces the list, and a
        // load-more hands the new page to the adapter without clearing. If neither is running,
        // only totalNumber changes and the rows are dropped.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
            groupAdapter.clear();
            groupAdapter.setDataList(socketGroupBean.getRows());
        } else if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore();
            groupAdapter.setDataList(socketGroupBean.getRows());
        }
    }

    @Override
    public void deleteGroupSuccess() {
        // Reloads the current section from the first page so the deleted group disappears.
        refreshLayout.autoRefresh();
    }

    /**
     * 头像点击回调
     *
     */
    public interface HeadImgOnClickListener {
        /**
         * Called on a head image tap unless the release-type check stops it first.
         */
        void onclick();
    }

    /**
     * The only setter for headImgOnClickListener; call it before the head image can be tapped.
     */
    public void setSetHeadImgOnClickListener(HeadImgOnClickListener onClickListener) {
        headImgOnClickListener = onClickListener;
    }


}
