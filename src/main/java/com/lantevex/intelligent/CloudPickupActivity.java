/*
 * Manages one pickup device passed in as the "device" extra: it shows the device on a ViewPager
 * page and lists its voice users in a grid. Voice users are chosen from the "coulddevicelist"
 * extra by address matching. The same matching runs again in queryDeviceSuccess after a
 * REFRESH_DEVICE event, which arrives through Messenger while the activity is registered between
 * onStart and onDestroy. Tapping a grid item opens CloudVoiceLimitListActivity with that user and
 * the online text of the current page. Adding a user goes through AddVoiceUserDialog and the
 * pickup presenter's permitJoin. Gateway commands go through Messenger.sendRemoteMessage only when
 * gateway is non-null.
 */
package com.lantevex.intelligent;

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
import com.lantevex.intelligent.base.SzBaseActivity;
import com.lantevex.intelligent.contract.DeviceOperationContract;
import com.lantevex.intelligent.fragment.pickvoiceuserFragment;
import com.lantevex.intelligent.presenter.DeviceOperationPresenterImpl;
import com.lantevex.intelligent.presenter.PickupControlPresenterImpl;
import com.lantevex.local.adapter.CommonPickupAdapter;
import com.lantevex.local.adapter.MyViewPagerAdapter;
import com.lantevex.local.connection.EventMessage;
import com.lantevex.local.connection.Messenger;
import com.lantevex.local.model.CommandProducer;
import com.lantevex.local.model.DeviceBean;
import com.lantevex.local.model.Gateway;
import com.lantevex.local.view.AddVoiceUserDialog;
import com.lantevex.local.view.VoiceNameInputDialog;
import com.lantevex.utils.NetworkManager;
import com.lantevex.utils.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class CloudPickupActivity extends SzBaseActivity implements View.OnClickListener, DeviceOperationContract.DeviceOperationView {
    private MyViewPagerAdapter myViewPagerAdapter;
    private RelativeLayout mCardView;
    /**
     * Set to this activity at the start of initview, before any adapter or dialog uses it.
     */
    private Context mContext;
    private SmartRefreshLayout refreshLayout;

    /**
     * First argument of CommandProducer.enablePermitJoin in showSearchDialog.
     */
    private final int SEARCH_TIME = 60;

    private ViewPager view_pager;
    private List<Fragment> fragmentList = new ArrayList<Fragment>();

    private LinearLayout ll_dot;
    /**
     * Number of pages, which is also the number of dot indicators; it is 1 with the single
     * fragment added in initview.
     */
    private int len;
    private TextView tv_voicemanage;
    private CommonPickupAdapter commonPickupAdapter;
    PickupControlPresenterImpl pickupControlPresenter;
    DeviceOperationPresenterImpl deviceOperationPresenter;
    private MyGridView myGridView;

    /**
     * Checked before every gateway command; when null, a toast asks the user to connect instead.
     */
    private Gateway gateway;
    private DeviceBean devicesBean;
    int mLocalIP;
    /**
     * Only REFRESH_DEVICE is acted on in onEventMainThread; CREATE_CONNECTED has no case there.
     */
    public static final int REFRESH_DEVICE = 173;
    public static final int CREATE_CONNECTED = 174;
    /**
     * Index of the selected page; the grid click uses it to find the fragment whose view holds the
     * online text.
     */
    private int currentIndicator = 0;

    /**
     * Acts only on events whose type is this class's name. REFRESH_DEVICE (a voice user added or
     * deleted) closes the add dialog and re-queries all devices; the result arrives in
     * queryDeviceSuccess.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage event) {
        String type = event.getEventType();
        if (!type.equals(CloudPickupActivity.class.getName())) {
            return;
        }
        int messageType = event.getMessageType();
        switch (messageType) {
            case REFRESH_DEVICE:
                AddVoiceUserDialog.dismiss();
                deviceOperationPresenter.queryDevice(-1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_pickup);
        initview();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with Messenger.unregister in onDestroy.
        Messenger.register(this);
    }

    List<DeviceBean> deviceBeanList;

    private void initview() {
        pickupControlPresenter = new PickupControlPresenterImpl(CloudPickupActivity.this);
        deviceOperationPresenter = new DeviceOperationPresenterImpl(this);
        mContext = this;
        devicesBean = (DeviceBean) getIntent().getSerializableExtra("device");
        // May be null; the grid then starts empty until a query result arrives.
        deviceBeanList = (List<DeviceBean>) getIntent().getSerializableExtra("coulddevicelist");
        // Without a device the screen closes before any view is bound, so later code may assume
        // devicesBean is non-null.
        if (devicesBean == null) {
            finish();
            return;
        }
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setEnableLoadmore(false);
        // Both pulling and loading are turned off, so the empty listener below never runs from a
        // user gesture.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
            }
        });
        mCardView = (RelativeLayout) findViewById(R.id.add_user_voice);
        mCardView.setOnClickListener(this);
        myGridView = findViewById(R.id.lv_pickup_voicelist);
        findViewById(R.id.sync_devname).setVisibility(View.GONE);
        if (deviceBeanList != null) {
            for (DeviceBean deviceBean1 : deviceBeanList) {
                // Needs an address of at least 16 characters or substring throws; for
                // "0600123456789abc01" the slice is "123456789abc", and the row is kept if the
                // pickup's address contains it, it starts with "06" and does not end with "f0".
                String child_eui = deviceBean1.getAddr().substring(4, 16);
                if (devicesBean.getAddr().indexOf(child_eui) != -1 && deviceBean1.getAddr().startsWith("06") && !deviceBean1.getAddr().endsWith("f0")) {
                    voiceList.add(deviceBean1);
                }
            }
        }
        commonPickupAdapter = new CommonPickupAdapter(mContext,"cloud");
        myGridView.setAdapter(commonPickupAdapter);
        myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DeviceBean device = (DeviceBean) myGridView.getItemAtPosition(position);
                if (device != null) {
                // getView is dereferenced, so the page fragment's view must already exist when a
                // grid item is tapped.
                View rootView = fragmentList.get(currentIndicator).getView();
                TextView tv_pickup_isonline = rootView.findViewById(R.id.tv_pickup_isonline);
                CharSequence text = tv_pickup_isonline.getText();
                 goVoiceUser(device,(String) text);
                }
            }
        });
        // The list is only handed over when the extra was present; otherwise the adapter keeps its
        // initial contents.
        if (deviceBeanList != null) {
            commonPickupAdapter.setDataList(voiceList);
        }
        tv_voicemanage = findViewById(R.id.tv_voicemanage);
        view_pager = (ViewPager) findViewById(R.id.view_pager);
        ll_dot = (LinearLayout) findViewById(R.id.ll_dot);
        devicesBean.getOnline();
        // Reads the first endpoint's pickupdn and falls back to a fixed default name when it is
        // null or empty; getEndpoints must hold at least one entry.
        String pickname = devicesBean.getEndpoints().get(0).getPickupdn() != null && devicesBean.getEndpoints().get(0).getPickupdn().length() > 0 ? devicesBean.getEndpoints().get(0).getPickupdn() : "你的小良";
        fragmentList.add(new pickvoiceuserFragment(pickname, devicesBean, true));
        myViewPagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        view_pager.setAdapter(myViewPagerAdapter);
        len = fragmentList.size();
        for (int i = 0; i < len; i++) {
            ImageView imageView = new ImageView(mContext);
            // The first dot starts selected, matching the pager's initial page.
            if (i == 0)
                imageView.setBackgroundResource(R.drawable.dot_select);
            else
                imageView.setBackgroundResource(R.drawable.dot_small);
            // LayoutParams sizes are raw pixels: 10x10 dots with a 12-pixel left margin.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(10, 10);
            layoutParams.setMargins(12, 0, 0, 0);
            imageView.setLayoutParams(layoutParams);

            ll_dot.addView(imageView);
        }
        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < len; i++) {
                    ((ImageView) ll_dot.getChildAt(i)).setBackgroundResource(R.drawable.dot_small);
                }
                ((ImageView) ll_dot.getChildAt(position)).setBackgroundResource(R.drawable.dot_select);
                currentIndicator = position;
                // Only pages before the last show the voice-user views; with len 1, position 0 is
                // not below 0. The listener is added after setAdapter, so the initial page 0 is
                // not dispatched here.
                if (position < len - 1) {
                    tv_voicemanage.setVisibility(View.VISIBLE);
                    myGridView.setVisibility(View.VISIBLE);
                    mCardView.setVisibility(View.VISIBLE);
                } else {
                    tv_voicemanage.setVisibility(View.GONE);
                    myGridView.setVisibility(View.GONE);
                    mCardView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mLocalIP = NetworkManager.getLocalIP(mContext);
    }
    /**
     * Initialised when the object is built, so it exists before initview fills it;
     * queryDeviceSuccess later rebuilds it.
     */
    List<DeviceBean> voiceList=new ArrayList<>();

    private void goVoiceUser(DeviceBean deviceBean,String online) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", deviceBean);
        // The online text is a String, which is Serializable, so putSerializable accepts it under
        // "isOnline".
        bundle.putSerializable("isOnline", online);
        startMyActivity(CloudVoiceLimitListActivity.class, bundle);
    }

    @Override
    public void onClick(View v) {
        AddVoiceUserDialog addDialog;
        switch (v.getId()) {
            case R.id.add_user_voice:
                //设备昵称
                addDialog = new AddVoiceUserDialog(mContext);
                addDialog.startaddVoice();
                addDialog.show();
                addDialog.setCanceledOnTouchOutside(false);
                addDialog.setSureListerner(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String voicename = addDialog.getEdittext();
                        // If stringFilter1 changes the text, the input held disallowed characters
                        // and is rejected with a toast before any request.
                        String vname = AddVoiceUserDialog.stringFilter1(voicename.toString());
                        if (!voicename.equals(vname)) {
                            showToast("请输入6位以内中文");
                            return;
                        }
                        // An empty name only shows a toast. Otherwise permitJoin uses the filtered
                        // name, and the dialog switches to its adding state with the current
                        // gateway.
                        if (voicename == null || voicename.equals("")) {
                            showToast("请输入昵称");
                        } else {
                            //开放入网
                            pickupControlPresenter.permitJoin(vname, devicesBean);
                            addDialog.startaddVoiceing(gateway);
                        }
                    }
                });
                // Registered through a static setter, so the close button acts on the dialog
                // without this local reference; it also sends closeAddVoiceid to the gateway's
                // Zigbee MAC.
                AddVoiceUserDialog.setCloseClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AddVoiceUserDialog.dismiss();
                        if (gateway != null) {
                            Messenger.sendRemoteMessage(CommandProducer.closeAddVoiceid(), gateway.getZigbeeMac());
                        } else {
                            showToast("请先链接网关");
                        }
                    }
                });
                break;

            case R.id.tv_right:
                VoiceNameInputDialog voiceNameInputDialog = new VoiceNameInputDialog(mContext);
                voiceNameInputDialog.setSureListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both the voice id and the name must be non-empty; the dialog is
                        // dismissed only after both checks pass.
                        if (TextUtils.isEmpty(voiceNameInputDialog.getVoiceText())) {
                            showToast("请输入voiceid");
                            return;
                        }
                        String name = voiceNameInputDialog.getText();
                        if (TextUtils.isEmpty(name)) {
                            showToast("请输入名称");
                            return;
                        }
                        voiceNameInputDialog.dismiss();
                        // Uses the pickup device's id as the device id of the permit-join command.
                        showSearchDialog(name,devicesBean.getId());
                    }
                });
                voiceNameInputDialog.setCancleListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        voiceNameInputDialog.dismiss();
                    }
                });
                voiceNameInputDialog.show();
                break;
        }
    }

    //发送允许入网命令
    protected void showSearchDialog(String name,String deviceid) {
        // A JSONException while building the command is only printed, and nothing is sent.
        try {
            if (gateway != null) {
                Messenger.sendRemoteMessage(CommandProducer.enablePermitJoin(SEARCH_TIME, name,deviceid), gateway.getZigbeeMac());
            } else {
                showToast("请先链接网关");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Messenger.unregister(this);
    }

    @Override
    public void deleteDeviceSuccess() {

    }

    @Override
    public void updateDeviceSuccess() {

    }

    @Override
    public void queryDeviceSuccess(Object data) {
        // A null or empty result leaves the current grid contents as they were.
        List<DeviceBean> deviceBeans1 = (List<DeviceBean>)data;
        if (deviceBeans1 != null && deviceBeans1.size()>0){
            // Rebuilt with the same address rule as in initview, so a user that was deleted drops
            // out and a new one appears.
            voiceList.clear();
            for (DeviceBean deviceBean2 : deviceBeans1) {
                String child_eui = deviceBean2.getAddr().substring(4, 16);
                int index = devicesBean.getAddr().indexOf(child_eui);
                if (devicesBean.getAddr().indexOf(child_eui) != -1 && deviceBean2.getAddr().startsWith("06") && !deviceBean2.getAddr().endsWith("f0")) {
                    voiceList.add(deviceBean2);
                }
            }
            // The adapter is cleared before the rebuilt list is handed to it.
            commonPickupAdapter.clear();
            commonPickupAdapter.setDataList(voiceList);
        }
    }
}
