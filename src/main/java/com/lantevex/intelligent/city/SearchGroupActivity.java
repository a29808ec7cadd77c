/*
 * Searches device groups by name, lists them page by page and opens a control screen for the
 * tapped group. The search button stores the trimmed text in value and starts a refresh; the
 * refresh and load-more listeners set skip and pageNumber and call update(). update() sends the
 * query through the inherited presenter under the "group/v1_0/read" path. The answer arrives in
 * showData, which parses it with Gson, recomputes the page count, ends the pending gesture and
 * fills GroupsAdapter.
 */
package com.lantevex.intelligent.city;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lantevex.http.util.CommonConstants;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.adapter.GroupsAdapter;
import com.lantevex.intelligent.base.SzBaseActivity;
import com.lantevex.intelligent.bean.GroupsBean;
import com.lantevex.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class SearchGroupActivity extends SzBaseActivity implements View.OnClickListener {

    private EditText et_search;
    private GroupsAdapter groupsAdapter;
    private SmartRefreshLayout refreshLayout;

    /**
     * pageNumber is the page last requested and starts at 1. totalNumber is the page count that
     * showData computes from the reported row total.
     */
    private int pageNumber = 1, totalNumber = 0;
    private String value;
    private int skip = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_lamp_city);

        initView();
    }

    private void initView() {
        et_search = findViewById(R.id.et_search);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);

        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // The new page number is checked against the page count before any request: with 3
                // pages, a fourth load-more only shows the no-more message.
                ++pageNumber;
                if (pageNumber > totalNumber) {// 是否有下一页
                    showToast(getString(R.string.str_no_more));
                    refreshLayout.finishLoadmore();
                    return;
                }
                // With a limit of 10, page 2 starts at offset 10 and page 3 at offset 20.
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

        ListView lv_groups = findViewById(R.id.lv_lamp);
        groupsAdapter = new GroupsAdapter(mContext);
        lv_groups.setAdapter(groupsAdapter);
        lv_groups.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GroupsBean.RowsBean rowsBean = (GroupsBean.RowsBean) lv_groups.getItemAtPosition(position);
                if (rowsBean == null) {
                    return;
                }

                // A group whose device list is null or empty is not opened; a message is shown
                // instead.
                if (rowsBean.getDevs() == null || rowsBean.getDevs().size() <= 0) {
                    ToastUtil.showShortMessage(mContext, R.string.str_group_no_lamps);
                    return;
                }
                // Groups of type 1 go to GroupForGatewayActivity and all other types go to
                // GroupControlActivity. Each screen receives the group under "rowsBean".
                if (rowsBean.getType() == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("rowsBean", rowsBean); //内部类一定要先序列化（即implement Serializable）
                    startMyActivity(GroupForGatewayActivity.class, bundle);
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("rowsBean", rowsBean); //内部类一定要先序列化（即implement Serializable）
                startMyActivity(GroupControlActivity.class, bundle);
            }
        });

    }

    private void update() {
        // The request body carries the platform, the paging window from skip and
        // CommonConstants.limit, and the searched name.
        Map<String, Object> contentMap = new HashMap<>();
        contentMap.put("platform", CommonConstants.platform);
        contentMap.put("skip", skip);
        contentMap.put("limit", CommonConstants.limit);
        contentMap.put("name", value);

        // showData matches this same path string to recognise the reply, so both places must
        // change together.
        presenter.getData("group/v1_0/read", contentMap);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.tv_search:
                value = et_search.getText().toString().trim();
                if (TextUtils.isEmpty(value)) {
                    ToastUtil.showShortMessage(mContext, R.string.str_please_input_search_content);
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
                refreshLayout.autoRefresh();
                break;
        }
    }

    @Override
    public void showData(String url, String data) {
        // Replies for other paths are ignored here.
        if (url.equals("group/v1_0/read")) {
            GroupsBean groupsBean = new Gson().fromJson(data, GroupsBean.class);
            // The page count is the row total divided by the limit, rounded up. With a limit of
            // 10, a total of 30 gives 3 pages and a total of 25 also gives 3.
            if ((groupsBean.getTotal() % CommonConstants.limit) == 0) {
                totalNumber = groupsBean.getTotal() / CommonConstants.limit;
            } else {
                totalNumber = groupsBean.getTotal() / CommonConstants.limit + 1;
            }
            // When rows are missing, the pending gesture is still ended so the indicator stops.
            // With rows, a refresh clears and refills the adapter, and a load-more passes the rows
            // on without clearing.
            if (groupsBean.getRows() != null) {
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                    groupsAdapter.clear();
                    groupsAdapter.setDataList(groupsBean.getRows());
                } else if (refreshLayout.isLoading()) {
                    refreshLayout.finishLoadmore();
                    groupsAdapter.setDataList(groupsBean.getRows());
                }
            } else if (refreshLayout.isRefreshing()) {
                refreshLayout.finishRefresh();
            } else if (refreshLayout.isLoading()) {
                refreshLayout.finishLoadmore();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the activity from the inherited presenter when the screen is destroyed.
        presenter.detachView();
    }
}
