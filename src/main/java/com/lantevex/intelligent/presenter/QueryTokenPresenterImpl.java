/*
 * Checks login, registration and verification-code input, then asks the server for an access token
 * before the real operation is sent. queryToken or sendRegisterCode stores the operation type and
 * credentials in fields, gives feedback on the matching view, and posts the operator credentials
 * to "query_token" with this presenter as callback. onSuccess then reads those fields, stores the
 * returned AccessToken in CommonConstants and hands off to LoginPresenterImpl,
 * SendVerificationPresenterImpl or RegisterPresenterImpl. The fields carry state from request to
 * reply, so one of the two request methods must run before onSuccess, and a later request on the
 * same instance overwrites the values of an earlier one.
 */
package com.lantevex.intelligent.presenter;

import android.text.TextUtils;

import com.lantevex.http.base.BasePresenter;
import com.lantevex.http.util.CommonConstants;
import com.lantevex.http.util.MvpModel;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.base.MyApplication;
import com.lantevex.intelligent.contract.LoginContract;
import com.lantevex.intelligent.contract.RegisterContract;
import com.lantevex.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryTokenPresenterImpl extends BasePresenter implements LoginContract.QueryTokenPresenter {

    /**
     * Only the views passed to the chosen constructor are set and the others stay null, so one
     * instance serves either the login flow or the verification and registration flow.
     */
    private LoginContract.LoginView loginView=null;
    private RegisterContract.RegisterView registerView=null;
    private RegisterContract.SendVerificationView sendVerificationView=null;
    private MvpModel mvpModel;

    /**
     * Written by queryToken or sendRegisterCode and read in onSuccess to choose the follow-up
     * request; username, pwd and repwd likewise hold the credentials until the token reply
     * arrives.
     */
    private String type;
    private String username;
    private String pwd;
    private String repwd;

    /**
     * Login-flow constructor: loginView is the attached view, so it is the one that isViewAttached
     * and getView refer to.
     */
    public QueryTokenPresenterImpl(LoginContract.LoginView loginView) {
        this.loginView = loginView;
        this.attachView(loginView);
        mvpModel = new MvpModel();
    }

    /**
     * Registration-flow constructor: it delegates to the single-view constructor, so
     * sendVerificationView is the attached view, and registerView is added for the registration
     * branch.
     */
    public QueryTokenPresenterImpl(RegisterContract.SendVerificationView sendVerificationView, RegisterContract.RegisterView registerView) {
        this(sendVerificationView);
        this.registerView = registerView;
    }

    public QueryTokenPresenterImpl(RegisterContract.SendVerificationView sendVerificationView) {
        this.sendVerificationView = sendVerificationView;
        this.attachView(sendVerificationView);
        mvpModel = new MvpModel();
    }

    @Override
    public void queryToken(String type, String username, String pwd, String repwd) {
        // With no attached view nothing is validated or sent.
        if (!isViewAttached()){
            return;
        }
        this.type=type;
        this.repwd=repwd;

        try {
            this.username=username;
            this.pwd=pwd;
            // LOGIN, REGISTER_SEND_CODE and RESET_SEND_CODE are matched here; every other type
            // goes through the registration checks below.
            if (Type.LOGIN.equals(type)){
                if (TextUtils.isEmpty(username)){
                    loginView.showToast(R.string.str_input_username);
                    return;
                }
                if (TextUtils.isEmpty(pwd)){
                    loginView.showToast(R.string.str_input_pwd);
                    return;
                }

                loginView.showLoading();
            }else if(Type.REGISTER_SEND_CODE.equals(type)||Type.RESET_SEND_CODE.equals(type)){
                if (TextUtils.isEmpty(username)){
                    sendVerificationView.showToast(R.string.str_input_phone_or_email);
                    return;
                }
            }else {
                if (TextUtils.isEmpty(username)){
                    registerView.showToast(R.string.str_input_username);
                    return;
                }
                // The length limit is inclusive: an 18-character name passes and a 19-character
                // name is rejected.
                if (username.length()>18){
                    registerView.showToast(R.string.str_username_invalid);
                    return;
                }
                if (TextUtils.isEmpty(pwd)){
                    registerView.showToast(R.string.str_input_pwd);
                    return;
                }
                // AppUtils.pwdIsValied sets the password rule. It runs before the confirmation is
                // examined, so a bad password is reported even when the confirmation is empty.
                if(!AppUtils.pwdIsValied(pwd)) {
                    registerView.showToast(R.string.str_pwd_invalid);
                    return;
                }
                if (TextUtils.isEmpty(repwd)){
                    registerView.showToast(R.string.str_input_pwd);
                    return;
                }
                // The comparison is exact and case-sensitive, so "Abc1" and "abc1" are reported as
                // inconsistent.
                if (!pwd.equals(repwd)){
                    registerView.showToast(R.string.str_two_passwords_inconsistent);
                    return;
                }
                registerView.showLoading();
            }

            // Every branch that passes its checks reaches this same token request; the operation
            // itself is sent only from onSuccess.
            JSONObject object = new JSONObject();
            object.put("OperatorID","YOUR_OPERATOR_ID");
            object.put("OperatorSecret","YOUR_OPERATOR_SECRET");
            mvpModel.getNetData_V2("query_token",object,this);
        }catch (JSONException e){
            getView().hideLoading();
            getView().showToast(R.string.str_server_busy);
        }
    }

    /**
     * Unlike queryToken, this also checks that the account looks like a phone number or an e-mail
     * address. onSuccess sends a code only for REGISTER_SEND_CODE or RESET_SEND_CODE, and any
     * other type falls into its register branch.
     */
    public void sendRegisterCode(String type, String username) {
        if (!isViewAttached()){
            return;
        }

        this.type=type;
        if (TextUtils.isEmpty(username)){
            sendVerificationView.showToast(R.string.str_input_phone_or_email);
            return;
        }

        // the account must be an e-mail address ending in ".com" or a phone number
        boolean phoneRight=false;
        boolean emailRight=false;
        if (!username.endsWith(".com")&&!username.contains("@")){
            phoneRight = AppUtils.isPhone(MyApplication.getContext(), username);
        }

        if (!phoneRight){
            if (username.endsWith(".com")&&username.contains("@")){
                emailRight=true;
            }
        }

        if (!(phoneRight || emailRight)) {
            sendVerificationView.showToast(R.string.str_account_not_right);
            return;
        }

        try {
            // username is stored only after validation succeeds, for onSuccess to use.
            this.username=username;
            sendVerificationView.showLoading();
            JSONObject object = new JSONObject();
            object.put("OperatorID","YOUR_OPERATOR_ID");
            object.put("OperatorSecret","YOUR_OPERATOR_SECRET");
            mvpModel.getNetData_V2("query_token",object,this);
        }catch (JSONException e){
            getView().hideLoading();
            getView().showToast(R.string.str_server_busy);
        }
    }

    /**
     * Stores AccessToken in the shared CommonConstants before creating the follow-up presenter.
     * REGISTER_SEND_CODE sends verType 1, RESET_SEND_CODE sends 2, and any other type registers.
     * If AccessToken is missing, loading is hidden and a server-busy message is shown.
     */
    @Override
    public void onSuccess(String s) {
        try {
            JSONObject object = new JSONObject(s);
            CommonConstants.accessToken=object.getString("AccessToken");
            if (Type.LOGIN.equals(type)){
                // Each follow-up is a new presenter attached to the same view, so its reply goes
                // to that view and not back to this class.
                new LoginPresenterImpl(loginView).login(username, pwd);
            }else if(Type.REGISTER_SEND_CODE.equals(type)){
                new SendVerificationPresenterImpl(sendVerificationView).sendVerificationCode(1,username);
            }else if(Type.RESET_SEND_CODE.equals(type)){
                new SendVerificationPresenterImpl(sendVerificationView).sendVerificationCode(2,username);
            }else {
                new RegisterPresenterImpl(registerView).register(username,pwd,repwd);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (isViewAttached()){
                getView().hideLoading();
                getView().showToast(R.string.str_server_busy);
            }
        }
    }

    /**
     * These string keys are compared with equals in queryToken and onSuccess. REGISTER is never
     * compared directly and reaches the registration path through the final else branches.
     */
    public interface Type{
        String LOGIN="login";
        String REGISTER="register";
        String REGISTER_SEND_CODE="register_send_code";
        String RESET_SEND_CODE="reset_send_code";
    }
}
