/*
 * Declares the presenter and view pairs for group screens: listing groups by page, sending a group
 * control command, and creating, updating and deleting groups. Each view extends StartLoginView.
 * Only the listing callback carries data, as an untyped Object; the others only signal success.
 */
package com.lantevex.intelligent.contract;

import com.lantevex.http.view.StartLoginView;
import com.lantevex.intelligent.bean.GroupsBean;
import com.lantevex.local.model.DeviceBean;

import java.util.List;

public interface GroupContract {

    interface GroupPresenter{

        void getGroup(int page);
    }

    interface GroupView extends StartLoginView {

        void getGroupSuccess(Object data);

    }


    interface GroupControlPresenter{

        void groupControl(int type, int bri, int on,String url);
    }

    interface GroupControlView extends StartLoginView{

        void groupControlSuccess();
    }


    interface UpdateGroupPresenter{

        /**
         * The current members arrive as server-side GroupsBean device rows, while the new
         * selection is a list of local DeviceBean objects, so the two lists have different element
         * types.
         */
        void updateGroup(int groupId, String groupName,
                         String gatewayAddr, String gatewayId,
                        List<GroupsBean.RowsBean.DevsBean> oldDevs, List<DeviceBean> newDevs);
    }

    interface UpdateGroupView extends StartLoginView {
        void updateGroupSuccess();
    }


    interface CreatePresenter{

        void createGroup(String groupName, String gatewayId, List<DeviceBean> devices);
    }

    interface CreateGroupView extends StartLoginView {

        void createGroupSuccess();
    }

    interface DeleteGroupPresenter{

        /**
         * Deletion takes the group and gateway ids as strings plus an int type.
         */
        void deleteGroup(String groupId,String gatewayId,int type);
    }

    interface DeleteGroupView extends StartLoginView {
        void deleteGroupSuccess();
    }
}
