/*
 * Renames one lamp by posting its type and uid, plus the new name and the lamp's address, to the
 * commons update endpoint, then tells the view on the success callback. The view contract is
 * declared inside as LampNameUpdateView, which extends StartLoginView and adds updateNameSuccess.
 */
package com.lantevex.intelligent.presenter;

import com.lantevex.http.base.BasePresenter;
import com.lantevex.http.util.CommonConstants;
import com.lantevex.http.util.MvpModel;
import com.lantevex.http.view.StartLoginView;
import com.lantevex.intelligent.bean.LampsBean;

import org.json.JSONException;
import org.json.JSONObject;

public class LampNameUpdatePresenter extends BasePresenter {

    private MvpModel mvpModel;
    private LampNameUpdateView lampNameUpdateView;

    public LampNameUpdatePresenter(LampNameUpdateView lampNameUpdateView) {
        this.lampNameUpdateView = lampNameUpdateView;
        attachView(lampNameUpdateView);
        mvpModel = new MvpModel();
    }

    public void updateName(LampsBean.RowsBean lampsBean, String lampName){
        if (!isViewAttached()){
            return;
        }
        try {
            // Loading is shown before the JSON is built. A JSONException after that point is
            // swallowed, and nothing is sent.
            lampNameUpdateView.showLoading();
            JSONObject object = new JSONObject();
            object.put("platform", CommonConstants.platform);
            object.put("type",lampsBean.getType());//类型
            object.put("uid",lampsBean.getUid());//远程id
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("name",lampName);//灯的名字
            jsonObject.put("addr",lampsBean.getAddr());//灯的地址
            object.put("property",jsonObject);
            mvpModel.getNetData_V2("commons/v1_0/update",object,this);
        }catch (JSONException e){

        }
    }

    @Override
    public void onSuccess(String data) {
        // The body is not inspected, so any success callback counts as a completed rename.
        super.onSuccess(data);
        lampNameUpdateView.updateNameSuccess();

    }


    public interface LampNameUpdateView extends StartLoginView{
        void updateNameSuccess();
    }
}
