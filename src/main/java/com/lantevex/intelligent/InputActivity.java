/*
 * Provides one screen for entering or editing a name, and the "type" extra, taken from Type,
 * chooses how it behaves. initView reads the starting name and the needed bean for that type. On
 * confirm, the name is checked with AppUtils.nameIsValid and then compared exactly against
 * existing names from a source that depends on the type. For EDIT there is no comparison. The
 * local types use the gateway's group or room lists. WEBADDROOM uses the server's rooms,
 * GATEWAYRENAME the server's gateways, and any other type the server's devices. An accepted name
 * goes back to the caller as the "data" extra with RESULT_OK; server lookups finish in the
 * presenter callbacks.
 */
package com.lantevex.intelligent;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lantevex.intelligent.base.SzBaseActivity;
import com.lantevex.intelligent.bean.RoomBean;
import com.lantevex.intelligent.bean.SelectGatewayBean;
import com.lantevex.intelligent.contract.DeviceOperationContract;
import com.lantevex.intelligent.contract.HomeGatewayContract;
import com.lantevex.intelligent.contract.RoomContract;
import com.lantevex.intelligent.presenter.DeviceOperationPresenterImpl;
import com.lantevex.intelligent.presenter.HomeGetgatewaysPresenterImpl;
import com.lantevex.intelligent.presenter.QueryRoomPresenterImpl;
import com.lantevex.local.connection.Messenger;
import com.lantevex.local.model.DeviceBean;
import com.lantevex.local.model.Gateway;
import com.lantevex.local.model.GatewayListModel;
import com.lantevex.local.model.Group;
import com.lantevex.local.model.Room;
import com.lantevex.utils.AppUtils;

import java.util.List;

/**
 * Desc  输入命名和编辑命名
 *       不优雅的实现
 */

