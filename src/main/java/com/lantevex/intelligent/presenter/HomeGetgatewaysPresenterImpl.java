/*
 * Requests one page of rows from the commons read endpoint and turns the JSON array reply into
 * SelectGatewayBean objects for the gateway view. getGateways stores the mode string in the type
 * field and sends the numeric setType in the request. onSuccess is reached through MvpModel, which
 * gets this presenter as its listener, and reads that same field to decide how each row's "devs"
 * array is flattened. In "gateway" mode rows pass bare, in "device" mode each dev becomes one
 * DeviceBean holding its endpoints, and in "endpoint" and "endpoint_group" modes each endpoint of
 * each dev becomes its own DeviceBean. A second getGateways call before the first reply arrives
 * changes the mode that reply is parsed with.
 */
package com.lantevex.intelligent.presenter;

import com.lantevex.http.base.BasePresenter;
import com.lantevex.http.util.CommonConstants;
import com.lantevex.http.util.MvpModel;
import com.lantevex.intelligent.bean.SelectGatewayBean;
import com.lantevex.intelligent.contract.HomeGatewayContract;
import com.lantevex.local.model.DeviceBean;
import com.lantevex.utils.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 网关和设备p
 */

public class HomeGetgatewaysPresenterImpl extends BasePresenter implements HomeGatewayContract.GetGatewaysPresenter {

    /**
     * View that receives the built list; it is also registered through attachView so
     * isViewAttached can guard requests.
     */
    private HomeGatewayContract.GetGatewaysView gatewaysView;
    /**
     * Posts each request; this presenter is passed to it as the listener for the reply.
     */
    private MvpModel mvpModel;
    /**
     * Mode string from the latest getGateways call, which onSuccess compares to "gateway",
     * "device", "endpoint" and "endpoint_group". Any other value, including null before the first
     * call, yields gateway rows whose device lists are empty.
     */
    private String type;

    public HomeGetgatewaysPresenterImpl(HomeGatewayContract.GetGatewaysView gatewaysView) {
        this.gatewaysView = gatewaysView;
        attachView(gatewaysView);
        mvpModel = new MvpModel();
    }


    @Override
    public void getGateways(String type,int setType) {
        // When the view is detached no request is built and type keeps its previous value.
        if(!isViewAttached()){
            return;
        }
        // Stored before the request is sent so the reply is parsed in the mode of this call.
        this.type = type;
        try {
            // Asks for the first page only: skip 0, the shared limit, an empty name filter and the
            // app language as country. A JSON error while building the request is swallowed, and
            // nothing is sent.
            JSONObject object = new JSONObject();
            object.put("platform", CommonConstants.platform);
            object.put("type",setType);
            object.put("skip",0);
            object.put("limit",CommonConstants.limit);
            object.put("name","");
            object.put("country",CommonConstants.language);
            mvpModel.getNetData_V2("commons/v1_0/read",object,this);
        } catch (Exception e) {
        }


    }

