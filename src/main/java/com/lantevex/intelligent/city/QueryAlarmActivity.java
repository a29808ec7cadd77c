/*
 * Pages through alarm records for a date range picked with two date pickers, in a pull-to-refresh
 * list. Refresh and load-more both set the skip offset and call update(), which asks
 * QueryAlarmPresenterImpl for one page covering whole days from startTime to endTime. The
 * presenter answers through queryAlarmSuccess, which ends the pending gesture and fills
 * AlarmAdapter. Picking a date only stores it, and the search button starts a fresh refresh so the
 * new range is queried from the first row.
 */
package com.lantevex.intelligent.city;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.githang.statusbar.StatusBarCompat;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lantevex.http.util.CommonConstants;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.adapter.AlarmAdapter;
import com.lantevex.intelligent.base.SzBaseActivity;
import com.lantevex.intelligent.bean.AlarmBean;
import com.lantevex.intelligent.contract.QueryAlarmContract;
import com.lantevex.intelligent.presenter.QueryAlarmPresenterImpl;
import com.lantevex.intelligent.view.CityTitleView_v2;
import com.lantevex.utils.DateUtils;

import java.util.Calendar;

public class QueryAlarmActivity extends SzBaseActivity implements QueryAlarmContract.QueryAlarmView, View.OnClickListener {

    private QueryAlarmPresenterImpl queryAlarmPresenter;
    private SmartRefreshLayout refreshLayout;
    private ListView lv_alarm;
    private AlarmAdapter alarmAdapter;
    private TextView tv_start_time_value, tv_end_time_value;
    /**
     * skip is the row offset of the next request and moves in steps of CommonConstants.limit.
     * totleNumber holds the total row count reported by the last response.
     */
    private int  skip=0, pageNumber=0, totleNumber;
    // date only; update() appends the time of day
    private String startTime = "2019-06-22", endTime = "2019-07-22";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query_alarm);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.city_colorPrimaryDark));

        queryAlarmPresenter = new QueryAlarmPresenterImpl(this);

        initView();
    }

    private void initView() {
        CityTitleView_v2 cityTitleView = findViewById(R.id.titleView);
        cityTitleView.setTiTleValue("告警查询");
        cityTitleView.setCloseListener(this);

        tv_start_time_value = findViewById(R.id.tv_start_time_value);
        tv_end_time_value = findViewById(R.id.tv_end_time_value);
        findViewById(R.id.rl_start_time).setOnClickListener(this);
        findViewById(R.id.rl_end_time).setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);

        refreshLayout = findViewById(R.id.refreshLayout);
        lv_alarm = findViewById(R.id.lv_alarm);
        alarmAdapter = new AlarmAdapter(mContext);
        lv_alarm.setAdapter(alarmAdapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                skip = 0;
                update();
            }
        });

        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more advances by one page: with a limit of 10, successive load-mores
                // request offsets 10, 20, 30 and so on.
                skip = skip + CommonConstants.limit;
                update();
            }
        });

        // Starts the first query as soon as the screen is built. It runs through the refresh
        // listener above, so skip begins at 0.
        refreshLayout.autoRefresh();

    }

    private void update() {
        // Whole days are covered: picking 2019-06-22 to 2019-07-22 queries from "2019-06-22
        // 00:00:00" to "2019-07-22 23:59:59".
        queryAlarmPresenter.queryAlarm(skip, CommonConstants.limit, startTime + " 00:00:00", endTime + " 23:59:59");
    }

    @Override
    public void queryAlarmSuccess(AlarmBean alarmBean) {
        if (alarmBean == null) {
            return;
        }
        // The offset is compared with the total from the previous response, before that total is
        // replaced below. With 25 rows and a limit of 10, offsets 0, 10 and 20 load pages, while
        // 30 exceeds 25 and only shows the no-more message.
        if (skip > totleNumber) { //没有更多数据
            showToast(R.string.str_no_more);
            refreshLayout.finishLoadmore();
            return;
        }
        totleNumber = alarmBean.getTotal();

        // The pending gesture decides how the list is handled: a refresh clears the adapter before
        // setting rows, while a load-more passes the new rows on without clearing.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
            alarmAdapter.clear();
            alarmAdapter.setDataList(alarmBean.getRows());
        } else if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore();
            alarmAdapter.setDataList(alarmBean.getRows());
        }
    }

    private void showTimePickerDialog(int type) {
        // The picker opens on today's date. The chosen year, month and day are written back into
        // this same Calendar before formatting.
        final Calendar calendar = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                calendar.set(Calendar.YEAR, year);
                // DatePicker reports months counting from 0, the same numbering Calendar.MONTH
                // uses, so no adjustment is needed.
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, day);

                // type 0 sets the start date and any other value sets the end date. Each date is
                // also shown in its label.
                if (type == 0) {
                    startTime = DateUtils.getStringDateShort(calendar.getTime());
                    tv_start_time_value.setText(startTime);
                } else {
                    endTime = DateUtils.getStringDateShort(calendar.getTime());
                    tv_end_time_value.setText(endTime);
                }
            }

        };
        DatePickerDialog datePickerDialog = new DatePickerDialog(mContext,
                onDateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_right_close:
                finish();
                break;
            case R.id.rl_start_time:
                showTimePickerDialog(0);
                break;
            case R.id.rl_end_time:
                showTimePickerDialog(1);
                break;
            case R.id.tv_search:
                // Re-runs the query from the first page with the dates currently selected.
                refreshLayout.autoRefresh();
                break;
        }
    }
}
