/*
 * Lets the user build a new local automation rule, or edit one passed in, for a Zigbee gateway,
 * then sends it to the gateway. Conditions and actions are gathered from picker activities started
 * for a result, and each result is appended to the rule in onActivityResult. On confirm, the rule
 * is named and checked for a duplicate name. getConExp then turns the conditions and the chosen
 * and/or relation into a small script that is stored on the rule. The gateway's reply arrives as
 * an EventMessage, which ends the screen on success or shows a failure toast.
 */
package com.lantevex.local;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.lantevex.local.adapter.ActionAdapter;
import com.lantevex.local.adapter.ConditionAdapter;
import com.lantevex.local.adapter.ValueAdapter;
import com.lantevex.local.connection.EventMessage;
import com.lantevex.local.connection.Messenger;
import com.lantevex.local.model.CommandProducer;
import com.lantevex.local.model.Gateway;
import com.lantevex.local.model.GatewayListModel;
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
import org.json.JSONException;

/**
 * Event delivery only works between onStart and onStop, because that is when the activity is
 * registered with Messenger. A reply that arrives while the screen is stopped is not seen here.
 */
public class AddLocalStrategyActivity extends LocalBaseActivity implements View.OnClickListener {
    /**
     * Message type of the success reply in onEventMainThread. Type 12 is the failure reply.
     */
    public static final int CREATE_STRATEGY = 11;
    /**
     * Request codes shared with the picker activities. Each result carries its item in the "data"
     * extra.
     */
    public static final int ADD_CONDITION_RESULT = 66;
    public static final int ADD_ACTION_RESULT = 67;
    public static final int ADD_TIMING_REQUEST = 65;
    /**
     * Private request codes for the group, rule and time-span pickers. Their values differ from
     * the public ones so onActivityResult can tell the results apart.
     */
    private final int REQUESTCODE_ADD_ACTION_FOR_SELECT_GROUP = 102;
    private final int REQUESTCODE_ADD_ACTION_FOR_SELECT_STRATEGY = 103;
    private final int REQUESTCODE_FOR_TIMA_SPACE = 104;//选择自动化时间段
    private Gateway gateway;

    private SwitchCompat switch_auto;//是否开启自动化
    private TextView tv_show_conditions;
    /**
     * True when a rule came in the "strategy" extra. It picks the edit or create wording of the
     * toasts and the modify flag sent with the command.
     */
    private boolean isModifyStrategy;

    private ConditionAdapter mConditionAdapter = null;//触发条件
    private ActionAdapter actionAdapter = null;//动作
    /**
     * The rule being edited or built. The conditions and actions lists shown by the two adapters
     * come from it.
     */
    private Strategy mStrategy = null;//自动化 新增或者修改

    /**
     * 0 means all conditions must hold, 1 means any one, and 2 means custom. getParams joins with
     * "or " only for 1.
     */
    private int satisfyConditionType = 0;//条件的与或关系
    /**
     * Name the rule had when the screen opened. It stays null for a new rule, so a new rule always
     * goes through the duplicate-name check.
     */
    private String strategyName;

    @Override
    protected void onStart() {
        super.onStart();
        Messenger.register(this);
    }


    /**
     * Unregisters on stop, matching the registration in onStart.
     */
    @Override
    protected void onStop() {
        super.onStop();
        Messenger.unregister(this);

    }

