/*
 * Loads the led2 program list for the view. queryProgramList posts the skip offset, the fixed
 * CommonConstants.limit page size, a validate flag and a random request id to the program-query
 * endpoint. onSuccess checks the reply's code. On 200 it parses the same text again with Gson into
 * LedProgramBean and passes the bean's data list on.
 */
package com.lantevex.intelligent.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.lantevex.http.base.BasePresenter;
import com.lantevex.http.util.CommonConstants;
import com.lantevex.http.util.MvpModel;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.bean.LedProgramBean;
import com.lantevex.intelligent.contract.Led2ControlContract;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LedXxProgramPresenterImpl extends BasePresenter implements Led2ControlContract
    .Led2QueryProgramPresenter {

    private MvpModel mvpModel;
    private Led2ControlContract.Led2ProgramView ledControlView;
    private final String OPEN = "open";
    private final String CLOSE = "close";
    private final String DELETE = "delete";
    private final String UPDATE = "update";
    private final String CAPTURE = "capture";
    private final String NETTYPE = "nettype";
    private final String ADD = "add";
    private String type;

    public LedXxProgramPresenterImpl(Led2ControlContract.Led2ProgramView ledControlView) {
        attachView(ledControlView);
        this.ledControlView = ledControlView;
        mvpModel = new MvpModel();
    }

    @Override
    public void onSuccess(String s) {
        super.onSuccess(s);
        // An empty reply or a JSON parse failure gives the server-busy toast.
        if (TextUtils.isEmpty(s)) {
            ledControlView.showToast(R.string.str_server_busy);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(s);
            if (jsonObject.has("code")) {
                int code = jsonObject.optInt("code");
                // Any code other than 200, or no code at all, ends here with no view call and no
                // message.
                if (code == 200) {
                    LedProgramBean programList = new Gson().fromJson(s, LedProgramBean.class);
                    // A successful reply whose list is missing or empty is shown as the no-result
                    // toast, not passed on as an empty list.
                    if (programList != null && programList.getData() != null && programList
                        .getData().size() > 0) {
                        List<LedProgramBean.LedProgramData> data = programList.getData();
                        ledControlView.queryProgramListSuccess(data);
                    } else {
                        ledControlView.showToast(R.string.str_no_res);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ledControlView.showToast(R.string.str_server_busy);
        }
    }

    @Override
    public void queryProgramList(String skip, int validate) {
        try {
            type = NETTYPE;
            JSONObject obj = new JSONObject();
            obj.put("skip", skip);
            // The page size comes from CommonConstants.limit, not from the caller.
            obj.put("limit", CommonConstants.limit);
            obj.put("validate", validate);
            obj.put("id", LedXxDevicePresenterImpl.getUUID());
            mvpModel.getNetData_V2("led2/v1_0/prog_query", obj, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
