/*
 * Queries and removes voice-control permissions for a device through the cloud and feeds the
 * parsed results to the limit-list screen. queryLimitList and onUnbindVoice each record a routing
 * key in url before sending, and onSuccess switches on that key to decide how to read the reply,
 * so the key in effect is whichever request was issued last. Query replies become permission
 * models pushed into the activity's adapter, and a successful delete of an id starting with "06"
 * posts a refresh message to the pickup screen.
 */
package com.lantevex.intelligent.presenter;

import android.util.Log;

import com.lantevex.http.base.BasePresenter;
import com.lantevex.http.util.CommonConstants;
import com.lantevex.http.util.MvpModel;
import com.lantevex.intelligent.CloudPickupActivity;
import com.lantevex.intelligent.CloudVoiceLimitListActivity;
import com.lantevex.intelligent.bean.SelectGatewayBean;
import com.lantevex.intelligent.contract.DeviceOperationContract;
import com.lantevex.local.connection.Messenger;
import com.lantevex.local.model.DeviceBean;
import com.lantevex.local.model.VoiceLimit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CloudVoiceLimitPresenterImpl extends BasePresenter implements DeviceOperationContract.QueryVoiceLimitList {

    MvpModel mvpModel;
    /**
     * Held as the concrete activity rather than a view interface because onSuccess reaches its
     * voiceUserListAdapter field and refreshData directly.
     */
    CloudVoiceLimitListActivity cloudVoiceLimitListActivity;
    /**
     * Routing key read by onSuccess; it is not always the endpoint path, since the query uses
     * "query_token" while posting to commons/v1_0/send.
     */
    private String url;

    public CloudVoiceLimitPresenterImpl(CloudVoiceLimitListActivity cloudPickupActivity) {
        this.cloudVoiceLimitListActivity = cloudPickupActivity;
        attachView(cloudPickupActivity);
        mvpModel = new MvpModel();
    }

    /**
     * Sends one command object in a cmds array, with the gateway named by the device uid and MAC,
     * the device address in ids and ep fixed at 1; code 1006 and control 15 are the same values
     * onSuccess checks in the reply.
     */
    @Override
    public void queryLimitList(DeviceBean mDevices) {
        try {
            // Set before the request so the reply is parsed by the query_token branch.
            url = "query_token";
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("code", 1006);
            jsonObject1.put("headSerial", 1);
            jsonObject1.put("uid", mDevices.getUid());
            jsonObject1.put("gatewayAddr", mDevices.getMac());
            jsonObject1.put("ep", 1);
            JSONObject id = new JSONObject();
            id.put("id", mDevices.getAddr());
            id.put("ep", 1);
            JSONArray array1 = new JSONArray();
            array1.put(id);
            jsonObject1.put("ids", array1);
            jsonObject1.put("control", 15);
            jsonArray.put(jsonObject1);
            jsonObject.put("cmds", jsonArray);
            jsonObject.put("platform", CommonConstants.platform);
            mvpModel.getNetData_V2("commons/v1_0/send", jsonObject, this);

        } catch (Exception e) {
        }
    }

    /**
     * Deletes either a SelectGatewayBean, identified by its single uid, or a DeviceBean,
     * identified by the uids of all its endpoints plus an addr/id property; the reply is handled
     * by the commons/v1_0/delete branch of onSuccess. Returns at once if no view is attached, and
     * any exception while building or sending shows the parse-error toast.
     */
    @Override
    public void onUnbindVoice(Object deviceBean) {
        if (!isViewAttached()) {
            return;
        }
        try {
            cloudVoiceLimitListActivity.showLoading();
            url = "commons/v1_0/delete";
            Map<String, Object> params = null;
            if (deviceBean instanceof SelectGatewayBean) {
                SelectGatewayBean selectGatewayBean = (SelectGatewayBean) deviceBean;
                params = new HashMap<>();
                params.put("platform", CommonConstants.platform);
                params.put("type", selectGatewayBean.getType());
                JSONArray array = new JSONArray();
                array.put(selectGatewayBean.getUid());
                params.put("uid", selectGatewayBean.getUid());
            } else if (deviceBean instanceof DeviceBean) {
                DeviceBean device = (DeviceBean) deviceBean;
                params = new HashMap<>();
                params.put("platform", CommonConstants.platform);
                params.put("type", device.getType());

                JSONArray array = new JSONArray();
                // Every endpoint contributes one uid, so a device with three endpoints sends a
                // three-element uid array.
                for (DeviceBean.EndpointsBean bean : device.getEndpoints()) {
                    array.put(bean.getUid());
                }
                params.put("uid", array);
                JSONObject property = new JSONObject();
                // The device MAC goes under addr and the device address under id.
                property.put("addr", device.getMac());
                property.put("id", device.getAddr());
                params.put("property", property);
            }
            JSONObject requestJsonObject = new JSONObject(params);
            mvpModel.getNetData_V2(url, requestJsonObject, this);
        } catch (Exception e) {
            cloudVoiceLimitListActivity.showToast("数据解析异常");
        }
    }

    @Override
    public void onSuccess(String result) {
        super.onSuccess(result);

        try {
            // Dispatches on the key set by the last request, not on anything in the reply.
            switch (url) {
                case "query_token":
                    // The query reply is a JSON array; only its first element is read, and an
                    // empty array only logs and leaves the list untouched.
                    JSONArray array = new JSONArray(result);
                    if (array.length() > 0) {
                        List<VoiceLimit.permissionOneModel> urlList = new ArrayList<>();
                        JSONObject object = array.getJSONObject(0);
                        int code = object.optInt("code");
                        int control = object.optInt("control");
                        // Matching code and control confirm the element answers the 1006/15
                        // command; when they do not match, the adapter is left as is but
                        // refreshData still receives an empty list.
                        if (control == 15 && code == 1006) {
                            JSONArray perarray = object.optJSONArray("permissions");
                            if (perarray != null && perarray.length() > 0) {
                                // Only the first permissions entry is used, and its id becomes the
                                // userid of every model built below.
                                JSONObject objecper = (JSONObject) perarray.get(0);
                                String userid = objecper.optString("id");
                                JSONArray pearray = objecper.optJSONArray("permission");
                                for (int j = 0; pearray != null && j < pearray.length(); j++) {
                                    JSONObject objPermis = pearray.optJSONObject(j);
                                    VoiceLimit.permissionOneModel permissionOneModel = new VoiceLimit.permissionOneModel();
                                    // A non-empty id makes a device permission (type 1), otherwise
                                    // a non-empty scenelimit makes a scene permission (type 2),
                                    // and an entry with neither is still added with default
                                    // fields. For example, permission
                                    // [{id:"d1",dn:"Lamp"},{scenelimit:"s1"}] under user "u1"
                                    // yields two models, types 1 and 2, both with userid u1.
                                    if (!objPermis.optString("id").isEmpty()) {
                                        permissionOneModel.setDevicelimit(objPermis.optString("id"));
                                        permissionOneModel.setPermissionid(objPermis.optInt("permissionid"));
                                        permissionOneModel.setType(1);
                                        permissionOneModel.setTimelimit(objPermis.optString("timelimit"));
                                        permissionOneModel.setUserid(userid);
                                        permissionOneModel.setDevname(objPermis.optString("dn"));
                                    } else if (!objPermis.optString("scenelimit").isEmpty()) {
                                        permissionOneModel.setType(2);
                                        permissionOneModel.setUserid(userid);
                                        permissionOneModel.setScenelimit(objPermis.optString("scenelimit"));
                                        permissionOneModel.setPermissionid(objPermis.optInt("permissionid"));
                                        permissionOneModel.setTimelimit(objPermis.optString("timelimit"));
                                    }
                                    urlList.add(permissionOneModel);
                                }
                            }
                            // Clearing first keeps the adapter from appending to the rows of an
                            // earlier query.
                            cloudVoiceLimitListActivity.voiceUserListAdapter.clear();
                            cloudVoiceLimitListActivity.voiceUserListAdapter.setDataList(urlList);
                        }
                        cloudVoiceLimitListActivity.refreshData(urlList);
                    } else {
                        Log.i("CloudVoiceLimitPrese", "   权限数据为空  ");
                    }
                    break;
                case "commons/v1_0/delete":
                    JSONObject object = new JSONObject(result);
                    int code = object.optInt("code");
                    String id = object.optString("id");
                    int ret = object.optInt("result");
                    // Only a 1003 reply with result 0 for an id beginning with "06" triggers the
                    // refresh message; every other delete reply is ignored.
                    if (code == 1003) {
                        if (ret == 0) {
                            if (id.startsWith("06")) {
                                // Addressed by CloudPickupActivity's class name, so that screen
                                // receives REFRESH_DEVICE.
                                Messenger.sendEmptyMessage(CloudPickupActivity.class.getName(), CloudPickupActivity.REFRESH_DEVICE);
                            }

                        }
                    }
                    break;
                case "commons/v1_0/read":
                    break;
            }
        } catch (Exception e) {
            Log.e("CloudVoiceLimitPrese", "reply parse failed", e);
            // Shows the toast only while a view is still attached.
            if (isViewAttached()) {
                cloudVoiceLimitListActivity.showToast("数据解析异常");
            }
        }
    }

    /**
     * Adds nothing to BasePresenter's failure handling.
     */
    @Override
    public void onFailure(Object result) {
        super.onFailure(result);
    }
}
