/*
 * Routes app messages through the default EventBus as EventMessage objects that carry a receiver
 * name, an integer type and an optional payload. Outbound gateway and web commands are packed into
 * a Bundle and posted to ConnService under its send types, not written to a socket here. Raw
 * gateway text enters at dispatchRemoteMessage, which cuts it into single JSON objects and hands
 * each one to dispatchSingleRemoteMessage. That method switches on the "code" field. It replaces
 * the device, group, room or strategy lists of the gateway found in GatewayListModel, posts
 * follow-up commands back to the gateway, and notifies the screens concerned.
 */
package com.lantevex.local.connection;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.lantevex.local.AddDeviceActivity;
import com.lantevex.local.AddKaiyaoGroupActivity;
import com.lantevex.local.AddKaiyaoStrategyActivity;
import com.lantevex.local.AddLocalGroupActivity;
import com.lantevex.local.AddLocalRoomActivity;
import com.lantevex.local.AddLocalStrategyActivity;
import com.lantevex.local.AddVoiceLimitActivity;
import com.lantevex.local.DeviceInfoActivity;
import com.lantevex.local.ItemUserVoiceActivity;
import com.lantevex.local.LocalPickupActivity;
import com.lantevex.local.SmartConfigActivity;
import com.lantevex.local.SmartConfigActivity_V2;
import com.lantevex.local.VoiceLimitListActivity;
import com.lantevex.local.devicepage.CromwellActivity;
import com.lantevex.local.devicepage.DimmableActivity;
import com.lantevex.local.devicepage.EnvironmentBoxActivity;
import com.lantevex.local.devicepage.HumiditySensorActivity;
import com.lantevex.local.devicepage.IlluminanceSensorActivity;
import com.lantevex.local.devicepage.IndustrialActivity;
import com.lantevex.local.devicepage.LampControlActivity;
import com.lantevex.local.devicepage.LockActivity;
import com.lantevex.local.devicepage.MagneticActivity;
import com.lantevex.local.devicepage.MandunDeviceActivity;
import com.lantevex.local.devicepage.OneSwitchActivity;
import com.lantevex.local.devicepage.OutletActivity;
import com.lantevex.local.devicepage.PenetrateDeviceActivity;
import com.lantevex.local.devicepage.SensorActivity;
import com.lantevex.local.devicepage.SwitchActivity;
import com.lantevex.local.devicepage.ThreeSwitchesActivity;
import com.lantevex.local.devicepage.TwoSwitchActivity;
import com.lantevex.local.fragment.AutoFragment;
import com.lantevex.local.fragment.HomePageFragment;
import com.lantevex.local.fragment.LocalRoomFragment;
import com.lantevex.local.fragment.SingleRoomFragment;
import com.lantevex.local.model.AbsDevice;
import com.lantevex.local.model.CommandProducer;
import com.lantevex.local.model.Device;
import com.lantevex.local.model.GatewayListModel;
import com.lantevex.local.model.Room;
import com.lantevex.local.model.Strategy;
import com.lantevex.local.parser.Parser;
import com.lantevex.local.view.AddVoiceUserDialog;
import com.lantevex.utils.LantevexLogger;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过 EventBus 分发网关消息到各个界面
 */
public class Messenger {
    private static final String TAG = LantevexLogger.TAG;
    /**
     * Created when the class is first initialized, so it is bound to the Looper of that thread,
     * and Android throws if that thread has no Looper. Runnables posted to it run later on that
     * thread, not inside the dispatch call.
     */
    static Handler handler = new Handler();

    /**
     * EventBus throws if the same subscriber is registered twice, so this check lets a screen call
     * register again, for example on every resume, without failing.
     */
    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    /**
     * Clears sticky events held by the default bus; every post in this class is a plain post, not
     * a sticky one.
     */
    public static void removeAllStickyEvents() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    /**
     * Every call in this class passes the target's class name as receiverName. The same type
     * number, such as 10 or 12, is sent to many different screens, so a type only has meaning
     * together with the name.
     */
    public static void sendEmptyMessage(String receiverName, int type) {
        EventBus.getDefault().post(new EventMessage(receiverName, type));
    }

    /**
     * Depending on the caller, obj may be a JSONObject, a String, a parsed device or a Bundle.
     * Each receiver must cast it to whatever its type expects.
     */
    public static void sendMessage(String receiverName, int type, Object obj) {
        EventBus.getDefault().post(new EventMessage(receiverName, type, obj));
    }

