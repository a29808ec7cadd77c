/*
 * Queries one page of led3 screens and hands the parsed data to the view together with the total
 * page count. queryLedEQ posts the paging values with a random request id. onSuccess parses the
 * reply with Gson into LedEQBean and derives the page count from its total and
 * CommonConstants.limit. The static getUUID also supplies request ids to the led3 control
 * presenter.
 */
package com.lantevex.intelligent.presenter;

import com.google.gson.Gson;
import com.lantevex.http.base.BasePresenter;
import com.lantevex.http.util.CommonConstants;
import com.lantevex.http.util.MvpModel;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.bean.LedEQBean;
import com.lantevex.intelligent.contract.LedEQControlContract;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class LedEQDevicePresenterImpl extends BasePresenter implements LedEQControlContract
    .LedEQQuerypPresenter {

    private MvpModel mvpModel;
    private LedEQControlContract.LedEQQueryDeviceView ledDeviceView;

    public LedEQDevicePresenterImpl(LedEQControlContract.LedEQQueryDeviceView ledDeviceView) {
        this.ledDeviceView = ledDeviceView;
        attachView(ledDeviceView);
        mvpModel = new MvpModel();
    }

    @Override
    public void onSuccess(String s) {
        super.onSuccess(s);
        LedEQBean ledEQ = new Gson().fromJson(s, LedEQBean.class);
        // A reply that parses to nothing or has no data block gets the server-busy toast.
        if (ledEQ == null || ledEQ.getData() == null) {
            ledDeviceView.showToast(R.string.str_server_busy);
            return;
        }
        // Ceiling division: with limit 10, a total of 20 gives 2 pages, 21 gives 3 and 0 gives 0.
        // The total is cast to int before the division.
        int page = ledEQ.getData().getTotal() % CommonConstants.limit == 0L ?
            (int) ledEQ.getData().getTotal() / CommonConstants.limit
            : (int) ledEQ.getData().getTotal() / CommonConstants.limit + 1;
        ledDeviceView.queryLedEQSuccess(ledEQ.getData(), page);

    }

    @Override
    public void queryLedEQ(int basePage, int limit, String oid) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("oid", getUUID());
            obj.put("limit", limit);
            obj.put("page", basePage);
            mvpModel.getNetData_V2("led3/v1_0/query_device", obj, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a 16-digit id from the hash of a random UUID string, made non-negative and
     * zero-padded to 15 digits, behind a leading digit from 1 to 9. For example, hash -12345 with
     * leading digit 7 gives 7000000000012345.
     */
    public static String getUUID() {
        String uuidStr = UUID.randomUUID().toString();
        int uuidInt = uuidStr.hashCode();
        String resStr = String.format("%015d", uuidInt < 0 ? -uuidInt : uuidInt);
        String code = String.valueOf((int) (Math.random() * 9 + 1));
        return code + resStr;
    }
}
