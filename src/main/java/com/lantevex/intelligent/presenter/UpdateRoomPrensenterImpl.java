/*
 * Saves edits to a room, an optional new name plus a device list, through the room update
 * endpoint, using the capitalized keys Name, Id, Addr, Zid and Devs. updateRoom builds the
 * request, and onSuccess maps the reply's msg string to a success callback or a toast. The status
 * value marks which list a device came from: 0 for roomDevices and 1 for extraDevices, the reverse
 * of the values the group presenter sends. The two lists also read the id and endpoint through
 * different getters.
 */
package com.lantevex.intelligent.presenter;

import android.text.TextUtils;

import com.lantevex.http.base.BasePresenter;
import com.lantevex.http.util.MvpModel;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.contract.RoomContract;
import com.lantevex.local.model.DeviceBean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateRoomPrensenterImpl extends BasePresenter implements RoomContract.UpdateRoomPresenter {
    private RoomContract.UpdateRoomView updateRoomView;

    private MvpModel mvpModel;

    public UpdateRoomPrensenterImpl(RoomContract.UpdateRoomView updateRoomView) {
        this.updateRoomView = updateRoomView;
        attachView(this.updateRoomView);
        mvpModel = new MvpModel();
    }

    @Override
    public void updateRoom(String name,String addr,int zid,String id, List<DeviceBean> roomDevices, List<DeviceBean> extraDevices) {
        if (!isViewAttached()) {
            return;
        }

        try {
            // With no name and both lists empty, the method toasts and returns before showing
            // loading or sending anything.
            if (TextUtils.isEmpty(name) && roomDevices.size()==0 && extraDevices.size()==0){
                updateRoomView.showToast(R.string.str_room_info_not_update);
                return;
            };

            updateRoomView.showLoading();
            JSONObject jsonObject = new JSONObject();
            if (!TextUtils.isEmpty(name)){
                jsonObject.put("Name",name);
            }
            jsonObject.put("Id",id);
            jsonObject.put("Addr",addr);
            jsonObject.put("Zid",zid);
            // The array is always built, but Devs is added only when at least one list is
            // non-empty, so a rename alone sends no device list.
            JSONArray selectArray = new JSONArray();
            for (DeviceBean document:roomDevices){
                JSONObject item = new JSONObject();
                item.put("ep",document.getPort_id());
                item.put("id",document.getAddr());
                item.put("status",0);
                item.put("type",document.getType());
                selectArray.put(item);
            }
            for (DeviceBean document:extraDevices){
                JSONObject item = new JSONObject();
                item.put("ep",document.getEp());
                item.put("id",document.getId());
                item.put("status",1);
                item.put("type",document.getType());
                selectArray.put(item);
            }
            if(roomDevices.size()>0 || extraDevices.size()>0){
                jsonObject.put("Devs",selectArray);
            }
            mvpModel.getNetData_V2("room/v1_0/update", jsonObject, this);
        } catch (Exception e) {
            // Any exception while building the request, such as a null device list, shows the
            // server-busy toast.
            updateRoomView.showToast(R.string.str_server_busy);
        }
    }

    @Override
    public void onSuccess(String result) {
        super.onSuccess(result);
        try {
            JSONObject object = new JSONObject(result);
            // Success depends on the msg string. A reply without msg, an unknown msg or a parse
            // failure gets the retry toast.
            if (object.has("msg")) {
                String msg = object.getString("msg");
                if ("success".equals(msg)){
                    updateRoomView.updateRoomSuccess();
                }else if ("offline".equals(msg)){
                    updateRoomView.showToast("网关已离线");
                }else if ("fail".equals(msg)){
                    updateRoomView.showToast("编辑房间失败");
                }else if ("timeout".equals(msg)){
                    updateRoomView.showToast("连接网关超时");
                }else {
                    updateRoomView.showToast("编辑房间失败,请重试");
                }
            } else {
                updateRoomView.showToast("编辑房间失败,请重试");
            }
        } catch (Exception e) {
            updateRoomView.showToast("编辑房间失败,请重试");
        }
    }
}
