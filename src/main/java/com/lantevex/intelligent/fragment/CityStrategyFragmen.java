/*
 * Shows a paged, pull-to-refresh list of strategies and lets the user open, enable or delete them.
 * A refresh or load-more gesture calls update or loadMore, which set skip and ask
 * StrategyPresenster for that slice. The presenter answers through the StrategyView callbacks, and
 * getSuccess uses the refresh layout's current state to decide whether to replace the list or add
 * a page. A successful enable or delete starts a fresh auto-refresh, and so does an EventBus
 * message of type REFRESH_DEVICE tagged with AutoFragment's class name. The presenter exists only
 * after onCreateView, while the bus subscription spans onCreate to onDestroy.
 */
package com.lantevex.intelligent.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lantevex.http.util.CommonConstants;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.TimeSpaceAutoActivity;
import com.lantevex.intelligent.base.BaseFragment;
import com.lantevex.intelligent.city.StrategyConfigActivity;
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

/*
    CITY STRATEGY LIST
 */
public class CityStrategyFragmen extends BaseFragment implements View.OnClickListener , StrategyContract.StrategyView {

    /**
     * Root of the inflated layout; initView finds every child through it, so it must be set before
     * initView runs.
     */
    private View view;
    private StrategyListAdapter strategyListAdapter;
    private SmartRefreshLayout refreshLayout;
    private StrategyPresenster strategyPresenster;
    private ListView lv_device;
    /**
     * Offset of the first item to request: 0 on refresh, and limit times (pageNumber - 1) on
     * load-more.
     */
    private int skip  = 0;
    /**
     * Page last requested, counted from 1; loadMore compares it against totalNumber to decide
     * whether to stop.
     */
    private int pageNumber = 1;
    /**
     * Last total reported by getSuccess, compared directly with pageNumber; while it is still 0
     * before the first response, every load-more is refused.
     */
    private int totalNumber = 0;
    /**
     * Message type that makes this list reload, but only when it is sent with AutoFragment's class
     * name as the event type.
     */
    public static final int REFRESH_DEVICE = 10 ;


