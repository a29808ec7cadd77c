/*
 * A Lamp with a brightness value that adjustBri sends under the "bri" key. Its label override does
 * not call setMyClass the way Lamp's does.
 */
package com.lantevex.local.model;

import com.lantevex.local.R;
import com.lantevex.local.connection.Messenger;

public class LampController extends Lamp {
    private int bri;

    public int getBri() {
        return bri;
    }

    public void setBri(int bri) {
        this.bri = bri;
    }

    /**
     * Brightness is stored locally before sending and is not restored if sending throws; the
     * exception is only printed.
     */
    @Override
    public void adjustBri(int bri) {
        setBri(bri);
        try {
            Messenger.sendRemoteMessage(setDevice("bri", bri), getGatewayId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getDevTypeResId() {
        return R.string.lamp_controller;
    }
}
