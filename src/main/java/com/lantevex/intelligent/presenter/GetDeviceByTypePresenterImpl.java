/*
 * Presenter that asks the server for devices and turns the JSON reply into DeviceBean or
 * InfraredNameCodeBean lists for its view. Each request method records a mode string in the type
 * field and passes this presenter as the callback, and onSuccess reads that field to pick one of
 * four parsers. An empty mode expects an object with a "rows" array. "commons/v1_0/send" expects
 * infrared codes. "GETDEVICESBYTYPE" builds one bean per device, and any other mode builds one
 * bean per endpoint, filters out listed types and groups the result with TidyData. Every bean gets
 * its icon, background, name resource and, in some branches, conditions and actions from
 * BaseBean.categoryJudgment.
 */
package com.lantevex.intelligent.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.lantevex.http.base.BasePresenter;
import com.lantevex.http.util.CommonConstants;
import com.lantevex.http.util.MvpModel;
import com.lantevex.intelligent.bean.InfraredNameCodeBean;
import com.lantevex.intelligent.contract.DeviceOperationContract;
import com.lantevex.local.model.DeviceBean;
import com.lantevex.utils.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetDeviceByTypePresenterImpl extends BasePresenter implements DeviceOperationContract.GetDeviceByTypePresenter {
    private DeviceOperationContract.GetDeviceByTypeView deviceByTypeView;
    private MvpModel mvpModel;
    /**
     * Parse mode for the pending reply, shared by both request methods and onSuccess; a reply is
     * parsed by whichever request set it last.
     */
    private String type;

    public GetDeviceByTypePresenterImpl(DeviceOperationContract.GetDeviceByTypeView iView) {
        this.deviceByTypeView=iView;
        attachView(iView);
        mvpModel=new MvpModel();
    }

    @Override
    public void getDevicesByType(Map<String, Object> map, String url) {
        // With no attached view nothing is sent, so no reply can reach a missing view.
        if (!isViewAttached()) return;
        // The url argument is not used as the address; it becomes the parse mode, and the request
        // always goes to the read path.
        this.type=url;
        JSONObject jsonObject=new JSONObject(map);
        mvpModel.getNetData_V2("commons/v1_0/read",jsonObject,this);
    }

    @Override
    public void onSuccess(String json) {
        super.onSuccess(json);
        try {

            // TextUtils.isEmpty is true for both null and "", so a presenter that has never been
            // given a mode takes this branch.
            if (TextUtils.isEmpty(type)) {
                JSONObject responseJson = new JSONObject(json);
                // In this mode the reply is an object; a missing "rows" key throws JSONException,
                // which the outer catch turns into a toast with no device list.
                JSONArray jsonArray = responseJson.getJSONArray("rows");
                List<DeviceBean> list = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    DeviceBean bean = new DeviceBean();
                    // When "type" is absent the bean keeps its default type, and the category
                    // lookup below runs on that default.
                    if (jsonObject.has("type")) {
                        bean.setType(jsonObject.getInt("type"));
                    }
                    // Fills in the display resources and the automation condition and action lists
                    // that the server does not send, all derived from the numeric type.
                    BaseBean baseBean = BaseBean.categoryJudgment(bean.getType());
                    bean.setLogoRid(baseBean.getLogoRid());
                    bean.setBgRid(baseBean.getBgRid());
                    bean.setTypeNameResId(baseBean.getTypeName());
                    bean.setConditions(baseBean.getConditions());
                    bean.setActions(baseBean.getActions());
                    if (jsonObject.has("name")) {
                        bean.setName(jsonObject.getString("name"));
                    }
                    if (jsonObject.has("swid")) {
                        bean.setSwid(jsonObject.getString("swid"));
                    }
                    if (jsonObject.has("addr")) {
                        bean.setAddr(jsonObject.getString("addr"));
                    }
                    if (jsonObject.has("mac")) {
                        bean.setMac(jsonObject.getString("mac"));
                    }
                    if (jsonObject.has("divisionId")) {
                        bean.setDivisionId(jsonObject.getString("divisionId"));
                    }
                    if (jsonObject.has("online")) {
                        bean.setOnline(jsonObject.getInt("online"));
                    }

                    // "endpoints" is required; one row without it throws and aborts the whole
                    // list, not just that row.
                    JSONArray endpoints = jsonObject.getJSONArray("endpoints");
                    List<DeviceBean.EndpointsBean> endpointsBeans = new ArrayList<>();
                    for (int j = 0; j < endpoints.length(); j++) {
                        JSONObject object = endpoints.getJSONObject(j);
                        DeviceBean.EndpointsBean endpointsBean = new DeviceBean.EndpointsBean();

                        if (object.has("on")) {
                            endpointsBean.setOn(object.getString("on"));
                        }
                        if (object.has("lqi")) {
                            endpointsBean.setLqi(object.getString("lqi"));
                        }
                        if (object.has("zid")) {
                            endpointsBean.setZid(object.getString("zid"));
                        }
                        if (object.has("batpt")) {
                            endpointsBean.setBatpt(object.getString("batpt"));
                        }
                        if (object.has("uid")) {
                            // The device uid is overwritten by each endpoint that has one, so the
                            // last such endpoint decides the device uid.
                            bean.setUid(object.getString("uid"));
                            endpointsBean.setUid(object.getString("uid"));
                        }
                        if (object.has("zsta")) {
                            endpointsBean.setZsta(object.getString("zsta"));
                        }
                        if (object.has("dsta")) {
                            endpointsBean.setDsta(object.getString("dsta"));
                        }
                        if (object.has("armCode")) {
                            endpointsBean.setArmCode(object.getString("armCode"));
                        }
                        if (object.has("kyraw")) {
                            endpointsBean.setKyraw(object.getString("kyraw"));
                        }
                        if (object.has("ctp")) {
                            endpointsBean.setCtp(object.getString("ctp"));
                        }
                        if (object.has("bri")) {
                            endpointsBean.setBri(object.getString("bri"));
                        }
                        if (object.has("hue")) {
                            endpointsBean.setHue(object.getString("hue"));
                        }
                        if (object.has("sat")) {
                            endpointsBean.setSat(object.getString("sat"));
                        }
                        if (object.has("dsp")) {
                            endpointsBean.setDsp(object.getString("dsp"));
                        }
                        if (object.has("fac")) {
                            endpointsBean.setFac(object.getString("fac"));
                        }
                        if (object.has("gateway_id")) {
                            endpointsBean.setGateway_id(object.getString("gateway_id"));
                        }
                        if (object.has("port_id")) {
                            // Read as an int, so a non-numeric port_id throws and ends parsing.
                            endpointsBean.setPort_id(object.getInt("port_id"));
                        }
                        if (object.has("voicename")) {
                            endpointsBean.setVoiceName(object.getString("voicename"));
                        }
                        if (object.has("pickupdn")) {
                            endpointsBean.setPickupdn(object.getString("pickupdn"));
                        }
                        endpointsBeans.add(endpointsBean);
                    }
                    bean.setEndpoints(endpointsBeans);
                    list.add(bean);

                }

                deviceByTypeView.getDevicesSuccess(list);
            } else {
                // The other modes expect a top-level array; an object reply throws here and ends
                // in a toast.
                JSONArray jsonArray = new JSONArray(json);
                // An empty array reports noDevice and returns, so no success callback fires.
                if (jsonArray.length() == 0) {
                    deviceByTypeView.noDevice();
                    return;
                }
                // getInfraredCode stores this same literal in type, so this branch handles its
                // reply.
                if (type == "commons/v1_0/send") {
                    int result = jsonArray.getJSONObject(0).getInt("result");
                    // Only result 0 with control 8 produces a callback; any other result or
                    // control value ends silently with nothing sent to the view.
                    if (result == 0) {
                        List<InfraredNameCodeBean> list = new ArrayList<>();
                        int control = jsonArray.getJSONObject(0).optInt("control");
                        if (control == 8) {   //红外遥控码

                            JSONArray jsonArray1 = jsonArray.getJSONObject(0).getJSONArray("ininfo");
                            if (jsonArray1.length() > 0) {
                                for (int i = 0; i < jsonArray1.length(); i++) {
                                    Object o = jsonArray1.get(i);
                                    Gson gson = new Gson();
                                    // Each "ininfo" element is turned back into JSON text and
                                    // mapped onto InfraredNameCodeBean by Gson field names.
                                    InfraredNameCodeBean bean = gson.fromJson(o.toString(), InfraredNameCodeBean.class);
                                    list.add(bean);
                                }

                            }
                            // Called even when "ininfo" is empty, in which case the view gets an
                            // empty list.
                            deviceByTypeView.getInfrareSuccess(list);

                        }
                    }
                } else if ("GETDEVICESBYTYPE".equals(type)) {   //获取设备通过type

                    List<DeviceBean> list = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // A bad row shows its error and returns, so the rows already parsed are
                        // dropped and getDevicesSuccess is not called.
                        try {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            DeviceBean bean = new DeviceBean();

                            if (jsonObject.has("type")) {
                                bean.setType(jsonObject.getInt("type"));
                            }
                            // Unlike the other branches, this one sets localType but not
                            // conditions or actions.
                            BaseBean baseBean = BaseBean.categoryJudgment(bean.getType());
                            bean.setLogoRid(baseBean.getLogoRid());
                            bean.setBgRid(baseBean.getBgRid());
                            bean.setTypeNameResId(baseBean.getTypeName());
                            // DevicesControlActivity picks the panel by localType.
                            bean.setLocalType(baseBean.getLocalType());
                            if (jsonObject.has("name")) {
                                bean.setName(jsonObject.getString("name"));
                            }
                            if (jsonObject.has("swid")) {
                                bean.setSwid(jsonObject.getString("swid"));
                            }
                            if (jsonObject.has("addr")) {
                                bean.setAddr(jsonObject.getString("addr"));
                            }
                            if (jsonObject.has("mac")) {
                                bean.setMac(jsonObject.getString("mac"));
                            }
                            if (jsonObject.has("divisionId")) {
                                bean.setDivisionId(jsonObject.getString("divisionId"));
                            }
                            if (jsonObject.has("online")) {
                                bean.setOnline(jsonObject.getInt("online"));
                            }

                            JSONArray endpoints = jsonObject.getJSONArray("endpoints");
                            List<DeviceBean.EndpointsBean> endpointsBeans = new ArrayList<>();
                            // This branch copies the same endpoint fields as the rows branch
                            // except hue and sat.
                            for (int j = 0; j < endpoints.length(); j++) {
                                JSONObject object = endpoints.getJSONObject(j);
                                DeviceBean.EndpointsBean endpointsBean = new DeviceBean.EndpointsBean();

                                if (object.has("on")) {
                                    endpointsBean.setOn(object.getString("on"));
                                }
                                if (object.has("lqi")) {
                                    endpointsBean.setLqi(object.getString("lqi"));
                                }
                                if (object.has("zid")) {
                                    endpointsBean.setZid(object.getString("zid"));
                                }
                                if (object.has("batpt")) {
                                    endpointsBean.setBatpt(object.getString("batpt"));
                                }
                                if (object.has("uid")) {
                                    bean.setUid(object.getString("uid"));
                                    endpointsBean.setUid(object.getString("uid"));
                                }
                                if (object.has("zsta")) {
                                    endpointsBean.setZsta(object.getString("zsta"));
                                }
                                if (object.has("dsta")) {
                                    endpointsBean.setDsta(object.getString("dsta"));
                                }
                                if (object.has("armCode")) {
                                    endpointsBean.setArmCode(object.getString("armCode"));
                                }
                                if (object.has("ctp")) {
                                    endpointsBean.setCtp(object.getString("ctp"));
                                }
                                if (object.has("kyraw")) {
                                    endpointsBean.setKyraw(object.getString("kyraw"));
                                }
                                if (object.has("bri")) {
                                    endpointsBean.setBri(object.getString("bri"));
                                }
                                if (object.has("dsp")) {
                                    endpointsBean.setDsp(object.getString("dsp"));
                                }
                                if (object.has("fac")) {
                                    endpointsBean.setFac(object.getString("fac"));
                                }
                                if (object.has("gateway_id")) {
                                    endpointsBean.setGateway_id(object.getString("gateway_id"));
                                }
                                if (object.has("port_id")) {
                                    endpointsBean.setPort_id(object.getInt("port_id"));
                                }
                                if (object.has("voicename")) {
                                    endpointsBean.setVoiceName(object.getString("voicename"));
                                }
                                if (object.has("pickupdn")) {
                                    endpointsBean.setPickupdn(object.getString("pickupdn"));
                                }
                                endpointsBeans.add(endpointsBean);
                            }
                            bean.setEndpoints(endpointsBeans);
                            list.add(bean);

                        } catch (JSONException e) {
                            deviceByTypeView.showToast(e.getMessage());
                            return;
                        }
                    }
                    deviceByTypeView.getDevicesSuccess(list);
                } else {                       //自动化里面获取设备
                    List<DeviceBean> beans=new ArrayList<>();
                    // Flattens devices into endpoints: a device with two endpoints yields two
                    // beans that share its name, addr and type but each carry one endpoint,
                    // port_id and dsp.
                    for (int i=0;i<jsonArray.length();i++){
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // A device without "endpoints" throws here and ends the whole parse with a
                        // toast.
                        JSONArray endpoints = jsonObject.getJSONArray("endpoints");
                        for (int j=0;j<endpoints.length();j++){
                            // one DeviceBean per endpoint
                            DeviceBean bean=new DeviceBean();
                            if (jsonObject.has("type")) {
                                bean.setType(jsonObject.getInt("type"));
                            }
                            // Device-level fields are read again for every endpoint because each
                            // endpoint gets its own fresh bean.
                            BaseBean baseBean = BaseBean.categoryJudgment(bean.getType());
                            bean.setLogoRid(baseBean.getLogoRid());
                            bean.setBgRid(baseBean.getBgRid());
                            bean.setTypeNameResId(baseBean.getTypeName());
                            bean.setActions(baseBean.getActions());
                            bean.setConditions(baseBean.getConditions());
                            if (jsonObject.has("name")) {
                                bean.setName(jsonObject.getString("name"));
                            }
                            if (jsonObject.has("swid")) {
                                bean.setSwid(jsonObject.getString("swid"));
                            }
                            if (jsonObject.has("addr")) {
                                bean.setAddr(jsonObject.getString("addr"));
                            }
                            if (jsonObject.has("mac")) {
                                bean.setMac(jsonObject.getString("mac"));
                            }
                            if (jsonObject.has("divisionId")) {
                                bean.setDivisionId(jsonObject.getString("divisionId"));
                            }
                            if (jsonObject.has("online")) {
                                bean.setOnline(jsonObject.getInt("online"));
                            }

                            JSONObject object = endpoints.getJSONObject(j);   //获取设备端点信息
                            DeviceBean.EndpointsBean endpointsBean = new DeviceBean.EndpointsBean();
                            if (object.has("on")) {
                                endpointsBean.setOn(object.getString("on"));
                            }
                            if (object.has("lqi")) {
                                endpointsBean.setLqi(object.getString("lqi"));
                            }
                            if (object.has("zid")) {
                                endpointsBean.setZid(object.getString("zid"));
                            }
                            if (object.has("batpt")) {
                                endpointsBean.setBatpt(object.getString("batpt"));
                            }
                            // Here the uid stays on the endpoint only; the bean's own uid is not
                            // set, unlike the other two device branches.
                            if (object.has("uid")) {
                                endpointsBean.setUid(object.getString("uid"));
                            }
                            if (object.has("zsta")) {
                                endpointsBean.setZsta(object.getString("zsta"));
                            }
                            if (object.has("dsta")) {
                                endpointsBean.setDsta(object.getString("dsta"));
                            }
                            if (object.has("armCode")) {
                                endpointsBean.setArmCode(object.getString("armCode"));
                            }
                            if (object.has("kyraw")) {
                                endpointsBean.setKyraw(object.getString("kyraw"));
                            }
                            if (object.has("ctp")) {
                                endpointsBean.setCtp(object.getString("ctp"));
                            }
                            if (object.has("bri")) {
                                endpointsBean.setBri(object.getString("bri"));
                            }
                            if (object.has("dsp")) {
                                endpointsBean.setDsp(object.getString("dsp"));
                            }
                            if (object.has("fac")) {
                                endpointsBean.setFac(object.getString("fac"));
                            }
                            if (object.has("gateway_id")) {
                                endpointsBean.setGateway_id(object.getString("gateway_id"));
                            }
                            if (object.has("port_id")) {
                                endpointsBean.setPort_id(object.getInt("port_id"));
                                // The port is copied onto the bean itself as well, so beans from
                                // the same device can be told apart by it.
                                bean.setPort_id(object.getInt("port_id"));
                            }
                            if (object.has("voicename")) {
                                endpointsBean.setVoiceName(object.getString("voicename"));
                            }
                            if (object.has("pickupdn")) {
                                endpointsBean.setPickupdn(object.getString("pickupdn"));
                            }

                            if (object.has("dsp")) {
                                // dsp is likewise copied onto the bean, giving each per-endpoint
                                // bean its own value.
                                bean.setDsp(object.getString("dsp"));
                            }

                            // skip the listed device types
                            if ("action".equals(type)) {
                                // A continue inside this switch continues the endpoint loop, so
                                // the bean never reaches beans.add; for example in "action" mode a
                                // type of 101 is dropped, while an unlisted type hits default,
                                // whose break leaves only the switch.
                                switch (bean.getType()) {
                                    case 101:
                                    case 110:
                                    case 204:
                                    case 320:
                                    case 333:
                                    case 334:
                                    case 338:
                                    case 103:
                                    case 120:
                                    case 243:
                                    case 319:
                                    case 337:
                                    case 108:
                                    case 130:
                                    case 152:
                                    case 171:
                                    case 172:
                                    case 283:
                                    case 284:
                                    case 285:
                                    case 286:
                                    case 315:
                                    case 316:
                                    case 321:
                                    case 322:
                                    case 335:
                                    case 358:
                                    case 113:
                                    case 279:
                                    case 280:
                                    case 111:
                                    case 112:
                                    case 162:
                                    case 118:
                                    case 122:
                                    case 107:
                                    case 123:
                                    case 124:
                                    case 131:
                                    case 128:
                                    case 129:
                                        continue;
                                    default:
                                        break;
                                }
                            } else if ("condition".equals(type)) {
                                // In "condition" mode only these four types are dropped; unmatched
                                // types fall out of the switch and are kept, and any mode other
                                // than "action" or "condition" keeps every type.
                                switch (bean.getType()) {
                                    case 109:
                                    case 103:
                                    case 243:
                                    case 117:
                                        continue;
                                }
                            }
                            beans.add(bean);
                        }
                    }

                    // Regroups the per-endpoint beans by addr so that endpoints of one device sit
                    // together in the list sent to the view.
                    List<DeviceBean> deviceBeans=TidyData(beans);
                    deviceByTypeView.getDevicesSuccess(deviceBeans);
                }
            }
        }catch (JSONException e){
                // Catches JSONException from every branch except rows already handled inside the
                // GETDEVICESBYTYPE loop, and shows the parser's message.
                deviceByTypeView.showToast(e.getMessage());
        }

    }

    /**
     * 获取红外线控制码
     * @param bean
     */
    public void getInfraredCode(DeviceBean bean) {
        // Builds a one-command send request for the device's infrared codes; the reply is parsed
        // by the send branch of onSuccess.
        if (!isViewAttached()) return;
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("platform",CommonConstants.platform);
            JSONArray jsonArray=new JSONArray();
            JSONObject object=new JSONObject();
            object.put("uid",bean.getUid());
            // control 8 here matches the control value that onSuccess requires before it reads
            // "ininfo".
            object.put("code",1006);
            object.put("headSerial",1);
            object.put("control",8);
            // The gateway address comes from the device's mac and the id from its addr, so both
            // must already be set on the bean.
            object.put("gatewayAddr",bean.getMac());
            object.put("serial",1);
            object.put("id",bean.getAddr());
            object.put("uid",bean.getUid());
            object.put("ep",1);
            jsonArray.put(object);
            jsonObject.put("cmds",jsonArray);
            mvpModel.getNetData_V2("commons/v1_0/send",jsonObject,this);
            // Storing the send path as the mode makes onSuccess route this reply to the infrared
            // parser.
            this.type="commons/v1_0/send";

        }catch (Exception e){
        }

    }

    /**
     * Groups beans with equal addr together, sorts each group with DeviceBean.sortEp and keeps
     * groups in order of first appearance; for addrs A, B, A the result is the sorted A group,
     * then B, and the third pass adds nothing. An empty list gives an empty list.
     */
    public static List<DeviceBean> TidyData(List<DeviceBean> list){
        List<DeviceBean> beans=new ArrayList<>();
        if (list.size()>0){
            for (int i=0;i<list.size();i++){
                List<DeviceBean> dest=new ArrayList<>();
                DeviceBean sourceBean=list.get(i);
                for (int j=0;j<list.size();j++){
                    DeviceBean source_b=list.get(j);
                    // Compares every bean with every other, including itself, so dest always holds
                    // at least the current bean.
                    if (sourceBean.getAddr().equals(source_b.getAddr())){
                        dest.add(source_b);
                        // The group is re-sorted after each addition, so once the inner loop ends
                        // dest is the whole group sorted.
                        dest= DeviceBean.sortEp(dest);    //排序端点
                    }
                }
                for (DeviceBean bean:dest){
                    // contains relies on DeviceBean equality: once a group has been added, a later
                    // bean from the same addr finds its group already present and adds nothing.
                    if (beans.contains(bean))continue;
                    beans.addAll(dest);
                }
            }
        }
        return beans;
    }
}
