/*
 * Opens, closes or deletes an LED screen by uid through three led endpoints and reports the
 * outcome to the LED control view. Each call records the action it sent in the type field.
 * onSuccess reads SuccStat from the JSON object reply. When SuccStat is 0 it calls the success
 * method for the recorded action, and otherwise it shows a server-busy toast.
 */
package com.lantevex.intelligent.presenter;

import android.text.TextUtils;

import com.lantevex.http.base.BasePresenter;
import com.lantevex.http.util.MvpModel;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.contract.DeviceOperationContract;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * led屏控制p
 */

public class LedControlPresenterImpl extends BasePresenter implements DeviceOperationContract.LedControlPresenter {

    private MvpModel mvpModel;
    private DeviceOperationContract.LedControlView ledControlView;
    private final String OPEN = "open";
    private final String CLOSE = "close";
    private final String DELETE = "delete";
    /**
     * The last action requested. A reply is matched to whichever of open, close or delete was
     * called most recently, so overlapping calls share this one value.
     */
    private String type;

    public LedControlPresenterImpl(DeviceOperationContract.LedControlView ledControlView) {
        this.ledControlView = ledControlView;
        attachView(ledControlView);
        mvpModel = new MvpModel();
    }

    @Override
    public void open(String uid) {
        try {
            // Set before the request so the reply is dispatched to openSuccess.
            type = OPEN;
            JSONObject object = new JSONObject();
            object.put("Uid",uid);
            mvpModel.getNetData_V2("led/v1_0/open_led_screen",object,this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void close(String uid) {
        try {
            type = CLOSE;
            JSONObject object = new JSONObject();
            object.put("Uid",uid);
            mvpModel.getNetData_V2("led/v1_0/close_led_screen",object,this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void delete(String uid) {
        try {
            type = DELETE;
            JSONObject object = new JSONObject();
            object.put("Uid",uid);
            mvpModel.getNetData_V2("led/v1_0/delete_led_device",object,this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String data) {
        super.onSuccess(data);
        // An empty or null body is treated as a server-busy failure before any parsing.
        if (TextUtils.isEmpty(data)){
            ledControlView.showToast(R.string.str_server_busy);
            return;
        }
        try {
            JSONObject object = new JSONObject(data);
            // A missing SuccStat counts as failure, the same as a nonzero one.
            if (object.has("SuccStat") && object.getInt("SuccStat") == 0){
                if (OPEN.equals(type)){
                    ledControlView.openSuccess();
                }else if (CLOSE.equals(type)){
                    ledControlView.closeSuccess();
                }else if (DELETE.equals(type)){
                    ledControlView.deleteSuccess();
                }
            }else {
                ledControlView.showToast(R.string.str_server_busy);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ledControlView.showToast(R.string.str_server_busy);
        }
    }
}
