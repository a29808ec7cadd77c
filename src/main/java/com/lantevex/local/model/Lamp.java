package com.lantevex.local.model;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.lantevex.local.R;
import com.lantevex.local.connection.Messenger;
import com.lantevex.local.devicepage.LampControlActivity;

public class Lamp extends AbsDevice {
    private boolean on;

    @Override
    public boolean isOn() {
        return on;
    }

    public void setOn(boolean onOff) {
        this.on = onOff;
    }

    @Override
    public void open(boolean open) {
        // Local state changes before sending. If sending throws, the exception is only printed and
        // the state goes back to its previous value.
        boolean previous = on;
        setOn(open);
        try {
            Messenger.sendRemoteMessage(setDevice("on", open), getGatewayId());
        } catch (Exception e) {
            setOn(previous);
            e.printStackTrace();
        }
    }

    @Override
    public @StringRes
    int getDevTypeResId() {
        // Getting the name also sets LampControlActivity as the detail page.
        setMyClass(LampControlActivity.class);
        return R.string.lamp;
    }

    @Override
    public @DrawableRes
    int getDrawableResId() {
        return isOnline() ? R.drawable.ic_lamp_online : R.drawable.ic_lamp_offline;
    }
}
