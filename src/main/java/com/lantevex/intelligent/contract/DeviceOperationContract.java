/*
 * Collects presenter and view interfaces for device operations: joining devices to a gateway,
 * light, group and generic device control, fetching devices and device types, cameras and LED
 * screens. Most pairs split into a presenter with request methods and a view extending
 * StartLoginView with one success callback per request. Several presenter-only interfaces cover
 * voice permissions and gateway queries. queryDaHuaSrcView is the one view that does not extend
 * StartLoginView.
 */
package com.lantevex.intelligent.contract;

import com.lantevex.http.view.StartLoginView;
import com.lantevex.intelligent.bean.CableTheftBean;
import com.lantevex.intelligent.bean.ChannelInfo;
import com.lantevex.intelligent.bean.DeviceTypeBean;
import com.lantevex.intelligent.bean.GroupsBean;
import com.lantevex.intelligent.bean.InfraredNameCodeBean;
import com.lantevex.intelligent.bean.LampsBean;
import com.lantevex.intelligent.bean.LedBean;
import com.lantevex.intelligent.bean.SelectGatewayBean;
import com.lantevex.local.model.DeviceBean;
import com.lantevex.local.model.VoiceLimit;

import java.util.List;
import java.util.Map;

public interface DeviceOperationContract {


    /**
     * Takes a voice user name alongside the device, unlike PermitJoinPresenter, which takes a
     * gateway and a duration.
     */
    interface PermitJoinAddVoice {
        //开启设备入网
        void permitJoin(String voiceUserName, DeviceBean deviceBean);
    }
    interface DelectVoiceLimit {
        void delectLimit(VoiceLimit.permissionOneModel deviceBean);
    }
    interface QueryVoiceLimitList {
        void  queryLimitList(DeviceBean deviceBean);

        /**
         * Same signature as onUnBindVoice below, so one class implementing both supplies a single
         * method.
         */
        void onUnbindVoice(Object addr);
    }
    interface addUserLimit{
        void addUserLimit(VoiceLimit permission, DeviceBean deviceBean);
    }
    interface GetGwDeviceList {
        void getLocalDeviceList();
    }

    interface GetPickupIsOnline {
        void pickupOnline(String gatewayId);
    }

    interface onUnBindVoice {
        void onUnbindVoice(Object addr);
    }
    interface LampControlPresenter {
        //移动灯光控制
        void lampControl(LampsBean.RowsBean rowsBean, int mode, int brightness, int temperature);

    }

    interface LampControlView extends StartLoginView {
        //移动灯光控制成功
        void lampControlSuccess();

    }

    interface PermitJoinView extends StartLoginView {
        //开启设备入网成功
        void permitJoinSuccess();

    }

    interface DeviceStateByAddrPresenter {
        //从服务器获取设备的状态
        void getDeviceStateByAddr(String addr, int deviceTypeId);

    }

    interface DeviceStateByAddrView extends StartLoginView {
        //从服务器获取设备的状态成功
        void getDeviceStateByAddrSuccess(DeviceBean deviceBean);

    }

    interface GroupForGatewayControlPresenter {
        //其它类型分组控制
        void groupForGatewayControl(GroupsBean.RowsBean rowsBean,
                                    boolean brightness, boolean color, boolean temperature,
                                    boolean colorMode, boolean timeInterval,
                                    boolean mode, boolean power, boolean isAll,
                                    int type);
    }

    interface GroupForGatewayControlView extends StartLoginView {
        //其它类型分组控制成功
        void groupForGatewayControlSuccess(int onlineCount, int offlineCount, int controltn);

    }

    interface PermitJoinPresenter {
        //开启设备入网
        void permitJoin(SelectGatewayBean gatewayBean, int duration);

    }

    interface DeviceControlView extends StartLoginView {
        //移动灯光控制成功
        void controlSuccess();

        void queryInfrare();

        void queryInfrareSuccess(List<InfraredNameCodeBean> list);

    }

