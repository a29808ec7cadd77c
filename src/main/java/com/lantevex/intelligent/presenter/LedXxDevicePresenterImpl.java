/*
 * Fetches a page of led2 screens and passes the parsed LedXxBean and its page count to the view.
 * queryLed posts skip, limit and a random request id to the device-list endpoint. onSuccess parses
 * the reply with Gson and rounds the total up to whole pages. Its static getUUID is the id
 * generator that the other led2 presenters call.
 */
package com.lantevex.intelligent.presenter;

import com.google.gson.Gson;
import com.lantevex.http.base.BasePresenter;
import com.lantevex.http.util.CommonConstants;
import com.lantevex.http.util.MvpModel;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.bean.LedXxBean;
import com.lantevex.intelligent.contract.Led2ControlContract;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class LedXxDevicePresenterImpl extends BasePresenter implements Led2ControlContract
    .LedQuerypPresenter {

    private MvpModel mvpModel;
    private Led2ControlContract.LedQueryDeviceView ledDeviceView;

    public LedXxDevicePresenterImpl(Led2ControlContract.LedQueryDeviceView ledDeviceView) {
        this.ledDeviceView = ledDeviceView;
        attachView(ledDeviceView);
        mvpModel = new MvpModel();
    }


    @Override
    public void onSuccess(String s) {
        super.onSuccess(s);
        LedXxBean ledEQ = new Gson().fromJson(s, LedXxBean.class);
        // Only a reply that parses to null is rejected here; a parsed bean is passed on even when
        // its list is empty.
        if (ledEQ == null) {
            ledDeviceView.showToast(R.string.str_server_busy);
            return;
        }
        // The reply's total rounded up to pages, e.g. 25 screens with limit 10 give 3.
        int page = (ledEQ.getTotal() + CommonConstants.limit - 1) / CommonConstants.limit;
        ledDeviceView.queryLedSuccess(ledEQ, page);
    }

    @Override
    public void queryLed(int basePage, int limit, String uid) {
        JSONObject obj = new JSONObject();
        try {
            // The page argument is sent as skip.
            obj.put("skip", basePage);
            obj.put("limit", limit);
            obj.put("id", getUUID());
            mvpModel.getNetData_V2("led2/v1_0/dev_list", obj, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Same scheme as the led3 generator: a leading digit from 1 to 9, followed by the magnitude of
     * the UUID string's hash padded to 15 digits, giving 16 characters.
     */
    public static String getUUID() {
        String uuidStr = UUID.randomUUID().toString();
        int uuidInt = uuidStr.hashCode();
        String resStr = String.format("%015d", uuidInt < 0 ? -uuidInt : uuidInt);
        String code = String.valueOf((int) (Math.random() * 9 + 1));
        return code + resStr;
    }
}
