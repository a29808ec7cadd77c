/*
 * Asks the server to update firmware on the given ids to a given firmware id, with a config op and
 * a type. The reply comes back to this presenter's onSuccess, which reads it but passes nothing to
 * updateFirwareView.
 */
package com.lantevex.intelligent.presenter;

import com.lantevex.http.base.BasePresenter;
import com.lantevex.http.util.MvpModel;
import com.lantevex.intelligent.contract.GatewayContract;

import org.json.JSONException;
import org.json.JSONObject;

public class FirmareUpdatePresenter extends BasePresenter {
    private GatewayContract.UpdateFirwareView updateFirwareView;
    private MvpModel mvpModel;

    public FirmareUpdatePresenter(GatewayContract.UpdateFirwareView updateFirwareView) {
        this.updateFirwareView = updateFirwareView;
        attachView(updateFirwareView);
        mvpModel = new MvpModel();
    }

    /**
     * All four values are sent as strings under capitalised keys: Ids, FirmwareId, Cfgop, Type.
     */
    public void updateFirware(String id, String FirmwareId, String cfgop,
                              String type) {
        // No request is sent until a view is attached, which the constructor does.
        if (!isViewAttached())
            return;
        try {
            JSONObject object = new JSONObject();
            object.put("Ids", id);
            object.put("FirmwareId", FirmwareId);
            object.put("Cfgop", cfgop);
            object.put("Type", type);
            mvpModel.getNetData_V2("firmware/v1_0/update_version", object, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String data) {
        super.onSuccess(data);
        // The success flag is read only if present and is not forwarded. A reply that is not a
        // JSON object is dropped by the empty catch without any toast.
        try {
            JSONObject json = new JSONObject(data);
            if (json.has("success")) {
                json.getInt("success");
            }
        } catch (Exception e) {
        }
    }
}
