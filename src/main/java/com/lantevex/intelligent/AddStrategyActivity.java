/*
 * Builds a new automation strategy, or edits one passed in as the "strategy" extra, by collecting
 * conditions and actions from child screens and saving the result through AddStrategyPresenter.
 * init decides the mode and gives the two adapters the strategy's condition and action lists, so
 * onActivityResult only appends the returned item to mStrategy and tells the matching adapter to
 * redraw. Tapping the title's right text checks that both lists are non-empty, opens a naming
 * dialog, and passes the strategy to the presenter. Completion comes back either through
 * addStrategySuccess or addStrategyFail, or as a CREATE_STRATEGY event addressed to this class,
 * received only between onStart and onStop.
 */
package com.lantevex.intelligent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.lantevex.intelligent.base.SzBaseActivity;
import com.lantevex.intelligent.bean.SelectGatewayBean;
import com.lantevex.intelligent.contract.StrategyContract;
import com.lantevex.intelligent.fragment.AutoFragment;
import com.lantevex.intelligent.presenter.AddStrategyPresenter;
import com.lantevex.local.SelectTimeSpaceActivity;
import com.lantevex.local.adapter.ActionAdapter;
import com.lantevex.local.adapter.ConditionAdapter;
import com.lantevex.local.adapter.ValueAdapter;
import com.lantevex.local.connection.EventMessage;
import com.lantevex.local.connection.Messenger;
import com.lantevex.local.model.Strategy;
import com.lantevex.local.model.StrategyAction;
import com.lantevex.local.model.StrategyCondition;
import com.lantevex.local.view.BottomDialog;
import com.lantevex.local.view.StrategyNameDialog;
import com.lantevex.utils.AppUtils;
import com.lantevex.utils.ButtonUtils;
import com.lantevex.utils.ToastUtil;
import com.lantevex.utils.bean.DeviceAttrCmdValueBean;
import com.lantevex.utils.view.MyListView;
import com.lantevex.utils.view.MyTitleView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 创建或编辑策略
 */
public class AddStrategyActivity extends SzBaseActivity implements View.OnClickListener, StrategyContract.AddStrategyView {
    /**
     * Public codes: ADD_CONDITION_RESULT, ADD_ACTION_RESULT and ADD_TIMING_REQUEST are request
     * codes for child screens, while CREATE_STRATEGY is the event message type handled in
     * onEventMainThread.
     */
    public static final int ADD_CONDITION_RESULT = 0x42;
    public static final int ADD_ACTION_RESULT = 0x43;
    public static final int ADD_TIMING_REQUEST = 0x41;
    public static final int CREATE_STRATEGY = 11;
    /**
     * Private request codes for the group, strategy and time-space pickers; onActivityResult tells
     * results apart only by these values, so all six request codes must stay distinct (for example
     * 0x66 is 102, 0x42 is 66).
     */
    private final int REQUESTCODE_ADD_ACTION_FOR_SELECT_GROUP = 0x66;
    private final int REQUESTCODE_ADD_ACTION_FOR_SELECT_STRATEGY = 0x67;
    private final int REQUESTCODE_FOR_TIMA_SPACE = 0x68;
    /**
     * Set once in init from whether a strategy extra arrived; it chooses the success toast and
     * whether the naming dialog is prefilled.
     */
    private boolean isModifyStrategy;//true: 是编辑模式
    private TextView tv_show_conditions;
    private SwitchCompat switch_auto;
    private ConditionAdapter mConditionAdapter = null;
    private ActionAdapter actionAdapter = null;
    private AddStrategyPresenter strategyPresenster;
    private StrategyNameDialog strategyNameDialog;
    /**
     * Name the strategy had when loaded for editing, sent as the old name on save; it stays null
     * when creating.
     */
    private String strategyName;
    /**
     * The strategy being built or edited; init replaces a missing extra with a new instance, so it
     * is non-null afterwards.
     */
    private Strategy mStrategy = null;

