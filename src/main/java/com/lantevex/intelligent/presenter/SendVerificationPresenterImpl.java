/*
 * Asks the server to send a verification code to an e-mail or phone account and maps the reply's
 * SuccStat to feedback on the view. sendVerificationCode posts VerType and the account to
 * "user/v1_0/send_verification_code". onSuccess reports results only through sendVerificationView.
 */
package com.lantevex.intelligent.presenter;

import com.lantevex.http.base.BasePresenter;
import com.lantevex.http.util.MvpModel;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.contract.RegisterContract;

import org.json.JSONObject;

public class SendVerificationPresenterImpl extends BasePresenter implements RegisterContract.SendVerificationPresenster {

    private RegisterContract.SendVerificationView sendVerificationView=null;
    /**
     * Set only by the second constructor. onSuccess uses sendVerificationView alone, so with that
     * constructor the reply stops at its null check.
     */
    private RegisterContract.ValidateVerificationView verificationView=null;
    private MvpModel mvpModel;

    public SendVerificationPresenterImpl(RegisterContract.SendVerificationView sendVerificationView) {
        this.sendVerificationView = sendVerificationView;
        this.attachView(sendVerificationView);
        mvpModel = new MvpModel();
    }

    public SendVerificationPresenterImpl(RegisterContract.ValidateVerificationView validateVerificationView) {
        this.verificationView = validateVerificationView;
        this.attachView(verificationView);
        mvpModel = new MvpModel();
    }

    @Override
    public void sendVerificationCode(int verType, String account) {
        if (!isViewAttached()){
            return;
        }

        try {
            JSONObject object = new JSONObject();
            object.put("VerType",verType);
            // Any ".com" in the account gives Type 2 with Email; otherwise the account is sent as
            // Tel with Type 1.
            if (account.contains(".com")) {
                object.put("Type",2);
                object.put("Email",account);
            }else {
                object.put("Type",1);
                object.put("Tel",account);
            }
            mvpModel.getNetData_V2("user/v1_0/send_verification_code",object,this);
        }catch (Exception e){

        }
    }

    @Override
    public void onSuccess(String s) {
        super.onSuccess(s);
        // sendVerificationView is null when the presenter was built with the
        // ValidateVerificationView constructor.
        if (sendVerificationView == null) {
            return;
        }
        try {
            JSONObject object = new JSONObject(s);
            // SuccStat 0 triggers the success callback, 2 shows account exists, 3 shows account
            // not found, 1 shows str_send_verification_code, and any other value shows account not
            // right. A missing or non-integer SuccStat throws into the parse-error toast.
            if (object.getInt("SuccStat")==0){
                sendVerificationView.sendCVerificationSuccess();
            }else if(object.getInt("SuccStat")==2){
                sendVerificationView.showToast(R.string.str_account_exist);
            }else if(object.getInt("SuccStat")==3){
                sendVerificationView.showToast(R.string.str_account_not_exist);
            }else if(object.getInt("SuccStat") == 1){
                sendVerificationView.showToast(R.string.str_send_verification_code);
            }else {
                sendVerificationView.showToast(R.string.str_account_not_right);
            }
        }catch (Exception e) {
            sendVerificationView.showToast(R.string.str_data_parse_exception);
        }
    }
}
