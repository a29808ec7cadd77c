/*
 * Shows the saved username and routes taps on its rows to settings, the gateway list or a
 * coming-soon notice. An optional login result, passed through the newInstance arguments, decides
 * whether the my-gateways row is usable or hidden. Every row shares the fragment itself as click
 * listener, and onClick switches on the view id.
 */
package com.lantevex.intelligent.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lantevex.intelligent.MyGatewayActivity;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.SettingActivity;
import com.lantevex.intelligent.base.BaseFragment;
import com.lantevex.intelligent.bean.LoginResultBean;
import com.lantevex.utils.SharedPreferencesUtil;
import com.lantevex.utils.ToastUtil;

public class MineFragment extends BaseFragment implements View.OnClickListener {
    private View view;
    private LoginResultBean loginResultBean;

    /**
     * Public no-argument constructor so the framework can recreate the fragment; data arrives
     * through the arguments instead.
     */
    public MineFragment() {
    }

    public static MineFragment newInstance(LoginResultBean loginResultBean) {
        MineFragment fragment = new MineFragment();
        Bundle args = new Bundle();
        // Stored under key "data" and read back in onCreate, which runs before onCreateView, so
        // initView sees the value.
        args.putSerializable("data", loginResultBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            loginResultBean = (LoginResultBean) getArguments().getSerializable("data");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_mine_home, container, false);
        initView();
        return view;
    }

    private void initView() {
        view.findViewById(R.id.rl_setting).setOnClickListener(this);
        view.findViewById(R.id.rl_userinfo).setOnClickListener(this);
        view.findViewById(R.id.rl_room_setting).setOnClickListener(this);
        // Without a login result the my-gateways row is clickable; with one, it is hidden and gets
        // no listener.
        if (loginResultBean == null) {
            view.findViewById(R.id.rl_my_gateways).setOnClickListener(this);
        } else {
            view.findViewById(R.id.rl_my_gateways).setVisibility(View.GONE);
        }
        view.findViewById(R.id.rl_help).setOnClickListener(this);
        view.findViewById(R.id.rl_update).setOnClickListener(this);
        view.findViewById(R.id.rl_change_language).setOnClickListener(this);
        // Reads the stored username, using a default when none is saved, and shows it as the
        // nickname.
        String ssid = (String) SharedPreferencesUtil.getData(mContext, "username", "");
        TextView tv_nickname = view.findViewById(R.id.tv_nickname);
        tv_nickname.setText(ssid);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Help and room settings share one branch that only shows a short coming-soon notice.
            case R.id.rl_help:
            case R.id.rl_room_setting:
                ToastUtil.showShortMessage(mContext, "此功能即将上线....");
                break;
            case R.id.rl_my_gateways:
                startMyActivity(MyGatewayActivity.class);
                break;
            case R.id.rl_setting:
                startMyActivity(SettingActivity.class);
                break;
            // The user info, update and language rows have listeners but land here and do nothing.
            default:
                break;
        }
    }
}
