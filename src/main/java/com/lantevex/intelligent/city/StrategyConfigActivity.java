/*
 * Builds a rule of trigger conditions and actions for one device, then submits it through
 * AddStrategyPresenter. The rule is the "strategy" intent extra when editing, or a new Strategy
 * tied to the "device" MAC. Each condition or action screen is opened with startActivityForResult
 * and returns its object under "data". onActivityResult adds that object to mStrategy and
 * refreshes the matching list. Saving runs checks, asks for a name, then calls the presenter,
 * whose addStrategySuccess or addStrategyFail callback either finishes the screen or shows a
 * toast.
 */
package com.lantevex.intelligent.city;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.lantevex.intelligent.IntervalConfigActivity;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.base.SzBaseActivity;
import com.lantevex.intelligent.contract.StrategyContract;
import com.lantevex.intelligent.presenter.AddStrategyPresenter;
import com.lantevex.local.AddTimerActivity;
import com.lantevex.local.adapter.ActionAdapter;
import com.lantevex.local.adapter.ConditionAdapter;
import com.lantevex.local.adapter.ValueAdapter;
import com.lantevex.local.model.Strategy;
import com.lantevex.local.model.StrategyAction;
import com.lantevex.local.model.StrategyCondition;
import com.lantevex.local.view.BottomDialog;
import com.lantevex.local.view.StrategyNameDialog;
import com.lantevex.utils.AppUtils;
import com.lantevex.utils.ButtonUtils;
import com.lantevex.utils.bean.DeviceAttrCmdValueBean;
import com.lantevex.utils.view.MyListView;
import com.lantevex.utils.view.MyTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述:  策略配置界面
 */

public class StrategyConfigActivity extends SzBaseActivity implements View.OnClickListener,StrategyContract.AddStrategyView {
    //触发定时界面返回参数
    public static final int ADD_TIMING_REQUEST = 65;
    //添加条件返回参数
    public static final int ADD_CONDITION_RESULT = 66;
    //添加动作返回参数
    public static final int ADD_ACTION_RESULT = 67;
    //设置时间间隔返回参数
    public static final int INTERVAL_CONFIG_REQUEST = 68;
    //触发经纬度返回参数
    public static final int LATITUDE_CONFIG_REQUEST = 69;
    //策略数据
    private Strategy mStrategy = null;
    //条件适配器
    private ConditionAdapter mConditionAdapter = null;
    //动作适配器
    private ActionAdapter actionAdapter = null;
    private TextView tv_show_conditions;//满足条件描述
    private EditText et_trigger;//重复次数