    /**
     * Expects a JSON array of gateway rows, each mapped to one SelectGatewayBean. Any absent field
     * is left unset on the bean, and a missing "devs" or "endpoints" array counts as empty. Any
     * exception, such as a body that is not an array, drops the whole response: the view gets
     * nothing and super.onSuccess is not called.
     */
    @Override
    public void onSuccess(String data) {
        try {
            SelectGatewayBean bean;
            List<SelectGatewayBean> gatewayBeanList = new ArrayList<>();
            JSONArray jsonArray = new JSONArray(data);
            JSONObject object;
            for (int i = 0; i < jsonArray.length(); i++) {
                object = jsonArray.getJSONObject(i);
                bean = new SelectGatewayBean();
                // Each field is copied only when present. A field that is present but of the wrong
                // kind, such as a non-numeric "online", throws and drops the whole response.
                if (object.has("addr")){
                    bean.setAddr(object.getString("addr"));
                }
                if (object.has("addUser")){
                    bean.setAddUser(object.getString("addUser"));
                }
                if (object.has("addDate")){
                    bean.setAddDate(object.getString("addDate"));
                }
                if (object.has("name")){
                    bean.setName(object.getString("name"));
                }
                if (object.has("online")){
                    bean.setOnline(object.getInt("online"));
                }
                if (object.has("type")){
                    bean.setType(object.getInt("type"));
                }
                if (object.has("uid")){
                    bean.setUid(object.getString("uid"));
                }
                // gwver and gwtype come from the nested attributes object, not from the row
                // itself.
                if (object.has("attributes")){
                    JSONObject jsonObject = object.getJSONObject("attributes");
                    if (jsonObject.has("gwver")){
                        bean.setGwver(jsonObject.getString("gwver"));
                    }
                    if (jsonObject.has("gwtype")){
                        bean.setGwtype(jsonObject.getInt("gwtype"));
                    }
                }
                // Only "gateway" mode keeps bare rows. Every other type value reads a "devs"
                // array from each row, and a row without it gets an empty device list.
                if ("gateway".equals(type)){//网关
                    gatewayBeanList.add(bean);
                }else {//设备
                    //设备列表
                    JSONArray devs = object.has("devs") ? object.getJSONArray("devs") : new JSONArray();
                    // Filled by whichever mode branch matches. For an unknown mode it stays empty,
                    // but the row is still added below.
                    List<DeviceBean> deviceBeanList = new ArrayList<>();
                    DeviceBean deviceBean ;
                    DeviceBean.EndpointsBean endpointsBean;
                    List<DeviceBean.EndpointsBean> endpointList ;
                    JSONObject devsObject;
                    for (int j = 0; j < devs.length(); j++) {
                        devsObject = devs.getJSONObject(j);
                        BaseBean baseBean;
                        // Device mode builds one DeviceBean per dev, and that bean carries its own
                        // endpoint list.
                        if ("device".equals(type)){
                            deviceBean = new DeviceBean();
                            if (devsObject.has("addr")){
                                deviceBean.setAddr(devsObject.getString("addr"));
                            }
                            if (devsObject.has("mac")){
                                deviceBean.setMac(devsObject.getString("mac"));
                            }
                            if (devsObject.has("type")){
                                deviceBean.setType(devsObject.getInt("type"));
                            }
                            // The display fields come from categoryJudgment on the dev type, so
                            // type must be set before this call. If "type" is absent, the bean's
                            // default type is looked up. Only this mode also copies localType.
                            baseBean = BaseBean.categoryJudgment(deviceBean.getType());
                            deviceBean.setLocalType(baseBean.getLocalType());
                            deviceBean.setLogoRid(baseBean.getLogoRid());
                            deviceBean.setBgRid(baseBean.getBgRid());
                            deviceBean.setTypeNameResId(baseBean.getTypeName());
                            if (devsObject.has("name")){
                                deviceBean.setName(devsObject.getString("name"));
                            }
                            if (devsObject.has("online")){
                                deviceBean.setOnline(devsObject.getInt("online"));
                            }

                            // A device without "endpoints" gets an empty endpoint list.
                            JSONArray endpoints = devsObject.has("endpoints") ? devsObject.getJSONArray("endpoints") : new JSONArray();
                            endpointList = new ArrayList<>();

                            for (int k = 0; k < endpoints.length(); k++) {
                                JSONObject endObject = endpoints.getJSONObject(k);
                                endpointsBean = new DeviceBean.EndpointsBean();
                                if (endObject.has("zid")){
                                    endpointsBean.setZid(endObject.getString("zid"));
                                }
                                if (endObject.has("uid")){
                                    // Each endpoint that has a uid overwrites the device uid, so
                                    // the last such endpoint wins. With endpoints A (uid u1) and B
                                    // (uid u2), the device ends with u2.
                                    deviceBean.setUid(endObject.getString("uid"));//记录传感器的id
                                    endpointsBean.setUid(endObject.getString("uid"));
                                }
                                if (endObject.has("dsp")){
                                    endpointsBean.setDsp(endObject.getString("dsp"));
                                }
                                if (endObject.has("fac")){
                                    endpointsBean.setFac(endObject.getString("fac"));
                                }
                                if (endObject.has("port_id")){
                                    endpointsBean.setPort_id(endObject.getInt("port_id"));
                                }
                                endpointList.add(endpointsBean);
                            }
                            // A device with no endpoints is still added, with an empty list.
                            deviceBean.setEndpoints(endpointList);
                            deviceBeanList.add(deviceBean);
                        } else if ("endpoint".equals(type)){
                            // Endpoint mode builds one DeviceBean per endpoint. Each bean copies
                            // the dev's addr, mac, type, name and online and takes port_id from
                            // its own endpoint. A dev with two endpoints yields two beans that
                            // differ only in port_id, and a dev with none yields no bean.
                            JSONArray endpoints = devsObject.has("endpoints") ? devsObject.getJSONArray("endpoints") : new JSONArray();
                            for (int k = 0; k < endpoints.length(); k++) {
                                deviceBean = new DeviceBean();
                                if (devsObject.has("addr")){
                                    deviceBean.setAddr(devsObject.getString("addr"));
                                }
                                if (devsObject.has("mac")){
                                    deviceBean.setMac(devsObject.getString("mac"));
                                }
                                if (devsObject.has("type")){
                                    deviceBean.setType(devsObject.getInt("type"));
                                }
                                // Unlike device mode, localType is not set here.
                                baseBean = BaseBean.categoryJudgment(deviceBean.getType());
                                deviceBean.setLogoRid(baseBean.getLogoRid());
                                deviceBean.setBgRid(baseBean.getBgRid());
                                deviceBean.setTypeNameResId(baseBean.getTypeName());

                                if (devsObject.has("name")){
                                    deviceBean.setName(devsObject.getString("name"));
                                }
                                if (devsObject.has("online")){
                                    deviceBean.setOnline(devsObject.getInt("online"));
                                }
                                JSONObject endObject = endpoints.getJSONObject(k);
                                if (endObject.has("port_id")){
                                    deviceBean.setPort_id(endObject.getInt("port_id"));
                                }

                                deviceBeanList.add(deviceBean);
                            }
                        } else if ("endpoint_group".equals(type)){
                            // Builds beans the same way as endpoint mode, but checks the dev type
                            // first.
                            JSONArray endpoints = devsObject.has("endpoints") ? devsObject.getJSONArray("endpoints") : new JSONArray();
                            for (int k = 0; k < endpoints.length(); k++) {
                                deviceBean = new DeviceBean();
                                if (devsObject.has("addr")){
                                    deviceBean.setAddr(devsObject.getString("addr"));
                                }
                                if (devsObject.has("mac")){
                                    deviceBean.setMac(devsObject.getString("mac"));
                                }
                                if (devsObject.has("type")){
                                    deviceBean.setType(devsObject.getInt("type"));
                                }
                                // these device types are left out of the group list
                                switch (deviceBean.getType()) {
                                    case 0x7B:
                                    case 0x76:
                                    case 0x6F:
                                    case 0x6D:
                                    case 0x6E:
                                    case 0x6B:
                                    case 0x6C:
                                    case 0x70:
                                    case 0x71:
                                    case 0x7A:
                                    case 0x6A:
                                    case 0x7D:
                                    case 0x7E:
                                    case 0x7C:
                                    case 0x65:
                                    case 0x67:
                                    case 0xBD:
                                    case 0xA6:
                                    case 0xE7:
                                    case 0xEA:
                                    case 0xF3:
                                    case 0xBE:
                                    case 0x75:
                                        break;
                                    default:
                                        baseBean = BaseBean.categoryJudgment(deviceBean.getType());
                                        deviceBean.setLogoRid(baseBean.getLogoRid());
                                        deviceBean.setBgRid(baseBean.getBgRid());
                                        deviceBean.setTypeNameResId(baseBean.getTypeName());

                                        if (devsObject.has("name")){
                                            deviceBean.setName(devsObject.getString("name"));
                                        }
                                        if (devsObject.has("online")){
                                            deviceBean.setOnline(devsObject.getInt("online"));
                                        }
                                        JSONObject endObject = endpoints.getJSONObject(k);
                                        if (endObject.has("port_id")){
                                            deviceBean.setPort_id(endObject.getInt("port_id"));
                                        }
                                        deviceBeanList.add(deviceBean);
                                        break;
                                }

                            }
                        }
                    }
                    // Device lists attach to the gateway row, so in every mode each row of the
                    // reply still yields exactly one SelectGatewayBean.
                    bean.setDeviceBeans(deviceBeanList);
                    gatewayBeanList.add(bean);
                }
            }
            // The view gets the whole list at once, and an empty array gives an empty list.
            // super.onSuccess runs only after this call succeeds.
            gatewaysView.getGatewaysSuccess(gatewayBeanList);
            super.onSuccess(data);
        } catch (Exception e) {

        }
    }
}
