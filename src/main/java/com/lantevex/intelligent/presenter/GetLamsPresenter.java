/*
 * Fetches lamp records, type 4, from the common read endpoint and hands the parsed LampsBean to
 * the view. The two request methods differ only in paging: getLamps pages by skip with the shared
 * default limit, and getLampsNoLimit always starts at 0 with a limit the caller chooses. Both
 * replies arrive in the same onSuccess, so the view cannot tell which request a result answers.
 */
package com.lantevex.intelligent.presenter;

import com.google.gson.Gson;
import com.lantevex.http.base.BasePresenter;
import com.lantevex.http.util.CommonConstants;
import com.lantevex.http.util.MvpModel;
import com.lantevex.http.view.StartLoginView;
import com.lantevex.intelligent.bean.LampsBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetLamsPresenter extends BasePresenter {

    private GetLampsView getLampsView;
    private MvpModel mvpModel;

    public GetLamsPresenter(GetLampsView getLampsView) {
        this.getLampsView = getLampsView;
        attachView(getLampsView);
        mvpModel = new MvpModel();
    }


    public void getLamps(int skip, String name) {
        Map<String, Object> params = new HashMap<>();
        params.put("platform", CommonConstants.platform);
        params.put("type", 4);
        params.put("skip", skip);
        params.put("limit", CommonConstants.limit);
        params.put("name", name);
        params.put("country", CommonConstants.language);
        mvpModel.getNetData_V2("commons/v1_0/read", new JSONObject(params), this);
    }
    /**
     * Passing the expected total as limit fetches everything in one page from the start.
     */
    public void getLampsNoLimit(int limit, String name) {
        Map<String, Object> params = new HashMap<>();
        params.put("platform", CommonConstants.platform);
        params.put("type", 4);
        params.put("skip", 0);
        params.put("limit", limit);
        params.put("name", name);
        params.put("country", CommonConstants.language);
        mvpModel.getNetData_V2("commons/v1_0/read", new JSONObject(params), this);
    }

    @Override
    public void onSuccess(String response) {
        // The base presenter handles the reply before the bean reaches the view.
        super.onSuccess(response);
        Gson gson = new Gson();
        // Gson gives null for an empty response, and that null is passed to the view unchanged.
        getLampsView.getLampsSuccess(gson.fromJson(response, LampsBean.class));
    }

    public interface GetLampsView extends StartLoginView {
        void getLampsSuccess(LampsBean bean);
    }
}
