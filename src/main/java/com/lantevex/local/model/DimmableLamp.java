package com.lantevex.local.model;

import com.lantevex.local.R;
import com.lantevex.local.connection.Messenger;

public class DimmableLamp extends Lamp {
    public int getBri() {
        return bri;
    }

    public void setBri(int bri) {
        this.bri = bri;
    }

    private int bri;

    /**
     * Adjust bri value. A value of 1 or below switches the lamp off,
     * any higher value switches it on.
     * @param value brightness value.
     * send message and set value
     */
    @Override
    public void adjustBri(int value) {
        // Brightness and on/off change locally before the send, so they stay changed even if
        // sending throws. The exception is only printed.
        this.setBri(value);

        if (value <= 1) {
            this.open(false);
        } else {
            this.open(true);
        }
        try {
            Messenger.sendRemoteMessage(setDevice("bri", value),getGatewayId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getDevTypeResId() {
        // using a special device name to set type name for
        // cromwell touch.
        String deviceName = getLocationDescription();
        // Matched on the location description, case-sensitive.
        if ("SZ_ClowireDimming".equals(deviceName)) {// Cromwell touch board
            return R.string.str_cromwell_touch_board;
        }
        else {//Others use normal
            return R.string.brightness_lamp;
        }
    }

}
