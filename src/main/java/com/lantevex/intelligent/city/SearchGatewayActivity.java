/*
 * Searches gateways by a typed keyword. It either lists them with paging or, when launched with
 * type "map", returns the matches to the caller. The search button stores the trimmed text in
 * value and starts a refresh; the refresh and load-more listeners set skip and pageNumber and call
 * update(), which picks a GatewayPresenterImpl request by mode. Results come back in
 * getGatewaySuccess, which finishes with a result in map mode or fills GatewaysAdapter. Tapping a
 * row opens LoopControlActivity for that gateway.
 */
package com.lantevex.intelligent.city;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lantevex.http.util.CommonConstants;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.adapter.GatewaysAdapter;
import com.lantevex.intelligent.base.SzBaseActivity;
import com.lantevex.intelligent.bean.GatewayBean;
import com.lantevex.intelligent.presenter.GatewayPresenterImpl;

import java.util.List;

public class SearchGatewayActivity extends SzBaseActivity implements View.OnClickListener, GatewayPresenterImpl.GatewayView {

    private EditText et_search;
    private GatewaysAdapter gatewaysAdapter = null;
    private GatewayPresenterImpl gatewayPresenter;
    private ListView lv_lamp;
    private SmartRefreshLayout refreshLayout;
    /**
     * pageNumber is the page last requested and starts at 1. totalNumber holds the total last
     * reported to getGatewaySuccess and is the bound that load-more checks pageNumber against.
     */
    private int pageNumber = 1, totalNumber = 0;
    private String value, type;
    private int skip = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_lamp_city);

        gatewayPresenter = new GatewayPresenterImpl(this);
        initView();
    }

    private void initView() {
        // type comes from the launching intent. Only the value "map" changes behaviour; any other
        // value, or none, gives the paged list.
        type = getIntent().getStringExtra("type");
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // The page number is raised before the check, so a request is made only when the
                // new page is within totalNumber. If the request is refused, pageNumber stays
                // raised until the next refresh resets it.
                ++pageNumber;
                if (pageNumber > totalNumber) {// 是否有下一页
                    showToast(R.string.str_no_more);
                    refreshLayout.finishLoadmore();
                    return;
                }
                // Pages count from 1: with a limit of 10, page 2 requests from offset 10 and page
                // 3 from offset 20.
                skip = CommonConstants.limit * (pageNumber - 1);
                update();
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                skip = 0;
                pageNumber = 1;
                update();
            }
        });

        gatewaysAdapter = new GatewaysAdapter(mContext);
        lv_lamp = findViewById(R.id.lv_lamp);
        lv_lamp.setAdapter(gatewaysAdapter);
        lv_lamp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's item at the tapped position is the RowsBean handed to the next
                // screen under "rowsBean".
                GatewayBean.RowsBean rowsBean = (GatewayBean.RowsBean) lv_lamp.getItemAtPosition(position);
                if (rowsBean == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("rowsBean", rowsBean); //内部类一定要先序列化（即implement Serializable）
                startMyActivity(LoopControlActivity.class, bundle);
            }
        });


        et_search = findViewById(R.id.et_search);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);
    }

    private void update() {
        // Map mode asks for up to 10000 rows in one call; the list is paged by skip.
        if ("map".equals(type)) {
            gatewayPresenter.getGateway(10000, value);
        } else {
            gatewayPresenter.getGateway(1, skip, value);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.tv_search:
                value = et_search.getText().toString().trim();
                // An empty or whitespace-only entry stops here with a prompt, and no request is
                // made.
                if (TextUtils.isEmpty(value)) {
                    showToast(R.string.str_please_input_search_content);
                    return;
                }
                //隐藏键盘
                InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    View currentFocus = getCurrentFocus();
                    if (currentFocus != null) {
                        imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                // The refresh listener resets skip and pageNumber, so each new search starts from
                // the first page.
                refreshLayout.autoRefresh();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the activity from the presenter when the screen is destroyed.
        gatewayPresenter.detachView();
    }

    @Override
    public void getGatewaySuccess(List<GatewayBean.RowsBean> rowsBeans, int total) {
        // In map mode a non-empty result is wrapped in a new GatewayBean and sent back as the
        // "data" extra with RESULT_OK, and then the screen closes. With no match, a message is
        // shown and the pending gesture is ended.
        if ("map".equals(type)) { //来自地图，找到自动跳转
            if (total == 0) {
                showToast("未检索到设备信息");
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                    return;
                } else if (refreshLayout.isLoading()) {
                    refreshLayout.finishLoadmore();
                    return;
                }
            } else {
                GatewayBean gatewayBean = new GatewayBean();
                gatewayBean.setRows(rowsBeans);
                Intent intent = new Intent().putExtra("data", gatewayBean);
                setResult(RESULT_OK, intent);
                finish();
            }
        }

        // The total is stored as the load-more bound. Null rows leave the list untouched;
        // otherwise a refresh clears and refills the adapter, and a load-more passes the rows on
        // without clearing.
        totalNumber = total;
        if (rowsBeans == null) {//无数据直接返回
            return;
        } else if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
            gatewaysAdapter.clear();
            gatewaysAdapter.setDataList(rowsBeans);
        } else if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore();
            gatewaysAdapter.setDataList(rowsBeans);
        }
    }
}
