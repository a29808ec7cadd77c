/*
 * Declares presenter and view pairs to add, delete, query and update rooms. Adding and updating
 * pass lists of local DeviceBean objects, and the query returns a RoomBean.
 */
package com.lantevex.intelligent.contract;

import com.lantevex.http.view.StartLoginView;
import com.lantevex.intelligent.bean.RoomBean;
import com.lantevex.local.model.DeviceBean;

import java.util.List;

public interface RoomContract {

    interface AddRoomPresenter{

        void addRoom(String name,String gatewayId,List<DeviceBean> devs);
    }

    interface AddRoomView extends StartLoginView {
         void addRoomSuccess();
    }

    interface DeleteRoomPresenter{

        /**
         * Deletion takes an int type beside the room and gateway ids, in the same shape as
         * deleteGroup in GroupContract.
         */
        void deleteRoom(String roomId,String gatewayId, int type);
    }

    interface DeleteRoomView extends StartLoginView{
         void deleteRoomSuccess();
    }

    interface QueryRoomPresenter{
        void queryRoom(int type,String roomName);
    }

    interface QueryRoomView extends StartLoginView{
        void queryRoomSucess(RoomBean bean);
    }


    interface UpdateRoomPresenter{
        /**
         * Update receives the new and the old device lists, the room id as a string, a separate
         * lastRoomId as an int, and the gateway address.
         */
        void updateRoom(String name, String id,int lastRoomId,String gatewayAddr, List<DeviceBean> newDevs, List<DeviceBean> oldDevs);
    }

    interface UpdateRoomView extends StartLoginView{
        void updateRoomSuccess();
    }

}
