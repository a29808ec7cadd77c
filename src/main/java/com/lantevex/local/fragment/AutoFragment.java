/*
 * Shows one gateway's automation strategies in both a grid and a list, with pull-to-refresh.
 * newInstance stores the gateway in the arguments, onCreate reads it back and registers with
 * Messenger, and initView builds the views and starts an automatic refresh. A refresh only sends a
 * list request for the gateway's Zigbee MAC. When a REFRESH_STRATEGY message arrives, both
 * adapters are reloaded from the strategy list cached in GatewayListModel. Tapping a grid item or
 * a list item's active button sends a toggle command, tapping a list item opens the editor, and
 * deletes are confirmed in a dialog before the command is sent.
 */
package com.lantevex.local.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lantevex.local.AddLocalStrategyActivity;
import com.lantevex.local.R;
import com.lantevex.local.adapter.CommonScenesAdapter;
import com.lantevex.local.adapter.StrategyListAdapter;
import com.lantevex.local.connection.EventMessage;
import com.lantevex.local.connection.Messenger;
import com.lantevex.local.model.CommandProducer;
import com.lantevex.local.model.Gateway;
import com.lantevex.local.model.GatewayListModel;
import com.lantevex.local.model.Strategy;
import com.lantevex.local.view.EditAndDeleteDiolog;
import com.lantevex.local.view.TwoButtonDialog;
import com.lantevex.utils.ToastUtil;
import com.lantevex.utils.base.BaseFragment;
import com.lantevex.utils.view.MyTitleView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class AutoFragment extends BaseFragment implements View.OnClickListener {
    private Gateway gateway;
    private List<Strategy> strategyList;
    private CommonScenesAdapter commonScenesAdapter;
    private StrategyListAdapter strategyListAdapter;
    private SmartRefreshLayout refreshLayout;
    private GridView gv_strategy;
    private ListView lv_strategy;
    private Context mContext;
    private View view;

    /**
     * Only REFRESH_STRATEGY messages addressed to this class are handled; they end the refresh
     * spinner and reload both views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage messageEvent) {
        if (messageEvent.getEventType().equals(AutoFragment.class.getName())) {
            if (messageEvent.getMessageType() == REFRESH_STRATEGY) {
                refreshLayout.finishRefresh();
                // The strategies come from the shared GatewayListModel cache, found by this
                // gateway's Zigbee MAC, not from the event payload.
                strategyList = GatewayListModel.getInstance().getByZigBeeMac(gateway.getZigbeeMac()).getStrategyList();
                // Both adapters are cleared and given the same list, so the grid and the list
                // always show the same strategies.
                commonScenesAdapter.clear();
                commonScenesAdapter.setDataList(strategyList);
                strategyListAdapter.clear();
                strategyListAdapter.setDataList(strategyList);
            }
        }
    }

    /**
     * The gateway is passed through the arguments Bundle, which is restored if the fragment is
     * re-created.
     */
    public static AutoFragment newInstance(Gateway gateway) {
        AutoFragment fragment = new AutoFragment();
        Bundle args = new Bundle();
        args.putSerializable("gateway", gateway);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The gateway is read once here, and every command below uses its Zigbee MAC.
        if (getArguments() != null) {
            gateway = (Gateway) getArguments().getSerializable("gateway");
        }
        // Registering at creation means the reply to the automatic refresh that initView starts
        // can be received.
        Messenger.register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mContext is set here, before initView creates the adapters and dialogs that use it.
        mContext = getActivity();
        view = inflater.inflate(R.layout.fragment_strategy_local, container,false);
        initView();
        return view;
    }

    private void initView() {
        MyTitleView titleView = (MyTitleView) view.findViewById(R.id.titleView);
        // As a top-level tab this fragment has no back button, so the back view is hidden but
        // still takes up its space.
        titleView.setBackViewVisible(View.INVISIBLE);
        titleView.setTite(R.string.str_automation);
        titleView.setRightTextView(R.string.str_create_auto);
        titleView.setRightTextViewListener(this);
        view.findViewById(R.id.tv_right).setOnClickListener(this);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        // Load-more is turned off, so a pull-down refresh is the only gesture that reloads.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The refresh only sends a request; the spinner keeps running until a
                // REFRESH_STRATEGY message calls finishRefresh.
                update();
            }
        });
        gv_strategy = (GridView) view.findViewById(R.id.gv_strategy);
        commonScenesAdapter = new CommonScenesAdapter(mContext);
        gv_strategy.setAdapter(commonScenesAdapter);
        lv_strategy = (ListView) view.findViewById(R.id.lv_strategy);
        strategyListAdapter = new StrategyListAdapter(mContext);
        lv_strategy.setAdapter(strategyListAdapter);
        lv_strategy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a list row opens the editor with both the gateway and that strategy,
                // through the path that adds isweb=false.
                Strategy strategy = (Strategy) lv_strategy.getItemAtPosition(position);
                if (strategy != null){
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("gateway",gateway);
                    bundle.putSerializable("strategy",strategy);
                    startActivityByReleaseType(bundle);
                }
            }
        });
        strategyListAdapter.setSubItemClickListener(new StrategyListAdapter.SubItemClickListener() {
            @Override
            public void onClick(StrategyListAdapter.SubType type, View view, final Strategy strategy) {
                if (type == StrategyListAdapter.SubType.ACTIVE) {
                    try {
                        // The command asks for the opposite of the current state, e.g. an enabled
                        // strategy is sent false; the toast and re-fetch follow without waiting
                        // for a reply.
                        strategy.active(gateway.getZigbeeMac(),strategy.getId(),!strategy.isEnable());
                        ToastUtil.showShortMessage(mContext,R.string.sent);
                        update();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if(type == StrategyListAdapter.SubType.DELETE){
                    final TwoButtonDialog twoButtonDialog = new TwoButtonDialog(mContext);
                    twoButtonDialog.setContent("确定删除这个策略吗?");
                    twoButtonDialog.setSureListerner(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // The delete command is sent and the strategy is removed from the
                                // local cache without waiting for the gateway; if building the
                                // command throws, the removal is skipped too. The lists on screen
                                // change only when the next REFRESH_STRATEGY message reloads them.
                                Messenger.sendRemoteMessage(CommandProducer.deleteStrategy(strategy.getId()),gateway.getZigbeeMac());
                                GatewayListModel.getInstance().getByZigBeeMac(gateway.getZigbeeMac()).removeStrategy(strategy.getId());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The dialog closes whether or not the delete succeeded.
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
            }
        });
        gv_strategy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A grid tap toggles the strategy the same way as the list's active button.
                Strategy strategy = (Strategy) gv_strategy.getItemAtPosition(position);
                if (strategy != null){
                    try {
                        strategy.active(gateway.getZigbeeMac(),strategy.getId(),!strategy.isEnable());
                        showToast(R.string.sent);
                        update();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        gv_strategy.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final Strategy strategy = (Strategy) gv_strategy.getItemAtPosition(position);
                // Strategy id 1 gets no edit or delete menu; returning true still consumes the
                // long press, so no tap toggle follows.
                if (strategy.getId() == 1){
                    return true;
                }
                final EditAndDeleteDiolog editAndDeleteDiolog = new EditAndDeleteDiolog(mContext);
                editAndDeleteDiolog.setEditListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // strategies with ids above 500 are not editable
                        if (strategy.getId() > 500) {
                            return;
                        }
                        // The menu closes only for ids that pass the check above; for other ids
                        // the tap leaves it open.
                        editAndDeleteDiolog.dismiss();
                        Bundle bundle=new Bundle();
                        bundle.putSerializable("gateway",gateway);
                        bundle.putSerializable("strategy",strategy);
                        // This path opens the editor without the isweb flag that
                        // startActivityByReleaseType adds.
                        startMyActivity(AddLocalStrategyActivity.class,bundle);
                    }
                });
                editAndDeleteDiolog.setDeleteListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final TwoButtonDialog twoButtonDialog = new TwoButtonDialog(mContext);
                        twoButtonDialog.setContent("确定删除这个策略吗?");
                        twoButtonDialog.setSureListerner(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    Messenger.sendRemoteMessage(CommandProducer.deleteStrategy(strategy.getId()),gateway.getZigbeeMac());
                                    GatewayListModel.getInstance().getByZigBeeMac(gateway.getZigbeeMac()).removeStrategy(strategy.getId());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Both dialogs close together after a confirmed delete, and also
                                // after a cancel, returning straight to the grid.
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
        // autoRefresh fires the refresh listener, so the first strategy request is sent as soon as
        // the view is built.
        refreshLayout.autoRefresh();
    }

    /**
     * Only the request is sent here; the results come back later through onEventMainThread.
     */
    private void update() {
        Strategy.list(gateway.getZigbeeMac());
    }

    private void startActivityByReleaseType(Bundle bundle) {
        // Both the create button and a list tap open the editor through this method, so both carry
        // isweb=false.
        bundle.putBoolean("isweb", false);
        startMyActivity(AddLocalStrategyActivity.class, bundle);
    }

    @Override
    public void onClick(View view) {
        // Creating a new strategy passes only the gateway, so the editor receives no strategy
        // extra.
        if (view.getId() == R.id.tv_right){
            Bundle bundle=new Bundle();
            bundle.putSerializable("gateway",gateway);
            startActivityByReleaseType(bundle);
        }
    }

    /**
     * The message code that onEventMainThread checks before reloading the strategies.
     */
    public static final int REFRESH_STRATEGY = 10;
}
