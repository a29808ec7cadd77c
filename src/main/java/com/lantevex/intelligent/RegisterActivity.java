/*
 * Drives one screen used both for sign-up and, when the "type" extra is "reset_send_code", for
 * password reset. A tap on the code button reads the phone or email and asks the token presenter
 * to send a code. That presenter's success callback starts a 120-second countdown on the button
 * through a Handler. A tap on confirm hands the code and both passwords to the validation
 * presenter. Its success callback then calls either the reset or the register presenter with the
 * address saved at send time, and their success callbacks close the screen, after registering also
 * opening the success screen.
 */
package com.lantevex.intelligent;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;

import com.lantevex.intelligent.base.SzBaseActivity;
import com.lantevex.intelligent.contract.RegisterContract;
import com.lantevex.intelligent.presenter.QueryTokenPresenterImpl;
import com.lantevex.intelligent.presenter.RegisterPresenterImpl;
import com.lantevex.intelligent.presenter.ResetPwdPresenterImpl;
import com.lantevex.intelligent.presenter.ValidateVerificationPresenterImpl;
import com.lantevex.local.view.TwoButtonDialog;

public class RegisterActivity extends SzBaseActivity implements View.OnClickListener, RegisterContract.SendVerificationView, RegisterContract.RegisterView,RegisterContract.ResetPwdView, RegisterContract.ValidateVerificationView {

