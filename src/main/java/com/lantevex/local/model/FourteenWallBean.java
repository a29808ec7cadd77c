/*
 * Represents one button of a wall control panel. The constructor turns a button type into a key
 * value, a label and an icon. The control method sends a key value to a gateway as the kval
 * attribute. Every instance gets the same fixed device id, endpoint 1 and wall page, so buttons
 * differ only by value, label and icon.
 */
package com.lantevex.local.model;

import com.lantevex.local.FourteenWallActivity;
import com.lantevex.local.R;
import com.lantevex.local.connection.Messenger;

import java.io.Serializable;

public class FourteenWallBean extends AbsDevice implements Serializable {

    /**
     * Key value for this button, read through getValue. The default constructor branch leaves it
     * at 0.
     */
    private int value;//按键值
    /**
     * String resource id of the label, fixed by the constructor, with no setter.
     */
    private int nameStr;//名称
    private int logoDrawable;//图标

    /**
     * Sends the value passed in, not the stored field. It sends to the gateway id given by the
     * caller rather than getGatewayId(). Send errors are only printed.
     */
    public void control(int value, String gatewayId) {
        try {
            Messenger.sendRemoteMessage(setDevice("kval", value), gatewayId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Types 1 to 16 each set their own key value, label and icon. For example, type 3 gives value
     * 49 with the exam mode label and icon. Any other type keeps value 0 and uses the generic wall
     * control label with the touch board icon.
     */
    public FourteenWallBean(int type) {
        setId("0100FFFFFFFFFFFFFFFF");
        setEndpointId(1);
        setMyClass(FourteenWallActivity.class);
        switch (type) {
            case 1:
                setValue(16);
                nameStr = R.string.str_blackboard_close;
                logoDrawable = R.drawable.iv_blackboard_close;
                break;
            case 2:
                setValue(17);
                nameStr = R.string.str_blackboard_open;
                logoDrawable = R.drawable.iv_blackboard_open;
                break;
            case 3:
                setValue(49);
                nameStr = R.string.str_exam_mode;
                logoDrawable = R.drawable.iv_exam_mode;
                break;
            case 4:
                setValue(65);
                nameStr = R.string.str_Interactive_mode;
                logoDrawable = R.drawable.iv_interactive_mode;
                break;
            case 5:
                setValue(209);
                nameStr = R.string.str_off_mode;
                logoDrawable = R.drawable.iv_off_mode;
                break;
            case 6:
                setValue(225);
                nameStr = R.string.str_auto_mode;
                logoDrawable = R.drawable.iv_auto_mode;
                break;
            case 7:
                setValue(129);
                nameStr = R.string.str_classroom_mode;
                logoDrawable = R.drawable.iv_classroom_mode;
                break;
            case 8:
                setValue(33);
                nameStr = R.string.str_projection_mode;
                logoDrawable = R.drawable.iv_projection_mode;
                break;
            case 9:
                setValue(113);
                nameStr = R.string.str_self_study_mode;
                logoDrawable = R.drawable.iv_self_study_mode;
                break;
            case 10:
                setValue(81);
                nameStr = R.string.str_curtains_open;
                logoDrawable = R.drawable.iv_curtains_open;
                break;
            case 11:
                setValue(97);
                nameStr = R.string.str_curtains_close;
                logoDrawable = R.drawable.iv_curtains_close;
                break;
            case 12:
                setValue(80);
                nameStr = R.string.str_curtains_pause;
                logoDrawable = R.drawable.iv_curtains_pause;
                break;
            case 13:
                setValue(193);
                nameStr = R.string.str_brightness_plus;
                logoDrawable = R.drawable.iv_brightness_plus;
                break;
            case 14:
                setValue(177);
                nameStr = R.string.str_brightness_minus;
                logoDrawable = R.drawable.iv_brightness_minus;
                break;
            case 15:
                setValue(161);
                nameStr = R.string.str_hue_plus;
                logoDrawable = R.drawable.iv_hue_plus;
                break;
            case 16:
                setValue(145);
                nameStr = R.string.str_hue_minus;
                logoDrawable = R.drawable.iv_hue_minus;
                break;
            default:
                nameStr = R.string.str_wall_control;
                logoDrawable = R.drawable.ic_touch_board_online;
                break;

        }
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public int getDevTypeResId() {
        return nameStr;
    }

    @Override
    public int getDrawableResId() {
        return logoDrawable;
    }
}
