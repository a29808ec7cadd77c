/*
 * Collects a user name and password and registers them with the shared APIService under the group
 * from Config.groupID, which onCreate sets up before any tap can reach onClick. The user name
 * field is prefilled from saved preferences, and the password field is masked. A tap on the
 * register view checks that both trimmed fields are non-empty, then calls APIService.reg. The
 * screen closes on success and stays open with the error message on failure.
 */
package com.lantevex.intelligent.baidu.face;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lantevex.intelligent.R;
import com.lantevex.intelligent.baidu.face.exception.FaceError;
import com.lantevex.intelligent.baidu.face.utils.OnResultListener;
import com.lantevex.intelligent.base.SzBaseActivity;
import com.lantevex.utils.SharedPreferencesUtil;
import com.lantevex.utils.view.MyTitleView;

/**
 * 人脸注册: registers the face of a user with the password used for face login. There is no
 * camera here, so the face is registered under the user name.
 */
public class RegActivity extends SzBaseActivity implements View.OnClickListener {

    private EditText et_username;
    private EditText et_password;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_reg);
        // init runs before setGroupId, and both run before the register view gets its listener, so
        // a tap always finds the service prepared and the group set.
        APIService.getInstance().init(this);
        APIService.getInstance().setGroupId(Config.groupID);

        MyTitleView titleView = findViewById(R.id.titleView);
        titleView.setTitleValue("人脸注册");
        // onClick closes the screen when the clicked view's id is R.id.iv_back.
        titleView.setBackListener(this);
        et_username = findViewById(R.id.et_username);
        // The stored value under "username" is cast to String, and "" is the default, so a first
        // launch shows an empty field instead of failing.
        et_username.setText((String) SharedPreferencesUtil.getData(mContext, "username", ""));
        et_password = findViewById(R.id.et_password);
        // Setting the class and variation together masks the typed characters; the variation alone
        // would not form a complete input type.
        et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        TextView tv_reg = findViewById(R.id.tv_reg);
        tv_reg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_reg:
                // Trimming first means input of only spaces counts as empty and is rejected below.
                String userName = et_username.getText().toString().trim();
                String password = et_password.getText().toString().trim();
                if (TextUtils.isEmpty(userName)) {
                    showToast(R.string.str_input_username);
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    showToast(R.string.str_input_pwd);
                    return;
                }
                // The screen finishes only on success; on error it stays open with the service's
                // message, so the user can correct the fields and tap again.
                APIService.getInstance().reg(userName, password, new OnResultListener<String>() {
                    @Override
                    public void onResult(String result) {
                        showToast("人脸注册成功");
                        finish();
                    }

                    @Override
                    public void onError(FaceError error) {
                        showToast(error.getMessage());
                    }
                });
                break;
        }
    }
}
