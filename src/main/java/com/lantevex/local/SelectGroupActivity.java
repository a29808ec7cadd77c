/*
 * Lets the user pick a group of a gateway and an all-on or all-off command, and returns it to the
 * caller as a StrategyAction. The list comes from the GatewayListModel entry matching the
 * gateway's ZigBee MAC. Pull-to-refresh, also run automatically on open, calls Group.list, and a
 * REFRESH_GROUP message stops the spinner and redraws the list. A delay chosen in DelayActivity is
 * kept in a field and copied into the action built when a command is picked.
 */
package com.lantevex.local;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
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
import com.lantevex.utils.bean.AttributeType;
import com.lantevex.utils.bean.DeviceAttrCmdValueBean;
import com.lantevex.utils.view.MyTitleView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectGroupActivity extends LocalBaseActivity implements View.OnClickListener {
    private GroupListAdapter groupListAdapter;
    private ListView lv_groups;
    private SmartRefreshLayout refreshLayout;
    private Gateway gateway;

    /**
     * Same number as MainActivity.CREATE_CONN_FAILED, which is harmless because messages are
     * filtered by event type first.
     */
    public static final int REFRESH_GROUP = 11;
    /**
     * Request code matched in onActivityResult to read the delay returned by DelayActivity.
     */
    private final int REQUESTCODE_FOR_DELAY = 0;


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage eventBusMessage) {
        // Only messages addressed to this class name are handled; all others reach other
        // subscribers.
        if (eventBusMessage.getEventType().equals(SelectGroupActivity.class.getName())) {
            switch (eventBusMessage.getMessageType()) {
                case REFRESH_GROUP:
                    refreshLayout.finishRefresh();
                    // The adapter redraws the list object it was built with.
                    groupListAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        Messenger.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Messenger.unregister(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_group);
        initView();
    }

    private void initView() {
        lv_groups = findViewById(R.id.lv_groups);
        refreshLayout = findViewById(R.id.refreshLayout);
        gateway = (Gateway) getIntent().getSerializableExtra("gateway");
        // Both the "gateway" extra and a model entry for its ZigBee MAC must exist, because both
        // results are dereferenced here.
        groupListAdapter = new GroupListAdapter(mContext, GatewayListModel.getInstance().getByZigBeeMac(gateway.getZigbeeMac()).getGroupList());
        lv_groups.setAdapter(groupListAdapter);
        // Only pull-down refresh is used; load-more is switched off.
        refreshLayout.setEnableLoadmore(false);

        MyTitleView titleView = findViewById(R.id.titleView);
        titleView.setBackListener(this);
        titleView.setTite(R.string.str_group);
        titleView.setRightTextView(R.string.str_delayed);
        titleView.setRightTextViewListener(this);
        lv_groups.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showBottomDialog(lv_groups.getItemAtPosition(position));
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                Group.list(gateway.getZigbeeMac());
            }
        });
        // Triggers onRefresh at once, so Group.list runs when the screen opens without a pull.
        refreshLayout.autoRefresh();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right:
                Intent intent = new Intent(mContext, DelayActivity.class);
                // The current delay is passed so DelayActivity starts from it, 0 until one is
                // chosen.
                intent.putExtra("delay", delay);
                startActivityForResult(intent, REQUESTCODE_FOR_DELAY);
                break;
        }
    }

    /**
     * gid is the id of the last tapped group, and delay is the last value returned by
     * DelayActivity; mac is returned as the "addr" extra.
     */
    private int gid, delay = 0;
    private String mac = "";

    private void showBottomDialog(Object deviceObj) {
        // Every list row is assumed to be a Group.
        gid = ((Group) deviceObj).getId();
        // Two fixed choices on the switch attribute: "全开" carries true and "全关" carries false.
        final List<DeviceAttrCmdValueBean> valueList = new ArrayList<>();
        //开
        DeviceAttrCmdValueBean onModel = new DeviceAttrCmdValueBean(
                "全开"
                , AttributeType.SWITCH.getAttributeType()
                , true);
        //关
        DeviceAttrCmdValueBean offModel = new DeviceAttrCmdValueBean(
                "全关"
                , AttributeType.SWITCH.getAttributeType()
                , false);
        valueList.add(onModel);
        valueList.add(offModel);
        final BottomDialog bottomDialog = new BottomDialog(mContext);
        bottomDialog.setContentListView(new ValueAdapter(mContext, valueList), new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row position indexes valueList directly, since ValueAdapter was built
                // from it.
                DeviceAttrCmdValueBean model = valueList.get(position);
                if (null != model) {
                    bottomDialog.dismissDialog();
                    // The action targets the group by using its id as the network address, takes
                    // type, name and value from the chosen bean, and carries the current delay;
                    // the caller receives it under "data".
                    StrategyAction strategyAction = new StrategyAction();
                    strategyAction.setTargetType(Strategy.TargetType.GROUP);
                    strategyAction.setAttrType(model.getId());
                    strategyAction.setAttrName(model.getName());
                    strategyAction.setAttrValue(model.getCorrespondingId());
                    strategyAction.setNwkAddr(gid);
                    strategyAction.setDelay(delay);
                    setResult(RESULT_OK, new Intent().putExtra("data", strategyAction).putExtra("addr", mac));
                    finish();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled DelayActivity keeps the previous delay and label.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUESTCODE_FOR_DELAY:
                // A missing extra gives 0; for a delay of 5 the right button reads the delayed
                // label followed by the formatted 5 in brackets.
                delay = data.getIntExtra("data", 0);
                String hint = getResources().getString(R.string.str_delayed)
                        + "("
                        + String.format(getResources().getString(R.string.srt_format_delay_second), delay)
                        + ")";
                ((TextView) findViewById(R.id.tv_right)).setText(hint);
                break;
        }
    }
}
