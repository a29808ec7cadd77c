/*
 * Turns gateway JSON replies into model objects: device lists, single devices, strategies, groups
 * and rooms. Each device entry goes through DeviceFactory to become an AbsDevice unit, and
 * parseDeviceList then gathers units that share an id into one Device. The static presentvalue
 * field carries the value read from a lumi.plug endpoint-2 entry onto each entry kept after it,
 * and it keeps that value from one call to the next. The failure behaviour differs by method:
 * parseDeviceList throws JSONException, the group and room parsers return null, the strategy
 * parser returns the strategies read before the failure, and parseSingleDevice returns null.
 */
package com.lantevex.local.parser;

import com.lantevex.local.model.AbsDevice;
import com.lantevex.local.model.Device;
import com.lantevex.local.model.Group;
import com.lantevex.local.model.Room;
import com.lantevex.local.model.Strategy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取网关推送的所有数据解析工具类
 */

public class Parser {

    /**
     * Shared by every call and never reset, so entries parsed before any plug endpoint 2 is seen
     * get the value from an earlier call, or 0.0 on the first call.
     */
    private static double presentvalue;

    /**
     * 解析网关回复的设备列表
     * @param msg json格式字符串
     * @return  Device列表
     */
    public static List<Device> parseDeviceList(String msg, String gatewayId) throws JSONException {
        return parseDeviceList(new JSONObject(msg), gatewayId);
    }

    /**
     * Catches every exception, so a bad rule at index 3 still returns the three rules parsed
     * before it rather than failing.
     */
    public static List<Strategy> parseStrategyList(JSONObject js) {
        List<Strategy> strategyList = new ArrayList<>();

        try {
            JSONArray array = js.getJSONArray("rules");
            for (int i = 0; i < array.length(); i++) {
                Strategy strategy = new Strategy(array.getJSONObject(i));
                strategyList.add(strategy);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return strategyList;
    }

    public static List<Device> parseDeviceList(JSONObject msg, String gatewayId) throws JSONException {
        // The "device" value is read as a string and parsed again, so it works whether the gateway
        // sends the array inline or as an encoded string.
        JSONArray deviceList = new JSONArray(msg.getString("device"));
        List<Device> devices = new ArrayList<>();
        List<AbsDevice> unit = new ArrayList<>();

        for (int i = 0; i < deviceList.length(); i++) {
            JSONObject deviceJs = deviceList.getJSONObject(i);
            String dsp = "";
            if (deviceJs.has("dsp")) {
                dsp = deviceJs.getString("dsp");
            }
            int ep = -1;
            if (deviceJs.has("ep")) {
                ep = deviceJs.getInt("ep");
            }
            // Plug endpoints above 1 never become units, and only endpoint 2 supplies
            // presentvalue. For example, entries for endpoint 1 and then endpoint 2 keep only
            // endpoint 1, and it is stamped with the value stored before endpoint 2 was read.
            if ("lumi.plug".equals(dsp) && ep > 1) {
                if (ep == 2 && deviceJs.has("st")) {
                    JSONObject state = deviceJs.getJSONObject("st");
                    if (state.has("presentvalue")) {
                        presentvalue = state.getDouble("presentvalue");
                    }
                }
                continue;
            } else if ("lumi.sensor_ht".equals(dsp) && ep > 1) {
                // 过滤温湿度传感器的其他节点设备
                continue;
            }
            // Written into the entry so that DeviceFactory can read it as part of the device JSON.
            deviceJs.put("presentvalue", presentvalue);
            unit.add(DeviceFactory.create(deviceJs, false, gatewayId));
        }

        if (unit.size() > 0) {
            // Groups the units by id in their original order. For example, units with ids A, A and
            // B give two Devices: the first holds both A units and the second holds B. Each Device
            // is named after the first unit added to it.
            for (AbsDevice ud : unit) {
                boolean add = false;
                for (Device d : devices) {
                    // There is no break here, but ids stay unique within devices because a new
                    // Device is added only when no match is found.
                    if (d.getId().equals(ud.getId())) {
                        d.addUnit(ud);
                        add = true;
                    }
                }

                if (!add) {
                    Device d = new Device();
                    d.addUnit(ud);
                    d.setName(ud.getName());
                    devices.add(d);
                }
            }
        }

        return devices;
    }

    /**
     * 解析单个设备
     * @param msg json对象
     * @return AbsDevice
     */
    public static AbsDevice parseSingleDeviceList(JSONObject msg, String gatewayId) throws Exception {
        return DeviceFactory.create(msg, false, gatewayId);
    }

    public static AbsDevice parseDeviceStateChangeList(JSONObject msg, String gatewayId) throws JSONException {
        return DeviceFactory.create(msg, false, gatewayId);
    }

    /**
     * 解析网关回复的单个设备
     * @param msg json对象
     * @return  Device
     */
    public static Device parseSingleDevice(JSONObject msg, String gatewayId) {
        // Returns null both when the "device" key is absent and when the JSON is malformed, so
        // callers cannot tell those two cases apart.
        try {
            Device device = new Device();
            if (msg.has("device")) {
                JSONArray deviceList = msg.getJSONArray("device");
                for (int i = 0; i < deviceList.length(); i++) {
                    JSONObject deviceJs = deviceList.getJSONObject(i);
                    device.addUnit(DeviceFactory.create(deviceJs, false, gatewayId));
                }
                return device;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解析网关回复的分组列表
     * @param msg json对象
     * @return  Group列表
     */
    public static List<Group> parseGroupList(JSONObject msg, String gatewayId) {
        List<Group> groupList = new ArrayList<>();
        try {
            JSONArray jsonArray = msg.getJSONArray("groups");
            for (int i = 0; i < jsonArray.length(); i++) {
                Group group = new Group(jsonArray.getJSONObject(i));
                group.setGatewayId(gatewayId);
                groupList.add(group);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // Returns null rather than a partial list, unlike parseStrategyList.
            return null;
        }
        return groupList;
    }

    /**
     * 解析网关回复的房间列表
     * @param msg json对象
     * @return  Room列表
     */
    public static List<Room> parseRoomList(JSONObject msg, String gatewayId) {
        List<Room> roomList = new ArrayList<>();
        try {
            JSONArray zones = msg.getJSONArray("zones");

            for (int i = 0; i < zones.length(); i++) {
                Room room = new Room(zones.getJSONObject(i), gatewayId);
                roomList.add(room);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return roomList;
    }
}