    public static void sendErrorMessage(String receiverName, int type, Object obj, String error_info) {
        EventBus.getDefault().post(new EventMessage(receiverName, type, obj, error_info));
    }

    /**
     * Sends nothing to the gateway itself: the command text and target gateway id go into a Bundle
     * under "command" and "gateway_id" and are posted as SEND_COMMAND_TO_GW. Delivery therefore
     * depends on a registered EventBus subscriber picking the event up.
     */
    public static void sendRemoteMessage(String remoteMessage, String gateway_id) {
        Bundle bundle = new Bundle();
        bundle.putString("command", remoteMessage);
        bundle.putString("gateway_id", gateway_id);
        EventBus.getDefault().post(new EventMessage(ConnService.class.getName(), ConnService.SEND_COMMAND_TO_GW, bundle));
    }

    /**
     * Same hand-off as sendRemoteMessage, but posted as SEND_COMMAND_TO_WEB. The receiver name and
     * type travel as extra Bundle entries, and receiver_type is stored as an int.
     */
    public static void sendWebMessage(String message, String receiver_name, int receiver_type) {
        Bundle bundle = new Bundle();
        bundle.putString("command", message);
        bundle.putString("receiver_name", receiver_name);
        bundle.putInt("receiver_type", receiver_type);
        EventBus.getDefault().post(new EventMessage(ConnService.class.getName(), ConnService.SEND_COMMAND_TO_WEB, bundle));
    }

    /**
     * One read can hold several JSON objects joined as "}{", so the text is split on that pair and
     * each piece gets its braces back before parsing. Each piece is a separate
     * dispatchSingleRemoteMessage call, so a JSONException in one piece is logged and the
     * remaining pieces are still handled.
     */
    public static void dispatchRemoteMessage(String message, String gateway_id) {
        if (message.startsWith("{") && message.endsWith("}")) {
            LantevexLogger.e(TAG, "dispatch--完整包");
            // Example: "{a}{b}{c}" splits into "{a", "b" and "c}", which are dispatched as "{a}",
            // "{b}" and "{c}". The first piece lacks only its closing brace, the last lacks only
            // its opening brace, and middle pieces lack both.
            if (message.contains("}{")) {
                String[] arrMsg = message.split("\\}\\{");
                for (int i = 0; i < arrMsg.length; i++) {
                    if (i == 0) {
                        dispatchSingleRemoteMessage(arrMsg[i] + "}", gateway_id);
                    } else if (i == arrMsg.length - 1) {
                        dispatchSingleRemoteMessage("{" + arrMsg[i], gateway_id);
                    } else {
                        dispatchSingleRemoteMessage("{" + arrMsg[i] + "}", gateway_id);
                    }
                }
            } else {
                dispatchSingleRemoteMessage(message, gateway_id);
            }
        } else {

            // Text that does not both start with "{" and end with "}" is still split, but every
            // piece after the first gets both braces added. Example: "{a}{b" gives "{a" and "b",
            // dispatched as "{a}" and "{b}"; a lone "{a" becomes "{a}". A piece that still does
            // not parse is logged in dispatchSingleRemoteMessage.
            LantevexLogger.e(TAG, "dispatch--不完整包");
            String[] arrMsg = message.split("\\}\\{");
            for (int i = 0; i < arrMsg.length; i++) {
                if (i == 0) {
                    dispatchSingleRemoteMessage(arrMsg[i] + "}", gateway_id);
                } else {
                    dispatchSingleRemoteMessage("{" + arrMsg[i] + "}", gateway_id);
                }
            }
        }
    }

