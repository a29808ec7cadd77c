/*
 * Settings screen showing the language, server environment, server URL and version. From here the
 * user can switch language or environment, check for upgrades, log out and open pages, and a
 * message-push switch is kept in step with the server. Two presenters serve the switch: one reads
 * the push state at start-up, the other writes it when the user flips the switch. Both replies go
 * through setMessagePushState. Between onCreate and onDestroy the activity is registered with
 * Messenger, so the environment label can be redrawn when a matching EventMessage arrives.
 */
package com.lantevex.intelligent;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.lantevex.http.util.CommonConstants;
import com.lantevex.intelligent.baidu.face.RegActivity;
import com.lantevex.intelligent.base.SzBaseActivity;
import com.lantevex.intelligent.contract.MessagePushContract;
import com.lantevex.intelligent.presenter.GetMessagePushPresenterImpl;
import com.lantevex.intelligent.presenter.SetMessagePushPresenterImpl;
import com.lantevex.intelligent.view.dialog.EnvironmentChangeDialog;
import com.lantevex.intelligent.view.dialog.LanguageChangeDialog;
import com.lantevex.local.connection.EventMessage;
import com.lantevex.local.connection.Messenger;
import com.lantevex.local.view.TwoButtonDialog;
import com.lantevex.utils.AppManager;
import com.lantevex.utils.AppUtils;
import com.lantevex.utils.SharedPreferencesUtil;
import com.lantevex.utils.base.BaseActivity;
import com.tencent.bugly.beta.Beta;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingActivity extends SzBaseActivity implements View.OnClickListener, MessagePushContract.GetMessageStateView, BaseActivity.PermissionListener, MessagePushContract.SetMessageStateView {
    private TextView tv_environment_value;
    private GetMessagePushPresenterImpl messagePushPresenter;
    private SetMessagePushPresenterImpl setMessageStatePresenter;
    private SwitchCompat switch_message;
    /**
     * Permissions requested together by activeEngine.
     */
    private static final String[] NEEDED_PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE,
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage event) {
        // Only events addressed to this class name with message type 10 are handled; any other
        // event on the bus is ignored.
        if (event.getEventType().equals(SettingActivity.class.getName()) && event.getMessageType() == 10) {
            undateEnvironment();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        messagePushPresenter = new GetMessagePushPresenterImpl(this);
        setMessageStatePresenter = new SetMessagePushPresenterImpl(this);
        initView();
        // Registered after initView, so tv_environment_value exists before an event can call
        // undateEnvironment.
        Messenger.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        messagePushPresenter.detachView();
        setMessageStatePresenter.detachView();
        Messenger.unregister(this);
    }

    private void initView() {
        TextView tv_language_value = (TextView) findViewById(R.id.tv_language_value);
        // The language label follows the saved preference, which defaults to zh_CN, so only an
        // explicit en_US shows English.
        if ("en_US".equals((String) SharedPreferencesUtil.getData(mContext, "language", "zh_CN"))) {
            tv_language_value.setText(R.string.str_language_english);
        } else {
            tv_language_value.setText(R.string.str_language_chinese);
        }

        // Which rows are shown depends on the releaseType string resource; a value of 2-1 or any
        // 0_ prefix hides the logo row.
        if ("2-1".equals(getResources().getString(R.string.releaseType)) || getResources().getString(R.string.releaseType).startsWith("0_")) {
            findViewById(R.id.ll_logo).setVisibility(View.GONE);
        }

        // The local face setting row is hidden for every release type. The branches below only add
        // the online face row and, for 0-prefixed builds, show the message notification row.
        findViewById(R.id.rl_face_setting).setVisibility(View.GONE);

        if (getString(R.string.releaseType).startsWith("0")) {
            findViewById(R.id.rl_face_setting).setVisibility(View.GONE);
            findViewById(R.id.rl_online_face_setting).setVisibility(View.GONE);
            findViewById(R.id.rl_message_notify).setVisibility(View.VISIBLE);
        } else if (getString(R.string.releaseType).startsWith("2")) {
            findViewById(R.id.rl_face_setting).setVisibility(View.GONE);
            findViewById(R.id.rl_online_face_setting).setVisibility(View.GONE);
        }

        switch_message = (SwitchCompat) findViewById(R.id.switch_message);
        // This listener turns user toggles into server requests; setMessagePushState swaps it out
        // while applying values from the server.
        switch_message.setOnCheckedChangeListener(new MessageCheckedChangeListene());

        tv_environment_value = (TextView) findViewById(R.id.tv_environment_value);

        ((TextView) findViewById(R.id.tv_server_url)).setText(CommonConstants.BASE_URL);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.str_setting);
        findViewById(R.id.rl_environment_change).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_logout).setOnClickListener(this);
        // The version label is built from the format resource and the app's version name.
        String versionName = String.format(getResources().getString(R.string.str_current_version),AppUtils.getVersionName(mContext));
        ((TextView) findViewById(R.id.tv_current_version)).setText(versionName);
        findViewById(R.id.rl_logout).setOnClickListener(this);
        findViewById(R.id.rl_update).setOnClickListener(this);
        findViewById(R.id.rl_change_language).setOnClickListener(this);
        findViewById(R.id.rl_help).setOnClickListener(this);
        findViewById(R.id.rl_face_setting).setOnClickListener(this);
        findViewById(R.id.rl_online_face_setting).setOnClickListener(this);
        findViewById(R.id.rl_terms_or_user).setOnClickListener(this);
        // The labels are filled in before the push state request goes out; the switch moves only
        // when the presenter replies.
        undateEnvironment();
        messagePushPresenter.getMessageState();
    }

    private void undateEnvironment() {
        // The label is chosen by comparing the active BASE_URL with the debug and online
        // addresses; any other address shows the custom label.
        if (CommonConstants.DEBUG_BASE_URL.equals(CommonConstants.BASE_URL)) {
            tv_environment_value.setText(R.string.str_environment_debug);
        } else if (CommonConstants.ONLINE_BASE_URL.equals(CommonConstants.BASE_URL)) {
            tv_environment_value.setText(R.string.str_environment_release);
        } else {
            tv_environment_value.setText(R.string.str_diy);
        }
    }

    private class MessageCheckedChangeListene implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            if (b) {
                // Checked sends 1 and unchecked sends 0, both together with the client id.
                setMessageStatePresenter.setMessageState("1", CommonConstants.clientid);
            } else {
                setMessageStatePresenter.setMessageState("0", CommonConstants.clientid);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_change_language:
                new LanguageChangeDialog(mContext).show();
                break;
            case R.id.rl_environment_change:
                new EnvironmentChangeDialog(mContext).show();
                break;
            case R.id.rl_update:
                Beta.checkUpgrade();
                break;
            case R.id.rl_logout:
            case R.id.tv_logout:
                // Logout asks for confirmation first; rl_logout and tv_logout share this path.
                final TwoButtonDialog twoButtonDialog = new TwoButtonDialog(mContext);
                twoButtonDialog.setContent(R.string.str_dialog_logout_content);
                twoButtonDialog.setTitle(R.string.str_dialog_logout_title);
                twoButtonDialog.setSureListerner(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        twoButtonDialog.dismiss();
                        /**退出登录*/
                        AppManager.getInstance().finishAllActivity();
                        // Activities tracked by AppManager are closed first, and only then is
                        // LoginActivity launched from mContext.
                        Intent launcherIntent = new Intent(mContext, LoginActivity.class);
                        startActivity(launcherIntent);
                    }
                });
                twoButtonDialog.setCancleListerner(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        twoButtonDialog.dismiss();
                    }
                });
                twoButtonDialog.show();
                break;
            case R.id.rl_face_setting:
                activeEngine();
                break;
            case R.id.rl_help:
                showToast("此功能即将上线....");
                break;
            case R.id.rl_online_face_setting:
                startMyActivity(RegActivity.class);
                break;
            case R.id.rl_terms_or_user:
                startMyActivity(WebViewActivity.class);
                break;
        }
    }

    /**
     * 申请相机和电话状态权限
     */
    public void activeEngine() {
        // The outcome comes back through the PermissionListener callbacks onGranted and onDenied.
        requestRunTimePermission(NEEDED_PERMISSIONS, this);
    }

    @Override
    public void getMessageStateSuccess(String state) {
        setMessagePushState(state);
    }

    @Override
    public void setMessageStateSuccess(String state) {
        setMessagePushState(state);
    }

    @Override
    public void setMessageStateSuccessById(String state) {

    }

    private void setMessagePushState(String state) {
        // The listener is removed while setChecked runs. Otherwise a value coming from the server
        // would fire MessageCheckedChangeListene and send the same state back, and this would
        // repeat after every setMessageStateSuccess.
        switch_message.setOnCheckedChangeListener(null);
        // Any state other than 1, including null, turns the switch off.
        if ("1".equals(state)) {
            switch_message.setChecked(true);
        } else {
            switch_message.setChecked(false);
        }
        switch_message.setOnCheckedChangeListener(new MessageCheckedChangeListene());
    }

    @Override
    public void onGranted() {
        activeEngine();
    }

    @Override
    public void onDenied(List<String> deniedPermission) {

    }

    @Override
    public void getMessageStateByIdSuccess(String state) {

    }
}
