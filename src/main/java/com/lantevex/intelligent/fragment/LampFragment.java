/*
 * Shows a paged, pull-to-refresh list of lamps, with a floating menu that leads to lamp search and
 * to adding a lamp. Refresh and load-more set skip and call update, which asks GetLamsPresenter
 * for that slice. getLampsSuccess derives the page count from the reported total, then replaces or
 * extends the adapter's data depending on which gesture is in progress. finishWithoutRows closes
 * the spinners when no data comes back, and tapping a lamp opens its control screen.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lantevex.http.util.CommonConstants;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.adapter.LampsAdapter;
import com.lantevex.intelligent.base.BaseFragment;
import com.lantevex.intelligent.bean.LampsBean;
import com.lantevex.intelligent.city.AddLampActivity;
import com.lantevex.intelligent.city.LampControlActivity;
import com.lantevex.intelligent.city.SearchLampActivity;
import com.lantevex.intelligent.presenter.GetLamsPresenter;
import com.lantevex.utils.ToastUtil;

public class LampFragment extends BaseFragment implements GetLamsPresenter.GetLampsView {

    private View view;
    /**
     * fab_more opens the expand menu; the other three buttons are shown only while the menu is
     * open.
     */
    private FloatingActionButton fab_more, fab_first, fab_second, fab_clear;
    private LinearLayout expand_menu;
    private LampsAdapter lampsAdapter;
    private SmartRefreshLayout refreshLayout;
    private GetLamsPresenter getLamsPresenter;
    /**
     * Page last requested, counted from 1; load-more stops once it exceeds totalNumber.
     */
    private int pageNumber = 1;
    /**
     * Page count rounded up from the reported total; it is 0 before the first response, so
     * load-more is refused until then.
     */
    private int totalNumber = 0;
    /**
     * Item offset for the next request: 0 on refresh, and limit * (pageNumber - 1) on load-more.
     */
    private int skip = 0;


    public static LampFragment newInstance() {
        return new LampFragment();
    }

    public LampFragment() {

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_lamp, container, false);
        getLamsPresenter = new GetLamsPresenter(this);
        initView();
        return view;
    }

    /**
     * Switches between the single menu button and the expanded menu with a 300 ms fade. When
     * closing, the menu becomes GONE only after the fade-out ends, so the animation can play in
     * full.
     */
    private void showExpandMenu(boolean isShow) {
        if (isShow) {
            fab_more.hide();
            expand_menu.setVisibility(View.VISIBLE);
            fab_clear.show();
            fab_first.show();
            fab_second.show();

            AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
            alphaAnimation.setDuration(300);
            alphaAnimation.setFillAfter(true);
            expand_menu.startAnimation(alphaAnimation);
        } else {
            fab_more.show();
            fab_clear.hide();
            fab_first.hide();
            fab_second.hide();

            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setDuration(300);
            alphaAnimation.setFillAfter(true);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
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
            public void onClick(View view) {
                startMyActivity(SearchLampActivity.class);
            }
        });
        fab_second = view.findViewById(R.id.fab_second);
        view.findViewById(R.id.rl_second).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startMyActivity(AddLampActivity.class);
            }
        });
        fab_clear = view.findViewById(R.id.fab_clear);
        view.findViewById(R.id.rl_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showExpandMenu(false);
            }
        });
        fab_more = view.findViewById(R.id.fab_more);
        fab_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showExpandMenu(true);
            }
        });

        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Reset before update so that the first page is requested.
                skip = 0;
                pageNumber = 1;
                update();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Advances first, then checks the bound. With totalNumber 3 after page 3,
                // pageNumber becomes 4 and the request is skipped; the spinner is closed here
                // because no callback will come.
                pageNumber++;
                if (pageNumber > totalNumber) {
                    ToastUtil.showShortMessage(mContext, R.string.str_no_more);
                    LampFragment.this.refreshLayout.finishLoadmore();
                    return;
                }
                // With limit 20, page 2 asks for items starting at offset 20.
                skip = CommonConstants.limit * (pageNumber - 1);
                update();
            }
        });
        ListView lv_device = view.findViewById(R.id.lv_device);
        lampsAdapter = new LampsAdapter(mContext);
        lv_device.setAdapter(lampsAdapter);
        // Starts the first load; the refresh listener above sends the request.
        refreshLayout.autoRefresh();

        lv_device.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                LampsBean.RowsBean rowsBean = (LampsBean.RowsBean) lv_device.getItemAtPosition(position);
                // Taps on a missing row are ignored; otherwise the row is passed to
                // LampControlActivity under the key rowsBean.
                if (rowsBean != null){
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("rowsBean", rowsBean);
                    startMyActivity(LampControlActivity.class, bundle);
                }
            }
        });
    }

    private void update() {
        // Asks for the slice starting at skip, with an empty string as the second argument.
        getLamsPresenter.getLamps(skip, "");

    }


    @Override
    public void getLampsSuccess(LampsBean lampsBean) {
        // A null response shows a server-busy message and closes the spinners; totalNumber keeps
        // its previous value.
        if (lampsBean == null) {
            showToast(R.string.str_server_busy);
            finishWithoutRows();
            return;
        }
        // Rounds up: a total of 45 with limit 20 gives 3 pages, 40 gives 2, and 0 gives 0.
        if (lampsBean.getTotal() % CommonConstants.limit == 0) {
            totalNumber = lampsBean.getTotal() / CommonConstants.limit;
        } else {
            totalNumber = lampsBean.getTotal() / CommonConstants.limit + 1;
        }
        if (lampsBean.getRows() != null) {
            // A refresh clears the list before setting the rows, while a load-more passes the page
            // to the adapter without clearing. If neither state is active, the rows are dropped.
            if (refreshLayout.isRefreshing()) {
                refreshLayout.finishRefresh();
                lampsAdapter.clear();
                lampsAdapter.setDataList(lampsBean.getRows());
            } else if (refreshLayout.isLoading()) {
                refreshLayout.finishLoadmore();
                lampsAdapter.setDataList(lampsBean.getRows());
            }
        } else {
            finishWithoutRows();
        }
    }

    /**
     * Closes the active spinner after a response with no rows. A failed load-more steps pageNumber
     * back so the next attempt asks for the same page, and both finish calls are made so this
     * works after either gesture.
     */
    private void finishWithoutRows() {
        if (refreshLayout.isLoading()) {
            pageNumber--;
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
    }
}
