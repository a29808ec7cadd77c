/*
 * Login screen that, once the runtime permissions requested on every resume are granted, builds
 * its views, prefills saved or passed-in credentials and starts the face-recognition service's
 * access-token request. Tapping login hands account and password to QueryTokenPresenterImpl, which
 * answers through loginSuccess. That callback stores the session id, saves the credentials to
 * shared preferences, sets the platform flags in CommonConstants and opens one of two main
 * screens. Other taps open registration, password reset, face login or the environment dialog, or
 * open the local-mode screen when on Wi-Fi.
 */
package com.lantevex.intelligent;

import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;

import com.lantevex.http.util.CommonConstants;
import com.lantevex.intelligent.baidu.face.APIService;
import com.lantevex.intelligent.baidu.face.Config;
import com.lantevex.intelligent.baidu.face.DetectLoginActivity;
import com.lantevex.intelligent.baidu.face.exception.FaceError;
import com.lantevex.intelligent.baidu.face.model.AccessToken;
import com.lantevex.intelligent.baidu.face.utils.OnResultListener;
import com.lantevex.intelligent.base.SzBaseActivity;
import com.lantevex.intelligent.bean.LoginResultBean;
import com.lantevex.intelligent.city.MainActivity_v2;
import com.lantevex.intelligent.contract.LoginContract;
import com.lantevex.intelligent.presenter.QueryTokenPresenterImpl;
import com.lantevex.intelligent.view.dialog.EnvironmentChangeDialog;
import com.lantevex.local.view.BottomDialog;
import com.lantevex.utils.AppUtils;
import com.lantevex.utils.NetworkManager;
import com.lantevex.utils.SharedPreferencesUtil;
import com.lantevex.utils.VibratorUtil;
import com.lantevex.utils.base.BaseActivity;

import java.util.List;

public class LoginActivity extends SzBaseActivity implements View.OnClickListener, BaseActivity.PermissionListener, LoginContract.LoginView {

    private TextView tv_login;

    private QueryTokenPresenterImpl queryTokenPresenter;

    private CheckBox checkbox_remember;

    private EditText et_account;
    private EditText et_password;