    /**
     * Runs on the main thread because it touches the refresh layout; events with another type tag
     * or message type are ignored. It relies on initView having already set refreshLayout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage msgEvent){
        if (msgEvent.getEventType().equals(AutoFragment.class.getName())){
            switch (msgEvent.getMessageType()){
                case REFRESH_DEVICE:
                    refreshLayout.autoRefresh();
                    break;
            }
        }
    }

    public static CityStrategyFragmen newInstance() {
        return new CityStrategyFragmen();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribes to the event bus for the fragment's whole life, not only while its view
        // exists.
        Messenger.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Messenger.unregister(this);
        // The presenter is only created in onCreateView, so it is null if the view was never
        // built.
        if (strategyPresenster != null){
            strategyPresenster.detachView();
        }
    }

    public CityStrategyFragmen() {

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_lamp, container, false);
        // Created before initView because the listeners set up there call into it.
        strategyPresenster = new StrategyPresenster(this);
        initView();
        return view;
    }

    private void initView() {


        // This list has no expand menu, so the menu button of the shared layout is hidden.
        view.findViewById(R.id.fab_more).setVisibility(View.GONE);
        lv_device = view.findViewById(R.id.lv_device);
        strategyListAdapter = new StrategyListAdapter(mContext);
        lv_device.setAdapter(strategyListAdapter);
        strategyListAdapter.setSubItemClickListener(new StrategyListAdapter.SubItemClickListener() {
            @Override
            public void onClick(StrategyListAdapter.SubType subType, View view, Strategy strategy) {
                // ACTIVE enables the strategy at once; DELETE first shows a confirmation dialog,
                // and the strategy is deleted only if the user confirms.
                if (subType == StrategyListAdapter.SubType.ACTIVE){
                    strategyPresenster.enableStrategy(strategy);
                } else if (subType == StrategyListAdapter.SubType.DELETE){

                    final TwoButtonDialog twoButtonDialog = new TwoButtonDialog(mContext);
                    twoButtonDialog.setContent(R.string.str_delete_strategy_content);
                    twoButtonDialog.setSureListerner(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            strategyPresenster.deleteStrategy(strategy);
                            twoButtonDialog.dismiss();
                        }
                    });
                    twoButtonDialog.setCancleListerner(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            twoButtonDialog.dismiss();
                        }
                    });
                    twoButtonDialog.show();
                }
            }
        });
        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                update();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                loadMore();
            }
        });
        // Starts the first load as soon as the view is built; the refresh listener above turns
        // this into update().
        refreshLayout.autoRefresh();

       lv_device.setOnItemClickListener(new AdapterView.OnItemClickListener() {
           @Override
           public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

               Strategy strategy = (Strategy) lv_device.getItemAtPosition(i);
               Bundle bundle = new Bundle();
               bundle.putSerializable("strategy",strategy);
               // Strategies whose condition expression contains compare_with_current_time open
               // TimeSpaceAutoActivity, and all others open StrategyConfigActivity. Both branches
               // pass the strategy and set isweb to true.
               if (strategy.getConditionsExpression().contains("compare_with_current_time")){
                   bundle.putBoolean("isweb", true);
                   startMyActivity(TimeSpaceAutoActivity.class,bundle);
               }else {
                   bundle.putBoolean("isweb", true);
                   startMyActivity(StrategyConfigActivity.class,bundle);
               }

           }
       });

        lv_device.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A long press offers edit or delete. Edit opens StrategyConfigActivity with the
                // strategy but without the isweb flag.
                final Strategy strategy = (Strategy) lv_device.getItemAtPosition(i);
                if (strategy != null){
                    final EditAndDeleteDiolog editAndDeleteDiolog = new EditAndDeleteDiolog(mContext);
                    editAndDeleteDiolog.setEditListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            editAndDeleteDiolog.dismiss();

                            Bundle bundle = new Bundle();
                            bundle.putSerializable("strategy", strategy);
                            startMyActivity(StrategyConfigActivity.class,bundle);
                        }
                    });
                    editAndDeleteDiolog.setDeleteListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            final TwoButtonDialog twoButtonDialog = new TwoButtonDialog(mContext);
                            twoButtonDialog.setContent("确定删除这个策略吗?");
                            twoButtonDialog.setSureListerner(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // A failure while deleting is only printed; both dialogs are
                                    // still dismissed afterwards.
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
                                public void onClick(View view) {
                                    twoButtonDialog.dismiss();
                                    editAndDeleteDiolog.dismiss();
                                }
                            });
                            twoButtonDialog.show();
                        }
                    });
                    editAndDeleteDiolog.show();
                }
                // Returning true marks the long press as handled, so the list does not also
                // deliver a normal item click. It returns true even when no strategy is found.
                return true;
            }
        });

    }

    /**
     * Restarts paging from the first page; the layout stays in its refreshing state until
     * getSuccess finishes it.
     */
    private void update(){
        skip = 0;
        pageNumber = 1;
        strategyPresenster.getStrategy(skip);
    }

    /**
     * Moves to the next page and requests it, or stops with a "no more" message. For example, with
     * limit 20, moving to page 3 gives skip = 20 * 2 = 40; if totalNumber is 2, page 3 exceeds it
     * and no request is sent.
     */
    private void loadMore(){
        pageNumber++;
        if (pageNumber > totalNumber){
            showToast(R.string.str_no_more);
            // The load-more spinner has to be closed here, because no presenter callback will come
            // to close it.
            refreshLayout.finishLoadmore();
            return;
        }
        skip = CommonConstants.limit * (pageNumber - 1);
        strategyPresenster.getStrategy(skip);
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
    }

    @Override
    public void addStrategySuccess() {

    }

    @Override
    public void deleteStrategySuccess() {
        // Reloads from the first page so the list matches the server after the removal.
        refreshLayout.autoRefresh();
    }

    @Override
    public void getSuccess(int totalNumber, List<Strategy> strategies) {
        // Stored before the layout state is checked, so the load-more limit is updated even when
        // the rows are then dropped.
        this.totalNumber = totalNumber;
        // The layout's state tells which request this response answers. A refresh clears the list
        // and then sets the rows, while a load-more passes the page to the adapter without
        // clearing; if neither is active, the data is dropped.
        if (refreshLayout.isRefreshing()){
            refreshLayout.finishRefresh();
            strategyListAdapter.clear();
            strategyListAdapter.setDataList(strategies);
        }else if (refreshLayout.isLoading()){
            refreshLayout.finishLoadmore();
            strategyListAdapter.setDataList(strategies);
        }

    }

    @Override
    public void enableSuccess() {
        // Reloads so the list shows the strategy's new enabled state.
        refreshLayout.autoRefresh();
    }
}
