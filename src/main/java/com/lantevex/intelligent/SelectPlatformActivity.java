/*
 * Shown after login to choose a platform. Each choice writes a number to CommonConstants.platform:
 * 2 for tv_smart_home and 1 for tv_smart_street_light. It then opens the matching main activity,
 * passing the login result on to the city one only, and closes this screen and every activity
 * AppManager tracks. Without a "loginResultBean" extra, the screen closes at once.
 */
package com.lantevex.intelligent;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.lantevex.http.util.CommonConstants;
import com.lantevex.intelligent.base.SzBaseActivity;
import com.lantevex.intelligent.bean.LoginResultBean;
import com.lantevex.utils.AppManager;
import com.lantevex.utils.view.MyTitleView;

public class SelectPlatformActivity extends SzBaseActivity implements View.OnClickListener {


    private LoginResultBean loginResultBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_platform);

        initView();
    }

    private void initView() {

        // The login result is needed for the city main screen; when it is missing, the screen
        // closes before any view is wired.
        loginResultBean = (LoginResultBean) getIntent().getSerializableExtra("loginResultBean");
        if (loginResultBean == null) {
            finish();
            return;
        }


        MyTitleView myTitleView = findViewById(R.id.titleView);
        myTitleView.setBackListener(this);
        myTitleView.setTite(R.string.str_select_platform);

        findViewById(R.id.tv_smart_home).setOnClickListener(this);
        findViewById(R.id.tv_smart_street_light).setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
            // Both back views only close this screen, leaving the platform unchanged.
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_smart_home:
                // The platform value is set before the next activity starts, so that screen can
                // read it.
                CommonConstants.platform = 2;
                startMyActivity(MainActivity.class);
                finish();
                // After the new screen is started, AppManager closes all the activities it tracks,
                // so going back does not return to the login flow.
                AppManager.getInstance().finishAllActivity();
                break;
            case R.id.tv_smart_street_light:
                CommonConstants.platform = 1;
                Bundle bundle = new Bundle();
                bundle.putSerializable("loginResultBean", loginResultBean);
                startMyActivity(com.lantevex.intelligent.city.MainActivity.class, bundle);
                finish();
                AppManager.getInstance().finishAllActivity();
                break;
        }
    }
}
