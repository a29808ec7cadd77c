/*
 * Sends open-screen, close-screen and delete-device requests for a screen on the led3 endpoints
 * and reports the result to the attached view. Each request method records its kind in the shared
 * type field before handing a JSON body to MvpModel, with this presenter as the callback.
 * onSuccess then reads that field to choose which view success method to call. A reply is
 * therefore matched to whichever request set type last, so requests should not overlap.
 */
package com.lantevex.intelligent.presenter;

import android.text.TextUtils;

import com.lantevex.http.base.BasePresenter;
import com.lantevex.http.util.MvpModel;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.contract.LedEQControlContract;

import org.json.JSONException;
import org.json.JSONObject;

public class LedEQControlPresenterImpl extends BasePresenter implements LedEQControlContract
    .LedEQControlPresenter {

    private MvpModel mvpModel;
    private LedEQControlContract.LedEQControlView ledControlView;
    private final String OPEN = "open";
    private final String CLOSE = "close";
    private final String DELETE = "delete";
    /**
     * Kind of the most recent request, one of the three constants above. It stays null until a
     * request is sent, and in that state a code-200 reply calls no view method.
     */
    private String type;

    public LedEQControlPresenterImpl(LedEQControlContract.LedEQControlView ledControlView) {
        this.ledControlView = ledControlView;
        attachView(ledControlView);
        mvpModel = new MvpModel();
    }

    @Override
    public void onSuccess(String s) {
        super.onSuccess(s);
        // An empty reply and a JSON parse failure below both end in the same server-busy toast.
        if (TextUtils.isEmpty(s)) {
            ledControlView.showToast(R.string.str_server_busy);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(s);
            // Only code 200 counts as success. A missing code or any other value shows the
            // server-busy toast, whatever kind of request was sent.
            if (jsonObject.has("code") && jsonObject.getInt("code") == 200) {
                if (OPEN.equals(type)) {
                    ledControlView.openLedSuccess();
                } else if (CLOSE.equals(type)) {
                    ledControlView.closeLedSuccess();
                } else if (DELETE.equals(type)) {
                    ledControlView.delectLedSuccess();
                }
            } else {
                ledControlView.showToast(R.string.str_server_busy);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ledControlView.showToast(R.string.str_server_busy);
        }
    }

    @Override
    public void openLed(String uid) {
        try {
            // Set before sending so that the reply is dispatched to openLedSuccess.
            type = OPEN;
            JSONObject obj = new JSONObject();
            obj.put("uid", uid);
            // oid is a fresh random 16-digit string for each request, taken from the device
            // presenter's generator.
            obj.put("oid", LedEQDevicePresenterImpl.getUUID());
            mvpModel.getNetData_V2("led3/v1_0/open_screen", obj, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void closeLed(String uid) {
        try {
            type = CLOSE;
            JSONObject obj = new JSONObject();
            obj.put("uid", uid);
            obj.put("oid", LedEQDevicePresenterImpl.getUUID());
            mvpModel.getNetData_V2("led3/v1_0/close_screen", obj, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void delectLed(String uid) {
        try {
            type = DELETE;
            JSONObject obj = new JSONObject();
            obj.put("uid", uid);
            obj.put("oid", LedEQDevicePresenterImpl.getUUID());
            mvpModel.getNetData_V2("led3/v1_0/delete_device", obj, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
