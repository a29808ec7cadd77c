/*
 * Shows the permission list attached to one voiceprint device, passed in as the "data" extra, and
 * lets the user open a permission, add one, or unbind the voiceprint. Pull-to-refresh calls the
 * static update(), which asks CloudVoiceLimitPresenterImpl to query the list; refreshData then
 * stores the returned list and ends the refresh. The presenter and the device are both static, so
 * update() works without an instance and queries the device of the most recent initview. onStart
 * fills the name labels and registers for messages, and onStop unregisters.
 */
package com.lantevex.intelligent;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lantevex.intelligent.base.SzBaseActivity;
import com.lantevex.intelligent.contract.DeviceOperationContract;
import com.lantevex.intelligent.presenter.CloudVoiceLimitPresenterImpl;
import com.lantevex.local.VoiceLimitListActivity;
import com.lantevex.local.adapter.VoiceUserListAdapter;
import com.lantevex.local.connection.EventMessage;
import com.lantevex.local.connection.Messenger;
import com.lantevex.local.model.DeviceBean;
import com.lantevex.local.model.Gateway;
import com.lantevex.local.model.VoiceLimit;
import com.lantevex.local.view.TwoButtonDialog;
import com.lantevex.utils.LantevexLogger;
import com.lantevex.utils.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 声纹权限列表界面
 */
public class CloudVoiceLimitListActivity extends SzBaseActivity implements View.OnClickListener, DeviceOperationContract.DeviceOperationView {
    /**
     * Shared across instances so the static update() can reach a presenter; it is set in initview
     * and cleared in onDestroy.
     */
    static CloudVoiceLimitPresenterImpl cloudVoiceLimitPresenterImpl;
    /**
     * This instance's own presenter, kept so onDestroy can tell whether the static field still
     * points at it.
     */
    private CloudVoiceLimitPresenterImpl ownPresenter;
    public VoiceUserListAdapter voiceUserListAdapter;
    TextView username;
    String isOnlines;
    TextView tvDelVoiceid;
    private MyListView rvVoiceuser;
    private List<String> useridList;
    /**
     * Static so update() can pass it to the query; each initview overwrites it with the current
     * "data" extra.
     */
    private static DeviceBean myvoiceId;
    RelativeLayout addVoiceLimit;
    List<VoiceLimit.permissionOneModel> limitList;
    private SmartRefreshLayout refreshLayout;
    public static final int QUERY_VOICEID_LIMIT = 0x06;
    TextView userTitle;

