/*
 * Lets the user build a gateway strategy from one trigger condition and one action, then sends it
 * to the gateway and closes when the gateway's confirmation event arrives. init reads the gateway
 * and an optional existing strategy from the intent; condition and action picks come back through
 * onActivityResult and replace the lists the adapters display. The save dialog turns the
 * conditions into a function expression (getConExp, createParams, getParams) and sends the
 * strategy through Messenger. The confirmation reaches onEventMainThread only between onStart and
 * onStop, because that is when the activity is registered. The fields mStrategy,
 * satisfyConditionType and type carry state between these steps.
 */
package com.lantevex.local;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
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
import com.lantevex.utils.DateUtils;
import com.lantevex.utils.bean.DeviceAttrCmdValueBean;
import com.lantevex.utils.view.MyListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 场景编辑
 */

public class AddKaiyaoStrategyActivity extends LocalBaseActivity implements View.OnClickListener {

    // 创建场景结果
    public static final int CREATE_STRATEGY = 11;

    // 添加触发条件
    public static final int ADD_CONDITION_RESULT = 66;

    // 添加控制目标
    public static final int ADD_ACTION_RESULT = 67;

    // 选择条件
    public static final int SELECT_CONDITION_RESULT = 68;

    //分组或者群组 创建场景跳转到
    private final int REQUESTCODE_ADD_ACTION_FOR_SELECT_GROUP = 102;
    //场景 创建场景跳转到
    private final int REQUESTCODE_ADD_ACTION_FOR_SELECT_STRATEGY = 103;

    /**
     * Dialog from showBottomDialog for choosing the action target type. It is kept in a field so
     * the row, background and cancel click handlers can dismiss it.
     */
    private Dialog bottomDialog;
    /**
     * 所有条件满足
     */
    private final int SATISFY_ALL = 0;
    /**
     * 任意条件满足
     */
    private final int SATISFY_ANY = 1;
    /**
     * 自定义条件满足
     */
    private final int SATISFY_CUSTOM = 2;
    /**
     * 选择条件满足，默认选择为0所有条件满足
     */
    private int satisfyConditionType = SATISFY_ALL;

    /**
     * Gateway passed in by the caller. Its ZigBee MAC addresses every remote message, selects the
     * stored strategy list and is passed to each child picker activity.
     */
    private Gateway gateway;

    /**
     * 创建或编辑场景
     */
    private boolean isModifyStrategy;

    /**
     * Checked state maps to strategy state 1 and unchecked to 0, both when an existing strategy is
     * loaded and when the strategy is saved.
     */
    private SwitchCompat switch_auto;

    /**
     * 触发条件适配器
     */
    private ConditionAdapter mConditionAdapter = null;

    /**
     * Shows mStrategy's action list. It is built over the list returned by getActions, which
     * onActivityResult clears and refills in place before calling notifyDataSetChanged.
     */
    private ActionAdapter actionAdapter = null;

    /**
     * 场景对象
     */
    private Strategy mStrategy = null;