public class InputActivity extends SzBaseActivity implements View.OnClickListener,
        DeviceOperationContract.DeviceOperationView,RoomContract.QueryRoomView,
        HomeGatewayContract.GetGatewaysView{

    private EditText et_name_input; // 名称
    /**
     * A type that is null or not one of Type's values is treated as a device rename, which reads
     * the "deviceBean" extra.
     */
    private String type; // 类型 见Type
    private String name; // 输入名称
    private DeviceBean deviceBean; // 设备bean
    private SelectGatewayBean selectGatewayBean; // 网关bean
    private DeviceOperationPresenterImpl deviceOperationPresenter; // 设备操作
    private HomeGetgatewaysPresenterImpl homeGetgatewaysPresenter; // 获得所有网关
    private QueryRoomPresenterImpl queryRoomPresenter; // 获得所有房间
    /**
     * Only LOCALGROUP and LOCALADDROOM set this. Its ZigBee mac looks up the gateway whose group
     * or room names are checked.
     */
    private Gateway gateway; // 本地网关对象，分组/房间 需要

    /**
     * Desc  区分类型
     */
    public interface Type{
        String EDIT = "edit"; // 编辑
        String LOCALGROUP = "localGroup"; // 添加分组
        String LOCALADDROOM = "localAddRoom"; // 添加房间
        String WEBADDROOM = "webAddRoom"; // 添加房间
        String GATEWAYRENAME = "gatewayrename"; // 网关命名
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // queryRoomPresenter is created only for WEBADDROOM, so it may be null here.
        if (deviceOperationPresenter != null){
            deviceOperationPresenter.detachView();
        }
        if (queryRoomPresenter != null){
            queryRoomPresenter.detachView();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input);
        deviceOperationPresenter = new DeviceOperationPresenterImpl(this);
        // These two presenters are created for every type. queryRoomPresenter is created in
        // initView only when the type needs it.
        homeGetgatewaysPresenter = new HomeGetgatewaysPresenterImpl(this);
        initView();
    }

    private void initView(){
        type = getIntent().getStringExtra("type");
        // EDIT and WEBADDROOM only prefill a name. LOCALGROUP also takes a Gateway, while
        // LOCALADDROOM takes only the Gateway and starts with an empty field.
        if (Type.EDIT.equals(type)){
            name = getIntent().getStringExtra("name");
        }else if (Type.LOCALGROUP.equals(type)){
            gateway = (Gateway) getIntent().getSerializableExtra("gateway");
            name = getIntent().getStringExtra("name");
        }else if (Type.LOCALADDROOM.equals(type)){
            gateway = (Gateway) getIntent().getSerializableExtra("gateway");
        }else if (Type.WEBADDROOM.equals(type)){
            queryRoomPresenter = new QueryRoomPresenterImpl(this);
            name = getIntent().getStringExtra("name");
        }else if (Type.GATEWAYRENAME.equals(type)){
            selectGatewayBean = (SelectGatewayBean) getIntent().getSerializableExtra("gateway");
            // Gateway rename and device rename cannot proceed without their bean, so the screen
            // closes.
            if (selectGatewayBean == null){
                finish();
                return;
            }
            name = selectGatewayBean.getName();
        }else {
            deviceBean = (DeviceBean) getIntent().getSerializableExtra("deviceBean");
            if (deviceBean == null){
                finish();
                return;
            }
            name = deviceBean.getName();
        }
        TextView tv_title = (TextView)findViewById(R.id.tv_title);
        tv_title.setText(R.string.str_name_edit);
        findViewById(R.id.fl_right).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_right).setVisibility(View.GONE);
        TextView tv_right = (TextView)findViewById(R.id.tv_right);
        tv_right.setText(R.string.str_sure);
        tv_right.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        et_name_input = (EditText)findViewById(R.id.et_name_input);
        // The cursor is moved to the end of the prefilled text, so "Lamp" puts it at index 4.
        if (!TextUtils.isEmpty(name)){
            et_name_input.setText(name);
            et_name_input.setSelection(name.length());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right:
                // 获得设备名称
                name = et_name_input.getText().toString();
                // 校验设备名称的合法性
                if (!AppUtils.nameIsValid(mContext,name)){
                    return;
                }
                // 编辑直接返回，不请求网络
                if (Type.EDIT.equals(type)){
                    setResult(RESULT_OK,new Intent().putExtra("data",name));
                    finish();
                    return;
                }
                if (Type.LOCALGROUP.equals(type)){
                    // The comparison uses exact, case-sensitive equals against each group name. An
                    // existing "Bedroom" rejects "Bedroom" but accepts "bedroom".
                    List<Group> groupList = GatewayListModel.getInstance().getByZigBeeMac(gateway.getZigbeeMac()).getGroupList();
                    for (Group group:groupList){
                        if (name.equals(group.getName())){
                            showToast(R.string.str_name_has_exist);
                            return;
                        }
                    }
                    setResult(RESULT_OK,new Intent().putExtra("data",name));
                    finish();
                    return;
                }
                if (Type.LOCALADDROOM.equals(type)){
                    // Room names are checked the same way as group names, against the same gateway
                    // looked up by ZigBee mac.
                    List<Room> roomList = GatewayListModel.getInstance().getByZigBeeMac(gateway.getZigbeeMac()).getRoomList();
                    for (Room room:roomList){
                        if (name.equals(room.getName())){
                            showToast(R.string.str_name_has_exist);
                            return;
                        }
                    }
                    setResult(RESULT_OK,new Intent().putExtra("data",name));
                    finish();
                    return;
                }
                if (Type.WEBADDROOM.equals(type)){
                    showLoading();
                    // The loading view is shown while the room list is fetched. The decision is
                    // made in queryRoomSucess.
                    queryRoomPresenter.queryRoom(0,"");
                    return;
                }
                if (Type.GATEWAYRENAME.equals(type)){
                    showLoading();
                    // The duplicate check and the rename both happen in getGatewaysSuccess once
                    // the list arrives.
                    homeGetgatewaysPresenter.getGateways("endpoint",100); // 获得所有网关
                    return;
                }
                // 校验设备名称是否存在
                showLoading();
                // This is the device-rename path. The device list arrives in queryDeviceSuccess,
                // where the check and the update happen.
                deviceOperationPresenter.queryDevice(-1);
                break;
        }
    }

    @Override
    public void queryDeviceSuccess(Object object) {
        // A null or empty list counts as no conflict and goes straight to the update.
        List<DeviceBean> deviceBeans = (List<DeviceBean>)object;
        if (deviceBeans != null && deviceBeans.size() > 0){
            for (DeviceBean deviceBean:deviceBeans){
                if (name.equals(deviceBean.getName())){
                    showToast(R.string.str_name_has_exist);
                    return;
                }
            }
        }
        // 修改设备名称
        deviceOperationPresenter.updateDevice(deviceBean,name);
    }

    @Override
    public void updateDeviceSuccess() {
        hideLoading();
        setResult(RESULT_OK,new Intent().putExtra("data",name));
        // 通知我的网关列表更新
        Messenger.sendEmptyMessage(MyGatewayActivity.class.getName(),MyGatewayActivity.REFRESH_DEVICE);
        finish();
    }

    @Override
    public void deleteDeviceSuccess() {

    }

    @Override
    public void queryRoomSucess(RoomBean roomBean) {
        List<RoomBean.RowsBean> rowsBeen = roomBean.getRows();
        // Only the name is returned. No request is made here for the new room.
        for (RoomBean.RowsBean rowsBean:rowsBeen){
            if (name.equals(rowsBean.getName())){
                showToast(R.string.str_name_has_exist);
                return;
            }
        }
        setResult(RESULT_OK,new Intent().putExtra("data",name));
        finish();
    }

    @Override
    public void getGatewaysSuccess(List<SelectGatewayBean> gatewayBeans) {
        // When there is no conflict, the result is set and the rename is sent with the gateway
        // bean. MyGatewayActivity is told to refresh, and the screen finishes without waiting for
        // updateDeviceSuccess.
        if (gatewayBeans != null && gatewayBeans.size() > 0){
            for (SelectGatewayBean bean:gatewayBeans){
                if (name.equals(bean.getName())){
                    showToast(R.string.str_name_has_exist);
                    return;
                }
            }
        }
        setResult(RESULT_OK,new Intent().putExtra("data",name));
        deviceOperationPresenter.updateDevice(selectGatewayBean,name);
        Messenger.sendEmptyMessage(MyGatewayActivity.class.getName(),MyGatewayActivity.REFRESH_DEVICE);
        finish();
    }
}
