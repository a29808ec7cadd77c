/*
 * Turns an integer device type code into a display category for that device: a drawable logo, a
 * background drawable, a name string resource, a local category number and, for some categories,
 * lists of selectable condition and action values. The static factory categoryJudgment is the only
 * method in the class that calls the private logo, background and name setters, so a bean gets
 * those values by being built through it. Callers then read the results through the public
 * getters. For switch-like categories the conditions and actions point at the same list object,
 * while many categories leave both lists null.
 */
package com.lantevex.utils.bean;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.lantevex.utils.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable, so a classified bean can be passed as an extra or saved as one object. The lists
 * that categoryJudgment stores are ArrayList instances, which serialize as long as their elements
 * do. A bean made with the implicit public constructor has all ints at zero and both lists null
 * until something sets them.
 */
public class BaseBean implements Serializable {

    /**
     * 分类标记
     */
    private int localType;

    /**
     * 条件集合
     */
    private List<DeviceAttrCmdValueBean> conditions;

    /**
     * 动作集合
     */
    private List<DeviceAttrCmdValueBean> actions;

    /**
     * 分类logo
     */
    @DrawableRes
    private int logoRid;

    /**
     * 分类背景图
     */
    @DrawableRes
    private int bgRid;

    /**
     * 分类名称
     */
    private int typeNameResId;

    /**
     * Returns the category number chosen by categoryJudgment, from 1 to 50 with 23 never produced;
     * 0 means the bean was never classified. Callers should tell categories apart by this value
     * rather than by the name resource, because several categories share a name.
     */
    public int getLocalType() {
        return localType;
    }

    /**
     * Public, unlike the drawable and name setters, so a caller can change the category number
     * without touching the logo, background or name chosen for the device code.
     */
    public void setLocalType(int localType) {
        this.localType = localType;
    }

    /**
     * Can return null: codes such as 103 or 104 never set conditions. For socket and switch
     * categories this is the same list object that getActions returns, so adding to or removing
     * from one changes the other.
     */
    public List<DeviceAttrCmdValueBean> getConditions() {
        return conditions;
    }

    /**
     * Stores the given reference itself, so later changes made by the caller to that list show
     * through this bean.
     */
    public void setConditions(List<DeviceAttrCmdValueBean> conditions) {
        this.conditions = conditions;
    }

    /**
     * Null for the magnetic sensor group, which sets it to null on purpose, and for every category
     * that builds no value list.
     */
    public List<DeviceAttrCmdValueBean> getActions() {
        return actions;
    }

    public void setActions(List<DeviceAttrCmdValueBean> actions) {
        this.actions = actions;
    }

    /**
     * Drawable resource id for the category icon, set only by categoryJudgment; 0 for a bean that
     * was never classified.
     */
    @DrawableRes
    public int getLogoRid() {
        return logoRid;
    }

    /**
     * Private so the icon can only come from the type-code mapping in categoryJudgment.
     */
    private void setLogoRid(@DrawableRes int logoRid) {
        this.logoRid = logoRid;
    }

    /**
     * Drawable resource id of the gradient background; several unrelated categories share one, for
     * example bg_gradient_for_jjan.
     */
    @DrawableRes
    public int getBgRid() {
        return bgRid;
    }

    /**
     * Private for the same reason as setLogoRid: the background is only ever chosen inside
     * categoryJudgment.
     */
    private void setBgRid(@DrawableRes int bgRid) {
        this.bgRid = bgRid;
    }

    /**
     * Returns a string resource id, not text; the caller must resolve it through Android
     * resources, for example with getString, before showing it.
     */
    public int getTypeName() {
        return typeNameResId;
    }

    /**
     * The parameter is annotated as a string resource, but the field it fills carries no
     * annotation, so lint checks only apply on this write.
     */
    private void setTypeName(@StringRes int typeNameResId) {
        this.typeNameResId = typeNameResId;
    }