    /**
     * Registering in onStart and unregistering in onStop means events posted while the screen is
     * stopped are not delivered here.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Messenger.register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Messenger.unregister(this);
    }

    /**
     * Detaches the presenter and dismisses a naming dialog that may still be showing, so neither
     * outlives the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (strategyPresenster != null)
            strategyPresenster.detachView();
        if (strategyNameDialog != null)
            strategyNameDialog.dismiss();
    }

    /**
     * Events are filtered by the receiver class name carried in the event type; only
     * CREATE_STRATEGY acts, ending the loading state, toasting by mode and closing the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage eventMessage) {

        if (eventMessage == null)

            return;

        String receiverName = eventMessage.getEventType();

        if (!receiverName.equals(AddStrategyActivity.class.getName())) return;

        int messagetype = eventMessage.getMessageType();

        switch (messagetype) {
            case CREATE_STRATEGY:
                hideLoading();
                if (isModifyStrategy)
                    showToast("编辑成功");
                else
                    showToast("创建成功");
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_add_strategy);
        // The presenter must exist before init runs, because edit mode calls setChecked, which
        // forwards the combination type to the presenter.
        strategyPresenster = new AddStrategyPresenter(this);
        init();
    }

    /**
     * 初始化数据
     */
    private void init() {
        // An absent "strategy" extra means create mode; a present one is edited in place.
        mStrategy = (Strategy) getIntent().getSerializableExtra("strategy");
        switch_auto = findViewById(R.id.switch_auto);
        MyTitleView titleView = (MyTitleView) findViewById(R.id.titleView);
        titleView.setTite(R.string.str_create_auto);
        titleView.setBackListener(this);
        titleView.setRightTextView(R.string.str_sure);
        titleView.setRightTextViewListener(this);

        findViewById(R.id.rl_time_space_select).setOnClickListener(this);

        tv_show_conditions = findViewById(R.id.tv_show_conditions);
        findViewById(R.id.rl_add_action).setOnClickListener(this);
        findViewById(R.id.rl_trigger_device).setOnClickListener(this);
        findViewById(R.id.rl_timer).setOnClickListener(this);

        MyListView listView_condition = (MyListView) findViewById(R.id.lv_conditions);
        MyListView listView_action = (MyListView) findViewById(R.id.lv_action);

        findViewById(R.id.rl_select_condition).setOnClickListener(this);

        // A new strategy starts with state 1, so the auto switch below starts switched on.
        if (null == mStrategy) {
            isModifyStrategy = false;
            mStrategy = new Strategy();
            mStrategy.setState(1);
        } else {
            isModifyStrategy = true;
            strategyName = mStrategy.getName();
            // Infers the combination type from substrings of the expression: only "and" gives 0
            // (all), only "or" gives 1 (any), both give 2 (custom), neither gives 0; for example
            // "a and b" yields 0.
            String conditionsExpression = mStrategy.getConditionsExpression();
            if (conditionsExpression.contains("and") && !conditionsExpression.contains("or")) {
                setChecked(0);
            } else if (!conditionsExpression.contains("and") && conditionsExpression.contains("or")) {
                setChecked(1);
            } else if (conditionsExpression.contains("and") && conditionsExpression.contains("or")) {
                setChecked(2);
            } else {
                setChecked(0);
            }
        }
        // The switch shows on only for state 1; any other state shows off.
        if (mStrategy.getState() == 1) {
            switch_auto.setChecked(true);
        } else {
            switch_auto.setChecked(false);
        }
        mConditionAdapter = new ConditionAdapter(mStrategy.getConditions(), mContext);
        listView_condition.setAdapter(mConditionAdapter);
        actionAdapter = new ActionAdapter(mContext, mStrategy.getActions());
        listView_action.setAdapter(actionAdapter);
        // Tapping a condition row removes it at once, with no confirmation.
        listView_condition.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mConditionAdapter.removeItem(position);
            }
        });
        // Action rows behave the same way: one tap removes the action.
        listView_action.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                actionAdapter.removeItem(position);
            }
        });

        // An optional gateway extra sets the strategy's mac from the gateway address; without it
        // the mac is left as loaded.
        SelectGatewayBean gatewayBean = (SelectGatewayBean) getIntent().getSerializableExtra("gateway");
        if (gatewayBean != null) {
            mStrategy.setMac(gatewayBean.getAddr());
        }
    }

    /**
     * Maps the combination index to a label and to the type passed to the presenter: 1 is any, 2
     * is custom, and every other value falls back to 0 (all); the label is also made visible here.
     */
    private void setChecked(int index) {
        tv_show_conditions.setVisibility(View.VISIBLE);
        int i;
        if (index == 1) {//任意条件
            tv_show_conditions.setText(R.string.str_any_condition);
            i = 1;
        } else if (index == 2) {
            i = 2;
            tv_show_conditions.setText(R.string.str_custom);
        } else {
            i = 0;
            tv_show_conditions.setText(R.string.str_all);
        }
        strategyPresenster.setSatisfyConditionType(i);
    }

    @Override
    public void onClick(View v) {
        // Handles the title back and right-text taps and the row taps wired in init; each add row
        // starts a child screen whose result returns through onActivityResult.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_add_action:
                showBottomDialog();
                break;
            case R.id.rl_select_condition://满足哪些条件
                // Choosing how conditions combine is only offered with two or more conditions; the
                // list holds only all and any, so position 0 or 1 goes straight to setChecked and
                // custom only arises from an edited expression.
                if (mStrategy.getConditions().size() > 1) {
                    List<DeviceAttrCmdValueBean> conditionValue = new ArrayList<>();
                    conditionValue.add(new DeviceAttrCmdValueBean(getString(R.string.str_all), "", Integer.valueOf(0)));
                    conditionValue.add(new DeviceAttrCmdValueBean(getString(R.string.str_any_condition), "", Integer.valueOf(1)));

                    ValueAdapter valueAdapter = new ValueAdapter(mContext, conditionValue);
                    final BottomDialog bottomDialog = new BottomDialog(mContext);
                    bottomDialog.setContentListView(valueAdapter, new AdapterView.OnItemClickListener() {//选择满足条件的类型
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            setChecked(position);
                            bottomDialog.dismissDialog();
                        }
                    });
                } else {
                    showToast("单个条件下无法进行此选择");
                }
                break;
            case R.id.rl_time_space_select://时间段选择
                Intent intent_time_space = new Intent(mContext, SelectTimeSpaceActivity.class);
                // If a TIMESPACE condition already exists, the first one found is sent to the
                // picker as its starting value; the returned condition is still appended in
                // onActivityResult like any other.
                if (mStrategy.getConditions().size() > 0) {
                    for (StrategyCondition condition : mStrategy.getConditions()) {
                        if (condition.getCondType() == Strategy.ConditionType.TIMESPACE) {
                            intent_time_space.putExtra("strategyCondition", condition);
                            break;
                        }
                    }
                }
                startActivityForResult(intent_time_space, REQUESTCODE_FOR_TIMA_SPACE);
                break;
            case R.id.rl_timer://定时器
                Intent intent_timer = new Intent(mContext, AddTimerActivity.class);
                startActivityForResult(intent_timer, ADD_TIMING_REQUEST);
                break;
            case R.id.rl_trigger_device:
                Intent intent = new Intent(mContext, SelectDeviceActivity.class);
                intent.putExtra("type", "condition");
                startActivityForResult(intent, ADD_CONDITION_RESULT);
                break;
            case R.id.tv_right:// 添加.

                // Ignores a second tap arriving too soon after the first, so two naming dialogs
                // are not stacked.
                if (ButtonUtils.isFastDoubleClick(mContext)) return;

                // A strategy needs at least one condition and one action before it can be named;
                // the same check is repeated when the name is confirmed.
                if (mStrategy.getConditions().size() == 0) {// 尚未添加条件
                    showToast(R.string.str_condition_is_null);
                    return;
                }
                if (mStrategy.getActions().size() == 0) {// 尚未添加动作
                    showToast(R.string.str_action_is_null);
                    return;
                }

                // The switch is copied into the strategy only here, at save time: on gives state
                // 1, off gives state 0.
                if (switch_auto.isChecked()) {
                    mStrategy.setState(1);
                } else {
                    mStrategy.setState(0);
                }
                strategyNameDialog = new StrategyNameDialog(mContext);
                strategyNameDialog.setCancleListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        strategyNameDialog.dismiss();
                    }
                });
                // In edit mode the dialog starts with the current name; in create mode it starts
                // empty.
                if (isModifyStrategy) {
                    strategyNameDialog.setEditorText(mStrategy.getName());
                }
                strategyNameDialog.setSureListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String name = strategyNameDialog.getText();
                        // An invalid name returns early and leaves the dialog open so the user can
                        // correct it.
                        if (!AppUtils.nameIsValid(mContext, name)) return;
                        if (mStrategy.getConditions().size() == 0 || mStrategy.getActions().size() == 0) {
                            ToastUtil.showShortMessage(mContext, R.string.srt_please_select_condition_and_target);
                            return;
                        }
                        mStrategy.setName(name);
                        // The new name and the name from load are both sent, letting the save tell
                        // a rename apart; in create mode the old name is null.
                        mStrategy.setOldname(strategyName);
                        try {
                            // The first argument is passed as null and the target gateway is the
                            // strategy's mac; an exception is only printed, leaving the dialog
                            // open with no result callback.
                            strategyPresenster.addStrategy(null, mStrategy, mStrategy.getMac());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                strategyNameDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * 显示底部弹出框
     */
    private void showBottomDialog() {
        // Offers the three action target types; each item carries its enum constant as the
        // corresponding id, which the click handler compares by identity.
        final List<DeviceAttrCmdValueBean> valueList = new ArrayList<>();
        valueList.add(new DeviceAttrCmdValueBean(Strategy.TargetType.DEVICE.getName(), Strategy.TargetType.DEVICE.getName(), Strategy.TargetType.DEVICE));
        valueList.add(new DeviceAttrCmdValueBean(Strategy.TargetType.GROUP.getName(), Strategy.TargetType.GROUP.getName(), Strategy.TargetType.GROUP));
        valueList.add(new DeviceAttrCmdValueBean(Strategy.TargetType.STRATEGY.getName(), Strategy.TargetType.STRATEGY.getName(), Strategy.TargetType.STRATEGY));
        ValueAdapter valueAdapter = new ValueAdapter(mContext, valueList);
        final BottomDialog bottomDialog = new BottomDialog(mContext);
        bottomDialog.setContentListView(valueAdapter, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DeviceAttrCmdValueBean bean = valueList.get(position);
                if (bean != null) {
                    bottomDialog.dismissDialog();
                    // A device target reuses SelectDeviceActivity with type "action" and
                    // ADD_ACTION_RESULT, while group and strategy targets use their own request
                    // codes; all three come back as a StrategyAction.
                    if (bean.getCorrespondingId() == Strategy.TargetType.DEVICE) {
                        Intent intent = new Intent(mContext, SelectDeviceActivity.class);
                        intent.putExtra("type", "action");
                        startActivityForResult(intent, ADD_ACTION_RESULT);
                        bottomDialog.dismissDialog();
                    } else if (bean.getCorrespondingId() == Strategy.TargetType.GROUP) {
                        Intent intent = new Intent(mContext, SelectGroupActivity.class);
                        startActivityForResult(intent, REQUESTCODE_ADD_ACTION_FOR_SELECT_GROUP);
                    } else if (bean.getCorrespondingId() == Strategy.TargetType.STRATEGY) {
                        Intent intent = new Intent(mContext, SelectStrategyActivity.class);
                        startActivityForResult(intent, REQUESTCODE_ADD_ACTION_FOR_SELECT_STRATEGY);
                    }
                }
            }
        });
    }

    /**
     * Cancelled results return early. Condition, timer and time-space results add a
     * StrategyCondition, while device, group and strategy results add a StrategyAction, each read
     * from the "data" extra before the matching adapter is told to redraw.
     */
    @Override//活动的回调方法
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;
        if (ADD_CONDITION_RESULT == requestCode) {// 创建触发条件
            StrategyCondition mTempCondition = (StrategyCondition) data.getSerializableExtra("data");
            mStrategy.addCondition(mTempCondition);
            mConditionAdapter.notifyDataSetChanged();
        } else if (ADD_ACTION_RESULT == requestCode) {// 创建执行动作
            StrategyAction mStrategyAction = (StrategyAction) data.getSerializableExtra("data");
            mStrategy.addAction(mStrategyAction);
            actionAdapter.notifyDataSetChanged();
        } else if (ADD_TIMING_REQUEST == requestCode) {//定时返回
            StrategyCondition mTempCondition = (StrategyCondition) data.getSerializableExtra("data");
            mStrategy.addCondition(mTempCondition);
            mConditionAdapter.notifyDataSetChanged();
        } else if (REQUESTCODE_ADD_ACTION_FOR_SELECT_GROUP == requestCode) {
            StrategyAction mStrategyAction = (StrategyAction) data.getSerializableExtra("data");
            mStrategy.addAction(mStrategyAction);
            actionAdapter.notifyDataSetChanged();
        } else if (REQUESTCODE_ADD_ACTION_FOR_SELECT_STRATEGY == requestCode) {
            StrategyAction mStrategyAction = (StrategyAction) data.getSerializableExtra("data");
            mStrategy.addAction(mStrategyAction);
            actionAdapter.notifyDataSetChanged();
        } else if (REQUESTCODE_FOR_TIMA_SPACE == requestCode) {
            StrategyCondition mTempCondition = (StrategyCondition) data.getSerializableExtra("data");
            mStrategy.addCondition(mTempCondition);
            mConditionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * After a save succeeds, asks AutoFragment to refresh, closes MyGatewayActivity through its
     * static method, then finishes this screen.
     */
    @Override
    public void addStrategySuccess() {
        Messenger.sendEmptyMessage(AutoFragment.class.getName(), AutoFragment.REFRESH_DEVICE);
        MyGatewayActivity.closeActivity();
        finish();
    }

    /**
     * On failure the loading state ends and the reason is shown as a toast; the screen stays open
     * so the user can try saving again.
     */
    @Override
    public void addStrategyFail(int reason) {
        hideLoading();
        showToast(reason);
    }
}
