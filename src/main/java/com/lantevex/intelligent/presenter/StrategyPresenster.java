/*
 * Lists, toggles and deletes automation strategies through the strategy endpoints and turns each
 * reply into a view callback. Each request method stores its endpoint in the url field before
 * sending, and onSuccess compares that field to pick a parser, so a reply is read according to
 * whichever request was sent last. Every request passes the presenter itself as the MvpModel
 * callback and does nothing while no view is attached. Enable and delete address the strategy by
 * its id inside a "property" object that holds the gateway mac and a coded body.
 */
package com.lantevex.intelligent.presenter;

import com.lantevex.http.base.BasePresenter;
import com.lantevex.http.util.CommonConstants;
import com.lantevex.http.util.MvpModel;
import com.lantevex.intelligent.contract.StrategyContract;
import com.lantevex.local.model.Strategy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StrategyPresenster extends BasePresenter implements StrategyContract.StrategyPresenster {
    private StrategyContract.StrategyView strategyView;

    private MvpModel mvpModel;
    /**
     * Endpoint of the most recent request; onSuccess reads it to choose a parser, and it stays
     * null until one of the request methods runs.
     */
    private String url;

    public StrategyPresenster(StrategyContract.StrategyView strategyView) {
        this.strategyView = strategyView;
        attachView(this.strategyView);
        mvpModel = new MvpModel();
    }

    /**
     * 删除自动化
     *
     * @param strategy
     */
    @Override
    public void deleteStrategy(Strategy strategy) {

        if (!isViewAttached()) {
            return;
        }

        try {
            url = "strategy/v1_1/delete";
            JSONObject json = new JSONObject();
            JSONObject body = new JSONObject();
            body.put("rid", strategy.getId());
            body.put("code", 4003);
            JSONObject property = new JSONObject();
            property.put("addr", strategy.getMac());
            property.put("body", body);
            json.put("property", property);
            json.put("uid", strategy.getUid());
            json.put("platform", 2);
            mvpModel.getNetData_V2(url, json, this);
        } catch (JSONException e) {
        }
    }

    /**
     * 获取自动化
     *
     * @param pageNo
     */
    @Override
    public void getStrategy(int pageNo) {
        if (!isViewAttached()) {
            return;
        }
        url = "strategy/v1_0/read";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("platform", 2);
            jsonObject.put("skip", pageNo);
            jsonObject.put("limit", CommonConstants.limit);
            jsonObject.put("name", "");
            mvpModel.getNetData_V2("strategy/v1_0/read", jsonObject, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 开启自动化
     *
     * @param strategy
     */
    @Override
    public void enableStrategy(Strategy strategy) {
        if (!isViewAttached()) {
            return;
        }
        try {
            url ="strategy/v1_1/enable";
            JSONObject json = new JSONObject();
            JSONObject body = new JSONObject();
            body.put("rid", strategy.getId());
            if (strategy.getState() == 0) {
                body.put("state", 1);
            } else {
                body.put("state", 0);
            }
            body.put("code", 4002);
            JSONObject property = new JSONObject();
            property.put("addr", strategy.getMac());
            property.put("body", body);
            json.put("property", property);
            json.put("uid", strategy.getUid());
            json.put("platform", 2);
            mvpModel.getNetData_V2(url, json, this);
        } catch (Exception e) {
        }
    }

    @Override
    public void onSuccess(String result) {
        super.onSuccess(result);
        try {
            JSONObject object = new JSONObject(result);
            if (url.equals("strategy/v1_0/read")) {
                List<Strategy> list = new ArrayList<>();
                JSONArray array = object.getJSONArray("rows");
                // The page count is total divided by the page size, rounded up. With a limit of
                // 10, a total of 25 gives 2 remainder 5, so 3 pages, while 20 gives exactly 2. A
                // reply without total yields 0 pages.
                int total = object.has("total")?object.getInt("total"):0;
                int pageTotal = total % CommonConstants.limit == 0 ? (total / CommonConstants.limit) : (total / CommonConstants.limit) + 1;
                for (int i = 0; i < array.length(); i++) {
                    Strategy strategy = new Strategy(array.getJSONObject(i));
                    list.add(strategy);
                }
                strategyView.getSuccess(pageTotal, list);
            } else if (url.equals("strategy/v1_1/enable")) {
                // Accepts result 0 or 3. A reply without "result" shows the operation-failed toast.
                if (object.has("result") && (object.getInt("result") == 0 || object.getInt("result") == 3)) {
                    strategyView.enableSuccess();
                } else {
                    strategyView.showToast("自动化操作失败,result为" + result);
                }
            }else if (url.equals("strategy/v1_1/delete")){
                // Accepts result 0 or 3, as enable does. Any other result shows nothing here.
                if (object.has("result") && object.getInt("result") == 0 || object.getInt("result") == 3) {
                    strategyView.showToast("删除成功");
                    strategyView.deleteStrategySuccess();
                }
            }else {
                if (object.has("rid") && object.has("result") && object.getInt("result") == 0) {
                    strategyView.addStrategySuccess();
                } else {
                    strategyView.showToast("服务器繁忙，请稍后再试");
                }
            }
        } catch (JSONException e) {
            strategyView.showToast("数据解析异常");
        }
    }
}
