/*
 * Builds JSON request bodies for deleting, unbinding, renaming, listing and configuring gateways
 * and devices, sends them through an MvpModel with this presenter as the callback, and turns the
 * responses into view calls. Every request method first checks that the view is still attached,
 * then records its endpoint path in the shared url field. onSuccess reads that field to decide how
 * to handle a reply, so a response is always interpreted according to the most recently issued
 * request. queryDevice also stores the requested type, which onSuccess uses to choose between a
 * gateway tree parse and a flat device list parse.
 */
package com.lantevex.intelligent.presenter;

import com.lantevex.http.base.BasePresenter;
import com.lantevex.http.util.CommonConstants;
import com.lantevex.http.util.MvpModel;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.bean.SelectGatewayBean;
import com.lantevex.intelligent.contract.DeviceOperationContract;
import com.lantevex.local.model.DeviceBean;
import com.lantevex.utils.bean.BaseBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the presenter side of the device-operation contract; it keeps one view and one model
 * for its lifetime, and attachment is checked through isViewAttached inherited from BasePresenter.
 */
public class DeviceOperationPresenterImpl extends BasePresenter implements DeviceOperationContract.DeviceOperationPresenter {

    private DeviceOperationContract.DeviceOperationView deviceOperationView;
    /**
     * Single model instance created in the constructor and reused for every request.
     */
    private MvpModel mvpModel;
    /**
     * Response flags compared in the switch in onSuccess; they must stay final with constant
     * initializers to be legal case labels, and must stay distinct, since the two delete flags
     * share one branch but update, query and send each need their own.
     */
    private final int delete_ver_V1_1 = 1;
    private final int delete_ver_V1_0 = 2;
    private final int updata_ver_V1_0 = 0;
    private final int query_ver_V1_0 = 3;
    private final int send_ver_V1_0 = 4;
    /**
     * Path of the last request sent; each request method overwrites it and onSuccess reads it to
     * route the response, so a reply that arrives after a newer request is handled as the newer
     * one.
     */
    private String url;
    /**
     * Device category from the last queryDevice call; onSuccess parses a gateway tree when it is
     * 100, a flat device list when it is -1, and delivers nothing for any other value.
     */
    private int type;

    /**
     * Attaches the view before anything else so the isViewAttached guards in the request methods
     * pass.
     */
    public DeviceOperationPresenterImpl(DeviceOperationContract.DeviceOperationView deviceOperationView) {
        this.deviceOperationView = deviceOperationView;
        attachView(deviceOperationView);
        mvpModel = new MvpModel();
    }

    @Override
    public void deleteDevice(int type, String uid) {
        if (!isViewAttached())
            return;
        url = "commons/v1_1/delete";
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("platform", CommonConstants.platform);
        paramMap.put("type", type);
        paramMap.put("uid", uid);
        JSONObject jsonParam = new JSONObject(paramMap);
        // The presenter itself is passed as the callback, and onSuccess matches the v1_1 path set
        // above.
        mvpModel.getNetData_V2(url, jsonParam, this);

    }

    @Override
    public void unbindDevice(Object device) {
        if (!isViewAttached())
            return;
        try {
            // Loading is shown before the body is built; any exception while building or sending,
            // including a JSONException from property.put, ends in the toast below.
            deviceOperationView.showLoading();
            url = "commons/v1_0/delete";
            Map<String, Object> paramMap = null;
            // Gateway form: the uid is sent as a plain string, not as an array.
            if (device instanceof SelectGatewayBean) {
                SelectGatewayBean gw = (SelectGatewayBean) device;
                paramMap = new HashMap<String, Object>();
                paramMap.put("platform", CommonConstants.platform);
                paramMap.put("type", gw.getType());
                JSONArray uids = new JSONArray();
                uids.put(gw.getUid());
                paramMap.put("uid", gw.getUid());
            } else if (device instanceof DeviceBean) {
                DeviceBean dev = (DeviceBean) device;
                paramMap = new HashMap<String, Object>();
                paramMap.put("platform", CommonConstants.platform);
                paramMap.put("type", dev.getType());
                JSONArray jsonArray = new JSONArray();
                // Device form: every endpoint uid is collected, so a device with endpoints uidA
                // and uidB sends uid as [uidA, uidB]; a null endpoint list throws and ends in the
                // toast.
                for (DeviceBean.EndpointsBean endpointsBean : dev.getEndpoints()) {
                    jsonArray.put(endpointsBean.getUid());
                }
                paramMap.put("uid", jsonArray);
                // The device's MAC is sent under addr and its addr under id.
                JSONObject property = new JSONObject();
                property.put("addr", dev.getMac());
                property.put("id", dev.getAddr());
                paramMap.put("property", property);
            }

            JSONObject jsonParam = new JSONObject(paramMap);
            mvpModel.getNetData_V2(url, jsonParam, this);
        } catch (Exception e) {
            deviceOperationView.showToast("数据解析异常");
        }
    }

