/*
 * Creates rooms from a list of selected devices, either through the server API or by sending a
 * command to a local gateway. addRoom turns each DeviceBean into an entry of a "Devs" array posted
 * to "room/v1_0/create". addLocalRoom hands AbsDevice objects to CommandProducer and sends the
 * result through Messenger to the gateway's ZigBee MAC. onSuccess maps the server reply's result
 * code to a view call.
 */
package com.lantevex.intelligent.presenter;

import com.lantevex.http.base.BasePresenter;
import com.lantevex.http.util.MvpModel;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.contract.RoomContract;
import com.lantevex.local.connection.Messenger;
import com.lantevex.local.model.AbsDevice;
import com.lantevex.local.model.CommandProducer;
import com.lantevex.local.model.DeviceBean;
import com.lantevex.local.model.Gateway;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加房间
 *
 */
public class AddRoomPresenterImpl extends BasePresenter implements RoomContract.AddRoomPresenter {

    private MvpModel mvpModel;
    private RoomContract.AddRoomView addRoomView;

    public AddRoomPresenterImpl(RoomContract.AddRoomView addRoomView) {
        this.addRoomView = addRoomView;
        attachView(this.addRoomView);
        mvpModel = new MvpModel();
    }

    @Override
    public void addRoom(String name, String organizationId, List<DeviceBean> deviceList) {
        if (!isViewAttached()) {
            return;
        }
        try {
            // An empty selection stops with a toast before loading is shown, and nothing is sent.
            if (deviceList.size() == 0) {
                addRoomView.showToast(R.string.str_please_select_devices);
                return;
            }
            addRoomView.showLoading();
            JSONObject paramObj = new JSONObject();
            paramObj.put("Name", name);
            // The organization id is sent under the key "Addr", next to the room name under
            // "Name".
            paramObj.put("Addr", organizationId);

            JSONArray jsonDevs = new JSONArray();
            for (DeviceBean device : deviceList) {
                JSONObject jsonDev = new JSONObject();
                // Each device is sent as its port id under "ep", its address under "id" and its
                // type under "type".
                jsonDev.put("ep", device.getPort_id());
                jsonDev.put("id", device.getAddr());
                jsonDev.put("type", device.getType());
                jsonDevs.put(jsonDev);
            }
            paramObj.put("Devs", jsonDevs);
            mvpModel.getNetData_V2("room/v1_0/create", paramObj, this);
        } catch (Exception ignored) {
        }
    }

    /**
     * Sends the room command to the gateway identified by its ZigBee MAC rather than to the server
     * API; a JSONException while building it is only printed.
     */
    public void addLocalRoom(List<AbsDevice> deviceList, String name, Gateway gateWay) {
        if (deviceList.size() == 0) {
            addRoomView.showToast(R.string.str_please_select_devices);
            return;
        }
        try {
            addRoomView.showLoading();
            Messenger.sendRemoteMessage(CommandProducer.createRoom(deviceList, name), gateWay.getZigbeeMac());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String result) {
        super.onSuccess(result);
        try {
            JSONObject jsonObj = new JSONObject(result);
            // result 0 is success and 201 shows the gateway-timeout message. Any other code, a
            // missing result, or a body that fails to parse shows the server-busy message.
            if (jsonObj.has("result") && jsonObj.getInt("result") == 0) {
                addRoomView.addRoomSuccess();
            } else if (jsonObj.has("result") && jsonObj.getInt("result") == 201) {
                addRoomView.showToast(R.string.str_gateway_timeout);
            } else {
                addRoomView.showToast(R.string.str_server_busy);
            }
        } catch (Exception me) {
            addRoomView.showToast(R.string.str_server_busy);
        }
    }
}
