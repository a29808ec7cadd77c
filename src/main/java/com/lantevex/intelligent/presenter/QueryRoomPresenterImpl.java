/*
 * Reads rooms from the server and fills in display data for each device before handing them to the
 * view. queryRoom posts the type and name to the room read endpoint. onSuccess parses the reply
 * into RoomBean and replaces null row and device lists with empty ones. It then sets each device's
 * logo, background, type name and local type from BaseBean.categoryJudgment of its type. Nothing
 * is sent or delivered once the view has detached.
 */
package com.lantevex.intelligent.presenter;

import com.google.gson.Gson;
import com.lantevex.http.base.BasePresenter;
import com.lantevex.http.util.MvpModel;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.bean.RoomBean;
import com.lantevex.intelligent.contract.RoomContract;
import com.lantevex.local.model.DeviceBean;
import com.lantevex.utils.bean.BaseBean;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

// Endpoint: room/v1_0/read {Type, Name} (siblings room/v1_0/create|update|delete use capitalised keys); "" = all rooms, a name = that room.
/**
 * 查询房间: the rooms with their devices. The view always gets a RoomBean with non-null lists.
 */
public class QueryRoomPresenterImpl extends BasePresenter implements RoomContract.QueryRoomPresenter {

    private RoomContract.QueryRoomView queryRoomView;
    private MvpModel mvpModel;

    public QueryRoomPresenterImpl(RoomContract.QueryRoomView queryRoomView) {
        this.queryRoomView = queryRoomView;
        attachView(queryRoomView);
        mvpModel = new MvpModel();
    }

    @Override
    public void queryRoom(int type, String roomName) {
        if (!isViewAttached()) {
            return;
        }
        try {
            JSONObject object = new JSONObject();
            object.put("Type", type);
            // A null name is sent as "", which asks for every room.
            object.put("Name", roomName == null ? "" : roomName);
            mvpModel.getNetData_V2("room/v1_0/read", object, this);
        } catch (JSONException e) {
            queryRoomView.showToast(e.getMessage());
        }
    }

    @Override
    public void onSuccess(String result) {
        super.onSuccess(result);
        if (!isViewAttached()) {
            return;
        }
        RoomBean roomBean;
        // Only the Gson parse is guarded: a malformed reply toasts and returns before any list is
        // touched.
        try {
            roomBean = new Gson().fromJson(result, RoomBean.class);
        } catch (Exception e) {
            queryRoomView.showToast(R.string.str_server_busy);
            return;
        }
        // A null or empty reply still reaches the view, as an empty bean with an empty row list.
        if (roomBean == null) {
            roomBean = new RoomBean();
        }
        if (roomBean.getRows() == null) {
            roomBean.setRows(new ArrayList<RoomBean.RowsBean>());
        }
        for (RoomBean.RowsBean row : roomBean.getRows()) {
            if (row.getDevs() == null) {
                row.setDevs(new ArrayList<DeviceBean>());
            }
            // Icon, background and type name come from the device type, as for the other device lists.
            for (DeviceBean dev : row.getDevs()) {
                // The lookup runs once per device, so a room with three devices makes three calls,
                // and the setters overwrite whatever the reply held for those fields.
                BaseBean baseBean = BaseBean.categoryJudgment(dev.getType());
                dev.setLogoRid(baseBean.getLogoRid());
                dev.setBgRid(baseBean.getBgRid());
                dev.setTypeNameResId(baseBean.getTypeName());
                dev.setLocalType(baseBean.getLocalType());
            }
        }
        // The view receives the same bean that was changed in place above.
        queryRoomView.queryRoomSucess(roomBean);
    }
}
