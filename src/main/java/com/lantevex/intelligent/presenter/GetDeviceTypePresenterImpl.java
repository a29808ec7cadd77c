/*
 * Presenter that loads device type rows or device lists for its view and parses both replies the
 * same way in onSuccess. The device_type field, set by each request method, decides whether the
 * rows are passed on as they are or first given icon, background and type name resources from
 * BaseBean.categoryJudgment via their sub-type id.
 */
package com.lantevex.intelligent.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.lantevex.http.base.BasePresenter;
import com.lantevex.http.util.CommonConstants;
import com.lantevex.http.util.MvpModel;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.bean.DeviceTypeBean;
import com.lantevex.intelligent.contract.DeviceOperationContract;
import com.lantevex.utils.bean.BaseBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GetDeviceTypePresenterImpl extends BasePresenter implements DeviceOperationContract.GetDeviceTypePresenter {
    private DeviceOperationContract.GetDeviceTypeView getDeviceTypeView;
    private MvpModel mvpModel;
    /**
     * Set by each request method and read by onSuccess; 1 passes rows through unchanged, any other
     * value enriches them.
     */
    private int device_type;
    public GetDeviceTypePresenterImpl(DeviceOperationContract.GetDeviceTypeView iView) {
        this.getDeviceTypeView=iView;
        attachView(iView);
        mvpModel=new MvpModel();
    }

    @Override
    public void getDeviceType(int device_type) {
        // Unlike getZigbeeGateway, this method does not check isViewAttached before sending.
        this.device_type=device_type;
        Map<String,Object> p = new HashMap<>();
        p.put("typeId", device_type);
        // The locale is fixed to "zh" here, while getZigbeeGateway sends CommonConstants.language.
        p.put("locale","zh");
        JSONObject jsonObject=new JSONObject(p);
        mvpModel.getNetData_V2("commons/v1_0/get_types",jsonObject,this);

    }

    public void getZigbeeGateway(int type){
        if (!isViewAttached()) return;

        this.device_type=type;

        Map<String,Object> p = new HashMap<>();
        p.put("platform", CommonConstants.platform);
        p.put("type", type);
        // Asks only for the first page, starting at 0 and capped at CommonConstants.limit.
        p.put("skip", 0);
        p.put("limit", CommonConstants.limit);
        p.put("name", "");
        p.put("country", CommonConstants.language);


        mvpModel.getNetData_V2("commons/v1_0/read",new JSONObject(p),this);

    }

    @Override
    public void onSuccess(String json) {
        super.onSuccess(json);
        // An empty or null reply shows the server-busy message instead of parsing.
        if (TextUtils.isEmpty(json)){
            getDeviceTypeView.showToast(R.string.str_server_busy);
            return;
        }
        // Both request types are mapped onto DeviceTypeBean; if Gson returns null no callback is
        // made.
        DeviceTypeBean bean=new Gson().fromJson(json,DeviceTypeBean.class);
        if (bean!=null){
            if (device_type==1) {
                getDeviceTypeView.getDeviceTypeSuccess(bean.getRows());
            }else {
                List<DeviceTypeBean.RowsBean> rows = new ArrayList<>();
                for (DeviceTypeBean.RowsBean rowsBean : bean.getRows()) {
                    // Each row's sub-type id picks its resources, and the same row objects are
                    // passed on with those resources set.
                    BaseBean baseBean = BaseBean.categoryJudgment(rowsBean.getSubTypeId());
                    rowsBean.setLogoRid(baseBean.getLogoRid());
                    rowsBean.setBgRid(baseBean.getBgRid());
                    rowsBean.setTypeNameResId(baseBean.getTypeName());
                    rows.add(rowsBean);

                }
                getDeviceTypeView.getDeviceTypeSuccess(rows);
            }
        }
    }
}
