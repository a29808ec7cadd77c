/*
 * Runs the local control screen for one voice panel, passed in the launching intent with its
 * gateway. A two-page ViewPager with a dot indicator sits above a grid of the devices whose ids
 * contain the same twelve-character segment as the panel's id. Button handlers send gateway
 * commands through Messenger. Replies come back as EventMessage objects on the main thread and
 * update the gateway, the device grid, the pager fragments or a running name sync. A name sync
 * sends one rename command at a time and moves to the next device only when the previous rename
 * reports back, whether it succeeded or failed.
 */
package com.lantevex.local;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lantevex.local.adapter.CommonPickupAdapter;
import com.lantevex.local.adapter.MyViewPagerAdapter;
import com.lantevex.local.connection.ConnService;
import com.lantevex.local.connection.EventMessage;
import com.lantevex.local.connection.Messenger;
import com.lantevex.local.fragment.pickgetnetFragment;
import com.lantevex.local.fragment.pickvoiceuserFragment;
import com.lantevex.local.model.CommandProducer;
import com.lantevex.local.model.Device;
import com.lantevex.local.model.Gateway;
import com.lantevex.local.model.GatewayListModel;
import com.lantevex.local.view.AddVoiceUserDialog;
import com.lantevex.local.view.TwoButtonDialog;
import com.lantevex.local.view.VoiceNameInputDialog;
import com.lantevex.utils.NetworkManager;
import com.lantevex.utils.LantevexLogger;
import com.lantevex.utils.ToastUtil;
import com.lantevex.utils.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalPickupActivity extends LocalBaseActivity implements View.OnClickListener {
    /**
     * Message-type codes; onEventMainThread compares each one with EventMessage.getMessageType()
     * to pick a case.
     */
    public static final int FIND_GATEWAY_DONE = 13;
    public static final int PICK_ADD_STRATEGY_CALLBACK = 14;
    public static final int PICK_ADD_STRATEGY_CALLBACK_FAIL = 238;
    public static final int PICK_MODIFY_DEVICENAME_CALLBACK = 15;
    public static final int PICK_MODIFY_DEVICENAME_CALLBACK_ERROR = 250;
    public static final int GET_PICKUP_IS_ONLINE = 2764;
    /**
     * Passed as the duration argument of the permit-join command in showSearchDialog.
     */
    private final int SEARCH_TIME = 60;
    private SmartRefreshLayout refreshLayout;
    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    private Context mContext;
    private ViewPager view_pager;
    private MyViewPagerAdapter myViewPagerAdapter;
    private LinearLayout ll_dot;
    /**
     * Page count, taken once in initview after the two fragments are added; both the dot loop and
     * the page-change listener use it as the number of dots.
     */
    private int len;
    private int currentIndicator = 0;// 当前页下标
    private TextView sync_devnames;
    private TextView tv_voicemanage;
    /**
     * The panel this screen manages; the ADD_VOICEID_SUCCESS handler swaps it for the object with
     * the same id found in the refreshed device list.
     */
    private Device devicesBean;
    private Gateway gateway;
    /**
     * Devices shown in the grid: every device sharing the panel's MAC segment, not counting the
     * panel itself.
     */
    private List<Device> voiceLists;
    private MyGridView myGridView;
    private CommonPickupAdapter commonPickupAdapter;
    private RelativeLayout mCardView;
    private String iscomeway = "";

    public static final int UPDATE_DEVICE_LIST = 188;
    public static final int CREATE_CONNECTED = 174;
    public static final int CREATE_CONN_SUCCESS = 175;
    public static final int ADD_VOICEID_SUCCESS = 3;
    public static final int REFRESH_DEVICE = 173;
    public static final int WIFI_BLACKOUT = 186;

    public static final int DELECT_VOICEID_SECCUSS = 171;// 语音助手声纹删除成功
    public static final int DELECT_VOICEID_FAIL = 187;// 语音助手声纹删除失败
    int mLocalIP;
    TwoButtonDialog twoButtonDialog;
    /**
     * Set true only when the user confirms a name sync; modifyDeviceName clears it as it sends the
     * first rename, so later device-list events do not start the chain again.
     */
    private boolean sureSyncDeviceName = false;

    private AddVoiceUserDialog addVoiceUserDialog;
    /**
     * Queue of devices still to rename. Its head is the device whose rename command was sent last.
     */
    List<Device> syncDevList = new ArrayList<Device>();

    /**
     * Receives every EventMessage posted on the main thread; events whose type string is not this
     * class's full name are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage event) throws JSONException {
        if (event.getEventType().equals(LocalPickupActivity.class.getName())) {
            switch (event.getMessageType()) {
                case CREATE_CONNECTED:

                    // Later commands go to the Zigbee MAC of this gateway, not the one from the
                    // intent.
                    gateway = (Gateway) event.getEventData();
                    break;

                case DELECT_VOICEID_SECCUSS:
                    String succdata = (String) event.getEventData();
                    try {
                        JSONObject object = new JSONObject(succdata);
                        // The parsed id has no effect here; only a JSON parse error is logged
                        // before the device list is requested again.
                        object.optString("id").endsWith("f0");
                    } catch (Exception e) {
                        LantevexLogger.i("delectpickup", "exception succ: " + e.toString());
                    }
                    // update() sends the request only when a gateway is set, Wi-Fi is up and the
                    // gateway is connected; otherwise the grid keeps the deleted entry.
                    update();
                    break;

                case DELECT_VOICEID_FAIL:
                    String data = (String) event.getEventData();
                    try {
                        JSONObject object = new JSONObject(data);
                        // The toast text depends on whether the id ends with "f0": one message is
                        // for a failed device deletion and the other for a failed voiceprint
                        // deletion.
                        if (object.optString("id").endsWith("f0")) {
                            showToast("设备删除失败，请确定对应语音面板在线");
                        } else {
                            showToast("声纹删除失败，请确定对应语音面板在线");
                        }
                    } catch (Exception e) {
                        LantevexLogger.i("delectpickup", "exception fail: " + e.toString());
                    }
                    break;

                case ADD_VOICEID_SUCCESS:
                    try {
                        // Reads the gateway's device list from the GatewayListModel singleton, not
                        // from the event. A missing gateway or list throws here and the catch
                        // below logs it.
                        List<Device> deviceList = GatewayListModel.getInstance().getByZigBeeMac(gateway.getZigbeeMac()).getDeviceList();

                        if (devicesBean != null && deviceList != null && deviceList.size() > 0) {

                            if (voiceLists != null) {
                                voiceLists.clear();
                            }
                            for (int i = 0; i < deviceList.size(); i++) {
                                Device devBean = deviceList.get(i);
                                // Characters 4 to 15 of each device id must appear in the panel
                                // id. For example, "0000A1B2C3D4E5F6f1" gives "A1B2C3D4E5F6",
                                // which matches a panel id of "0000A1B2C3D4E5F6f0". An id shorter
                                // than 16 characters throws and ends the handler.
                                if (devicesBean.getId().indexOf(devBean.getId().substring(4, 16)) != -1) {
                                    voiceLists.add(devBean);
                                }

                                if (devicesBean.getId().equals(devBean.getId())) {
                                    // Keeps the newer object for the panel so the fragment and the
                                    // grid removal below use current data.
                                    devicesBean = devBean;
                                }
                            }

                            // Both pages are rebuilt with fresh fragments, so the dot count in len
                            // stays correct.
                            fragmentList.clear();
                            fragmentList.add(new pickvoiceuserFragment(devicesBean.getName(), devicesBean.getId(), devicesBean, gateway));
                            fragmentList.add(new pickgetnetFragment());

                            myViewPagerAdapter.notifyDataSetChanged();

                            commonPickupAdapter.clear();
                            // The panel also matches its own segment, so it is taken out before
                            // the list reaches the grid.
                            voiceLists.remove(devicesBean);
                            commonPickupAdapter.setDataList(voiceLists);

                        }
                        // Starts the name sync: the whole device list is copied into the queue and
                        // the first entry's rename is sent. An empty list makes modifyDeviceName
                        // throw after it has cleared the flag, and that exception is logged below.
                        if (sureSyncDeviceName) {
                            syncDevList.clear();
                            syncDevList.addAll(deviceList);
                            modifyDeviceName(deviceList);
                        }


                    } catch (Exception e) {
                        LantevexLogger.i("LocalPickupActivity", "devicelist - received-error:" + e.toString());
                    }

                    break;
                case PICK_MODIFY_DEVICENAME_CALLBACK:
                    // Each rename reply drops the device just renamed and sends the next one. With
                    // [A, B, C], A is sent first, then the replies send B and then C. The reply
                    // for C finds one entry left, so it hides the loading view, empties the queue
                    // and shows the success toast.
                    if (syncDevList != null && syncDevList.size() > 1) {
                        syncDevList.remove(0);
                        modifyDeviceMessage(syncDevList.get(0).getId(), syncDevList.get(0).getName());
                    } else if (!syncDevList.isEmpty()) {
                        hideLoading();
                        syncDevList.clear();
                        showToast("同步成功");
                    }
                    break;
                case PICK_MODIFY_DEVICENAME_CALLBACK_ERROR:
                    // A failed rename advances the queue exactly like a success, so one failure
                    // does not stop the sync, and the final toast is the same.
                    if (syncDevList != null && syncDevList.size() > 1) {
                        syncDevList.remove(0);
                        modifyDeviceMessage(syncDevList.get(0).getId(), syncDevList.get(0).getName());
                    } else if (!syncDevList.isEmpty()) {
                        hideLoading();
                        syncDevList.clear();
                        showToast("同步成功");
                    }
                    break;
                case GET_PICKUP_IS_ONLINE:
                    String macId = (String) event.getEventData();
                    // Replies for other devices are ignored; only the panel shown here rebuilds
                    // the first page.
                    if (devicesBean != null && devicesBean.getId().equals(macId)) {

                        String name = devicesBean.getName();
                        pickvoiceuserFragment pickvoiceuserFragments = null;
                        if (name.equals("你的小良")) {
                            pickvoiceuserFragments = new pickvoiceuserFragment("你的小良", macId, devicesBean, gateway);
                        } else {
                            pickvoiceuserFragments = new pickvoiceuserFragment(name, macId, devicesBean, gateway);
                        }
                        // The first page is swapped for a fragment built with the panel's name and
                        // MAC id, replacing the default page created in initview.
                        fragmentList.clear();
                        fragmentList.add(pickvoiceuserFragments);
                        fragmentList.add(new pickgetnetFragment());
                        myViewPagerAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_pickup);
        initview();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Messenger.register(this);
    }

    private void initview() {
        mContext = this;
        // Reads the panel, its gateway and the device list from the intent extras.
        iscomeway = (String) getIntent().getSerializableExtra("comeway");
        devicesBean = (Device) getIntent().getSerializableExtra("device");
        gateway = (Gateway) getIntent().getSerializableExtra("gateway");
        voiceLists = (List<Device>) getIntent().getSerializableExtra("voiceLists");
        // Everything below uses the panel and the gateway, so the screen closes at once without
        // either.
        if (devicesBean == null || gateway == null) {
            finish();
            return;
        }
        GatewayListModel gatewayListModel = GatewayListModel.getInstance();
        String zigMacId = gateway.getZigbeeMac();
        // Assumes GatewayListModel already holds a gateway with this Zigbee MAC; a null result
        // throws on the next line.
        Gateway gatewayBean = gatewayListModel.getByZigBeeMac(zigMacId);
        List<Device> deviceList = gatewayBean.getDeviceList();
        // The list from the intent is replaced by one rebuilt from the model, using the same
        // 12-character segment match as the ADD_VOICEID_SUCCESS handler. An id shorter than 16
        // characters throws here, and nothing catches it.
        voiceLists = new ArrayList<>();
        if (deviceList != null && deviceList.size() > 0) {
            for (int i = 0; i < deviceList.size(); i++) {
                String macid = deviceList.get(i).getId().substring(4, 16);
                if (devicesBean.getId().indexOf(macid) != -1) {
                    // Ids ending in "f0" are skipped here. The ADD_VOICEID_SUCCESS handler has no
                    // such filter and removes only the panel itself.
                    if (!deviceList.get(i).getId().endsWith("f0")) {// 排除 id 以 f0 结尾的设备
                        voiceLists.add(deviceList.get(i));
                    }
                }
            }
        }

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setEnableLoadmore(false);//禁止加载更多
        refreshLayout.setEnableRefresh(false);//禁用刷新
        //下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
            }
        });

        mCardView = (RelativeLayout) findViewById(R.id.add_user_voice);

        mCardView.setOnClickListener(this);
        myGridView = (MyGridView) findViewById(R.id.lv_pickup_voicelist);
        commonPickupAdapter = new CommonPickupAdapter(mContext, "local");
        myGridView.setAdapter(commonPickupAdapter);
        myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long itemId) {
                Device devicesbean = (Device) myGridView.getItemAtPosition(position);
                if (devicesbean != null) {

                    // Reads the online text from the current page's view and passes it on to the
                    // next screen; the page's view must already exist.
                    View view = fragmentList.get(currentIndicator).getView();
                    TextView textView = view.findViewById(R.id.tv_pickup_isonline);
                    String isInline = (String) textView.getText();
                    unknowDevice(devicesbean, isInline);
                }
            }
        });

        if (voiceLists != null) {
            commonPickupAdapter.setDataList(voiceLists);
        }

        sync_devnames = (TextView) findViewById(R.id.sync_devname);
        sync_devnames.setOnClickListener(this);

        tv_voicemanage = (TextView) findViewById(R.id.tv_voicemanage);
        tv_voicemanage.setOnClickListener(this);

        view_pager = (ViewPager) findViewById(R.id.view_pager);
        ll_dot = (LinearLayout) findViewById(R.id.ll_dot);

        // The first page starts with a fixed default name and no MAC id; a matching
        // GET_PICKUP_IS_ONLINE event replaces it.
        pickvoiceuserFragment pickvoiceUserfrgments = new pickvoiceuserFragment("你的小良", devicesBean, gateway);
        fragmentList.add(pickvoiceUserfrgments);
        fragmentList.add(new pickgetnetFragment());

        myViewPagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        view_pager.setAdapter(myViewPagerAdapter);

        //添加底部图片
        len = fragmentList.size();
        // Adds one dot per page, with the first dot selected to match page 0.
        for (int i = 0; i < len; i++) {
            ImageView imageView = new ImageView(mContext);
            if (i == 0) {
                imageView.setBackgroundResource(R.drawable.dot_select);
            } else {
                imageView.setBackgroundResource(R.drawable.dot_small);
            }
            // The size and margin are raw pixel values, not dp.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(10, 10);
            layoutParams.setMargins(12, 0, 0, 0);
            imageView.setLayoutParams(layoutParams);
            ll_dot.addView(imageView);
        }

        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Resets every dot and then marks the one for the selected page, so exactly one
                // dot is selected.
                for (int i = 0; i < len; i++) {
                    ((ImageView) ll_dot.getChildAt(i)).setBackgroundResource(R.drawable.dot_small);
                }
                ((ImageView) ll_dot.getChildAt(position)).setBackgroundResource(R.drawable.dot_select);

                // The tap and add-voice handlers use this index to find the page whose online text
                // they read.
                currentIndicator = position;

                // Only the last page, the second one here, hides the sync, manage, grid and add
                // controls; earlier pages show them.
                if (position < len - 1) {
                    sync_devnames.setVisibility(View.VISIBLE);
                    tv_voicemanage.setVisibility(View.VISIBLE);
                    myGridView.setVisibility(View.VISIBLE);
                    mCardView.setVisibility(View.VISIBLE);

                } else {
                    sync_devnames.setVisibility(View.GONE);
                    tv_voicemanage.setVisibility(View.GONE);
                    myGridView.setVisibility(View.GONE);
                    mCardView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        mLocalIP = NetworkManager.getLocalIP(mContext);
        getPickupIsOnline();// 获取语音面板是否在线
    }

    private void unknowDevice(Device devicesbean, String isInline) {

        // Opens the device screen if either the gateway is connected or Wi-Fi is up. It stops only
        // when both checks fail.
        if ((gateway == null || !ConnService.isGatewayConnected(gateway)) && !NetworkManager.isWifiConnected(mContext)) {
            showToast("请先链接到网关");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", devicesbean);
        bundle.putSerializable("isOnline", isInline);
        bundle.putSerializable("gateway", gateway);
        startMyActivity(VoiceLimitListActivity.class, bundle);

    }

    private void getPickupIsOnline() {
        // Needs a gateway and Wi-Fi, but unlike update() it does not require ConnService to report
        // the gateway as connected.
        if (gateway == null) {
            return;
        }
        if (!NetworkManager.isWifiConnected(mContext)) {
            return;
        }

        String str = CommandProducer.devicIsOnline();// 获取是否在线数据
        Messenger.sendRemoteMessage(str, gateway.getZigbeeMac());
    }

    private void update() {

        if (gateway == null || !NetworkManager.isWifiConnected(mContext) || !ConnService.isGatewayConnected(gateway)) {
            return;
        }
        Messenger.sendRemoteMessage(CommandProducer.deviceList(), gateway.getZigbeeMac());// 更新设备列表
    }

    // 点击事件
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both the voice id and the name must be filled in before the dialog closes and the
        // permit-join command is sent with the name and the panel id.
        if (id == R.id.tv_right) {

            final VoiceNameInputDialog voiceDialog = new VoiceNameInputDialog(mContext);
            voiceDialog.setSureListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String voiceName = voiceDialog.getVoiceText();
                    if (TextUtils.isEmpty(voiceName)) {
                        ToastUtil.showShortMessage(mContext, "请输入voiceid");
                        return;
                    }

                    String name = voiceDialog.getText();

                    if (TextUtils.isEmpty(name)) {
                        ToastUtil.showShortMessage(mContext, "请输入名称");
                        return;
                    }

                    voiceDialog.dismiss();
                    showSearchDialog(name, devicesBean.getId());
                }
            });
            voiceDialog.setCancleListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    voiceDialog.dismiss();
                }
            });
            voiceDialog.show();

        } else if (id == R.id.add_user_voice) {

            // Adding a voice user needs both a connected gateway and Wi-Fi; each failure shows the
            // same toast.
            if (gateway == null || !ConnService.isGatewayConnected(gateway)) {
                showToast("请先链接到网关");
                return;
            }

            if (!NetworkManager.isWifiConnected(mContext)) {
                showToast("请先链接到网关");
                return;
            }
            // The current page's text is compared with the exact offline label; any other text,
            // including a blank one, lets the add go ahead.
            if (fragmentList != null && fragmentList.size() > 0 && fragmentList.size() >= currentIndicator) {
                Fragment fragment = fragmentList.get(currentIndicator);
                View viewFragment = fragment.getView();
                TextView online = viewFragment.findViewById(R.id.tv_pickup_isonline);
                String isInline = (String) online.getText();

                if (isInline != null && isInline.equals("设备离线")) {
                    showToast("请确认该语音面板是否在线");
                    return;
                }
            }

            final AddVoiceUserDialog addDialog = new AddVoiceUserDialog(mContext);
            addDialog.startaddVoice();
            addDialog.show();
            addDialog.setCanceledOnTouchOutside(false);

            addDialog.setSureListerner(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String vuserName = addDialog.getEdittext();
                    // stringFilter1 must leave the nickname unchanged, otherwise it is rejected
                    // with the six-Chinese-characters hint. An empty name passes that check and is
                    // caught by the next branch.
                    String str = AddVoiceUserDialog.stringFilter1(vuserName.toString());
                    if (!vuserName.equals(str)) {
                        ToastUtil.showShortMessage(mContext, "请输入6位以内中文");
                        return;
                    } else if (vuserName == null || vuserName.equals("")) {
                        ToastUtil.showShortMessage(mContext, "请输入昵称");
                        return;
                    }
                    // Sends the permit-join command with the nickname and the panel id, then lets
                    // the dialog show its in-progress state for this gateway.
                    showSearchDialog(vuserName, devicesBean.getId());
                    addDialog.startaddVoiceing(gateway);
                }
            });

            addDialog.setCloseClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing the dialog also tells the gateway to stop its voiceprint timer, when
                    // a gateway is set.
                    addDialog.dismiss();
                    if (gateway != null) {
                        String tags = CommandProducer.closeAddVoiceid();// 关闭添加声纹计时
                        Messenger.sendRemoteMessage(tags, gateway.getZigbeeMac());
                    } else {
                        ToastUtil.showShortMessage(mContext, "请先链接网关");
                    }
                }
            });
        } else if (id == R.id.sync_devname) {
            // A sync needs a set, connected gateway and Wi-Fi before the confirm dialog is
            // offered.
            if (gateway == null || !ConnService.isGatewayConnected(gateway)) {
                ToastUtil.showShortMessage(mContext, "请先链接到网关");
            } else if (!NetworkManager.isWifiConnected(mContext)) {
                ToastUtil.showShortMessage(mContext, "请先链接到网关");
            } else {
                twoButtonDialog = new TwoButtonDialog(mContext);
                twoButtonDialog.setTitle(R.string.str_syncdevname);
                twoButtonDialog.setContent("同步设备名称中");
                twoButtonDialog.setCancleListerner(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        twoButtonDialog.dismiss();
                    }
                });

                twoButtonDialog.setSureListerner(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        twoButtonDialog.dismiss();
                        String tags = CommandProducer.deviceList();// 刷新设备列表
                        Messenger.sendRemoteMessage(tags, gateway.getZigbeeMac());
                        // Setting the flag after the list request means the next
                        // ADD_VOICEID_SUCCESS event starts the rename chain.
                        sureSyncDeviceName = true;
                        // The loading view cannot be dismissed by tapping outside or pressing
                        // back, so the Cancel button added below is the only way out before the
                        // chain ends.
                        loadingView.setCanceledOnTouchOutside(false);
                        loadingView.setCancelable(false);
                        loadingView.setContent("同步设备中请稍候...");
                        loadingView.addNegativeButton(R.string.str_cancle, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (loadingView != null && loadingView.isShowing()) {
                                    loadingView.dismiss();
                                    // Emptying the list makes the next rename reply end the
                                    // chain instead of sending more.
                                    syncDevList.clear();
                                    sureSyncDeviceName = false;
                                    ToastUtil.showShortMessage(mContext, "同步已取消");
                                }
                            }
                        });
                        showLoading();
                    }
                });
                twoButtonDialog.show();
            }
        }
    }

    /**
     * Sends only the first rename; the remaining devices are sent one by one from the rename-reply
     * cases. If the name is null or empty, the location description is sent instead.
     */
    private void modifyDeviceName(List<Device> deviceList) {
        if (sureSyncDeviceName) {
            sureSyncDeviceName = false;
            Device devBean = deviceList.get(0);
            if (devBean != null) {
                String deviceName = devBean.getName();
                if (deviceName == null || deviceName.equals("")) {
                    deviceName = devBean.getLocationDescription();
                }
                modifyDeviceMessage(devBean.getId(), deviceName);
            }
        }
    }

    /**
     * Builds the rename command with a fixed extra argument and sends it to the current gateway.
     * Any exception, including one from a null gateway, is only printed, so no reply comes back
     * and the sync waits.
     */
    public void modifyDeviceMessage(String deviceMacId, String deviceName) {
        try {
            String command = CommandProducer.setAllDevPickup(deviceMacId, deviceName, "$#$#");
            Messenger.sendRemoteMessage(command, gateway.getZigbeeMac());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Despite its name, it shows no dialog: it sends a permit-join command carrying the name and
     * device id for SEARCH_TIME. Without a gateway it only shows a toast.
     */
    protected void showSearchDialog(String voiceName, String id) {

        try {

            if (gateway != null) {
                String tag = CommandProducer.enablePermitJoin(SEARCH_TIME, voiceName, id);
                Messenger.sendRemoteMessage(tag, gateway.getZigbeeMac());
            } else {
                ToastUtil.showShortMessage(mContext, "请先链接网关");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops Messenger delivery to this activity; after this no more events are handled.
        Messenger.unregister(this);
    }
}
