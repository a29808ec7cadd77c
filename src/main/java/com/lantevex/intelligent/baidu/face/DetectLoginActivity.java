/*
 * Signs a user in with a registered face name instead of a typed password. The name is looked up
 * in APIService's local face group, and the password stored at registration is sent to
 * QueryTokenPresenterImpl as a normal login. On success the session id is stored, the user name is
 * remembered for the next visit, and the login type chooses the platform and the home screen to
 * open. Any LoginActivity is then closed along with this screen.
 */
package com.lantevex.intelligent.baidu.face;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lantevex.http.util.CommonConstants;
import com.lantevex.intelligent.LoginActivity;
import com.lantevex.intelligent.MainActivity;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.baidu.face.exception.FaceError;
import com.lantevex.intelligent.baidu.face.utils.OnResultListener;
import com.lantevex.intelligent.base.SzBaseActivity;
import com.lantevex.intelligent.bean.LoginResultBean;
import com.lantevex.intelligent.city.MainActivity_v2;
import com.lantevex.intelligent.contract.LoginContract;
import com.lantevex.intelligent.presenter.QueryTokenPresenterImpl;
import com.lantevex.utils.AppManager;
import com.lantevex.utils.SharedPreferencesUtil;
import com.lantevex.utils.view.MyTitleView;

/**
 * 人脸登录 (extra "type" "login"). There is no camera here: the user names the registered face,
 * APIService recognises it or refuses it, and a recognised user is logged in with the stored
 * credentials exactly as LoginActivity does.
 */
public class DetectLoginActivity extends SzBaseActivity implements View.OnClickListener, LoginContract.LoginView {

    private EditText et_username;
    private QueryTokenPresenterImpl queryTokenPresenter;
    /**
     * Set at the click that starts the lookup, so loginSuccess saves the name that actually logged
     * in, whatever the field holds later.
     */
    private String userName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detect_login);
        // init must run before identify, because APIService's getPrefs reads the stored context;
        // the group id chooses which preferences file holds the registered faces.
        APIService.getInstance().init(this);
        APIService.getInstance().setGroupId(Config.groupID);
        queryTokenPresenter = new QueryTokenPresenterImpl(this);

        MyTitleView titleView = findViewById(R.id.titleView);
        titleView.setTitleValue("人脸登录");
        titleView.setBackListener(this);
        et_username = findViewById(R.id.et_username);
        // Prefills the name saved by the last successful login; it is empty on first use.
        et_username.setText((String) SharedPreferencesUtil.getData(mContext, "username", ""));
        TextView tv_login = findViewById(R.id.tv_login);
        tv_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_login:
                // Trimming stops spaces around the name from missing the stored key.
                userName = et_username.getText().toString().trim();
                if (TextUtils.isEmpty(userName)) {
                    showToast(R.string.str_input_username);
                    return;
                }
                // identify answers synchronously from local preferences, so one of the callbacks
                // runs before onClick returns.
                APIService.getInstance().identify(userName, new OnResultListener<String>() {
                    @Override
                    public void onResult(String password) {
                        // The recovered password goes into the same token request as a typed
                        // login; the outcome comes back through this activity's
                        // LoginContract.LoginView methods.
                        queryTokenPresenter.queryToken(QueryTokenPresenterImpl.Type.LOGIN, userName, password, null);
                    }

                    @Override
                    public void onError(FaceError error) {
                        // Every identify error is shown this way; the only one it raises here is
                        // an unknown name.
                        showToast("人脸未注册，请先在设置中注册人脸");
                    }
                });
                break;
        }
    }

    /**
     * Same routing as LoginActivity.loginSuccess: Type "3", or "1" without local mode, opens the
     * street-light home (platform 1); anything else the smart home (platform 2).
     */
    @Override
    public void loginSuccess(LoginResultBean login) {
        // Stored globally, so later cloud requests carry this session in their headers.
        CommonConstants.SessionId = login.getSessionId();
        CommonConstants.hasBoth = false;
        // Saved only after success, so a failed or refused attempt never replaces the remembered
        // name.
        SharedPreferencesUtil.saveData(mContext, "username", userName);
        String type = login.getType();
        // islocal is a string resource parsed as a boolean; any text other than "true", ignoring
        // case, reads as false.
        boolean local = Boolean.parseBoolean(getResources().getString(R.string.islocal));
        // Type "3" opens the street-light home, and so does "1" when islocal is false. "1" with
        // islocal true, "2", null or any other type opens the smart home.
        if ("3".equals(type) || ("1".equals(type) && !local)) {
            CommonConstants.platform = 1;
            Bundle bundle = new Bundle();
            // The street-light home receives the whole login result as a serializable extra; the
            // smart home gets none.
            bundle.putSerializable("loginResultBean", login);
            startMyActivity(MainActivity_v2.class, bundle);
        } else {
            CommonConstants.platform = 2;
            startMyActivity(MainActivity.class);
        }
        // Removes any LoginActivity still held by AppManager, then this screen, so neither is left
        // under the home screen.
        AppManager.getInstance().finishActivity(LoginActivity.class);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the presenter from this view when the screen is destroyed.
        queryTokenPresenter.detachView();
    }
}
