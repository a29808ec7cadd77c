/*
 * Reads paged gateway or device lists through the commons read endpoint and sends a
 * time-calibration command to a gateway through commons send. Both requests use one callback, so
 * url_type records the last request issued, and onSuccess decides how to read the reply from it.
 * If a read and a send overlap, both replies are read as whichever request was issued last. List
 * replies are parsed with Gson, filtered, and passed to the view with a page count.
 */
package com.lantevex.intelligent.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.lantevex.http.base.BasePresenter;
import com.lantevex.http.util.CommonConstants;
import com.lantevex.http.util.MvpModel;
import com.lantevex.http.view.StartLoginView;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.base.MyApplication;
import com.lantevex.intelligent.bean.GatewayBean;
import com.lantevex.utils.VibratorUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GatewayPresenterImpl extends BasePresenter {
    protected GatewayView gatewayView;
    protected MvpModel mvpModel;

    public GatewayPresenterImpl(GatewayView gatewayView) {
        this.gatewayView = gatewayView;
        attachView(gatewayView);
        mvpModel = new MvpModel();
    }

    /**
     * Set before each request and read in onSuccess to choose how to handle the reply.
     */
    private String url_type;

    public void getGateway(int type, int pageCount, String search) {
        if (!isViewAttached())
            return;
        url_type = "commons/v1_0/read";
        try {
            JSONObject object = new JSONObject();
            object.put("platform", CommonConstants.platform);
            object.put("type", type);
            // pageCount is passed through unchanged as skip. Type 227 asks for up to 100 rows;
            // every other type uses CommonConstants.limit.
            object.put("skip", pageCount);
            if(type == 227)
                object.put("limit", 100);
            else
                object.put("limit", CommonConstants.limit);

            object.put("name", search);
            object.put("country", CommonConstants.language);
            // A JSONException from building the body means no request is sent and nothing is
            // reported.
            mvpModel.getNetData_V2("commons/v1_0/read", object, this);
        } catch (JSONException e) {

        }
    }

    /**
     * Always reads type 1 from the first row, with a caller-chosen limit.
     */
    public void getGateway(int limit, String serach) {
        if (!isViewAttached())
            return;
        url_type = "commons/v1_0/read";
        try {
            JSONObject object = new JSONObject();
            object.put("platform", CommonConstants.platform);
            object.put("type", 1);
            object.put("skip", 0);
            object.put("limit", limit);
            object.put("name", serach);
            object.put("country", CommonConstants.language);
            mvpModel.getNetData_V2("commons/v1_0/read", object, this);
        } catch (JSONException e) {

        }
    }

    public interface GatewayView extends StartLoginView {
        /**
         * Receives the filtered rows and the page count worked out in onSuccess.
         */
        void getGatewaySuccess(List<GatewayBean.RowsBean> rowsBeans, int pageCount);

    }

    /**
     * 时间校准
     */
    public void gatewayTimeCalibration(GatewayBean.RowsBean row) {
        if (!isViewAttached())
            return;
        VibratorUtil.getVibrator(MyApplication.getContext()).vibrate(30);
        url_type = "commons/v1_0/send";
        try {
            JSONObject object = new JSONObject();
            // This body uses a fixed platform of 2, while the read requests use
            // CommonConstants.platform.
            object.put("platform", 2);
            JSONArray cmds = new JSONArray();
            JSONObject cmdObject = new JSONObject();
            cmdObject.put("code", 1006);
            cmdObject.put("headSerial", 1);
            cmdObject.put("control", 4);
            // Uses the gateway MAC when it is non-empty and falls back to addr otherwise.
            if (!TextUtils.isEmpty(row.getMac())) {
                cmdObject.put("gatewayAddr", row.getMac());
            } else {
                cmdObject.put("gatewayAddr", row.getAddr());
            }
            // Current time in whole seconds; for example, 1234567890 ms becomes 1234567.
            cmdObject.put("time", System.currentTimeMillis() / 1000);
            cmds.put(cmdObject);
            object.put("cmds", cmds);
            mvpModel.getNetData_V2("commons/v1_0/send", object, this);
        } catch (JSONException e) {

        }
    }

    @Override
    public void onSuccess(String data) {
        super.onSuccess(data);
        if ("commons/v1_0/send".equals(url_type)) {
            // A success toast appears only when the raw text contains exactly "result":0 with no
            // space; any other send reply shows nothing.
            if (data.contains("\"result\":0")) {
                gatewayView.showToast(R.string.str_cmd_send_success);
            }
        } else {
            Gson gson = new Gson();
            GatewayBean gatewayBean = null;
            // A null reply, or one shorter than 50 characters, is ignored without any view
            // callback.
            if (data != null && data.length() >= 50) {
                try {
                    gatewayBean = gson.fromJson(data, GatewayBean.class);
                } catch (Exception ex) {
                    Log.i("*****", ex.toString());
                }
                if (gatewayBean == null) {
                    gatewayView.showToast(R.string.str_server_busy);
                    return;
                }
                int pageCount = 0;
                // Ceiling division: total 25 with a limit of 10 gives 3 pages, total 20 gives 2,
                // and total 0 gives 0. CommonConstants.limit is used even when the request asked
                // for 100 rows.
                if (gatewayBean.getTotal() % CommonConstants.limit == 0)
                    pageCount = gatewayBean.getTotal() / CommonConstants.limit;
                else
                    pageCount = gatewayBean.getTotal() / CommonConstants.limit + 1;
                // A reply with no rows array produces no callback.
                if (gatewayBean.getRows() != null) {
                    List<GatewayBean.RowsBean> rowsBeans = new ArrayList<>();
                    for (GatewayBean.RowsBean item : gatewayBean.getRows()) {
                        // Rows of type 0x11 are left out of the list, but pageCount still counts
                        // them because it comes from the server total.
                        if (item.getType() == 0x11) {
                            continue;
                        }
                        rowsBeans.add(item);
                    }
                    gatewayView.getGatewaySuccess(rowsBeans, pageCount);
                }

            }
        }

    }
}
