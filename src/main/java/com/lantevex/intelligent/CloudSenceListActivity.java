/*
 * Shows a list of strategies and returns the tapped strategy's name to the caller as the "data"
 * extra with RESULT_OK. When the "isweb" extra is false, the list comes straight from the locally
 * held gateway model, and pull-to-refresh and load-more are switched off. Otherwise
 * StrategyPresenster fetches pages by row offset and calls back getSuccess, which fills the
 * adapter and closes whichever gesture is running. The skip, pageNumber and totalNumber fields are
 * shared between the refresh listeners and that callback. A delay result, when one arrives, is
 * written into the title bar's right text.
 */
package com.lantevex.intelligent;

import android.app.Activity;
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
import com.lantevex.local.adapter.StrategyListAdapter;
import com.lantevex.local.model.Gateway;
import com.lantevex.local.model.GatewayListModel;
import com.lantevex.local.model.Strategy;
import com.lantevex.utils.view.MyTitleView;

import java.util.List;

/**
 * 策略列表，选中后返回策略名称
 */
public class CloudSenceListActivity extends SzBaseActivity implements View.OnClickListener,StrategyContract.StrategyView{
    private ListView lv_groups;
    private SmartRefreshLayout refreshLayout;
    private StrategyListAdapter strategyListAdapter;
    private StrategyPresenster strategyPresenster;
    /**
     * Request code matched in onActivityResult; a RESULT_OK reply for it carries a delay in
     * seconds under the "data" extra.
     */
    private final int REQUESTCODE_FOR_DELAY = 0;
    /**
     * skip is the row offset sent to the server, pageNumber is 1-based, and totalNumber is the
     * page count that getSuccess stores.
     */
    private int skip = 0;
    private int pageNumber = 1;
    private int totalNumber = 0;
    /**
     * Last delay received in onActivityResult; stays 0 until such a result arrives.
     */
    private int delay = 0;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers destruction before onCreate assigned the presenter.
        if (strategyPresenster != null){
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
        // Defaults to true, so a caller that sends no extra gets the server-backed, paged list.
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

        if (!isWeb){
            // Local mode needs a "gateway" extra; its ZigBee MAC selects the entry in
            // GatewayListModel whose strategy list is shown as it is.
            Gateway gateway = (Gateway) getIntent().getSerializableExtra("gateway");
            strategyListAdapter.setDataList(GatewayListModel.getInstance()
                    .getByZigBeeMac(gateway.getZigbeeMac()).getStrategyList());
            refreshLayout.setEnableLoadmore(false);
            refreshLayout.setEnableRefresh(false);
        }else {
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    //请求接口 刷新成功 完成刷新
                    skip = 0;
                    // A refresh restarts at the first page, so the offset and the page number are
                    // reset together before the request.
                    pageNumber = 1;
                    strategyPresenster.getStrategy(skip);
                }
            });
            refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
                @Override
                public void onLoadmore(RefreshLayout refreshlayout) {
                    //请求接口 加载完成
                    pageNumber = pageNumber+1;
                    // The page is advanced first and checked against the page count stored by the
                    // last getSuccess. For example, with totalNumber 3 and pageNumber going from 3
                    // to 4, a toast is shown, the gesture is closed and nothing is fetched.
                    if (pageNumber > totalNumber) {
                        showToast(R.string.str_no_more);
                        refreshLayout.finishLoadmore();
                        return;
                    }
                    // Converts the 1-based page to a row offset: if limit were 10, page 3 gives
                    // 3*10 - 10 = 20.
                    skip = pageNumber*CommonConstants.limit - CommonConstants.limit;
                    strategyPresenster.getStrategy(skip);
                }
            });
            // Triggers the refresh listener above, so the first page loads without a user gesture.
            refreshLayout.autoRefresh(); //自动刷新
        }

        lv_groups.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row item is returned to the caller only when it is non-null.
                Strategy strategy = (Strategy) lv_groups.getItemAtPosition(position);
                if (strategy != null){
                    showBottomDialog(strategy);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            this.finish();
        }
    }

    private void showBottomDialog(Strategy strategy) {
        String data = "";
        if (strategy != null){
            data = strategy.getName();
        }

        // The name goes back under "data", and an empty string is sent if no strategy was given.
        setResult(Activity.RESULT_OK, new Intent().putExtra("data", data));
        this.finish();
    }

    @Override
    public void getSuccess(int totalNum, List<Strategy> dataList) {
        // StrategyPresenster already hands over the page count.
        totalNumber = totalNum;
        // The running gesture decides the handling: a refresh clears the adapter before setting
        // the new list, while a load-more sets it without clearing. A reply that arrives with
        // neither gesture active leaves the adapter untouched.
        if (refreshLayout.isRefreshing()){
            refreshLayout.finishRefresh();
            strategyListAdapter.clear();
            strategyListAdapter.setDataList(dataList);
        }else {
            if (refreshLayout.isLoading()){
                refreshLayout.finishLoadmore();
                strategyListAdapter.setDataList(dataList);
            }
        }
    }

    @Override
    public void addStrategySuccess() {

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
        // Cancelled results are ignored, so data is read only when the child returned RESULT_OK.
        if (resultCode != Activity.RESULT_OK){
            return;
        }
        switch (requestCode){
            case REQUESTCODE_FOR_DELAY:
                delay = data.getIntExtra("data",0);
                // Replaces the plain delay label set in initView with the label followed by the
                // formatted seconds in parentheses.
                String title = getResources().getString(R.string.str_delayed) + "(" + String.format(getResources().getString(R.string.srt_format_delay_second),delay) + ")";
                ( (TextView)findViewById(R.id.tv_right) ).setText(title);
                break;
        }
    }
}
