/*
 * Shows the voice permission entries for one voice device and lets the user add entries or delete
 * the device. onStart puts the device id into useridList, fills the title from the device's unit
 * values, queries the gateway through VoiceLimit.queryVoiceLimit and registers with Messenger. The
 * reply arrives as an EventMessage addressed to this class with type QUERY_VOICEID_LIMIT. It is
 * parsed by VoiceLimit.dispatchLimitUser into limitList and handed to the adapter. Pull-to-refresh
 * repeats the query, item taps open ItemUserVoiceActivity, the add row opens
 * AddVoiceLimitActivity, and delete sends a gateway command after confirmation.
 */
package com.lantevex.local;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lantevex.local.adapter.VoiceUserListAdapter;
import com.lantevex.local.connection.EventMessage;
import com.lantevex.local.connection.Messenger;
import com.lantevex.local.model.AbsDevice;
import com.lantevex.local.model.CommandProducer;
import com.lantevex.local.model.Device;
import com.lantevex.local.model.Gateway;
import com.lantevex.local.model.VoiceLimit;
import com.lantevex.local.view.TwoButtonDialog;
import com.lantevex.utils.ToastUtil;
import com.lantevex.utils.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 声纹限权专用界面
 */
public class VoiceLimitListActivity extends LocalBaseActivity implements View.OnClickListener {

    private SmartRefreshLayout refreshLayout;
    private MyListView rvVoiceuser;
    private VoiceUserListAdapter voiceUserListAdapter;
    /**
     * Entries parsed from the latest query reply; the same list is handed to the adapter, so a
     * tapped row position indexes straight into it.
     */
    List<VoiceLimit.permissionOneModel> limitList;
    RelativeLayout addVoiceLimit;
    private Gateway gateway;
    private Device myvoiceList;
    TextView username, userTitle;
    /**
     * Holds only the current device id; rebuilt in onStart and passed as the query filter.
     */
    private List<String> useridList;
    /**
     * 查询声纹限权
     */
    public static final int QUERY_VOICEID_LIMIT = 6;
    TextView tvDelVoiceid;
    String isOnlines;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage msg) {
        // Messages are addressed by class name, so events meant for other screens pass through
        // untouched.
        if (msg.getEventType().equals(VoiceLimitListActivity.class.getName())) {
            switch (msg.getMessageType()) {
                case QUERY_VOICEID_LIMIT:
                    JSONObject responseJo = (JSONObject) msg.getEventData();
                    if (responseJo != null) {
                        if (limitList != null) {
                            limitList.clear();
                        }
                        // Replaces the list with a fresh parse; the old list, which the adapter
                        // was still holding, is emptied first.
                        limitList = VoiceLimit.dispatchLimitUser(responseJo);

                        // Ends the spinner as soon as data arrives, ahead of the 3500 ms fallback
                        // set in onRefresh.
                        refreshLayout.finishRefresh();

                        voiceUserListAdapter.clear();
                        voiceUserListAdapter.setDataList(limitList);
                        if (limitList.size() < 1){
                        }

                    }
                    break;
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_limit_list);
        initview();
    }

    @SuppressLint("WrongViewCast")
    private void initview() {
        myvoiceList = (Device) getIntent().getSerializableExtra("data");
        isOnlines = (String) getIntent().getSerializableExtra("isOnline");
        gateway = (Gateway) getIntent().getSerializableExtra("gateway");
        voiceUserListAdapter = new VoiceUserListAdapter(this);
        userTitle = findViewById(R.id.tv_title);
        findViewById(R.id.iv_back).setOnClickListener(this);
        rvVoiceuser = findViewById(R.id.rv_voiceuser);
        rvVoiceuser.setAdapter(voiceUserListAdapter);
        username = findViewById(R.id.limit_user_name);
        rvVoiceuser.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps before the first reply, or on an empty result, do nothing.
                if (limitList != null && limitList.size() > 0) {
                    Bundle mbundle = new Bundle();
                    mbundle.putSerializable("gateway", gateway);
                    mbundle.putSerializable("device", limitList.get(position));
                    startMyActivity(ItemUserVoiceActivity.class, mbundle);
                }
            }
        });
        tvDelVoiceid = findViewById(R.id.tv_del_voiceid);
        tvDelVoiceid.setOnClickListener(this);


        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setEnableLoadmore(false);
        //刷新动作
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Schedules the spinner to stop after 3500 ms, marked as failed, so a pull ends
                // even if no reply arrives; a reply stops it earlier through onEventMainThread.
                refreshLayout.finishRefresh(3500, false);
                update();
            }
        });
        refreshLayout.autoRefresh();

        addVoiceLimit = findViewById(R.id.rv_add_voice_limits);
        addVoiceLimit.setOnClickListener(this);
    }

    private void update() {
        if (gateway != null) {
            // No query is sent without a gateway; the answer comes back asynchronously as an
            // EventMessage, not as a return value.
            VoiceLimit.queryVoiceLimit(useridList, gateway.getZigbeeMac());
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        if (myvoiceList != null) {
            // Rebuilt on every start, so it holds exactly one id, the current device's.
            useridList = new ArrayList<>();
            String voiceid = myvoiceList.getId();
            useridList.add(voiceid);
            // The display name comes from the first unit's values, parsed as JSON and read from
            // the voicename key of its st object; on a parse failure the title and name stay
            // unchanged.
            String value = ((AbsDevice) myvoiceList.getUnits().get(0)).getValues().toString();
            try {
                JSONObject jb = new JSONObject(value);
                jb.optString("dsp");
                JSONObject st = jb.optJSONObject("st");
                String name = st.optString("voicename");
                username.setText(name);
                userTitle.setText(name+"的声纹");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        update();
        // Paired with the unregister in onStop, so replies are handled only while the screen is
        // started.
        Messenger.register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Messenger.unregister(this);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.rv_add_voice_limits) {
            //新增声纹限权
            Bundle mbundle = new Bundle();
            mbundle.putSerializable("gateway", gateway);
            mbundle.putSerializable("device", myvoiceList);
            startMyActivity(AddVoiceLimitActivity.class, mbundle);
        } else if (id == R.id.tv_del_voiceid) {
            //删除声纹
            TwoButtonDialog twoButtonDialog = new TwoButtonDialog(mContext);
            twoButtonDialog.setContent("确定删除这个声纹吗?");
            twoButtonDialog.setSureListerner(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // A missing online flag is treated like the offline text, and nothing is
                        // sent.
                        if (isOnlines == null || "设备离线".equals(isOnlines)) {
                            ToastUtil.showShortMessage(mContext, "删除声纹失败，请确认设备是否在线");
                        } else {
                            if (myvoiceList != null && gateway != null) {
                                //删除声纹
                                Messenger.sendRemoteMessage(CommandProducer.deletPermitJoin(60, myvoiceList.getId()), gateway.getZigbeeMac());
                                finish();
                            } else {
                                ToastUtil.showShortMessage(mContext, "删除声纹失败");
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Dismissed on every outcome, including the offline, missing-data and JSON
                    // failure cases.
                    twoButtonDialog.dismiss();
                }
            });
            twoButtonDialog.setCancleListerner(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    twoButtonDialog.dismiss();
                }
            });
            twoButtonDialog.show();
        }
    }

}
