/*
 * Looks up one led2 program resource by its id and reports its url and file type to the view.
 * queryProgramRes posts the resource id with a random request id. onSuccess takes the data object
 * of a code-200 reply and branches on its type field.
 */
package com.lantevex.intelligent.presenter;

import android.text.TextUtils;

import com.lantevex.http.base.BasePresenter;
import com.lantevex.http.util.MvpModel;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.contract.Led2ControlContract;

import org.json.JSONException;
import org.json.JSONObject;

public class LedXxProgramResPresenterImpl extends BasePresenter implements Led2ControlContract
    .Led2QueryProgramResPresenter {

    private MvpModel mvpModel;
    private Led2ControlContract.Led2ProgramResView ledResView;
    private final String OPEN = "open";
    private final String CLOSE = "close";
    private final String DELETE = "delete";
    private final String UPDATE = "update";
    private final String CAPTURE = "capture";
    private final String NETTYPE = "nettype";
    private final String ADD = "add";
    private String type;

    public LedXxProgramResPresenterImpl(Led2ControlContract.Led2ProgramResView ledControlView) {
        attachView(ledControlView);
        this.ledResView = ledControlView;
        mvpModel = new MvpModel();
    }

    @Override
    public void onSuccess(String s) {
        super.onSuccess(s);
        if (TextUtils.isEmpty(s)) {
            ledResView.showToast(R.string.str_server_busy);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(s);
            // A missing code or any code other than 200 gives the server-busy toast.
            if (jsonObject.has("code") && jsonObject.optInt("code") == 200) {
                JSONObject dataObj = jsonObject.optJSONObject("data");
                // getInt throws JSONException when data has no type field. That lands in the catch
                // below and shows the server-busy toast.
                int fileType = dataObj.getInt("type");
                // Types 2 and 3 are passed on with the url text. Type 1 and any other value
                // produce no view call and no message.
                if (fileType == 1) {
                    // type 1 is not reported to the view
                } else if (fileType == 2) {
                    String resIds = dataObj.optString("url");
                    ledResView.queryProgramResSuccess(resIds, fileType);
                } else if (fileType == 3) {
                    String resIds = dataObj.optString("url");
                    ledResView.queryProgramResSuccess(resIds, fileType);
                }
            } else {
                ledResView.showToast(R.string.str_server_busy);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ledResView.showToast(R.string.str_server_busy);
        }
    }

    @Override
    public void queryProgramRes(String resId) {
        try {
            type = NETTYPE;
            JSONObject obj = new JSONObject();
            // The resource id is sent under the key name.
            obj.put("name", resId);
            obj.put("id", LedXxDevicePresenterImpl.getUUID());
            mvpModel.getNetData_V2("led2/v1_0/res_query_byId", obj, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
