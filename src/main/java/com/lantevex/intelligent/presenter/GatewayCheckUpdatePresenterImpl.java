/*
 * Sends a gateway's type and firmware version to the server's version check and reports the
 * outcome to the view. gatewayCheckUpdate first strips a known prefix from the version, then posts
 * it. onSuccess either passes a parsed FirwareUpdateBean to the view or shows a "no new version"
 * toast.
 */
package com.lantevex.intelligent.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.lantevex.http.base.BasePresenter;
import com.lantevex.http.util.MvpModel;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.bean.FirwareUpdateBean;
import com.lantevex.intelligent.contract.GatewayContract;

import org.json.JSONException;
import org.json.JSONObject;

public class GatewayCheckUpdatePresenterImpl extends BasePresenter implements GatewayContract.GatewayCheckUpdatePresenter {
    private GatewayContract.GatewayCheckUpdateView updateView;
    private MvpModel mvpModel;

    public GatewayCheckUpdatePresenterImpl(GatewayContract.GatewayCheckUpdateView updateView) {
        this.updateView = updateView;
        attachView(this.updateView);
        mvpModel = new MvpModel();
    }

    @Override
    public void gatewayCheckUpdate(String type, String version) {
        if (!isViewAttached())
            return;
        try {
            JSONObject object = new JSONObject();
            object.put("Type", type);
            // The substrings assume the prefix begins the string. "JUHE-1.0.5X" drops five leading
            // characters and the last one, giving "1.0.5". "SMARTHOME-ME-2.1" drops thirteen,
            // giving "2.1". Any other version is sent unchanged.
            if (version.contains("JUHE-"))
            {
                version = version.substring(5,version.length()-1);
                object.put("Version", version);
            } else {
                if (version.contains("SMARTHOME-ME-")) {
                    version = version.substring(13,version.length());
                    object.put("Version", version);
                }
                else
                {
                    object.put("Version", version);
                }
            }
            mvpModel.getNetData_V2("firmware/v1_0/check_version", object, this);
        } catch (Exception e) {
            // This also catches a null version or a bad substring range; for example, "JUHE-"
            // alone asks for range 5 to 4. In those cases no request is sent and a server-busy
            // toast is shown.
            updateView.showToast(R.string.str_server_busy);
        }


    }

    @Override
    public void onSuccess(String data) {
        super.onSuccess(data);
        try {
            JSONObject json = new JSONObject(data);
            // An update is offered only when ver is present and non-empty. In that case the whole
            // reply, not just ver, is parsed by Gson into FirwareUpdateBean.
            if (json.has("ver")) {
                String result = json.getString("ver");
                if (TextUtils.isEmpty(result)) {
                    updateView.showToast(R.string.str_no_new_version);
                } else {
                    Gson gson = new Gson();
                    updateView.gatewayCheckUpdateSuccess(gson.fromJson(data, FirwareUpdateBean.class));
                }
            } else {
                updateView.showToast(R.string.str_no_new_version);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            updateView.showToast(R.string.str_no_new_version);
        }

    }
}
