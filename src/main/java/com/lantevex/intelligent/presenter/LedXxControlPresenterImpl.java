/*
 * Sends led2 screen commands (open, close, delete, screen capture and network-type query) and
 * turns each reply into a view call. Each command method stores its kind in the shared type field
 * and posts a JSON body through MvpModel, with this presenter as the callback. onSuccess reads
 * type to decide how to interpret the reply's code and data. Only one command should be in flight
 * at a time, because a reply is read according to whichever command set type last. Generated
 * request ids come from LedXxDevicePresenterImpl.getUUID.
 */
package com.lantevex.intelligent.presenter;

import android.text.TextUtils;

import com.lantevex.http.base.BasePresenter;
import com.lantevex.http.util.MvpModel;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.contract.Led2ControlContract;

import org.json.JSONException;
import org.json.JSONObject;

public class LedXxControlPresenterImpl extends BasePresenter implements Led2ControlContract
    .Led2ControlPresenter {

    private MvpModel mvpModel;
    private Led2ControlContract.Led2ControlView ledControlView;
    private final String OPEN = "open";
    private final String CLOSE = "close";
    private final String DELETE = "delete";
    private final String UPDATE = "update";
    private final String CAPTURE = "capture";
    private final String NETTYPE = "nettype";
    /**
     * Kind of the latest command sent; onSuccess branches on it.
     */
    private String type;
    private final String ADD = "add";

    public LedXxControlPresenterImpl(Led2ControlContract.Led2ControlView ledControlView) {
        attachView(ledControlView);
        this.ledControlView = ledControlView;
        mvpModel = new MvpModel();
    }

    @Override
    public void onSuccess(String s) {
        super.onSuccess(s);
        // An empty reply and unparseable JSON both produce the server-busy toast.
        if (TextUtils.isEmpty(s)) {
            ledControlView.showToast(R.string.str_server_busy);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(s);
            // Any reply that has a code goes on to dispatch. Open, close and delete report success
            // only for code 200, as do capture and network type. A reply with no code
            // is ignored without a message.
            if (jsonObject.has("code")) {
                int code = jsonObject.optInt("code");
                // This guard comes first so that the three plain commands never reach their
                // success branches on a failed code. Code 20006 gets the offline text and any
                // other code gets the generic failure text.
                if ((OPEN.equals(type) || CLOSE.equals(type) || DELETE.equals(type)) && code != 200) {
                    ledControlView.showToast(code == 20006 ? "设备离线" : "操作失败");
                } else if (OPEN.equals(type)) {
                    ledControlView.openLedSuccess();
                } else if (CLOSE.equals(type)) {
                    ledControlView.closeLedSuccess();
                } else if (DELETE.equals(type)) {
                    ledControlView.delectLedSuccess();
                } else if (UPDATE.equals(type)) {
                    // nothing to report for an update
                } else if (CAPTURE.equals(type)) {//抓屏
                    if (code == 20006) {//设备离线
                        ledControlView.showToast("设备离线");
                    } else if (code == 200) {
                        // The screenshot location is the src string inside the reply's data
                        // object.
                        String picUrl = jsonObject.optJSONObject("data").optString("src");
                        ledControlView.captureLedSuccess(picUrl);
                    } else {
                        ledControlView.showToast("获取失败");
                    }
                } else if (NETTYPE.equals(type)) {

                    if (code == 20006) {//设备离线
                        // The network result always goes through queryNetTypeSuccess, even when
                        // the device is offline or the type is unknown. This way the view shows
                        // status text in the same place as a real network type.
                        ledControlView.queryNetTypeSuccess("设备离线");
                    } else if (code == 200 && jsonObject.optJSONObject("data").has("network")) {
                        String netType = jsonObject.optJSONObject("data").optString("network");
                        ledControlView.queryNetTypeSuccess(netType);
                    } else {
                        ledControlView.queryNetTypeSuccess("未知");
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
            ledControlView.showToast(R.string.str_server_busy);
        }
    }

    @Override
    public void delectLed(String uid, String uuid) {
        try {
            type = DELETE;
            JSONObject obj = new JSONObject();
            // Delete sends the screen uid under ids and passes the caller's uuid through, rather
            // than a generated id.
            obj.put("ids", uid);
            obj.put("uuid", uuid);
            mvpModel.getNetData_V2("led2/v1_0/dev_delete", obj, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void openLed(String uid, String oid) {
        try {
            type = OPEN;
            JSONObject obj = new JSONObject();
            // Open and close send a fresh generated request id alongside the screen uid.
            obj.put("id", LedXxDevicePresenterImpl.getUUID());
            obj.put("uid", uid);
            mvpModel.getNetData_V2("led2/v1_0/screen_open", obj, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void closeLed(String uid, String oid) {
        try {
            type = CLOSE;
            JSONObject obj = new JSONObject();
            obj.put("id", LedXxDevicePresenterImpl.getUUID());
            obj.put("uid", uid);
            mvpModel.getNetData_V2("led2/v1_0/screen_close", obj, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void captureLed(String uid) {
        try {
            // The loading indicator is shown before the capture request; this is the only command
            // here that does so.
            ledControlView.showLoading();
            type = CAPTURE;
            JSONObject obj = new JSONObject();
            obj.put("uid", uid);
            obj.put("id", LedXxDevicePresenterImpl.getUUID());
            mvpModel.getNetData_V2("led2/v1_0/screen_capture", obj, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void queryNetType(String uid) {
        try {
            type = NETTYPE;
            JSONObject obj = new JSONObject();
            obj.put("uid", uid);
            obj.put("id", LedXxDevicePresenterImpl.getUUID());
            mvpModel.getNetData_V2("led2/v1_0/network_query", obj, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
