/*
 * Asks the server for a device's aggregated state by address and type, then turns the JSON array
 * reply into one DeviceBean for the view. getDeviceStateByAddr posts the request with this
 * presenter as the callback, so MvpModel later calls onSuccess with the raw reply text or
 * onFailure with an error object. onSuccess fills a single DeviceBean that is created before the
 * loop. Every array element writes its fields into that bean, and the view receives it once, after
 * the loop. Parse errors and failures hide loading and then show a toast or send the user to
 * login.
 */
package com.lantevex.intelligent.presenter;

import com.lantevex.http.OkHttpException;
import com.lantevex.http.base.BasePresenter;
import com.lantevex.http.util.MvpModel;
import com.lantevex.intelligent.contract.DeviceOperationContract;
import com.lantevex.local.model.DeviceBean;
import com.lantevex.utils.bean.BaseBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeviceStateByAddrPresenterImpl extends BasePresenter implements DeviceOperationContract.DeviceStateByAddrPresenter {
    /**
     * Typed copy of the view, used only for the success callback. The same view is also registered
     * through attachView, and the error paths reach it through isViewAttached() and getView().
     */
    private DeviceOperationContract.DeviceStateByAddrView deviceStateByAddrView;
    private MvpModel mvpModel;

    public DeviceStateByAddrPresenterImpl(DeviceOperationContract.DeviceStateByAddrView deviceStateByAddrView) {
        this.deviceStateByAddrView = deviceStateByAddrView;
        // Attaching here is required because getDeviceStateByAddr sends nothing while
        // isViewAttached() is false.
        attachView(deviceStateByAddrView);
        mvpModel = new MvpModel();
    }

    @Override
    public void getDeviceStateByAddr(String addr, int type) {
        // With no attached view, no request is sent, so neither onSuccess nor onFailure will
        // follow.
        if (!isViewAttached())
            return;
        // The body has two keys; type stays a JSON number because the map holds an Integer. For
        // example, addr "A1" with type 2 gives {"addr":"A1","type":2}, though HashMap key order is
        // not fixed.
        Map<String, Object> map = new HashMap<>();
        map.put("addr", addr);
        map.put("type", type);
        // Passing this as the callback is what routes the reply to onSuccess or onFailure below.
        mvpModel.getNetData_V2("polymerize/v1_0/query_polymerize_by_addr", new JSONObject(map), this);
    }


    /**
     * The reply must be a JSON array. Any parse error lands in the catch below, which hides loading
     * and shows the error as a toast.
     */
    @Override
    public void onSuccess(String data) {
        super.onSuccess(data);

        try {
            // Created once, outside the loop, so fields from a later element replace those set by
            // an earlier one, and keys missing from a later element keep the earlier value.
            DeviceBean deviceBean = new DeviceBean();

            JSONArray array = new JSONArray(data);
            // An empty array reaches the view as null, not as an empty bean, so the view must
            // handle null.
            if (array.length() == 0) {
                deviceStateByAddrView.getDeviceStateByAddrSuccess(null);
                return;
            }

            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);

                // Each has() check keeps an absent key from throwing in getString and leaves that
                // bean field unchanged.
                if (jsonObject.has("name"))
                    deviceBean.setName(jsonObject.getString("name"));
                if (jsonObject.has("swid"))
                    deviceBean.setSwid(jsonObject.getString("swid"));
                if (jsonObject.has("addr"))
                    deviceBean.setAddr(jsonObject.getString("addr"));
                if (jsonObject.has("mac"))
                    deviceBean.setMac(jsonObject.getString("mac"));
                if (jsonObject.has("divisionId"))
                    deviceBean.setDivisionId(jsonObject.getString("divisionId"));
                if (jsonObject.has("type")) {
                    // BaseBean.categoryJudgment maps the numeric type to the local type, actions,
                    // conditions, and logo and background resources. optInt yields 0 when the
                    // value cannot be read as a number, so that case is looked up as type 0.
                    BaseBean baseBean = BaseBean.categoryJudgment(jsonObject.optInt("type"));
                    deviceBean.setLocalType(baseBean.getLocalType());
                    deviceBean.setActions(baseBean.getActions());
                    deviceBean.setType(jsonObject.optInt("type"));
                    deviceBean.setConditions(baseBean.getConditions());
                    deviceBean.setLogoRid(baseBean.getLogoRid());
                    deviceBean.setBgRid(baseBean.getBgRid());
                }

                // getInt throws on a non-numeric value, which sends the whole reply to the catch,
                // and the view gets no success callback.
                if (jsonObject.has("online"))
                    deviceBean.setOnline(jsonObject.getInt("online"));

                // endpoints is required: getJSONArray throws when the key is missing or is not an
                // array, which aborts the parse into the catch.
                JSONArray arrayJson = jsonObject.getJSONArray("endpoints");
                // A fresh list is built for each element, so the bean ends up holding only the
                // last element's endpoints.
                List<DeviceBean.EndpointsBean> endpointsBeans = new ArrayList<>();
                for (int j = 0; j < arrayJson.length(); j++) {
                    JSONObject jsonObject1 = arrayJson.getJSONObject(j);
                    DeviceBean.EndpointsBean endpointsBean = new DeviceBean.EndpointsBean();
                    if (jsonObject1.has("on"))
                        endpointsBean.setOn(jsonObject1.getString("on"));
                    if (jsonObject1.has("swid"))
                        endpointsBean.setSwid(jsonObject1.getString("swid"));
                    if (jsonObject1.has("lqi"))
                        endpointsBean.setLqi(jsonObject1.getString("lqi"));
                    if (jsonObject1.has("tartemp"))
                        endpointsBean.setTartemp(jsonObject1.getString("tartemp"));
                    // distemp keeps its first two characters only when it has at least four:
                    // "2350" becomes "23", while "235" or a missing key becomes "0".
                    if (jsonObject1.has("distemp")) {
                        String distemp = jsonObject1.getString("distemp");
                        if (distemp.length() >= 4)
                            endpointsBean.setDistemp(distemp.substring(0, 2));
                        else
                            endpointsBean.setDistemp("0");
                    } else
                        endpointsBean.setDistemp("0");
                    if (jsonObject1.has("runmod"))
                        endpointsBean.setRunmod(jsonObject1.getString("runmod"));
                    if (jsonObject1.has("runsta"))
                        endpointsBean.setRunsta(jsonObject1.getString("runsta"));
                    if (jsonObject1.has("fmod"))
                        endpointsBean.setFmod(jsonObject1.getString("fmod"));
                    // pmode, fmode, heatset, thermode, port_id and Supervision are read with
                    // getInt, so a non-numeric value in any one endpoint fails the whole reply.
                    if (jsonObject1.has("pmode"))
                        endpointsBean.setPmode(jsonObject1.getInt("pmode"));
                    if (jsonObject1.has("fmode"))
                        endpointsBean.setFmode(jsonObject1.getInt("fmode"));
                    if (jsonObject1.has("zid"))
                        endpointsBean.setZid(jsonObject1.getString("zid"));
                    if (jsonObject1.has("energy"))
                        endpointsBean.setEnergy(jsonObject1.getString("energy"));
                    if (jsonObject1.has("facp"))
                        endpointsBean.setFacp(jsonObject1.getString("facp"));
                    if (jsonObject1.has("volt"))
                        endpointsBean.setVolt(jsonObject1.getString("volt"));
                    if (jsonObject1.has("curr"))
                        endpointsBean.setCurr(jsonObject1.getString("curr"));
                    if (jsonObject1.has("batpt"))
                        endpointsBean.setBatpt(jsonObject1.getString("batpt"));
                    if (jsonObject1.has("mhumi"))
                        endpointsBean.setMhumi(jsonObject1.getString("mhumi"));
                    if (jsonObject1.has("mtemp"))
                        endpointsBean.setMtemp(jsonObject1.getString("mtemp"));
                    if (jsonObject1.has("heatset"))
                        endpointsBean.setHeatset(jsonObject1.getInt("heatset"));
                    if (jsonObject1.has("thermode"))
                        endpointsBean.setThermode(jsonObject1.getInt("thermode"));
                    // Some JSON keys map to setters with other names: pm25 goes to setPm, pm1 to
                    // setPmone, and voicename to setVoiceName.
                    if (jsonObject1.has("pm25")) {
                        endpointsBean.setPm(jsonObject1.getString("pm25"));
                    }
                    if (jsonObject1.has("pm1")) {
                        endpointsBean.setPmone(jsonObject1.getString("pm1"));
                    }
                    if (jsonObject1.has("uid")) {
                        endpointsBean.setUid(jsonObject1.getString("uid"));
                    }
                    if (jsonObject1.has("zsta")) {
                        endpointsBean.setZsta(jsonObject1.getString("zsta"));
                    }
                    if (jsonObject1.has("dsta")) {
                        endpointsBean.setDsta(jsonObject1.getString("dsta"));
                    }
                    if (jsonObject1.has("lock")) {
                        endpointsBean.setLock(jsonObject1.getString("lock"));
                    }
                    if (jsonObject1.has("armCode")) {
                        endpointsBean.setArmCode(jsonObject1.getString("armCode"));
                    }
                    if (jsonObject1.has("ctp")) {
                        endpointsBean.setCtp(jsonObject1.getString("ctp"));
                    }
                    if (jsonObject1.has("mlux")) {
                        endpointsBean.setMlux(jsonObject1.getString("mlux"));
                    }
                    // nlux, when present, is written through setMlux after mlux, so it replaces
                    // the mlux value.
                    if (jsonObject1.has("nlux")) {
                        endpointsBean.setMlux(jsonObject1.getString("nlux"));
                    }
                    if (jsonObject1.has("nlux")) {
                        endpointsBean.setMlux(jsonObject1.getString("nlux"));
                    }
                    if (jsonObject1.has("bri")) {
                        endpointsBean.setBri(jsonObject1.getString("bri"));
                    }
                    if (jsonObject1.has("hue")) {
                        endpointsBean.setHue(jsonObject1.getString("hue"));
                    }
                    if (jsonObject1.has("sat")) {
                        endpointsBean.setSat(jsonObject1.getString("sat"));
                    }
                    if (jsonObject1.has("dsp")) {
                        endpointsBean.setDsp(jsonObject1.getString("dsp"));
                    }
                    if (jsonObject1.has("fac")) {
                        endpointsBean.setFac(jsonObject1.getString("fac"));
                    }
                    if (jsonObject1.has("gateway_id")) {
                        endpointsBean.setGateway_id(jsonObject1.getString("gateway_id"));
                    }
                    if (jsonObject1.has("pt")) {
                        endpointsBean.setPt(jsonObject1.getString("pt"));
                    }
                    if (jsonObject1.has("inle")) {
                        endpointsBean.setInle(jsonObject1.getString("inle"));
                    }
                    if (jsonObject1.has("inct")) {
                        endpointsBean.setInct(jsonObject1.getString("inct"));
                    }
                    if (jsonObject1.has("port_id")) {
                        endpointsBean.setPort_id(jsonObject1.getInt("port_id"));
                    }
                    if (jsonObject1.has("voicename")) {
                        endpointsBean.setVoiceName(jsonObject1.getString("voicename"));
                    }
                    if (jsonObject1.has("pickupdn")) {
                        endpointsBean.setPickupdn(jsonObject1.getString("pickupdn"));
                    }
                    // Key lookup is case-sensitive, so this matches only the capitalised
                    // "Supervision".
                    if (jsonObject1.has("Supervision")) {
                        endpointsBean.setSupervision(jsonObject1.getInt("Supervision"));
                    }
                    if (jsonObject1.has("childlock")) {
                        // optString turns both the number 1 and the string "1" into "1", so either
                        // one gives true; "0", "true" or any other value gives false.
                        if ("1".equals(jsonObject1.optString("childlock")))
                            endpointsBean.setChildlock(true);
                        else
                            endpointsBean.setChildlock(false);
                    }
                    if (jsonObject1.has("kyraw")) {
                        endpointsBean.setKyraw(jsonObject1.getString("kyraw"));
                    }
                    // Endpoints are kept in the same order as the endpoints array.
                    endpointsBeans.add(endpointsBean);
                }
                deviceBean.setEndpoints(endpointsBeans);


            }
            // Reached only when every element parsed, so the view receives the bean with values
            // merged from all elements.
            deviceStateByAddrView.getDeviceStateByAddrSuccess(deviceBean);
        } catch (Exception e) {
            // This catches any exception from the try block, including one thrown inside the
            // view's success callback. The attach check matters because the reply can arrive after
            // the view is gone.
            if (isViewAttached()) {
                getView().hideLoading();
                getView().showToast(e.toString());
            }
        }
    }

    @Override
    public void onFailure(Object failed) {
        if (!isViewAttached())
            return;
        getView().hideLoading();
        // The failure object must be an OkHttpException; any other type makes this cast throw.
        OkHttpException exception = (OkHttpException) failed;
        // Error code -4 opens login. For any other error a toast is shown, except when the message
        // contains the endpoint name; then the only visible effect is that loading is hidden.
        if (exception.getEcode() == -4)
            getView().startLogin();
        else if (!exception.getEmsg().toString().contains("query_polymerize_by_addr"))
            getView().showToast(exception.getEmsg().toString());

    }

}
