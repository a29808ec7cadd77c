/*
 * Shows the detail screen for one access controller passed in the intent under "device", and
 * routes taps to its AP list, its station list or a restart request. onCreate builds the presenter
 * before initView wires the listeners, and onDestroy detaches it. The presenter answers the
 * restart request through operateSuccess, which only shows a toast.
 */
package com.lantevex.intelligent.city;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.lantevex.intelligent.R;
import com.lantevex.intelligent.base.SzBaseActivity;
import com.lantevex.intelligent.bean.WifiAcBean;
import com.lantevex.intelligent.contract.WifiApContract;
import com.lantevex.intelligent.presenter.WifiAcOperatePresenterImpl;
import com.lantevex.utils.view.MyTitleView;

public class WifiAcDetailActivity extends SzBaseActivity implements View.OnClickListener, WifiApContract.WifiAcOperateView {

    /**
     * Deserialized from the launching intent and may be null, which the AP and restart branches
     * check for.
     */
    private WifiAcBean wifiAcBean;
    private WifiAcOperatePresenterImpl wifiAcOperatePresenter;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the presenter built in onCreate, so the view is detached once the activity is
        // destroyed.
        wifiAcOperatePresenter.detachView();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ac_detail_city);
        wifiAcOperatePresenter = new WifiAcOperatePresenterImpl(this);
        initView();
    }

    private void initView() {
        wifiAcBean = (WifiAcBean) getIntent().getSerializableExtra("device");
        MyTitleView titleView = findViewById(R.id.titleView);
        titleView.setBackListener(this);
        titleView.setTite(R.string.str_ac_detail);
        findViewById(R.id.tv_restart_ac).setOnClickListener(this);
        findViewById(R.id.rl_ap).setOnClickListener(this);
        findViewById(R.id.rl_sta).setOnClickListener(this);
        findViewById(R.id.rl_info).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            //router
            case R.id.rl_ap:
                // The AP screen opens only when the bean holds a non-empty AP list; a null bean, a
                // null list or an empty list falls through to the "no AP" toast.
                if (wifiAcBean != null && wifiAcBean.getAp() != null && wifiAcBean.getAp().size() > 0) {
                    Bundle b = new Bundle();
                    b.putSerializable("device", wifiAcBean);
                    startMyActivity(WifiApActivity.class, b);
                } else {
                    showToast(R.string.str_no_ap);
                }
                break;
            case R.id.rl_sta:
                // The bean is passed on unchecked; WifiStaActivity finishes itself if it arrives
                // null.
                Bundle b = new Bundle();
                b.putSerializable("device", wifiAcBean);
                startMyActivity(WifiStaActivity.class, b);
                break;
            case R.id.tv_restart_ac:
                if (wifiAcBean != null) {
                    // Sends the controller's IP, the fixed value 1 and its MAC; the reply comes
                    // back through operateSuccess below.
                    wifiAcOperatePresenter.operateSuccess(wifiAcBean.getIp(), 1, wifiAcBean.getMac());
                }
                break;
        }
    }

    @Override
    public void operateSuccess() {
        showToast(R.string.str_send_success);
    }
}