    /**
     * Created in onCreate before initView and detached in onDestroy; the null check in onDestroy
     * covers the case where onCreate did not get that far.
     */
    private AddStrategyPresenter strategyPresenster;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (strategyPresenster!=null){
            strategyPresenster.detachView();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_strategy_config);
        strategyPresenster = new AddStrategyPresenter(this);
        initView();
    }

    private void initView() {
        // Only used when no strategy was passed in, so an edited strategy keeps its own MAC.
        String mac = getIntent().getStringExtra("device");
        //标题栏相关属性设置
        MyTitleView titleView = (MyTitleView) findViewById(R.id.titleView);
        titleView.setBackListener(this);
        titleView.setTite(R.string.str_strategy_config);
        titleView.setRightTextView(R.string.str_sure);
        titleView.setRightTextViewListener(this);
        et_trigger = (EditText) findViewById(R.id.et_trigger);

        //各条件入口
        findViewById(R.id.rl_timer).setOnClickListener(this);
        findViewById(R.id.rl_trigger_device).setOnClickListener(this);
        findViewById(R.id.rl_trigger_interval).setOnClickListener(this);
        findViewById(R.id.rl_add_action).setOnClickListener(this);
        findViewById(R.id.rl_latitude_longitude).setOnClickListener(this);

        MyListView conditionList = (MyListView) findViewById(R.id.lv_conditions);
        MyListView actionList = (MyListView) findViewById(R.id.lv_action);

        findViewById(R.id.rl_select_condition).setOnClickListener(this);

        tv_show_conditions = (TextView) findViewById(R.id.tv_show_conditions);
        // A missing extra gives null here, which switches to creating a fresh strategy below.
        mStrategy = (Strategy) getIntent().getSerializableExtra("strategy");
        if (mStrategy == null) {
            mStrategy = new Strategy();
            mStrategy.setMac(mac);
        }
        SwitchCompat switch_auto = findViewById(R.id.switch_auto);

        // State 1 shows the switch on, and any other value shows it off; this runs before the
        // listener is attached, so the initial setChecked does not rewrite the state.
        if (mStrategy.getState() == 1) {
            switch_auto.setChecked(true);
        } else {
            switch_auto.setChecked(false);
        }

        // Toggling writes 1 for on and 0 for off straight into mStrategy, so the value is kept
        // even if the dialog is later cancelled.
        switch_auto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mStrategy.setState(1);
                } else {
                    mStrategy.setState(0);
                }
            }
        });
        //条件适配器
        mConditionAdapter = new ConditionAdapter(mStrategy.getConditions(), mContext);
        // The adapter is built from the strategy's condition list and is notified in
        // onActivityResult after each addCondition.
        conditionList.setAdapter(mConditionAdapter);
        //动作适配器
        actionAdapter = new ActionAdapter(mContext, mStrategy.getActions());
        actionList.setAdapter(actionAdapter);

        //条件列表点击事件
        conditionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //删除该项
                mConditionAdapter.removeItem(position);
            }
        });

        //动作列表点击事件
        actionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //删除该项
                actionAdapter.removeItem(position);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // iv_back and tv_right are the title bar views wired in initView; the rl_* rows open
        // condition or action screens.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right://确定按钮设置策略
                // Ignores a second tap that comes too soon after the first, so two save dialogs
                // cannot open.
                if (ButtonUtils.isFastDoubleClick(mContext)) {
                    return;
                }
                // A rule needs at least one condition and one action before the name dialog is
                // offered; both are checked again when the name is confirmed.
                if (mStrategy.getConditions().size() == 0) {
                    showToast(R.string.str_condition_is_null);
                    return;
                }
                if (mStrategy.getActions().size() == 0) {
                    showToast(R.string.str_action_is_null);
                    return;
                }
                final StrategyNameDialog strategyNameDialog = new StrategyNameDialog(mContext);
                strategyNameDialog.setCancleListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        strategyNameDialog.dismiss();
                    }
                });
                // When editing, the dialog starts with the existing name.
                if (!TextUtils.isEmpty(mStrategy.getName())) {
                    strategyNameDialog.setEditorText(mStrategy.getName());
                }
                strategyNameDialog.setSureListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String name = strategyNameDialog.getText();
                        // A rejected name returns here and leaves the dialog open for another try.
                        if (!AppUtils.nameIsValid(mContext, name)) {
                            return;
                        }
                        if (mStrategy.getConditions().size() == 0 || mStrategy.getActions().size() == 0) {
                            showToast(R.string.srt_please_select_condition_and_target);
                            return;
                        }
                        // The name is written before the repeat count is parsed, so an invalid
                        // count still leaves the new name on mStrategy.
                        mStrategy.setName(name);
                        // A non-numeric or out-of-int-range repeat count makes parseInt throw. The
                        // catch then skips the save and leaves the dialog open, with a toast
                        // asking for a valid count. An empty field keeps the previous repeat count.
                        try {
                            if (!TextUtils.isEmpty(et_trigger.getText().toString().trim())) {
                                mStrategy.setRepeatTimes(Integer.parseInt(et_trigger.getText().toString().trim()));
                            }
                            // The dialog is closed only if this call returns without throwing; the
                            // screen itself closes later, in addStrategySuccess.
                            strategyPresenster.addStrategy("2", mStrategy, mStrategy.getMac());
                            strategyNameDialog.dismiss();
                        } catch (NumberFormatException e) {
                            showToast("请输入有效的重复次数");
                        } catch (Exception e) {
                            // Any other failure is only printed, and the dialog stays open.
                            e.printStackTrace();
                        }

                    }
                });
                strategyNameDialog.show();
                break;
            case R.id.rl_timer://触发定时
                //跳转到触发定时界面
                Intent mTimeTrigger = new Intent(mContext, AddTimerActivity.class);
                // The request code selects the condition branch in onActivityResult.
                startActivityForResult(mTimeTrigger, ADD_TIMING_REQUEST);
                break;

            case R.id.rl_trigger_interval://触发间隔
                Intent mIntervalTrigger = new Intent(mContext, IntervalConfigActivity.class);
                startActivityForResult(mIntervalTrigger, INTERVAL_CONFIG_REQUEST);
                break;

            case R.id.rl_trigger_device:

                break;

            case R.id.rl_add_action://添加动作
                Intent mActionIntent = new Intent(mContext, SelectLoopActivity.class);
                // The action picker gets the strategy's MAC under the same "device" key this
                // screen reads.
                mActionIntent.putExtra("device", mStrategy.getMac());
                startActivityForResult(mActionIntent, ADD_ACTION_RESULT);
                break;

            case R.id.rl_latitude_longitude://触发经纬度
                Intent mLatitudeIntent = new Intent(mContext, LatitudeConfigActivity.class);
                startActivityForResult(mLatitudeIntent, LATITUDE_CONFIG_REQUEST);
                break;
            case R.id.rl_select_condition:
                // Choosing between all and any only makes sense with two or more conditions; with
                // zero or one, a toast is shown instead.
                if (mStrategy.getConditions().size() > 1) {
                    List<DeviceAttrCmdValueBean> list = new ArrayList<>();
                    // Row 0 is the "all" option and row 1 the "any" option; setChecked maps these
                    // positions to the condition type.
                    list.add(new DeviceAttrCmdValueBean(getString(R.string.str_all), "", 0));
                    list.add(new DeviceAttrCmdValueBean(getString(R.string.str_any_condition), "", 1));
                    ValueAdapter valueAdapter = new ValueAdapter(mContext, list);
                    BottomDialog bottomDialog = new BottomDialog(mContext);
                    bottomDialog.setContentListView(valueAdapter, new AdapterView.OnItemClickListener() {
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
            default:
                break;
        }
    }

    /**
     * Tracing the two-row picker: tapping row 0 shows the "all" label and sends type 0, and
     * tapping row 1 shows the "any" label and sends type 1.
     */
    private void setChecked(int position) {
        tv_show_conditions.setVisibility(View.VISIBLE);
        int type = 2;
        if (position == 1) {
            tv_show_conditions.setText(R.string.str_any_condition);
            type = 1;
        } else if (position == 2) {
            tv_show_conditions.setText(R.string.str_custom);
        } else {
            tv_show_conditions.setText(R.string.str_all);
            type = 0;
        }
        // The type goes to the presenter and is not written onto mStrategy in this class.
        strategyPresenster.setSatisfyConditionType(type);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed child screen leaves the strategy untouched and does not read data.
        if (resultCode != RESULT_OK) {
            return;
        }
        // All four condition request codes share one branch, because each returns a
        // StrategyCondition under "data".
        switch (requestCode) {
            case ADD_TIMING_REQUEST://触发定时
            case INTERVAL_CONFIG_REQUEST://触发间隔
            case ADD_CONDITION_RESULT://触发设备
            case LATITUDE_CONFIG_REQUEST://触发经纬度
                StrategyCondition strategyCondition = (StrategyCondition) data.getSerializableExtra("data");
                //将StrategyCondition对象保存起来
                mStrategy.addCondition(strategyCondition);
                // The list only redraws after this notify; without it, the new condition would not
                // appear.
                mConditionAdapter.notifyDataSetChanged();
                break;

            case ADD_ACTION_RESULT:
                //获取到StrategyAction对象
                StrategyAction mStrategyAction = (StrategyAction) data.getSerializableExtra("data");

                //将StrategyAction保存起来
                mStrategy.addAction(mStrategyAction);
                // Same pattern for actions: the StrategyAction from SelectLoopActivity is added,
                // then the list is redrawn.
                actionAdapter.notifyDataSetChanged();
                break;
        }

    }


    @Override
    public void addStrategySuccess() {
        // On success the screen finishes and returns to its caller.
        showToast(R.string.str_cmd_send_success);
        finish();
    }

    @Override
    public void addStrategyFail(int id) {
        // id is a string resource chosen by the presenter.
        showToast(id);
    }
}