    private Gateway gateway;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage message) {
        // Only messages whose event type equals VoiceLimitListActivity's class name are examined.
        if (message.getEventType().equals(VoiceLimitListActivity.class.getName())) {
            message.getMessageType();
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
        myvoiceId = (DeviceBean) getIntent().getSerializableExtra("data");
        // Read as a status text; null is treated the same as offline when deleting.
        isOnlines = (String) getIntent().getSerializableExtra("isOnline");
        gateway = (Gateway) getIntent().getSerializableExtra("gateway");
        cloudVoiceLimitPresenterImpl = new CloudVoiceLimitPresenterImpl(this);
        ownPresenter = cloudVoiceLimitPresenterImpl;
        voiceUserListAdapter = new VoiceUserListAdapter(this);
        userTitle = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.iv_back).setOnClickListener(this);
        rvVoiceuser = (MyListView) findViewById(R.id.rv_voiceuser);
        rvVoiceuser.setAdapter(voiceUserListAdapter);
        username = (TextView) findViewById(R.id.limit_user_name);
        rvVoiceuser.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The tapped position indexes the list last stored by refreshData directly. The
                // permission is stamped with the device's uid and MAC before being passed on with
                // the gateway.
                if (limitList != null && limitList.size() > 0) {
                    VoiceLimit.permissionOneModel permissionOneModel = limitList.get(position);
                    permissionOneModel.setUid(myvoiceId.getUid());
                    permissionOneModel.setMac(myvoiceId.getMac());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("gateway", gateway);
                    bundle.putSerializable("device", permissionOneModel);
                    startMyActivity(CloudDelectLimitActivity.class, bundle);

                }

            }
        });

        tvDelVoiceid = (TextView) findViewById(R.id.tv_del_voiceid);

        tvDelVoiceid.setOnClickListener(this);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // Only pull-to-refresh is enabled; this screen does no paging.
        refreshLayout.setEnableLoadmore(false);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                //请求接口 刷新成功 完成刷新
                update();
            }
        });
        // Fires the refresh listener, so update() runs once when the screen opens.
        refreshLayout.autoRefresh(); //自动刷新

        addVoiceLimit = (RelativeLayout) findViewById(R.id.rv_add_voice_limits);
        addVoiceLimit.setOnClickListener(this);
    }


    public static void update() {
        // Does nothing when no live instance owns the static presenter, for example after the last
        // one was destroyed.
        if (cloudVoiceLimitPresenterImpl != null) {
            cloudVoiceLimitPresenterImpl.queryLimitList(myvoiceId);
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        if (myvoiceId != null) {
            try {
                useridList = new ArrayList<>();
                String mid = myvoiceId.getId();
               useridList.add(mid);
                // Uses the first endpoint's voice name for both labels. An empty or missing
                // endpoint list throws, and the catch logs it and leaves the labels unchanged.
                String type = myvoiceId.getEndpoints().get(0).getVoiceName();
                username.setText(type);
                userTitle.setText(type + "的声纹");
            } catch (Exception e) {
                e.printStackTrace();
                LantevexLogger.e("CloudVoiceLimitListActivity", "onstart: " + e.toString());
            }

        }
        // Registered in onStart and removed in onStop, so messages arrive only while the screen is
        // visible.
        Messenger.register(this);
    }


    @Override
    protected void onStop() {
        super.onStop();
        Messenger.unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static presenter only if it is still this instance's, so a newer instance
        // that replaced it stays reachable through update().
        if (cloudVoiceLimitPresenterImpl == ownPresenter) {
            cloudVoiceLimitPresenterImpl = null;
        }
        ownPresenter = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.rv_add_voice_limits:
                Bundle bundle = new Bundle();
                bundle.putSerializable("gateway",gateway);
                bundle.putSerializable("device",myvoiceId);
                startMyActivity(CloudAddVoiceLimitActivity.class,bundle);
                break;
            case R.id.tv_del_voiceid:
                TwoButtonDialog twoButtonDialog = new TwoButtonDialog(mContext);
                twoButtonDialog.setContent("确定删除这个声纹吗?");
                twoButtonDialog.setSureListerner(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Blocks unbinding when the online status is missing or equals the
                            // offline text, closing the dialog before returning.
                            if (null == isOnlines || "设备离线".equals(isOnlines)) {
                                showToast("删除声纹失败，请确认设备是否在线");
                                twoButtonDialog.dismiss();
                                return;
                            }
                            if (myvoiceId != null) {
                                // Asks the presenter to unbind and closes the activity straight
                                // away, without waiting for a result.
                                cloudVoiceLimitPresenterImpl.onUnbindVoice(myvoiceId);
                                finish();
                            } else {
                                showToast("删除声纹失败");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Reached after the unbind request, after the failure toast and after a
                        // caught exception, so the dialog is closed on each path that did not
                        // return early.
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
                break;
        }
    }

    @Override
    public void queryDeviceSuccess(Object object) {
    }


    @Override
    public void deleteDeviceSuccess() {
    }

    @Override
    public void updateDeviceSuccess() {
    }

    public void refreshData(List<VoiceLimit.permissionOneModel> mList) {
        // Stores the list that item clicks index into and ends the pull-to-refresh started by
        // autoRefresh or by the user.
        limitList = mList;
        refreshLayout.finishRefresh();
    }
}
