/*
 * Creates and edits automation strategies, either through the server API or by sending a command
 * to a local gateway. Before sending, the strategy's conditions are turned into an expression
 * string. createParams declares two parameters per condition, and getParams builds the comparisons
 * joined according to satisfyConditionType. getConExp joins the two into "function main(...) if
 * (...". addStrategy wraps CommandProducer's strategy command in a property object posted to
 * "strategy/v1_1/create", while addLocaStrategy sends it through Messenger. onSuccess maps the
 * server reply to addStrategySuccess or addStrategyFail.
 */
package com.lantevex.intelligent.presenter;

import com.lantevex.http.base.BasePresenter;
import com.lantevex.http.util.CommonConstants;
import com.lantevex.http.util.MvpModel;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.contract.StrategyContract;
import com.lantevex.local.connection.Messenger;
import com.lantevex.local.model.CommandProducer;
import com.lantevex.local.model.Strategy;
import com.lantevex.local.model.StrategyCondition;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增和编辑策略
 * */
public class AddStrategyPresenter extends BasePresenter {
    private MvpModel mvpModel;
    private StrategyContract.AddStrategyView strategyView;
    /**
     * Defaults to SATISFY_ANY. getParams reads it each time an expression is built, so it must be
     * set before addStrategy or addLocaStrategy is called.
     */
    private int satisfyConditionType = SATISFY_ANY;

    /**
     * 满足所有条件
     */
    public static final int SATISFY_ALL = 0;
    /**
     * 满足任一条件
     */
    public static final int SATISFY_ANY = 1;
    /**
     * 自定义
     */
    public static final int SATISFY_CUSTOM = 2;

    /**
     * Holds the endpoint last used by addStrategy.
     */
    private String url;

    public AddStrategyPresenter(StrategyContract.AddStrategyView strategyView) {
        this.strategyView = strategyView;
        attachView(this.strategyView);
        mvpModel = new MvpModel();
    }

    /**
     * 设置条件满足关系
     * @param satisfyConditionType 条件满足关系
     */
    public void setSatisfyConditionType(int satisfyConditionType) {
        // SATISFY_ANY joins conditions with "or" in getParams; any other value joins them with
        // "and".
        this.satisfyConditionType = satisfyConditionType;
    }

    /**
     * 获取表达式参数
     * @param strategy 当前策略
     * @param size 条件长度
     * */
    private String getParams(Strategy strategy, int size) {
        StringBuilder temp = new StringBuilder();
        String temp1 = "";
        // With no conditions an empty string is returned.
        if (size < 1) {
            return temp.toString();
        }
        for (int i = 1; i <= size; i++) {
            // Condition i (counted from 1) uses parameters a(2i-1) and a(2i); for example, the
            // third condition uses a5 and a6.
            StrategyCondition condition = (StrategyCondition) strategy.getConditions().get(i - 1);
            // A timer condition compares only its first parameter with the literal 1, so its
            // second parameter is declared in the header but not used in the body.
            if (condition.getCondType() == Strategy.ConditionType.TIMER) {
                // Each comparison gets its own opening parenthesis only when there are several
                // conditions. The ") " appended after it closes that group, or, for a single
                // condition, the "if (" written by getConExp.
                if (size > 1) {
                    temp.append("(a" + ((2 * i) - 1) + " == 1");
                } else {
                    temp.append("a" + ((2 * i) - 1) + " == 1");
                }
            }else {
                String type;
                if (condition.getOperatorType() != null) {
                    type = condition.getOperatorType().getValue();
                } else {
                    // A condition without an operator is compared with equality.
                    type = "equal";
                }
                if ("less".equals(type)) {
                    if (size > 1) {
                        temp.append("(a" + ((2 * i) - 1) + " < a" + (2 * i));
                    } else {
                        temp.append("a" + ((2 * i) - 1) + " < a" + (2 * i));
                    }
                } else if ("equal".equals(type)) {
                    if (size > 1) {
                        temp.append("(a" + ((2 * i) - 1) + " == a" + (2 * i));
                    } else {
                        temp.append("a" + ((2 * i) - 1) + " == a" + (2 * i));
                    }
                } else if ("great".equals(type)) {
                    if (size > 1) {
                        temp.append("(a" + ((2 * i) - 1) + " > a" + (2 * i));
                    } else {
                        temp.append("a" + ((2 * i) - 1) + " > a" + (2 * i));
                    }
                }
            }
            temp.append(") ");
            switch (satisfyConditionType) {
                case SATISFY_ALL:
                    temp1 = "and ";
                    break;
                case SATISFY_ANY:
                    temp1 = "or ";
                    break;
                default:
                    temp1 = "and ";
                    break;
            }
            // The joiner goes only between conditions, never after the last one.
            if (i < size) {
                temp.append(temp1);
            }
        }
        // Example: a timer condition then a "less" condition with SATISFY_ANY give "(a1 == 1) or
        // (a3 < a4) ". The extra ")" closes getConExp's "if (", giving "if ((a1 == 1) or (a3 < a4)
        // ) then return true else return false end end".
        if (size > 1) {
            temp.append(") then return true else return false end end");
        } else {
            // For one "equal" condition the full expression is "function main(a1,a2) if (a1 == a2)
            // then return true else return false end end". The ") " after the comparison has
            // already closed "if (".
            temp.append(" then return true else return false end end");
        }
        return temp.toString();
    }

