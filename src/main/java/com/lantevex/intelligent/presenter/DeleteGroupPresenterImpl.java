/*
 * Deletes a group on a gateway through the cloud and tells the delete-group view whether it
 * worked. deleteGroup sends the uid, gateway addr and group id with this presenter as the
 * callback, and onSuccess reads the reply's result code.
 */
package com.lantevex.intelligent.presenter;

import com.lantevex.http.base.BasePresenter;
import com.lantevex.http.util.CommonConstants;
import com.lantevex.http.util.MvpModel;
import com.lantevex.intelligent.contract.GroupContract;

import org.json.JSONObject;

public class DeleteGroupPresenterImpl extends BasePresenter implements GroupContract.DeleteGroupPresenter {
    private GroupContract.DeleteGroupView deleteGroupView;
    private MvpModel mvpModel;

    public DeleteGroupPresenterImpl(GroupContract.DeleteGroupView view){
        this.deleteGroupView = view;
        attachView(view);
        mvpModel = new MvpModel();
    }

    /**
     * Returns without sending when no view is attached.
     */
    @Override
    public void deleteGroup(String uid, String addr, int id) {
        if(!isViewAttached()){
            return;
        }
        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("platform", CommonConstants.platform);
            jsonObject.put("uid",uid);
            jsonObject.put("addr",addr);
            jsonObject.put("gid",id);
            mvpModel.getNetData_V2("group/v1_0/delete",jsonObject,this);
        }catch (Exception e){

        }
    }

    @Override
    public void onSuccess(String result) {
        super.onSuccess(result);
        try{
            JSONObject jsonObject = new JSONObject(result);
            // Any result other than 0 or 1 shows the retry toast; a reply lacking result throws,
            // and the catch shows the JSON-error toast instead.
            if(jsonObject.getInt("result") == 0 || jsonObject.getInt("result") == 1){//成功
                deleteGroupView.deleteGroupSuccess();
            }else{
                deleteGroupView.showToast("删除失败，请重试");
            }
        }catch (Exception e){
           deleteGroupView.showToast("JSON解析异常");
        }
    }
}
