/*
 * Models one room on a gateway: its name, id, home-screen visibility and the devices in it, plus
 * commands that act on the whole room at once. The JSON constructor reads zname, zoneid and a
 * device array, turning each entry into a device through Parser. Group commands build frames with
 * CommandProducer from the room id and send them to the stored gatewayId. The static list and
 * getSingleRoomInfo, and delete, take the gateway address as an argument instead. Most senders
 * print and drop JSONException; delete throws it to the caller.
 */
package com.lantevex.local.model;

import android.graphics.Color;

import com.lantevex.local.connection.Messenger;
import com.lantevex.local.parser.Parser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Room implements Serializable {

    private String webId;
    private String gatewayId;
    private String name;//名称
    private int id;//房间id
    private boolean visible;//应用首页显示状态
    /**
     * Created with the object, so getDeviceList never returns null. The returned list is the live
     * one, so changes callers make show up in getMemberSize.
     */
    private List<AbsDevice> deviceList=new ArrayList<>();

    /**
     * Only name is set; gatewayId and webId stay null and id stays 0 until set.
     */
    public Room() {
        name="";
    }
    public Room(JSONObject json,String gatewayId){
        // Fields are read in order and one exception ends parsing, leaving the room partly filled.
        // A bad zoneid leaves id 0 with no devices, and a bad device entry keeps the devices
        // already added.
        try {
            setGatewayId(gatewayId);
            setName(json.getString("zname"));
            setId(json.getInt("zoneid"));
            JSONArray jsonArray=json.getJSONArray("device");
            for (int i=0;i<jsonArray.length();i++){
                deviceList.add(Parser.parseDeviceStateChangeList(jsonArray.getJSONObject(i),gatewayId));
            }
        }catch (Exception e){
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

    public void setWebId(String globeId) {
        this.webId = globeId;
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

    public static void list(String macAddr) {
        try {
            //获取房间列表
            Messenger.sendRemoteMessage(CommandProducer.roomList(),macAddr);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    public void delete(String macAddr) throws JSONException {
        // Uses the stored room id but the caller's address, not the stored gatewayId.
        Messenger.sendRemoteMessage(CommandProducer.deleteRoom(id),macAddr);
    }
    //窗帘组电机下降
    public void setGroupMotorDown(){
        try {
            //0下降，1上升，2停止
            Messenger.sendRemoteMessage(CommandProducer.setGroupMotor(id,0),gatewayId);
        }catch (JSONException e){
            e.printStackTrace();
        }

    }
    //窗帘组电机上升
    public void setGroupMotorUp(){
        try {
            //0下降，1上升，2停止
            Messenger.sendRemoteMessage(CommandProducer.setGroupMotor(id,1),gatewayId);
        }catch (JSONException e){
            e.printStackTrace();
        }

    }
    //窗帘组电机停止
    public void setGroupMotorStop(){
        try {
            //0下降，1上升，2停止
            Messenger.sendRemoteMessage(CommandProducer.setGroupMotor(id,2),gatewayId);
        }catch (JSONException e){
            e.printStackTrace();
        }

    }
    //窗帘组电机到百分比
    public void setGroupMotorPercent(int percent){
        try {
            // percent is passed through without a range check.
            Messenger.sendRemoteMessage(CommandProducer.setGroupMotorPercent(id,percent),gatewayId);
        }catch (JSONException e){
            e.printStackTrace();
        }

    }

    public void setHue(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // The hue in degrees, 0 up to but not including 360, is rescaled to 0–255 before the cast.
        // Pure green has hue 120, which gives 120*255/360 = 85. The colour's saturation and value
        // are ignored here.
        short finalHue = (short) (hsv[0] * 255 / 360);

        try {
            Messenger.sendRemoteMessage(CommandProducer.setGroupHue(id, finalHue),gatewayId);
        }catch (JSONException e){
            e.printStackTrace();
        }

    }
    public static void getSingleRoomInfo(int roomId,String macAddr)       //获取房间详细信息
    {
        try {

            Messenger.sendRemoteMessage(CommandProducer.singleRoomInfo(roomId), macAddr);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
    public void setBri(int value) {
        try {
            // value is passed through unchanged; setSat and setCtp below do the same.
            Messenger.sendRemoteMessage(CommandProducer.setGroupBri(id,value),gatewayId);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    public void setSat(int value) {
        try {
            Messenger.sendRemoteMessage(CommandProducer.setGroupSat(id,value),gatewayId);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    public void setCtp(int value)
    {
        try {
            Messenger.sendRemoteMessage(CommandProducer.setGroupCtp(id,value),gatewayId);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
}
