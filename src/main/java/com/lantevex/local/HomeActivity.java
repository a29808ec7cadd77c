/*
 * Hosts three tabs over one fragment container for a gateway passed in the launching intent.
 * initView reads the gateway, wires the three tab rows to onClick and opens the first tab. onClick
 * turns a tap into a setChecked call. When LocalConstants.releaseType is "1" or "2", the room and
 * security tabs only show a toast instead. setChecked first paints every tab as unselected, then
 * highlights the chosen one and swaps in a fresh fragment built from the same gateway.
 */
package com.lantevex.local;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lantevex.local.fragment.AutoFragment;
import com.lantevex.local.fragment.HomePageFragment;
import com.lantevex.local.fragment.LocalRoomFragment;
import com.lantevex.local.model.Gateway;
import com.lantevex.local.utils.LocalConstants;

public class HomeActivity extends LocalBaseActivity implements View.OnClickListener {

    /**
     * Read once in initView and handed unchanged to every fragment; it stays null if the intent
     * lacks the extra.
     */
    private Gateway gateway;
    private ImageView iv_homepage,iv_room,iv_security;
    private TextView tv_homepage,tv_room,tv_security;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_local);
        initView();
    }

    private void initView(){
        gateway = (Gateway) getIntent().getSerializableExtra(GATEWAY);
        findViewById(R.id.ll_homepage).setOnClickListener(this);
        findViewById(R.id.ll_room).setOnClickListener(this);
        findViewById(R.id.ll_security).setOnClickListener(this);

        iv_homepage = (ImageView) findViewById(R.id.iv_homepage);
        tv_homepage = (TextView) findViewById(R.id.tv_homepage);
        iv_room = (ImageView) findViewById(R.id.iv_room);
        tv_room = (TextView) findViewById(R.id.tv_room);
        iv_security = (ImageView) findViewById(R.id.iv_security);
        tv_security = (TextView) findViewById(R.id.tv_security);
        setChecked(0);
    }

    /**
     * Positions 0, 1 and 2 select home, room and security; any other value leaves all three tabs
     * unselected and the container unchanged. A new fragment instance is created on each call, so
     * tapping the tab that is already selected rebuilds it.
     */
    private void setChecked(int position) {
        iv_homepage.setImageResource(R.drawable.iv_home_down);
        iv_room.setImageResource(R.drawable.iv_room_down);
        iv_security.setImageResource(R.drawable.iv_auto_down);
        tv_homepage.setTextColor(getResources().getColor(R.color.login_color));
        tv_room.setTextColor(getResources().getColor(R.color.login_color));
        tv_security.setTextColor(getResources().getColor(R.color.login_color));
        if (position == 0) {
            iv_homepage.setImageResource(R.drawable.iv_home_up);
            tv_homepage.setTextColor(getResources().getColor(R.color.color_for_common_secnes_on));
            // commitAllowingStateLoss lets the swap run even after the activity state has been
            // saved, instead of throwing, at the cost that the change may be lost if the activity
            // is restored.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, HomePageFragment.newInstance(gateway)).commitAllowingStateLoss();
        } else if (position == 1) {
            iv_room.setImageResource(R.drawable.iv_room_up);
            tv_room.setTextColor(getResources().getColor(R.color.color_for_common_secnes_on));
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, LocalRoomFragment.newInstance(gateway)).commitAllowingStateLoss();
        } else if (position == 2) {
            iv_security.setImageResource(R.drawable.iv_auto_up);
            tv_security.setTextColor(getResources().getColor(R.color.color_for_common_secnes_on));
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, AutoFragment.newInstance(gateway)).commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.ll_homepage) {
            setChecked(0);
        } else if (id == R.id.ll_room) {
            // Releases "1" and "2" block this tab with the same toast; any other value, including
            // null, opens the room tab.
            if("1".equals(LocalConstants.releaseType)) {
                showToast("该功能未开放");
            }else if("2".equals(LocalConstants.releaseType)){
                showToast("该功能未开放");
            }else {
                setChecked(1);
            }
        } else if (id == R.id.ll_security) {
            if("1".equals(LocalConstants.releaseType)) {
                showToast("该功能未开放");
            }else if("2".equals(LocalConstants.releaseType)){
                showToast("该功能未开放");
            }else {
                setChecked(2);
            }
        }
    }
}
