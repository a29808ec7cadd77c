/*
 * Searches lamps by a typed keyword and shows the matches in a list with pull-to-refresh and
 * load-more. Tapping search stores the trimmed text, hides the keyboard and calls autoRefresh. The
 * refresh listener resets paging and calls update, which asks the presenter for a page at offset
 * skip. When type is "map" it asks instead for one large unpaged batch. Results arrive in
 * getLampsSuccess, which ends the running refresh or load-more animation and fills the adapter. In
 * "map" mode it hands the whole result back to the caller and finishes. Tapping a row opens
 * LampControlActivity with that row.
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
import com.lantevex.intelligent.adapter.SearchLampsAdapter;
import com.lantevex.intelligent.base.SzBaseActivity;
import com.lantevex.intelligent.bean.LampsBean;
import com.lantevex.intelligent.presenter.GetLamsPresenter;

public class SearchLampActivity extends SzBaseActivity implements View.OnClickListener, GetLamsPresenter.GetLampsView {

    private GetLamsPresenter lamsPresenter;
    private EditText et_search;
    private ListView lv_lamp;
    private SearchLampsAdapter lampsAdapter=null;
    private String value;
    private SmartRefreshLayout refreshLayout;
    /**
     * One-based page counter, paired with totalNumber, the page count worked out in
     * getLampsSuccess; while totalNumber is still 0, a load-more goes to page 2, which is past 0,
     * so nothing is requested.
     */
    private int pageNumber=1;
    private int totalNumber=0;
    private int skip=0;
    /**
     * Read from the "type" extra; "map" switches both the request in update and the handling in
     * getLampsSuccess.
     */
    private String type;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_lamp_city);
        lamsPresenter=new GetLamsPresenter(this);
        initView();
    }

    private void initView() {
        type = getIntent().getStringExtra("type");
        refreshLayout = (SmartRefreshLayout)findViewById(R.id.refreshLayout);
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // The page is advanced before the check, so with totalNumber 3 a load-more from
                // page 3 reaches 4 and only stops the load-more animation and shows the toast.
                pageNumber++;
                if(pageNumber>totalNumber){
                    showToast(R.string.str_no_more);
                    SearchLampActivity.this.refreshLayout.finishLoadmore();
                    return;
                }
                // Offset of the first row of the page; for example, were limit 20, page 3 gives
                // skip 40.
                skip=CommonConstants.limit*(pageNumber-1);
                update();
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh always restarts from the first page of the current query.
                skip=0;
                pageNumber=1;
            update();
            }
        });
        lampsAdapter = new SearchLampsAdapter(mContext);
        lv_lamp = (ListView) findViewById(R.id.lv_lamp);
        lv_lamp.setAdapter(lampsAdapter);
        lv_lamp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is the adapter's item, and it is passed whole to the control screen
                // under "rowsBean".
                LampsBean.RowsBean item= (LampsBean.RowsBean) lv_lamp.getItemAtPosition(position);
                if(item!=null){
                    Bundle bundle=new Bundle();
                    bundle.putSerializable("rowsBean",item);
                    startMyActivity(LampControlActivity.class,bundle);
                }
            }
        });
        et_search = (EditText) findViewById(R.id.et_search);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);
    }

    private void update(){
        if ("map".equals(type)) {
            // Map mode ignores skip and asks for up to 10000 rows in one call.
            lamsPresenter.getLampsNoLimit(10000,value);
        }else {
            lamsPresenter.getLamps(skip,value);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_search:
                // Kept in a field so later refreshes and load-mores reuse the same query until
                // search is tapped again; blank input shows a toast and sends nothing.
                value = et_search.getText().toString().trim();
                if(TextUtils.isEmpty(value)){
                    showToast(R.string.str_please_input_search_content);
                    return;
                }
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    View view = getCurrentFocus();
                    if (view != null) {
                        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                // Goes through the refresh listener rather than calling update directly, so
                // isRefreshing() is true when the result comes back and getLampsSuccess clears the
                // old list.
                refreshLayout.autoRefresh();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter's link to this view when the screen goes away.
        if(lamsPresenter!=null)lamsPresenter.detachView();
    }

    @Override
    public void getLampsSuccess(LampsBean lampsBean) {
        // A null or empty result ends whichever animation, refresh or load-more, is running and
        // stops there; after a refresh (a new query) the list is emptied.
        if (lampsBean == null || lampsBean.getRows() == null || lampsBean.getRows().size() == 0) {
            showToast("未检索到设备信息");
            if (refreshLayout.isRefreshing()) {
                refreshLayout.finishRefresh();
                lampsAdapter.clear();
                return;
            } else if (refreshLayout.isLoading()) {
                refreshLayout.finishLoadmore();
                return;
            }
        }
        if ("map".equals(type)) {
            setResult(RESULT_OK,new Intent().putExtra("data", lampsBean));
            finish();
        }else {
            // Rounds the page count up: total 45 with limit 20 gives 2 remainder 5, so 3 pages;
            // total 40 gives exactly 2.
            if((lampsBean.getTotal()% CommonConstants.limit)==0){
                totalNumber=lampsBean.getTotal()/CommonConstants.limit;
            }else {
                totalNumber=lampsBean.getTotal()/CommonConstants.limit+1;
            }
            if(lampsBean.getRows()!=null){
                // A refresh clears the adapter before setting the rows, while a load-more passes
                // the new rows to setDataList without clearing first.
                if(refreshLayout.isRefreshing()){
                    refreshLayout.finishRefresh();
                    lampsAdapter.clear();
                    lampsAdapter.setDataList(lampsBean.getRows());
                }else if(refreshLayout.isLoading()){
                    refreshLayout.finishLoadmore();
                    lampsAdapter.setDataList(lampsBean.getRows());
                }
            }
        }
    }
}
