/*
 * Lets the user pick one strategy of the gateway passed in the launching intent and choose to
 * activate or freeze it, returning the choice as a StrategyAction. The list is filled once from
 * GatewayListModel using the gateway's ZigBee MAC. Tapping a row opens a bottom dialog with two
 * state values. The title's right text opens DelayActivity, whose returned delay is kept in a
 * field and copied onto the action, so a delay must be set before an option is picked to take
 * effect.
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
import com.lantevex.local.adapter.StrategyListAdapter;
import com.lantevex.local.adapter.ValueAdapter;
import com.lantevex.local.model.Gateway;
import com.lantevex.local.model.GatewayListModel;
import com.lantevex.local.model.Strategy;
import com.lantevex.local.model.StrategyAction;
import com.lantevex.local.view.BottomDialog;
import com.lantevex.utils.bean.AttributeType;
import com.lantevex.utils.bean.DeviceAttrCmdValueBean;
import com.lantevex.utils.view.MyTitleView;

import java.util.ArrayList;
import java.util.List;

public class SelectStrategyActivity extends LocalBaseActivity implements View.OnClickListener {

    private ListView lv_groups;
    private SmartRefreshLayout refreshLayout;
    private StrategyListAdapter strategyListAdapter;
    /**
     * Request code that onActivityResult matches to recognise the delay screen's reply.
     */
    private final int REQUESTCODE_FOR_DELAY = 0;
    /**
     * Delay copied into every action built here; stays 0 if the delay screen is never used or
     * returns no value.
     */
    private int delay = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_group);
        initView();
    }

    private void initView() {
        MyTitleView titleView = findViewById(R.id.titleView);
        titleView.setBackListener(this);
        titleView.setTite(R.string.str_strategy);
        titleView.setRightTextView(R.string.str_delayed);
        titleView.setRightTextViewListener(this);
        lv_groups = findViewById(R.id.lv_groups);
        refreshLayout = findViewById(R.id.refreshLayout);

        strategyListAdapter = new StrategyListAdapter(mContext);
        lv_groups.setAdapter(strategyListAdapter);
        // The caller must put a Gateway under "gateway"; its ZigBee MAC selects which gateway's
        // strategies are listed.
        Gateway gateway = (Gateway) getIntent().getSerializableExtra("gateway");
        strategyListAdapter.setDataList(GatewayListModel.getInstance().getByZigBeeMac(gateway.getZigbeeMac()).getStrategyList());
        // The list is a fixed snapshot, so pull-to-refresh and load-more are both turned off.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableRefresh(false);
        lv_groups.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Strategy item = (Strategy) lv_groups.getItemAtPosition(position);
                if (item != null) {
                    showBottomDialog(item);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_right) {
            // 延时
            Intent delayIntent = new Intent(mContext, DelayActivity.class);
            delayIntent.putExtra("delay", delay);
            startActivityForResult(delayIntent, REQUESTCODE_FOR_DELAY);
        }
    }

    private void showBottomDialog(Strategy strategy) {
        // Fixed options, both using the STATE attribute type: "激活" (activate) with value 1, and
        // "冻结" (freeze) with value 0.
        List valueList = new ArrayList<>();

        valueList.add(new DeviceAttrCmdValueBean("激活", AttributeType.STATE.getAttributeType(), 1));
        valueList.add(new DeviceAttrCmdValueBean("冻结", AttributeType.STATE.getAttributeType(), 0));

        new BottomDialog(mContext).setContentListView(new ValueAdapter(mContext, valueList), new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes valueList directly, so the dialog rows must stay in the
                // same order as this list.
                DeviceAttrCmdValueBean valueBean = (DeviceAttrCmdValueBean) valueList.get(position);
                if (valueBean != null) {
                    StrategyAction action = new StrategyAction();
                    action.setTargetType(Strategy.TargetType.STRATEGY);
                    // For example, tapping the second row gives attribute type STATE, name "冻结"
                    // and value 0 for this strategy's id.
                    action.setAttrType(valueBean.getId());
                    action.setAttrName(valueBean.getName());
                    action.setAttrValue(valueBean.getCorrespondingId());
                    action.setDeviceName(strategy.getName());
                    action.setStrategyId(strategy.getId());
                    action.setDelay(delay);
                    // Returns the action under "data" and the strategy's MAC under "addr", then
                    // closes without further confirmation.
                    setResult(RESULT_OK, new Intent().putExtra("data", action).putExtra("addr", strategy.getMac()));
                    finish();
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUESTCODE_FOR_DELAY:
                    // DelayActivity sends the chosen delay under "data"; 0 is used if it is
                    // missing.
                    delay = data.getIntExtra("data", 0);
                    // Shows the current delay beside the label, e.g. a delay of 5 gives the label
                    // followed by the formatted 5 in parentheses.
                    String str = getResources().getString(R.string.str_delayed) + "(" + String.format(getResources().getString(R.string.srt_format_delay_second), delay) + ")";
                    ((TextView) findViewById(R.id.tv_right)).setText(str);
                    break;
            }
        }
    }
}