    /**
     * Request code of the last action pick: ADD_ACTION_RESULT for a device or
     * REQUESTCODE_ADD_ACTION_FOR_SELECT_GROUP for a group. It is never reset, so the most recent
     * pick decides whether the group script branch runs on save.
     */
    private int type;

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means the save confirmation is delivered
        // only while the activity is visible.
        Messenger.register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Messenger.unregister(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage message) {
        // Only messages whose event type equals this class's name are handled, so events meant for
        // other screens on the same bus are ignored.
        if (message != null && message.getEventType().equals(AddKaiyaoStrategyActivity.class.getName())) {
            if (message.getMessageType() == CREATE_STRATEGY) {
                // Calls Strategy.list with this gateway's MAC after a create or edit succeeds,
                // then hides the loading shown by the save dialog before closing.
                Strategy.list(gateway.getZigbeeMac());
                hideLoading();
                if (isModifyStrategy) {
                    showToast("编辑成功");
                } else {
                    showToast("创建成功");
                }
                finish();
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_kaiyao_strategy);
        init();
    }

    private TextView tv_show_conditions;

    private void init() {

        // Both values come from serializable extras. A missing "strategy" extra puts the screen in
        // create mode, and the code below dereferences gateway without checking it.
        gateway = (Gateway) this.getIntent().getSerializableExtra("gateway");
        mStrategy = (Strategy) this.getIntent().getSerializableExtra("strategy");

        switch_auto = findViewById(R.id.switch_auto);

        // 保存
        findViewById(R.id.tv_sure).setOnClickListener(this);
        // 后退
        findViewById(R.id.iv_back).setOnClickListener(this);
        // 组件选择条件
        tv_show_conditions = findViewById(R.id.tv_show_conditions);
        //添加触发设备
        findViewById(R.id.rl_trigger_device).setOnClickListener(this);
        //添加控制目标
        findViewById(R.id.rl_add_action).setOnClickListener(this);

        MyListView conditionListView = findViewById(R.id.lv_conditions);
        MyListView actionListView = findViewById(R.id.lv_action);
        findViewById(R.id.rl_select_condition).setOnClickListener(this);

        // A null strategy means create mode with an empty Strategy. Otherwise edit mode restores
        // the switch and the match mode from the stored strategy.
        if (mStrategy == null) {
            isModifyStrategy = false;
            mStrategy = new Strategy();
        } else {
            isModifyStrategy = true;

            if (mStrategy.getState() == 1) {
                switch_auto.setChecked(true);
            } else {
                switch_auto.setChecked(false);
            }

            // Infers the match mode from substrings of the saved expression. Only "and" gives all
            // (0), only "or" gives any (1), both give custom (2), and neither falls back to all.
            // For example, "(a1 == a2) or (a3 == a4)" restores "any".
            String conditionsExpression = mStrategy.getConditionsExpression();
            if (conditionsExpression.contains("and") && !conditionsExpression.contains("or")) {
                setChecked(0);
            } else if (!conditionsExpression.contains("and") && conditionsExpression.contains("or")) {
                setChecked(1);
            } else if ((conditionsExpression.contains("and") && conditionsExpression.contains("or"))) {
                setChecked(2);
            } else {
                setChecked(0);
            }
        }

        // Both adapters wrap the strategy's own lists, so removals made through them change
        // mStrategy directly.
        mConditionAdapter = new ConditionAdapter(mStrategy.getConditions(), mContext);
        conditionListView.setAdapter(mConditionAdapter);

        actionAdapter = new ActionAdapter(mContext, mStrategy.getActions());
        actionListView.setAdapter(actionAdapter);

        // Tapping a condition row removes it at once, with no confirmation step.
        conditionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mConditionAdapter.removeItem(position);
            }
        });
        actionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                actionAdapter.removeItem(position);
            }
        });
    }

    /**
     * set select mode.
     *
     * @param type
     */
    private void setChecked(int type) {
        // Maps any value other than 1 or 2 to "all". That includes the -1 default in the
        // SELECT_CONDITION_RESULT branch, so an unknown mode never leaves satisfyConditionType
        // unset.
        tv_show_conditions.setVisibility(View.VISIBLE);
        if (type == 1) {
            satisfyConditionType = 1;
            tv_show_conditions.setText(R.string.str_any_condition);
        } else if (type == 2) {
            satisfyConditionType = 2;
            tv_show_conditions.setText(R.string.str_custom);
        } else {
            satisfyConditionType = 0;
            tv_show_conditions.setText(R.string.str_all);
        }
    }

    /**
     * 生成触发条件表达式
     *
     * @return
     */
    private String getConExp() {
        String str = "";
        // Assembles the header "function main(<params>) if (" followed by the comparisons. With
        // two non-timer conditions and mode all, the result is "function main(a1,a2,a3,a4) if ((a1
        // == a2) and (a3 == a4) ) then return true else return false end end".
        str = createParams(mStrategy.getConditions().size()) + ") if (";
        String exp = "function main(" + str + getParams(mStrategy.getConditions().size());

        return exp;
    }

    /**
     * 生成方法参数，如：a1, a2, .. , an
     *
     * @param number
     * @return
     */
    private String createParams(int number) {
        StringBuilder sb = new StringBuilder();
        if (number == 0 || number < 1) {

        } else {
            // Emits two parameter names per condition, so each condition's left and right values
            // have their own slot. For example, number 2 gives "a1,a2,a3,a4" once the trailing
            // comma is cut.
            for (int i = 1; i <= (number * 2); i++) {
                sb.append("a" + i);
                sb.append(",");
            }
        }

        // Drops the comma appended after the last name.
        String result = sb.substring(0, sb.length() - 1);

        return result;
    }

    /**
     * 生成参数表达式，如： an == bn and (an == bn or (an==b))
     *
     * @param number
     * @return
     */
    private String getParams(int number) {
        StringBuilder sb = new StringBuilder();
        if (number == 0 || number < 1) {
        } else {
            for (int i = 1; i <= number; i++) {
                // Condition i uses parameters a(2i-1) and a(2i). A timer condition compares its
                // first parameter with the literal 1; any other condition compares the two
                // parameters with each other.
                if (mStrategy.getConditions().get(i - 1).getCondType() == Strategy.ConditionType.TIMER) {
                    if (number > 1) {
                        sb.append("(a" + ((i * 2) - 1) + " == 1");
                    } else {
                        sb.append("a" + ((i * 2) - 1) + " == 1");
                    }
                } else {
                    if (number > 1) {//如果触发条件大于一个，需要括号
                        // With several conditions each comparison opens its own parenthesis. The
                        // ") " appended next closes it, and the final ") " closes the "if ("
                        // opened by getConExp.
                        sb.append("(a" + ((i * 2) - 1) + " == a" + (i * 2));
                    } else {
                        sb.append("a" + ((i * 2) - 1) + " == a" + (i * 2));
                    }
                }

                // With a single condition, this ") " closes the "if (" from getConExp instead. For
                // example, one condition gives "function main(a1,a2) if (a1 == a2)  then return
                // true else return false end end".
                sb.append(") ");
                String conditionType = "";
                // Custom mode joins conditions with "and", the same as the default. Only "any"
                // produces "or".
                switch (satisfyConditionType) {
                    case SATISFY_ANY:
                        conditionType = "or ";
                        break;
                    case SATISFY_CUSTOM:
                        conditionType = "and ";
                        break;
                    default:
                        conditionType = "and ";
                        break;
                }

                // The connector goes between conditions only, so no "and" or "or" trails the last
                // comparison.
                if (i < number) {
                    sb.append(conditionType);
                }
            }
            if (number > 1) {
                sb.append(") then return true else return false end end");
            } else {
                sb.append(" then return true else return false end end");
            }
        }
        return sb.toString();
    }

    /**
     * 判断该numbder是否已使用
     *
     * @param arr
     * @param target
     * @return
     */
    public static boolean useLoop(int[] arr, int target) {

        // Linear scan of the whole array, unused trailing slots included.
        for (int element : arr) {

            if (element == target) {

                return true;
            }

        }

        return false;

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_sure) {
            // Rejects saving until at least one condition and one action exist, before the name
            // dialog is even built.
            if (mStrategy.getConditions().size() == 0) {
                showToast("至少设置一个触发条件");
                return;
            }
            if (mStrategy.getActions().size() == 0) {
                showToast("至少需要设置一个触发动作");
                return;
            }
            final StrategyNameDialog strategyNameDialog = new StrategyNameDialog(mContext);

            strategyNameDialog.setCancleListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    strategyNameDialog.dismiss();
                }
            });
            // In edit mode the dialog starts with the current name, so leaving it unchanged keeps
            // the name.
            if (isModifyStrategy) {
                strategyNameDialog.setEditorText(mStrategy.getName());
            }

            strategyNameDialog.setSureListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String strName = strategyNameDialog.getText();
                    // AppUtils.nameIsValid decides whether the name is accepted. A rejected name
                    // returns here and leaves the dialog open.
                    if (!AppUtils.nameIsValid(mContext, strName)) {
                        return;
                    }

                    // Checks both lists again at confirm time, because rows can be tapped away
                    // while the dialog is open.
                    if (mStrategy.getConditions().size() == 0 || mStrategy.getActions().size() == 0) {
                        showToast(R.string.srt_please_select_condition_and_target);
                        return;
                    }

                    showLoading(); // 展示加载动画！

                    // Built from the current conditions and match mode. The group branch below can
                    // overwrite it.
                    String strConExp = getConExp();
                    if (switch_auto.isChecked()) {
                        mStrategy.setState(1);
                    } else {
                        mStrategy.setState(0);
                    }
                    mStrategy.setName(strName);
                    // Each save stamps the current time, so editing a strategy also replaces its
                    // creation time.
                    mStrategy.setCreateTime(DateUtils.getCreateTime(System.currentTimeMillis()));
                    mStrategy.setConditionsExpression(strConExp);
                    try {
                        if (isModifyStrategy) {
                            // Edits send the strategy as it stands. Only new strategies go through
                            // the random-number and group-script steps below.
                            Messenger.sendRemoteMessage(CommandProducer.createStrategy(mStrategy, isModifyStrategy), gateway.getZigbeeMac());
                        } else {
                            Random random = new Random();
                            // Draws a number from 0 to 254 and redraws until useLoop finds it in
                            // none of the gateway's existing strategy ids.
                            int i = random.nextInt(255);
                            // The ids fill the first slots and the rest stay zero. useLoop
                            // therefore always matches 0, and 0 is never accepted.
                            int[] ints = new int[1024];

                            // Reads the current strategy list of this gateway from the shared
                            // GatewayListModel by its ZigBee MAC.
                            List<Strategy> strateties = GatewayListModel.getInstance().getByZigBeeMac(gateway.getZigbeeMac()).getStrategyList();
                            for (int j = 0; j < strateties.size(); j++) {
                                ints[j] = strateties.get(j).getId();
                            }
                            boolean flag = true;

                            while (flag) {
                                if (useLoop(ints, i)) {
                                    i = random.nextInt(255);
                                } else {
                                    flag = false;
                                }
                            }
                            // Only when the last action came from group selection does the first
                            // condition's attribute name choose one of four prebuilt scripts. Any
                            // other attribute name keeps the generated expression and the action
                            // list.
                            if (type == REQUESTCODE_ADD_ACTION_FOR_SELECT_GROUP) {
                                mStrategy.getActions().get(0).getNwkAddr();
                                if ("色温-".equals(mStrategy.getConditions().get(0).getAttrName())) {
                                    // Script fragment shared by all four branches. It computes a
                                    // sum from the group's two values, formats them into a command
                                    // string and passes it to control_device.
                                    String attrValue = " local sum = 270 + string.format(\"%d\",group1[\"value\"][1]/256+group1[\"value\"][1]%256) + string.format(\"%d\",group1[\"value\"][2]/256+group1[\"value\"][2]%256)\n local cmd = \"55aa060009000000\"..string.format(\"%04x\", group1[\"value\"][1])..\"0000\"..string.format(\"%04x\", group1[\"value\"][2])..string.sub(string.format(\"%02x\", sum), -2, -1) local ctl = {[\"gid\"] =1, [\"cmd\"] = \"kyraw\", [\"value\"]={[1]=cmd}}\n control_device(ctl)";
                                    // Loads the stored "group1" state or starts from values 24000
                                    // and 3250, lowers value 2 by 1625 with a floor of 3000, sends
                                    // the command and saves the state back. From the default, 3250
                                    // - 1625 = 1625 is raised to 3000.
                                    String Exp = "function main(a1,a2)\n" +
                                            " group1 = sz_init_attr(\"group1\")\n " +
                                            "if(group1 == nil) then\n " +
                                            "group1 = {[\"gid\"]=1,[\"cmd\"] = \"brct\",[\"value\"] = {[1] = 24000, [2] = 3250}}\n" +
                                            " else\n group1 = cjson.decode(group1)\n end\n group1[\"value\"][2] = group1[\"value\"][2]-1625\n if group1[\"value\"][2] < 3000 then group1[\"value\"][2] = 3000 end\n " +
                                            attrValue + "\n group1 = cjson.encode(group1)\n sz_update_attr_volatile(\"group1\",group1)\nend";
                                    mStrategy.setConditionsExpression(Exp);
                                    // The script issues the device command itself, so the action
                                    // list is emptied before sending.
                                    mStrategy.getActions().clear();
                                } else if ("色温+".equals(mStrategy.getConditions().get(0).getAttrName())) {
                                    String attrValue = "local sum = 270 + string.format(\"%d\",group1[\"value\"][1]/256+group1[\"value\"][1]%256) + string.format(\"%d\",group1[\"value\"][2]/256+group1[\"value\"][2]%256)\n local cmd = \"55aa060009000000\"..string.format(\"%04x\", group1[\"value\"][1])..\"0000\"..string.format(\"%04x\", group1[\"value\"][2])..string.sub(string.format(\"%02x\", sum), -2, -1) local ctl = {[\"gid\"] =1, [\"cmd\"] = \"kyraw\", [\"value\"]={[1]=cmd}}\n control_device(ctl)";

                                    // Same flow, but value 2 rises by 1625 with a ceiling of 6500.
                                    // From the default, 3250 + 1625 = 4875; from 6000 the result
                                    // 7625 is cut to 6500.
                                    String Exp = "function main(a1,a2)\n" +
                                            " group1 = sz_init_attr(\"group1\")\n " +
                                            "if(group1 == nil) then\n " +
                                            "group1 = {[\"gid\"]=1,[\"cmd\"] = \"brct\",[\"value\"] = {[1] = 24000, [2] = 3250}}\n" +
                                            " else\n group1 = cjson.decode(group1)\n end\n group1[\"value\"][2] = group1[\"value\"][2]+1625\n if group1[\"value\"][2] > 6500 then group1[\"value\"][2] = 6500 end\n " +
                                            " " + attrValue + "\n group1 = cjson.encode(group1)\n sz_update_attr_volatile(\"group1\",group1)\nend";
                                    mStrategy.setConditionsExpression(Exp);
                                    mStrategy.getActions().clear();
                                } else if ("亮度+".equals(mStrategy.getConditions().get(0).getAttrName())) {
                                    String attrValue = "local sum = 270 + string.format(\"%d\",group1[\"value\"][1]/256+group1[\"value\"][1]%256) + string.format(\"%d\",group1[\"value\"][2]/256+group1[\"value\"][2]%256)\n local cmd = \"55aa060009000000\"..string.format(\"%04x\", group1[\"value\"][1])..\"0000\"..string.format(\"%04x\", group1[\"value\"][2])..string.sub(string.format(\"%02x\", sum), -2, -1) local ctl = {[\"gid\"] =1, [\"cmd\"] = \"kyraw\", [\"value\"]={[1]=cmd}}\n control_device(ctl)";
                                    // Returns false unless the two inputs match, then raises value
                                    // 1 by 12000 with a ceiling of 48000. From the default, 24000
                                    // gives 36000, and a further step from 40000 stops at 48000.
                                    String Exp = "function main(a1,a2)\n" +
                                            " if a2 ~= a1 then return false end \n" +
                                            " group1 = sz_init_attr(\"group1\")\n " +
                                            "if(group1 == nil) then\n " +
                                            "group1 = {[\"gid\"]=1,[\"cmd\"] = \"brct\",[\"value\"] = {[1] = 24000, [2] = 3250}}\n" +
                                            " else\n group1 = cjson.decode(group1)\n end\n group1[\"value\"][1] = group1[\"value\"][1]+12000\n if group1[\"value\"][1] > 48000 then group1[\"value\"][1] = 48000 end\n " +
                                            attrValue + "\n group1 = cjson.encode(group1)\n sz_update_attr_volatile(\"group1\",group1)\nend";
                                    mStrategy.setConditionsExpression(Exp);
                                    mStrategy.getActions().clear();
                                } else if ("亮度-".equals(mStrategy.getConditions().get(0).getAttrName())) {
                                    String attrValue = "local sum = 270 + string.format(\"%d\",group1[\"value\"][1]/256+group1[\"value\"][1]%256) + string.format(\"%d\",group1[\"value\"][2]/256+group1[\"value\"][2]%256)\n local cmd = \"55aa060009000000\"..string.format(\"%04x\", group1[\"value\"][1])..\"0000\"..string.format(\"%04x\", group1[\"value\"][2])..string.sub(string.format(\"%02x\", sum), -2, -1) local ctl = {[\"gid\"] =1, [\"cmd\"] = \"kyraw\", [\"value\"]={[1]=cmd}}\n control_device(ctl)";
                                    // Returns false unless the inputs match, then lowers value 1
                                    // by 12000 with a floor of 0. From the default, 24000 gives
                                    // 12000, and a step from 5000 is clamped to 0.
                                    String Exp = "function main(a1,a2)\n" +
                                            " if a2 ~= a1 then return false end \n" +
                                            " group1 = sz_init_attr(\"group1\")\n " +
                                            "if(group1 == nil) then\n " +
                                            "group1 = {[\"gid\"]=1,[\"cmd\"] = \"brct\",[\"value\"] = {[1] = 24000, [2] = 3250}}\n" +
                                            " else\n group1 = cjson.decode(group1)\n end\n group1[\"value\"][1] = group1[\"value\"][1]-12000 if group1[\"value\"][1] < 0 then group1[\"value\"][1] = 0 end\n \n " +
                                            attrValue + "\n group1 = cjson.encode(group1)\n sz_update_attr_volatile(\"group1\",group1)\nend";
                                    mStrategy.setConditionsExpression(Exp);
                                    mStrategy.getActions().clear();
                                }
                            }

                            // Sent only after the name, state, time, expression and any group
                            // script have been applied to mStrategy. Success is reported later
                            // through onEventMainThread.
                            Messenger.sendRemoteMessage(CommandProducer.createStrategy(mStrategy, isModifyStrategy), gateway.getZigbeeMac());
                        }
                        // The dialog is dismissed only when building and sending did not throw;
                        // otherwise loading is hidden and the failure is shown.
                        strategyNameDialog.dismiss();
                    } catch (Exception e) {
                        // Any exception while reading the list, building or sending lands here.
                        // The name dialog stays open and the toast tells the user whether a create
                        // or an edit failed.
                        e.printStackTrace();
                        hideLoading();
                        showToast(isModifyStrategy ? "编辑失败" : "创建失败");
                    }
                }
            });

            strategyNameDialog.show();

        } else if (v.getId() == R.id.rl_select_condition) {
            // Only "all" (0) and "any" (1) are offered. The list position is passed straight to
            // setChecked, so the row order must match those mode values.
            List<DeviceAttrCmdValueBean> dataList = new ArrayList<>();
            dataList.add(new DeviceAttrCmdValueBean(getString(R.string.str_all), "", Integer.valueOf(0)));
            dataList.add(new DeviceAttrCmdValueBean(getString(R.string.str_any_condition), "", Integer.valueOf(1)));

            ValueAdapter adapter = new ValueAdapter(mContext, dataList);
            BottomDialog bottomDialog = new BottomDialog(mContext);
            bottomDialog.setContentListView(adapter, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    setChecked(position);
                    bottomDialog.dismissDialog();
                }
            });

        } else if (v.getId() == R.id.rl_trigger_device) {//选择条件
            // The picker receives the gateway and the "condition" mode. Its result comes back
            // under ADD_CONDITION_RESULT.
            Intent intent = new Intent(mContext, AbsDeviceActivity.class);
            intent.putExtra("gateway", gateway);
            intent.putExtra("type", "condition");
            startActivityForResult(intent, ADD_CONDITION_RESULT);
        } else if (v.getId() == R.id.rl_add_action) {//选择动作
            showBottomDialog();
        }
    }

    private void showBottomDialog() {
        //确定动作的类型
        List<DeviceAttrCmdValueBean> dataList = new ArrayList<>();
        // A new dialog is built on each tap, replacing the one held in the field.
        bottomDialog = new Dialog(this, R.style.BottomDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_bottom_listview, null);
        final ListView lv_values = (ListView) contentView.findViewById(R.id.lv_values);
        // Each row carries its TargetType as the corresponding id, which the click handler
        // compares to choose the next screen.
        dataList.add(new DeviceAttrCmdValueBean(Strategy.TargetType.DEVICE.getName(), Strategy.TargetType.DEVICE.getName(), Strategy.TargetType.DEVICE));
        dataList.add(new DeviceAttrCmdValueBean(Strategy.TargetType.GROUP.getName(), Strategy.TargetType.GROUP.getName(), Strategy.TargetType.GROUP));
        lv_values.setAdapter(new ValueAdapter(mContext, dataList));
        lv_values.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DeviceAttrCmdValueBean item = (DeviceAttrCmdValueBean) lv_values.getItemAtPosition(position);
                if (item != null) {
                    // A device target opens the device picker in "action" mode. A group target
                    // opens the group picker with "isweb" set to false.
                    if (item.getCorrespondingId() == Strategy.TargetType.DEVICE) {
                        Intent intent = new Intent(mContext, AbsDeviceActivity.class);
                        intent.putExtra("gateway", gateway);
                        intent.putExtra("type", "action");
                        startActivityForResult(intent, ADD_ACTION_RESULT);
                    } else if (item.getCorrespondingId() == Strategy.TargetType.GROUP) {
                        Intent intent = new Intent(mContext, SelectGroupActivity.class);
                        intent.putExtra("isweb", false);
                        intent.putExtra("gateway", gateway);
                        startActivityForResult(intent, REQUESTCODE_ADD_ACTION_FOR_SELECT_GROUP);
                    } else if (item.getCorrespondingId() == Strategy.TargetType.STRATEGY) {
                        Intent intent = new Intent(mContext, SelectStrategyActivity.class);
                        startActivityForResult(intent, REQUESTCODE_ADD_ACTION_FOR_SELECT_STRATEGY);
                    }
                    // The dialog closes after any non-null row is tapped, whether or not a screen
                    // was started.
                    bottomDialog.dismiss();
                }
            }
        });
        contentView.findViewById(R.id.view_null).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });
        contentView.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });
        bottomDialog.setContentView(contentView);
        // Sets the dialog content to the full screen width, then anchors the window at the bottom
        // with the slide animation.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed pickers are ignored. This also means data is only read when the
        // picker reported success.
        if (resultCode != RESULT_OK) {
            return;
        }
        //添加触发条件的返回
        if (ADD_CONDITION_RESULT == requestCode) {
            StrategyCondition condition = (StrategyCondition) data.getSerializableExtra("data");
            // Clearing before adding keeps exactly one condition, replacing any loaded or earlier
            // pick.
            mStrategy.getConditions().clear();
            mStrategy.addCondition(condition);
            mConditionAdapter.notifyDataSetChanged();
        } else if (ADD_ACTION_RESULT == requestCode) {
            //添加执行动作的返回
            type = ADD_ACTION_RESULT;
            StrategyAction action = (StrategyAction) data.getSerializableExtra("data");
            // Like conditions, a new device action replaces the whole action list, so the strategy
            // holds one action.
            mStrategy.getActions().clear();
            mStrategy.addAction(action);
            actionAdapter.notifyDataSetChanged();
        } else if (SELECT_CONDITION_RESULT == requestCode) {
            // This local variable shadows the type field, so a mode pick never changes the
            // action-source flag used on save.
            int type = data.getIntExtra("type", -1);
            setChecked(type);
        } else if (REQUESTCODE_ADD_ACTION_FOR_SELECT_GROUP == requestCode) {//选择分组的返回
            if (requestCode == 102) {//创建场景-->选择分组-->返回
                // Marks the action as coming from a group, which turns on the group script branch
                // when a new strategy is saved.
                type = REQUESTCODE_ADD_ACTION_FOR_SELECT_GROUP;
                StrategyAction action = (StrategyAction) data.getSerializableExtra("data");
                mStrategy.getActions().clear();
                mStrategy.addAction(action);
                actionAdapter.notifyDataSetChanged();
            }
        }
    }
}