    private EditText et_verification_code;
    private EditText et_phone;
    private TextView tv_verification_code;
    private RegisterPresenterImpl registerPresenter;
    private ValidateVerificationPresenterImpl validateVerificationPresenter;
    private EditText et_password;
    private EditText et_repeat_password;
    /**
     * Read once in initView; only the value "reset_send_code" changes behaviour, and every other
     * value, null included, means registration.
     */
    private String type;
    /**
     * Set only when the send-code button is tapped, so confirm, register and reset all use the
     * address as it was when the code was requested, not what the field holds later.
     */
    private String phoneOrEmail;
    private ResetPwdPresenterImpl resetPwdPresenter;
    private QueryTokenPresenterImpl queryTokenPresenter;
    /**
     * Kept from the confirm tap so the validation success callback can pass the same password on
     * to reset or register.
     */
    private String pwd;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending countdown tick so it can't reach the button after the screen is gone;
        // each presenter is then detached, guarded against null.
        myHandler.removeCallbacks(runnable);
        if (queryTokenPresenter != null) {
            queryTokenPresenter.detachView();
        }
        if (validateVerificationPresenter != null) {
            validateVerificationPresenter.detachView();
        }
        if (registerPresenter != null) {
            registerPresenter.detachView();
        }
        if (resetPwdPresenter != null) {
            resetPwdPresenter.detachView();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_v2);
        // All four presenters are built before initView so every click handler wired there finds
        // its presenter ready.
        queryTokenPresenter = new QueryTokenPresenterImpl(this, this);
        validateVerificationPresenter = new ValidateVerificationPresenterImpl(this);
        registerPresenter = new RegisterPresenterImpl(this);
        resetPwdPresenter = new ResetPwdPresenterImpl(this);
        initView();
    }

    private void initView() {
        type = getIntent().getStringExtra("type");
        TextView tv_hint = findViewById(R.id.tv_hint);
        if ("reset_send_code".equals(type)) {
            tv_hint.setText(R.string.str_reset_pwd);
        }
        findViewById(R.id.tv_cancle).setOnClickListener(this);

        et_phone = findViewById(R.id.et_phone);
        et_verification_code = findViewById(R.id.et_verification_code);
        findViewById(R.id.tv_sure).setOnClickListener(this);
        tv_verification_code = findViewById(R.id.tv_verification_code);
        tv_verification_code.setOnClickListener(this);

        et_password = findViewById(R.id.et_password);
        et_repeat_password = findViewById(R.id.et_repeat_password);
        ToggleButton tbPwd = findViewById(R.id.togglePwd);
        tbPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //设置输入框的密码是可见的
                    et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    et_repeat_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    //设置输入框的密码是隐藏的
                    et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    et_repeat_password.setTransformationMethod(PasswordTransformationMethod.getInstance());

                }
                // Switching the transformation method can move the cursor, so it is put back at
                // the end; the trimmed length never exceeds the text length, so the index stays in
                // range, and empty fields are skipped.
                if (!TextUtils.isEmpty(et_password.getText().toString().trim())) {
                    et_password.setSelection(et_password.getText().toString().trim().length());
                }
                if (!TextUtils.isEmpty(et_repeat_password.getText().toString().trim())) {
                    et_repeat_password.setSelection(et_repeat_password.getText().toString().trim().length());
                }


            }
        });

    }

    /**
     * Created while the activity is constructed on the main thread, so ticks posted to it run on
     * that thread too.
     */
    private Handler myHandler = new Handler();
    /**
     * Seconds left on the send-code countdown; timerDown(true) sets it back to 120 once it runs
     * out.
     */
    private int timer = 120;
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The count drops before it is shown, so the first tick, run at once, shows 119, and
            // the 120th tick, about 119 seconds later, reaches 0 and re-enables the button.
            timer--;
            if (timer > 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        timerDown(false);
                    }
                });
                myHandler.postDelayed(this, 1000);
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        timerDown(true);
                    }
                });
                // No new post is made in this branch, so the chain of ticks stops here.
                myHandler.removeCallbacks(this);
            }


        }
    };

    private void timerDown(boolean timeOver) {
        // Enabled only when time is over, so no new code can be requested while counting.
        tv_verification_code.setEnabled(timeOver);
        if (!timeOver) {
            tv_verification_code.setBackgroundResource(R.color.color_for_common_secnes_off);
            // The string resource is a format that takes the remaining seconds.
            tv_verification_code.setText(String.format(getString(R.string.str_ver_code), timer));
        } else {
            timer = 120;
            tv_verification_code.setBackgroundResource(R.color.colorPrimary);
            tv_verification_code.setText(R.string.str_get_verification_code);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_verification_code:
                phoneOrEmail = et_phone.getText().toString().trim();
                // The countdown starts only in sendCVerificationSuccess, so a failed request
                // leaves the button usable.
                queryTokenPresenter.sendRegisterCode(type, phoneOrEmail);

                break;
            case R.id.tv_cancle:
                // In reset mode cancel leaves at once; only sign-up asks for confirmation in a
                // two-button dialog.
                if ("reset_send_code".equals(type)) {
                    finish();
                    return;
                }
                TwoButtonDialog twoButtonDialog = new TwoButtonDialog(mContext);
                twoButtonDialog.setContent("是否退出本次注册?");
                twoButtonDialog.setSureListerner(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                        // The dialog is dismissed as well, so it isn't left showing over a
                        // finishing activity.
                        twoButtonDialog.dismiss();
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
            case R.id.tv_sure:
                String verificationCode = et_verification_code.getText().toString().trim();
                pwd = et_password.getText().toString().trim();
                String repeatPwd = et_repeat_password.getText().toString().trim();
                // Sends phoneOrEmail from the send step, not the current field, with the trimmed
                // code and both passwords; any check on them is the presenter's.
                validateVerificationPresenter.validateVerificationCode(type, pwd, repeatPwd, verificationCode, phoneOrEmail);
                break;
        }
    }

    @Override
    public void sendCVerificationSuccess() {
        // Removing before posting keeps a single chain of ticks, so a second success mid-count
        // doesn't make the number drop twice a second; the new chain's first tick runs at once.
        myHandler.removeCallbacks(runnable);
        myHandler.post(runnable);
    }

    @Override
    public void validateVerificationCodeSuccess() {
        Bundle bundle = new Bundle();
        bundle.putString("username", phoneOrEmail);
        // The same type test as elsewhere picks reset or register; register_V2 receives the
        // address twice.
        if ("reset_send_code".equals(type)) {
            resetPwdPresenter.resetPwd(phoneOrEmail, pwd);
        } else {
            registerPresenter.register_V2(phoneOrEmail, phoneOrEmail, pwd);
        }

    }


    @Override
    public void registerSuccess() {
        Bundle bundle = new Bundle();
        bundle.putString("username",phoneOrEmail);
        // The success screen gets the address under "username", and this one finishes so back
        // doesn't return to the form.
        startMyActivity(RegisterSuccessActivity.class,bundle);
        finish();
    }

    @Override
    public void resetPwdSuccess() {

        // A successful reset just closes the screen.
        finish();
    }
}
