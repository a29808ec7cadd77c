/*
 * Requests up to 100 gateway records of a given type from the common read endpoint and passes the
 * view a page count plus only the rows of type 227. The request and the reply are linked through
 * the callback: getNetData_V2 receives this presenter, and the overridden onSuccess parses the
 * reply into a GatewayBean.
 */
package com.lantevex.intelligent.presenter;

import com.google.gson.Gson;
import com.lantevex.http.util.CommonConstants;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.bean.GatewayBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetFourGatewayPresenterImpl extends GatewayPresenterImpl {
    public GetFourGatewayPresenterImpl(GatewayView gatewayView) {
        super(gatewayView);
    }

    @Override
    public void getGateway(int type, int skip, String name) {
        // With no view attached, nothing is sent, so this call produces no reply to handle.
        if (!isViewAttached()) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("platform", CommonConstants.platform);
            jsonObject.put("type", type);
            jsonObject.put("skip", skip);
            // The page math in onSuccess divides by the same 100, so both must change together.
            jsonObject.put("limit", 100);
            jsonObject.put("name", name);
            jsonObject.put("country", CommonConstants.language);
            mvpModel.getNetData_V2("commons/v1_0/read", jsonObject, this);

        } catch (JSONException e) {

        }
    }

    @Override
    public void onSuccess(String response) {
        Gson gson = new Gson();
        GatewayBean gatewayBean = gson.fromJson(response, GatewayBean.class);
        // Gson returns null for an empty response, which shows the server-busy toast instead of
        // calling the view.
        if (gatewayBean == null) {
            gatewayView.showToast(R.string.str_server_busy);
            return;
        }
        int page = 1;
        // Ceiling division: with the limit of 100 requested above, a total of 250 gives 3 pages,
        // 200 gives 2 and 0 gives 0.
        if (gatewayBean.getTotal() % 100 == 0) {
            page = gatewayBean.getTotal() / 100;
        } else {
            page = (gatewayBean.getTotal() / 100) + 1;
        }
        // When rows are null the view is not called at all; an empty rows list still reaches it as
        // an empty list with the page count.
        if (gatewayBean.getRows() != null) {
            // Keep only gateways of type 227
            List<GatewayBean.RowsBean> beans = new ArrayList<>();
            for (GatewayBean.RowsBean bean : gatewayBean.getRows()) {
                if (bean.getType() == 227) {
                    beans.add(bean);
                }
            }
            // The page count comes from the unfiltered total, so it can be higher than the
            // filtered rows suggest.
            gatewayView.getGatewaySuccess(beans, page);
        }
    }
}
