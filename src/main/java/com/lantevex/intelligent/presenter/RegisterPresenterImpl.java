/*
 * Sends account registration to "user/v1_0/app_user_register" and reports the server's SuccStat to
 * the view. register sends a user name and password, while register_V2 chooses e-mail or phone
 * from the account text and adds a full name. Both share onSuccess, where SuccStat 0 means
 * registered and 1 means the account already exists.
 */
package com.lantevex.intelligent.presenter;

import com.lantevex.http.base.BasePresenter;
import com.lantevex.http.util.MvpModel;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.contract.RegisterContract;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterPresenterImpl extends BasePresenter implements RegisterContract.RegisterPresenter {

    private RegisterContract.RegisterView registerView=null;
    private MvpModel mvpModel;

    public RegisterPresenterImpl(RegisterContract.RegisterView registerView) {
        this.registerView = registerView;
        this.attachView(registerView);
        mvpModel = new MvpModel();
    }

    @Override
    public void register(String username, String password, String repassword) {
        if (!isViewAttached()){
            return;
        }

        try {
            JSONObject object = new JSONObject();
            object.put("UserName",username);
            object.put("Password",password);

            mvpModel.getNetData_V2("user/v1_0/app_user_register",object,this);
        }catch (JSONException e){
            registerView.hideLoading();
            registerView.showToast(e.getMessage());
        }
    }

    @Override
    public void register_V2(String account, String userName, String password) {
        if (!isViewAttached()){
            return;
        }

        try {
            JSONObject object = new JSONObject();
            // An account containing ".com" anywhere is sent as Email with Type 2, so "me.com.cn"
            // counts; everything else is sent as Tel with Type 1. This test is looser than the
            // endsWith check in QueryTokenPresenterImpl.sendRegisterCode.
            if (account.contains(".com")) {
                object.put("Type",2);
                object.put("Email",account);
            }else {
                object.put("Type",1);
                object.put("Tel",account);
            }
            object.put("Password",password);
            object.put("FullName",userName);

            mvpModel.getNetData_V2("user/v1_0/app_user_register",object,this);
        }catch (JSONException e){
            registerView.hideLoading();
            registerView.showToast(e.getMessage());
        }
    }

    @Override
    public void onSuccess(String s) {
        try {
            JSONObject object = new JSONObject(s);
            // Codes other than 0 and 1 leave the view unchanged. A reply that lacks SuccStat or is
            // not JSON only prints the stack trace.
            if (object.getInt("SuccStat")==0){
                registerView.registerSuccess();
            }else if(object.getInt("SuccStat")==1){
                registerView.showToast(R.string.str_account_exist);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
