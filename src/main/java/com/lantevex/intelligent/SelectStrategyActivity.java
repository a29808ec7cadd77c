/*
 * Lists strategies so the user can pick one and choose whether it is activated or frozen, then
 * returns that choice to the caller as a StrategyAction. The list comes from one of two places. If
 * the isweb extra is false, it comes from the gateway cached in GatewayListModel and
 * pull-to-refresh is off. Otherwise StrategyPresenster serves it in pages: the refresh and
 * load-more listeners set skip and pageNumber, and getSuccess fills the adapter. A delay picked in
 * DelayActivity is kept in delay, shown in the title and copied into each returned action.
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
import com.lantevex.intelligent.base.SzBaseActivity;
import com.lantevex.intelligent.contract.StrategyContract;
import com.lantevex.intelligent.presenter.StrategyPresenster;
import com.lantevex.local.DelayActivity;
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

public class SelectStrategyActivity extends SzBaseActivity implements View.OnClickListener, StrategyContract.StrategyView {

    private ListView lv_groups;
    private SmartRefreshLayout refreshLayout;
    private StrategyListAdapter strategyListAdapter;
    private StrategyPresenster strategyPresenster;
    /**
     * Request code that onActivityResult matches to recognise the reply from DelayActivity.
     */
    private final int REQUESTCODE_FOR_DELAY = 0;
    /**
     * Paging state. skip is the offset sent to the presenter, pageNumber is 1-based, and
     * totalNumber is the page count stored by getSuccess.
     */
    private int skip = 0;
    private int pageNumber = 1;
    private int totalNumber = 0;
    /**
     * Delay carried into each StrategyAction. It is 0 until DelayActivity returns a value, and it
     * is sent back to DelayActivity as that screen's starting value.
     */
    private int delay = 0;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check keeps onDestroy from failing if onCreate never reached the line that
        // creates the presenter.
        if (strategyPresenster != null) {
            strategyPresenster.detachView();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_group);
        strategyPresenster = new StrategyPresenster(this);
        initView();
    }

    private void initView() {
        // A missing isweb extra counts as true, so callers get server paging unless they pass
        // false together with a gateway extra.
        boolean isWeb = getIntent().getBooleanExtra("isweb", true);
        MyTitleView titleView = findViewById(R.id.titleView);
        titleView.setBackListener(this);
        titleView.setTite(R.string.str_strategy);
        titleView.setRightTextView(R.string.str_delayed);
        titleView.setRightTextViewListener(this);
        lv_groups = findViewById(R.id.lv_groups);
        refreshLayout = findViewById(R.id.refreshLayout);
        strategyListAdapter = new StrategyListAdapter(mContext);
        lv_groups.setAdapter(strategyListAdapter);
        if(!isWeb) {
            Gateway gateway = (Gateway) getIntent().getSerializableExtra("gateway");
            // Offline mode takes the strategies from the cached gateway whose ZigBee MAC matches
            // the passed gateway. With no server to page, refresh and load-more are both turned
            // off.
            strategyListAdapter.setDataList(GatewayListModel.getInstance().getByZigBeeMac(gateway.getZigbeeMac()).getStrategyList());
            refreshLayout.setEnableLoadmore(false);
            refreshLayout.setEnableRefresh(false);
        }else {
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    // A refresh restarts at the first page, and getSuccess then clears the adapter
                    // before filling it.
                    skip = 0;
                    pageNumber = 1;
                    strategyPresenster.getStrategy(skip);
                }
            });
            refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
                @Override
                public void onLoadmore(RefreshLayout refreshlayout) {
                    // pageNumber is advanced first and then checked against totalNumber. For
                    // example, with totalNumber 3 a fourth load stops here with the no-more toast.
                    // The load spinner still has to be finished on this path, because no reply
                    // will arrive to finish it.
                    pageNumber++;
                    if (pageNumber > totalNumber) {
                        showToast(R.string.str_no_more);
                        refreshLayout.finishLoadmore();
                        return;
                    }
                    // Offset of the first row of the requested page; if limit were 10, page 3
                    // would give skip 20.
                    skip = CommonConstants.limit * (pageNumber - 1);
                    strategyPresenster.getStrategy(skip);
                }
            });
            // Called after both listeners are set, so the automatic first refresh runs onRefresh
            // and loads page 1.
            refreshLayout.autoRefresh();
        }
        lv_groups.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows come from the adapter, so the cast relies on it holding Strategy items; a
                // null row opens no dialog.
                Strategy strategy = (Strategy) lv_groups.getItemAtPosition(position);
                if (strategy != null) {
                    showBottomDialog(strategy);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right:
                Intent intent = new Intent(mContext, DelayActivity.class);
                intent.putExtra("delay", delay);
                // The current delay is passed in so DelayActivity can start from it; the answer
                // arrives in onActivityResult.
                startActivityForResult(intent, REQUESTCODE_FOR_DELAY);
                break;
        }
    }

    private void showBottomDialog(Strategy strategy) {
        // Two fixed choices on the STATE attribute, with values 1 and 0.
        List<DeviceAttrCmdValueBean> valueList = new ArrayList();
        valueList.add(new DeviceAttrCmdValueBean("激活", AttributeType.STATE.getAttributeType(), 1));
        valueList.add(new DeviceAttrCmdValueBean("冻结", AttributeType.STATE.getAttributeType(), 0));
        new BottomDialog(mContext).setContentListView(new ValueAdapter(mContext, valueList), new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DeviceAttrCmdValueBean bean = valueList.get(position);
                if (bean != null) {
                    // The chosen entry becomes an action aimed at the strategy itself, carrying
                    // the strategy's name and id and the current delay. The caller receives the
                    // action under data and the strategy's MAC under addr.
                    StrategyAction action = new StrategyAction();
                    action.setTargetType(Strategy.TargetType.STRATEGY);
                    action.setAttrType(bean.getId());
                    action.setAttrName(bean.getName());
                    action.setAttrValue(bean.getCorrespondingId());
                    action.setDeviceName(strategy.getName());
                    action.setStrategyId(strategy.getId());
                    action.setDelay(delay);
                    setResult(RESULT_OK, new Intent().putExtra("data", action).putExtra("addr", strategy.getMac()));
                    finish();
                }
            }
        });
    }

    @Override
    public void addStrategySuccess() {

    }

    @Override
    public void getSuccess(int total, List<Strategy> list) {
        // StrategyPresenster already hands over the page count.
        totalNumber = total;
        // The refresh layout's state tells which request this reply answers. A refresh replaces
        // the list, and a load-more hands the page to the adapter. A reply that arrives while
        // neither is running only updates totalNumber.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
            strategyListAdapter.clear();
            strategyListAdapter.setDataList(list);
        } else if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore();
            strategyListAdapter.setDataList(list);
        }
    }

    @Override
    public void deleteStrategySuccess() {

    }

    @Override
    public void enableSuccess() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed replies leave delay and the title unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUESTCODE_FOR_DELAY) {
            delay = data.getIntExtra("data", 0);
            // The title text becomes the delayed label followed by the seconds in brackets, built
            // from the format resource.
            String value = getResources().getString(R.string.str_delayed) + "(" + String.format(getResources().getString(R.string.srt_format_delay_second), delay) + ")";
            ((TextView) findViewById(R.id.tv_right)).setText(value);
        }
    }
}
