/*
 * Logs a user in and maps the server's status to the view. login posts the user name, the password
 * and the app's language setting to the login endpoint. onSuccess wraps the reply in
 * LoginResultBean and branches on its success status.
 */
package com.lantevex.intelligent.presenter;

import com.lantevex.http.base.BasePresenter;
import com.lantevex.http.util.CommonConstants;
import com.lantevex.http.util.MvpModel;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.bean.LoginResultBean;
import com.lantevex.intelligent.contract.LoginContract;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPresenterImpl extends BasePresenter implements LoginContract.LoginPresenter {

    private LoginContract.LoginView loginView;
    private MvpModel mvpModel;

    /**
     * Package-private, so only code in this package can create the presenter.
     */
    LoginPresenterImpl(LoginContract.LoginView loginView) {
        this.loginView = loginView;
        attachView(loginView);
        mvpModel = new MvpModel();
    }

    @Override
    public void onSuccess(String s) {
        try {
            // Loading is hidden before parsing, so it also disappears when the reply is not valid
            // JSON; in that case no message is shown.
            loginView.hideLoading();
            LoginResultBean loginResultBean = new LoginResultBean(new JSONObject(s));
            // Status 0 logs in, 1 shows the user-error toast, and 3 or any other value shows the
            // insufficient-permissions toast.
            if (loginResultBean.getSuccStat() == 0) {
                loginView.loginSuccess(loginResultBean);
            } else if (loginResultBean.getSuccStat() == 1) {
                loginView.showToast(R.string.str_user_error);
            } else if (loginResultBean.getSuccStat() == 3) {
                loginView.showToast(R.string.str_insufficient_permissions);
            } else {
                loginView.showToast(R.string.str_insufficient_permissions);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void login(String username, String password) {
        if (!isViewAttached()) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("UserName", username);
            jsonObject.put("Password", password);
            jsonObject.put("country", CommonConstants.language);
            mvpModel.getNetData_V2("user/v1_0/user_login", jsonObject, this);
        } catch (JSONException e) {
            // A failure to build the request body is reported as server busy.
            loginView.showToast(R.string.str_server_busy);
        }
    }
}
