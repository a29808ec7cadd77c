/*
 * Sends a password reset for an e-mail or phone account to "user/v1_0/app_user_password_reset" and
 * turns the reply into a toast and, on success, a callback. The Type and Email or Tel keys are
 * chosen the same way as in RegisterPresenterImpl.register_V2.
 */
package com.lantevex.intelligent.presenter;

import com.lantevex.http.base.BasePresenter;
import com.lantevex.http.util.MvpModel;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.contract.RegisterContract;

import org.json.JSONObject;

public class ResetPwdPresenterImpl extends BasePresenter implements RegisterContract.ResetPwdPresenter {

    private RegisterContract.ResetPwdView resetPwdView=null;
    private MvpModel mvpModel;

    public ResetPwdPresenterImpl(RegisterContract.ResetPwdView resetPwdView) {
        this.resetPwdView = resetPwdView;
        this.attachView(resetPwdView);
        mvpModel = new MvpModel();
    }

    @Override
    public void resetPwd(String account,String pwd) {
        if (!isViewAttached()){
            return;
        }
        try {
            JSONObject object = new JSONObject();
            // Any ".com" in the account selects Email with Type 2; otherwise the account is sent
            // as Tel with Type 1. A null account throws here, and its message is shown as a toast.
            if (account.contains(".com")) {
                object.put("Type",2);
                object.put("Email",account);
            }else {
                object.put("Type",1);
                object.put("Tel",account);
            }
            object.put("Password",pwd);

            mvpModel.getNetData_V2("user/v1_0/app_user_password_reset",object,this);
        }catch (Exception e){
            resetPwdView.showToast(e.getMessage());
        }
    }

    @Override
    public void onSuccess(String s) {
        super.onSuccess(s);
        try {
            JSONObject object = new JSONObject(s);
            // has() guards the read, so a reply without SuccStat shows the failure toast rather
            // than the catch. Only SuccStat 0 counts as success.
            if (object.has("SuccStat") && object.getInt("SuccStat")==0){
                resetPwdView.showToast(R.string.str_reset_pwd_success);
                resetPwdView.resetPwdSuccess();
            }else {
                resetPwdView.showToast(R.string.str_reset_pwd_fail);
            }
        }catch (Exception e){
            // Reached when the reply is not JSON or its SuccStat is not an integer.
            resetPwdView.showToast(R.string.str_server_busy);
        }
    }
}
