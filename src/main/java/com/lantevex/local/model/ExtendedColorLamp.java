/*
 * Models a colour lamp that stores brightness, colour temperature, hue and saturation, and sends
 * each adjustment to its gateway as a named attribute through Messenger. It also converts between
 * Android colour ints and a 0–255 hue scale. It picks its label and device page from the model
 * string.
 */
package com.lantevex.local.model;

import android.graphics.Color;

import com.lantevex.local.R;
import com.lantevex.local.connection.Messenger;
import com.lantevex.local.devicepage.DimmableActivity;
import com.lantevex.local.devicepage.LampControlActivity;
import com.lantevex.local.devicepage.SwitchActivity;

public class ExtendedColorLamp extends Lamp {

  private int bri;
  private int ctp;
  private int hue;
  private int sat;

  /**
   * Converts a colour int to the 0–255 hue scale. A hue of 180 degrees gives 180 × 255 / 360 =
   * 127.5, which the cast turns into 127.
   */
  public static short getHue(int color) {
    float[] hsv = new float[3];
    Color.colorToHSV(color, hsv);
    return (short)(hsv[0] * 0xff / 360);
  }

  public int getBri() {
    return bri;
  }

  public void setBri(int bri) {
    this.bri = bri;
  }

  public int getCtp() {
    return ctp;
  }

  public void setCtp(int ctp) {
    this.ctp = ctp;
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
    setBri(bri);
    if (bri <= 1) {
      open(false);
    } else {
      open(true);
    }
    try {
      Messenger.sendRemoteMessage(
          setDevice("bri", bri), getGatewayId());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void adjustCtp(int ctp) {
    try {
      Messenger.sendRemoteMessage(
          setDevice("ctp", ctp), getGatewayId());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void adjustHue(int hue) {
    try {
      Messenger.sendRemoteMessage(
          setDevice("hue", hue), getGatewayId());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void adjustSat(int sat) {
    try {
      Messenger.sendRemoteMessage(
          setDevice("sat", sat), getGatewayId());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Maps the stored hue back to degrees with integer division, at full saturation and value. For
   * example, 128 gives 46080 / 255 = 180 degrees.
   */
  public int getColor() {
    return Color.HSVToColor(new float[] {
        hue * 360 / 0xff,
        0xff, 0xff
    });
  }

  @Override
  public int getDevTypeResId() {
    if ("00500c35".equals(getLocationDescription())) {
      setMyClass(SwitchActivity.class);
      return R.string.str_three_touch_board;
    } else if ("SZLanteVex LTCT2".equals(getLocationDescription())) {
      setMyClass(DimmableActivity.class);
      return R.string.str_double_dimmable_board;
    } else {
      setMyClass(LampControlActivity.class);
      return R.string.extended_color_lamp;
    }
  }
}
