/*
 * Checks the verification code and new password fields on the device, then asks the server to
 * validate the code. The checks run in a fixed order: account, code, password, password format
 * through AppUtils.pwdIsValied, confirmation, then whether the two passwords match. The first
 * failure shows its toast and stops. The request tells email from phone by the account text and
 * sets VerType from the method name. onSuccess reads SuccStat from the reply.
 */
package com.lantevex.intelligent.presenter;

import android.text.TextUtils;

import com.lantevex.http.base.BasePresenter;
import com.lantevex.http.util.MvpModel;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.contract.RegisterContract;
import com.lantevex.utils.AppUtils;

import org.json.JSONObject;

public class ValidateVerificationPresenterImpl extends BasePresenter implements RegisterContract.ValidateVerificationPresenter {

    private RegisterContract.ValidateVerificationView verificationView;
    private MvpModel mvpModel;

    public ValidateVerificationPresenterImpl(RegisterContract.ValidateVerificationView verificationView) {
        this.verificationView = verificationView;
        attachView(verificationView);
        mvpModel = new MvpModel();
    }

    @Override
    public void validateVerificationCode(String method, String pwd, String pwd1, String verificationCode, String account) {
        if (!isViewAttached()) {
            return;
        }
        if (TextUtils.isEmpty(account)) {
            verificationView.showToast(R.string.str_please_get_code);
            return;
        }
        if (TextUtils.isEmpty(verificationCode)) {
            verificationView.showToast(R.string.str_please_input_code);
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            verificationView.showToast(R.string.str_input_pwd);
            return;
        }
        if (!AppUtils.pwdIsValied(pwd)) {
            verificationView.showToast(R.string.str_pwd_invalid);
            return;
        }
        if (TextUtils.isEmpty(pwd1)) {
            verificationView.showToast(R.string.str_input_pwd);
            return;
        }
        if (!pwd.equals(pwd1)) {
            verificationView.showToast(R.string.str_two_passwords_inconsistent);
            return;
        }
        try {
            JSONObject params = new JSONObject();
            String requestUrl;
            if (account.contains(".com")) {
                params.put("Type", 2);
                params.put("Email", account);
            } else {
                params.put("Type", 1);
                params.put("Tel", account);
            }
            params.put("Code", verificationCode);
            // VerType is 2 only for the exact method "reset_send_code"; any other value, null
            // included, gives 1.
            if ("reset_send_code".equals(method)) {
                params.put("VerType", 2);
            } else {
                params.put("VerType", 1);
            }
            requestUrl = "user/v1_0/validate_verification_code";
            mvpModel.getNetData_V2(requestUrl, params, this);
        } catch (Exception e) {
        }
    }

    @Override
    public void onSuccess(String response) {
        super.onSuccess(response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A reply without SuccStat calls nothing on the view. Any non-zero value shows the
            // code-error toast, and unparseable text shows the parse-exception toast.
            if (jsonObject.has("SuccStat")) {
                int succStat = jsonObject.getInt("SuccStat");
                if (succStat == 0) {
                    verificationView.validateVerificationCodeSuccess();
                } else {
                    verificationView.showToast(R.string.str_verification_code_erro);
                }
            }
        } catch (Exception e) {
            verificationView.showToast(R.string.str_data_parse_exception);
        }
    }
}
