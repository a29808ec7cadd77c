/*
 * Saves edits to a group, an optional new name plus a device list, through the group update
 * endpoint. updateGroup builds the request, and onSuccess judges the reply by its "result" code.
 * Devices already in the group are sent with status 1 and newly chosen ones with status 0. Each
 * list comes from a different bean type with its own getters.
 */
package com.lantevex.intelligent.presenter;

import android.text.TextUtils;

import com.lantevex.http.base.BasePresenter;
import com.lantevex.http.util.CommonConstants;
import com.lantevex.http.util.MvpModel;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.bean.GroupsBean;
import com.lantevex.intelligent.contract.GroupContract;
import com.lantevex.local.model.DeviceBean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateGroupPresenterImpl extends BasePresenter implements GroupContract.UpdateGroupPresenter {
    private GroupContract.UpdateGroupView updateGroupView;

    private MvpModel mvpModel;

    public UpdateGroupPresenterImpl(GroupContract.UpdateGroupView updateGroupView) {
        this.updateGroupView = updateGroupView;
        attachView(updateGroupView);
        mvpModel = new MvpModel();
    }

    @Override
    public void updateGroup(int id, String gatewayId, String groupName, String gid, List<GroupsBean.RowsBean.DevsBean> groupDevices, List<DeviceBean> extraSelectedDevices) {
        if (!isViewAttached()) {
            return;
        }
        try {
            // With no name and both lists empty there is nothing to change, so the method toasts
            // and returns before the loading indicator is shown or any request is sent.
            if (TextUtils.isEmpty(groupName) && groupDevices.size()==0 && extraSelectedDevices.size() == 0){
                updateGroupView.showToast(R.string.str_group_info_not_update);
                return;
            };

            updateGroupView.showLoading();
            JSONObject group = new JSONObject();
            // The id argument goes out as "gid", and the gid argument goes out as "uid".
            group.put("gid",id);
            if (!TextUtils.isEmpty(groupName)){
                group.put("gname",groupName);
            }
            group.put("addr",gatewayId);
            group.put("uid",gid);
            // The device key is added only when at least one list has entries, so a rename alone
            // sends no device array.
            if (groupDevices.size()!=0 || extraSelectedDevices.size() != 0){
                JSONArray devs = new JSONArray();
                for (GroupsBean.RowsBean.DevsBean bean:groupDevices){
                    JSONObject devJson = new JSONObject();
                    devJson.put("id",bean.getId());
                    devJson.put("ep",bean.getEp());
                    devJson.put("status",1);
                    devs.put(devJson);
                }
                for (DeviceBean bean:extraSelectedDevices){
                    JSONObject devJson = new JSONObject();
                    devJson.put("id",bean.getAddr());
                    devJson.put("ep",bean.getPort_id());
                    devJson.put("status",0);
                    devs.put(devJson);
                }
                group.put("device",devs);
            }
            group.put("platform", CommonConstants.platform);
            mvpModel.getNetData_V2("group/v1_0/update", group, this);
        } catch (Exception e) {
        }
    }

    @Override
    public void onSuccess(String result) {
        super.onSuccess(result);
        try {
            JSONObject object = new JSONObject(result);
            if (object.has("result") && object.getInt("result") == 0) {
                updateGroupView.updateGroupSuccess();
            }else {
                updateGroupView.showToast(R.string.str_update_fali);
            }
        } catch (Exception e) {
            updateGroupView.showToast(R.string.str_update_fali);
        }
    }
}