    /**
     * Handles one JSON object. Only JSONException is caught, at the end, and a missing or
     * non-integer "code" ends up there. Codes not listed in the switch are ignored, as is 1001.
     */
    private static void dispatchSingleRemoteMessage(String message, String gateway_id) {
        try {
            JSONObject json = new JSONObject(message);
            int code = json.getInt("code");
            switch (code) {
                case 201:
                case 202:
                    // getInt runs only when "result" exists, so a missing result counts as failure
                    // and sends 171 to both group editors; they get 15 only on result 0.
                    if (json.has("result") && json.getInt("result") == 0) {
                        sendEmptyMessage(AddLocalGroupActivity.class.getName(), 15);
                        sendEmptyMessage(AddKaiyaoGroupActivity.class.getName(), 15);
                    } else {
                        sendEmptyMessage(AddLocalGroupActivity.class.getName(), 171);
                        sendEmptyMessage(AddKaiyaoGroupActivity.class.getName(), 171);
                    }
                    break;
                case 205:
                case 206:
                    // Replaces the whole group list of the gateway whose ZigBee MAC equals
                    // gateway_id; no screen is notified here.
                    GatewayListModel.getInstance().getByZigBeeMac(gateway_id).setGroupList(Parser.parseGroupList(json, gateway_id));
                    break;
                case 101:
                    // The getDeviceListResponse command goes back to the same gateway before the
                    // reply is parsed, so it is sent even if parsing then throws.
                    sendRemoteMessage(CommandProducer.getDeviceListResponse(), gateway_id);
                    GatewayListModel.getInstance().getByZigBeeMac(gateway_id).setDeviceList(Parser.parseDeviceList(json, gateway_id));
                    break;
                case 102:
                    // getJSONObject throws rather than returning null when "control" is not an
                    // object. In that case the JSONException ends handling, and the "dsp" check
                    // below is never reached.
                    if (json.has("control") && json.getJSONObject("control") != null) {
                        if(json.getJSONObject("control").has("dn")) {
                            String deviceId = json.getJSONObject("control").getString("dn");
                            if (!TextUtils.isEmpty(deviceId)) {
                                // The name refresh and the home-page update go out before "result"
                                // is read. getInt throws if "result" is missing, so those two
                                // posts are still sent but the pickup screen gets neither
                                // callback.
                                sendMessage(DeviceInfoActivity.class.getName(), DeviceInfoActivity.REFRESH_DEVICE_NAME, deviceId);
                                sendEmptyMessage(HomePageFragment.class.getName(), HomePageFragment.DEVICE_UPDATE_SUCCESS);
                                if (json.getInt("result") == 0) {
                                    sendMessage(LocalPickupActivity.class.getName(), LocalPickupActivity.PICK_MODIFY_DEVICENAME_CALLBACK, deviceId);
                                } else {
                                    sendMessage(LocalPickupActivity.class.getName(), LocalPickupActivity.PICK_MODIFY_DEVICENAME_CALLBACK_ERROR, deviceId);
                                }
                                return;
                            }
                        }
                        // Unlike the voice-result path under 104, finishConnect is called directly
                        // on the dispatching thread, not through handler. getBoolean throws if
                        // connNet is present but is neither a boolean nor a "true"/"false" string.
                        if(json.getJSONObject("control").has("connNet") && json.getJSONObject("control").getBoolean("connNet") ){
                            AddVoiceUserDialog.finishConnect();
                            return;
                        }
                    }
                    if (json.has("dsp") && "isPickupOnline".equals(json.opt("dsp"))) {
                        // opt returns null when "deviceid" is absent, so the pickup screen can
                        // receive a null payload.
                        sendMessage(LocalPickupActivity.class.getName(), LocalPickupActivity.GET_PICKUP_IS_ONLINE, json.opt("deviceid"));
                    }
                    break;

                case 103:
                    // Example: result 0 with an id starting "06" sends the JSON text to the pickup
                    // screen. The home page and device info then also get DELETE_DEVICE_SUCCESS,
                    // unless the id also ends with "f0" and there is no "serial" key. An id not
                    // starting with "06" gets only the two success posts. Any other or missing
                    // result sends DELETE_DEVICE_FAIL to both.
                    if (json.has("result") && json.getInt("result") == 0) {
                        String deviceId = json.optString("id");
                        if (deviceId.startsWith("06")) {
                            sendMessage(LocalPickupActivity.class.getName(), LocalPickupActivity.DELECT_VOICEID_SECCUSS, json.toString());
                        }

                        if (deviceId.startsWith("06") && deviceId.endsWith("f0") && !json.has("serial")) {
                            break;
                        }

                        sendEmptyMessage(HomePageFragment.class.getName(), HomePageFragment.DELETE_DEVICE_SUCCESS);
                        sendEmptyMessage(DeviceInfoActivity.class.getName(), DeviceInfoActivity.DELETE_DEVICE_SUCCESS);

                    } else {
                        sendEmptyMessage(HomePageFragment.class.getName(), HomePageFragment.DELETE_DEVICE_FAIL);
                        sendEmptyMessage(DeviceInfoActivity.class.getName(), DeviceInfoActivity.DELETE_DEVICE_FAIL);
                    }
                    break;
                case 104:
                    // The number 1 reports units removed while adding; the string "1" below asks to
                    // confirm a voice user's deletion.
                    if (json.has("control") && json.get("control").equals(1)) {
                        sendMessage(AddDeviceActivity.class.getName(), AddDeviceActivity.DELETE_DEVICE, json);
                        sendRemoteMessage(CommandProducer.deviceList(), gateway_id);
                        break;
                    }

                    // optString also turns a number into text, so the string "1" is the case meant
                    // here. An absent control gives a value that skips this branch.
                    String isBoolean = json.optString("control");

                    if (isBoolean.equals("1")) {
                        JSONArray jsonArray = json.optJSONArray("id");
                        // get(0) throws JSONException on an empty array, which ends handling in
                        // the log below.
                        String id = (String) jsonArray.get(0);
                        // An empty id leaves this branch and falls into the state-change handling
                        // and device-screen refresh below.
                        if (!TextUtils.isEmpty(id)) {
                            sendRemoteMessage(CommandProducer.sureDelectuservoice(id), gateway_id);
                            sendMessage(LocalPickupActivity.class.getName(), LocalPickupActivity.DELECT_VOICEID_SECCUSS, json.toString());
                            break;
                        }
                    } else if (json.optInt("control") == 4) {
                        JSONObject c = json.optJSONObject("st");
                        String id = json.optString("id");
                        if (c != null && c.optString("dsp").equals("addVoiceIdResult")) {
                            sendRemoteMessage(CommandProducer.deviceList(), gateway_id);
                            // For an id starting "06" and not ending "f0", the dialog gets true
                            // only on result 0, and either way the method breaks before the
                            // state-change handling. Example: "06ab" with result 0 gives true,
                            // "06ab" with result 2 gives false. "06f0" falls through after the
                            // device list request.
                            if (json.optInt("result") == 0 && id.startsWith("06") && !id.endsWith("f0")) {  //录入语音提示

                                // Posted to handler so the dialog is updated on the handler's
                                // thread after this call returns, not on the thread reading
                                // gateway data.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        AddVoiceUserDialog.startaddVoiceed(true);
                                    }
                                });
                                break;
                            }
                            if (id.startsWith("06") && !id.endsWith("f0")) { //录入语音提示
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        AddVoiceUserDialog.startaddVoiceed(false);
                                    }
                                });

