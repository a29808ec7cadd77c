/*
 * Shows a paged list of LED programs fetched through LedXxProgramPresenterImpl and opens a detail
 * screen for the tapped program. Pull to refresh restarts at offset 0, and pulling up asks for the
 * next page at an offset built from pageNumber. queryProgramListSuccess tells the two cases apart
 * by asking the refresh layout which one is running. The listeners and that callback share
 * pageNumber, skip and programdatalists.
 */
package com.lantevex.intelligent.city;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.githang.statusbar.StatusBarCompat;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lantevex.http.util.CommonConstants;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.adapter.LedProgramAdapter;
import com.lantevex.intelligent.base.SzBaseActivity;
import com.lantevex.intelligent.bean.LedProgramBean;
import com.lantevex.intelligent.contract.Led2ControlContract;
import com.lantevex.intelligent.presenter.LedXxProgramPresenterImpl;
import com.lantevex.utils.view.MyTitleView;

import java.util.List;

public class LedXxProgramActivity extends SzBaseActivity implements Led2ControlContract.Led2ProgramView, View.OnClickListener, AdapterView.OnItemClickListener {


    private ListView programList;
    private LedProgramAdapter ledProgramAdapter;
    private LedXxProgramPresenterImpl ledXxProgramPresenter;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Count of pages already loaded. It starts at 1 because the first refresh loads the first
     * page.
     */
    private int pageNumber = 1;
    private int totalNumber = 0;
    /**
     * Offset of the first row asked for in the latest request.
     */
    private int skip = 0;
    private List<LedProgramBean.LedProgramData> programdatalists;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_led_xx_program);
        StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.city_colorPrimaryDark));
        initview();
    }

    private void initview() {
        ledXxProgramPresenter = new LedXxProgramPresenterImpl(this);
        MyTitleView myTitleView = findViewById(R.id.titleView);
        myTitleView.setBackListener(this);
        myTitleView.setTite(R.string.str_program_list);

        smartRefreshLayout = findViewById(R.id.smart_program);
        smartRefreshLayout.setEnableLoadmore(true);
        // There is no other initial query; the first list comes from this automatic refresh.
        smartRefreshLayout.autoRefresh();
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // skip is the offset of the next page's first row; with a limit of 10, page 3 gives
                // skip 20. pageNumber only advances once that page has arrived.
                skip = CommonConstants.limit * pageNumber;
                updata(skip);
            }
        });
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh drops the paging position so the list starts again from the first row.
                pageNumber = 1;
                skip = 0;
                updata(skip);
            }
        });

        programList = findViewById(R.id.lv_led_program_list);
        ledProgramAdapter = new LedProgramAdapter(mContext);
        programList.setAdapter(ledProgramAdapter);
        programList.setOnItemClickListener(this);
    }

    @Override
    public void queryProgramListSuccess(List<LedProgramBean.LedProgramData> programdatalists) {
        // On refresh the old rows are cleared from both the field and the adapter before the new
        // page is set. On load more, pageNumber grows only now, so a request that never returns
        // does not skip a page. After a refresh pageNumber is 1, the first load more asks for skip
        // equal to limit, and when it returns pageNumber becomes 2.
        if (smartRefreshLayout.isRefreshing()) {
            smartRefreshLayout.finishRefresh();
            if (this.programdatalists != null && this.programdatalists.size() > 0) {
                this.programdatalists.clear();
                ledProgramAdapter.clear();
            }
        } else if (smartRefreshLayout.isLoading()) {
            smartRefreshLayout.finishLoadmore();
            pageNumber += 1;
        }
        // The field keeps only the list from the latest response, not every row shown.
        this.programdatalists = programdatalists;
        ledProgramAdapter.setDataList(programdatalists);

    }


    public void updata(int skip) {
        // The offset is sent as text.
        ledXxProgramPresenter.queryProgramList(skip + "", 1);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back)
            finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The item is read through the list view, so it matches the tapped row. It is handed on
        // under the key "programdata".
        LedProgramBean.LedProgramData programData = (LedProgramBean.LedProgramData) programList.getItemAtPosition(position);
        Bundle bundle = new Bundle();
        bundle.putSerializable("programdata", programData);
        startMyActivity(LedShowResDetailActivity.class, bundle);
    }


    @Override
    public void showToast(int resId) {
        super.showToast(resId);
        // Any toast shown through this activity also stops both the refresh and the load more
        // indicators, so no spinner keeps running after a message.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadmore();
    }

}
