/*
 * Sends a group-creation request for a set of devices on one gateway and reports success or
 * failure to the create-group view. createGroup builds the request and passes this presenter as
 * the callback, and onSuccess decides the outcome from the reply's result field.
 */
package com.lantevex.intelligent.presenter;

import com.lantevex.http.base.BasePresenter;
import com.lantevex.http.util.CommonConstants;
import com.lantevex.http.util.MvpModel;
import com.lantevex.intelligent.contract.GroupContract;
import com.lantevex.local.model.DeviceBean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CreateGroupPresenterImpl extends BasePresenter implements GroupContract.CreatePresenter {
    private GroupContract.CreateGroupView createGroupView;
    private MvpModel mvpModel;

    public CreateGroupPresenterImpl(GroupContract.CreateGroupView view){
        this.createGroupView = view;
        attachView(view);
        mvpModel = new MvpModel();
    }

    /**
     * Each device contributes its address and port id as an id/ep pair, while the group name goes
     * under gname and the gateway MAC under addr, with code 2001. Returns without a request when
     * no view is attached.
     */
    @Override
    public void createGroup(String name, String mac, List<DeviceBean> devices) {
        if(!isViewAttached()){
            return;
        }
        this.createGroupView.showLoading();
        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code",2001);
            jsonObject.put("gname",name);
            JSONArray deviceArray = new JSONArray();
            for (DeviceBean deviceBean:devices){
                JSONObject deviceObject = new JSONObject();
                deviceObject.put("id",deviceBean.getAddr());
                deviceObject.put("ep",deviceBean.getPort_id());
                deviceArray.put(deviceObject);
            }
            jsonObject.put("addr", mac);
            jsonObject.put("device",deviceArray);
            jsonObject.put("platform", CommonConstants.platform);
            mvpModel.getNetData_V2("group/v1_0/create",jsonObject,this);
        }catch (Exception e){

        }
    }

    @Override
    public void onSuccess(String result) {
        super.onSuccess(result);
        try {
            JSONObject jsonObject = new JSONObject(result);
            // Success needs a result key equal to 0; a missing key, any other value or an
            // unparsable reply all show the same failure toast.
            if(jsonObject.has("result") && jsonObject.getInt("result") == 0){
                createGroupView.createGroupSuccess();
            }else{
                createGroupView.showToast("创建分组失败");
            }
        }catch (Exception e){
            createGroupView.showToast("创建分组失败");
        }
    }
}