    /**
     * 描述：设备属性判定
     *
     * @param type 入参，设备属性
     */
    public static BaseBean categoryJudgment(int type) {
        // Each call builds a new bean and a new list, and nothing is cached, so callers may change
        // the result without affecting later calls.
        BaseBean bean = new BaseBean();
        // One list per call. In the cases that fill it, the same instance goes to both
        // setConditions and setActions. Cases that never use it leave it unreferenced, and the
        // bean's lists stay null.
        List<DeviceAttrCmdValueBean> list = new ArrayList<>();
        // These are boxed Boolean values, so switch entries carry a Boolean while the magnetic
        // sensor status entries carry an Integer; code that reads a DeviceAttrCmdValueBean value
        // must handle both types.
        Boolean booleanValue0 = false;
        Boolean booleanValue1 = true;
        // Many codes share one case and so one category. Java rejects a duplicate case label, so a
        // code can belong to only one group, and the order of the cases does not affect the
        // result. Example: type 136 gives the switch icon, the str_two_button_switch name, local
        // type 7, and an on/off list used as both conditions and actions.
        switch (type) {
            // Magnetic door sensor group, local type 1. Its status values act as additive flags
            // taken from the labels: 1 door open, 4 tamper, 8 low battery. So 5 = 1 + 4, 9 = 1 +
            // 8, 12 = 4 + 8 and 13 = 1 + 4 + 8 name the combined states, with 0 meaning normal.
            case 101:
            case 128:
            case 285:
            case 321:
            case 333:
                bean.setLogoRid(R.drawable.ic_magnetic_sensor);
                bean.setBgRid(R.drawable.bg_gradient_for_mc);
                bean.setTypeName(R.string.str_magnetic);
                list.add(new DeviceAttrCmdValueBean("正常", AttributeType.STATUS.getAttributeType(), Integer.valueOf(0)));
                list.add(new DeviceAttrCmdValueBean("门开", AttributeType.STATUS.getAttributeType(), Integer.valueOf(1)));
                list.add(new DeviceAttrCmdValueBean("防拆报警", AttributeType.STATUS.getAttributeType(), Integer.valueOf(4)));
                list.add(new DeviceAttrCmdValueBean("防拆且门被打开", AttributeType.STATUS.getAttributeType(), Integer.valueOf(5)));
                list.add(new DeviceAttrCmdValueBean("低电量", AttributeType.STATUS.getAttributeType(), Integer.valueOf(8)));
                list.add(new DeviceAttrCmdValueBean("门开且低电量", AttributeType.STATUS.getAttributeType(), Integer.valueOf(9)));
                list.add(new DeviceAttrCmdValueBean("防拆且低电量", AttributeType.STATUS.getAttributeType(), Integer.valueOf(12)));
                list.add(new DeviceAttrCmdValueBean("门开且低电量且防拆", AttributeType.STATUS.getAttributeType(), Integer.valueOf(13)));
                // Actions is set to null on purpose: this category offers its status values only
                // as scene conditions, never as actions.
                bean.setActions(null);
                bean.setConditions(list);
                bean.setLocalType(1);
                break;
            // Socket group, local type 2. Its on/off pair (true for open, false for close) serves
            // both as conditions and as actions.
            case 102:
            case 177:
            case 194:
            case 221:
            case 262:
            case 298:
                bean.setLogoRid(R.drawable.ic_socket);
                bean.setBgRid(R.drawable.bg_gradient_for_cz);
                bean.setTypeName(R.string.smart_socket);
                bean.setLocalType(2);
                list.add(new DeviceAttrCmdValueBean("打开", AttributeType.SWITCH.getAttributeType(), booleanValue1));
                list.add(new DeviceAttrCmdValueBean("关闭", AttributeType.SWITCH.getAttributeType(), booleanValue0));
                bean.setConditions(list);
                bean.setActions(list);
                break;
            // Microwave induction group, local type 3. It sets no lists, so getConditions and
            // getActions both return null for these codes.
            case 103:
            case 251:
                bean.setLogoRid(R.drawable.hjhz);
                bean.setBgRid(R.drawable.bg_gradient_for_hjhz);
                bean.setTypeName(R.string.str_microwave_induction);
                bean.setLocalType(3);
                break;
            // A single code maps here; local type 4 shares its icon and background with codes 212,
            // 271, 307 and 360 to 364, which get their own local types.
            case 104:
                bean.setLogoRid(R.drawable.ic_air_conditioning_panel);
                bean.setBgRid(R.drawable.bg_gradient_for_kt);
                bean.setTypeName(R.string.str_air_conditioning_panel);
                bean.setLocalType(4);
                break;
            // Code 105 shows the generic touch-board name but has the same on/off lists as the
            // button switches, under local type 9.
            case 105:
                bean.setLogoRid(R.drawable.ic_switch_panel);
                bean.setBgRid(R.drawable.bg_gradient_for_kgmb);
                bean.setTypeName(R.string.touch_board);
                bean.setLocalType(9);
                list.add(new DeviceAttrCmdValueBean("打开", AttributeType.SWITCH.getAttributeType(), booleanValue1));
                list.add(new DeviceAttrCmdValueBean("关闭", AttributeType.SWITCH.getAttributeType(), booleanValue0));
                bean.setConditions(list);
                bean.setActions(list);
                break;
            // Curtain panel group, local type 10. Codes 167, 206, 269 and 305 further down use the
            // same icon, background and name but get local type 11, so only the local type
            // separates the two groups.
            case 106:
            case 145:
            case 166:
            case 268:
            case 304:
                bean.setLogoRid(R.drawable.ic_curtain_panel);
                bean.setBgRid(R.drawable.bg_gradient_for_clmb);
                bean.setTypeName(R.string.str_curtain_panel);
                bean.setLocalType(10);
                break;
            case 107:
            case 130:
            case 284:
            case 320:
            case 334:
                bean.setLogoRid(R.drawable.ic_water_immersion_sensor);
                bean.setBgRid(R.drawable.bg_gradient_for_sjcgq);
                bean.setTypeName(R.string.str_flooding);
                bean.setLocalType(12);
                break;
            // Smoke sensor group, local type 13. Code 126 further down reuses this icon but gets
            // the gas-sensing name and local type 32.
            case 108:
            case 129:
            case 152:
            case 283:
            case 319:
            case 337:
                bean.setLogoRid(R.drawable.ic_smoke_sensor);
                bean.setBgRid(R.drawable.bg_gradient_for_ywcgq);
                bean.setTypeName(R.string.str_smoke);
                bean.setLocalType(13);
                break;
            case 109:
            case 133:
            case 289:
            case 325:
                bean.setLogoRid(R.drawable.ic_audible_alarm);
                bean.setBgRid(R.drawable.bg_gradient_for_sgbjq);
                bean.setTypeName(R.string.str_acousto_optic);
                bean.setLocalType(14);
                break;
            // Environment detector group, local type 15. It borrows the bg_gradient_for_hjhz
            // background used by the microwave and infrared sensor groups.
            case 110:
            case 162:
            case 171:
            case 172:
            case 204:
            case 280:
            case 316:
                bean.setLogoRid(R.drawable.ic_environmental_box);
                bean.setBgRid(R.drawable.bg_gradient_for_hjhz);
                bean.setTypeName(R.string.environment_detector);
                bean.setLocalType(15);
                break;
            case 111:
            case 127:
            case 170:
            case 213:
            case 287:
            case 288:
            case 323:
            case 324:
            case 336:
            case 365:
                bean.setLogoRid(R.drawable.ic_infrared_forward_sensor);
                bean.setBgRid(R.drawable.bg_gradient_for_hjhz);
                bean.setTypeName(R.string.str_infrared);
                bean.setLocalType(16);
                break;
            // Flammable gas group, local type 17. Its name resource is also used by codes 125 and
            // 126, which get local types 31 and 32.
            case 112:
            case 132:
            case 205:
            case 282:
            case 318:
            case 339:
                bean.setLogoRid(R.drawable.ic_flammable_gas_sensor);
                bean.setBgRid(R.drawable.bg_gradient_for_krqt);
                bean.setTypeName(R.string.str_sense_of_gas);
                bean.setLocalType(17);
                break;
            case 113:
            case 124:
            case 131:
            case 279:
            case 315:
            case 335:
            case 358:
                bean.setLogoRid(R.drawable.ic_temperature_humidity_sensor);
                bean.setBgRid(R.drawable.bg_gradient_for_wsdcgq);
                bean.setTypeName(R.string.str_temperature_and_humidity);
                bean.setLocalType(18);
                break;
            case 114:
            case 121:
            case 191:
            case 215:
                bean.setLogoRid(R.drawable.ic_light_control);
                bean.setBgRid(R.drawable.bg_gradient_for_dkq);
                bean.setTypeName(R.string.lamp_controller);
                bean.setLocalType(19);
                break;
            case 115:
            case 134:
            case 135:
            case 146:
            case 147:
            case 148:
            case 291:
            case 327:
                bean.setLogoRid(R.drawable.ic_smart_door_lock);
                bean.setBgRid(R.drawable.bg_gradient_for_dkq);
                bean.setTypeName(R.string.lock);
                bean.setLocalType(20);
                break;
            // Motor group, local type 21. It reuses the curtain panel icon with its own background
            // and name.
            case 116:
            case 173:
            case 197:
            case 202:
            case 217:
            case 267:
            case 303:
                bean.setLogoRid(R.drawable.ic_curtain_panel);
                bean.setBgRid(R.drawable.bg_gradient_for_cldj);
                bean.setTypeName(R.string.motor);
                bean.setLocalType(21);
                break;
            case 117:
            case 201:
            case 290:
            case 326:
                bean.setLogoRid(R.drawable.ic_infrared_forward);
                bean.setBgRid(R.drawable.bg_gradient_for_hwzf);
                bean.setTypeName(R.string.infrared_repeat);
                bean.setLocalType(22);
                break;
            // Scene selector group, local type 24. The eight-scene selector, code 356, shares the
            // icon and background but gets local type 44.
            case 118:
            case 161:
            case 220:
            case 263:
            case 264:
            case 265:
            case 266:
            case 299:
            case 300:
            case 301:
            case 302:
                bean.setLogoRid(R.drawable.ic_scene_panel);
                bean.setBgRid(R.drawable.bg_gradient_for_cz);
                bean.setTypeName(R.string.scene_selector);
                bean.setLocalType(24);
                break;
            case 119:
            case 195:
            case 203:
            case 222:
            case 261:
            case 297:
                bean.setLogoRid(R.drawable.ic_metering_socket);
                bean.setBgRid(R.drawable.bg_gradient_for_cz);
                bean.setTypeName(R.string.str_metering_socket);
                bean.setLocalType(25);
                break;
            case 120:
            case 168:
            case 169:
            case 193:
            case 216:
            case 276:
            case 277:
            case 278:
            case 312:
            case 313:
            case 314:
            case 332:
                bean.setLogoRid(R.drawable.ic_dimming_panel);
                bean.setBgRid(R.drawable.bg_gradient_for_mc);
                bean.setTypeName(R.string.str_dimming_panel);
                bean.setLocalType(26);
                break;
            // This case sits out of numeric order, which is allowed because switch cases match by
            // value, not by position.
            case 275:
            case 311:
                bean.setLogoRid(R.drawable.ic_light_control);
                bean.setBgRid(R.drawable.bg_gradient_for_dkq);
                bean.setTypeName(R.string.str_colour_panel);
                bean.setLocalType(27);
                break;
            case 122:
            case 180:
            case 281:
            case 317:
                bean.setLogoRid(R.drawable.ic_llluminance_sensor);
                bean.setBgRid(R.drawable.bg_gradient_for_cz);
                bean.setTypeName(R.string.illumination_sensor);
                bean.setLocalType(28);
                break;
            case 123:
            case 286:
            case 322:
            case 338:
                bean.setLogoRid(R.drawable.ic_emergency_button);
                bean.setBgRid(R.drawable.bg_gradient_for_jjan);
                bean.setTypeName(R.string.str_emergency_button);
                bean.setLocalType(29);
                break;
            // Code 218 reuses the infrared sensor icon with the jjan background and the
            // relayrouting name, under local type 30.
            case 218:
                bean.setLogoRid(R.drawable.ic_infrared_forward_sensor);
                bean.setBgRid(R.drawable.bg_gradient_for_jjan);
                bean.setTypeName(R.string.relayrouting);
                bean.setLocalType(30);
                break;
            // Codes 125 and 126 each get the same name as the flammable gas group, but local types
            // 31 and 32. A screen that keys on the name would merge them; one that keys on the
            // local type keeps them apart.
            case 125:
                bean.setLogoRid(R.drawable.ic_ammonia_sensor);
                bean.setBgRid(R.drawable.bg_gradient_for_lamp);
                bean.setTypeName(R.string.str_sense_of_gas);
                bean.setLocalType(31);
                break;
            case 126:
                bean.setLogoRid(R.drawable.ic_smoke_sensor);
                bean.setBgRid(R.drawable.bg_gradient_for_jjan);
                bean.setTypeName(R.string.str_sense_of_gas);
                bean.setLocalType(32);
                break;
            // Two-button switch group. The local types for switches count down as buttons are
            // added: one button 8, two buttons 7, three buttons 6, four buttons 5. All four groups
            // build the same on/off list.
            case 136:
            case 140:
            case 143:
            case 150:
            case 154:
            case 158:
            case 164:
            case 175:
            case 199:
            case 210:
            case 258:
            case 294:
                bean.setLogoRid(R.drawable.ic_switch_panel);
                bean.setBgRid(R.drawable.bg_gradient_for_kgmb);
                bean.setTypeName(R.string.str_two_button_switch);
                bean.setLocalType(7);
                list.add(new DeviceAttrCmdValueBean("打开", AttributeType.SWITCH.getAttributeType(), booleanValue1));
                list.add(new DeviceAttrCmdValueBean("关闭", AttributeType.SWITCH.getAttributeType(), booleanValue0));
                bean.setConditions(list);
                bean.setActions(list);
                break;
            case 137:
            case 139:
            case 144:
            case 151:
            case 155:
            case 159:
            case 165:
            case 176:
            case 200:
            case 211:
            case 259:
            case 295:
                bean.setLogoRid(R.drawable.ic_switch_panel);
                bean.setBgRid(R.drawable.bg_gradient_for_kgmb);
                bean.setTypeName(R.string.str_three_button_switch);
                bean.setLocalType(6);
                list.add(new DeviceAttrCmdValueBean("打开", AttributeType.SWITCH.getAttributeType(), booleanValue1));
                list.add(new DeviceAttrCmdValueBean("关闭", AttributeType.SWITCH.getAttributeType(), booleanValue0));
                bean.setConditions(list);
                bean.setActions(list);
                break;
            case 138:
            case 156:
            case 160:
            case 260:
            case 296:
                bean.setLogoRid(R.drawable.ic_switch_panel);
                bean.setBgRid(R.drawable.bg_gradient_for_kgmb);
                bean.setTypeName(R.string.str_four_button_switch);
                bean.setLocalType(5);
                list.add(new DeviceAttrCmdValueBean("打开", AttributeType.SWITCH.getAttributeType(), booleanValue1));
                list.add(new DeviceAttrCmdValueBean("关闭", AttributeType.SWITCH.getAttributeType(), booleanValue0));
                bean.setConditions(list);
                bean.setActions(list);
                break;
            case 141:
            case 142:
            case 149:
            case 153:
            case 157:
            case 163:
            case 174:
            case 198:
            case 209:
            case 257:
            case 293:
                bean.setLogoRid(R.drawable.ic_switch_panel);
                bean.setBgRid(R.drawable.bg_gradient_for_kgmb);
                bean.setTypeName(R.string.str_one_button_switch);
                bean.setLocalType(8);
                list.add(new DeviceAttrCmdValueBean("打开", AttributeType.SWITCH.getAttributeType(), booleanValue1));
                list.add(new DeviceAttrCmdValueBean("关闭", AttributeType.SWITCH.getAttributeType(), booleanValue0));
                bean.setConditions(list);
                bean.setActions(list);
                break;
            case 167:
            case 206:
            case 269:
            case 305:
                bean.setLogoRid(R.drawable.ic_curtain_panel);
                bean.setBgRid(R.drawable.bg_gradient_for_clmb);
                bean.setTypeName(R.string.str_curtain_panel);
                bean.setLocalType(11);
                break;
            // Meter groups: electric meter codes take local type 33 and code 190 takes 34. Neither
            // builds a value list.
            case 184:
            case 185:
            case 189:
                bean.setLogoRid(R.drawable.ic_electric_meter);
                bean.setBgRid(R.drawable.bg_gradient_for_jjan);
                bean.setTypeName(R.string.str_electric_meter);
                bean.setLocalType(33);
                break;
            case 190:
                bean.setLogoRid(R.drawable.ic_water_meter);
                bean.setBgRid(R.drawable.bg_gradient_for_jjan);
                bean.setTypeName(R.string.str_water_meter);
                bean.setLocalType(34);
                break;
            case 192:
            case 214:
            case 274:
            case 310:
                bean.setLogoRid(R.drawable.ic_light_control);
                bean.setBgRid(R.drawable.bg_gradient_for_dkq);
                bean.setTypeName(R.string.str_colour_tem_panel);
                bean.setLocalType(35);
                break;
            case 234:
                bean.setLogoRid(R.drawable.ic_switch_panel);
                bean.setBgRid(R.drawable.bg_gradient_for_jjan);
                bean.setTypeName(R.string.str_mandunaironoff);
                bean.setLocalType(36);
                break;
            // Codes 243, 328, 329 and the underfloor, fresh-air and water heating groups below all
            // reuse the infrared forward icon and the jjan background. Only their name and local
            // type, 37 to 42, differ.
            case 243:
                bean.setLogoRid(R.drawable.ic_infrared_forward);
                bean.setBgRid(R.drawable.bg_gradient_for_jjan);
                bean.setTypeName(R.string.infrared_repeat);
                bean.setLocalType(37);
                break;
            case 328:
                bean.setLogoRid(R.drawable.ic_infrared_forward);
                bean.setBgRid(R.drawable.bg_gradient_for_jjan);
                bean.setTypeName(R.string.pickupdev);
                bean.setLocalType(38);
                break;
            case 329:
                bean.setLogoRid(R.drawable.ic_infrared_forward);
                bean.setBgRid(R.drawable.bg_gradient_for_jjan);
                bean.setTypeName(R.string.voiceiddev);
                bean.setLocalType(39);
                break;
            case 272:
            case 308:
                bean.setLogoRid(R.drawable.ic_infrared_forward);
                bean.setBgRid(R.drawable.bg_gradient_for_jjan);
                bean.setTypeName(R.string.groundwarming);
                bean.setLocalType(40);
                break;
            case 208:
            case 270:
            case 306:
                bean.setLogoRid(R.drawable.ic_infrared_forward);
                bean.setBgRid(R.drawable.bg_gradient_for_jjan);
                bean.setTypeName(R.string.newtrend);
                bean.setLocalType(41);
                break;
            case 273:
            case 309:
                bean.setLogoRid(R.drawable.ic_infrared_forward);
                bean.setBgRid(R.drawable.bg_gradient_for_jjan);
                bean.setTypeName(R.string.watewarming);
                bean.setLocalType(42);
                break;
            case 356:
                bean.setLogoRid(R.drawable.ic_scene_panel);
                bean.setBgRid(R.drawable.bg_gradient_for_cz);
                bean.setTypeName(R.string.eight_scene_selector);
                bean.setLocalType(44);
                break;
            // Code 357 keeps local type 2 like the socket group but shows str_move_smart_socket,
            // so it behaves as a socket with a different label.
            case 357:
                bean.setLogoRid(R.drawable.ic_socket);
                bean.setBgRid(R.drawable.bg_gradient_for_cz);
                bean.setTypeName(R.string.str_move_smart_socket);
                bean.setLocalType(2);
                list.add(new DeviceAttrCmdValueBean("打开", AttributeType.SWITCH.getAttributeType(), booleanValue1));
                list.add(new DeviceAttrCmdValueBean("关闭", AttributeType.SWITCH.getAttributeType(), booleanValue0));
                bean.setConditions(list);
                bean.setActions(list);
                break;
            // Codes 360 to 364 each get a separate name and local types 46 to 50 in descending
            // code order, all with the air-conditioning panel visuals.
            case 364:
                bean.setLogoRid(R.drawable.ic_air_conditioning_panel);
                bean.setBgRid(R.drawable.bg_gradient_for_kt);
                bean.setTypeName(R.string.str_md_air_switch);
                bean.setLocalType(50);
                break;
            case 363:
                bean.setLogoRid(R.drawable.ic_air_conditioning_panel);
                bean.setBgRid(R.drawable.bg_gradient_for_kt);
                bean.setTypeName(R.string.str_gorge_screen);
                bean.setLocalType(49);
                break;
            case 362:
                bean.setLogoRid(R.drawable.ic_air_conditioning_panel);
                bean.setBgRid(R.drawable.bg_gradient_for_kt);
                bean.setTypeName(R.string.str_twelve_control_key);
                bean.setLocalType(48);
                break;
            case 361:
                bean.setLogoRid(R.drawable.ic_air_conditioning_panel);
                bean.setBgRid(R.drawable.bg_gradient_for_kt);
                bean.setTypeName(R.string.str_fourteen_control);
                bean.setLocalType(47);
                break;
            case 360:
                bean.setLogoRid(R.drawable.ic_air_conditioning_panel);
                bean.setBgRid(R.drawable.bg_gradient_for_kt);
                bean.setTypeName(R.string.str_zha_lamp_control);
                bean.setLocalType(46);
                break;
            case 212:
            case 271:
            case 307:
                bean.setLogoRid(R.drawable.ic_air_conditioning_panel);
                bean.setBgRid(R.drawable.bg_gradient_for_kt);
                bean.setTypeName(R.string.str_air_conditioning_panels);
                bean.setLocalType(45);
                break;
            // Any code not listed, including 0 and negative values, lands here with local type 43,
            // the default icon and the unknown_device name. It still gets the on/off lists, so an
            // unrecognized device can be used as a switch in conditions and actions.
            default:
                bean.setLogoRid(R.drawable.ic_device_dafault);
                bean.setBgRid(R.drawable.bg_gradient_for_jjan);
                bean.setTypeName(R.string.unknown_device);
                bean.setLocalType(43);
                list.add(new DeviceAttrCmdValueBean("打开", AttributeType.SWITCH.getAttributeType(), booleanValue1));
                list.add(new DeviceAttrCmdValueBean("关闭", AttributeType.SWITCH.getAttributeType(), booleanValue0));
                bean.setConditions(list);
                bean.setActions(list);
                break;
        }
        // The result is never null: every path through the switch sets an icon, a background, a
        // name and a non-zero local type before returning.
        return bean;
    }
}
