/*
 * Lets the user create or edit a timed automation: a name, a start time, an end time, an on/off
 * switch and a list of device actions, all held in one Strategy object. Tapping the rows opens a
 * time dialog or starts picker screens, and their results are written into that Strategy and
 * echoed in the labels. Confirming checks the fields and hands the Strategy to the presenter,
 * either as a local strategy for the gateway or with a generated Lua expression for the web path.
 * The screen closes on the presenter's success callback, or on a CREATE_STRATEGY event that
 * arrives while it is started.
 */
package com.lantevex.intelligent;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.lantevex.intelligent.base.SzBaseActivity;
import com.lantevex.intelligent.contract.StrategyContract;
import com.lantevex.intelligent.fragment.AutoFragment;
import com.lantevex.intelligent.presenter.AddStrategyPresenter;
import com.lantevex.local.AbsDeviceActivity;
import com.lantevex.local.adapter.ActionAdapter;
import com.lantevex.local.connection.EventMessage;
import com.lantevex.local.connection.Messenger;
import com.lantevex.local.model.Gateway;
import com.lantevex.local.model.Strategy;
import com.lantevex.local.model.StrategyAction;
import com.lantevex.local.model.StrategyCondition;
import com.lantevex.local.view.BottomDialog;
import com.lantevex.utils.DateUtils;
import com.lantevex.utils.view.MyListView;
import com.lantevex.utils.view.MyTitleView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Deprecated
public class TimeSpaceAutoActivity extends SzBaseActivity implements View.OnClickListener, StrategyContract.AddStrategyView {
    //选择添加名称
    private final int REQUEST_CODE_FOR_NAME_EDIT = 99;
    //选择开始时间
    private final int REQUEST_CODE_FOR_START_TIME = 100;
    //选择截止时间
    private final int REQUEST_CODE_FOR_END_TIME = 101;
    //选择添加设备
    private final int REQUESTCODE_FOR_SELECT_DEVICE = 102;

    //选择创建自动化
    public static final int CREATE_STRATEGY = 11;

    /**
     * These labels show the values; the Strategy fields are what gets submitted.
     */
    private TextView tv_name_value;//显示策略名称
    private TextView tv_start_time_value;//显示策略起始时间
    private TextView tv_end_time_value;//显示策略截止时间

    private ActionAdapter actionAdapter = null;//执行动作列表

    private SwitchCompat switch_auto;//策略开启和关闭


    /**
     * Conditions are kept in the order [start, end]; createExp and initView read index 0 as start
     * and index 1 as end.
     */
    private Strategy mStrategy;//策略对象

    /**
     * Chooses the path for device picking and saving. It comes from the "isweb" extra, which
     * defaults to true; gateway is read only when it is false.
     */
    private boolean isWeb = true;

    /**
     * Overwritten by each device selection, so only the address from the last picked action is
     * passed to addStrategy.
     */
    private String addr;//选择的执行动作设备所在网关

    private AddStrategyPresenter addStrategyPresenster;//创建策略presenter

    private Gateway gateway;

    private boolean isModifyStrategy;//true为编辑，false为创建


