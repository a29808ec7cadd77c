/*
 * Requests one page of alarm messages and hands the parsed page to the view. queryAlarm posts
 * skip, Limit, Begin and End to the message search endpoint with this presenter as the listener.
 * onSuccess parses the reply with Gson into AlarmBean and always delivers a bean with a non-null
 * row list, so the view can iterate without null checks. A detached view stops both the request
 * and the delivery.
 */
package com.lantevex.intelligent.presenter;

import com.google.gson.Gson;
import com.lantevex.http.base.BasePresenter;
import com.lantevex.http.util.MvpModel;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.bean.AlarmBean;
import com.lantevex.intelligent.contract.QueryAlarmContract;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

// Endpoint: message/v1_0/msg_search {skip, Limit, Begin, End} (AlarmHistoryPresenterImpl's request without DeviceId = all devices).
/**
 * 告警查询: one page of alarms between two times ("yyyy-MM-dd HH:mm:ss").
 */
public class QueryAlarmPresenterImpl extends BasePresenter implements QueryAlarmContract.QueryAlarmPresenter {

    private QueryAlarmContract.QueryAlarmView queryAlarmView;
    private MvpModel mvpModel;

    public QueryAlarmPresenterImpl(QueryAlarmContract.QueryAlarmView queryAlarmView) {
        this.queryAlarmView = queryAlarmView;
        attachView(queryAlarmView);
        mvpModel = new MvpModel();
    }

    /**
     * @param skip     row offset
     * @param pageSize rows per page
     */
    @Override
    public void queryAlarm(int skip, int pageSize, String startDate, String endDate) {
        if (!isViewAttached()) {
            return;
        }
        try {
            JSONObject object = new JSONObject();
            // Both numbers are sent as strings. For example, skip 20 with pageSize 10 gives "20"
            // and "10", which is the third page of ten rows.
            object.put("skip", skip + "");
            object.put("Limit", pageSize + "");
            object.put("Begin", startDate);
            object.put("End", endDate);
            mvpModel.getNetData_V2("message/v1_0/msg_search", object, this);
        } catch (JSONException e) {
            queryAlarmView.showToast(e.getMessage());
        }
    }

    @Override
    public void onSuccess(String result) {
        super.onSuccess(result);
        if (!isViewAttached()) {
            return;
        }
        try {
            AlarmBean alarmBean = new Gson().fromJson(result, AlarmBean.class);
            // Gson returns null for an empty reply, so an empty body becomes an empty page instead
            // of a null bean.
            if (alarmBean == null) {
                alarmBean = new AlarmBean();
            }
            if (alarmBean.getRows() == null) {
                alarmBean.setRows(new ArrayList<AlarmBean.RowsBean>());
            }
            queryAlarmView.queryAlarmSuccess(alarmBean);
        } catch (Exception e) {
            queryAlarmView.showToast(R.string.str_server_busy);
        }
    }
}
