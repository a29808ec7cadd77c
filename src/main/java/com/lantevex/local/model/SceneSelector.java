/*
 * Models a scene-selector device whose behaviour is chosen by the string from
 * getLocationDescription. That one string picks the device-type label, the scene triggers offered
 * as automation conditions and, for one model, the detail page class. Triggers are read from the
 * ESTATUS or KVAL attribute, or from SWITCH and STEP for one controller, with a value per button.
 * The abbBind overloads build a hex text payload and send it to the device's gateway through
 * Messenger, and any failure is only printed. The device offers no actions.
 */
package com.lantevex.local.model;

import com.lantevex.local.R;
import com.lantevex.local.connection.Messenger;
import com.lantevex.local.devicepage.AbbSceneActivity;
import com.lantevex.utils.bean.AttributeType;
import com.lantevex.utils.bean.DeviceAttrCmdValueBean;

import java.util.ArrayList;
import java.util.List;

public class SceneSelector extends AbsDevice {

    /**
     * Plain holders for reported values; nothing else in this class reads or writes them apart
     * from the accessors.
     */
    private int estatus;
    private int value;


    public int getEstatus() {
        return estatus;
    }

    public void setEstatus(int estatus) {
        this.estatus = estatus;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public int getDevTypeResId() {
        // Picks the label by an exact, case-sensitive match on the location description, and the
        // first matching branch wins. An unmatched or null description falls through to the
        // generic scene_selector label at the end.
        if ("b1SvWvv1igb".equals(getLocationDescription())) {
            return R.string.str_double_curtain;
        }
        if ("b1jnQsdslSG".equals(getLocationDescription())) {
            return R.string.str_single_curtain;
        }
        if ("Klite_WallCon".equals(getLocationDescription())) {
            return R.string.str_klite_scenc_ea15;
        }
        if ("KLITE-SCENC-EA15".equals(getLocationDescription())) {
            return R.string.str_klite_scenc_ea12;
        }
        if ("ebelongKineticSwitch_1".equals(getLocationDescription())) {
            return R.string.str_ebelong_one_scene;
        }
        if ("ebelongKineticSwitch_2".equals(getLocationDescription())) {
            return R.string.str_ebelong_two_scene;
        }
        if ("ebelongKineticSwitch_3".equals(getLocationDescription())) {
            return R.string.str_ebelong_three_scene;
        }
        if ("SZ_ClowireScene".equals(getLocationDescription())) {
            return R.string.str_cromwell_touch_board;
        }
        // Besides returning the label, this branch registers AbbSceneActivity as the device page
        // via setMyClass. Within this class, that page class is set only when this getter runs.
        if ("ZSW06-2".equals(getLocationDescription())) {
            setMyClass(AbbSceneActivity.class);
            return R.string.scene_selector;
        }


        return R.string.scene_selector;
    }

    /**
     * Sends a payload under the ABBbind key that is built only from constant hex pieces. Messenger
     * sends the result of setDevice to the gateway from getGatewayId.
     */
    public void abbBind(String buttonID) {
        try {
            Messenger.sendRemoteMessage(
                    setDevice("ABBbind", "01000027" + "14c6" + "1400" + "4b12" + "0001" + "040106000102"),
                    getGatewayId());
        } catch (Exception e) {
            // Any exception from building or sending the payload is swallowed after printing, so
            // the caller gets no sign that the bind failed.
            e.printStackTrace();
        }
    }

    public void abbBind(String destinationAddress,String keyID) {
        try {
            // The payload order is destinationAddress, a fixed 0000, keyID, then the same fixed
            // suffix as the other overload. For example, A and B give A0000B040106000102. Neither
            // argument is checked, so a null becomes the text null.
            Messenger.sendRemoteMessage(
                    setDevice("ABBbind", destinationAddress + "0000" + keyID + "040106000102"),
                    getGatewayId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getDrawableResId() {
        // The icon depends only on isOnline; the device model does not affect it.
        return isOnline() ? R.drawable.ic_touch_board_online : R.drawable.ic_touch_board_offline;
    }

    @Override
    public List<DeviceAttrCmdValueBean> getConditions() {
        // A new list is built on every call, so changing it does not affect later calls.
        List<DeviceAttrCmdValueBean> valueBeans = new ArrayList<>();

        // Branches are tried in order against the location description, and each one adds a fixed
        // list of label, attribute type and trigger value. The labels are Chinese user-facing
        // text, such as key pressed or close curtain.
        if ("ebelongKineticSwitch_1".equals(getLocationDescription())) {
            // The single-key model uses ESTATUS 4, the same value the three-key model uses for its
            // middle key. The two-key and three-key models use 1 for the left key and 2 for the
            // right key.
            valueBeans.add(new DeviceAttrCmdValueBean("按键按下", AttributeType.ESTATUS.getAttributeType(), 4));
        } else if ("ebelongKineticSwitch_2".equals(getLocationDescription())) {
            valueBeans.add(new DeviceAttrCmdValueBean("左键按下", AttributeType.ESTATUS.getAttributeType(), 1));
            valueBeans.add(new DeviceAttrCmdValueBean("右键按下", AttributeType.ESTATUS.getAttributeType(), 2));
        } else if ("ebelongKineticSwitch_3".equals(getLocationDescription())) {
            valueBeans.add(new DeviceAttrCmdValueBean("左键按下", AttributeType.ESTATUS.getAttributeType(), 1));
            valueBeans.add(new DeviceAttrCmdValueBean("中键按下", AttributeType.ESTATUS.getAttributeType(), 4));
            valueBeans.add(new DeviceAttrCmdValueBean("右键按下", AttributeType.ESTATUS.getAttributeType(), 2));
        } else if ("b1jnQsdslSG".equals(getLocationDescription())) {
            // Both curtain models share the same KVAL values: 0 closes, 1 opens and 2 pauses.
            valueBeans.add(new DeviceAttrCmdValueBean("关窗帘", AttributeType.KVAL.getAttributeType(), 0));
            valueBeans.add(new DeviceAttrCmdValueBean("开窗帘", AttributeType.KVAL.getAttributeType(), 1));
            valueBeans.add(new DeviceAttrCmdValueBean("暂停", AttributeType.KVAL.getAttributeType(), 2));
        } else if ("b1SvWvv1igb".equals(getLocationDescription())) {
            valueBeans.add(new DeviceAttrCmdValueBean("关窗帘", AttributeType.KVAL.getAttributeType(), 0));
            valueBeans.add(new DeviceAttrCmdValueBean("开窗帘", AttributeType.KVAL.getAttributeType(), 1));
            valueBeans.add(new DeviceAttrCmdValueBean("暂停", AttributeType.KVAL.getAttributeType(), 2));
        } else if ("b1yOKVRXEvm".equals(getLocationDescription())) {
            // b1yOKVRXEvm offers the single KVAL trigger 7, and b1hWFUKEx5t adds 9 for its second
            // key.
            valueBeans.add(new DeviceAttrCmdValueBean("一键短按", AttributeType.KVAL.getAttributeType(), 7));
        } else if ("b1hWFUKEx5t".equals(getLocationDescription())) {
            valueBeans.add(new DeviceAttrCmdValueBean("一键短按", AttributeType.KVAL.getAttributeType(), 7));
            valueBeans.add(new DeviceAttrCmdValueBean("两键短按", AttributeType.KVAL.getAttributeType(), 9));
        } else if ("b1QMfbBS7Ac".equals(getLocationDescription())) {
            // This list (home 7, away 13, dine 9, sleep 11) is identical to the fallback at the
            // end, so an unrecognised description yields the same four triggers.
            valueBeans.add(new DeviceAttrCmdValueBean("回家", AttributeType.KVAL.getAttributeType(), 7));
            valueBeans.add(new DeviceAttrCmdValueBean("离家", AttributeType.KVAL.getAttributeType(), 13));
            valueBeans.add(new DeviceAttrCmdValueBean("就餐", AttributeType.KVAL.getAttributeType(), 9));
            valueBeans.add(new DeviceAttrCmdValueBean("睡眠", AttributeType.KVAL.getAttributeType(), 11));
        } else if ("SZShunComSceCt6".equals(getLocationDescription())) {
            // In the six-key and four-key variants, a short press of key n maps to KVAL 16 × n +
            // 1. For example, key 3 gives 49 and key 6 gives 97. Each four-key list is the first
            // four entries of the six-key list.
            valueBeans.add(new DeviceAttrCmdValueBean("一键短按", AttributeType.KVAL.getAttributeType(), 17));
            valueBeans.add(new DeviceAttrCmdValueBean("两键短按", AttributeType.KVAL.getAttributeType(), 33));
            valueBeans.add(new DeviceAttrCmdValueBean("三键短按", AttributeType.KVAL.getAttributeType(), 49));
            valueBeans.add(new DeviceAttrCmdValueBean("四键短按", AttributeType.KVAL.getAttributeType(), 65));
            valueBeans.add(new DeviceAttrCmdValueBean("五键短按", AttributeType.KVAL.getAttributeType(), 81));
            valueBeans.add(new DeviceAttrCmdValueBean("六键短按", AttributeType.KVAL.getAttributeType(), 97));
        } else if ("SZShunComSceCt4".equals(getLocationDescription())) {
            valueBeans.add(new DeviceAttrCmdValueBean("一键短按", AttributeType.KVAL.getAttributeType(), 17));
            valueBeans.add(new DeviceAttrCmdValueBean("两键短按", AttributeType.KVAL.getAttributeType(), 33));
            valueBeans.add(new DeviceAttrCmdValueBean("三键短按", AttributeType.KVAL.getAttributeType(), 49));
            valueBeans.add(new DeviceAttrCmdValueBean("四键短按", AttributeType.KVAL.getAttributeType(), 65));
        } else if ("SZJunHeSceCt4".equals(getLocationDescription())) {
            valueBeans.add(new DeviceAttrCmdValueBean("一键短按", AttributeType.KVAL.getAttributeType(), 17));
            valueBeans.add(new DeviceAttrCmdValueBean("两键短按", AttributeType.KVAL.getAttributeType(), 33));
            valueBeans.add(new DeviceAttrCmdValueBean("三键短按", AttributeType.KVAL.getAttributeType(), 49));
            valueBeans.add(new DeviceAttrCmdValueBean("四键短按", AttributeType.KVAL.getAttributeType(), 65));
        } else if ("SZJunHeSceCt6".equals(getLocationDescription())) {
            valueBeans.add(new DeviceAttrCmdValueBean("一键短按", AttributeType.KVAL.getAttributeType(), 17));
            valueBeans.add(new DeviceAttrCmdValueBean("两键短按", AttributeType.KVAL.getAttributeType(), 33));
            valueBeans.add(new DeviceAttrCmdValueBean("三键短按", AttributeType.KVAL.getAttributeType(), 49));
            valueBeans.add(new DeviceAttrCmdValueBean("四键短按", AttributeType.KVAL.getAttributeType(), 65));
            valueBeans.add(new DeviceAttrCmdValueBean("五键短按", AttributeType.KVAL.getAttributeType(), 81));
            valueBeans.add(new DeviceAttrCmdValueBean("六键短按", AttributeType.KVAL.getAttributeType(), 97));
        } else if ("ZBT-DIMController-D0800".equals(getLocationDescription())) {
            // This controller mixes value types: SWITCH triggers carry booleans (true for on,
            // false for off), while STEP triggers carry 0 to dim and 1 to brighten.
            valueBeans.add(new DeviceAttrCmdValueBean("开", AttributeType.SWITCH.getAttributeType(), true));
            valueBeans.add(new DeviceAttrCmdValueBean("关", AttributeType.SWITCH.getAttributeType(), false));
            valueBeans.add(new DeviceAttrCmdValueBean("调暗", AttributeType.STEP.getAttributeType(), 0));
            valueBeans.add(new DeviceAttrCmdValueBean("调亮", AttributeType.STEP.getAttributeType(), 1));
        } else if ("KLITE-SCENC-EA15".equals(getLocationDescription())) {
            // Both classroom-panel descriptions share this identical twelve-entry KVAL list, whose
            // entries follow the order added here rather than their values.
            valueBeans.add(new DeviceAttrCmdValueBean("考试", AttributeType.KVAL.getAttributeType(), 49));
            valueBeans.add(new DeviceAttrCmdValueBean("互动", AttributeType.KVAL.getAttributeType(), 65));
            valueBeans.add(new DeviceAttrCmdValueBean("窗帘开", AttributeType.KVAL.getAttributeType(), 82));
            valueBeans.add(new DeviceAttrCmdValueBean("窗帘停", AttributeType.KVAL.getAttributeType(), 83));
            valueBeans.add(new DeviceAttrCmdValueBean("窗帘关", AttributeType.KVAL.getAttributeType(), 84));
            valueBeans.add(new DeviceAttrCmdValueBean("关闭", AttributeType.KVAL.getAttributeType(), 209));
            valueBeans.add(new DeviceAttrCmdValueBean("全自动", AttributeType.KVAL.getAttributeType(), 225));
            valueBeans.add(new DeviceAttrCmdValueBean("亮度加", AttributeType.KVAL.getAttributeType(), 193));
            valueBeans.add(new DeviceAttrCmdValueBean("亮度减", AttributeType.KVAL.getAttributeType(), 177));
            valueBeans.add(new DeviceAttrCmdValueBean("课间", AttributeType.KVAL.getAttributeType(), 123));
            valueBeans.add(new DeviceAttrCmdValueBean("自习", AttributeType.KVAL.getAttributeType(), 113));
            valueBeans.add(new DeviceAttrCmdValueBean("投影", AttributeType.KVAL.getAttributeType(), 33));
        } else if ("Klite_WallCon".equals(getLocationDescription())) {
            valueBeans.add(new DeviceAttrCmdValueBean("考试", AttributeType.KVAL.getAttributeType(), 49));
            valueBeans.add(new DeviceAttrCmdValueBean("互动", AttributeType.KVAL.getAttributeType(), 65));
            valueBeans.add(new DeviceAttrCmdValueBean("窗帘开", AttributeType.KVAL.getAttributeType(), 82));
            valueBeans.add(new DeviceAttrCmdValueBean("窗帘停", AttributeType.KVAL.getAttributeType(), 83));
            valueBeans.add(new DeviceAttrCmdValueBean("窗帘关", AttributeType.KVAL.getAttributeType(), 84));
            valueBeans.add(new DeviceAttrCmdValueBean("关闭", AttributeType.KVAL.getAttributeType(), 209));
            valueBeans.add(new DeviceAttrCmdValueBean("全自动", AttributeType.KVAL.getAttributeType(), 225));
            valueBeans.add(new DeviceAttrCmdValueBean("亮度加", AttributeType.KVAL.getAttributeType(), 193));
            valueBeans.add(new DeviceAttrCmdValueBean("亮度减", AttributeType.KVAL.getAttributeType(), 177));
            valueBeans.add(new DeviceAttrCmdValueBean("课间", AttributeType.KVAL.getAttributeType(), 123));
            valueBeans.add(new DeviceAttrCmdValueBean("自习", AttributeType.KVAL.getAttributeType(), 113));
            valueBeans.add(new DeviceAttrCmdValueBean("投影", AttributeType.KVAL.getAttributeType(), 33));
        } else {
            // Fallback for any other description, including null.
            valueBeans.add(new DeviceAttrCmdValueBean("回家", AttributeType.KVAL.getAttributeType(), 7));
            valueBeans.add(new DeviceAttrCmdValueBean("离家", AttributeType.KVAL.getAttributeType(), 13));
            valueBeans.add(new DeviceAttrCmdValueBean("就餐", AttributeType.KVAL.getAttributeType(), 9));
            valueBeans.add(new DeviceAttrCmdValueBean("睡眠", AttributeType.KVAL.getAttributeType(), 11));
        }
        return valueBeans;
    }

    @Override
    public List<DeviceAttrCmdValueBean> getActions() {
        // Returns null rather than an empty list, so callers must check for null before iterating.
        return null;
    }
}
