/*
 * An infrared forwarder device that stores its command count and work mode and sends control,
 * learn and code commands to its gateway. Each command method wraps setDevice with a fixed key and
 * the caller's index, mode or name, then sends it through Messenger to getGatewayId. Failures are
 * only printed. Paired methods differ only in using the plain key or the key ending in 16.
 */
package com.lantevex.local.model;

import com.lantevex.local.R;
import com.lantevex.local.connection.Messenger;
import com.lantevex.local.devicepage.InfraredForwardActivity;
import com.lantevex.utils.bean.AttributeType;
import com.lantevex.utils.bean.DeviceAttrCmdValueBean;

import java.util.ArrayList;
import java.util.List;

public class InfraredRepeat extends AbsDevice {
    /**
     * 红外转发cmd指令数
     */
    private int cmdNum;

    /**
     * 红外转发器工作模式
     */
    private int workMode;


    public int getCmdNum() {
        return cmdNum;
    }

    public void setCmdNum(int cmdNum) {
        this.cmdNum = cmdNum;
    }

    public int getWorkMode() {
        return workMode;
    }

    public void setWorkMode(int workMode) {
        this.workMode = workMode;
    }

    /**
     * Also records InfraredForwardActivity as the device's page, as a side effect of returning the
     * label.
     */
    @Override
    public int getDevTypeResId() {
        setMyClass(InfraredForwardActivity.class);
        return R.string.infrared_repeat;
    }

    @Override
    public int getDrawableResId() {
        return isOnline() ? R.drawable.ic_infrared_repeat_online : R.drawable.ic_infrared_repeat_offline;
    }

    /**
     * Returns a fresh on/off pair on each call, and getActions returns the same pair.
     */
    @Override
    public List<DeviceAttrCmdValueBean> getConditions() {
        List<DeviceAttrCmdValueBean> listBean = new ArrayList<>();

        DeviceAttrCmdValueBean beanOpen = new DeviceAttrCmdValueBean("开", AttributeType.SWITCH.getAttributeType(), true);
        DeviceAttrCmdValueBean beanClose = new DeviceAttrCmdValueBean("关", AttributeType.SWITCH.getAttributeType(), false);
        listBean.add(beanOpen);
        listBean.add(beanClose);

        return listBean;
    }

    @Override
    public List<DeviceAttrCmdValueBean> getActions() {
        return getConditions();
    }

    public void control(int index) {
        try {
            Messenger.sendRemoteMessage(setDevice("inct", index), getGatewayId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void naderControl(int index) {
        try {
            Messenger.sendRemoteMessage(setDevice("inct16", index), getGatewayId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void learn(int mode) {
        try {
            Messenger.sendRemoteMessage(setDevice("inle", mode), getGatewayId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the setDevice overload that takes a command index and name rather than a key.
     */
    public void learn(int cmdIndex, String cmdName) {
        try {
            Messenger.sendRemoteMessage(setDevice(cmdIndex, cmdName), getGatewayId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void naderLearn(int cmdIndex) {
        try {
            Messenger.sendRemoteMessage(setDevice("inle16", cmdIndex), getGatewayId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the incd command and then incd16 with the same name. If the first send throws, the
     * second is skipped.
     */
    public void sendCode(String cmdName) {
        try {
            Messenger.sendRemoteMessage(setDevice("incd", cmdName), getGatewayId());
            Messenger.sendRemoteMessage(setDevice("incd16", cmdName), getGatewayId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendNaderCode(String cmdName) {
        try {
            Messenger.sendRemoteMessage(setDevice("incd16", cmdName), getGatewayId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
