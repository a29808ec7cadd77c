/*
 * Shows the units of one multi-endpoint panel device as a list, and passes user actions and device
 * reports between the list and the units. initView binds the list to a CromwellAdapter that is
 * given myHandler, and setState fills cromwellTouchList from the device's units. onResume then
 * asks the gateway for the current state. While the page is started it is on the Messenger bus:
 * device info rebuilds the list, and a status report patches the matching unit. Item changes from
 * the adapter travel as a Message through MyHandler to handlerTodo, while taps and long presses
 * send on/off and mode commands straight from the unit objects.
 */
package com.lantevex.local.devicepage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.lantevex.local.DeviceInfoActivity;
import com.lantevex.local.LocalBaseActivity;
import com.lantevex.local.R;
import com.lantevex.local.adapter.CromwellAdapter;
import com.lantevex.local.adapter.ValueAdapter;
import com.lantevex.local.connection.EventMessage;
import com.lantevex.local.connection.Messenger;
import com.lantevex.local.fragment.HomePageFragment;
import com.lantevex.local.model.AbsDevice;
import com.lantevex.local.model.CommandProducer;
import com.lantevex.local.model.CromwellTouch;
import com.lantevex.local.model.Device;
import com.lantevex.local.model.Gateway;
import com.lantevex.local.view.BottomDialog;
import com.lantevex.utils.bean.DeviceAttrCmdValueBean;
import com.lantevex.utils.view.MyTitleView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class CromwellActivity extends LocalBaseActivity implements View.OnClickListener {
    private String type;
    private Device device;
    private Gateway gateway;
    private CromwellAdapter absDeviceAdapter;
    /**
     * The adapter's rows and the lookup table for status reports. setState rebuilds it, and report
     * handling changes its entries in place.
     */
    private List<CromwellTouch> cromwellTouchList = new ArrayList<>();

    private MyHandler myHandler = new MyHandler(this);

    /**
     * Static and holding the activity only through a weak reference, so queued messages do not
     * keep the activity alive after it finishes.
     */
    private static class MyHandler extends Handler {
        WeakReference<CromwellActivity> mWeakReference;

        private MyHandler(CromwellActivity cromwellActivity) {
            mWeakReference = new WeakReference<CromwellActivity>(cromwellActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 100 is the only code handled, and it matches the message built by the item-change
            // listener in initView, whose obj is always a CromwellTouch.
            if (msg.what == 100) {
                CromwellTouch cromwellTouch = (CromwellTouch) msg.obj;
                mWeakReference.get().handlerTodo(cromwellTouch);
            }
        }
    }

    /**
     * 按当前亮度下发调光指令
     *
     * @param cromwellTouch
     */
    public void handlerTodo(CromwellTouch cromwellTouch) {
        // Sends whatever brightness the unit holds when the message is handled, not a value
        // carried in the message.
        cromwellTouch.adjustBri(cromwellTouch.getBri());
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage event) {
        if (event == null || !event.getEventType().equals(CromwellActivity.class.getName())) {
            return;
        }

        switch (event.getMessageType()) {
            case 12://设备信息
                device = (Device) event.getEventData();
                setState();
                break;

            case 10://设备上报状态
                JSONObject jsonObject = (JSONObject) event.getEventData();
                try {
                    String reportDeviceId = jsonObject.getString("id");
                    // Ids are compared case-insensitively. Example: a report with id AB01, ep 2
                    // and st {bri: 40}, for a device whose id is ab01, finds the unit with
                    // endpoint id 2 and sets its brightness to 40.
                    if (reportDeviceId.toLowerCase().equals(device.getId().toLowerCase())) {
                        JSONObject st = jsonObject.getJSONObject("st");
                        for (int i = 0; i < cromwellTouchList.size(); i++) {
                            // A report without ep matches no unit. A missing st throws before the
                            // loop, and the empty catch below ends handling with nothing changed.
                            if (jsonObject.has("ep") && jsonObject.getInt("ep") == cromwellTouchList.get(i).getEndpointId()) {
                                if (st.has("on")) {
                                    cromwellTouchList.get(i).setOn(st.getBoolean("on"));
                                }
                                if (st.has("bri")) {
                                    cromwellTouchList.get(i).setBri(st.getInt("bri"));
                                }
                                // Only a dsp change notifies the home page; on and brightness
                                // updates stay within this list.
                                if (st.has("dsp")) {
                                    cromwellTouchList.get(i).setLocationDescription(st.getString("dsp"));
                                    Messenger.sendEmptyMessage(HomePageFragment.class.getName(), HomePageFragment.DEVICE_UPDATE_SUCCESS);
                                }

                                // Redraws once per matched unit; the report only edits objects
                                // already held in cromwellTouchList.
                                absDeviceAdapter.notifyDataSetChanged();

                            }
                        }
                    }
                } catch (Exception e) {
                }
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so reports arriving while the page is hidden
        // are not applied; onResume requests state again on return.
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
        setContentView(R.layout.activity_cromwell);
        initView();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        gateway = (Gateway) getIntent().getSerializableExtra("gateway");
        device = (Device) getIntent().getSerializableExtra("device");
        type = getIntent().getStringExtra("type");

        // Without a device nothing can be shown or queried, so the page closes before any view is
        // bound.
        if (device == null) {
            finish();
            return;
        }
        MyTitleView titleView = (MyTitleView) findViewById(R.id.titleView);
        titleView.setTite(device.getDevTypeResId());

        titleView.setBackListener(this);
        titleView.setRightTextView(R.string.str_more);
        titleView.setRightTextViewListener(this);


        final ListView lv_device_units = (ListView) findViewById(R.id.lv_device_units);
        absDeviceAdapter = new CromwellAdapter(mContext, myHandler);
        lv_device_units.setAdapter(absDeviceAdapter);
        setState();

        lv_device_units.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AbsDevice absDevice = (AbsDevice) lv_device_units.getItemAtPosition(position);
                if (absDevice instanceof CromwellTouch) {
                    CromwellTouch picoButton = (CromwellTouch) absDevice;
                    // Only a unit whose location description is exactly SZ_ClowireSwitch toggles
                    // on tap, flipping its current on state. Units in any other mode ignore plain
                    // taps.
                    if ("SZ_ClowireSwitch".equals(picoButton.getLocationDescription())) {
                        picoButton.open(!picoButton.isOn());
                    }

                }
            }
        });
        absDeviceAdapter.setOnItemChangeListener(new CromwellAdapter.OnItemChangeListener() {
            @Override
            public void onChangeListerner(int i, CromwellTouch cromwellTouch) {
                // The change is posted instead of handled inline, so the command goes out from the
                // handler after the adapter's listener call returns.
                Message m = Message.obtain();
                m.what = 100;
                m.obj = cromwellTouch;
                myHandler.sendMessage(m);
            }
        });
        lv_device_units.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, final long id) {
                final List<DeviceAttrCmdValueBean> valueBeans = new ArrayList<>();
                final AbsDevice absDevice = (AbsDevice) lv_device_units.getItemAtPosition(position);
                // Each option pairs a label with the dsp id that controlDsp sends. The
                // long-pressed unit is captured as final so the dialog's click handler can reach
                // it.
                valueBeans.add(new DeviceAttrCmdValueBean("配置成情景面板", "SZ_ClowireScene", 1));
                valueBeans.add(new DeviceAttrCmdValueBean("配置成调光面板", "SZ_ClowireDimming", 0));
                valueBeans.add(new DeviceAttrCmdValueBean("调光加", "SZ_ClowireDimming01", 0));
                valueBeans.add(new DeviceAttrCmdValueBean("调光减", "SZ_ClowireDimming02", 0));
                valueBeans.add(new DeviceAttrCmdValueBean("配置继电器1", "SZ_ClowireSwitch01", 0));
                valueBeans.add(new DeviceAttrCmdValueBean("配置继电器2", "SZ_ClowireSwitch02", 0));
                valueBeans.add(new DeviceAttrCmdValueBean("配置继电器3", "SZ_ClowireSwitch03", 0));
                valueBeans.add(new DeviceAttrCmdValueBean("配置继电器4", "SZ_ClowireSwitch04", 0));
                ValueAdapter valueAdapter = new ValueAdapter(mContext, valueBeans);
                final BottomDialog bottomDialog = new BottomDialog(mContext);
                bottomDialog.setContentListView(valueAdapter, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (absDevice instanceof CromwellTouch) {
                            DeviceAttrCmdValueBean deviceAttrCmdValueBean = valueBeans.get(position);
                            CromwellTouch cromwellTouch = (CromwellTouch) absDevice;
                            // The unit's local description is not changed here; it changes when a
                            // report carrying dsp arrives.
                            cromwellTouch.controlDsp(deviceAttrCmdValueBean.getId());
                        }
                        bottomDialog.dismissDialog();
                    }
                });
                // Consuming the long press keeps the ListView from also treating it as a tap.
                return true;
            }
        });
    }

    /**
     * Clears both the adapter and the list before refilling, so repeated device info does not
     * duplicate rows. Every unit must be a CromwellTouch, or the cast throws.
     */
    private void setState() {
        absDeviceAdapter.clear();
        cromwellTouchList.clear();
        for (AbsDevice absDevice : device.getUnits()) {
            cromwellTouchList.add((CromwellTouch) absDevice);
        }
        absDeviceAdapter.setDataList(cromwellTouchList);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A device opened from a room is queried with its endpoint id as well; otherwise the
        // request names the device id alone.
        if ("room".equals(type)) {
            //发送获取群组中设备信息的指令
            Messenger.sendRemoteMessage(
                    CommandProducer.getSingleDeviceInfo(device.getId(), device.getEndpointId()),
                    gateway.getZigbeeMac());
        } else {
            //发送获取设备状态信息指令
            Messenger.sendRemoteMessage(
                    CommandProducer.getSingleDeviceInfo(device.getId()),
                    gateway.getZigbeeMac());
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.iv_back) {
            finish();
        } else if (viewId == R.id.tv_right) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("device", device);
            bundle.putSerializable("gateway", gateway);
            startMyActivity(DeviceInfoActivity.class, bundle);
        }
    }
}
