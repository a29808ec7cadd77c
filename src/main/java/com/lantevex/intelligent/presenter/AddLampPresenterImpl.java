/*
 * Builds create-device requests for a lamp controller or a lamp from an AddLampControlBean and
 * routes the server reply back to the view. Both request methods assemble a top-level JSON object
 * with platform, type and addr, plus a nested property object. Each records which request was made
 * in the type field and sends the object to "commons/v1_1/create" with this presenter as the
 * callback. onSuccess first treats any "result" field as an error code. Otherwise it reads the
 * recorded type to decide whether the reply goes to addLampControlSuccess or addLampSuccess.
 */
package com.lantevex.intelligent.presenter;

import android.text.TextUtils;

import com.lantevex.http.base.BasePresenter;
import com.lantevex.http.util.MvpModel;
import com.lantevex.intelligent.bean.AddLampControlBean;
import com.lantevex.intelligent.bean.AddLampControlResultBean;
import com.lantevex.intelligent.contract.AddLampContract;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加灯控器、灯具presenter实现
 *
 */
public class AddLampPresenterImpl extends BasePresenter implements AddLampContract.AddLampPresenter {

    private MvpModel mvpModel;
    private AddLampContract.AddLampView addLampView;
    /**
     * Written by addLampControl ("addControl") and addLamp ("addLamp") just before sending.
     * onSuccess compares it only against "addControl", so any other value, including null, takes
     * the lamp path.
     */
    private String type;//interface类型

    /**
     * The view is attached here so isViewAttached can gate the request methods, and one model
     * instance is created and reused for every request.
     */
    public AddLampPresenterImpl(AddLampContract.AddLampView addLampView) {
        this.addLampView = addLampView;
        attachView(this.addLampView);
        mvpModel = new MvpModel();
    }