    /**
     * Requested together in onResume; if any one is denied, onDenied closes the screen.
     */
    private static final String[] NEEDED_PERMISSIONS= new String[]{
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_WIFI_STATE",
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.CHANGE_WIFI_MULTICAST_STATE",
            "android.permission.CHANGE_WIFI_STATE",
            "android.permission.CAMERA"};

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, the first included. Views are only looked up in initView, which
        // runs from onGranted, so the screen is not wired up before the permissions are granted.
        requestRunTimePermission(NEEDED_PERMISSIONS, this);

    }

    private ImageView testimg;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_v2);
        // The presenter gets this activity as its LoginView and reports results through
        // loginSuccess; it is detached again in onDestroy.
        queryTokenPresenter = new QueryTokenPresenterImpl(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (queryTokenPresenter != null) queryTokenPresenter.detachView();
    }

    /**
     * Binds click listeners, picks the background and visible links from string resources, and
     * fills the credential fields. The visibility of tv_local set here later decides which main
     * screen loginSuccess opens.
     */
    private void initView(){
        tv_login = findViewById(R.id.tv_login);
        tv_login.setOnClickListener(this);
        TextView tv_local=findViewById(R.id.tv_local);
        tv_local.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_local.getPaint().setFakeBoldText(true);
        LinearLayout ll_root=findViewById(R.id.ll_root);
        // parseBoolean yields true only for the text "true", in any case. Any other islocal value
        // leaves tv_local as the layout has it and uses the day background.
        if(Boolean.parseBoolean(getResources().getString(R.string.islocal))){
            ll_root.setBackgroundResource(R.drawable.bg_room);
            tv_local.setVisibility(View.VISIBLE);
            tv_local.setOnClickListener(this);
        }else {
            ll_root.setBackgroundResource(R.drawable.bg_main_day);
        }
        // The version string resource is a format pattern whose placeholder is filled with the
        // app's version name.
        String current_version=String.format(getResources().getString(R.string.str_current_version), AppUtils.getVersionName(mContext));
        ((TextView)findViewById(R.id.tv_current_version)).setText(current_version);
        findViewById(R.id.tv_register).setOnClickListener(this);
        findViewById(R.id.tv_setting).setOnClickListener(this);
        testimg=findViewById(R.id.textimg);
        checkbox_remember= (CheckBox) findViewById(R.id.checkbox_remember);
        et_account= (EditText) findViewById(R.id.et_account);
        et_password= (EditText) findViewById(R.id.et_password);
        String username= (String) SharedPreferencesUtil.getData(mContext,"username","");
        String pwd= (String) SharedPreferencesUtil.getData(mContext,"pwd","");
        // A releaseType of "2-1" or "0_3" hides registration and password reset. "0_3" also
        // replaces the background chosen above, so this check must come after the islocal one.
        if("2-1".equals(getResources().getString(R.string.releaseType))){
            findViewById(R.id.tv_register).setVisibility(View.GONE);
            findViewById(R.id.tv_reset_pwd).setVisibility(View.GONE);
        }else if("0_3".equals(getResources().getString(R.string.releaseType))){
            findViewById(R.id.tv_register).setVisibility(View.GONE);
            findViewById(R.id.tv_reset_pwd).setVisibility(View.GONE);
            ll_root.setBackgroundResource(R.drawable.bg_for_kaiyao);
        }
        // The face-login link is hidden only when both a username and a password are saved; if
        // either is missing it stays as laid out.
        if (!TextUtils.isEmpty(username)&&!TextUtils.isEmpty(pwd)) {
            findViewById(R.id.tv_face_login).setVisibility(View.GONE);
        }
        findViewById(R.id.tv_face_login).setOnClickListener(this);
        // Reached only after the permissions, camera included, are granted, because initView runs
        // from onGranted.
        initBaiduFaceDetact();
        et_account.setText(username);
        et_password.setText(pwd);
        // A username passed in the intent overrides the saved one and clears the password, so it
        // must be applied after the prefill above. For example, saved "a"/"p" with extra "b"
        // leaves "b" and an empty password.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("username"))){
            et_account.setText(getIntent().getStringExtra("username"));
            et_password.setText("");
        }
        findViewById(R.id.tv_reset_pwd).setOnClickListener(this);
        ((ToggleButton) findViewById(R.id.togglePwd)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isCheck) {
                // HideReturnsTransformationMethod shows the password as plain text. Each switch of
                // transformation is followed by moving the cursor to the end of the text.
                if (isCheck) {
                    //显示我的密码
                    et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    et_password.setSelection(et_password.getText().toString().length());
                } else {
                    // 隐藏我的密码
                    et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    et_password.setSelection(et_password.getText().toString().length());
                }
                if (!TextUtils.isEmpty(et_password.getText().toString())) {
                    et_password.setSelection(et_password.getText().toString().length());
                }
            }
        });
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //登录
            case R.id.tv_login:
                // A 30 ms vibration acknowledges the tap. The raw, untrimmed field values go to
                // the presenter, and the outcome arrives through loginSuccess.
                VibratorUtil.getVibrator(mContext).vibrate(30);
                String account = et_account.getText().toString();
                String password = et_password.getText().toString();
                queryTokenPresenter.queryToken("login", account, password,null);

                break;
            //本地模式
            case R.id.tv_local:
                // Local mode opens only when NetworkManager reports Wi-Fi as the network type.
                // Otherwise a bottom dialog asks for a Wi-Fi connection and this screen stays
                // open.
                if (NetworkManager.getNetwork(mContext)== ConnectivityManager.TYPE_WIFI){
                    startMyActivity(com.lantevex.local.MainActivity.class);
                    finish();
                }else {
                    new BottomDialog(mContext).setNoWifiConnectView();
                }
                break;
            //注册
            case R.id.tv_register:
                    // Registration and password reset both open RegisterActivity; only the type
                    // extra, "register_send_code" or "reset_send_code", tells them apart.
                    Bundle bundle=new Bundle();
                    bundle.putString("type","register_send_code");
                    startMyActivity(RegisterActivity.class,bundle);

                break;
            case R.id.tv_reset_pwd:
                    Bundle resetbundle=new Bundle();
                    resetbundle.putString("type","reset_send_code");
                    startMyActivity(RegisterActivity.class,resetbundle);
                break;
            case R.id.tv_setting:
                EnvironmentChangeDialog dialog=new EnvironmentChangeDialog(mContext);
                dialog.show();
                break;

            case R.id.tv_face_login:
                VibratorUtil.getVibrator(mContext).vibrate(30);
                Bundle b1=new Bundle();
                b1.putString("type","login");
                Bundle b2=new Bundle();
                b2.putString("type","login");
                // DetectLoginActivity gets type "login" in its bundle.
                startMyActivity(DetectLoginActivity.class,b2);
                break;

            default:
                break;
        }

    }
    /**
     * Picks the main screen from the result type. Type "3" goes to MainActivity_v2 with platform
     * 1. Type "1" goes there too, unless tv_local is visible, in which case it goes to
     * MainActivity with platform 2. Any other type, null included, goes to MainActivity with
     * platform 2. Every branch clears hasBoth and finishes this screen.
     */
    @Override
    public void loginSuccess(LoginResultBean login) {
        CommonConstants.SessionId=login.getSessionId();
        String type=login.getType();

        // The account is saved trimmed, while the password is saved exactly as typed.
        SharedPreferencesUtil.saveData(mContext,"username",et_account.getText().toString().trim());

        if(checkbox_remember.isChecked()){
             SharedPreferencesUtil.saveData(mContext,"pwd",et_password.getText().toString());
            }
        else {
        // Saving an empty password clears any earlier remembered one. The next prefill then leaves
        // the field empty and keeps the face-login link visible.
        SharedPreferencesUtil.saveData(mContext,"pwd","");
        }
        Bundle bundle=new Bundle();
        if ("1".equals(type)){
            //兼容模式
            if (findViewById(R.id.tv_local).getVisibility()==View.VISIBLE){
                CommonConstants.hasBoth=false;
                CommonConstants.platform=2;
                startMyActivity(MainActivity.class);
                finish();
            }else{ //城市模式
                CommonConstants.hasBoth=false;
                CommonConstants.platform=1;
                // Only the city screen receives the login result, as a serializable extra.
                bundle.putSerializable("loginResultBean",login);
                startMyActivity(MainActivity_v2.class,bundle);
                finish();
            }
        }else if("3".equals(type)){
            //城市模式
            CommonConstants.hasBoth=false;
            CommonConstants.platform=1;
            bundle.putSerializable("loginResultBean",login);
            startMyActivity(MainActivity_v2.class,bundle);
            finish();
        }else{//兼容模式
            CommonConstants.hasBoth=false;
            CommonConstants.platform=2;
            startMyActivity(MainActivity.class);
            finish();
        }
    }
    /**
     * Initialises the face API with this activity, sets the configured group id and requests an
     * access token with the configured key pair. The token result is ignored and errors are only
     * printed, so a failure here does not stop password login.
     */
    private void initBaiduFaceDetact() {
        APIService.getInstance().init(this);
        APIService.getInstance().setGroupId(Config.groupID);
        APIService.getInstance().initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken accessToken) {

            }

            @Override
            public void onError(FaceError error) {
                error.printStackTrace();
            }

        }, this, Config.apiKey, Config.secretKey);
    }

    @Override
    public void onGranted() {
        // All requested permissions are granted, so the views are built only now.
        initView();
    }

    @Override
    public void onDenied(List<String> deniedPermissions) {
        // Shows the name of the first denied permission in a toast and closes the screen; a null
        // or empty list does nothing.
        if (deniedPermissions != null && deniedPermissions.size() > 0) {
            showToast("未获取到"+deniedPermissions.get(0)+"权限");
            finish();
        }
    }
}
