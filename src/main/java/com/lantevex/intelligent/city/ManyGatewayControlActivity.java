/*
 * Screen for sending an open or close command to chosen loops on chosen gateways. onCreate builds
 * the gateway and loop-control presenters before initView, because initView wires the views and
 * immediately asks the gateway presenter for data. The reply arrives in getGatewaySuccess, which
 * fills the gateway list and fills the loop grid from one gateway's sections. The open and close
 * buttons go through smartControl, which checks that both adapters hold selections and then hands
 * them to the loop-control presenter.
 */
package com.lantevex.intelligent.city;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;

import androidx.annotation.Nullable;

import com.githang.statusbar.StatusBarCompat;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.adapter.FourGatewayAdapter;
import com.lantevex.intelligent.adapter.LoopCheckAdapter;
import com.lantevex.intelligent.base.SzBaseActivity;
import com.lantevex.intelligent.bean.GatewayBean;
import com.lantevex.intelligent.contract.LoopControlContract;
import com.lantevex.intelligent.presenter.GatewayPresenterImpl;
import com.lantevex.intelligent.presenter.GetFourGatewayPresenterImpl;
import com.lantevex.intelligent.presenter.LoopControlPresenterImpl;
import com.lantevex.utils.view.MyGridView;
import com.lantevex.utils.view.MyListView;

import java.util.List;

public class ManyGatewayControlActivity extends SzBaseActivity implements GatewayPresenterImpl.GatewayView,
        LoopControlContract.LoopControlView, View.OnClickListener {
    private GetFourGatewayPresenterImpl gatewayPresenter;
    private LoopControlPresenterImpl loopControlPresenter;
    private LoopCheckAdapter loopCheckAdapter;
    private FourGatewayAdapter fourGatewayAdapter;
    private MyGridView mgv_loops;
    private MyListView lv_gateway;
    private ScrollView scrollView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_many_gateway_control);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.city_colorPrimaryDark));

        gatewayPresenter = new GetFourGatewayPresenterImpl(this);
        loopControlPresenter = new LoopControlPresenterImpl(this);
        initView();
    }

    /**
     * Makes the ScrollView take focus ahead of its children, so a focusable child in the grid or
     * list can't take focus and make the view jump to it; on touch the ScrollView claims focus but
     * returns false so scrolling still works.
     */
    private void disableAutoScrollToBottom() {
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 获取焦点，不拦截触摸事件
                v.requestFocusFromTouch();
                return false;
            }
        });
    }

    private void initView() {
        findViewById(R.id.fl_right_close).setOnClickListener(this);
        findViewById(R.id.tv_open).setOnClickListener(this);
        findViewById(R.id.tv_close).setOnClickListener(this);
        scrollView = findViewById(R.id.scrollView);
        // Must run after scrollView is assigned on the previous line, or the focus setup would hit
        // a null view.
        disableAutoScrollToBottom();

        loopCheckAdapter = new LoopCheckAdapter(mContext);
        mgv_loops = findViewById(R.id.mgv_loops);
        mgv_loops.setAdapter(loopCheckAdapter);
        mgv_loops.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selection state lives in the adapter, which smartControl later reads through
                // getSelections.
                loopCheckAdapter.itemClicked(position);
            }
        });

        lv_gateway = findViewById(R.id.lv_gateway);
        fourGatewayAdapter = new FourGatewayAdapter(mContext);
        lv_gateway.setAdapter(fourGatewayAdapter);
        lv_gateway.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                fourGatewayAdapter.itemClicked(position);
            }
        });

        // The result is delivered to getGatewaySuccess, which fills both adapters.
        gatewayPresenter.getGateway(1, 0, "");
    }

    @Override
    public void getGatewaySuccess(List<GatewayBean.RowsBean> gatewayBeans, int total) {
        // Clearing first makes each response replace the gateway list rather than append to it.
        fourGatewayAdapter.clear();
        fourGatewayAdapter.setDataList(gatewayBeans);
        GatewayBean.RowsBean tempBean = null;
        // Picks the gateway with the most sections; the first bean seeds tempBean and the strict
        // comparison keeps the earliest on ties, e.g. counts 2, 4, 4 choose the second bean.
        for (GatewayBean.RowsBean bean : gatewayBeans) {
            if (tempBean == null)
                tempBean = bean;
            if (bean.getSection_count() > tempBean.getSection_count()) {
                tempBean = bean;
            }
        }
        // On an empty list tempBean stays null and the loop grid keeps whatever it showed before.
        if (tempBean != null)
            loopCheckAdapter.setDataList(tempBean.getSections());
    }

    /**
     * state is 1 from the open button and 0 from the close button; the loop selection is checked
     * first, so with nothing selected only the loop prompt is shown.
     */
    private void smartControl(int state) {
        if (loopCheckAdapter.getSelections().size() == 0) {
            showToast(R.string.str_select_loop);
            return;
        }

        if (fourGatewayAdapter.getSelections().size() == 0) {
            showToast(R.string.str_select_control_gateway);
            return;
        }

        loopControlPresenter.loopControl(fourGatewayAdapter.getSelections(), loopCheckAdapter.getSelections(), state);
    }

    @Override
    public void loopControlSuccess() {

    }

    @Override
    public void onClick(View v) {
        // Only these three views register this listener, so any other id does nothing.
        switch (v.getId()) {
            case R.id.fl_right_close:
                finish();
                break;
            case R.id.tv_open:
                smartControl(1);
                break;
            case R.id.tv_close:
                smartControl(0);
                break;
        }
    }
}