    interface DevcieControlPresenter {
        //其它设备在线状态切放的亮度控制
        void control(DeviceBean deviceBean,
                     DeviceBean.EndpointsBean endpointsBean,
                     int online,
                     int type,
                     int value,
                     int mode,
                     int lightColor,
                     int status,
                     int groupId,
                     int selectType,
                     String infraredCmd);

    }

    interface GetDeviceByTypePresenter {
        /**
         * Fields declared on an interface are implicitly public static final, so these keys can be
         * used without an instance.
         */
        String GETDEVICESBYTYPE = "GETDEVICESBYTYPE";
        String CONDITION = "condition";
        String ACTION = "action";


        //通过网络类型获取服务器存储的设备
        void getDevicesByType(Map<String, Object> params, String id);
    }

    interface GetDeviceByTypeView extends StartLoginView {
        //通过网络类型获取服务器存储的设备成功
        void getDevicesSuccess(Object bean);

        void getInfrareSuccess(List<InfraredNameCodeBean> list);

        void noDevice();

    }

    interface DeviceOperationPresenter {
        //查询设备
        void queryDevice(int areaId);

        //修改名称和分组
        void updateDevice(Object devicebean, String deviceName);

        //删除设备
        void deleteDevice(int type, String addr);

        //解绑
        void unbindDevice(Object addr);

        //设置设备离线时间
        void setDevOfflineTime(DeviceBean deviceBean, int time);

    }

    interface DeviceOperationView extends StartLoginView {
        //查询设备成功
        void queryDeviceSuccess(Object iEsptouchResult);

        //修改名称和分组成功
        void updateDeviceSuccess();

        //删除设备成功
        void deleteDeviceSuccess();

    }

    interface GetDeviceTypePresenter {
        //获取设备类型
        void getDeviceType(int categoryId);
    }

    interface GetDeviceTypeView extends StartLoginView {
        //获取设备类型成功
        void getDeviceTypeSuccess(List<DeviceTypeBean.RowsBean> rows);
    }


    interface CableTheftPresenter {
        void getCableTheft();
    }

    interface CableTheftView extends StartLoginView {
        void getCableTheftSuccess(List<CableTheftBean> rows);
    }

    //获取摄像机token
    interface CameraTokenPresenter {
        void getCameraToken();
    }

    interface CameraTokenView extends StartLoginView {
        //获取摄像机token
        void getCameraTokenSuccess(String tokens);
    }


    /**
     * Paged by a skip offset; queryToken takes a list of tokens, and the view gets one token
     * string back.
     */
    interface queryDaHuaDevPresenter {
        void queryDaHuaDevice(int skip);

        void queryToken(List<String> tokens);
    }

    interface queryDaHuaDevView extends StartLoginView {

        void queryDaHuaSuccess(List<ChannelInfo> infos);

        void queryTokenSuccess(String token);
    }


    interface queryDaHuaSrcPresenter {
        void queryDaHuaSrcforDev();
    }

    /**
     * Has no StartLoginView parent, so it carries only this one callback.
     */
    interface queryDaHuaSrcView  {
        void queryDaHuaSrcSuccess();
    }

    interface LedControlPresenter {
        //点亮
        void open(String addr);

        //熄灭
        void close(String addr);

        //删除
        void delete(String addr);
    }

    interface LedControlView extends StartLoginView {
        //点亮
        void openSuccess();

        //熄灭
        void closeSuccess();

        //删除
        void deleteSuccess();
    }

    interface LedProgramPresenter {
        void queryProgram();
    }

    interface LedProgramView extends StartLoginView {
        void queryProgramSuccess();
    }

    interface LedDevicePresenter {
        //获取led点控设备
        void getLedDevices(int skip, String ip);
    }

    interface LedDeviceView extends StartLoginView {
        //获取led点控设备成功
        void getLedDeviceSuccess(LedBean rows, int total);
    }
}
