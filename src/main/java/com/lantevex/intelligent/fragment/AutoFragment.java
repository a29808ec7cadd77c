/*
 * Shows a paged, pull-to-refresh list of strategies and routes user actions to a
 * StrategyPresenster, which answers through the StrategyContract.StrategyView callbacks at the
 * bottom. A refresh resets paging to the first page, and load-more advances pageNumber and turns
 * it into a skip offset for the presenter. getSuccess picks what to do with each page from whether
 * the refresh layout is currently refreshing or loading. Enabling, deleting, or an EventBus
 * message aimed at this class all call autoRefresh, so the list reloads from the first page. The
 * fragment registers with Messenger in onCreate, then unregisters and detaches the presenter in
 * onDestroy.
 */
package com.lantevex.intelligent.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lantevex.http.util.CommonConstants;
import com.lantevex.intelligent.AddStrategyActivity;
import com.lantevex.intelligent.MyGatewayActivity;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.TimeSpaceAutoActivity;
import com.lantevex.intelligent.base.BaseFragment;
import com.lantevex.intelligent.contract.StrategyContract;
import com.lantevex.intelligent.presenter.StrategyPresenster;
import com.lantevex.local.adapter.StrategyListAdapter;
import com.lantevex.local.connection.EventMessage;
import com.lantevex.local.connection.Messenger;
import com.lantevex.local.model.Strategy;
import com.lantevex.local.view.EditAndDeleteDiolog;
import com.lantevex.local.view.TwoButtonDialog;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 自动化相关Fragment
 */
public class AutoFragment extends BaseFragment implements View.OnClickListener, StrategyContract.StrategyView {


    /**
     * Message type that, together with an event type equal to this class's name, makes
     * onEventMainThread reload the list.
     */
    public static final int REFRESH_DEVICE = 0X0A;
    private View view;
    private ListView lv_strategy;
    private StrategyListAdapter strategyListAdapter;
    private StrategyPresenster strategyPresenster;
    private SmartRefreshLayout refreshLayout;

    /**
     * Offset passed to getStrategy; 0 for the first page.
     */
    private int skip = 0;
    /**
     * One-based page counter, reset to 1 by update and incremented by loadMore.
     */
    private int pageNumber = 1;
    /**
     * Set by every getSuccess call and compared with pageNumber in loadMore, so no further request
     * is made once pageNumber exceeds it.
     */
    private int totalNumber = 0;

    /**
     * 刷新界面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage eventMessage) {
        // Both the event type and the message type must match; any other event is ignored.
        if (eventMessage.getEventType().equals(AutoFragment.class.getName()) &&
                eventMessage.getMessageType() == REFRESH_DEVICE) {
            // autoRefresh goes through the OnRefreshListener set in initView, so this ends in
            // update() and a reload from the first page.
            refreshLayout.autoRefresh();
        }
    }

    /**
     * 实例化变量
     */
    public static AutoFragment newInstance() {
        AutoFragment fragment = new AutoFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册Eventbus
        Messenger.register(this);
    }

