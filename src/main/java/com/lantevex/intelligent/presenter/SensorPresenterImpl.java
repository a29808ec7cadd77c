/*
 * Queries one page of sensors from "sensor/v1_0/query_sensor" and hands the Gson-parsed SensorBean
 * to the view. Page size and country come from the shared CommonConstants, so only the offset and
 * the search text change per call.
 */
package com.lantevex.intelligent.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.lantevex.http.base.BasePresenter;
import com.lantevex.http.util.CommonConstants;
import com.lantevex.http.util.MvpModel;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.bean.SensorBean;
import com.lantevex.intelligent.contract.SensorContract;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorPresenterImpl extends BasePresenter implements SensorContract.QuereySensorPresenter {

    private SensorContract.QuereySensorView quereySensorView=null;
    private MvpModel mvpModel;

    public SensorPresenterImpl(SensorContract.QuereySensorView quereySensorView) {
        this.quereySensorView = quereySensorView;
        this.attachView(quereySensorView);
        mvpModel = new MvpModel();
    }

    @Override
    public void querySensor(int skip, String search) {
        try {
            JSONObject object = new JSONObject();
            // Skip is the caller's row offset, and Limit is always CommonConstants.limit.
            object.put("Skip",skip);
            object.put("Limit",CommonConstants.limit);
            object.put("Search",search);
            object.put("country",CommonConstants.language);
            mvpModel.getNetData_V2("sensor/v1_0/query_sensor",object,this);
        }catch (JSONException e){
            quereySensorView.showToast(e.getMessage());
        }
    }

    @Override
    public void onSuccess(String s) {
        super.onSuccess(s);
        // An empty or null reply shows the server-busy toast instead of being parsed.
        if (TextUtils.isEmpty(s)){
            quereySensorView.showToast(R.string.str_server_busy);
            return;
        }
        SensorBean sensorBean = new Gson().fromJson(s, SensorBean.class);
        quereySensorView.querySensorSuccess(sensorBean);
    }
}
