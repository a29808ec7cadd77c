/*
 * Models a scene belonging to a room, built from one of two JSON shapes, with commands to recall
 * or delete it on a gateway given by address. Server JSON supplies web ids and takes the scene id
 * from sid, while local JSON takes it from id. Both read gid, name and an optional icon.
 * getDeviceSize reaches the gateway through GatewayListModel using the stored gatewayId, then the
 * group with this scene's groupId, and returns its member count.
 */
package com.lantevex.local.model;

import com.lantevex.local.connection.Messenger;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Scene implements Serializable {

    /**
     * A fixed serialVersionUID lets stored Scene objects deserialize as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 4409896683425161216L;
    private int id;//场景id
    private int groupId;//房间id
    private String name;//场景名称
    private String webId;//场景webId
    private String groupWebId;
    private int iconIv;//图标id
    private String gatewayId;

    /**
     * @param json localJSON
     * @param isServer 是否是服务器获取到的场景
     */
    public Scene (JSONObject json,boolean isServer) {

        try {
            // In the server branch, a missing uid or guid throws before any id is read, leaving id
            // and groupId 0. The exception is printed and the scene is kept partly filled. In the
            // local branch name is read last, so a missing name leaves the ids set and name null.
            if (isServer) {
                setWebId(json.getString("uid"));
                setGroupWebId(json.getString("guid"));
                setGroupId(json.getInt("gid"));
                setId(json.getInt("sid"));
                setName(json.getString("name"));
                // The icon is optional; without it iconIv stays 0 in either branch.
                if (json.has("icon")){
                    setIconIv(json.getInt("icon"));
                }
            }else {
                setId(json.getInt("id"));
                setGroupId(json.getInt("gid"));
                if (json.has("icon")){
                    setIconIv(json.getInt("icon"));
                }
                setName(json.getString("name"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void list(String macAddr){

    }

    public void active(String  macAddr) throws JSONException {
        // JSONException from building the frame reaches the caller, and delete below does the
        // same.
        Messenger.sendRemoteMessage(CommandProducer.recallScene(id),macAddr);
    }
    public void delete(String  macAddr) throws JSONException {
        Messenger.sendRemoteMessage(CommandProducer.deleteScene(id),macAddr);
    }

    public String getGroupWebId() {
        return groupWebId;
    }

    public void setGroupWebId(String groupWebId) {
        this.groupWebId = groupWebId;
    }

    public String getWebId() {
        return webId;
    }

    public void setWebId(String webId) {
        this.webId = webId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public int getIconIv() {
        return iconIv;
    }

    public void setIconIv(int iconIv) {
        this.iconIv = iconIv;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getGatewayId() {
        return gatewayId;
    }

    public int getDeviceSize() {
        // gatewayId is not set by the constructor, so setGatewayId must come first. A group that
        // is not found gives a count of 0.
        Group group=GatewayListModel.getInstance().getByZigBeeMac(gatewayId).getGroupById(groupId);
        return group!=null?group.getMemberSize():0;
    }

    public void setGatewayId(String gatewayId) {
        this.gatewayId = gatewayId;
    }
}