    @Override
    public void updateDevice(Object device, String name) {
        if (!isViewAttached())
            return;
        url = "commons/v1_0/update";
        if (device instanceof DeviceBean) {
            DeviceBean deviceBean = (DeviceBean) device;
            try {
                JSONObject paramJsonObject = new JSONObject();
                paramJsonObject.put("platform", CommonConstants.platform);
                paramJsonObject.put("type", deviceBean.getType());
                // Only the first endpoint's uid is sent; with a null or empty endpoint list the
                // uid key is left out.
                if (deviceBean.getEndpoints() != null && deviceBean.getEndpoints().size() >= 1) {
                    paramJsonObject.put("uid", deviceBean.getEndpoints().get(0).getUid());
                }

                JSONObject property = new JSONObject();
                property.put("name", name);
                property.put("addr", deviceBean.getAddr());
                paramJsonObject.put("property", property);
                mvpModel.getNetData_V2(url, paramJsonObject, this);
            } catch (JSONException e) {
                // A JSONException stops the request before it is sent and shows the server-busy
                // message.
                deviceOperationView.showToast(R.string.str_server_busy);
            }
        }
        // The gateway form sends its own uid directly, since a gateway has no endpoint list here.
        if (device instanceof SelectGatewayBean) {
            SelectGatewayBean gw = (SelectGatewayBean) device;
            try {
                JSONObject paramJsonObject = new JSONObject();
                paramJsonObject.put("platform", CommonConstants.platform);
                paramJsonObject.put("type", gw.getType());
                paramJsonObject.put("uid", gw.getUid());

                JSONObject property = new JSONObject();
                property.put("name", name);
                property.put("addr", gw.getAddr());
                paramJsonObject.put("property", property);
                mvpModel.getNetData_V2(url, paramJsonObject, this);
            } catch (JSONException e) {
                deviceOperationView.showToast(R.string.str_server_busy);
            }
        }
    }

    @Override
    public void queryDevice(int type) {
        if (!isViewAttached())
            return;
        this.type = type;
        url = "commons/v1_0/read";
        try {
            JSONObject paramJsonObject = new JSONObject();
            paramJsonObject.put("platform", CommonConstants.platform);
            paramJsonObject.put("type", type);
            // skip 0 with limit CommonConstants.limit asks only for the first page; no later page
            // is requested in this class.
            paramJsonObject.put("skip", 0);
            paramJsonObject.put("limit", CommonConstants.limit);
            paramJsonObject.put("name", "");
            paramJsonObject.put("country", CommonConstants.language);
            // Exceptions while building are swallowed, so a failure leaves neither a toast nor a
            // callback.
            mvpModel.getNetData_V2(url, paramJsonObject, this);
        } catch (Exception e) {
        }
    }

    @Override
    public void setDevOfflineTime(DeviceBean deviceInfo, int time) {
        if (!isViewAttached())
            return;
        type = type;
        url = "commons/v1_0/send";
        try {
            JSONObject paramJsonObject = new JSONObject();
            paramJsonObject.put("platform", CommonConstants.platform);

            // cmds is an array holding exactly one command object, and code and headSerial are
            // fixed values.
            JSONArray cmds = new JSONArray();
            JSONObject cmdsObject = new JSONObject();
            cmdsObject.put("code", 101);
            cmdsObject.put("headSerial", 12004);
            cmdsObject.put("gatewayAddr", deviceInfo.getMac());
            cmdsObject.put("addr", deviceInfo.getAddr());
            cmdsObject.put("uid", deviceInfo.getUid());
            cmdsObject.put("id", deviceInfo.getAddr());
            cmdsObject.put("ep", 1);

            // The payload nests as control.setIdHeartTime; for example, time 300 for addr 0A1B
            // gives {"id":"0A1B","HeartTime":300}.
            JSONObject controlObject = new JSONObject();
            JSONObject idHeartTimeObject = new JSONObject();
            idHeartTimeObject.put("id", deviceInfo.getAddr());
            idHeartTimeObject.put("HeartTime", time);
            controlObject.put("setIdHeartTime", idHeartTimeObject);
            cmdsObject.put("control", controlObject);

            cmds.put(cmdsObject);
            paramJsonObject.put("cmds", cmds);
            // The literal path equals the url set above, so onSuccess routes the reply to the send
            // branch, which does nothing.
            mvpModel.getNetData_V2("commons/v1_0/send", paramJsonObject, this);
        } catch (Exception e) {
        }
    }