    @Override
    public void addLampControl(AddLampControlBean controlBean) {
        // Nothing is validated or sent when isViewAttached reports false.
        if (!isViewAttached()) {
            return;
        }
        try {
            // The bean's addr is required for every controller type, including those below that
            // send the NB address as the top-level addr, because for them it is still sent as
            // zigbee_addr.
            if (TextUtils.isEmpty(controlBean.getAddr())) {
                addLampView.showToast("地址不能为空");
                return;
            }
            type = "addControl";
            JSONObject paramObj = new JSONObject();
            // addLampControl sends top-level type 3 while addLamp sends 4; both use platform 1.
            paramObj.put("platform", 1);
            paramObj.put("type", 3);
            paramObj.put("addr", controlBean.getAddr());

            JSONObject propertyObj = new JSONObject();
            // The controller's own type goes inside property and also selects the case below. A
            // type with no matching case gets only the shared fields added after the switch.
            propertyObj.put("type", controlBean.getLampControlType());
            // the property fields depend on the controller type
            switch (controlBean.getLampControlType()) {
                case 4:
                case 23:
                    // When no gateway id is set, these gateway-based types stop with a "select a
                    // gateway" toast and nothing is sent.
                    if (TextUtils.isEmpty(controlBean.getGateway_id())) {
                        addLampView.showToast("请选择网关");
                        return;
                    }
                    propertyObj.put("gateway_id", controlBean.getGateway_id());
                    propertyObj.put("section_id", controlBean.getSection_id());
                    break;
                case 14:
                case 15:
                case 19:
                case 27:
                case 31:
                case 32:
                case 33:
                case 35:
                case 36:
                case 37:
                case 40:
                case 41:
                case 43:
                case 45:
                case 231:
                case 237:
                    // These types need no input beyond addr: they get fixed encryption 1,
                    // poll_interval 60 and formula as the string "1".
                    propertyObj.put("encryption", 1);
                    propertyObj.put("poll_interval", 60);
                    propertyObj.put("formula", "1");
                    break;
                case 26:
                case 34:
                    // Same fixed fields as the group above, plus the bean's appEui.
                    propertyObj.put("appEui", controlBean.getAppEui());
                    propertyObj.put("encryption", 1);
                    propertyObj.put("poll_interval", 60);
                    propertyObj.put("formula", "1");
                    break;
                case 24:
                case 48:
                    if (TextUtils.isEmpty(controlBean.getGateway_id())) {
                        addLampView.showToast("请选择网关");
                        return;
                    }
                    // Overwrites the addr put earlier, so the top level carries the NB address and
                    // the bean's addr moves into property as zigbee_addr. Example: bean addr "A1"
                    // and nbAddr "N9" send addr "N9" and zigbee_addr "A1".
                    paramObj.put("addr", controlBean.getNbAddr());
                    propertyObj.put("gateway_id", controlBean.getGateway_id());
                    propertyObj.put("zigbee_addr", controlBean.getAddr());
                    propertyObj.put("section_id", controlBean.getSection_id());
                    propertyObj.put("encryption", 1);
                    propertyObj.put("poll_interval", 60);
                    propertyObj.put("formula", "1");
                    break;
                case 13:
                case 16:
                    // Types 13 and 16 stop with a toast when the register package is empty. Types
                    // 39 and 42 below send it without this check.
                    if (TextUtils.isEmpty(controlBean.getRegister_pkg())) {
                        addLampView.showToast("请输入注册包");
                        return;
                    }
                    propertyObj.put("register_pkg", controlBean.getRegister_pkg());
                    propertyObj.put("encryption", 1);
                    propertyObj.put("poll_interval", 60);
                    propertyObj.put("formula", "1");
                    break;
                case 39:
                case 42:
                    propertyObj.put("register_pkg", controlBean.getRegister_pkg());
                    propertyObj.put("encryption", 1);
                    propertyObj.put("poll_interval", 60);
                    propertyObj.put("formula", "1");
                    break;
                case 30:
                    if (TextUtils.isEmpty(controlBean.getGateway_id())) {
                        addLampView.showToast("请选择网关");
                        return;
                    }
                    // Same layout as types 24 and 48, with appEui added.
                    paramObj.put("addr", controlBean.getNbAddr());
                    propertyObj.put("appEui", controlBean.getAppEui());
                    propertyObj.put("gateway_id", controlBean.getGateway_id());
                    propertyObj.put("zigbee_addr", controlBean.getAddr());
                    propertyObj.put("section_id", controlBean.getSection_id());
                    propertyObj.put("encryption", 1);
                    propertyObj.put("poll_interval", 60);
                    propertyObj.put("formula", "1");
                    break;
                case 46:
                    if (TextUtils.isEmpty(controlBean.getGateway_id())) {
                        addLampView.showToast("请选择网关");
                        return;
                    }
                    paramObj.put("addr", controlBean.getNbAddr());
                    // The NB address is sent twice here, as the top-level addr and as imsi.
                    propertyObj.put("imsi", controlBean.getNbAddr());
                    propertyObj.put("gateway_id", controlBean.getGateway_id());
                    propertyObj.put("zigbee_addr", controlBean.getAddr());
                    propertyObj.put("section_id", controlBean.getSection_id());
                    propertyObj.put("encryption", 1);
                    propertyObj.put("poll_interval", 60);
                    propertyObj.put("formula", "1");
                    break;
                case 29:
                case 44:
                    // The NB address goes only into imsi; the top-level addr stays the bean's
                    // addr.
                    propertyObj.put("imsi", controlBean.getNbAddr());
                    propertyObj.put("encryption", 1);
                    propertyObj.put("poll_interval", 60);
                    propertyObj.put("formula", "1");
                    break;
                default:
                    break;
            }
            // These organisational fields and the lamp post details are added for every controller
            // type, after the type-specific fields.
            propertyObj.put("division_id", controlBean.getDivision_id());
            propertyObj.put("organization_id", controlBean.getOrganization_id());
            propertyObj.put("project_id", controlBean.getProject_id());
            propertyObj.put("lamp_post_type", controlBean.getLamp_post_type());
            propertyObj.put("lamp_post_number", controlBean.getLamp_post_number());

            paramObj.put("property", propertyObj);
            // Passes this presenter as the callback; onSuccess later reads type to tell a
            // controller reply from a lamp reply.
            mvpModel.getNetData_V2("commons/v1_1/create", paramObj, this);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void addLamp(AddLampControlBean controlBean) {
        if (!isViewAttached()) {
            return;
        }
        try {
            // type is set first so that onSuccess sends the reply to this request down the lamp
            // path.
            type = "addLamp";
            // addLamp runs no input checks; it shows loading and sends whatever the bean holds.
            addLampView.showLoading();
            JSONObject paramObj = new JSONObject();
            paramObj.put("platform", 1);
            paramObj.put("type", 4);
            paramObj.put("addr", controlBean.getAddr());

            JSONObject propertyObj = new JSONObject();
            // The switch uses the controller's type from the bean, but property.type is set to 5
            // below for every lamp. The switch therefore only decides which gateway and ZigBee
            // fields are added.
            switch (controlBean.getLampControlType()) {
                case 23:
                    propertyObj.put("gateway_id", controlBean.getGateway_id());
                    propertyObj.put("section_id", controlBean.getSection_id());
                    break;
                case 24:
                case 25:
                case 30:
                case 46:
                case 48:
                    // For these types the top-level addr is replaced by nbAddr, and the bean's
                    // addr, zigbee_uid, gateway and section go into property.
                    paramObj.put("addr", controlBean.getNbAddr());
                    propertyObj.put("gateway_id", controlBean.getGateway_id());
                    propertyObj.put("zigbee_uid", controlBean.getZigbee_uid());
                    propertyObj.put("zigbee_addr", controlBean.getAddr());
                    propertyObj.put("section_id", controlBean.getSection_id());
                    break;
                default:
                    break;
            }
            propertyObj.put("type", 5);
            propertyObj.put("encryption", 1);
            propertyObj.put("poll_interval", 60);
            // Same fixed encryption and poll interval as controllers; formula is put here as the
            // number 1.
            propertyObj.put("formula", 1);

            propertyObj.put("division_id", controlBean.getDivision_id());
            propertyObj.put("organization_id", controlBean.getOrganization_id());
            propertyObj.put("project_id", controlBean.getProject_id());

            propertyObj.put("latitude", controlBean.getLatitude());
            propertyObj.put("longitude", controlBean.getLongitude());

            // The bean's uid is sent as lamp_ctrl_id, and port_id is fixed at 1 for every lamp.
            propertyObj.put("lamp_ctrl_id", controlBean.getUid());
            propertyObj.put("port_id", 1);
            propertyObj.put("name", controlBean.getName());

            paramObj.put("property", propertyObj);
            mvpModel.getNetData_V2("commons/v1_1/create", paramObj, this);
        } catch (Exception ignored) {
        }
    }

    /**
     * A body that contains "result" is treated as an error code. Known codes show their own
     * message and return. Any other code shows a generic failure and returns as well.
     */
    @Override
    public void onSuccess(String result) {
        try {
            // A body that is not a JSON object throws here. The exception is swallowed and control
            // falls through to the checks below.
            JSONObject jsonObj = new JSONObject(result);
            if (jsonObj.has("result")) {
                int lampResult = jsonObj.getInt("result");
                if (lampResult == 629) {
                    addLampView.showToast("灯控器地址不能重复");
                    return;
                } else if (lampResult == 630) {
                    addLampView.showToast("灯具名称不能重复");
                    return;
                } else if (lampResult == 631) {
                    // 631 is the only code handed to a dedicated view callback instead of a toast.
                    addLampView.lampPostNumberHasExist();
                    return;
                } else if (lampResult == 632) {
                    addLampView.showToast("zigbee地址不能重复");
                    return;
                } else if (lampResult == 633) {
                    addLampView.showToast("IMSI不能重复");
                    return;
                } else if (lampResult == 634) {
                    addLampView.showToast("注册包不能重复");
                    return;
                } else {
                    addLampView.showToast("添加失败");
                    return;
                }
            }
        } catch (Exception ignored) {
        }
        // An empty body ends with the generic failure toast. A non-empty body that is not JSON
        // reaches the branches below and fails there with the same toast.
        if (TextUtils.isEmpty(result)) {
            addLampView.showToast("添加失败");
            return;
        }
        // Only a reply recorded as "addControl" goes to addLampControlSuccess; every other reply
        // is treated as a lamp add.
        if ("addControl".equals(type)) {
            try {
                AddLampControlResultBean controlResultBean = new AddLampControlResultBean();
                JSONObject jsonObject = new JSONObject(result);
                // uid and zigbee_uid are copied only when present and non-empty, so either can be
                // left unset on the bean passed to the view.
                if (jsonObject.has("uid") && !TextUtils.isEmpty(jsonObject.getString("uid"))) {
                    controlResultBean.setUid(jsonObject.getString("uid"));
                }
                if (jsonObject.has("zigbee_uid") && !TextUtils.isEmpty(jsonObject.getString("zigbee_uid"))) {
                    controlResultBean.setZigbee_uid(jsonObject.getString("zigbee_uid"));
                }
                addLampView.addLampControlSuccess(controlResultBean);
            } catch (JSONException e) {
                e.printStackTrace();
                addLampView.showToast("添加失败");
            }
        } else {
            try {
                JSONObject jsonObject = new JSONObject(result);
                AddLampControlResultBean controlResultBean = new AddLampControlResultBean();
                if (jsonObject.has("uid") && !TextUtils.isEmpty(jsonObject.getString("uid"))) {
                    controlResultBean.setUid(jsonObject.getString("uid"));
                }
                if (jsonObject.has("zigbee_uid") && !TextUtils.isEmpty(jsonObject.getString("zigbee_uid"))) {
                    controlResultBean.setZigbee_uid(jsonObject.getString("zigbee_uid"));
                }
                // A lamp add reports success through addLampSuccess, which takes no arguments.
                addLampView.addLampSuccess();
            } catch (JSONException e) {
                e.printStackTrace();
                addLampView.showToast("添加失败");
            }
        }
    }
}