    @Override
    protected void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means events are only received while the
        // screen is started.
        Messenger.register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Messenger.unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage message) {
        // Messages for other screens share the bus, so only those whose event type is this class's
        // name are handled.
        if (message == null || !message.getEventType().equals(TimeSpaceAutoActivity.class.getName())) {
            return;
        }
        switch (message.getMessageType()) {
            case CREATE_STRATEGY:
                // Lists the strategies for this gateway's Zigbee MAC before the toast and finish;
                // the toast text depends on whether an existing strategy was being edited.
                Strategy.list(gateway.getZigbeeMac());
                hideLoading();
                if (isModifyStrategy) {
                    showToast("修改成功");
                } else {
                    showToast("创建成功");
                }
                finish();
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (addStrategyPresenster != null) {
            // Detaching stops the presenter from calling back into a destroyed screen.
            addStrategyPresenster.detachView();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_space_auto);
        addStrategyPresenster = new AddStrategyPresenter(this);
        initView();
    }

    private void initView() {
        isWeb = getIntent().getBooleanExtra("isweb", true);
        if (!isWeb) {
            gateway = (Gateway) getIntent().getSerializableExtra("gateway");
        }
        mStrategy = (Strategy) getIntent().getSerializableExtra("strategy");
        // No strategy extra means create mode: a fresh Strategy starts enabled (state 1), so the
        // switch below starts checked.
        if (mStrategy == null) {
            isModifyStrategy = false;
            mStrategy = new Strategy();
            mStrategy.setState(1);
        } else {
            isModifyStrategy = true;
        }

        MyTitleView titleView = findViewById(R.id.titleView);
        titleView.setTite(R.string.str_time_space);
        titleView.setBackListener(this);
        titleView.setRightTextView(R.string.str_sure);
        titleView.setRightTextViewListener(this);
        tv_name_value = findViewById(R.id.tv_name_value);
        if (!TextUtils.isEmpty(mStrategy.getName()))
            tv_name_value.setText(mStrategy.getName());
        findViewById(R.id.rl_start_time).setOnClickListener(this);
        findViewById(R.id.rl_end_time).setOnClickListener(this);
        tv_start_time_value = findViewById(R.id.tv_start_time_value);
        tv_end_time_value = findViewById(R.id.tv_end_time_value);

        // Both labels are filled only when there are at least two conditions, and they show the
        // stored actTime strings as they are.
        if (mStrategy.getConditions() != null && mStrategy.getConditions().size() >= 2) {
            tv_start_time_value.setText(mStrategy.getConditions().get(0).getActTime());
            tv_end_time_value.setText(mStrategy.getConditions().get(1).getActTime());
        }
        findViewById(R.id.rl_name_edit).setOnClickListener(this);
        findViewById(R.id.tv_device_action).setOnClickListener(this);

        actionAdapter = new ActionAdapter(mContext, mStrategy.getActions());
        MyListView lv_action = findViewById(R.id.lv_action);
        lv_action.setAdapter(actionAdapter);
        switch_auto = findViewById(R.id.switch_auto);
        if (mStrategy.getState() == 1) {//state代表状态
            switch_auto.setChecked(true);
        } else {
            switch_auto.setChecked(false);
        }
        lv_action.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Tapping an action in the list removes it.
                actionAdapter.removeItem(i);
            }
        });
    }


    //生成Lua脚本
    private String createExp(Strategy strategy) {
        // For each action i, device_close holds a Lua table named device_close(i+1), and
        // device_call holds the matching control_device call. With one action (address A, endpoint
        // 1, attr "onoff", value true) this gives device_close1 =
        // {["id"]="A",["ep"]=1,["cmd"]="onoff",["value"]={[1]=false}} and
        // control_device(device_close1);
        StringBuilder device_close = new StringBuilder();
        StringBuilder device_call = new StringBuilder();
        for (int i = 0; i < strategy.getActions().size(); i++) {
            String num = ((StrategyAction) strategy.getActions().get(i)).getIeeeAddr();
            int endpoint = ((StrategyAction) strategy.getActions().get(i)).getTargetEp();
            String actionWhenAttr = ((StrategyAction) strategy.getActions().get(i)).getAttrType();
            // The value is cast to Boolean and written negated, so every action's attribute value
            // must be a Boolean.
            Boolean actionWhenValue = (Boolean) strategy.getActions().get(i).getAttrValue();

            device_close.append("device_close").append(i + 1).append(" = {").append("[\"id\"]=").append("\"").append(num).append("\"").append(",[\"ep\"]=").append(endpoint).append(",").append("[\"cmd\"]=").append("\"").append(actionWhenAttr).append("\",").append("[\"value\"]={[1]=").append(!actionWhenValue).append("}").append("} ");

            device_call.append("control_device(device_close").append(i + 1).append(");");
        }


        // Needs at least two conditions; onClick only calls this after both time labels are
        // filled.
        StrategyCondition condition1 = strategy.getConditions().get(0);
        StrategyCondition condition2 = strategy.getConditions().get(1);

        // main returns true when the start time has passed and the end time has not arrived;
        // otherwise it runs every control_device call and returns false.
        String symbols = device_close +
                " function main (a1,b2,a1,b2)" +
                " if (((compare_with_current_time(" + "\"" + condition1.getActTime() + "\",28800)" + " == " + "\"passed\"" + " )) and " +
                "((compare_with_current_time(" + "\"" + condition2.getActTime() + "\",28800)" + " == " + "\"not arrived\"" + " ))) then return true else " + device_call + " return false" + " end end ";

        return symbols;
    }

    public static boolean useLoop(int[] arr, int targetValue) {
        for (int i : arr) {
            if (i == targetValue)
                return true;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right:
                // The checks run in order (name, start, end, at least one action), and the first
                // one that fails shows its hint and stops the save.
                if (TextUtils.isEmpty(mStrategy.getName())) {
                    showToast(R.string.str_name_null_hint);
                    return;
                }
                if (TextUtils.isEmpty(tv_start_time_value.getText().toString().trim())) {
                    showToast(R.string.str_select_start_time);
                    return;
                }
                if (TextUtils.isEmpty(tv_end_time_value.getText().toString().trim())) {
                    showToast(R.string.str_select_end_time);
                    return;
                }
                if (mStrategy.getActions() == null || mStrategy.getActions().size() == 0) {
                    showToast(R.string.srt_please_select_condition_and_target);
                    return;
                }

                {
                    showLoading();
                    // The switch is read only on confirm, so toggling it changes nothing until the
                    // user saves.
                    if (switch_auto.isChecked()) {
                        mStrategy.setState(1);
                    } else {
                        mStrategy.setState(0);
                    }
                    if (!isWeb) {
                        addStrategyPresenster.addLocaStrategy(mStrategy, isModifyStrategy, gateway.getZigbeeMac());
                    } else {
                        // Only the web path sends an expression. It is rebuilt from the current
                        // actions and conditions on each confirm.
                        mStrategy.setConditionsExpression(createExp(mStrategy));
                        addStrategyPresenster.addStrategy("1", mStrategy, addr);
                    }
                }
                break;
            case R.id.rl_start_time:
                showBottomDialog(REQUEST_CODE_FOR_START_TIME);
                break;
            case R.id.rl_end_time:
                // The end time cannot be picked before a start time, so the start condition exists
                // at index 0 before an end condition is appended.
                if (TextUtils.isEmpty(tv_start_time_value.getText().toString().trim())) {
                    showToast(R.string.str_select_start_time);
                    return;
                }
                showBottomDialog(REQUEST_CODE_FOR_END_TIME);
                break;
            case R.id.tv_device_action:
                // Both pickers use the same request code. Only the local picker receives the
                // gateway.
                if (!isWeb) {
                    Intent intent3 = new Intent(mContext, AbsDeviceActivity.class);
                    intent3.putExtra("type", "action");
                    intent3.putExtra("gateway", gateway);
                    startActivityForResult(intent3, REQUESTCODE_FOR_SELECT_DEVICE);
                } else {
                    Intent intent3 = new Intent(mContext, SelectDeviceActivity.class);
                    intent3.putExtra("type", "action");
                    startActivityForResult(intent3, REQUESTCODE_FOR_SELECT_DEVICE);
                }
                break;
            case R.id.rl_name_edit:
                Intent intent = new Intent(mContext, com.lantevex.local.InputActivity.class);
                intent.putExtra("type", "edit");
                intent.putExtra("name", mStrategy.getName());
                startActivityForResult(intent, REQUEST_CODE_FOR_NAME_EDIT);
                break;


        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed pickers return early, so data is non-null in the branches below.
        if (resultCode != RESULT_OK) {
            return;
        }
        /* 选择执行动作设备*/
        if (REQUESTCODE_FOR_SELECT_DEVICE == requestCode) {

            StrategyAction action = (StrategyAction) data.getSerializableExtra("data");
            // The adapter is only told to refresh; the action itself is added to the Strategy.
            mStrategy.addAction(action);
            actionAdapter.notifyDataSetChanged();
            addr = data.getStringExtra("addr");

            /* 编辑自动化的名称 */
        } else if (REQUEST_CODE_FOR_NAME_EDIT == requestCode) {
            String result = data.getStringExtra("data");
            mStrategy.setName(result);
            tv_name_value.setText(mStrategy.getName());
        }

    }

    @Override
    public void addStrategySuccess() {
        hideLoading();
        // AutoFragment is told to refresh its list before this screen closes.
        Messenger.sendEmptyMessage(AutoFragment.class.getName(), AutoFragment.REFRESH_DEVICE);
        finish();
    }

    @Override
    public void addStrategyFail(int code) {
    }

    /**
     * These fields are shared by the start and end dialogs, so each dialog opens on the last time
     * picked in either one.
     */
    private int hour = 0;
    private int mDelayMin = 0;  // 分钟
    private int mDelaySec = 0;

    private void showBottomDialog(final int type) {
        final BottomDialog bottomDialog = new BottomDialog(mContext);
        bottomDialog.setBottomTimeSelectView(hour, mDelayMin, mDelaySec, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomDialog.dismissDialog();
                hour = bottomDialog.getHour();
                mDelayMin = bottomDialog.getMinute();
                mDelaySec = bottomDialog.getSecond();
                if (type == REQUEST_CODE_FOR_START_TIME) {
                    // The label shows the picked time as it is, while the stored condition uses
                    // the shifted hour computed below.
                    tv_start_time_value.setText(DateUtils.getTime(bottomDialog.getHour(), bottomDialog.getMinute(), bottomDialog.getSecond()));

                    int actHour = hour;
                    // The hour is moved back 8 and wrapped within 0 to 23. For example, 5 becomes
                    // 21 and 10 becomes 2.
                    if (actHour < 8) {
                        actHour += 24 - 8;
                    } else {
                        actHour = actHour - 8;
                    }

                    // For example, 9:30:00 is stored as "#-#-#-1-30-0-#". Minutes and seconds are
                    // not zero-padded.
                    String actTime = "#-#-#-" + actHour + "-" + mDelayMin + "-" + mDelaySec + "-#";
                    StrategyCondition condition = new StrategyCondition();
                    condition.setCondType(Strategy.ConditionType.TIMER);
                    condition.setActTime(actTime);
                    // A single existing entry is replaced by the new start. With two entries, the
                    // old end at index 1 is kept after the new start. Otherwise the start is
                    // appended.
                    if (mStrategy.getConditions().size() == 1) {
                        mStrategy.getConditions().clear();
                        mStrategy.addCondition(condition);
                    } else if (mStrategy.getConditions().size() == 2) {
                        StrategyCondition strategyCondition = mStrategy.getConditions().get(1);
                        mStrategy.getConditions().clear();
                        mStrategy.addCondition(condition);
                        mStrategy.addCondition(strategyCondition);
                    } else {
                        mStrategy.addCondition(condition);
                    }
                } else if (type == REQUEST_CODE_FOR_END_TIME) {
                    tv_end_time_value.setText(DateUtils.getTime(bottomDialog.getHour(), bottomDialog.getMinute(), bottomDialog.getSecond()));
                    int actHour = hour;
                    if (actHour < 8) {
                        actHour += 24 - 8;
                    } else {
                        actHour = actHour - 8;
                    }
                    String actTime = "#-#-#-" + actHour + "-" + mDelayMin + "-" + mDelaySec + "-#";
                    StrategyCondition condition = new StrategyCondition();
                    condition.setCondType(Strategy.ConditionType.TIMER);
                    condition.setActTime(actTime);

                    // With two entries, only index 1 is replaced and the start is kept. Otherwise
                    // the end is appended after the start.
                    if (mStrategy.getConditions().size() == 2) {
                        StrategyCondition strategyCondition = mStrategy.getConditions().get(0);
                        mStrategy.getConditions().clear();
                        mStrategy.addCondition(strategyCondition);
                        mStrategy.addCondition(condition);
                    } else {
                        mStrategy.addCondition(condition);
                    }
                }
            }
        });
    }
}
