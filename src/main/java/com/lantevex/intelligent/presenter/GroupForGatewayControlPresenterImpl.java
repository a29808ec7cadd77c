/*
 * Builds switch commands for every device in one group, sends them in one request through a
 * gateway, then tallies the per-command results. groupForGatewayControl walks the group's devices
 * and turns the eight loop flags and the on value toutu into JSON command objects. The shape of
 * each command depends on the device type and section count. All commands go together in one
 * "cmds" array to commons/v1_0/send, with this presenter as the callback. onSuccess then receives
 * the reply array, counts the result codes and reports the three counts to the view.
 */
package com.lantevex.intelligent.presenter;

import com.lantevex.http.base.BasePresenter;
import com.lantevex.http.util.CommonConstants;
import com.lantevex.http.util.MvpModel;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.bean.GroupsBean;
import com.lantevex.intelligent.contract.DeviceOperationContract;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupForGatewayControlPresenterImpl extends BasePresenter implements DeviceOperationContract.GroupForGatewayControlPresenter {
    /**
     * Kept so the send error and both callbacks can show toasts and results; the same view is also
     * passed to attachView in the constructor.
     */
    private DeviceOperationContract.GroupForGatewayControlView groupForGatewayControlView;
    /**
     * Created once in the constructor and reused for every send; replies come back through this
     * presenter's onSuccess because it passes itself as the callback.
     */
    private MvpModel mvpModel;

    public GroupForGatewayControlPresenterImpl(DeviceOperationContract.GroupForGatewayControlView groupForGatewayControlView) {
        this.groupForGatewayControlView = groupForGatewayControlView;
        attachView(groupForGatewayControlView);
        mvpModel = new MvpModel();
    }

    /**
     * 创建K60Json
     *
     * @param rowsBean 分组
     * @param devsBean 设备
     * @param toutu    开关状态
     * @param idex     路号
     * @return 控制命令，出错时为null
     */
    private JSONObject createK60JsonObject(GroupsBean.RowsBean rowsBean, GroupsBean.RowsBean.DevsBean devsBean, int toutu, int idex) {
        // Builds one command with a loop array of exactly one entry; for example idex 3 and toutu
        // 1 give a loop array holding one object with idx 3 and on 1.
        try {
            JSONObject control = new JSONObject();
            control.put("code", 9);
            control.put("headSerial", 1);
            // The device address and id route the command, and the same two fields head every
            // command this class builds.
            control.put("addr", devsBean.getDev_addr());
            control.put("uid", devsBean.getDev_id());
            JSONObject control1 = new JSONObject();
            control1.put("devtype", devsBean.getDev_type());
            JSONArray loopArray = new JSONArray();
            JSONObject loop1 = new JSONObject();
            loop1.put("idx", idex);
            loop1.put("on", toutu);
            loopArray.put(loop1);
            control1.put("loop", loopArray);
            control.put("control", control1);
            return control;
        } catch (Exception e) {

            // On any exception the method returns null rather than throwing, so the caller's own
            // catch never sees the failure.
            return null;
        }
    }

    @Override
    public void groupForGatewayControl(GroupsBean.RowsBean rowsBean, boolean iswitch1, boolean iswitch2, boolean iswitch3, boolean iswitch4, boolean iswitch5, boolean iswitch6, boolean iswitch7, boolean iswitch8, int toutu) {
        try {
            // Returns before any JSON is built when no view is attached, so nothing is sent and no
            // toast is shown.
            if (!isViewAttached()) {
                return;
            }
            // Request body: the platform constant plus a cmds array that collects every command
            // built below, so the whole group goes out in a single network call.
            JSONObject paramsJObject = new JSONObject();
            paramsJObject.put("platform", CommonConstants.platform);
            JSONArray cmds = new JSONArray();
            // A null device list throws inside the try, so nothing is sent and the view is shown
            // the error.
            List<GroupsBean.RowsBean.DevsBean> devs = rowsBean.getDevs();
            // Each device is handled first by its dev_type and then by its section count; a type
            // other than 2, 1 or 12, or a count other than 4 or 8, adds nothing for that device.
            for (GroupsBean.RowsBean.DevsBean devsBean : devs) {
                int dev_type1 = devsBean.getDev_type();
                // Type 2 sends one command per selected loop, except when every loop its section
                // count allows is selected; then a single command carries them all.
                if (dev_type1 == 2) {
                    if (devsBean.getSection_count() == 4) {
                        // Only switches 1 to 4 are read for four sections; with all four set, one
                        // command lists loops 1 to 4 and continue skips the per-loop blocks below.
                        if (iswitch1 && iswitch2 && iswitch3 && iswitch4) {
                            //控制第1,2,3,4路
                            JSONObject control = new JSONObject();
                            // Every command shares this layout: code, headSerial, addr and uid at
                            // the top, and a nested control object with devtype and a loop array
                            // of idx/on pairs.
                            control.put("code", 9);
                            control.put("headSerial", 1);
                            control.put("addr", devsBean.getDev_addr());
                            control.put("uid", devsBean.getDev_id());
                            JSONObject control1 = new JSONObject();
                            control1.put("devtype", devsBean.getDev_type());
                            JSONArray loopArray = new JSONArray();
                            // Every loop entry takes the same toutu value, so one request switches
                            // all selected loops to one state.
                            loopArray.put(new JSONObject().put("idx", 1).put("on", toutu));
                            loopArray.put(new JSONObject().put("idx", 2).put("on", toutu));
                            loopArray.put(new JSONObject().put("idx", 3).put("on", toutu));
                            loopArray.put(new JSONObject().put("idx", 4).put("on", toutu));
                            control1.put("loop", loopArray);
                            control.put("control", control1);
                            cmds.put(control);
                            continue;
                        }
                        // Reached only when at least one of switches 1 to 4 is clear; these are
                        // separate ifs, not else-ifs, so switches 1 and 3 set give two commands,
                        // one with idx 1 and one with idx 3.
                        if (iswitch1) {
                            //控制第1路
                            JSONObject control = new JSONObject();
                            control.put("code", 9);
                            control.put("headSerial", 1);
                            control.put("addr", devsBean.getDev_addr());
                            control.put("uid", devsBean.getDev_id());
                            JSONObject control1 = new JSONObject();
                            control1.put("devtype", devsBean.getDev_type());
                            JSONArray loopArray = new JSONArray();
                            JSONObject loop = new JSONObject();
                            loop.put("idx", 1);
                            loop.put("on", toutu);
                            loopArray.put(new JSONObject().put("idx", 1).put("on", toutu));
                            control1.put("loop", loopArray);
                            control.put("control", control1);
                            cmds.put(control);
                        }
                        if (iswitch2) {
                            //控制第2路
                            JSONObject control = new JSONObject();
                            control.put("code", 9);
                            control.put("headSerial", 1);
                            control.put("addr", devsBean.getDev_addr());
                            control.put("uid", devsBean.getDev_id());
                            JSONObject control1 = new JSONObject();
                            control1.put("devtype", devsBean.getDev_type());
                            JSONArray loopArray = new JSONArray();
                            loopArray.put(new JSONObject().put("idx", 2).put("on", toutu));
                            control1.put("loop", loopArray);
                            control.put("control", control1);
                            cmds.put(control);
                        }
                        if (iswitch3) {
                            //控制第3路
                            JSONObject control = new JSONObject();
                            control.put("code", 9);
                            control.put("headSerial", 1);
                            control.put("addr", devsBean.getDev_addr());
                            control.put("uid", devsBean.getDev_id());
                            JSONObject control1 = new JSONObject();
                            control1.put("devtype", devsBean.getDev_type());
                            JSONArray loopArray = new JSONArray();
                            loopArray.put(new JSONObject().put("idx", 3).put("on", toutu));
                            control1.put("loop", loopArray);
                            control.put("control", control1);
                            cmds.put(control);
                        }
                        if (iswitch4) {
                            //控制第4路
                            JSONObject control = new JSONObject();
                            control.put("code", 9);
                            control.put("headSerial", 1);
                            control.put("addr", devsBean.getDev_addr());
                            control.put("uid", devsBean.getDev_id());
                            JSONObject control1 = new JSONObject();
                            control1.put("devtype", devsBean.getDev_type());
                            JSONArray loopArray = new JSONArray();
                            loopArray.put(new JSONObject().put("idx", 4).put("on", toutu));
                            control1.put("loop", loopArray);
                            control.put("control", control1);
                            cmds.put(control);
                        }
                    } else if (devsBean.getSection_count() == 8) {
                        // All eight selected give one command with loops 1 to 8, and the
                        // continue skips the per-loop commands below, one per selected loop.
                        if (iswitch1 && iswitch2 && iswitch3 && iswitch4 && iswitch5 && iswitch6 && iswitch7 && iswitch8) {
                            //控制第1,2,3,4,5,6,7,8路
                            JSONObject control = new JSONObject();
                            // With all eight set, this one command lists idx 1 to 8 in ascending
                            // order.
                            control.put("code", 9);
                            control.put("headSerial", 1);
                            control.put("addr", devsBean.getDev_addr());
                            control.put("uid", devsBean.getDev_id());
                            JSONObject control1 = new JSONObject();
                            control1.put("devtype", devsBean.getDev_type());
                            JSONArray loopArray = new JSONArray();
                            loopArray.put(new JSONObject().put("idx", 1).put("on", toutu));
                            loopArray.put(new JSONObject().put("idx", 2).put("on", toutu));
                            loopArray.put(new JSONObject().put("idx", 3).put("on", toutu));
                            loopArray.put(new JSONObject().put("idx", 4).put("on", toutu));
                            loopArray.put(new JSONObject().put("idx", 5).put("on", toutu));
                            loopArray.put(new JSONObject().put("idx", 6).put("on", toutu));
                            loopArray.put(new JSONObject().put("idx", 7).put("on", toutu));
                            loopArray.put(new JSONObject().put("idx", 8).put("on", toutu));
                            control1.put("loop", loopArray);
                            control.put("control", control1);
                            cmds.put(control);
                            continue;
                        }
                        // Reached when at least one of the eight is clear; for example switches 2,
                        // 5 and 8 set add three single-loop commands with idx 2, 5 and 8, in that
                        // order.
                        if (iswitch1) {
                            //控制第1路
                            JSONObject control = new JSONObject();
                            control.put("code", 9);
                            control.put("headSerial", 1);
                            control.put("addr", devsBean.getDev_addr());
                            control.put("uid", devsBean.getDev_id());
                            JSONObject control1 = new JSONObject();
                            control1.put("devtype", devsBean.getDev_type());
                            JSONArray loopArray = new JSONArray();
                            loopArray.put(new JSONObject().put("idx", 1).put("on", toutu));
                            control1.put("loop", loopArray);
                            control.put("control", control1);
                            cmds.put(control);
                        }
                        if (iswitch2) {
                            //控制第2路
                            JSONObject control = new JSONObject();
                            control.put("code", 9);
                            control.put("headSerial", 1);
                            control.put("addr", devsBean.getDev_addr());
                            control.put("uid", devsBean.getDev_id());
                            JSONObject control1 = new JSONObject();
                            control1.put("devtype", devsBean.getDev_type());
                            JSONArray loopArray = new JSONArray();
                            loopArray.put(new JSONObject().put("idx", 2).put("on", toutu));
                            control1.put("loop", loopArray);
                            control.put("control", control1);
                            cmds.put(control);
                        }
                        if (iswitch3) {
                            //控制第3路
                            JSONObject control = new JSONObject();
                            control.put("code", 9);
                            control.put("headSerial", 1);
                            control.put("addr", devsBean.getDev_addr());
                            control.put("uid", devsBean.getDev_id());
                            JSONObject control1 = new JSONObject();
                            control1.put("devtype", devsBean.getDev_type());
                            JSONArray loopArray = new JSONArray();
                            loopArray.put(new JSONObject().put("idx", 3).put("on", toutu));
                            control1.put("loop", loopArray);
                            control.put("control", control1);
                            cmds.put(control);
                        }
                        if (iswitch4) {
                            //控制第4路
                            JSONObject control = new JSONObject();
                            control.put("code", 9);
                            control.put("headSerial", 1);
                            control.put("addr", devsBean.getDev_addr());
                            control.put("uid", devsBean.getDev_id());
                            JSONObject control1 = new JSONObject();
                            control1.put("devtype", devsBean.getDev_type());
                            JSONArray loopArray = new JSONArray();
                            loopArray.put(new JSONObject().put("idx", 4).put("on", toutu));
                            control1.put("loop", loopArray);
                            control.put("control", control1);
                            cmds.put(control);
                        }
                        if (iswitch5) {
                            //控制第5路
                            JSONObject control = new JSONObject();
                            control.put("code", 9);
                            control.put("headSerial", 1);
                            control.put("addr", devsBean.getDev_addr());
                            control.put("uid", devsBean.getDev_id());
                            JSONObject control1 = new JSONObject();
                            control1.put("devtype", devsBean.getDev_type());
                            JSONArray loopArray = new JSONArray();
                            loopArray.put(new JSONObject().put("idx", 5).put("on", toutu));
                            control1.put("loop", loopArray);
                            control.put("control", control1);
                            cmds.put(control);
                        }
                        if (iswitch6) {
                            //控制第6路
                            JSONObject control = new JSONObject();
                            control.put("code", 9);
                            control.put("headSerial", 1);
                            control.put("addr", devsBean.getDev_addr());
                            control.put("uid", devsBean.getDev_id());
                            JSONObject control1 = new JSONObject();
                            control1.put("devtype", devsBean.getDev_type());
                            JSONArray loopArray = new JSONArray();
                            loopArray.put(new JSONObject().put("idx", 6).put("on", toutu));
                            control1.put("loop", loopArray);
                            control.put("control", control1);
                            cmds.put(control);
                        }
                        if (iswitch7) {
                            //控制第7路
                            JSONObject control = new JSONObject();
                            control.put("code", 9);
                            control.put("headSerial", 1);
                            control.put("addr", devsBean.getDev_addr());
                            control.put("uid", devsBean.getDev_id());
                            JSONObject control1 = new JSONObject();
                            control1.put("devtype", devsBean.getDev_type());
                            JSONArray loopArray = new JSONArray();
                            loopArray.put(new JSONObject().put("idx", 7).put("on", toutu));
                            control1.put("loop", loopArray);
                            control.put("control", control1);
                            cmds.put(control);
                        }
                        if (iswitch8) {
                            //控制第8路
                            JSONObject control = new JSONObject();
                            control.put("code", 9);
                            control.put("headSerial", 1);
                            control.put("addr", devsBean.getDev_addr());
                            control.put("uid", devsBean.getDev_id());
                            JSONObject control1 = new JSONObject();
                            control1.put("devtype", devsBean.getDev_type());
                            JSONArray loopArray = new JSONArray();
                            loopArray.put(new JSONObject().put("idx", 8).put("on", toutu));
                            control1.put("loop", loopArray);
                            control.put("control", control1);
                            cmds.put(control);
                        }

                    }

                } else if (devsBean.getDev_type() == 1) {//K60
                    // Type 1 never combines loops: each set switch gets its own command from
                    // createK60JsonObject, even when all are set, so four set switches on a
                    // four-section device give four commands.
                    if (devsBean.getSection_count() == 4) {
                        if (iswitch1) {
                            // The idx passed is the switch number, so command order in cmds
                            // follows switch order.
                            JSONObject control = createK60JsonObject(rowsBean,devsBean, toutu, 1);
                            cmds.put(control);
                        }
                        if (iswitch2) {
                            JSONObject control = createK60JsonObject(rowsBean,devsBean, toutu, 2);
                            cmds.put(control);
                        }
                        if (iswitch3) {
                            JSONObject control = createK60JsonObject(rowsBean,devsBean, toutu, 3);
                            cmds.put(control);
                        }
                        if (iswitch4) {
                            JSONObject control = createK60JsonObject(rowsBean,devsBean, toutu, 4);
                            cmds.put(control);
                        }
                    } else if (devsBean.getSection_count() == 8) {
                        // Same as the four-section case, with switches 5 to 8 also read; all eight
                        // set give eight separate commands.
                        if (iswitch1) {
                            JSONObject control = createK60JsonObject(rowsBean,devsBean, toutu, 1);
                            cmds.put(control);
                        }
                        if (iswitch2) {
                            JSONObject control = createK60JsonObject(rowsBean,devsBean, toutu, 2);
                            cmds.put(control);
                        }
                        if (iswitch3) {
                            JSONObject control = createK60JsonObject(rowsBean,devsBean, toutu, 3);
                            cmds.put(control);
                        }
                        if (iswitch4) {
                            JSONObject control = createK60JsonObject(rowsBean,devsBean, toutu, 4);
                            cmds.put(control);
                        }
                        if (iswitch5) {
                            JSONObject control = createK60JsonObject(rowsBean,devsBean, toutu, 5);
                            cmds.put(control);
                        }
                        if (iswitch6) {
                            JSONObject control = createK60JsonObject(rowsBean,devsBean, toutu, 6);
                            cmds.put(control);
                        }
                        if (iswitch7) {
                            JSONObject control = createK60JsonObject(rowsBean,devsBean, toutu, 7);
                            cmds.put(control);
                        }
                        if (iswitch8) {
                            JSONObject control = createK60JsonObject(rowsBean,devsBean, toutu, 8);
                            cmds.put(control);
                        }
                    }
                } else if (devsBean.getDev_type() == 12) {
                    // Type 12 gets exactly one command per device, whose loop array holds only the
                    // selected loops in ascending idx; with no switch set, the command is still
                    // added with an empty loop array.
                    if (devsBean.getSection_count() == 4) {
                        JSONObject control = new JSONObject();
                        control.put("code", 9);
                        control.put("headSerial", 1);
                        control.put("addr", devsBean.getDev_addr());
                        control.put("uid", devsBean.getDev_id());
                        JSONObject control1 = new JSONObject();
                        control1.put("devtype", devsBean.getDev_type());
                        JSONArray loopArray = new JSONArray();
                        // Each set switch appends one entry and unset ones are skipped, so the idx
                        // values need not be contiguous; switches 1 and 4 give idx 1 then idx 4.
                        if (iswitch1) {
                            loopArray.put(new JSONObject().put("idx", 1).put("on", toutu));
                        }
                        if (iswitch2) {
                            loopArray.put(new JSONObject().put("idx", 2).put("on", toutu));
                        }
                        if (iswitch3) {
                            loopArray.put(new JSONObject().put("idx", 3).put("on", toutu));
                        }
                        if (iswitch4) {
                            loopArray.put(new JSONObject().put("idx", 4).put("on", toutu));
                        }
                        control1.put("loop", loopArray);
                        control.put("control", control1);
                        cmds.put(control);
                    } else if (devsBean.getSection_count() == 8) {
                        // Same single-command form for eight sections; for example switches 1, 2
                        // and 7 set give one command whose loops are idx 1, 2 and 7.
                        JSONObject control = new JSONObject();
                        control.put("code", 9);
                        control.put("headSerial", 1);
                        control.put("addr", devsBean.getDev_addr());
                        control.put("uid", devsBean.getDev_id());
                        JSONObject control1 = new JSONObject();
                        control1.put("devtype", devsBean.getDev_type());
                        JSONArray loopArray = new JSONArray();
                        if (iswitch1) {
                            loopArray.put(new JSONObject().put("idx", 1).put("on", toutu));
                        }
                        if (iswitch2) {
                            loopArray.put(new JSONObject().put("idx", 2).put("on", toutu));
                        }
                        if (iswitch3) {
                            loopArray.put(new JSONObject().put("idx", 3).put("on", toutu));
                        }
                        if (iswitch4) {
                            loopArray.put(new JSONObject().put("idx", 4).put("on", toutu));
                        }
                        if (iswitch5) {
                            loopArray.put(new JSONObject().put("idx", 5).put("on", toutu));
                        }
                        if (iswitch6) {
                            loopArray.put(new JSONObject().put("idx", 6).put("on", toutu));
                        }
                        if (iswitch7) {
                            loopArray.put(new JSONObject().put("idx", 7).put("on", toutu));
                        }
                        if (iswitch8) {
                            loopArray.put(new JSONObject().put("idx", 8).put("on", toutu));
                        }
                        control1.put("loop", loopArray);
                        control.put("control", control1);
                        cmds.put(control);
                    }
                }
            }
            // cmds is attached only after all devices are processed; an empty device list still
            // sends a request whose cmds array is empty.
            paramsJObject.put("cmds", cmds);
            // The call is asynchronous: the reply reaches onSuccess and is not returned here.
            mvpModel.getNetData_V2("commons/v1_0/send", paramsJObject, this);
        } catch (Exception e) {
            // Any exception thrown while building the JSON is shown as its toString text; since
            // the send is the last step in the try, a failure during building means nothing is
            // sent.
            groupForGatewayControlView.showToast(e.toString());
        }
    }

    @Override
    public void onSuccess(String s) {
        // The base presenter's handler runs on the raw string before any parsing here.
        super.onSuccess(s);
        try {
            // The reply is read as a JSON array with one object per command, each holding an
            // integer result; a body that is not an array throws JSONException, so only a toast
            // appears and groupForGatewayControlSuccess is not called.
            JSONArray array = new JSONArray(s);
            // The three counters start at zero for each reply, so counts never carry over between
            // sends.
            int gatewayTimeOut = 0;// 网关超时
            int deviceOffLine = 0;// 设备离线
            int normal = 0;// 控制成功
            // Example: results 0, 201, 0, 780 and 5 give normal 2, gatewayTimeOut 1 and
            // deviceOffLine 1; any result other than 0, 201 or 780 is counted in none of the
            // three.
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                // getInt throws when result is missing or not numeric; that ends the loop and
                // skips the view callback, even if earlier entries were already counted.
                int result = obj.getInt("result");
                if (result == 201) {
                    gatewayTimeOut++;
                    // A toast is raised for each such entry, so a reply with three timeouts shows
                    // three toasts before the summary.
                    groupForGatewayControlView.showToast(R.string.str_gateway_timeout);
                } else if (result == 780) {
                    deviceOffLine++;
                    groupForGatewayControlView.showToast(R.string.str_offline);
                } else if (result == 0) {
                    normal++;
                }
            }
            // Arguments go in the order offline, timeout, success, which differs from the order
            // the counters are declared; keep that order when the view contract changes.
            groupForGatewayControlView.groupForGatewayControlSuccess(deviceOffLine, gatewayTimeOut, normal);
        } catch (JSONException e) {
            groupForGatewayControlView.showToast(e.getMessage());
        }
    }
}
