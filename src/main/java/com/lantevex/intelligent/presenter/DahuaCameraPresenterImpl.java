/*
 * Loads camera channel lists, and a Lecheng access token for given devices, from the cloud and
 * passes them to the view. Both request methods write their endpoint path into url before sending,
 * and onSuccess compares against that path to pick the parser, so a reply is read in the format of
 * the most recent request. Both requests carry the id from LedXxDevicePresenterImpl.getUUID().
 */
package com.lantevex.intelligent.presenter;

import com.lantevex.http.base.BasePresenter;
import com.lantevex.http.util.CommonConstants;
import com.lantevex.http.util.MvpModel;
import com.lantevex.intelligent.bean.ChannelInfo;
import com.lantevex.intelligent.contract.DeviceOperationContract;
import com.lantevex.intelligent.utils.Business;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DahuaCameraPresenterImpl extends BasePresenter implements DeviceOperationContract.queryDaHuaDevPresenter {
    private DeviceOperationContract.queryDaHuaDevView queryCameraView;
    private MvpModel mvpModel;
    /**
     * Endpoint of the last request; onSuccess relies on it to choose between the device-list and
     * token parsers.
     */
    private String url;

    public DahuaCameraPresenterImpl(DeviceOperationContract.queryDaHuaDevView queryCameraView) {
        this.queryCameraView = queryCameraView;
        attachView(queryCameraView);
        mvpModel = new MvpModel();
    }

    @Override
    public void onSuccess(String result) {
        super.onSuccess(result);
        try {
            if (url == "dahuacamera/v1_0/queryDevices") {
                List<ChannelInfo> cameraInfoList = new ArrayList<>();
                JSONObject resultJson = new JSONObject(result);
                String code = resultJson.getString("code");
                // A code other than "200" skips parsing, but the view still receives the empty
                // list.
                if (code.equals("200")) {
                    JSONArray array = resultJson.getJSONArray("data");
                    if (array.length() > 0) {
                        // Each element must carry every field read below; a missing one throws
                        // JSONException, which aborts the whole loop, so the view gets no callback
                        // at all rather than a partial list.
                        for (int i = 0; i < array.length(); i++) {
                            ChannelInfo channelInfo = new ChannelInfo();
                            JSONObject object = (JSONObject) array.get(i);
                            channelInfo.setAbility(Business.StringToAbility(object.getString("ability")));
                            channelInfo.setAlarmStatus(object.getInt("alarmStatus"));
                            channelInfo.setIndex(object.getInt("channelId"));
                            channelInfo.setEncryptMode(object.getInt("encryptMode"));
                            channelInfo.setBackgroudImgURL(object.getString("channelPicUrl"));
                            // Only status 1, 0 and 3 map to a state; any other value leaves the
                            // state unset here.
                            switch (object.getInt("status")) {
                                case 1:
                                    channelInfo.setState(ChannelInfo.ChannelState.Online);
                                    break;
                                case 0:
                                    channelInfo.setState(ChannelInfo.ChannelState.Offline);
                                    break;
                                case 3:
                                    channelInfo.setState(ChannelInfo.ChannelState.Upgrade);
                                    break;
                            }
                            channelInfo.setDeviceCode(object.getString("sno"));
                            channelInfo.setName(object.getString("name"));
                            cameraInfoList.add(channelInfo);
                        }
                    }
                }
                queryCameraView.queryDaHuaSuccess(cameraInfoList);
            } else if (url == "dahuacamera/v1_0/getLechengToken") {
                JSONObject jsonObject = new JSONObject(result);
                // Only the first data element's token is used; an empty data array throws, and no
                // token callback is made.
                JSONArray dataArray = jsonObject.getJSONArray("data");
                JSONObject token = (JSONObject) dataArray.get(0);
                String tokenString = token.getString("token");
                queryCameraView.queryTokenSuccess(tokenString);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends skip and CommonConstants.limit as the paging values, and sets url first so the reply
     * takes the device-list branch.
     */
    @Override
    public void queryDaHuaDevice(int skip) {
        url = "dahuacamera/v1_0/queryDevices";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("skip", skip);
            jsonObject.put("limit", CommonConstants.limit);
            jsonObject.put("id", LedXxDevicePresenterImpl.getUUID());
            mvpModel.getNetData_V2("dahuacamera/v1_0/queryDevices", jsonObject, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Device ids go into the deviceIds array in the given order; an empty list still sends a
     * request with an empty array.
     */
    @Override
    public void queryToken(List<String> deviceIds) {
        url = "dahuacamera/v1_0/getLechengToken";
        JSONObject jsonObject = new JSONObject();
        JSONArray arrayDevice = new JSONArray();
        for (String id : deviceIds) {
            arrayDevice.put(id);
        }
        try {
            jsonObject.put("deviceIds", arrayDevice);
            jsonObject.put("id", LedXxDevicePresenterImpl.getUUID());
            mvpModel.getNetData_V2("dahuacamera/v1_0/getLechengToken", jsonObject, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
