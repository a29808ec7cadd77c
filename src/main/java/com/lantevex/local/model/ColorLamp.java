/*
 * Color lamp model that sends brightness, hue and saturation as flat commands through
 * CommandProducer.setDevice, and turns a stored 0-255 hue back into a display color.
 */
package com.lantevex.local.model;

import android.graphics.Color;

import com.lantevex.local.R;
import com.lantevex.local.connection.Messenger;

public class ColorLamp extends Lamp {

    private int bri;
    private int hue;
    private int sat;

    public int getBri() {
        return bri;
    }

    public void setBri(int bri) {
        this.bri = bri;
    }

    public int getHue() {
        return hue;
    }

    public void setHue(int hue) {
        this.hue = hue;
    }

    public int getSat() {
        return sat;
    }

    public void setSat(int sat) {
        this.sat = sat;
    }

    @Override
    public void adjustBri(int bri) {
        // Brightness 1 or below switches off first and anything higher switches on, then the level
        // is sent; the cached bri is not updated.
        if (bri <=1){
            open(false);
        }else{
            open(true);
        }
        Messenger.sendRemoteMessage(CommandProducer.setDevice(getJsonObject(BRI, bri)), getGatewayId());
    }

    @Override
    public void adjustHue(int hue) {
        Messenger.sendRemoteMessage(CommandProducer.setDevice(getJsonObject(HUE, hue)), getGatewayId());
    }

    @Override
    public void adjustSat(int sat) {
        Messenger.sendRemoteMessage(CommandProducer.setDevice(getJsonObject(SAT, sat)), getGatewayId());
    }

    public int getColor() {
        // Inverts getHue with integer math: hue 85 gives 85*360/255 = 120 degrees.
        return Color.HSVToColor(new float[]{hue * 360 / 255, 255, 255});
    }

    @Override
    public int getDevTypeResId() {
        return R.string.lamp;
    }

}
