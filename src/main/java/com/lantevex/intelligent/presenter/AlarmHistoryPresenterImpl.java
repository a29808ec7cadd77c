/*
 * Queries alarm history for one device over a time range and hands the parsed reply to the view.
 * queryAlarmHistoryById posts skip, Limit, Begin, End and DeviceId to "message/v1_0/msg_search"
 * with this presenter as the callback. onSuccess converts the JSON body to an AlarmBean with Gson.
 */
package com.lantevex.intelligent.presenter;

import com.google.gson.Gson;
import com.lantevex.http.base.BasePresenter;
import com.lantevex.http.util.MvpModel;
import com.lantevex.intelligent.bean.AlarmBean;
import com.lantevex.intelligent.contract.QueryAlarmMsgContract;

import org.json.JSONException;
import org.json.JSONObject;

public class AlarmHistoryPresenterImpl extends BasePresenter  implements QueryAlarmMsgContract.queryAlarmHistoryPresenter {
    MvpModel mvpModel;
    QueryAlarmMsgContract.queryAlarmHistoryView queryAlarmHistoryView;

    public AlarmHistoryPresenterImpl(QueryAlarmMsgContract.queryAlarmHistoryView queryAlarmHistoryView) {
        this.queryAlarmHistoryView = queryAlarmHistoryView;
        mvpModel = new MvpModel();
    }

    @Override
    public void queryAlarmHistoryById(String skip,String limit,String begin,String end,String deviceId) {
        // Paging and range values are sent as strings exactly as given. If a put throws
        // JSONException, it is only printed and no request is sent.
        JSONObject object = new JSONObject();
        try {
            object.put("skip", skip);
            object.put("Limit", limit);
            object.put("Begin", begin);
            object.put("End", end);
            object.put("DeviceId", deviceId);
            mvpModel.getNetData_V2("message/v1_0/msg_search", object, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onSuccess(String result) {
        super.onSuccess(result);
        // A null or empty body is ignored, so the view gets no callback in that case.
        if (result != null && !result.equals("")) {
            Gson gson = new Gson();
            AlarmBean alarmBean = gson.fromJson(result,AlarmBean.class);
            queryAlarmHistoryView.queryAlarmHistorySuccess(alarmBean);
        }
    }
}
