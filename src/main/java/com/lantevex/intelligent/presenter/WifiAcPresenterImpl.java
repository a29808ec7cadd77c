/*
 * Fetches either the access-controller list or a page of access points, according to which
 * constructor built the instance. Each constructor attaches one view and leaves the other null.
 * onSuccess chooses how to parse from the url set by the latest request, so a reply for the query
 * this instance's view does not handle finds a null view and ends in the catch. A query_ac reply
 * is a JSON array, each element mapped to a WifiAcBean with Gson. A query_ap reply is mapped whole
 * to a WifiApBean.
 */
package com.lantevex.intelligent.presenter;

import com.google.gson.Gson;
import com.lantevex.http.base.BasePresenter;
import com.lantevex.http.util.CommonConstants;
import com.lantevex.http.util.MvpModel;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.bean.WifiAcBean;
import com.lantevex.intelligent.bean.WifiApBean;
import com.lantevex.intelligent.contract.WifiApContract;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WifiAcPresenterImpl extends BasePresenter implements WifiApContract.WifiApPresenster {

    private MvpModel mvpModel;
    private WifiApContract.WifiAcView wifiAcView;
    private WifiApContract.WifiApView wifiApView;
    /**
     * Overwritten by each request, so when two requests overlap, both replies are parsed by the
     * branch of the one sent last.
     */
    private String url;

    public WifiAcPresenterImpl(WifiApContract.WifiAcView wifiAcView) {
        this.wifiAcView = wifiAcView;
        attachView(wifiAcView);
        mvpModel = new MvpModel();
    }

    public WifiAcPresenterImpl(WifiApContract.WifiApView wifiApView) {
        this.wifiApView = wifiApView;
        attachView(wifiApView);
        mvpModel = new MvpModel();
    }

    @Override
    public void getWifiAc() {
        if (!isViewAttached()) {
            return;
        }
        url = "ap/v1_0/query_ac";
        // This query sends no body parameters.
        mvpModel.getNetData_V2(url, null, this);
    }

    @Override
    public void getWifiAp(int skip, String ip, String acId, String search) {
        if (!isViewAttached()) {
            return;
        }
        url = "ap/v1_0/query_ap";
        try {
            JSONObject params = new JSONObject();
            // Skip is the starting offset and CommonConstants.limit the page size; IP, ACId and
            // Search narrow the result.
            params.put("Skip", skip);
            params.put("Limit", CommonConstants.limit);
            params.put("IP", ip);
            params.put("ACId", acId);
            params.put("Search", search);
            mvpModel.getNetData_V2(url, params, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String response) {
        super.onSuccess(response);
        try {
            // Any url other than query_ac, set in getWifiAp, takes the access-point branch.
            if (url.equals("ap/v1_0/query_ac")) {
                List<WifiAcBean> wifiAcBeans = new ArrayList<>();
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    WifiAcBean wifiAcBean = new Gson().fromJson(jsonObject.toString(), WifiAcBean.class);
                    wifiAcBeans.add(wifiAcBean);
                }
                wifiAcView.getWifiAcSuccess(wifiAcBeans);
            } else {
                WifiApBean wifiApBean = new Gson().fromJson(response, WifiApBean.class);
                wifiApView.getWifiApSuccess(wifiApBean);
            }
        } catch (Exception e) {
            // Failures on either branch are reported only through wifiAcView, when it is set.
            if (wifiAcView != null) {
                wifiAcView.showToast(R.string.str_server_busy);
            }
        }
    }
}
