/*
 * Sends a lamp's coordinates and time zone to it, and reads back the stored ones, through one
 * MvpModel whose replies all arrive in onSuccess. setLat turns degree/minute/second text into
 * integers, signs the degrees by the hemisphere flags, and wraps them in a single command inside a
 * "cmds" array. getLatStrategy posts a paged read query. onSuccess parses a reply that opens with
 * "{" as stored rows and turns them back into text, and parses any other reply as an array
 * carrying a numeric result code. Neither request method sends anything while no view is attached.
 */
package com.lantevex.intelligent.presenter;

import com.lantevex.http.base.BasePresenter;
import com.lantevex.http.util.CommonConstants;
import com.lantevex.http.util.MvpModel;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.bean.LampsBean;
import com.lantevex.intelligent.contract.V3LatStrategyContract;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter for a lamp's latitude/longitude strategy. It reads the stored coordinates and sends
 * new ones. Both requests share one callback, so the shape of each reply tells them apart.
 */
public class V3LatSetPresenterImpl extends BasePresenter implements V3LatStrategyContract.V3LatSetPresenter {

    private MvpModel mvpModel;
    private V3LatStrategyContract.V3LatSetView v3LatSetView;
    /**
     * Set just before each request to the path of that request.
     */
    private String url;

    public V3LatSetPresenterImpl(V3LatStrategyContract.V3LatSetView v3LatSetView) {
        this.v3LatSetView = v3LatSetView;
        attachView(v3LatSetView);
        mvpModel = new MvpModel();
    }

    @Override
    public void setLat(LampsBean.RowsBean lightBean, String longitudeStr, String latitudeStr, boolean longitudeE_W, boolean latitudeS_N, int timeZone) {
        if (!isViewAttached()) {
            return;
        }
        try {
            // Input must be "D°M′S″" with integer parts, e.g. "121°28′15″" gives 121, 28 and 15. A
            // missing symbol or a non-number throws a runtime exception, which the catch below
            // reports as a toast.
            String[] longArr = longitudeStr.split("°");
            int longitudeDegree = Integer.parseInt(longArr[0]);
            String[] longArr1 = longArr[1].split("′");
            int longitudeMinute = Integer.parseInt(longArr1[0]);
            int longitudeSecond = Integer.parseInt(longArr1[1].split("″")[0]);

            String[] latArr = latitudeStr.split("°");
            int latitudeDegree = Integer.parseInt(latArr[0]);
            String[] latArr1 = latArr[1].split("′");
            int latitudeMinute = Integer.parseInt(latArr1[0]);
            int latitudeSecond = Integer.parseInt(latArr1[1].split("″")[0]);
            JSONObject params = new JSONObject();
            params.put("platform", CommonConstants.platform);
            JSONObject control = new JSONObject();
            control.put("devtype", lightBean.getLamp_ctrl_type());
            control.put("devaddr", lightBean.getAddr());
            // Only the degrees carry the sign. With longitudeE_W true and "121°28′15″", the
            // command holds long_deg -121, long_min 28 and long_sec 15; latitudeS_N works the same
            // way for lat_deg.
            control.put("long_deg", longitudeE_W ? -longitudeDegree : longitudeDegree);
            control.put("long_min", longitudeMinute);
            control.put("long_sec", longitudeSecond);
            control.put("lat_deg", latitudeS_N ? -latitudeDegree : latitudeDegree);
            control.put("lat_min", latitudeMinute);
            control.put("lat_sec", latitudeSecond);
            control.put("zone", timeZone);
            JSONArray cmds = new JSONArray();
            JSONObject object = new JSONObject();
            object.put("code", 46);
            object.put("headSerial", 1);
            // addr and gatewayAddr both take the gateway address, while the lamp's own address
            // goes in control.devaddr.
            object.put("addr", lightBean.getGateway_addr());
            object.put("gatewayAddr", lightBean.getGateway_addr());
            object.put("uid", lightBean.getLamp_ctrl_id());
            object.put("control", control);
            cmds.put(object);
            params.put("cmds", cmds);
            url = "commons/v1_0/send";
            mvpModel.getNetData_V2(url, params, this);
        } catch (JSONException | NumberFormatException | ArrayIndexOutOfBoundsException e) {
            v3LatSetView.showToast(e.getMessage());
        }
    }

    @Override
    public void getLatStrategy(int skip, String group) {
        if (!isViewAttached()) {
            return;
        }
        // skip is the starting offset and CommonConstants.limit the page size; name restricts the
        // read to the given group.
        Map<String, Object> map = new HashMap<>();
        map.put("platform", CommonConstants.platform);
        map.put("type", 4);                     //策略类型
        map.put("skip", skip);                  //消息起始位置
        map.put("limit", CommonConstants.limit);  //需取多少条消息
        map.put("name", group);
        map.put("country", CommonConstants.language);
        JSONObject params = new JSONObject(map);
        url = "commons/v1_0/read";
        mvpModel.getNetData_V2(url, params, this);
    }

    @Override
    public void onSuccess(String response) {
        super.onSuccess(response);
        try {
            // getJSONArray throws when "rows" is absent, which the catch shows as a toast. Only
            // the first row is used, and an empty array calls no view method.
            if (response.trim().startsWith("{")) {
                JSONObject jsonObject = new JSONObject(response);
                JSONArray rows = jsonObject.getJSONArray("rows");
                if (rows != null && rows.length() > 0) {
                    JSONObject latObject = rows.getJSONObject(0);
                    double lon = latObject.getDouble("lon");
                    // The sign is dropped and each part is truncated, not rounded. For lon
                    // -121.4708: degree 121, 0.4708 × 60 = 28.248 gives minute 28, 0.248 × 60 =
                    // 14.88 gives second 14, so "121°28′14″". The view still gets the raw signed
                    // lon next to this text.
                    int longitudeDegree = (int) Math.abs(lon);
                    int longitudeMinute = (int) Math.abs((Math.abs(lon) - longitudeDegree) * 60);
                    int longitudeSecond = (int) Math.abs(((Math.abs(lon) - longitudeDegree) * 60 - longitudeMinute) * 60);
                    String lonStr = longitudeDegree + "°" + longitudeMinute + "′" + longitudeSecond + "″";
                    double lat = latObject.getDouble("lat");
                    int latitudeDegree = (int) Math.abs(lat);
                    int latitudeMinute = (int) Math.abs((Math.abs(lat) - latitudeDegree) * 60);
                    int latitudeSecond = (int) Math.abs(((Math.abs(lat) - latitudeDegree) * 60 - latitudeMinute) * 60);
                    String latStr = latitudeDegree + "°" + latitudeMinute + "′" + latitudeSecond + "″";
                    int timezone = latObject.getInt("timezone");
                    v3LatSetView.getLatStrategySuccess(timezone, lon, lonStr, lat, latStr);
                }
            } else {
                // Only the first element's result is read: 201 and 780 show their toasts, 0 shows
                // success and calls setLatSuccess, and any other code or an empty array does
                // nothing.
                JSONArray jsonArray = new JSONArray(response);
                if (jsonArray.length() > 0) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                    int result = jsonObject1.getInt("result");
                    if (result == 201) {
                        v3LatSetView.showToast(R.string.str_gateway_timeout);
                    } else if (result == 780) {
                        v3LatSetView.showToast(R.string.str_offline);
                    } else if (result == 0) {
                        v3LatSetView.showToast(R.string.str_send_success);
                        v3LatSetView.setLatSuccess();
                    }
                }
            }
        } catch (JSONException e) {
            v3LatSetView.showToast(e.getMessage());
        }
    }
}
