/*
 * Fetches one page of LED screen devices filtered by a search string and hands the Gson-parsed
 * LedBean to the view together with a page count. getLedDevices posts skip, the shared page limit
 * and the search text. onSuccess works out how many pages the reported total fills.
 */
package com.lantevex.intelligent.presenter;

import com.google.gson.Gson;
import com.lantevex.http.base.BasePresenter;
import com.lantevex.http.util.CommonConstants;
import com.lantevex.http.util.MvpModel;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.bean.LedBean;
import com.lantevex.intelligent.contract.DeviceOperationContract;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * led屏设备列表p
 */

public class LedDevicePresenterImpl extends BasePresenter implements DeviceOperationContract.LedDevicePresenter {

    private DeviceOperationContract.LedDeviceView ledDeviceView;
    private MvpModel mvpModel;
    public LedDevicePresenterImpl(DeviceOperationContract.LedDeviceView ledDeviceView) {
        this.ledDeviceView = ledDeviceView;
        attachView(ledDeviceView);
        mvpModel = new MvpModel();
    }

    @Override
    public void getLedDevices(int skip, String search) {
        JSONObject object = new JSONObject();
        try {
            object.put("Skip",skip);
            object.put("Limit",CommonConstants.limit);
            object.put("Search",search);
            mvpModel.getNetData_V2("led/v1_0/query_led_device",object,this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String data) {
        super.onSuccess(data);
        // Gson returns null for a null or empty body, and that case is reported as server busy.
        LedBean ledBean = new Gson().fromJson(data,LedBean.class);
        if (ledBean == null){
            ledDeviceView.showToast(R.string.str_server_busy);
            return;
        }
        int pages = 0;
        // The page count is the total divided by the limit, rounded up. With a limit of 10, a
        // total of 30 gives 3 pages, 31 gives 4 and 0 gives 0.
        if (ledBean.getTotal() % CommonConstants.limit == 0){
            pages = ledBean.getTotal() / CommonConstants.limit;
        }else {
            pages = (ledBean.getTotal() / CommonConstants.limit) + 1;
        }
        ledDeviceView.getLedDeviceSuccess(ledBean,pages);
    }
}
