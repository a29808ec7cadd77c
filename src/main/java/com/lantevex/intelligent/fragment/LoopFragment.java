/*
 * Lists gateways in a pull-to-refresh list and offers a floating menu that opens search or group
 * control, while tapping a row opens control of one gateway. Refresh and load-more gestures adjust
 * the paging fields skip, pageNumber and totalNumber, then call update() to ask the presenter for
 * data. getGatewaySuccess fills the adapter according to which gesture is still running. The view,
 * presenter and adapter are built in onCreateView and initView, which must run before any gesture
 * or callback touches them.
 */
package com.lantevex.intelligent.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lantevex.http.util.CommonConstants;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.adapter.GatewaysAdapter;
import com.lantevex.intelligent.base.BaseFragment;
import com.lantevex.intelligent.bean.GatewayBean;
import com.lantevex.intelligent.city.LoopControlActivity;
import com.lantevex.intelligent.city.ManyGatewayControlActivity;
import com.lantevex.intelligent.city.SearchGatewayActivity;
import com.lantevex.intelligent.presenter.GatewayPresenterImpl;
import com.lantevex.utils.ToastUtil;

import java.util.List;

public class LoopFragment extends BaseFragment implements GatewayPresenterImpl.GatewayView {
    private View view;
    private FloatingActionButton fab_more;
    private FloatingActionButton fab_first, fab_second, fab_clear;
    private LinearLayout expand_menu;
    private GatewaysAdapter loopsAdapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * The 1-based page that the next load-more request targets. A refresh resets it to 1.
     */
    private int pageNumber = 1;
    /**
     * Page count reported by the last successful response; load-more stops once pageNumber passes
     * it. It starts at 0 until a response arrives.
     */
    private int totalNumber = 0;
    /**
     * Row offset sent to the presenter, derived from pageNumber.
     */
    private int skip = 0;
    private GatewayPresenterImpl gatewayPresenter;

    public static LoopFragment newInstance() {
        LoopFragment fragment = new LoopFragment();
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_lamp, container, false);
        // Created before initView because initView ends with an auto refresh that calls update(),
        // which needs the presenter.
        gatewayPresenter = new GatewayPresenterImpl(this);
        initView();
        return view;
    }

    /**
     * Swaps the single "more" button for the expanded menu and back, fading the menu over 300 ms
     * in either direction.
     */
    private void showExpandMenu(boolean isShow) {
        if (isShow) {
            fab_more.hide();
            expand_menu.setVisibility(View.VISIBLE);
            fab_clear.show();
            fab_first.show();
            fab_second.show();
            AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1.0f);
            alphaAnimation.setDuration(300);
            // Fill-after keeps the menu at full opacity once the fade-in ends instead of snapping
            // back.
            alphaAnimation.setFillAfter(true);
            expand_menu.startAnimation(alphaAnimation);
        } else {
            fab_more.show();
            fab_clear.hide();
            fab_first.hide();
            fab_second.hide();
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0f);
            alphaAnimation.setDuration(300);
            alphaAnimation.setFillAfter(true);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The menu is marked gone only after the fade-out finishes, so the fade stays
                    // visible. Once gone, the menu, held at zero alpha by fill-after, leaves the
                    // layout and stops receiving taps.
                    expand_menu.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            expand_menu.startAnimation(alphaAnimation);
        }
    }

    private void initView() {
        expand_menu = view.findViewById(R.id.expand_menu);
        fab_first = view.findViewById(R.id.fab_first);
        view.findViewById(R.id.rl_first).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startMyActivity(SearchGatewayActivity.class);
            }
        });

        fab_second = view.findViewById(R.id.fab_second);

        TextView tv_second = view.findViewById(R.id.tv_second);
        tv_second.setText("群控");
        fab_second.setImageResource(R.drawable.ic_group_control);
        view.findViewById(R.id.rl_second).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Group control opens only when the list holds at least one gateway.
                if (loopsAdapter.getCount() > 0) {
                    startMyActivity(ManyGatewayControlActivity.class);
                }
            }
        });
        fab_clear = view.findViewById(R.id.fab_clear);
        view.findViewById(R.id.rl_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExpandMenu(false);
            }
        });
        fab_more = view.findViewById(R.id.fab_more);
        fab_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExpandMenu(true);
            }
        });

        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh restarts paging from the first page.
                skip = 0;
                pageNumber = 1;
                update();

            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Example: with totalNumber 3 and pageNumber 3, the increment gives 4, which
                // exceeds 3. A no-more message then shows and the spinner closes without a
                // request.
                pageNumber++;
                if (pageNumber > totalNumber) {
                    ToastUtil.showShortMessage(mContext, R.string.str_no_more);
                    LoopFragment.this.refreshLayout.finishLoadmore();
                    return;
                }
                // Converts the page to a row offset, so page 3 skips 2 × limit rows.
                skip = CommonConstants.limit * (pageNumber - 1);
                update();
            }
        });
        ListView lv_device = view.findViewById(R.id.lv_device);
        loopsAdapter = new GatewaysAdapter(mContext);
        lv_device.setAdapter(loopsAdapter);
        lv_device.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items are cast to gateway rows. A null item does nothing; otherwise the row is
                // passed serialized under key "rowsBean".
                GatewayBean.RowsBean rowsBean = (GatewayBean.RowsBean) lv_device.getItemAtPosition(position);
                if (rowsBean != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("rowsBean", rowsBean);
                    startMyActivity(LoopControlActivity.class, bundle);
                }
            }
        });
        // Triggers the refresh listener for the first load, so data arrives without a user
        // gesture.
        refreshLayout.autoRefresh();
    }

    private void update() {
        // Only skip varies between requests; the other two arguments are fixed.
        gatewayPresenter.getGateway(1, skip, "");
    }

    @Override
    public void getGatewaySuccess(List<GatewayBean.RowsBean> response, int totalNumber) {
        // Stored before branching so that later load-more limits follow the latest count.
        this.totalNumber = totalNumber;
        // The active gesture decides the handling: a refresh clears the adapter before handing it
        // the rows, and a load-more hands over the rows without clearing. If neither gesture is
        // running, only the count is kept.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
            loopsAdapter.clear();
            loopsAdapter.setDataList(response);
        } else if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore();
            loopsAdapter.setDataList(response);
        }
    }
}
