/*
 * Presenter that turns the control screen's device actions into JSON command requests and routes
 * the server's replies back to that screen. control maps a numeric action code and its argument
 * onto one key of a control object, stamps the endpoint with its device's addr and gateway MAC,
 * and hands it to sendData, which wraps it in a code-101 command. The infrared methods build
 * code-1006 commands with control 8, 9 or 10, and getlocalDeviceList sends a bare code-1007
 * command. Every request goes to the same commons/v1_0/send path through one MvpModel, with this
 * presenter passed as the callback. onSuccess then dispatches on each reply entry's result and
 * control fields.
 */
package com.lantevex.intelligent.presenter;

import com.google.gson.Gson;
import com.lantevex.http.base.BasePresenter;
import com.lantevex.http.util.CommonConstants;
import com.lantevex.http.util.MvpModel;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.base.MyApplication;
import com.lantevex.intelligent.bean.InfraredNameCodeBean;
import com.lantevex.intelligent.contract.DeviceOperationContract;
import com.lantevex.local.model.DeviceBean;
import com.lantevex.utils.VibratorUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DevcieControlPresenterImpl extends BasePresenter implements DeviceOperationContract.DevcieControlPresenter {
    /**
     * Shared by every request method and created once in the constructor.
     */
    private MvpModel mvpModel;
    /**
     * Kept as its concrete contract type so replies can call screen-specific methods such as
     * queryInfrareSuccess and controlSuccess.
     */
    private DeviceOperationContract.DeviceControlView deviceControlView;

    public DevcieControlPresenterImpl(DeviceOperationContract.DeviceControlView deviceControlView) {
        this.deviceControlView = deviceControlView;
        attachView(deviceControlView);
        this.mvpModel = new MvpModel();
    }

    /**
     * onoff selects which control key is written, and onff_l is usually its value. The
     * dispatch_l_* ints are read only for code 14, and the string dispatch_l only for codes 10 and
     * 20. A code outside 1 to 29 matches no branch, so an empty control object is still sent.
     */
    @Override
    public void control(DeviceBean deviceBean, DeviceBean.EndpointsBean endpointSer, int onoff, int onff_l, int dispatch_l_id, int dispatch_l_ena, int dispatch_l_grp, int dispatch_l_time, int dispatch_l_amr, int dispatch_l_med, String dispatch_l) {
        // Returns before vibrating or sending when no view is attached, so a detached screen gets
        // neither feedback nor a request.
        if (!isViewAttached()) {
            return;
        }
        // 控制震动
        VibratorUtil.getVibrator(MyApplication.getContext()).vibrate(30L);
        try {
            JSONObject control = new JSONObject();
            // Code 1: only onff_l 0 switches off, and any other value switches on, e.g. onff_l 2
            // sends on=true.
            if (onoff == 1) {
                if (onff_l == 0) {
                    control.put("on", false);
                } else {
                    control.put("on", true);
                }
            } else if (onoff == 2) {
                control.put("cts", onff_l);
            } else if (onoff == 3) {
                control.put("lock", onff_l);
            } else if (onoff == 4) {
                control.put("pt", onff_l);
            } else if (onoff == 5) {
                // Code 5 uses the reverse rule: only onff_l 1 enables the child lock, and 0, 2 or
                // any other value sends false.
                if (onff_l == 1) {
                    control.put("childlock", true);
                } else {
                    control.put("childlock", false);
                }
            } else if (onoff == 6) {
                control.put("runmod", onff_l);
            } else if (onoff == 7) {
                control.put("fmod", onff_l);
            } else if (onoff == 8) {
                control.put("tartemp", onff_l);
            } else if (onoff == 9) {
                control.put("runsta", onff_l);
            } else if (onoff == 10) {
                // Code 10 sends the name string as indsp together with onff_l as inle, the same
                // pair infraredControl builds when its onff_l is 1.
                control.put("indsp", dispatch_l);
                control.put("inle", onff_l);
            } else if (onoff == 11) {
                control.put("inct", onff_l);
            } else if (onoff == 12) {
                control.put("incd", "3000120bf40200000043");
            } else if (onoff == 13) {
                control.put("incd", "30000102fd0030000060");
            } else if (onoff == 14) {
                // The alarm string is built from the six dispatch_l_* values. Code 15 sends
                // fourteen zeros, the same length the builder yields when id, group and level are
                // single digits.
                String swdevStr = acoustoOpticAlarm(dispatch_l_id, dispatch_l_ena, dispatch_l_grp, dispatch_l_time, dispatch_l_amr, dispatch_l_med);
                control.put("swdev", swdevStr);
            } else if (onoff == 15) {
                control.put("swdev", "00000000000000");
            } else if (onoff == 16) {
                control.put("bri",onff_l);
            } else if (onoff == 17) {
                control.put("runsta", onff_l);
            }else if (onoff == 18) {
                control.put("valhex", "051940");
            }else if (onoff == 19) {
                control.put("kval", onff_l);
            }else if (onoff == 20) {
                // Code 20 writes dispatch_l as a string attribute through a nested object with
                // fixed cluster, attribute and data-type numbers.
                JSONObject nameBean = new JSONObject();
                nameBean.put("clusterId", 0x000);
                nameBean.put("attrId", 0x0005);
                nameBean.put("dataType", 0x42);
                nameBean.put("wrtValue", dispatch_l);
                control.put("com_wrtDevAttrString", nameBean);
            } else if (onoff == 21) {
                control.put("kval", 17);
            } else if (onoff == 22) {
                control.put("hue", onff_l);
            } else if (onoff == 23) {
                control.put("sat", onff_l);
            } else if (onoff == 24) {
                control.put("ctp", onff_l);
            } else if (onoff == 25) {
                control.put("pmode", onff_l);
            } else if (onoff == 26) {
                control.put("fmode", onff_l);
            } else if (onoff == 27) {
                // The value is scaled by 100 before sending, e.g. onff_l 22 is sent as heatset
                // 2200.
                control.put("heatset", onff_l * 100);
            } else if (onoff == 28) {
                control.put("thermode", onff_l);
            } else if (onoff == 29) {
                // Code 29 picks a fixed raw frame for onff_l 0 to 6 and 9, while 7 and 8 rename
                // the device instead. Any other onff_l leaves control empty.
                if (onff_l == 0) {//白光
                    control.put("kyraw", "55AA0600090000000000BB8000c811");
                } else if (onff_l == 1) {//光效灯
                    control.put("kyraw", "55AA0600090000000000000000c8D6");
                } else if (onff_l == 2) {//温馨灯
                    control.put("kyraw", "55AA060009000000BB80000000c811");
                } else if (onff_l == 3) {//夜灯
                    control.put("kyraw", "55AA06000900000000005DC00BB8EE");
                } else if (onff_l == 4) {//弱光
                    control.put("kyraw", "55AA04000003");
                } else if (onff_l == 5) {//动弱爆闪
                    control.put("kyraw", "55AA030002010106");
                } else if (onff_l == 6) {//流水炫彩
                    control.put("kyraw", "55AA030002010005");
                }else if (onff_l == 7) {//教室灯名称
                    // The name suffix is the last four characters of the endpoint's own addr, read
                    // before that addr is overwritten below, e.g. an addr ending in 1A2B gives
                    // 教室灯1A2B. An addr shorter than four characters throws, and the catch turns
                    // that into a toast.
                    control.put("dn", "教室灯"+endpointSer.getAddr().substring(endpointSer.getAddr().length()-4));
                }else if (onff_l == 8) {//黑板灯名称
                    control.put("dn", "黑板灯"+endpointSer.getAddr().substring(endpointSer.getAddr().length()-4));
                }else if (onff_l == 9) {//渐变
                    control.put("kyraw", "55AA030002020006");
                }
            }
            // The endpoint is changed in place: its addr and mac are replaced by the device's, so
            // the caller's EndpointsBean keeps these values afterwards, and sendData addresses the
            // command to the device and its gateway.
            endpointSer.setAddr(deviceBean.getAddr());
            endpointSer.setMac(deviceBean.getMac());
            sendData(endpointSer, control);
        } catch (Exception e) {
            // JSON or substring errors show up as a toast with the exception message. Errors
            // inside sendData are swallowed there and never reach this catch.
            deviceControlView.showToast(e.getMessage());
        }
    }

    /**
     * 声光报警器
     *
     * @param dispatch_l_id   编号
     * @param dispatch_l_ena  是否启用
     * @param dispatch_l_grp  组合
     * @param dispatch_l_time 报警时长
     * @param dispatch_l_amr  报警重复次数
     * @param dispatch_l_med  报警等级
     */
    private String acoustoOpticAlarm(int dispatch_l_id, int dispatch_l_ena, int dispatch_l_grp, int dispatch_l_time, int dispatch_l_amr, int dispatch_l_med) {
        // Id, group and level get two characters only for values 0 to 9, e.g. 3 becomes 03 but 12
        // becomes 012.
        String idString = "0" + dispatch_l_id;
        String enableString = dispatch_l_ena == 0 ? "00" : "01"; //是否启动
        String dispatch_l_group = "0"+dispatch_l_grp;
        // Duration becomes four digits with a cap: 7 gives 0007, 45 gives 0045, 999 gives 0999,
        // and 1000 or more gives 1000.
        String dispatch_l_times =dispatch_l_time<10? "000"+dispatch_l_time: (dispatch_l_time<100 ? "00"+dispatch_l_time :(dispatch_l_time<1000?"0"+dispatch_l_time:"1000"));
        // Repeat count becomes two digits: 5 gives 05, 42 gives 42, and 100 or more is sent as 10.
        String dispatch_l_numtimes = dispatch_l_amr<10? "0"+dispatch_l_amr: (dispatch_l_amr<100 ?""+dispatch_l_amr :"10");
        String dispatch_l_levels = "0"+dispatch_l_med;
        // Fields are joined as group, enable, id, duration, repeats, level, e.g. id 3, enabled,
        // group 2, duration 45, 5 repeats, level 1 gives 02010300450501.
        String stringBuilder = dispatch_l_group +
                enableString + idString +dispatch_l_times + dispatch_l_numtimes + dispatch_l_levels;
        return stringBuilder;
    }

    /**
     * 将控制的数据转为json串
     *
     * @param endpointSer   端点信息
     * @param control 具体控制的内容
     */
    private void sendData(DeviceBean.EndpointsBean endpointSer, JSONObject control) {
        // Each request carries one command in cmds. port_id fills both serial and ep, and the
        // endpoint addr fills both addr and id, so the endpoint's addr and mac must be set before
        // calling, as control does.
        try {
            JSONObject object = new JSONObject();
            object.put("platform", CommonConstants.platform);//android标识
            JSONArray cmds = new JSONArray();
            JSONObject cmdsJson = new JSONObject();
            cmdsJson.put("code", 101);//状态
            cmdsJson.put("headSerial", 1); //序号
            cmdsJson.put("serial", endpointSer.getPort_id()); //序号
            cmdsJson.put("addr", endpointSer.getAddr()); //设备ID
            cmdsJson.put("gatewayAddr", endpointSer.getMac());//网关ID
            cmdsJson.put("uid", endpointSer.getUid());//用户ID
            cmdsJson.put("id", endpointSer.getAddr());
            cmdsJson.put("ep", endpointSer.getPort_id());
            cmdsJson.put("control", control);
            cmds.put(cmdsJson);
            object.put("cmds", cmds);//具体内容
            // Any exception while building the request is dropped, so nothing is sent and no toast
            // appears.
            mvpModel.getNetData_V2("commons/v1_0/send", object, this);
        } catch (Exception e) {
        }
    }

    /**
     * With onff_l 1 this sends inle plus the name as indsp; otherwise it sends only inct =
     * ondsp_l. Unlike control, it does no view check, no vibration, and no rewrite of the
     * endpoint's addr or mac.
     */
    public void infraredControl(DeviceBean.EndpointsBean localEpd, int onff_l, int ondsp_l, String dispatch_l) {
        try {
            JSONObject control = new JSONObject();
            if (onff_l == 1) {
                control.put("inle", ondsp_l);
                control.put("indsp", dispatch_l);
            } else {
                control.put("inct", ondsp_l);
            }
            sendData(localEpd, control);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询红外名称
     *
     * @param gatewayBean
     */
    public void getInfraredCode(DeviceBean gatewayBean) {
        if (!isViewAttached()) {
            return;
        }
        try {
            JSONObject object = new JSONObject();
            object.put("platform", CommonConstants.platform);//android标识
            JSONArray cmds = new JSONArray();
            JSONObject cmdsJson = new JSONObject();
            cmdsJson.put("uid", gatewayBean.getUid());
            cmdsJson.put("code", 1006);//状态
            cmdsJson.put("headSerial", 1); //序号
            // onSuccess recognises a control 8 reply and parses its ininfo list for the view.
            cmdsJson.put("control", 8);
            cmdsJson.put("gatewayAddr", gatewayBean.getMac());
            cmdsJson.put("serial", 1); //序号
            cmdsJson.put("id", gatewayBean.getAddr());
            cmdsJson.put("uid", gatewayBean.getUid());
            cmdsJson.put("ep", 1);
            cmds.put(cmdsJson);
            object.put("cmds", cmds);//具体内容
            mvpModel.getNetData_V2("commons/v1_0/send", object, this);
        } catch (Exception e) {
        }
    }

    /**
     * 删除红外
     *
     * @param gatewayBean
     * @param infraredNameCodeBean
     */
    public void deleteInfraredCode(DeviceBean gatewayBean, InfraredNameCodeBean infraredNameCodeBean) {
        if (!isViewAttached()) {
            return;
        }
        try {
            JSONObject object123 = new JSONObject();
            JSONArray id = new JSONArray();
            // A null bean returns silently, after the view check but before any request is built.
            if (null == infraredNameCodeBean) {
                return;
            }
            id.put(infraredNameCodeBean.getInid());
            object123.put("platform", CommonConstants.platform);//android标识
            JSONArray cmds = new JSONArray();
            JSONObject cmdsJson = new JSONObject();
            cmdsJson.put("uid", gatewayBean.getUid());
            cmdsJson.put("gatewayAddr", gatewayBean.getMac());
            cmdsJson.put("code", 1006);//状态
            cmdsJson.put("headSerial", 1); //序号
            cmdsJson.put("serial", 1); //序号
            // inids is an array holding the single inid of the given bean.
            cmdsJson.put("inids", id);
            // A control 10 reply makes onSuccess call the view's queryInfrare.
            cmdsJson.put("control", 10);
            cmdsJson.put("id", gatewayBean.getAddr());
            cmdsJson.put("ep", 1);
            cmds.put(cmdsJson);
            object123.put("cmds", cmds);//具体内容
            mvpModel.getNetData_V2("commons/v1_0/send", object123, this);
        } catch (Exception e) {
        }
    }

    /**
     * 编辑红外
     *
     * @param gatewayBean          网关
     * @param infraredNameCodeBean 红外信息
     */
    public void upDataInfraredCode(DeviceBean gatewayBean, InfraredNameCodeBean infraredNameCodeBean) {
        if (!isViewAttached()) {
            return;
        }
        try {
            JSONObject object = new JSONObject();
            object.put("platform", CommonConstants.platform);//android标识
            JSONArray cmds = new JSONArray();
            JSONObject cmdsJson = new JSONObject();
            cmdsJson.put("uid", gatewayBean.getUid());
            cmdsJson.put("gatewayAddr", gatewayBean.getMac());
            cmdsJson.put("code", 1006);//状态
            cmdsJson.put("headSerial", 1); //序号
            cmdsJson.put("serial", 1); //序号
            cmdsJson.put("inid", infraredNameCodeBean.getInid());//红外id
            cmdsJson.put("indsp", infraredNameCodeBean.getIndsp());
            // Control 9 has no branch of its own in onSuccess, so a successful edit reply reaches
            // controlSuccess.
            cmdsJson.put("control", 9);
            cmdsJson.put("id", gatewayBean.getAddr());
            cmdsJson.put("ep", 1);
            cmds.put(cmdsJson);
            object.put("cmds", cmds);//具体内容
            mvpModel.getNetData_V2("commons/v1_0/send", object, this);
        } catch (Exception e) {
        }
    }

    /**
     * 获取局域网列表
     *
     * @param lcoalSec
     */
    public void getlocalDeviceList(DeviceBean.EndpointsBean lcoalSec) {
        if (!isViewAttached()) {
            return;
        }
        try {
            JSONObject object = new JSONObject();
            object.put("platform", CommonConstants.platform);//android标识
            JSONArray cmds = new JSONArray();
            JSONObject cmdsJson = new JSONObject();
            // Only the command code is sent, with no gateway, uid or address fields.
            cmdsJson.put("code", 1007);
            cmds.put(cmdsJson);
            object.put("cmds", cmds);
            mvpModel.getNetData_V2("commons/v1_0/send", object, this);
        } catch (Exception e) {
        }
    }

    @Override
    public void onSuccess(String s11) {
        super.onSuccess(s11);
        try {
            // The reply is parsed as an array of per-command results. A body that is not an array,
            // or an entry without result, throws and ends in a toast of the exception message.
            JSONArray jsonObjects = new JSONArray(s11);
            for (int i = 0; i < jsonObjects.length(); i++) {
                JSONObject jsonObject = jsonObjects.getJSONObject(i);
                int result = jsonObject.getInt("result");
                if (result == 0) {
                    // optInt yields 0 when control is absent or is an object, so the checks for 8
                    // and 10 match only numeric control values.
                    int  control = jsonObject.optInt("control");
                    List<InfraredNameCodeBean> infraredNameCodes = new ArrayList<>();
                    if (control== 8){
                        JSONArray ininfo = jsonObject.getJSONArray("ininfo");
                        // An empty ininfo still leads to queryInfrareSuccess with an empty list.
                        if (ininfo.length()>0) {
                            for (int j = 0; j < ininfo.length(); j++) {
                                // Each entry is turned back into a JSON string and mapped by Gson
                                // onto InfraredNameCodeBean.
                                InfraredNameCodeBean infraredNameCodeBean = new Gson().fromJson(ininfo.get(j).toString(), InfraredNameCodeBean.class);
                                infraredNameCodes.add(infraredNameCodeBean);
                            }
                        }
                        // Returning here ends the loop, so later entries in the same reply are not
                        // handled.
                        deviceControlView.queryInfrareSuccess(infraredNameCodes);
                        return;
                    }else {
                        // A control object that contains inle marks a learn reply, the kind sent
                        // by code 10 in control and by infraredControl with onff_l 1. It also
                        // makes the view query the infrared list again.
                        if(jsonObject.optJSONObject("control")!=null&&jsonObject.optJSONObject("control").has("inle")){//添加学习
                            deviceControlView.queryInfrare();
                            return;
                        }else if (jsonObject.optInt("control")==10){
                            deviceControlView.queryInfrare();
                            return;
                        }else {
                            // Other successes notify the view and keep looping, so several
                            // successful entries call controlSuccess several times.
                            deviceControlView.controlSuccess();
                        }
                    }
                } else if (result == 201) {
                    // Non-zero results become a toast: 201 means gateway timeout, 780 offline, and
                    // anything else a failed control. The loop then continues with the next entry.
                    deviceControlView.showToast(R.string.str_gateway_timeout);
                } else if (result == 780) {
                    deviceControlView.showToast(R.string.str_offline);
                } else {
                    deviceControlView.showToast(R.string.str_control_fail);
                }
            }
        } catch (Exception e) {
            deviceControlView.showToast(e.getMessage());
        }
    }
}