    /**
     * 状态销毁
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Messenger.unregister(this);
        // The presenter is only created in onCreateView, so it can still be null if no view was
        // ever built.
        if (strategyPresenster != null) {
            strategyPresenster.detachView();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_auto_home, container, false);
        // Created before initView because the listeners and the autoRefresh call there use the
        // presenter.
        strategyPresenster = new StrategyPresenster(this);
        initView();
        return view;
    }

    private void initView() {
        view.findViewById(R.id.imageView).setOnClickListener(this);
        lv_strategy = (ListView) view.findViewById(R.id.lv_auto);
        strategyListAdapter = new StrategyListAdapter(mContext);
        lv_strategy.setAdapter(strategyListAdapter);
        // ACTIVE enables the tapped strategy at once; DELETE only deletes after the user confirms
        // in a two-button dialog.
        strategyListAdapter.setSubItemClickListener((subType, view, data) -> {
            if (subType == StrategyListAdapter.SubType.ACTIVE) {
                strategyPresenster.enableStrategy(data);
            } else if (subType == StrategyListAdapter.SubType.DELETE) {
                TwoButtonDialog twoButtonDialog = new TwoButtonDialog(mContext);
                twoButtonDialog.setContent(R.string.str_delete_strategy_content);
                twoButtonDialog.setSureListerner(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        strategyPresenster.deleteStrategy(data);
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
            }
        });

        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                update();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                loadMore();
            }
        });
        // Called after both listeners are attached, so the first load runs through update() like
        // any manual pull.
        refreshLayout.autoRefresh();

        lv_strategy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Strategy strategy = (Strategy) lv_strategy.getItemAtPosition(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("strategy", strategy);
                // Strategies whose condition expression contains this marker open
                // TimeSpaceAutoActivity; all others open AddStrategyActivity, and both get the
                // strategy with isweb set to true.
                if (strategy.getConditionsExpression().contains("compare_with_current_time")) {
                    bundle.putBoolean("isweb", true);
                    startMyActivity(TimeSpaceAutoActivity.class, bundle);
                } else {
                    bundle.putBoolean("isweb", true);
                    startMyActivity(AddStrategyActivity.class, bundle);
                }
            }
        });
        lv_strategy.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long l) {
                Strategy strategy = (Strategy) lv_strategy.getItemAtPosition(position);
                // Returning true still consumes the long press, so no click event follows for an
                // empty row.
                if (strategy == null)
                    return true;
                EditAndDeleteDiolog editAndDeleteDiolog = new EditAndDeleteDiolog(mContext);
                editAndDeleteDiolog.setEditListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        editAndDeleteDiolog.dismiss();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("strategy", strategy);
                        bundle.putBoolean("isweb", true);
                        startMyActivity(AddStrategyActivity.class, bundle);
                    }
                });
                editAndDeleteDiolog.setDeleteListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Second-level confirmation; both of its buttons dismiss it and the
                        // edit/delete dialog underneath.
                        TwoButtonDialog twoButtonDialog = new TwoButtonDialog(mContext);
                        twoButtonDialog.setContent("确定删除这个策略吗?");
                        twoButtonDialog.setSureListerner(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    strategyPresenster.deleteStrategy(strategy);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                twoButtonDialog.dismiss();
                                editAndDeleteDiolog.dismiss();
                            }
                        });
                        twoButtonDialog.setCancleListerner(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                twoButtonDialog.dismiss();
                                editAndDeleteDiolog.dismiss();
                            }
                        });
                        twoButtonDialog.show();
                    }
                });
                editAndDeleteDiolog.show();
                return true;
            }
        });
    }

    /**
     * 更新列表
     */
    private void update() {
        // Returning to page 1 with skip 0 means the result replaces the list in getSuccess, since
        // the layout is refreshing.
        skip = 0;
        pageNumber = 1;
        strategyPresenster.getStrategy(skip);
    }

    /**
     * 获取数据
     */
    private void loadMore() {
        // The page is incremented before the check, so repeated pulls past the end keep raising
        // pageNumber until the next update() resets it.
        pageNumber++;
        if (pageNumber > totalNumber) {
            showToast(R.string.str_no_more);
            // No request is sent on this path, so the load-more indicator must be stopped here or
            // it would keep spinning.
            refreshLayout.finishLoadmore();
        } else {
            // With a limit of 10, page 3 gives skip = 10 × (3 − 1) = 20, the offset of that page's
            // first item.
            skip = CommonConstants.limit * (pageNumber - 1);
            strategyPresenster.getStrategy(skip);
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Only the imageView is registered with this listener; it opens MyGatewayActivity with
        // type "strategy".
        if (v.getId() == R.id.imageView) {
            Bundle bundle = new Bundle();
            // 网关配置
            bundle.putString("type", "strategy");
            startMyActivity(MyGatewayActivity.class, bundle);
        }
    }

    @Override
    public void deleteStrategySuccess() {
        // Reloads from the first page so the deleted strategy leaves the list.
        refreshLayout.autoRefresh();
    }

    @Override
    public void getSuccess(int totalNumber, List<Strategy> list) {
        // Stored before the branch, so it is updated even when neither refresh nor load-more is in
        // progress.
        this.totalNumber = totalNumber;
        // A refresh clears the adapter before setting the new page; a load-more passes the page
        // without clearing. If the layout is in neither state, the list is left unchanged.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
            strategyListAdapter.clear();
            strategyListAdapter.setDataList(list);
        } else if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore();
            strategyListAdapter.setDataList(list);
        }
    }

    @Override
    public void enableSuccess() {
        // Reloads from the first page so the list shows the changed enabled state.
        refreshLayout.autoRefresh();
    }

    /**
     * Nothing is done here; the list is not reloaded.
     */
    @Override
    public void addStrategySuccess() {

    }
}