    /**
     * 生成参数名
     * @param size 长度
     */
    private String createParams(int size) {
        StringBuilder temp = new StringBuilder();
        // The guard is needed because, with an empty builder, temp.length() - 1 would be -1 and
        // substring would throw.
        if (size < 1) {
            return temp.toString();
        }
        for (int i = 1; i <= (size * 2); i++) {
            temp.append("a" + i);
            temp.append(",");
        }
        // Drops the trailing comma; for size 2 the result is "a1,a2,a3,a4".
        return temp.substring(0, temp.length() - 1);
    }

    /**
     * 获取条件表达式
     * @param strategy 当前策略
     * */
    private String getConExp(Strategy strategy) {
        // createParams and getParams get the same size, so every parameter used in the body is
        // declared in the header.
        String temp = "function main(" + createParams(strategy.getConditions().size()) + ") if (";
        temp += getParams(strategy, strategy.getConditions().size());
        return temp;
    }

    /**
     * 新增和编辑策略
     * @param currentPlatform platform
     * @param strategy 策略
     * @param organizationId addr
     */
    public void addStrategy(String currentPlatform, Strategy strategy, String organizationId) {
        if (!isViewAttached()) {
            return;
        }
        strategyView.showLoading();
        try {
            if (strategy.getConditions().size() == 1 && ((StrategyCondition) strategy.getConditions().get(0)).getCondType() == Strategy.ConditionType.TIMESPACE) {
                strategyView.showToast("时间段不能单独当做触发条件");
                return;
            }
            // At least one action is required before anything is built.
            if (strategy.getActions().size() <= 0) {
                strategyView.showToast(R.string.srt_please_select_condition_and_target);
                return;
            }
            // The expression is regenerated only when the platform is not "1". For platform "1"
            // the strategy keeps whatever expression it already holds.
            if (!"1".equals(currentPlatform)) {
                strategy.setConditionsExpression(getConExp(strategy));
            }
            JSONObject paramObj = new JSONObject();
            JSONObject propertyObj = new JSONObject();
            propertyObj.put("addr", organizationId);
            //编辑策略
            JSONObject bodyObj;
            // A positive id means an existing strategy is being edited. The command is built in
            // edit mode and the old name is added to the body. The uid is sent, and the strategy's
            // mac replaces organizationId as addr.
            if (strategy.getId() > 0) {
                bodyObj = new JSONObject(CommandProducer.createStrategy(strategy, true));
                bodyObj.put("oldname", strategy.getOldname());
                propertyObj.put("uid", strategy.getUid());
                propertyObj.put("addr", strategy.getMac());
            }else {
                bodyObj = new JSONObject(CommandProducer.createStrategy(strategy, false));
            }
            propertyObj.put("body", bodyObj);
            paramObj.put("property", propertyObj);

            // Platform "2" is sent as 2; any other value, including "1", uses
            // CommonConstants.platform.
            if ("2".equals(currentPlatform)) {
                paramObj.put("platform", 2);
            } else {
                paramObj.put("platform", CommonConstants.platform);
            }
            url = "strategy/v1_1/create";
            mvpModel.getNetData_V2(url, paramObj, this);
        } catch (JSONException ignored) {
        }
    }

    /**
     * 添加本地策略或编辑本地策略
     * @param strategy 策略
     * @param isEdit 是否编辑
     * @param zigbeeMac 网关zigbeeMac
     */
    public void addLocaStrategy(Strategy strategy, boolean isEdit, String zigbeeMac) {
        if (strategy.getConditions().size() == 1 && ((StrategyCondition) strategy.getConditions().get(0)).getCondType() == Strategy.ConditionType.TIMESPACE) {
            strategyView.showToast("时间段不能单独当做触发条件");
            return;
        }
        strategyView.showLoading();
        try {
            // On the local path the expression is always regenerated, whatever the platform.
            strategy.setConditionsExpression(getConExp(strategy));
            // isEdit is passed straight through here, whereas addStrategy derives edit mode from
            // the strategy id.
            Messenger.sendRemoteMessage(CommandProducer.createStrategy(strategy, isEdit), zigbeeMac);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String result) {
        super.onSuccess(result);
        try {
            JSONObject jsonObj = new JSONObject(result);
            // 781 reports the name-exists message. Success requires both an "rid" key and result
            // 0; anything else shows the server-busy message, and a body that fails to parse shows
            // the parse-error message.
            if (jsonObj.has("result") && jsonObj.getInt("result") == 781) {
                strategyView.addStrategyFail(R.string.str_name_has_exist);
            } else if (jsonObj.has("rid") && jsonObj.has("result") && jsonObj.getInt("result") == 0) {
                strategyView.addStrategySuccess();
            } else {
                strategyView.addStrategyFail(R.string.str_server_busy);
            }
        } catch (JSONException e) {
            strategyView.addStrategyFail(R.string.str_data_parse_exception);
        }
    }
}
