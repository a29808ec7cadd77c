/*
 * Describes one device group on a gateway: its id, name, member devices and last reported
 * attributes, and it sends group commands. The JSON constructor fills the members and attributes
 * from a gateway reply, and the typed getters read the attribute map with fixed defaults. Control
 * methods build a command through CommandProducer and send it with Messenger to gatewayId, so that
 * field must be set first. list and delete instead take the web id as an argument.
 */
package com.lantevex.local.model;

import android.graphics.Color;

import com.lantevex.local.connection.Messenger;
import com.lantevex.utils.LantevexLogger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Group implements Serializable {
    private int id;
    private String name;
    private List<AbsDevice> deviceList;
    private boolean visible;
    private Map<String, Object> attribute;

    private String gatewayId;             //所属网关本地id
    private String webId;                 //所属网关外网id


    public Group() {
        deviceList = new ArrayList<>();
        name = "";
    }

    /**
     * Expects the keys gname and gid and a device array. Each entry becomes a GroupItem with id,
     * ep, pid and did, plus optional dn, mtype and zsta. A failure anywhere is only printed, and
     * the fields set up to that point are kept.
     */
    public Group(JSONObject object) {
        try {
            deviceList = new ArrayList<>();
            attribute = new HashMap<>();

            this.setName(object.getString("gname"));
            this.setId(object.getInt("gid"));

            JSONArray deviceArry = object.getJSONArray("device");

            for (int j = 0; j < deviceArry.length(); j++) {
                JSONObject deviceJson = deviceArry.getJSONObject(j);
                GroupItem device = new GroupItem();
                device.setId(deviceJson.getString("id"));
                device.setEndpointId(deviceJson.getInt("ep"));
                device.setProfileId(deviceJson.getInt("pid"));
                device.setDeviceId(deviceJson.getInt("did"));
                if (deviceJson.has("dn")) {
                    device.setName(deviceJson.getString("dn"));
                } else {
                    // Without dn, the name is the id from index 7 on, so "ABCDEFG12" becomes "12".
                    device.setName(device.getId().substring(7));
                }
                if (deviceJson.has("mtype")) {
                    LantevexLogger.d("mtype:" + deviceJson.getInt("mtype"));
                    device.setMtype(deviceJson.getInt("mtype"));
                }
                if (deviceJson.has("zsta")) {
                    device.setStatus(deviceJson.getInt("zsta"));
                }
                deviceList.add(device);
            }

            // A bad attribute block is caught here so that the already parsed members are kept.
            try {
                if (object.has("attribute")) {
                    JSONArray attributeArray = object.getJSONArray("attribute");

                    for (int i = 0; i < attributeArray.length(); i++) {
                        JSONObject attributeJson = attributeArray.getJSONObject(i);
                        Iterator<?> keys = attributeJson.keys();
                        while (keys.hasNext()) {
                            String name = keys.next().toString();
                            String value = attributeJson.getString(name);
                            // Only the string "01" counts as on; any other value stores false.
                            if (name.equals("on")) {
                                if (value.equals("01")) {
                                    attribute.put(name, true);
                                } else {
                                    attribute.put(name, false);
                                }
                            } else {
                                // Other attributes are hexadecimal text, so "fe" is stored as 254.
                                // A non-hex value throws NumberFormatException, which the outer
                                // catch handles, and later attributes are then skipped.
                                attribute.put(name, Integer.valueOf(value, 16));
                            }
                        }
                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public String getGatewayId() {
        return gatewayId;
    }

    public void setGatewayId(String gatewayId) {
        this.gatewayId = gatewayId;
    }

    public String getWebId() {
        return webId;
    }

    public void setWebId(String webId) {
        this.webId = webId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public List<AbsDevice> getDeviceList() {
        return deviceList;
    }

    public int getMemberSize() {
        return deviceList.size();
    }

    /**
     * attribute is only created by the JSON constructor, so these getters rely on a parsed group.
     * A missing key gives 1 here and for sat and bri, and 153 for colortemp.
     */
    public int getHue() {
        if (attribute.containsKey("hue")) {
            return (int) attribute.get("hue");
        }
        return 1;
    }

    public int getSat() {
        if (attribute.containsKey("sat")) {
            return (int) attribute.get("sat");
        }
        return 1;
    }

    public int getBri() {
        if (attribute.containsKey("bri")) {
            return (int) attribute.get("bri");
        }
        return 1;
    }

    public int getCtp() {
        if (attribute.containsKey("colortemp")) {
            return (int) attribute.get("colortemp");
        }
        return 153;
    }

    public boolean isOn() {
        if (attribute.containsKey("on")) {
            return (boolean) attribute.get("on");
        }
        return false;
    }

    /**
     * Static because it asks the gateway for all groups rather than acting on this one.
     */
    public static void list(String webId) {
        try {
            Messenger.sendRemoteMessage(CommandProducer.groupList(), webId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other senders, this one lets JSON errors reach the caller instead of printing
     * them.
     */
    public void delete(String webId) throws JSONException {
        Messenger.sendRemoteMessage(CommandProducer.deleteGroup(id), webId);
    }

    public void open() {
        try {
            Messenger.sendRemoteMessage(CommandProducer.setGroupOnOff(id, true), gatewayId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void close() {
        try {
            Messenger.sendRemoteMessage(CommandProducer.setGroupOnOff(id, false), gatewayId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The motor commands differ only in the code passed: 0 here, 1 for up and 2 for stop.
     */
    public void setGroupMotorDown() {
        try {
            Messenger.sendRemoteMessage(CommandProducer.setGroupMotor(id, 0), gatewayId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setGroupMotorUp() {
        try {
            Messenger.sendRemoteMessage(CommandProducer.setGroupMotor(id, 1), gatewayId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setGroupMotorStop() {
        try {
            Messenger.sendRemoteMessage(CommandProducer.setGroupMotor(id, 2), gatewayId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setGroupMotorPercent(int percent) {
        try {
            Messenger.sendRemoteMessage(CommandProducer.setGroupMotorPercent(id, percent), gatewayId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes a packed ARGB color and sends only its hue, rescaled from 0–360 degrees to 0–255. A
     * hue of 180 gives 180*255/360 = 127.5, which is truncated to 127. The color's saturation and
     * brightness are ignored.
     */
    public void setHue(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        short hue = (short) (hsv[0] * 255 / 360);

        try {
            Messenger.sendRemoteMessage(CommandProducer.setGroupHue(id, hue), gatewayId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Values go to the gateway as given, with no range check here.
     */
    public void setBri(int bri) {
        try {
            Messenger.sendRemoteMessage(CommandProducer.setGroupBri(id, bri), gatewayId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setSat(int sat) {
        try {
            Messenger.sendRemoteMessage(CommandProducer.setGroupSat(id, sat), gatewayId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setCtp(int ctp) {
        try {
            Messenger.sendRemoteMessage(CommandProducer.setGroupCtp(id, ctp), gatewayId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
