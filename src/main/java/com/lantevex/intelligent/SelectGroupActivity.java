/*
 * Lets the user pick a group and returns an all-on or all-off switch action for it to the calling
 * activity through setResult. The "isweb" extra picks the mode. In web mode, groups come from
 * GroupPresenterImpl in pages sized by CommonConstants.limit and are shown by NetGroupAdapter. In
 * local mode, they come from the group list of the gateway passed in, and a refresh ends with a
 * REFRESH_GROUP event on the EventBus. A delay picked in DelayActivity is kept in a field and
 * written into the returned action.
 */
package com.lantevex.intelligent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lantevex.http.util.CommonConstants;
import com.lantevex.intelligent.adapter.NetGroupAdapter;
import com.lantevex.intelligent.base.SzBaseActivity;
import com.lantevex.intelligent.bean.GroupsBean;
import com.lantevex.intelligent.contract.GroupContract;
import com.lantevex.intelligent.presenter.GroupPresenterImpl;
import com.lantevex.local.DelayActivity;
import com.lantevex.local.adapter.GroupListAdapter;
import com.lantevex.local.adapter.ValueAdapter;
import com.lantevex.local.connection.EventMessage;
import com.lantevex.local.connection.Messenger;
import com.lantevex.local.model.Gateway;
import com.lantevex.local.model.GatewayListModel;
import com.lantevex.local.model.Group;
import com.lantevex.local.model.Strategy;
import com.lantevex.local.model.StrategyAction;
import com.lantevex.local.view.BottomDialog;
import com.lantevex.utils.ToastUtil;
import com.lantevex.utils.bean.AttributeType;
import com.lantevex.utils.bean.DeviceAttrCmdValueBean;
import com.lantevex.utils.view.MyTitleView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectGroupActivity extends SzBaseActivity implements View.OnClickListener, GroupContract.GroupView {

    private GroupPresenterImpl groupPresenter;

    private GroupListAdapter groupListAdapter;

    private NetGroupAdapter groupAdapter;

    private ListView lv_groups;

    /**
     * Offset sent to getGroup; it is always limit times (pageNumber - 1).
     */
    private int skip = 0;

    /**
     * Page number starting at 1, reset on refresh and raised on each load-more.
     */
    private int pageNumber = 1;

    /**
     * Page count worked out in getGroupSuccess; load-more stops once pageNumber passes it.
     */
    private int totalNumber = 0;

    /**
     * Group address of the tapped row, written into the action as its network address.
     */
    private int gid;

    /**
     * Set only from web rows; in local mode it keeps its last value, which is "" if no web row was
     * tapped.
     */
    private String mac = "";

    private SmartRefreshLayout refreshLayout;

    /**
     * Chooses between the presenter-backed web list and the local gateway's group list; read from
     * the intent in initView.
     */
    private boolean isweb = true;

    /**
     * Delay returned by DelayActivity, copied into every action built here; 0 until one is picked.
     */
    private int delay = 0;

    /**
     * Message type that ends a local-mode refresh.
     */
    public static final int REFRESH_GROUP = 11;

    private Gateway gateway;

    /**
     * Request code for DelayActivity, checked in onActivityResult.
     */
    private final int REQUESTCODE_FOR_DELAY = 0;

    /**
     * Handles only messages addressed to this class with type REFRESH_GROUP; it stops the spinner
     * started by Group.list and redraws the local adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage eventMessage) {
        if (eventMessage.getEventType().equals(SelectGroupActivity.class.getName())) {
            if (eventMessage.getMessageType() == REFRESH_GROUP) {
                refreshLayout.finishRefresh();
                groupListAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registers for EventBus messages on each start; the single unregister is in onDestroy.
        Messenger.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter exists only in web mode, so there is nothing to detach in local mode.
        if (isweb) {
            if (groupPresenter != null) groupPresenter.detachView();
        }
        Messenger.unregister(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_group);

        initView();
    }

    private void initView() {

        // With no extra, the screen falls back to web mode.
        isweb = getIntent().getBooleanExtra("isweb", true);

        lv_groups = findViewById(R.id.lv_groups);
        refreshLayout = findViewById(R.id.refreshLayout);

        if (isweb) {
            groupPresenter = new GroupPresenterImpl(this);
            groupAdapter = new NetGroupAdapter(mContext);
            lv_groups.setAdapter(groupAdapter);
            refreshLayout.setEnableLoadmore(true);
        } else {
            // Local mode needs a "gateway" extra; its ZigBee MAC is used to find the matching
            // entry in GatewayListModel, whose group list backs the adapter.
            gateway = (Gateway) getIntent().getSerializableExtra("gateway");
            groupListAdapter = new GroupListAdapter(mContext, GatewayListModel.getInstance().getByZigBeeMac(gateway.getZigbeeMac()).getGroupList());
            lv_groups.setAdapter(groupListAdapter);
            refreshLayout.setEnableLoadmore(false);

        }

        MyTitleView myMyTitleView = findViewById(R.id.titleView);
        myMyTitleView.setBackListener(this);
        myMyTitleView.setTite(R.string.str_group);

        myMyTitleView.setRightTextView(R.string.str_delayed);
        myMyTitleView.setRightTextViewListener(this);

        lv_groups.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showBottomDialog(lv_groups.getItemAtPosition(position));
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Web refresh goes back to page 1 with offset 0. Local refresh asks Group.list for
                // the gateway's groups, and the reply arrives as the event handled above.
                if (isweb) {
                    skip = 0;
                    pageNumber = 1;
                    groupPresenter.getGroup(skip);
                } else {
                    Group.list(gateway.getZigbeeMac());
                }
            }
        });

        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is raised before the check. With 3 pages, the load-more from page 3
                // makes it 4, which is above 3, so "no more" is shown and nothing is requested.
                pageNumber++;
                if (pageNumber > totalNumber) {
                    ToastUtil.showShortMessage(mContext, R.string.str_no_more);
                    refreshLayout.finishLoadmore();
                    return;
                }
                // If limit were 10, page 2 gives skip 10 and page 3 gives skip 20.
                skip = CommonConstants.limit * (pageNumber - 1);
                groupPresenter.getGroup(skip);
            }
        });

        // Starts the first load in either mode by firing the refresh listener.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right:
                // Opens DelayActivity with the current delay; the new value comes back in
                // onActivityResult.
                Intent intent = new Intent(mContext, DelayActivity.class);
                intent.putExtra("delay", delay);
                startActivityForResult(intent, REQUESTCODE_FOR_DELAY);
                break;
        }
    }

    private void showBottomDialog(Object object) {

        // The row's type shows its source: web rows give the gid and MAC, and local Group rows
        // give only their id.
        if (object instanceof GroupsBean.RowsBean) {
            GroupsBean.RowsBean bean = (GroupsBean.RowsBean) object;
            gid = bean.getGid();
            mac = bean.getMac();
        } else {
            Group group = (Group) object;
            gid = group.getId();
        }

        // Two choices, all on and all off, both using the switch attribute type with the values
        // true and false.
        final List<DeviceAttrCmdValueBean> valueList = new ArrayList<>();
        valueList.add(new DeviceAttrCmdValueBean("全开", AttributeType.SWITCH.getAttributeType(), true));
        valueList.add(new DeviceAttrCmdValueBean("全关", AttributeType.SWITCH.getAttributeType(), false));

        final BottomDialog bottomDialog = new BottomDialog(mContext);
        bottomDialog.setContentListView(new ValueAdapter(mContext, valueList), new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DeviceAttrCmdValueBean valueBean = valueList.get(position);
                if (valueBean != null) {
                    bottomDialog.dismissDialog();

                    // Builds a group-targeted action from the chosen value, the stored gid and the
                    // current delay, then returns it under "data", with the MAC under "addr".
                    StrategyAction action = new StrategyAction();
                    action.setTargetType(Strategy.TargetType.GROUP);
                    action.setAttrType(valueBean.getId());
                    action.setAttrName(valueBean.getName());
                    action.setAttrValue(valueBean.getCorrespondingId());
                    action.setNwkAddr(gid);
                    action.setDelay(delay);

                    setResult(RESULT_OK, new Intent().putExtra("data", action).putExtra("addr",mac));
                    finish();

                }
            }
        });
    }

    @Override
    public void getGroupSuccess(Object data) {
        GroupsBean groupsBean = (GroupsBean) data;
        // Rounds the total up to whole pages: 20 rows with a limit of 10 gives 2 pages, and 25
        // rows gives 2 + 1 = 3.
        if (groupsBean.getTotal() % CommonConstants.limit == 0) {
            totalNumber = groupsBean.getTotal() / CommonConstants.limit;
        } else {
            totalNumber = groupsBean.getTotal() / CommonConstants.limit + 1;
        }
        // Which spinner is active decides the merge. A refresh clears the adapter before adding
        // rows; a load-more does no clear. A reply that comes when neither is active changes
        // nothing but the page count.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
            groupAdapter.clear();
            groupAdapter.setDataList(groupsBean.getRows());
        } else if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore();
            groupAdapter.setDataList(groupsBean.getRows());
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancel, are ignored, so data is read only on
        // success.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUESTCODE_FOR_DELAY) {
            // Reads the delay from "data" with a default of 0, then shows it on the right title
            // text inside the seconds format string.
            delay = data.getIntExtra("data", 0);
            String str = getResources().getString(R.string.str_delayed) + "(" + String.format(getResources().getString(R.string.srt_format_delay_second), delay) + ")";
            final TextView tv = findViewById(R.id.tv_right);
            tv.setText(str);
        }
    }

}
