/*
 * Drives Zigbee pairing for the gateway passed in the intent under "gateway". A search phase opens
 * joining on the gateway, and a background thread ticks the arc once a second through MyHandler.
 * Meanwhile, device units reported over the Messenger event bus are grouped into newDevices and
 * shown by AddDeviceAdapter. When the 100-tick search ends, joining is closed; if anything was
 * found, a 60-second countdown gives the user time to tick devices and confirm, which sends a
 * whitelist command. keepSearching and keepCounting are shared between the UI thread and the
 * workers, and finishAdd clears both, closes joining and ends the screen.
 */
package com.lantevex.local;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.lantevex.local.adapter.AddDeviceAdapter;
import com.lantevex.local.connection.EventMessage;
import com.lantevex.local.connection.Messenger;
import com.lantevex.local.model.AbsDevice;
import com.lantevex.local.model.CommandProducer;
import com.lantevex.local.model.Device;
import com.lantevex.local.model.Gateway;
import com.lantevex.local.view.AddVoiceUserDialog;
import com.lantevex.utils.NetworkManager;
import com.lantevex.utils.ToastUtil;
import com.lantevex.utils.view.MyTitleView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加设备的页面
 */
public class AddDeviceActivity extends LocalBaseActivity implements View.OnClickListener {
    /**
     * Message types handled in onEventMainThread, and only for events whose type equals this
     * class's name.
     */
    public final static int REFRESH_DEVICE = 10;
    public final static int DELETE_DEVICE = 11;
    /**
     * Length of the search phase: the join window sent to the gateway and also the number of
     * one-second ticks the search thread posts, so the arc reaches 100 exactly as the window
     * closes.
     */
    private final int SEARCH_TIME = 100;
    /**
     * Also the divisor in onProgressUpdate, so the countdown arc starts full and drains toward
     * zero.
     */
    private final int ADD_DEV_TIME = 60;    //添加阶段的倒计时时间
    /**
     * One Device per device id, built from reported units; the adapter is given this same list, so
     * it is always changed in place and followed by notifyDataSetChanged.
     */
    private List<Device> newDevices;
    private AddDeviceAdapter addDeviceAdapter;

    private ArcProgress arc_progress;
    private TextView auto_search_button;
    private TextView auto_pickup_button;
    private Gateway gateway;
    /**
     * Cleared by finishAdd so the search thread stops between ticks; volatile because that thread
     * reads it while the UI thread writes it.
     */
    private volatile boolean keepSearching = true;
    /**
     * Cleared by finishAdd so the countdown stops early and its onPostExecute does not call
     * finishAdd a second time.
     */
    private volatile boolean keepCounting = true;
    private MyHandler mHandler = new MyHandler(this);

