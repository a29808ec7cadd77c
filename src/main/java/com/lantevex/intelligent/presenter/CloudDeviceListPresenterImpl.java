/*
 * Queries device data of a given type from the shared read endpoint and turns the JSON reply into
 * beans for the device-list screen. queryDevice records the query type and the endpoint in fields,
 * and onSuccess reads both to pick a parser. Type 100 builds gateways, each holding one DeviceBean
 * per device endpoint. Type -1 builds one DeviceBean per device with its full endpoint list and
 * passes the list to the activity.
 */
package com.lantevex.intelligent.presenter;

import com.lantevex.http.base.BasePresenter;
import com.lantevex.http.util.CommonConstants;
import com.lantevex.http.util.MvpModel;
import com.lantevex.intelligent.CloudDeviceListActivity;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.bean.SelectGatewayBean;
import com.lantevex.intelligent.contract.DeviceOperationContract;
import com.lantevex.local.model.DeviceBean;
import com.lantevex.utils.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudDeviceListPresenterImpl extends BasePresenter implements DeviceOperationContract.DeviceOperationPresenter {
    CloudDeviceListActivity cloudDeviceListActivity;
    MvpModel mvpModel;
    /**
     * Endpoint of the latest request; onSuccess switches on it, so only replies to the read
     * endpoint are parsed.
     */
    private String url;

    public CloudDeviceListPresenterImpl(CloudDeviceListActivity cloudDeviceListActivity) {
        this.cloudDeviceListActivity = cloudDeviceListActivity;
        mvpModel = new MvpModel();
        attachView(cloudDeviceListActivity);
    }

    /**
     * Query type of the latest queryDevice call, read by onSuccess to choose a parser. A second
     * query before the first reply overwrites it, so both replies are parsed with the newer type.
     */
    private int type;

    @Override
    public void queryDevice(int query_type) {
        // Nothing is sent while the view is detached, and type and url keep their previous values.
        if (!isViewAttached()) {
            return;
        }
        // type and url are stored before sending because onSuccess has no other way to tell which
        // query a reply answers.
        type = query_type;
        url = "commons/v1_0/read";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("platform", CommonConstants.platform);
            jsonObject.put("type", query_type);
            // Only the first page is requested: skip is always 0 and the size is
            // CommonConstants.limit, so rows beyond that page are not asked for by this method.
            jsonObject.put("skip", 0);
            jsonObject.put("limit", CommonConstants.limit);
            jsonObject.put("name", "");
            // country carries CommonConstants.language alongside the fixed platform value, and
            // name goes out empty on every query.
            jsonObject.put("country", CommonConstants.language);
            mvpModel.getNetData_V2(url, jsonObject, CloudDeviceListPresenterImpl.this);
        } catch (Exception e) {

        }
    }

    @Override
    public void unbindDevice(Object object) {

    }

    @Override
    public void deleteDevice(int type, String wsdid) {

    }

    @Override
    public void updateDevice(Object object, String endpointSource) {

    }

    @Override
    public void setDevOfflineTime(DeviceBean deviceBean, int sliderValue) {

    }

    @Override
    public void onSuccess(String result) {
        super.onSuccess(result);
        // Replies for any other url fall through without action.
        switch (url) {
            case "commons/v1_0/read":
                try {
                    // Type 100 parses a gateway list with nested devices and -1 parses a flat
                    // device list, which goes to the screen (it lists devices only). Any other
                    // type leaves the reply unparsed.
                    if (type == 100) {
                        List<SelectGatewayBean> selectGatewayBeans = new ArrayList<>();
                        JSONArray jsonArray = new JSONArray(result);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObj = jsonArray.getJSONObject(i);
                            SelectGatewayBean selectGatewayBean = new SelectGatewayBean();
                            // Every gateway field is optional and a missing key leaves the bean's
                            // default. getInt on a value that is not a number throws
                            // JSONException, which ends the whole parse with the server-busy
                            // toast.
                            if (jsonObj.has("addr")) {
                                selectGatewayBean.setAddr(jsonObj.getString("addr"));
                            }
                            if (jsonObj.has("addUser")) {
                                selectGatewayBean.setAddUser(jsonObj.getString("addUser"));
                            }
                            if (jsonObj.has("addDate")) {
                                selectGatewayBean.setAddDate(jsonObj.getString("addDate"));
                            }
                            if (jsonObj.has("name")) {
                                selectGatewayBean.setName(jsonObj.getString("name"));
                            }
                            if (jsonObj.has("online")) {
                                selectGatewayBean.setOnline(jsonObj.getInt("online"));
                            }
                            if (jsonObj.has("type")) {
                                selectGatewayBean.setType(jsonObj.getInt("type"));
                            }
                            if (jsonObj.has("uid")) {
                                selectGatewayBean.setUid(jsonObj.getString("uid"));
                            }
                            // gwver and gwtype are read from the nested attributes object, not
                            // from the gateway's top level.
                            if (jsonObj.has("attributes")) {
                                JSONObject attributes = jsonObj.getJSONObject("attributes");
                                if (attributes.has("gwver")) {
                                    selectGatewayBean.setGwver(attributes.getString("gwver"));
                                }
                                if (attributes.has("gwtype")) {
                                    selectGatewayBean.setGwtype(attributes.getInt("gwtype"));
                                }
                            }
                            // devs is required: a gateway without it throws JSONException, and the
                            // catch below ends the whole parse with the server-busy toast.
                            JSONArray devsObject = jsonObj.getJSONArray("devs");
                            List<DeviceBean> deviceBeans = new ArrayList<>();
                            for (int j = 0; j < devsObject.length(); j++) {
                                JSONObject devObject = devsObject.getJSONObject(j);
                                // endpoints is required in the same way, and a device with an
                                // empty endpoints array produces no DeviceBean at all.
                                JSONArray endpointsArray = devObject.getJSONArray("endpoints");
                                // one DeviceBean per endpoint of the device
                                for (int k = 0; k < endpointsArray.length(); k++) {
                                    DeviceBean deviceBean = new DeviceBean();
                                    // Device-level fields are copied into every per-endpoint bean.
                                    // A device with three endpoints therefore yields three beans
                                    // sharing addr, mac, type, name and online, differing only in
                                    // port_id and voice name.
                                    if (devObject.has("addr")) {
                                        deviceBean.setAddr(devObject.getString("addr"));
                                    }
                                    if (devObject.has("mac")) {
                                        deviceBean.setMac(devObject.getString("mac"));
                                    }
                                    if (devObject.has("type")) {
                                        deviceBean.setType(devObject.getInt("type"));
                                    }
                                    // categoryJudgment has to run after setType because it maps
                                    // the bean's type to the logo, background and type-name
                                    // resources. If the reply has no type, it maps whatever
                                    // default type the bean holds.
                                    BaseBean baseBean = BaseBean.categoryJudgment(deviceBean.getType());
                                    deviceBean.setLogoRid(baseBean.getLogoRid());
                                    deviceBean.setBgRid(baseBean.getBgRid());
                                    deviceBean.setTypeNameResId(baseBean.getTypeName());
                                    if (devObject.has("name")) {
                                        deviceBean.setName(devObject.getString("name"));
                                    }
                                    if (devObject.has("online")) {
                                        deviceBean.setOnline(devObject.getInt("online"));
                                    }
                                    // The endpoint object is fetched by index k after the device
                                    // fields, so port_id and voicename come from the k-th
                                    // endpoint.
                                    JSONObject endpointsObject = endpointsArray.getJSONObject(k);
                                    if (endpointsObject.has("port_id")) {
                                        deviceBean.setPort_id(endpointsObject.getInt("port_id"));
                                    }
                                    // Only the voice name is kept from the endpoint, wrapped in a
                                    // one-element endpoints list; without voicename, the bean's
                                    // endpoints stay unset.
                                    if (endpointsObject.has("voicename")) {
                                        DeviceBean.EndpointsBean endpointBean = new DeviceBean.EndpointsBean();
                                        endpointBean.setVoiceName(endpointsObject.getString("voicename"));
                                        List<DeviceBean.EndpointsBean> endpointsBeans = new ArrayList<>();
                                        endpointsBeans.add(endpointBean);
                                        deviceBean.setEndpoints(endpointsBeans);
                                    }
                                    deviceBeans.add(deviceBean);
                                }
                            }
                            selectGatewayBean.setDeviceBeans(deviceBeans);
                            selectGatewayBeans.add(selectGatewayBean);
                        }
                    } else if (type == -1) {
                        // Each array entry is one device; unlike in the gateway branch, its
                        // endpoints stay grouped under it instead of being split into separate
                        // beans.
                        JSONArray jsonArray = new JSONArray(result);
                        List<DeviceBean> canDevices = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject devObj = jsonArray.getJSONObject(i);
                            // As in the gateway branch, every device field is optional except
                            // endpoints, and missing keys leave the bean's defaults.
                            DeviceBean canDevice = new DeviceBean();
                            if (devObj.has("type")) {
                                canDevice.setType(devObj.getInt("type"));
                            }
                            // The resource lookup again follows setType, so the logo, background
                            // and type name match the parsed type.
                            BaseBean baseBean = BaseBean.categoryJudgment(canDevice.getType());
                            canDevice.setLogoRid(baseBean.getLogoRid());
                            canDevice.setBgRid(baseBean.getBgRid());
                            canDevice.setTypeNameResId(baseBean.getTypeName());
                            if (devObj.has("name")) {
                                canDevice.setName(devObj.getString("name"));
                            }
                            if (devObj.has("swid")) {
                                canDevice.setSwid(devObj.getString("swid"));
                            }
                            if (devObj.has("addr")) {
                                canDevice.setAddr(devObj.getString("addr"));
                            }
                            if (devObj.has("mac")) {
                                canDevice.setMac(devObj.getString("mac"));
                            }
                            if (devObj.has("divisionId")) {
                                canDevice.setDivisionId(devObj.getString("divisionId"));
                            }
                            if (devObj.has("online")) {
                                canDevice.setOnline(devObj.getInt("online"));
                            }
                            // A device missing endpoints throws JSONException, so one bad entry
                            // drops the whole list and the activity gets only the server-busy
                            // toast.
                            JSONArray endpointsArray = devObj.getJSONArray("endpoints");
                            List<DeviceBean.EndpointsBean> endpointsBeans = new ArrayList<>();
                            for (int j = 0; j < endpointsArray.length(); j++) {
                                JSONObject endpointObj = endpointsArray.getJSONObject(j);
                                DeviceBean.EndpointsBean endpointBean = new DeviceBean.EndpointsBean();
                                // Endpoint values are read with getString except port_id, which
                                // uses getInt and so throws on a non-numeric value.
                                if (endpointObj.has("on")) {
                                    endpointBean.setOn(endpointObj.getString("on"));
                                }
                                if (endpointObj.has("lqi")) {
                                    endpointBean.setLqi(endpointObj.getString("lqi"));
                                }
                                if (endpointObj.has("zid")) {
                                    endpointBean.setZid(endpointObj.getString("zid"));
                                }
                                if (endpointObj.has("batpt")) {
                                    endpointBean.setBatpt(endpointObj.getString("batpt"));
                                }
                                // The device's uid is taken from its endpoints, so when several
                                // endpoints carry uid the last one wins: endpoints with uid a then
                                // b leave the device with b.
                                if (endpointObj.has("uid")) {
                                    canDevice.setUid(endpointObj.getString("uid"));
                                    endpointBean.setUid(endpointObj.getString("uid"));
                                }
                                if (endpointObj.has("zsta")) {
                                    endpointBean.setZsta(endpointObj.getString("zsta"));
                                }
                                if (endpointObj.has("dsta")) {
                                    endpointBean.setDsta(endpointObj.getString("dsta"));
                                }
                                if (endpointObj.has("armCode")) {
                                    endpointBean.setArmCode(endpointObj.getString("armCode"));
                                }
                                if (endpointObj.has("ctp")) {
                                    endpointBean.setCtp(endpointObj.getString("ctp"));
                                }
                                if (endpointObj.has("hue")) {
                                    endpointBean.setHue(endpointObj.getString("hue"));
                                }
                                if (endpointObj.has("sat")) {
                                    endpointBean.setSat(endpointObj.getString("sat"));
                                }
                                if (endpointObj.has("bri")) {
                                    endpointBean.setBri(endpointObj.getString("bri"));
                                }
                                if (endpointObj.has("dsp")) {
                                    endpointBean.setDsp(endpointObj.getString("dsp"));
                                }
                                if (endpointObj.has("fac")) {
                                    endpointBean.setFac(endpointObj.getString("fac"));
                                }
                                if (endpointObj.has("gateway_id")) {
                                    endpointBean.setGateway_id(endpointObj.getString("gateway_id"));
                                }
                                if (endpointObj.has("port_id")) {
                                    endpointBean.setPort_id(endpointObj.getInt("port_id"));
                                }
                                if (endpointObj.has("voicename")) {
                                    endpointBean.setVoiceName(endpointObj.getString("voicename"));
                                }
                                if (endpointObj.has("pickupdn")) {
                                    endpointBean.setPickupdn(endpointObj.getString("pickupdn"));
                                }
                                if (endpointObj.has("kyraw")) {
                                    endpointBean.setKyraw(endpointObj.getString("kyraw"));
                                }
                                // Each endpoint bean is added even if none of its keys were
                                // present, so the endpoint count always matches the reply.
                                endpointsBeans.add(endpointBean);
                            }
                            canDevice.setEndpoints(endpointsBeans);
                            canDevices.add(canDevice);
                        }
                        // The list reaches the activity only after every device has parsed; an
                        // empty reply array delivers an empty list.
                        cloudDeviceListActivity.getDevicesSuccess(canDevices);
                    }
                } catch (JSONException ex) {
                    // Catches every JSONException from both branches, including a reply that is
                    // not a JSON array.
                    cloudDeviceListActivity.showToast(R.string.str_server_busy);
                }


        }

    }

    @Override
    public void onFailure(Object result) {
        // Failures are left entirely to the base class; no toast or callback is raised here.
        super.onFailure(result);
    }
}