    /**
     * Runs on the main thread, so it can touch views and call finish directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage eventMessage) {
        // Only messages whose event type is this class's name are handled. Replies meant for other
        // screens are ignored.
        if (eventMessage != null && eventMessage.getEventType().equals(AddLocalStrategyActivity.class.getName())) {
            switch (eventMessage.getMessageType()) {
                case CREATE_STRATEGY:
                    // Asks for the gateway's rule list again so other screens see the new or
                    // changed rule. The loading indicator shown by addLocaStrategy is then hidden.
                    Strategy.list(gateway.getZigbeeMac());
                    hideLoading();
                    if (isModifyStrategy) {
                        showToast("编辑成功");
                    } else {
                        showToast("创建成功");
                    }
                    finish();
                    break;
                case 12: // the gateway refused the rule
                    hideLoading();
                    showToast(isModifyStrategy ? "编辑失败" : "创建失败");
                    break;
            }
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_add_strategy);
        init();
    }

    /**
     * Reads the extras, wires the click targets and lists, and sets the relation label and the
     * enable switch from the rule.
     */
    private void init() {
        mStrategy = (Strategy) getIntent().getSerializableExtra("strategy");
        switch_auto = findViewById(R.id.switch_auto);
        MyTitleView titleView = findViewById(R.id.titleView);
        titleView.setTite(R.string.str_create_auto);
        titleView.setBackListener(this);
        titleView.setRightTextView(R.string.str_sure);
        titleView.setRightTextViewListener(this);
        findViewById(R.id.rl_time_space_select).setOnClickListener(this);
        tv_show_conditions = findViewById(R.id.tv_show_conditions);
        findViewById(R.id.rl_add_action).setOnClickListener(this);
        findViewById(R.id.rl_trigger_device).setOnClickListener(this);
        findViewById(R.id.rl_timer).setOnClickListener(this);
        MyListView lv_conditions = findViewById(R.id.lv_conditions);
        MyListView lv_action = findViewById(R.id.lv_action);
        findViewById(R.id.rl_select_condition).setOnClickListener(this);
        // No extra means a new rule. It starts enabled (state 1) with the "all conditions"
        // relation.
        if (mStrategy == null) {
            isModifyStrategy = false;
            mStrategy = new Strategy();
            mStrategy.setState(1);
            setChecked(0);
        } else {
            isModifyStrategy = true;
            this.strategyName = mStrategy.getName();

            // Infers the relation from substrings of the saved expression. For example, "(a1 ==
            // a2) and (a3 > a4)" holds "and" and no "or", so it maps to 0. Having both gives 2,
            // and neither falls back to 0.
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
        // The switch mirrors state 1 as on and any other state as off. The confirm handler writes
        // the switch back into the state.
        if (mStrategy.getState() == 1) {
            switch_auto.setChecked(true);
        } else {
            switch_auto.setChecked(false);
        }
        // Both adapters get the rule's own lists, so the adapter changes and notifyDataSetChanged
        // calls below act on what is sent.
        mConditionAdapter = new ConditionAdapter(mStrategy.getConditions(), mContext);
        lv_conditions.setAdapter(mConditionAdapter);
        actionAdapter = new ActionAdapter(mContext, mStrategy.getActions());
        lv_action.setAdapter(actionAdapter);

        // Tapping a row deletes that condition or action at once, with no confirmation.
        lv_conditions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mConditionAdapter.removeItem(position);
            }
        });
        lv_action.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                actionAdapter.removeItem(position);
            }
        });
        // Read last, but only click handlers and events use it, and those run after init.
        gateway = (Gateway) getIntent().getSerializableExtra("gateway");
    }

    /**
     * Maps the list position to satisfyConditionType and its label. Any position other than 1 or 2
     * counts as "all".
     */
    private void setChecked(int position) {
        tv_show_conditions.setVisibility(View.VISIBLE);
        if (position == 1) {
            satisfyConditionType = 1;
            tv_show_conditions.setText(R.string.str_any_condition);
        } else if (position == 2) {
            satisfyConditionType = 2;
            tv_show_conditions.setText(R.string.str_custom);
        } else {
            satisfyConditionType = 0;
            tv_show_conditions.setText(R.string.str_all);
        }
    }


    /**
     * 底部弹出触发条件
     *
     * @param type 0：所有条件，1：选择定时，2：选择触发条件设备
     */
    private void showBootomSelectTrigger(final int type) {
        // Offers only "all" (position 0) and "any" (position 1), so setChecked gets 0 or 1 from
        // here. After the choice, type 1 opens the timer picker, type 2 opens the device picker,
        // and type 0 only sets the relation.
        final List<DeviceAttrCmdValueBean> list = new ArrayList<>();
        DeviceAttrCmdValueBean bean = new DeviceAttrCmdValueBean(getString(R.string.str_all), "", 0);
        list.add(bean);
        bean = new DeviceAttrCmdValueBean(getString(R.string.str_any_condition), "", 1);
        list.add(bean);
        ValueAdapter adapter = new ValueAdapter(mContext, list);
        final BottomDialog bottomDialog = new BottomDialog(mContext);
        bottomDialog.setContentListView(adapter, new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setChecked(position);
                bottomDialog.dismissDialog();
                if (type == 1) {
                    Intent intent = new Intent(mContext, AddTimerActivity.class);
                    intent.putExtra("gateway", gateway);
                    startActivityForResult(intent, ADD_TIMING_REQUEST);
                } else if (type == 2) {
                    Intent intent = new Intent(mContext, AbsDeviceActivity.class);
                    intent.putExtra("gateway", gateway);
                    intent.putExtra("type", "condition");
                    startActivityForResult(intent, ADD_CONDITION_RESULT);
                }
            }
        });
    }

    /**
     * Routes every click target wired in init, and the title bar back button, by view id.
     */
    @Override
    public void onClick(View v) {
        int id1 = v.getId();
        if (id1 == R.id.iv_back) {
            finish();

        }
        else if (id1 == R.id.rl_time_space_select) {
            Intent intent1 = new Intent(mContext, SelectTimeSpaceActivity.class);
            // Passes the first time-span condition already on the rule, if any, so the picker can
            // start from it. Its result is still appended as a new condition.
            for (StrategyCondition condition : mStrategy.getConditions()) {
                if (condition.getCondType() == Strategy.ConditionType.TIMESPACE) {
                    intent1.putExtra("strategyCondition", condition);
                    break;
                }
            }
            startActivityForResult(intent1, REQUESTCODE_FOR_TIMA_SPACE);

        } else if (id1 == R.id.tv_right) {
            // Drops a second quick tap on the confirm button so two name dialogs do not open.
            if (ButtonUtils.isFastDoubleClick(mContext)) {
                return;
            }
            // A rule needs at least one condition and one action before naming. This also keeps
            // createParams from being called with length 0.
            if (mStrategy.getConditions().size() == 0) {
                showToast(R.string.str_condition_is_null);
                return;

            } else if (mStrategy.getActions().size() == 0) {
                showToast(R.string.str_action_is_null);
                return;
            }
            // The switch value is copied into the rule here, before the name dialog opens.
            if (switch_auto.isChecked()) {
                mStrategy.setState(1);
            } else {
                mStrategy.setState(0);
            }
            final StrategyNameDialog strategyNameDialog = new StrategyNameDialog(mContext);
            strategyNameDialog.setCancleListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    strategyNameDialog.dismiss();
                }
            });
            // When editing, the dialog starts with the current name. A new rule starts empty.
            if (isModifyStrategy) {
                strategyNameDialog.setEditorText(mStrategy.getName());
            }
            strategyNameDialog.setSureListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    // The dialog stays open when the name is invalid, a list is empty or the name
                    // already exists. It closes only after addLocaStrategy returns.
                    final String name = strategyNameDialog.getText();
                    if (!AppUtils.nameIsValid(mContext, name)) {
                        return;
                    }
                    // The lists are checked again because rows can be deleted by tapping while the
                    // dialog is open.
                    if (mStrategy.getConditions().size() == 0 || mStrategy.getActions().size() == 0) {
                        ToastUtil.showShortMessage(mContext, R.string.srt_please_select_condition_and_target);
                        return;
                    }
                    mStrategy.setName(name);
                    // Sends the old name along with the new one. For a new rule the old name is
                    // null.
                    mStrategy.setOldname(strategyName);
                    try {
                        // An unchanged name skips the duplicate check, since the rule would
                        // otherwise match its own entry in the gateway's list.
                        if (name.equals(strategyName)) {
                            addLocaStrategy(mStrategy, isModifyStrategy, gateway.getZigbeeMac());
                        } else {
                            //验证是否有重名
                            List<Strategy> list = GatewayListModel.getInstance().getByZigBeeMac(gateway.getZigbeeMac()).getStrategyList();
                            // Compares the new name with every rule cached for this gateway. The
                            // first match stops the save with a "name exists" toast.
                            for (Strategy strategy : list) {
                                if (strategy.getName().equals(name)) {
                                    hideLoading();
                                    showToast(R.string.str_name_has_exist);
                                    return;
                                }
                            }
                            addLocaStrategy(mStrategy, isModifyStrategy, gateway.getZigbeeMac());
                        }
                        strategyNameDialog.dismiss();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            strategyNameDialog.show();
        } else if (id1 == R.id.rl_select_condition) {
            // Choosing the relation only makes sense with two or more conditions. With one or
            // none, a toast explains why.
            if (mStrategy.getConditions().size() > 1) {
                showBootomSelectTrigger(0);
            } else {
                showToast("单个条件下无法进行此选择");
            }
        } else if (id1 == R.id.rl_trigger_device) {
            // When there is exactly one condition, adding a second one first asks for the
            // relation, then opens the device picker. Otherwise the picker opens directly.
            if (mStrategy.getConditions().size() == 1) {
                showBootomSelectTrigger(2);
            } else {
                //选择触发条件设备
                Intent intent2 = new Intent(mContext, AbsDeviceActivity.class);
                intent2.putExtra("gateway", gateway);
                intent2.putExtra("type", "condition");
                startActivityForResult(intent2, ADD_CONDITION_RESULT);
            }
        } else if (id1 == R.id.rl_timer) {
            //定时
            if (mStrategy.getConditions().size() == 1) {
                // Same rule as for devices: with exactly one condition, the relation is chosen
                // before the timer picker opens.
                showBootomSelectTrigger(1);
            } else {
                Intent intent3 = new Intent(mContext, AddTimerActivity.class);
                intent3.putExtra("gateway", gateway);
                startActivityForResult(intent3, ADD_TIMING_REQUEST);
            }
        } else if (id1 == R.id.rl_add_action) {
            showBottomDialog();
        }
    }

    /**
     * Sends the rule to the gateway identified by the Zigbee MAC. The result arrives later through
     * onEventMainThread, so the loading indicator stays up until a reply with type 11 or 12
     * arrives.
     */
    public void addLocaStrategy(Strategy strategy, boolean isModify, String zigbeeEUI64) {
        //判断时间段不能当做触发条件选择
        if (strategy.getConditions().size() == 1 && strategy.getConditions().get(0).getCondType() == Strategy.ConditionType.TIMESPACE) {
            showToast("时间段不能单独当做触发条件");
            return;
        }
        // A rule whose only condition is a time span is refused before anything is sent.
        showLoading();
        try {
            // The expression is rebuilt on every send from the current conditions and relation,
            // replacing any saved one. A JSONException while building the command hides the
            // loading indicator and shows the failure toast.
            strategy.setConditionsExpression(getConExp(strategy));
            Messenger.sendRemoteMessage(CommandProducer.createStrategy(strategy, isModify), zigbeeEUI64);
        } catch (JSONException e) {
            e.printStackTrace();
            hideLoading();
            showToast(isModify ? "编辑失败" : "创建失败");
        }
    }

    /**
     * Builds the script's parameter list, two names per condition. For example, length 2 gives
     * "a1,a2,a3,a4".
     */
    private String createParams(int length) {

        final StringBuilder builder = new StringBuilder();
        if (length >= 1) {
            // Each condition takes a pair of names: one for the observed value and one for the
            // value it is compared with.
            for (int i = 1; i <= length * 2; i++) {
                builder.append("a" + i);
                builder.append(",");
            }
        }

        // Strips the trailing comma. This needs at least one appended name, which the submit
        // checks ensure.
        final String b = builder.substring(0, builder.length() - 1);
        return b;
    }

    /**
     * Builds the body of the if-test and the end of the script. Condition i compares a(2i-1) with
     * a(2i). For example, two conditions with "any" give "(a1 == a2) or (a3 < a4) ) then return
     * true else return false end end".
     */
    private String getParams(int length) {

        final StringBuilder builder = new StringBuilder();
        if (length != 0) {
            if (length >= 1) {
                for (int i = 1; i <= length; i++) {

                    // Reads the conditions from mStrategy rather than from the rule passed to
                    // getConExp. Both are the same object on the only call path.
                    StrategyCondition condition = mStrategy.getConditions().get(i - 1);


                    // A timer condition tests its first parameter against the literal 1 instead of
                    // against its second parameter.
                    if (condition.getCondType() == Strategy.ConditionType.TIMER) {
                        if (length > 1) {
                            builder.append("(a" + ((i * 2) - 1) + " == " + 1);
                        } else {
                            builder.append("a" + ((i * 2) - 1) + " == " + 1);
                        }
                    } else {
                        // A missing operator is treated as "equal". An operator other than less,
                        // equal or great appends no comparison, though the closing parenthesis
                        // below is still added.
                        String operatorType = "";
                        if (condition.getOperatorType() != null) {
                            operatorType = condition.getOperatorType().getValue();
                        } else {
                            operatorType = "equal";
                        }

                        if ("less".equals(operatorType)) {
                            if (length > 1) {
                                builder.append("(a" + ((i * 2) - 1) + " < a" + (i * 2));
                            } else {
                                builder.append("a" + ((i * 2) - 1) + " < a" + (i * 2));
                            }

                        } else if ("equal".equals(operatorType)) {
                            if (length > 1) {
                                builder.append("(a" + ((i * 2) - 1) + " == a" + (i * 2));
                            } else {
                                builder.append("a" + ((i * 2) - 1) + " == a" + (i * 2));
                            }

                        } else if ("great".equals(operatorType)) {
                            if (length > 1) {
                                builder.append("(a" + ((i * 2) - 1) + " > a" + (i * 2));
                            } else {
                                builder.append("a" + ((i * 2) - 1) + " > a" + (i * 2));
                            }
                        }
                    }
                    // With several conditions, this closes each one's own opening parenthesis.
                    // With a single condition, it closes the "if (" written by getConExp.
                    builder.append(") ");

                    String immediatelyString = "";
                    // Mode 1 adds "or " between conditions and every other mode adds "and ". No
                    // joiner follows the last condition.
                    switch (satisfyConditionType) {
                        case 0:
                            immediatelyString = "and ";
                            break;
                        case 1:
                            immediatelyString = "or ";
                            break;
                        default:
                            immediatelyString = "and ";
                            break;
                    }
                    if (i < length) {
                        builder.append(immediatelyString);
                    }

                }
                // With several conditions, this extra parenthesis closes the "if (" from
                // getConExp. For example, one equal condition gives "function main(a1,a2) if (a1
                // == a2)  then return true else return false end end".
                if (length > 1) {
                    builder.append(") then return true else return false end end");
                } else {
                    builder.append(" then return true else return false end end");
                }
            }
        }

        final String b = builder.toString();
        return b;
    }

    /**
     * Joins the header, the parameter list and the test into the full expression that is stored on
     * the rule before it is sent.
     */
    private String getConExp(Strategy strategy) {

        final StringBuilder builder = new StringBuilder();
        builder.append("function main(");
        builder.append(createParams(strategy.getConditions().size()));//拼接形参
        builder.append(") if (");
        builder.append(getParams(strategy.getConditions().size()));
        return builder.toString();
    }

    /**
     * 底部弹出执行对象
     */
    private void showBottomDialog() {

        // Offers the three target kinds: device, group and rule. The selected bean's id is
        // compared with the TargetType values to choose which picker to open.
        final List<DeviceAttrCmdValueBean> valueList = new ArrayList<>();
        DeviceAttrCmdValueBean bean = new DeviceAttrCmdValueBean(Strategy.TargetType.DEVICE.getName(), Strategy.TargetType.DEVICE.getName(), Strategy.TargetType.DEVICE);
        valueList.add(bean);
        bean = new DeviceAttrCmdValueBean(Strategy.TargetType.GROUP.getName(), Strategy.TargetType.GROUP.getName(), Strategy.TargetType.GROUP);
        valueList.add(bean);
        bean = new DeviceAttrCmdValueBean(Strategy.TargetType.STRATEGY.getName(), Strategy.TargetType.STRATEGY.getName(), Strategy.TargetType.STRATEGY);
        valueList.add(bean);
        ValueAdapter adapter = new ValueAdapter(mContext, valueList);
        final BottomDialog bottomDialog = new BottomDialog(mContext);
        bottomDialog.setContentListView(adapter, new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each choice opens its picker with a request code of its own, so onActivityResult
                // can tell which kind of action came back.
                final DeviceAttrCmdValueBean valueBean = valueList.get(position);
                if (valueBean != null) {
                    bottomDialog.dismissDialog();
                    if (valueBean.getCorrespondingId() == Strategy.TargetType.DEVICE) {
                        //智能设备
                        Intent intent2 = new Intent(mContext, AbsDeviceActivity.class);
                        intent2.putExtra("gateway", gateway);
                        intent2.putExtra("type", "action");
                        startActivityForResult(intent2, ADD_ACTION_RESULT);
                        bottomDialog.dismissDialog();

                    } else if (valueBean.getCorrespondingId() == Strategy.TargetType.GROUP) {
                        //智能组
                        Intent intent2 = new Intent(mContext, SelectGroupActivity.class);
                        intent2.putExtra("gateway", gateway);
                        intent2.putExtra("gateway", gateway);
                        startActivityForResult(intent2, REQUESTCODE_ADD_ACTION_FOR_SELECT_GROUP);

                    } else if (valueBean.getCorrespondingId() == Strategy.TargetType.STRATEGY) {
                        //自动化
                        Intent intent2 = new Intent(mContext, SelectStrategyActivity.class);
                        intent2.putExtra("gateway", gateway);
                        intent2.putExtra("isweb", false);
                        startActivityForResult(intent2, REQUESTCODE_ADD_ACTION_FOR_SELECT_STRATEGY);
                    }
                }
            }
        });
    }

    /**
     * Appends the picked condition or action to the rule and refreshes its list. Duplicates are
     * not checked, so picking the same item twice adds it twice.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Device and timer results go into the conditions list. Device, group and rule targets go
        // into the actions list.
        if (ADD_CONDITION_RESULT == requestCode) {
            StrategyCondition condition = (StrategyCondition) data.getSerializableExtra("data");
            mStrategy.addCondition(condition);
            mConditionAdapter.notifyDataSetChanged();

        } else if (ADD_ACTION_RESULT == requestCode) {
            StrategyAction aciton = (StrategyAction) data.getSerializableExtra("data");
            mStrategy.addAction(aciton);
            actionAdapter.notifyDataSetChanged();

        } else if (ADD_TIMING_REQUEST == requestCode) {

            StrategyCondition condition = (StrategyCondition) data.getSerializableExtra("data");
            mStrategy.addCondition(condition);
            mConditionAdapter.notifyDataSetChanged();

        } else if (REQUESTCODE_ADD_ACTION_FOR_SELECT_GROUP == requestCode) {
            StrategyAction aciton = (StrategyAction) data.getSerializableExtra("data");
            mStrategy.addAction(aciton);
            actionAdapter.notifyDataSetChanged();
        } else if (REQUESTCODE_ADD_ACTION_FOR_SELECT_STRATEGY == requestCode) {
            StrategyAction aciton = (StrategyAction) data.getSerializableExtra("data");
            mStrategy.addAction(aciton);
            actionAdapter.notifyDataSetChanged();
        } else if (REQUESTCODE_FOR_TIMA_SPACE == requestCode) {
            StrategyCondition condition = (StrategyCondition) data.getSerializableExtra("data");
            mStrategy.addCondition(condition);
            mConditionAdapter.notifyDataSetChanged();

        }

    }


}