    private List<AbsDevice> deviceUnitList = new ArrayList<>();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage msg) {
        // Events are routed by target class name, so anything addressed to another screen is
        // ignored here.
        if (msg != null && msg.getEventType().equals(AddDeviceActivity.class.getName())) {
            switch (msg.getMessageType()) {
                case REFRESH_DEVICE://刷新设备
                    AbsDevice deviceUnit = (AbsDevice) msg.getEventData();
                    // Each refresh appends the unit and places only that new unit; earlier units
                    // are already in newDevices. Units are grouped into newDevices by device id.
                    deviceUnitList.add(deviceUnit);
                    boolean addNew = true;
                    // The loop does not break, so the unit is added to every device with a
                    // matching id; a unit whose id is not yet listed starts a new Device.
                    for (Device device : newDevices) {
                        if (device.getId().equals(deviceUnit.getId())) { //表示以前已经出现过一次,此时设备单元就只是端口不一样
                            device.addUnit(deviceUnit);
                            addNew = false;
                        }
                    }
                    if (addNew) {   //表示有新设备模组加入进来
                        Device newDevice = new Device();
                        newDevice.addUnit(deviceUnit);
                        newDevices.add(newDevice);
                    }
                    addDeviceAdapter.notifyDataSetChanged();
                    // Once a device is listed the search button stays hidden; only handlerTodo or
                    // finishAdd show it again.
                    if (newDevices.size() > 0) {
                        auto_search_button.setVisibility(View.GONE);
                    }
                    break;
                case DELETE_DEVICE: //删除设备单元
                    JSONObject jsonObject = (JSONObject) msg.getEventData();
                    try {
                        // A missing "id" array throws before anything is removed; the exception is
                        // only logged and the adapter is not refreshed.
                        JSONArray array = jsonObject.getJSONArray("id");
                        for (int i = 0; i < array.length(); i++) {
                            String id = array.getString(i);
                            // Removal goes through the iterator so the list can shrink while it is
                            // walked, and every device with the id is dropped, not just the first.
                            Iterator<Device> deviceIterator = newDevices.iterator();
                            while (deviceIterator.hasNext()) {
                                Device device4 = deviceIterator.next();
                                if (id.equals(device4.getId())) {
                                    deviceIterator.remove();
                                }
                            }
                        }
                        addDeviceAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Events are delivered only between onStart and onStop, so reports arriving while the
        // screen is hidden are missed here.
        Messenger.register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Messenger.unregister(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_devices_local);
        initView();
    }

    /**
     * Static with a weak reference so queued tick messages do not keep a closed activity
     * reachable; ticks arriving after it is collected are dropped.
     */
    static class MyHandler extends Handler {
        WeakReference<AddDeviceActivity> mWeakReference;

        private MyHandler(AddDeviceActivity activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // obj carries the 1-based tick number posted by runnable.
                int count = (int) msg.obj;
                AddDeviceActivity activity = mWeakReference.get();
                if (activity != null) {
                    activity.handlerTodo(count);
                }
            }
        }
    }

    /**
     * Maps tick i onto the 0–100 arc, e.g. tick 37 gives 37 / 100 * 100 = 37. At tick 100 joining
     * is closed with a window of 0, then the screen moves to the countdown if devices arrived, or
     * offers the search button again if none did.
     */
    public void handlerTodo(int i) {
        arc_progress.setProgress((int) (i / 100.0f * 100));
        if (arc_progress.getProgress() >= 100) {
            try {
                Messenger.sendRemoteMessage(CommandProducer.enablePermitJoin(0), gateway.getZigbeeMac());
                if (newDevices.size() > 0) {
                    auto_search_button.setVisibility(View.GONE);
                    showCounterView();
                } else {
                    auto_search_button.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void initView() {
        // Without a gateway there is no Zigbee MAC to address commands to, so the screen closes
        // before any view is set up.
        gateway = (Gateway) getIntent().getSerializableExtra("gateway");
        if (gateway == null) {
            finish();
            return;
        }
        arc_progress = findViewById(R.id.arc_progress);
        MyTitleView titleView = findViewById(R.id.titleView);
        titleView.setBackListener(this);
        titleView.setTite(R.string.str_add_device);
        titleView.setRightTextView(R.string.str_sure);
        titleView.setRightTextViewListener(this);
        newDevices = new ArrayList<>();
        ListView lv_choose_device = findViewById(R.id.new_dev_list);
        lv_choose_device.setEmptyView(findViewById(R.id.empty_view));
        // The adapter shares newDevices, so event handling and finishAdd change what the list
        // shows.
        addDeviceAdapter = new AddDeviceAdapter(mContext, newDevices);
        lv_choose_device.setAdapter(addDeviceAdapter);
        lv_choose_device.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                addDeviceAdapter.itemClicked(position);
            }
        });
        auto_search_button = findViewById(R.id.auto_search_button);
        auto_pickup_button = findViewById(R.id.auto_pickup_button);
        auto_search_button.setOnClickListener(this);
        auto_pickup_button.setOnClickListener(this);
    }

    /**
     * Opens joining for SEARCH_TIME and starts a fresh tick thread; a failed send is only logged,
     * so the arc still runs.
     */
    protected void showSearchDialog() {//开始搜索设备
        auto_search_button.setVisibility(View.GONE);
        keepSearching = true;
        try {
            Messenger.sendRemoteMessage(CommandProducer.enablePermitJoin(SEARCH_TIME), gateway.getZigbeeMac());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new Thread(runnable).start();
    }

    /**
     * Same flow as the no-argument search, but the join command also carries the Wi-Fi SSID and
     * password.
     */
    protected void showSearchDialog(String wifiSsid, String wifiPwd) {//开始搜索设备
        auto_search_button.setVisibility(View.GONE);
        keepSearching = true;
        try {
            Messenger.sendRemoteMessage(CommandProducer.enablePermitJoin(SEARCH_TIME, wifiSsid, wifiPwd), gateway.getZigbeeMac());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new Thread(runnable).start();
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (keepSearching) {
                // Each pass sleeps a second before posting, so tick 1 arrives after about one
                // second and tick 100 after about 100; an interrupt only cuts that sleep short.
                for (int i = 0; i < SEARCH_TIME && keepSearching; i++) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Message message = Message.obtain();
                    message.what = 0;
                    message.obj = i + 1;
                    mHandler.sendMessage(message);
                }
            }
        }
    };

    /**
     * Counts ADD_DEV_TIME down to 1, one value per second, so the arc drains from full. When the
     * countdown runs out, finishAdd runs on the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    private void showCounterView() {//计时
        // Reset so a flag cleared by an earlier finishAdd does not stop this countdown at once.
        keepCounting = true;
        new AsyncTask<Void, Integer, Void>() {

            @Override
            protected void onPreExecute() {
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                // Seconds left as a share of ADD_DEV_TIME, e.g. 45 left gives 45 / 60 * 100 = 75.
                float progress = values[0] / (float) ADD_DEV_TIME * 100;
                arc_progress.setProgress((int) progress);
            }

            @Override
            protected Void doInBackground(Void... params) {
                // keepCounting is checked before each publish, so finishAdd stops the loop within
                // about a second.
                for (int i = ADD_DEV_TIME; i > 0 && keepCounting; i--) {
                    publishProgress(i);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // finishAdd runs here only if nothing else cleared keepCounting first, so it runs
                // once per countdown.
                if (keepCounting) {
                    finishAdd();
                }
            }
        }.execute();
    }

    /**
     * Stops both loops, closes joining, and empties the list and selections. It then finishes the
     * activity 500 ms later from a Timer thread; the timer cancels itself so it fires once.
     */
    private void finishAdd() {//结束设备添加的等待过程
        keepSearching = false;
        keepCounting = false;
        try {
            Messenger.sendRemoteMessage(CommandProducer.enablePermitJoin(0), gateway.getZigbeeMac());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        auto_search_button.setVisibility(View.VISIBLE);
        // Clearing must come after the whitelist command is built from this list in onClick, or
        // the command would carry no devices.
        newDevices.clear();
        addDeviceAdapter.clearSelections();
        addDeviceAdapter.notifyDataSetChanged();

        final Timer timer = new Timer();    //定时器
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                AddDeviceActivity.this.finish();
            }
        }, 500);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finishAdd();
                break;
            case R.id.tv_right: //点击确定确认添加设备进入网关
                // Confirming needs at least one ticked row; otherwise only a toast is shown.
                if (addDeviceAdapter.getSelections().size() == 0) {
                    showToast(getString(R.string.no_device_selected));
                } else {
                    try {
                        // The whitelist command is built before finishAdd clears newDevices and
                        // the selections. The device-list request is sent afterwards, while the
                        // 500 ms close is still pending.
                        Messenger.sendRemoteMessage(CommandProducer.addWhiteLists(newDevices, addDeviceAdapter.getSelections()), gateway.getZigbeeMac());
                        finishAdd();
                        showToast(getString(R.string.sent));
                        Messenger.sendRemoteMessage(CommandProducer.deviceList(), gateway.getZigbeeMac());
                    } catch (JSONException e) {
                        showToast(getString(R.string.failed_to_send));
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.auto_search_button:
                showSearchDialog();
                break;
            case R.id.auto_pickup_button:
                // Pickup needs a Wi-Fi connection; the current SSID is pre-filled into the dialog.
                if (NetworkManager.isWifiConnected(mContext)) {
                    final AddVoiceUserDialog addDialog = new AddVoiceUserDialog(mContext);
                    wifiname = NetworkManager.getWIFISSID(mContext);
                    addDialog.startnetwork(wifiname);
                    addDialog.show();
                    addDialog.setCanceledOnTouchOutside(false);
                    addDialog.setSureListerner(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            String wifissid = addDialog.getEdittext();
                            String pwssid = addDialog.getEditpwd();

                            // The first confirm rejects an empty or null SSID or password before
                            // starting networking.
                            if (wifissid == null || wifissid.equals("") || pwssid == null || pwssid.equals("")) {
                                ToastUtil.showShortMessage(mContext, "请输入WIFI账号或密码");
                                return;
                            }
                            addDialog.getnetworking();
                        }
                    });

                    AddVoiceUserDialog.setCloseClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            addDialog.dismiss();
                        }
                    });

                    addDialog.setnetSureListerner(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            String wifissid = addDialog.getEdittext();
                            String pwssid = addDialog.getEditpwd();
                            addDialog.startnetworking();
                            // The second confirm reads both fields again and passes them, with the
                            // context, to gopicknet.
                            addDialog.gopicknet(wifissid, pwssid, mContext);
                        }
                    });
                } else
                    ToastUtil.showShortMessage(mContext, "请先连接WIFI");
                break;
        }
    }

    private String wifiname;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed already finishes the screen; finishAdd still runs to stop the loops
        // and close joining on the gateway.
        finishAdd();
    }
}
