/*
 * Fetches the cable theft records with no request body and hands the view a list built from the
 * server's JSON array reply.
 */
package com.lantevex.intelligent.presenter;

import com.google.gson.Gson;
import com.lantevex.http.base.BasePresenter;
import com.lantevex.http.util.MvpModel;
import com.lantevex.intelligent.bean.CableTheftBean;
import com.lantevex.intelligent.contract.DeviceOperationContract;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class CableTheftPresenterImpl extends BasePresenter implements DeviceOperationContract.CableTheftPresenter {

    private DeviceOperationContract.CableTheftView cableTheftView;
    private MvpModel mvpModel;

    public CableTheftPresenterImpl(DeviceOperationContract.CableTheftView cableTheftView) {
        this.cableTheftView = cableTheftView;
        attachView(cableTheftView);
        mvpModel = new MvpModel();
    }

    @Override
    public void getCableTheft() {
        mvpModel.getNetData_V2("cable/v1_0/query_cable", null, this);
    }

    @Override
    public void onSuccess(String result) {
        super.onSuccess(result);
        List<CableTheftBean> cableTheftBeans = new ArrayList<>();
        try {
            // Each array element is reparsed by Gson into a CableTheftBean, in order. An empty
            // array still reaches the view as an empty list, while a reply that is not a JSON
            // array only prints the stack trace and the view is never called.
            JSONArray jsonArray = new JSONArray(result);
            for (int i = 0; i < jsonArray.length(); i++) {
                cableTheftBeans.add(new Gson().fromJson(jsonArray.get(i).toString(), CableTheftBean.class));
            }
            cableTheftView.getCableTheftSuccess(cableTheftBeans);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
