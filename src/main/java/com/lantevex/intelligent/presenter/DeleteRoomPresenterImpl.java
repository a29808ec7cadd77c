/*
 * Removes a room either through the cloud endpoint or directly over the local gateway connection,
 * and maps the cloud reply's msg to the view. deleteRoom is the cloud path, whose reply arrives in
 * onSuccess. deleteLocalRoom sends a delete command to the gateway addressed by its ZigBee MAC and
 * drops the room from the in-memory gateway model, with no reply handled here.
 */
package com.lantevex.intelligent.presenter;

import com.lantevex.http.base.BasePresenter;
import com.lantevex.http.util.MvpModel;
import com.lantevex.intelligent.contract.RoomContract;
import com.lantevex.local.connection.Messenger;
import com.lantevex.local.model.CommandProducer;
import com.lantevex.local.model.GatewayListModel;
import com.lantevex.local.model.Room;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteRoomPresenterImpl extends BasePresenter implements RoomContract.DeleteRoomPresenter {
    private RoomContract.DeleteRoomView deleteRoomView;
    private MvpModel mvpModel;

    public DeleteRoomPresenterImpl(RoomContract.DeleteRoomView view){
        this.deleteRoomView = view;
        attachView(view);
        mvpModel = new MvpModel();
    }

    /**
     * The uid argument travels under the Addr key, id under Id and mid under Zid; returns without
     * sending when no view is attached.
     */
    @Override
    public void deleteRoom(String uid,String id,int mid) {
        if(!isViewAttached()){
            return;
        }
        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Addr",uid);
            jsonObject.put("Id",id);
            jsonObject.put("Zid",mid);
            mvpModel.getNetData_V2("room/v1_0/delete",jsonObject,this);
        }catch (Exception e){

        }
    }

    public void deleteLocalRoom(Room room,String zigbeeMac) {
        try {
            // The command is built and sent before the local model changes, so if building it
            // throws JSONException, the room stays in the local list.
            Messenger.sendRemoteMessage(CommandProducer.deleteRoom(room.getId()),zigbeeMac);
            GatewayListModel.getInstance().getByZigBeeMac(zigbeeMac).removeRoom(room);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String result) {
        super.onSuccess(result);
        try{
            JSONObject jsonObject = new JSONObject(result);
            // A reply without msg produces no feedback at all; success, offline, fail and timeout
            // each get their own response, and any other msg gets the generic retry toast.
            if(jsonObject.has("msg")){
                String msg = jsonObject.getString("msg");
                if("success".equals(msg)){
                    deleteRoomView.deleteRoomSuccess();
                }else if("offline".equals(msg)){
                    deleteRoomView.showToast("网关已离线");
                }else if("fail".equals(msg)){
                    deleteRoomView.showToast("删除房间失败");
                }else if("timeout".equals(msg)){
                    deleteRoomView.showToast("连接网关超时");
                }else{
                    deleteRoomView.showToast("编辑房间失败,请重试");
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            deleteRoomView.showToast("删除房间失败");
        }
    }
}
