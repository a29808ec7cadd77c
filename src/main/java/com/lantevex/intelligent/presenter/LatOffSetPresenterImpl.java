/*
 * Sends a longitude/latitude offset for one lamp as gateway commands through the commons send
 * endpoint and reports the first result code to the view. setLatOff picks the command format from
 * the lamp's version string. Above 11.7, or when the version is empty, one command carries both
 * signed offsets. Otherwise two commands send the east and south offsets separately, each as a
 * sign flag plus a magnitude. onSuccess maps result codes the same way for both formats.
 */
package com.lantevex.intelligent.presenter;

import android.text.TextUtils;

import com.lantevex.http.base.BasePresenter;
import com.lantevex.http.util.CommonConstants;
import com.lantevex.http.util.MvpModel;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.bean.LampsBean;
import com.lantevex.intelligent.contract.V3LatOffContract;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LatOffSetPresenterImpl extends BasePresenter implements V3LatOffContract.LatOffSetPresenter {

    private V3LatOffContract.LatOffSetView latOffSetView;
    private MvpModel mvpModel;

    public LatOffSetPresenterImpl(V3LatOffContract.LatOffSetView latOffSetView) {
        this.latOffSetView = latOffSetView;
        attachView(latOffSetView);
        mvpModel = new MvpModel();
    }

    /**
     * 设置经纬度偏移
     * @param lampsBean 灯数据
     * @param longitudeRise 东西值
     * @param latitudeSet 南北值
     */
    @Override
    public void setLatOff(LampsBean.RowsBean lampsBean, int longitudeRise, int latitudeSet) {
        if (!isViewAttached()){
            return;
        }
        latOffSetView.showLoading();
        try {
            double version;
            String version1 = lampsBean.getVersion();
            // A null or empty version counts as 12, which takes the single-command branch.
            if (TextUtils.isEmpty(version1)){
                version = 12D;
            }else {
                // A non-numeric version throws NumberFormatException. The catch below reports it
                // and nothing is sent.
                version = Double.parseDouble(version1);
            }
            JSONObject object = new JSONObject();
            object.put("platform", CommonConstants.platform);
            JSONArray array = new JSONArray();
            JSONObject controlObj = new JSONObject();
            // Example: version "11.7" is not above 11.7, so it takes the two-command branch, while
            // "11.8" and an empty version take this branch.
            if (version > 11.7){
                controlObj.put("code",48);
                // Both addr and gatewayAddr carry the gateway address. The lamp's own address
                // travels as devaddr inside control.
                controlObj.put("addr",lampsBean.getGateway_addr());
                controlObj.put("gatewayAddr",lampsBean.getGateway_addr());
                controlObj.put("uid",lampsBean.getLamp_ctrl_id());
                controlObj.put("headSerial",1);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("devtype",lampsBean.getLamp_ctrl_type());
                jsonObject.put("devaddr",lampsBean.getAddr());
                jsonObject.put("op",2);//2:转换偏移量
                // With op 2 the offsets go out signed, so rise -5 and set 3 are sent as -5 and 3.
                jsonObject.put("rise",longitudeRise);
                jsonObject.put("set",latitudeSet);
                controlObj.put("control",jsonObject);
                array.put(controlObj);
            }else {
                //设置东偏
                JSONObject obj = new JSONObject();
                obj.put("code",48);
                obj.put("headSerial",1);
                obj.put("addr",lampsBean.getGateway_addr());
                obj.put("gatewayAddr",lampsBean.getGateway_addr());
                obj.put("uid",lampsBean.getLamp_ctrl_id());
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("devtype",lampsBean.getLamp_ctrl_type());
                jsonObject.put("devaddr",lampsBean.getAddr());
                // The sign becomes op: 0 for a negative value and 1 for zero or positive, with the
                // magnitude in rise. Example: longitudeRise -5 gives op 0, rise 5, set 0, and 4
                // gives op 1, rise 4.
                if (longitudeRise < 0){
                    jsonObject.put("op",0);
                    jsonObject.put("rise",Math.abs(longitudeRise));
                    jsonObject.put("set",0);
                }else {
                    jsonObject.put("op",1);
                    jsonObject.put("rise",Math.abs(longitudeRise));
                    jsonObject.put("set",0);
                }
                obj.put("control",jsonObject);

                array.put(obj);
                //设置南偏
                JSONObject obj1 = new JSONObject();
                obj1.put("code",48);
                // headSerial 2 marks this as the second command in the same cmds array.
                obj1.put("headSerial",2);
                obj1.put("addr",lampsBean.getGateway_addr());
                obj1.put("gatewayAddr",lampsBean.getGateway_addr());
                obj1.put("uid",lampsBean.getLamp_ctrl_id());
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("devtype",lampsBean.getLamp_ctrl_type());
                jsonObject1.put("devaddr",lampsBean.getAddr());
                // Applies the same sign rule to latitudeSet, this time with rise fixed at 0 and
                // the magnitude in set. latitudeSet -3 gives op 0, set 3.
                if (latitudeSet < 0){
                    jsonObject1.put("op",0);
                    jsonObject1.put("rise",0);
                    jsonObject1.put("set",Math.abs(latitudeSet));
                }else {
                    jsonObject1.put("op",1);
                    jsonObject1.put("rise",0);
                    jsonObject1.put("set",Math.abs(latitudeSet));
                }
                obj1.put("control",jsonObject1);

                array.put(obj1);

            }

            object.put("cmds",array);
            mvpModel.getNetData_V2("commons/v1_0/send",object,this);
        }catch (Exception e){
            // Any exception here, from JSON or from version parsing, ends with this toast and no
            // request, after loading has already been shown.
            latOffSetView.showToast("数据解析异常");
        }

    }

    @Override
    public void onSuccess(String data) {
        super.onSuccess(data);
        try {
            JSONArray array = new JSONArray(data);
            if (array.length() > 0){
                JSONObject object = array.getJSONObject(0);
                // Only the first result is checked. Codes other than 201, 780 and 0, a missing
                // result field, or a parse failure give the view no callback.
                int result = object.getInt("result");
                if (result == 201){
                    latOffSetView.showToast(R.string.str_gateway_timeout);//网关超时
                }else if (result == 780){
                    latOffSetView.showToast(R.string.str_offline);//设备不在线
                }else if (result == 0){
                    latOffSetView.setLatOffSuccess();
                }
            }
        }catch (JSONException e){

        }

    }
}