    @Override
    public void onSuccess(String str) {
        super.onSuccess(str);
        // Map the last requested endpoint to the response handler
        int flag = -1;
        // endsWith still matches if url carries a prefix; for example, commons/v1_0/read gives
        // flag 3 and the query branch, while an unmatched url leaves -1 and falls to default.
        if (url.endsWith("commons/v1_1/delete"))
            flag = delete_ver_V1_1;
        else if (url.endsWith("commons/v1_0/delete"))
            flag = delete_ver_V1_0;
        else if (url.endsWith("commons/v1_0/update"))
            flag = updata_ver_V1_0;
        else if (url.endsWith("commons/v1_0/read"))
            flag = query_ver_V1_0;
        else if (url.endsWith("commons/v1_0/send"))
            flag = send_ver_V1_0;

        switch (flag) {
            // Both delete versions report the same success callback.
            case delete_ver_V1_1:
            case delete_ver_V1_0:
                deviceOperationView.deleteDeviceSuccess();
                break;
            case updata_ver_V1_0:
                deviceOperationView.updateDeviceSuccess();
                break;
            case query_ver_V1_0:
                try {
                    // Gateway query: each array element is a gateway with optional fields, an
                    // optional attributes object and a required devs array.
                    if (type == 100) {
                        List<SelectGatewayBean> gateways = new ArrayList<SelectGatewayBean>();
                        JSONArray array = new JSONArray(str);
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject gatewayJSONObject = array.getJSONObject(i);
                            SelectGatewayBean gatewayInfo = new SelectGatewayBean();
                            if (gatewayJSONObject.has("addr"))
                                gatewayInfo.setAddr(gatewayJSONObject.getString("addr"));

                            if (gatewayJSONObject.has("addUser"))
                                gatewayInfo.setAddUser(gatewayJSONObject.getString("addUser"));

                            if (gatewayJSONObject.has("addDate"))
                                gatewayInfo.setAddDate(gatewayJSONObject.getString("addDate"));

                            if (gatewayJSONObject.has("name"))
                                gatewayInfo.setName(gatewayJSONObject.getString("name"));

                            // online, type and gwtype are read with getInt, so a non-numeric value
                            // throws and stops the whole parse.
                            if (gatewayJSONObject.has("online"))
                                gatewayInfo.setOnline(gatewayJSONObject.getInt("online"));

                            if (gatewayJSONObject.has("type"))
                                gatewayInfo.setType(gatewayJSONObject.getInt("type"));

                            if (gatewayJSONObject.has("uid"))
                                gatewayInfo.setUid(gatewayJSONObject.getString("uid"));

                            if (gatewayJSONObject.has("attributes")) {
                                JSONObject attributesJSONObject = gatewayJSONObject.getJSONObject("attributes");
                                if (attributesJSONObject.has("gwver"))
                                    gatewayInfo.setGwver(attributesJSONObject.getString("gwver"));
                                if (attributesJSONObject.has("gwtype"))
                                    gatewayInfo.setGwtype(attributesJSONObject.getInt("gwtype"));
                            }

                            // devs, and each device's endpoints below, are read with getJSONArray,
                            // so a missing key throws JSONException and the parse ends in the
                            // server-busy toast.
                            JSONArray deviceArray = gatewayJSONObject.getJSONArray("devs");

                            List<DeviceBean> deviceInfoList = new ArrayList<>();
                            for (int k = 0; k < deviceArray.length(); k++) {
                                JSONObject deviceJSONObject = deviceArray.getJSONObject(k);

                                JSONArray endpointsArray = deviceJSONObject.getJSONArray("endpoints");
                                // One DeviceBean is created per endpoint, not per device, so a
                                // device with three endpoints appears three times in the gateway's
                                // list, sharing the device fields and differing by port_id.
                                for (int j = 0; j < endpointsArray.length(); j++) {
                                    DeviceBean deviceInfo = new DeviceBean();
                                    if (deviceJSONObject.has("addr"))
                                        deviceInfo.setAddr(deviceJSONObject.getString("addr"));

                                    if (deviceJSONObject.has("mac"))
                                        deviceInfo.setMac(deviceJSONObject.getString("mac"));

                                    if (deviceJSONObject.has("type"))
                                        deviceInfo.setType(deviceJSONObject.getInt("type"));
                                    // Display resources and local type are derived from the type
                                    // only after it is set, so this step must stay after setType.
                                    BaseBean deviceJudgment = BaseBean.categoryJudgment(deviceInfo.getType());
                                    deviceInfo.setLogoRid(deviceJudgment.getLogoRid());
                                    deviceInfo.setBgRid(deviceJudgment.getBgRid());
                                    deviceInfo.setTypeNameResId(deviceJudgment.getTypeName());
                                    deviceInfo.setLocalType(deviceJudgment.getLocalType());

                                    if (deviceJSONObject.has("name"))
                                        deviceInfo.setName(deviceJSONObject.getString("name"));

                                    if (deviceJSONObject.has("online"))
                                        deviceInfo.setOnline(deviceJSONObject.getInt("online"));

                                    JSONObject endpointsJSONObject = endpointsArray.getJSONObject(j);

                                    if (endpointsJSONObject.has("port_id"))
                                        deviceInfo.setPort_id(endpointsJSONObject.getInt("port_id"));
                                    // The endpoint list is set only when voicename is present, and
                                    // it then holds a single bean carrying just that name.
                                    if (endpointsJSONObject.has("voicename")) {
                                        DeviceBean.EndpointsBean endpointsBean = new DeviceBean.EndpointsBean();
                                        endpointsBean.setVoiceName(endpointsJSONObject.getString("voicename"));
                                        List<DeviceBean.EndpointsBean> endpoints = new ArrayList<>();
                                        endpoints.add(endpointsBean);
                                        deviceInfo.setEndpoints(endpoints);
                                    }
                                    deviceInfoList.add(deviceInfo);
                                }
                            }
                            gatewayInfo.setDeviceBeans(deviceInfoList);
                            gateways.add(gatewayInfo);
                        }
                        // The view receives the gateway list only after every element has parsed.
                        deviceOperationView.queryDeviceSuccess(gateways);
                    } else if (type == -1) {
                        // Flat query: each element is one device with its full endpoint list.
                        JSONArray array = new JSONArray(str);
                        List<DeviceBean> dev = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject = array.getJSONObject(i);
                            DeviceBean deviceItemInfo = new DeviceBean();

                            if (jsonObject.has("type"))
                                deviceItemInfo.setType(jsonObject.getInt("type"));
                            BaseBean judgment = BaseBean.categoryJudgment(deviceItemInfo.getType());
                            deviceItemInfo.setLogoRid(judgment.getLogoRid());
                            deviceItemInfo.setBgRid(judgment.getBgRid());
                            deviceItemInfo.setTypeNameResId(judgment.getTypeName());
                            deviceItemInfo.setLocalType(judgment.getLocalType());
                            // A device whose local category is 43 is dropped after classification
                            // and never reaches the view.
                            if (judgment.getLocalType() == 43)
                                continue;

                            if (jsonObject.has("name"))
                                deviceItemInfo.setName(jsonObject.getString("name"));
                            if (jsonObject.has("swid"))
                                deviceItemInfo.setSwid(jsonObject.getString("swid"));

                            if (jsonObject.has("addr"))
                                deviceItemInfo.setAddr(jsonObject.getString("addr"));
                            if (jsonObject.has("mac"))
                                deviceItemInfo.setMac(jsonObject.getString("mac"));
                            if (jsonObject.has("divisionId"))
                                deviceItemInfo.setDivisionId(jsonObject.getString("divisionId"));

                            if (jsonObject.has("online"))
                                deviceItemInfo.setOnline(jsonObject.getInt("online"));

                            // endpoints is required here as well; a device without it stops the
                            // parse.
                            JSONArray endpointsJSONArray = jsonObject.getJSONArray("endpoints");
                            List<DeviceBean.EndpointsBean> endpoints = new ArrayList<>();
                            for (int j = 0; j < endpointsJSONArray.length(); j++) {
                                JSONObject endpointsJSONObject = endpointsJSONArray.getJSONObject(j);
                                DeviceBean.EndpointsBean endpointsBean = new DeviceBean.EndpointsBean();
                                if (endpointsJSONObject.has("on"))
                                    endpointsBean.setOn(endpointsJSONObject.getString("on"));
                                if (endpointsJSONObject.has("lqi"))
                                    endpointsBean.setLqi(endpointsJSONObject.getString("lqi"));
                                if (endpointsJSONObject.has("zid"))
                                    endpointsBean.setZid(endpointsJSONObject.getString("zid"));
                                if (endpointsJSONObject.has("batpt"))
                                    endpointsBean.setBatpt(endpointsJSONObject.getString("batpt"));
                                // Each endpoint that has a uid overwrites the device uid, so the
                                // device ends with the last such uid; endpoints with uids u1 and
                                // u2 give the device u2.
                                if (endpointsJSONObject.has("uid")) {
                                    deviceItemInfo.setUid(endpointsJSONObject.getString("uid"));
                                    endpointsBean.setUid(endpointsJSONObject.getString("uid"));
                                }
                                if (endpointsJSONObject.has("zsta"))
                                    endpointsBean.setZsta(endpointsJSONObject.getString("zsta"));
                                if (endpointsJSONObject.has("dsta"))
                                    endpointsBean.setDsta(endpointsJSONObject.getString("dsta"));
                                if (endpointsJSONObject.has("armCode"))
                                    endpointsBean.setArmCode(endpointsJSONObject.getString("armCode"));
                                if (endpointsJSONObject.has("ctp"))
                                    endpointsBean.setCtp(endpointsJSONObject.getString("ctp"));
                                if (endpointsJSONObject.has("bri"))
                                    endpointsBean.setBri(endpointsJSONObject.getString("bri"));
                                if (endpointsJSONObject.has("hue"))
                                    endpointsBean.setHue(endpointsJSONObject.getString("hue"));
                                if (endpointsJSONObject.has("sat"))
                                    endpointsBean.setSat(endpointsJSONObject.getString("sat"));
                                if (endpointsJSONObject.has("dsp"))
                                    endpointsBean.setDsp(endpointsJSONObject.getString("dsp"));
                                if (endpointsJSONObject.has("fac"))
                                    endpointsBean.setFac(endpointsJSONObject.getString("fac"));
                                if (endpointsJSONObject.has("gateway_id"))
                                    endpointsBean.setGateway_id(endpointsJSONObject.getString("gateway_id"));
                                if (endpointsJSONObject.has("port_id"))
                                    endpointsBean.setPort_id(endpointsJSONObject.getInt("port_id"));
                                if (endpointsJSONObject.has("voicename"))
                                    endpointsBean.setVoiceName(endpointsJSONObject.getString("voicename"));
                                if (endpointsJSONObject.has("pickupdn"))
                                    endpointsBean.setPickupdn(endpointsJSONObject.getString("pickupdn"));
                                if (endpointsJSONObject.has("Supervision"))
                                    endpointsBean.setSupervision(endpointsJSONObject.getInt("Supervision"));
                                if (endpointsJSONObject.has("swid"))
                                    endpointsBean.setSwid(endpointsJSONObject.getString("swid"));
                                if (endpointsJSONObject.has("kyraw"))
                                    endpointsBean.setKyraw(endpointsJSONObject.getString("kyraw"));
                                endpoints.add(endpointsBean);
                            }

                            deviceItemInfo.setEndpoints(endpoints);
                            dev.add(deviceItemInfo);
                        }
                        // Only devices that were not skipped are delivered, in response order.
                        deviceOperationView.queryDeviceSuccess(dev);
                    }
                } catch (JSONException e) {
                    // Any JSON parse failure discards the partial list and shows the server-busy
                    // message instead of a success call.
                    deviceOperationView.showToast(R.string.str_server_busy);
                }
                break;
            // Send responses, such as the heartbeat command, produce no view callback.
            case send_ver_V1_0:
                break;
            default:
                break;
        }
    }
}
