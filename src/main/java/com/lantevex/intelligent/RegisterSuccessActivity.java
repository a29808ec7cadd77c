/*
 * Shows a five-second countdown after sign-up, then opens the login screen with the new username,
 * or does so at once when "login now" is tapped. A Handler tick lowers the count each second and
 * updates the label. When the count reaches zero the tick calls startToLogin, which replaces any
 * open login screen and finishes this one.
 */
package com.lantevex.intelligent;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lantevex.intelligent.base.SzBaseActivity;
import com.lantevex.utils.AppManager;
import com.lantevex.utils.ButtonUtils;

public class RegisterSuccessActivity extends SzBaseActivity implements View.OnClickListener{

    private  Handler myHandler =new Handler();
    private String phoneOrEmail;
    /**
     * The first tick, one second after initView, shows 4; the fifth, at about five seconds, opens
     * login instead of posting again.
     */
    private int timer=5;
    private TextView tv_auto_to_login_timer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_success);
        initView();
    }

    private void initView() {
        phoneOrEmail = getIntent().getStringExtra("username");
        tv_auto_to_login_timer = (TextView) findViewById(R.id.tv_auto_to_login_timer);
        findViewById(R.id.tv_login_now).setOnClickListener(this);
        myHandler.postDelayed(runnable, 1000);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending tick so the timer can't open login again after a manual login or
        // back.
        myHandler.removeCallbacks(runnable);
    }
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            timer--;
            if (timer > 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_auto_to_login_timer.setText(String.format(getString(R.string.str_auto_to_login_timer),timer));
                    }
                });
                myHandler.postDelayed(this, 1000);
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startToLogin();
                    }
                });
            }

        }
    };

    private void startToLogin() {
        // Any login activity still open is finished first, so only the new one, carrying the
        // username, remains.
        AppManager.getInstance().finishActivity(LoginActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("username",phoneOrEmail);
        startMyActivity(LoginActivity.class,bundle);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_login_now:
                // Double-tap guard so one quick double tap doesn't open login twice.
                if (ButtonUtils.isFastDoubleClick(mContext)) return;
                startToLogin();
                break;

        }
    }
}