                                break;
                            }

                        }
                    }
                    // General state change: the parsed device is turned into a deviceState command
                    // and sent to the gateway id stored on that device, which is not necessarily
                    // the gateway_id argument.
                    AbsDevice device = Parser.parseDeviceStateChangeList(json, gateway_id);
                    // Any exception from building or sending that command is swallowed, so the
                    // screen refreshes below still run.
                    try {
                        String state = CommandProducer.deviceState(device);
                        sendRemoteMessage(state, device.getGatewayId());
                    } catch (Exception ignore) {
                    }


                    // Every device screen receives the raw JSON, not the parsed device. Some are
                    // addressed with their REFRESH_DEVICE constant and others with the literal
                    // type 10, which each receiver must match.
                    sendMessage(OneSwitchActivity.class.getName(), OneSwitchActivity.REFRESH_DEVICE, json);
                    sendMessage(TwoSwitchActivity.class.getName(), TwoSwitchActivity.REFRESH_DEVICE, json);
                    sendMessage(ThreeSwitchesActivity.class.getName(), ThreeSwitchesActivity.REFRESH_DEVICE, json);
                    sendMessage(SwitchActivity.class.getName(), 10, json);
                    sendMessage(DimmableActivity.class.getName(), 10, json);
                    sendMessage(OutletActivity.class.getName(), 10, json);
                    sendMessage(MagneticActivity.class.getName(), MagneticActivity.REFRESH_DEVICE, json);
                    sendMessage(CromwellActivity.class.getName(), 10, json);
                    sendMessage(HumiditySensorActivity.class.getName(), HumiditySensorActivity.REFRESH_DEVICE, json);
                    sendMessage(IlluminanceSensorActivity.class.getName(), 10, json);
                    sendMessage(SensorActivity.class.getName(), 10, json);
                    sendMessage(LockActivity.class.getName(), LockActivity.REFRESH_DEVICE, json);
                    sendMessage(MandunDeviceActivity.class.getName(), MandunDeviceActivity.REFRESH_DEVICE, json);
                    sendMessage(EnvironmentBoxActivity.class.getName(), EnvironmentBoxActivity.REFRESH_DEVICE, json);
                    sendMessage(PenetrateDeviceActivity.class.getName(), PenetrateDeviceActivity.REFRESH_DEVICE, json);
                    sendMessage(IndustrialActivity.class.getName(), IndustrialActivity.REFRESH_DEVICE, json);
                    break;
                case 105:
                    try {
                        // Any exception here, JSONException included, is caught and logged
                        // locally. A new-device report that fails to parse therefore never reaches
                        // the outer handler and never triggers the device list request.
                        AbsDevice device1 = Parser.parseSingleDeviceList(json, gateway_id);
                        sendMessage(AddDeviceActivity.class.getName(), AddDeviceActivity.REFRESH_DEVICE, device1);
                        sendRemoteMessage(CommandProducer.deviceList(), gateway_id);
                        LantevexLogger.i(LantevexLogger.TAG, "新设备:" + device1.getId());
                    } catch (Exception e) {
                        LantevexLogger.e(LantevexLogger.TAG, "新设备解析:" + e.getMessage());
                    }
                    break;
                case 106:
                    // Both Wi-Fi setup screens are notified for every 106, whatever the control
                    // value.
                    sendEmptyMessage(SmartConfigActivity_V2.class.getName(), SmartConfigActivity_V2.SEND_CONFIG_MESSAGE_SUCCESS);
                    sendEmptyMessage(SmartConfigActivity.class.getName(), SmartConfigActivity.SEND_CONFIG_MESSAGE_SUCCESS);
                    // optInt returns 0 when control is missing or not numeric, so such messages
                    // match none of the checks below and only the two setup screens are notified.
                    if (json.optInt("control") == 15) {
                        //查询语音用户
                        sendMessage(VoiceLimitListActivity.class.getName(), VoiceLimitListActivity.QUERY_VOICEID_LIMIT, json);
                    }

                    if (json.optInt("control") == 12) {
                        //设置语音用户权限
                        sendMessage(AddVoiceLimitActivity.class.getName(), 100, json);
                    }

                    if (json.optInt("control") == 13) {
                        //删除已经添加的语音用户
                        sendMessage(ItemUserVoiceActivity.class.getName(), ItemUserVoiceActivity.DELECT_VOICE_ID_RESULT, json);
                    }

                    // Control 14 is recognised but sends nothing.
                    if (json.optInt("control") == 14) {
                        //局域网添加修改语音用户
                    }

                    break;
                case 503:
                    // Result 0 refreshes the room fragment; a missing or non-zero result reports
                    // DELETE_ROOM_FAIL.
                    if (json.has("result") && json.getInt("result") == 0) {
                        sendEmptyMessage(LocalRoomFragment.class.getName(), LocalRoomFragment.REFRESH_DEVICE);
                    } else {
                        sendEmptyMessage(LocalRoomFragment.class.getName(), LocalRoomFragment.DELETE_ROOM_FAIL);
                    }
                    break;
                case 401:
                    // A refusal (result other than 0) goes out as 12, so the editor does not report it saved.
                    int messageType = json.optInt("result", 0) == 0 ? 11 : 12;
                    sendEmptyMessage(AddLocalStrategyActivity.class.getName(), messageType);
                    sendEmptyMessage(AddKaiyaoStrategyActivity.class.getName(), messageType);
                    break;
                case 402:
                    // 402 and 403 are handled alike. The fragment refresh is posted right after
                    // Strategy.list returns for this gateway; the 405 case is where a parsed
                    // strategy list is stored.
                    Strategy.list(gateway_id);
                    sendEmptyMessage(AutoFragment.class.getName(), AutoFragment.REFRESH_STRATEGY);
                    break;
                case 403:
                    Strategy.list(gateway_id);
                    sendEmptyMessage(AutoFragment.class.getName(), AutoFragment.REFRESH_STRATEGY);
                    break;
                case 501:
                    // 501 and 502 share this logic: on result 0, Room.list is called for the
                    // gateway and the room editor gets 13; a missing or other result gives 14.
                    if (json.has("result") && json.getInt("result") == 0) {
                        Room.list(gateway_id);
                        sendEmptyMessage(AddLocalRoomActivity.class.getName(), 13);
                    } else {
                        sendEmptyMessage(AddLocalRoomActivity.class.getName(), 14);
                    }
                    break;
                case 502:
                    if (json.has("result") && json.getInt("result") == 0) {
                        Room.list(gateway_id);
                        sendEmptyMessage(AddLocalRoomActivity.class.getName(), 13);
                    } else {
                        sendEmptyMessage(AddLocalRoomActivity.class.getName(), 14);
                    }
                    break;
                case 505:
                    // The new room list is stored before the two room screens get their refresh
                    // posts.
                    GatewayListModel.getInstance().getByZigBeeMac(gateway_id).setRoomList(Parser.parseRoomList(json, gateway_id));
                    sendEmptyMessage(LocalRoomFragment.class.getName(), LocalRoomFragment.REFRESH_DEVICE);
                    sendEmptyMessage(SingleRoomFragment.class.getName(), 10);
                    break;
                case 405:
                    // Unlike the other list parsers, parseStrategyList gets no gateway id, but the
                    // result is still stored on the gateway matched by gateway_id. No screen is
                    // notified.
                    GatewayListModel.getInstance().getByZigBeeMac(gateway_id).setStrategyList(Parser.parseStrategyList(json));
                    break;
                case 1001:
                    break;
                case 107: {
                    // listtype 1 follows the same path as code 101: reply with
                    // getDeviceListResponse, then replace the gateway's device list.
                    if (json.has("listtype") && json.getInt("listtype") == 1) {
                        sendRemoteMessage(CommandProducer.getDeviceListResponse(), gateway_id);
                        GatewayListModel.getInstance().getByZigBeeMac(gateway_id).setDeviceList(Parser.parseDeviceList(json, gateway_id));
                        break;
                    }
                    // Otherwise only the first parsed device is used. It goes to every device
                    // screen, mostly as type 12 or as their GET_DEVICE_STATE constant, and to the
                    // pickup screen as ADD_VOICEID_SUCCESS.
                    List<Device> devices = Parser.parseDeviceList(json, gateway_id);
                    sendMessage(OneSwitchActivity.class.getName(), OneSwitchActivity.GET_DEVICE_STATE, devices.get(0));
                    sendMessage(PenetrateDeviceActivity.class.getName(), PenetrateDeviceActivity.GET_DEVICE_STATE, devices.get(0));
                    sendMessage(TwoSwitchActivity.class.getName(), TwoSwitchActivity.GET_DEVICE_STATE, devices.get(0));
                    sendMessage(LockActivity.class.getName(), LockActivity.GET_DEVICE_STATE, devices.get(0));
                    sendMessage(ThreeSwitchesActivity.class.getName(), 12, devices.get(0));
                    sendMessage(OutletActivity.class.getName(), 12, devices.get(0));
                    sendMessage(SwitchActivity.class.getName(), 12, devices.get(0));
                    sendMessage(SensorActivity.class.getName(), 12, devices.get(0));
                    sendMessage(DimmableActivity.class.getName(), 12, devices.get(0));
                    sendMessage(HumiditySensorActivity.class.getName(), 12, devices.get(0));
                    sendMessage(EnvironmentBoxActivity.class.getName(), 12, devices.get(0));
                    sendMessage(CromwellActivity.class.getName(), 12, devices.get(0));
                    sendMessage(IndustrialActivity.class.getName(), IndustrialActivity.GET_DEVICE_STATE, devices.get(0));
                    sendMessage(MandunDeviceActivity.class.getName(), 12, devices.get(0));
                    sendMessage(LampControlActivity.class.getName(), 12, devices.get(0));
                    sendMessage(LocalPickupActivity.class.getName(), LocalPickupActivity.ADD_VOICEID_SUCCESS, devices.get(0));
                    break;
                }
            }
        } catch (JSONException e) {
            // The full message text is logged with the error, which shows which split piece failed
            // to parse.
            LantevexLogger.e(TAG, "解析异常:" + e.getMessage() + ";message:" + message);
            e.printStackTrace();
        }
    }
}
