/*
 * Models a door lock. It keeps device state fields filled through setters and offers fixed
 * condition and action choices for the door status and lock attributes. Commands go to the
 * device's gateway through Messenger: each command method builds its message with setDevice from a
 * key and a value, sends it, and only prints any exception. open and toggle change the local on
 * flag before sending and do not roll it back if sending fails.
 */
package com.lantevex.local.model;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.lantevex.local.R;
import com.lantevex.local.connection.Messenger;
import com.lantevex.local.devicepage.LockActivity;
import com.lantevex.utils.bean.AttributeType;
import com.lantevex.utils.bean.DeviceAttrCmdValueBean;

import java.util.ArrayList;
import java.util.List;

public class Lock extends AbsDevice {
    private boolean on;  // true:on    false:off
    private int dsta;//门锁状态
    private int lqi;//信号质量指数
    private int batpt;//电池电量
    //普通门锁
    private int clst; //命令簇
    private int opesc; //操作来源
    private int opecd; //操作
    private int uid;// 用户编号
    private int pin;// 开锁类型
    private long zgblt;
    private int cmdid;
    private int usta;
    private int utp;
    private int armcode; //锁当前密码传入值

    @Override
    public boolean isOn() {
        return on;
    }

    public void setOn(boolean on) {
        this.on = on;
    }

    public int getDsta() {
        return dsta;
    }

    public void setDsta(int dsta) {
        this.dsta = dsta;
    }

    public int getLqi() {
        return lqi;
    }

    public void setLqi(int lqi) {
        this.lqi = lqi;
    }

    public int getBatpt() {
        return batpt;
    }

    public void setBatpt(int batpt) {
        this.batpt = batpt;
    }

    @Override
    public @StringRes
    int getDevTypeResId() {
        setMyClass(LockActivity.class);
        return R.string.lock;
    }

    @Override
    public @DrawableRes
    int getDrawableResId() {
        return isOnline() ? R.drawable.ic_lock_online : R.drawable.ic_lock_offline;
    }

    @Override
    public List<DeviceAttrCmdValueBean> getConditions() {
        // Door status conditions: DSTA 0x02 is listed as open and 0x00 as closed. Other DSTA
        // values have no entry.
        List<DeviceAttrCmdValueBean> list = new ArrayList<>();
        list.add(new DeviceAttrCmdValueBean("门锁打开", AttributeType.DSTA.getAttributeType(),0x02));
        list.add(new DeviceAttrCmdValueBean("门锁关闭", AttributeType.DSTA.getAttributeType(),0x00));
        return list;
    }

    @Override
    public List<DeviceAttrCmdValueBean> getActions() {
        // These action values match State: 0x01 is unlock and 0x00 is lock.
        List<DeviceAttrCmdValueBean> list = new ArrayList<>();
        list.add(new DeviceAttrCmdValueBean("开锁", AttributeType.LOCK.getAttributeType(),0x01));
        list.add(new DeviceAttrCmdValueBean("上锁", AttributeType.LOCK.getAttributeType(),0x00));
        return list;
    }

    /**
     * Command values sent under the "lock" key. They match the action values above, 0x00 for lock
     * and 0x01 for unlock, and add 0x02 for toggle.
     */
    public enum State {
        LOCK(0x00),
        UNLOCK(0x01),
        TOGGLE(0x02);

        private final int value;

        State(int i) {
            value = i;
        }

        public int getValue() {
            return value;
        }
    }

    @Override
    public void open(boolean open) {
        // The flag is set before sending, so it holds the requested state even if the send fails.
        // true sends State.LOCK (0x00) and false sends State.UNLOCK (0x01).
        setOn(open);
        if (open) {
            lock();
        } else {
            unlock();
        }

    }

    /**
     * 远程开关门
     */
    private void lock() {
        try {
            Messenger.sendRemoteMessage(setDevice("lock", State.LOCK.getValue()), getGatewayId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unlock() {
        try {
            Messenger.sendRemoteMessage(setDevice("lock", State.UNLOCK.getValue()), getGatewayId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 临时密码开锁
     * @param pwd 密码
     */
    public void temporaryPassword(String pwd){
        try {
            // The password string is passed unchanged as the "valhex" value; no format or length
            // check is done here.
            Messenger.sendRemoteMessage(setDevice("valhex", pwd), getGatewayId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除临时密码
     */
    public void deleteTemporaryPassword(){
        try {
            // Uses the same "valhex" key as temporaryPassword, with a fixed value.
            Messenger.sendRemoteMessage(setDevice("valhex", "051940"), getGatewayId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void toggle() {
        // Flips the local flag from its current value, then sends TOGGLE (0x02) whatever that flag
        // now says.
        setOn(!isOn());
        try {
            Messenger.sendRemoteMessage(setDevice("lock", State.TOGGLE.getValue()), getGatewayId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getClst() {
        return clst;
    }

    public void setClst(int clst) {
        this.clst = clst;
    }

    public int getOpesc() {
        return opesc;
    }

    public void setOpesc(int opesc) {
        this.opesc = opesc;
    }

    public int getOpecd() {
        return opecd;
    }

    public void setOpecd(int opecd) {
        this.opecd = opecd;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getPin() {
        return pin;
    }

    public void setPin(int pin) {
        this.pin = pin;
    }

    public long getZgblt() {
        return zgblt;
    }

    public void setZgblt(long zgblt) {
        this.zgblt = zgblt;
    }

    public int getCmdid() {
        return cmdid;
    }

    public void setCmdid(int cmdid) {
        this.cmdid = cmdid;
    }

    public int getUsta() {
        return usta;
    }

    public void setUsta(int usta) {
        this.usta = usta;
    }

    public int getUtp() {
        return utp;
    }

    public void setUtp(int utp) {
        this.utp = utp;
    }

    public int getArmcode() {
        return armcode;
    }

    public void setArmcode(int armcode) {
        this.armcode = armcode;
    }
}
