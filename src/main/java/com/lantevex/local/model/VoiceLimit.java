/*
 * Holds one voice permission entry: voice, permission, scene and device ids, device name,
 * endpoint, type, and a start and end time. Static helpers work around it. checkTime parses two
 * time strings and reports whether the start is strictly before the end. addVoiceLimit and
 * queryVoiceLimit build a JSON command with CommandProducer and send it through Messenger to the
 * given target. dispatchLimitUser turns a permissions response into permissionOneModel entries.
 * The helpers share no state, and a failure while building a command is printed, not rethrown.
 */
package com.lantevex.local.model;

import com.lantevex.local.connection.Messenger;
import com.lantevex.utils.LantevexLogger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VoiceLimit implements Serializable {
    private String voiceId;
    private String permissionId;
    private String startTime;
    private String endTime;
    private String sceneid;
    private String deviceid;
    private String dn;
    private int ep;
    private int type;

    public int getEp() {
        return ep;
    }

    public void setEp(int ep) {
        this.ep = ep;
    }

    public String getDn() {
        return dn;
    }

    public void setDn(String dn) {
        this.dn = dn;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getSceneid() {
        return sceneid;
    }

    public void setSceneid(String sceneid) {
        this.sceneid = sceneid;
    }

    public String getVoiceId() {
        return voiceId;
    }

    public void setVoiceId(String voiceId) {
        this.voiceId = voiceId;
    }

    public String getPermissionId() {
        return permissionId;
    }

    public void setPermissionId(String permissionId) {
        this.permissionId = permissionId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * Result codes of checkTime: ERROR for an empty or reversed range, EXCEPTION when the strings
     * cannot be parsed, and SUCCESS when the start comes first.
     */
    public static final int EVENT_CHOOSE_TIME_ERROR = 1;
    public static final int EVENT_CHOOSE_TIME_EXCEPTION = 2;
    public static final int EVENT_CHOOSE_TIME_SUCCESS = 3;

    /**
     * Compares hour and minute only. The caught exception path covers null input, strings under 16
     * characters, a missing "-" and non-numeric parts.
     */
    public static int checkTime(String startTime, String endTime) {
        int ret = EVENT_CHOOSE_TIME_EXCEPTION;

        try {
            // Drops the trailing 16 characters; a shorter string gives substring a negative end
            // index and throws into the catch.
            startTime = startTime.substring(0, startTime.length() - 16);
            endTime = endTime.substring(0, endTime.length() - 16);
            // Removes the "#-#-#-" marker wherever it occurs, leaving text such as "08-30".
            startTime = startTime.replace("#-#-#-", "");
            endTime = endTime.replace("#-#-#-", "");
            // Splits at the first "-", so "08-30" gives hour "08" and minute "30". Any extra dash
            // stays in the minute part and makes parseInt throw.
            String startHour = startTime.substring(0, startTime.indexOf("-"));
            String endHour = endTime.substring(0, endTime.indexOf("-"));
            String startMinute = startTime.substring(startTime.indexOf("-") + 1);
            String endMinute = endTime.substring(endTime.indexOf("-") + 1);

                int startHourTemp = Integer.parseInt(startHour);
                int endHourTemp = Integer.parseInt(endHour);

                int startMinuteTemp = Integer.parseInt(startMinute);
                int endMinuteTemp = Integer.parseInt(endMinute);

                // Example: 8:30 against 9:15 passes on the hour, and 9:10 against 9:15 passes on
                // the minute; both return SUCCESS.
                if (startHourTemp < endHourTemp
                        || (startHourTemp == endHourTemp && startMinuteTemp < endMinuteTemp)) {
                    ret = EVENT_CHOOSE_TIME_SUCCESS;
                } else if (startHourTemp >= endHourTemp
                        || (startHourTemp == endHourTemp && startMinuteTemp >= endMinuteTemp)) {
                    // Reached whenever the first test fails, because that already implies the
                    // start hour is at least the end hour. Equal times such as 9:15 and 9:15 end
                    // here.
                    ret = EVENT_CHOOSE_TIME_ERROR;
                }
        } catch (Exception e) {
            LantevexLogger.d("voiceLimit", e.toString());
            ret = EVENT_CHOOSE_TIME_EXCEPTION;
        }
        return ret;
    }


public static  void  CloudAddVoiceLimit(VoiceLimit voiceLimit,String i2msgType){

}
    /**
     * The second argument is passed to Messenger as the destination. A JSONException while
     * building the command is printed and nothing is sent.
     */
    public static  void  addVoiceLimit(VoiceLimit voiceLimit,String i2msgType){
        try {
            Messenger.sendRemoteMessage(CommandProducer.AddVoiceLimit(voiceLimit), i2msgType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public static  void  delectVoiceLimit(){


    }
    /**
     * Only sends the query built from dnl; nothing is returned to the caller.
     */
    public static  void  queryVoiceLimit(List<String> dnl,String gatewayid){

        try {
            Messenger.sendRemoteMessage(CommandProducer.QueryVoiceLimit(dnl), gatewayid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

          }
    /**
     * The "id" of the first permissions element becomes the userid of every model. Each entry of
     * its "permission" array becomes one model: a non-empty "id" gives a device limit of type 1,
     * otherwise a non-empty "scenelimit" gives a scene limit of type 2. An entry with neither is
     * still added, with type 0. A missing or empty "permissions" array returns an empty list.
     */
    public static List dispatchLimitUser(JSONObject resp){
        List<VoiceLimit.permissionOneModel> list=new ArrayList();
        JSONArray permissions=resp.optJSONArray("permissions");
        if(permissions!=null && permissions.length()>0){
            // only the first user's permissions are read
            JSONObject permission=permissions.optJSONObject(0);
            String id=permission.optString("id");
            JSONArray resList= permission.optJSONArray("permission");
            for (int j=0;j<resList.length();j++){
                JSONObject permission1= resList.optJSONObject(j);
                VoiceLimit.permissionOneModel one=new VoiceLimit.permissionOneModel();
                // optString yields "" for a missing key, so isEmpty covers both an absent and an
                // empty id. The device branch is tested first, so it wins when both fields are
                // present.
                if(!permission1.optString("id").isEmpty()){

                    one.setDevicelimit(permission1.optString("id"));
                    // optInt gives 0 when permissionid is missing or cannot be read as a number.
                    one.setPermissionid(permission1.optInt("permissionid"));
                    one.setType(1);
                    one.setTimelimit(permission1.optString("timelimit"));
                    one.setUserid(id);
                    one.setDevname(permission1.optString("dn"));
                }else if(!permission1.optString("scenelimit").isEmpty()){

                    // Scene entries leave devicelimit and devname null.
                    one.setType(2);
                    one.setUserid(id);
                    one.setScenelimit(permission1.optString("scenelimit"));
                    one.setPermissionid(permission1.optInt("permissionid"));
                    one.setTimelimit(permission1.optString("timelimit"));
                }
                // Added even when neither branch matched, so the result has one model per
                // "permission" entry.
                list.add(one);

            }
        }
        return list;
    }
    /**
     * Flattened permission row built by dispatchLimitUser, which does not fill username, mac, ep
     * or uid; those stay at their defaults unless set elsewhere. toString leaves out mac and uid.
     */
    public static class permissionOneModel implements Serializable {
        private int permissionid;
        private String userid;
        private String timelimit;
        private String scenelimit;
        private String devicelimit;
        private int type;
        private String username;
        private String devname;
        private String mac;
        private int ep;

        public String getMac() {
            return mac;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        private String uid;

        public int getEp() {
            return ep;
        }

        public void setEp(int ep) {
            this.ep = ep;
        }

        public String getDevname() {
            return devname;
        }

        public void setDevname(String devname) {
            this.devname = devname;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getPermissionid() {
            return permissionid;
        }

        public void setPermissionid(int permissionid) {
            this.permissionid = permissionid;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getTimelimit() {
            return timelimit;
        }

        public void setTimelimit(String timelimit) {
            this.timelimit = timelimit;
        }

        public String getScenelimit() {
            return scenelimit;
        }

        public void setScenelimit(String scenelimit) {
            this.scenelimit = scenelimit;
        }

        public String getDevicelimit() {
            return devicelimit;
        }

        public void setDevicelimit(String devicelimit) {
            this.devicelimit = devicelimit;
        }

        @Override
        public String toString() {
            return "permissionOneModel{" +
                    "permissionid=" + permissionid +
                    ", userid='" + userid + '\'' +
                    ", timelimit='" + timelimit + '\'' +
                    ", scenelimit='" + scenelimit + '\'' +
                    ", devicelimit='" + devicelimit + '\'' +
                    ", type=" + type +
                    ", username='" + username + '\'' +
                    ", devname='" + devname + '\'' +
                    ", ep=" + ep +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "VoiceLimit{" +
                "voiceId='" + voiceId + '\'' +
                ", permissionId='" + permissionId + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", sceneid='" + sceneid + '\'' +
                ", deviceid='" + deviceid + '\'' +
                ", dn='" + dn + '\'' +
                ", type=" + type +
                ", ep=" + ep +
                '}';
    }
}
