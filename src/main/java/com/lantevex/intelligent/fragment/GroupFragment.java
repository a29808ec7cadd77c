/*
 * Shows a paged, pull-to-refresh list of groups, with a floating menu that leads to group search.
 * Pulling down resets paging and load-more advances it; both call update, which asks
 * GroupPresenterImpl for the slice starting at skip. getGroupSuccess turns the reported total into
 * a page count, then replaces or extends the adapter's data depending on whether the refresh
 * layout is refreshing or loading. Tapping a group opens a control screen chosen by its type, but
 * only when the group has devices.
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

import androidx.annotation.Nullable;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lantevex.http.util.CommonConstants;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.adapter.GroupsAdapter;
import com.lantevex.intelligent.base.BaseFragment;
import com.lantevex.intelligent.bean.GroupsBean;
import com.lantevex.intelligent.city.GroupControlActivity;
import com.lantevex.intelligent.city.GroupForGatewayActivity;
import com.lantevex.intelligent.city.SearchGroupActivity;
import com.lantevex.intelligent.contract.GroupContract;
import com.lantevex.intelligent.presenter.GroupPresenterImpl;
import com.lantevex.utils.ToastUtil;

public class GroupFragment extends BaseFragment implements GroupContract.GroupView {

    private View view;
    /**
     * fab_more opens the expand menu; fab_first and fab_clear appear inside the menu while it is
     * open.
     */
    private FloatingActionButton fab_more, fab_first, fab_clear;
    private LinearLayout expand_menu;
    private GroupsAdapter groupsAdapter;
    private SmartRefreshLayout refreshLayout;
    private GroupPresenterImpl groupPresenter;
    /**
     * Page last requested, counted from 1; together with totalNumber it bounds load-more.
     */
    private int pageNumber = 1;
    /**
     * Number of pages, rounded up from the reported total in getGroupSuccess; while it is 0 before
     * the first response, every load-more is refused.
     */
    private int totalNumber = 0;
    /**
     * Item offset sent to the presenter: 0 on refresh, and limit * (pageNumber - 1) on load-more.
     */
    private int skip = 0;


    public static GroupFragment newInstance() {
        return new GroupFragment();
    }

    public GroupFragment() {

    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_lamp, container, false);
        groupPresenter = new GroupPresenterImpl(this);
        initView();
        return view;
    }

    /**
     * Swaps the single menu button for the expanded menu and back, fading the menu over 300 ms;
     * setFillAfter keeps the final alpha once the animation ends.
     */
    private void showExpandMenu(boolean isShow) {
        if (isShow) {
            fab_more.hide();
            expand_menu.setVisibility(View.VISIBLE);
            fab_clear.show();
            fab_first.show();

            AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
            alphaAnimation.setDuration(300);
            alphaAnimation.setFillAfter(true);
            expand_menu.startAnimation(alphaAnimation);
        } else {
            fab_more.show();
            fab_clear.hide();
            fab_first.hide();

            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setDuration(300);
            alphaAnimation.setFillAfter(true);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The menu is set to GONE only when the fade-out ends; hiding it earlier would
                    // cut the animation short.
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
                startMyActivity(SearchGroupActivity.class);
            }
        });
        // Only the search entry is offered here, so the second menu row is hidden.
        view.findViewById(R.id.rl_second).setVisibility(View.GONE);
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
                // The page is advanced before the bound check. For example, with 3 pages already
                // loaded, the next gesture makes pageNumber 4, which exceeds 3, so it shows "no
                // more" and closes the spinner without sending a request.
                pageNumber++;
                if (pageNumber > totalNumber) {
                    ToastUtil.showShortMessage(mContext, R.string.str_no_more);
                    GroupFragment.this.refreshLayout.finishLoadmore();
                    return;
                }
                // With limit 20, page 2 gives skip 20 and page 3 gives skip 40.
                skip = CommonConstants.limit * (pageNumber - 1);
                update();
            }
        });
        ListView lv_device = view.findViewById(R.id.lv_device);
        groupsAdapter = new GroupsAdapter(mContext);
        lv_device.setAdapter(groupsAdapter);

        lv_device.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                GroupsBean.RowsBean rowsBean = (GroupsBean.RowsBean) lv_device.getItemAtPosition(position);
                if (rowsBean != null){
                    // A group without devices only gets a message. Type 1 opens the gateway
                    // screen, types 2 and 3 open the group control screen, and any other type does
                    // nothing.
                    if (rowsBean.getDevs() != null && rowsBean.getDevs().size() > 0){
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("rowsBean", rowsBean);
                        if (rowsBean.getType() == 1){
                            startMyActivity(GroupForGatewayActivity.class, bundle);
                        }else if (rowsBean.getType() == 2){
                            startMyActivity(GroupControlActivity.class, bundle);
                        }else if (rowsBean.getType() == 3){
                            startMyActivity(GroupControlActivity.class, bundle);
                        }
                    }else {
                        ToastUtil.showShortMessage(mContext, R.string.str_group_no_lamps);
                    }
                }
            }
        });
        // Triggers the first load; the refresh listener above sends the request.
        refreshLayout.autoRefresh();
    }

    private void update() {
        groupPresenter.getGroup(skip);
    }


    @Override
    public void getGroupSuccess(Object 分组数据) {
        GroupsBean groupsBean = (GroupsBean) 分组数据;
        if (groupsBean != null) {
            // Rounds up to whole pages. A total of 45 with limit 20 gives 45 / 20 = 2, plus 1 for
            // the remainder, so 3 pages; a total of 40 gives exactly 2.
            if (groupsBean.getTotal() % CommonConstants.limit == 0) {
                totalNumber = groupsBean.getTotal() / CommonConstants.limit;
            } else {
                totalNumber = groupsBean.getTotal() / CommonConstants.limit + 1;
            }
            if (groupsBean.getRows() != null) {
                // If the layout is neither refreshing nor loading, the rows are dropped.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                    groupsAdapter.clear();
                    groupsAdapter.setDataList(groupsBean.getRows());
                } else if (refreshLayout.isLoading()) {
                    refreshLayout.finishLoadmore();
                    groupsAdapter.setDataList(groupsBean.getRows());
                }
            }
        }
        // With no usable data the spinner still has to be closed. A failed load-more also steps
        // pageNumber back, so the next gesture asks for the same page again.
        if (groupsBean == null || groupsBean.getRows() == null) {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.finishRefresh();
            } else if (refreshLayout.isLoading()) {
                pageNumber--;
                refreshLayout.finishLoadmore();
            }
        }
    }
}
