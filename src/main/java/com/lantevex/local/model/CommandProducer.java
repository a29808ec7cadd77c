/*
 * Builds the JSON command strings sent to a gateway for devices, groups, rooms, scenes, rules,
 * whitelists, network joining and voice permissions, plus a few reply and heartbeat messages. Some
 * builders fill a payload object and pass it to produceCommand, which puts a string "code" first
 * and copies the payload keys after it. The others build the object directly with a numeric "code"
 * and usually a "serial". Apart from getLocalSet, every method is static, and none reads shared
 * state. Failures are handled in three ways: returning null, printing the stack trace and
 * returning what was built, or throwing JSONException to the caller.
 */
package com.lantevex.local.model;

import android.text.TextUtils;
import android.text.format.Time;

import com.lantevex.utils.DateUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommandProducer {

	/**
	 * Public, static and not final, so any code in the process can reassign it, and every reader
	 * sees the latest value.
	 */
	public static String topic="shuncomtest";
	/**
	 * Holds the same text that writeDevice passes as its code, and READATT holds the same text
	 * that readDevice uses.
	 */
	public static final String WRITEATT="com_wrtDevAttrString";
	public static final String READATT="readatt";
	
	/**
	 * Pass values
	 */
	public static final String KEY_METHOD = "method";
	public static final String KEY_PAYLOAD = "payload";
	public static final String KEY_DESTINATION = "destination";
	public static final String KEY_APPLICATION = "application";
	public static final String KEY_PORT = "port";
	public static final String KEY_PARA = "para";
	
	public static final String VALUE_APPLICATION = "android";
	public static final String VALUE_DESTINATION = "all";
	
	/**
	 * local
	 */
	public static String whiteList(){
	
	// With an empty payload the result is just {"code":"get_whitelist"}.
	return produceCommand("get_whitelist",new JSONObject());
	}
	
	/**
	 * Puts cmdKey under "code" first, then copies each top-level key of json in iterator order. A
	 * payload key also named "code" therefore replaces cmdKey, because put overwrites. json must
	 * be non-null, or keys() throws NullPointerException. Example: "scene_recall" with {"id":3}
	 * gives {"code":"scene_recall","id":3}. Here the code is a JSON string, unlike the numeric
	 * codes the other builders write.
	 */
	public static String produceCommand(String cmdKey,JSONObject json){
		try{
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("code", cmdKey);  
			Iterator<String> keys = json.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				jsonObject.put(key, json.get(key));
			}
			return jsonObject.toString();
	
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached only when a put throws JSONException, so every caller of produceCommand may
		// receive null.
		return null;
	}
	public static String setDevice(JSONObject json){
		// The code is the string "1002", so the output carries "code":"1002" as text, not the
		// number 1002 that enablePermitJoin and the other control builders write.
		return produceCommand("1002",json);
	}
	public static String readDevice(JSONObject json){
		return produceCommand("readatt", json);
	}
	public static String writeDevice(JSONObject json){
		return produceCommand("com_wrtDevAttrString", json);
	}
	
	private static final String DEVICE_SET = "1002";


	/**
	 * If the put fails, the exception is printed and "{}" is returned instead of null.
	 */
	public static String heartbeat(){
		JSONObject json=new JSONObject();
		try {
			json.put("code", 1111);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
	public static String getDeviceListResponse(){
		JSONObject json=new JSONObject();
		try {
			// Written as a reply message: result 0 and a timestamp in epoch milliseconds from the
			// current clock.
			json.put("code", 1001);
			json.put("result",0);
			json.put("timestamp", System.currentTimeMillis());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
	
	/**
	 * These constants become the string "code" when passed through produceCommand, as sceneList,
	 * recallScene, updateTime and the whitelist builders do.
	 */
	public static final String CMD_NOTIFY="cmd_notify";
	public static final String GROUP_LIST = "group_list";
	public static final String GROUP_DELETE = "group_del";
	public static final String GROUP_CHANGE = "group_change";
	public static final String GROUP_SET = "group_set";
	public static final String GET_WHITE_LIST = "get_whitelist";
	public static final String WRITE_WHITE_LIST = "write_whitelist";
	public static final String DELETE_WHITE_LIST = "delete_whitelist";
	public static final String PERMIT_JOIN = "permit_join";
	public static final String DEVICE_LIST = "list";
	public static final String GET_SINGLE_DEVICE = "get_node_info";
	public static final String DISABLE_WHITE_LIST = "disable_whitelist";
	public static final String GET_COORDINATE_INFO="get_coordinfo";
	
	public static final String HEARTBEAT="heartbeat";

	public static final String SCENE_RECALL = "scene_recall";
	public static final String SCENE_LIST = "scene_list";
	public static final String SCENE_SET = "scene_set";
	public static final String SCENE_STORE = "scene_store";
	public static final String SCENE_DELETE = "scene_del";
	public static final String SCENE_CREATE = "scene_create";
	
	public static final String STRATEGY_LIST = "rule_list";
	public static final String STRATEGY_CREATE = "rule_create";
	public static final String STRATEGY_DELETE = "rule_del";
	public static final String STRATEGY_ENABLE = "state";
	public static final String STRATEGY_CHANGE = "rule_change";
	public static final String DEVICE_JOINED_CHECK = "device_joined_check";
	public static final String TIME_SET = "time_set";
	public static final String GET_SINGLE_SCENE = "get_scene_info";
	public static final String GET_SINGLE_GROUP = "get_group_info";
	public static final String GET_SINGLE_STRATEGY = "get_rule_info";
	/**
	 * Has the same value as DEVICE_JOINED_CHECK, so the two compare equal.
	 */
	public static final String DEV_JOININD = "device_joined_check";
	
	

	/**
	 * Sends code 1006 with control 7, a fixed serial 11111 and a nested "apinfo" object holding
	 * the SSID, the key and a fixed "psk2" encryption value. Any exception, not only
	 * JSONException, makes it return null.
	 */
	public static String smartConfig(String ssid,String wifiKey){
		JSONObject json=null;
		try {
			json=new JSONObject();
			json.put("code", 1006);
			json.put("control", 7);
			json.put("serial", 11111);
			JSONObject apJson=new JSONObject();
			apJson.put("ssid", ssid);
			apJson.put("wifikey", wifiKey);
			apJson.put("encryption", "psk2");
			json.put("apinfo", apJson);
		} catch (Exception e) {
			return null;
		}
		return json.toString();
	}

	/**
	 * Code 1007 with no "device" array. The getSingleDeviceInfo overloads use the same code and
	 * narrow it with a one-entry array.
	 */
	public static String deviceList(){
		JSONObject json=null;
		try {
			json=new JSONObject();
			json.put("code", 1007);
		} catch (JSONException e) {
			return null;
		}
		return json.toString();
	}
	
	/**
	 * The device array always holds exactly one entry with only "id". The overload below also adds
	 * "ep" to that entry.
	 */
	public static String getSingleDeviceInfo(String deviceId){
		JSONObject json=null;
		try {
			json=new JSONObject();
			json.put("code", 1007);
			json.put("serial", 11111);
			JSONArray jsonArray=new JSONArray();
			JSONObject devJson=new JSONObject();
			devJson.put("id", deviceId);
			jsonArray.put(devJson);
			json.put("device", jsonArray);
		} catch (JSONException e) {
			return null;
		}
		return json.toString();
	}
	
	public static String getSingleDeviceInfo(String deviceId,int ep){
		JSONObject json=null;
		try {
			json=new JSONObject();
			json.put("code", 1007);
			json.put("serial", 11111);
			JSONArray jsonArray=new JSONArray();
			JSONObject devJson=new JSONObject();
			devJson.put("id", deviceId);
			devJson.put("ep", ep);
			jsonArray.put(devJson);
			json.put("device", jsonArray);
		} catch (JSONException e) {
			return null;
		}
		return json.toString();
	}
	
	/**
	 * Reports a device's addressing fields with code 1004, control 2 and result 0. A null device,
	 * or any exception from its getters or from put, reaches the caller.
	 */
	public static String deviceState(AbsDevice device) throws Exception{
		JSONObject stateJson=new JSONObject();
		stateJson.put("code", 1004);
		stateJson.put("id", device.getId());
		stateJson.put("ep", device.getEndpointId());
		stateJson.put("pid", device.getProfileId());
		stateJson.put("did", device.getDeviceId());
		stateJson.put("control",2);
		stateJson.put("result", 0);
		return stateJson.toString();
	}
	/**
	 * {"wd":0,"wm":1,"stb":0,"srlev":1,"wdrt":10,"stbdt":10,"stblev":0}
	 */
	public JSONObject getLocalSet(int wm,int stb,int srlev,int wdrt,int stbdt,int stbLev){
		// Checks the arguments before building anything, and an out-of-range value throws
		// IllegalArgumentException. For example, wm 4, wdrt 70000 or stbdt 101 all throw. Unlike
		// the other builders, this is an instance method, and it returns the JSONObject itself
		// rather than a string.
		if(wm<0||wm>3||stb<0||stb>3||srlev<0||srlev>3||wdrt<0||wdrt>65535||stbdt<0||stbdt>100||stbLev<0||stb>3)
			throw new IllegalArgumentException();
		JSONObject json=new JSONObject();
		try {
			// "wd" is always written as 0, whatever the arguments are.
			json.put("wd", 0);
			json.put("wm", wm);
			json.put("stb", stb);
			json.put("srlev", srlev);
			json.put("wdrt", wdrt);
			json.put("stbdt", stbdt);
			json.put("stblev", stbLev);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
	
	public static String groupList() throws JSONException{
		JSONObject json = new JSONObject();
		json.put("code", 2006);
		json.put("serial", 1);
		return json.toString();
	}

	public static String roomList() throws JSONException{
		JSONObject json = new JSONObject();
		json.put("code", 5005);
		json.put("serial", 1);
		return json.toString();
	}

	/**
	 * Uses the same code 5005 as roomList. What limits the request to one room is the "zoneids"
	 * array holding a single id.
	 */
	public static String singleRoomInfo(int zoneid) throws JSONException{
		JSONObject json = new JSONObject();
		json.put("code", 5005);
		json.put("serial", 1);
		JSONArray values = new JSONArray();
		values.put(zoneid);
		json.put("zoneids", values);
		return json.toString();
	}

	public static String deleteRoom(int zoneid) throws JSONException{
		JSONObject json = new JSONObject();
		json.put("code", 5003);
		json.put("zoneid", zoneid);
		// The serial reuses the zone id, so deleting zone 7 sends serial 7. deleteGroup does the
		// same with gid.
		json.put("serial",zoneid);
		return json.toString();
	}


	/**
	 * Gives {"code":"scene_list"}, or null if produceCommand fails.
	 */
	public static String sceneList(){
		return produceCommand(SCENE_LIST,new JSONObject());
	}
	
	public static String strategyList() throws JSONException{
		JSONObject json = new JSONObject();
		json.put("code", 4005);
		json.put("serial", 1);
		return json.toString();
	}
	
	public static String updateTime() throws JSONException{
		JSONObject json = new JSONObject();
		// The time comes from millisToFormatString, local wall-clock text in the form
		// yyyy-MM-ddTHH:mm:ss, and is sent under the string code "time_set".
		json.put("time", millisToFormatString(System.currentTimeMillis()));
		return produceCommand(TIME_SET,json);
	}
	
	public static String deleteGroup(int gid) throws JSONException{
		JSONObject json = new JSONObject();
		json.put("code", 2004);
		json.put("gid", gid);
		json.put("serial",gid);
		return json.toString();
	}
	
	/**
	 * Shared by the setGroup builders. Each builder passes a control object with a single key. The
	 * serial is fixed at 2003, the same number as the code.
	 */
	private static String setGroupState(JSONObject control,int gid) throws JSONException{
		JSONObject json = new JSONObject();
		json.put("code", 2003);
		json.put("gid", gid);
		json.put("serial", 2003);
		json.put("control", control);
		return json.toString();
	}
	/**
	 * Example: gid 5 and true give {"code":2003,"gid":5,"serial":2003,"control":{"on":true}}.
	 */
	public static String setGroupOnOff(int gid,boolean onOff) throws JSONException{
		JSONObject control = new JSONObject();
		control.put("on", onOff);
		return setGroupState(control,gid);
	}
	
	public static String setGroupMotor(int gid,int motor) throws JSONException{
		JSONObject control = new JSONObject();
		control.put("cts",motor);
		return setGroupState(control,gid);
	}
	
	/**
	 * The level is passed through unchecked. None of the group setters validate a range.
	 */
	public static String setGroupMotorPercent(int gid,int level) throws JSONException{
		JSONObject control = new JSONObject();
		control.put("pt",level);
		return setGroupState(control,gid);
	}
	
	public static String setGroupHue(int gid,int hue) throws JSONException{
		JSONObject control = new JSONObject();
		control.put("hue",hue);
		return setGroupState(control,gid);
	}
	
	public static String setGroupBri(int gid,int bri) throws JSONException{
		JSONObject control = new JSONObject();
		control.put("bri",bri);
		return setGroupState(control,gid);
	}
	
	public static String setGroupSat(int gid,int sat) throws JSONException{
		JSONObject control = new JSONObject();
		control.put("sat",sat);
		return setGroupState(control,gid);
	}

	public static String setGroupCtp(int gid,int ctp) throws JSONException{
		JSONObject control = new JSONObject();
		control.put("ctp",ctp);
		return setGroupState(control,gid);
	}
	/**
	 * Code 2002 with a "device" array. Entries from absDevices get status 0, and entries from
	 * addabsDevices get status 1, in that order. The array is written even when both lists are
	 * empty. Both lists must be non-null. gname is sent only when it is non-empty.
	 */
	public static String modifyGroup(List<AbsDevice> absDevices,List<AbsDevice> addabsDevices,int gid,String gname) throws JSONException{
		JSONObject json = new JSONObject();
		json.put("code", 2002);
		json.put("gid", gid);
		if(!TextUtils.isEmpty(gname))
			json.put("gname", gname);
		json.put("serial", gid);
		JSONArray values = new JSONArray();
		for(AbsDevice absDevice:absDevices){
			JSONObject object = new JSONObject();
			object.put("id", absDevice.getId());
			object.put("ep",absDevice.getEndpointId());
			object.put("status", 0);
			values.put(object);
		}
		for(AbsDevice absDevice:addabsDevices){
			JSONObject object = new JSONObject();
			object.put("id", absDevice.getId());
			object.put("ep",absDevice.getEndpointId());
			object.put("status", 1);
			values.put(object);
		}
		json.put("device", values);
		return json.toString();
	}
	
	public static String createGroup(List<AbsDevice> absDevices,String gName) throws JSONException{
		JSONObject json = new JSONObject();
		json.put("code", 2001);
		json.put("gname", gName);
		// The serial is a fixed 12004. createRoom uses the same value.
		json.put("serial", 12004);
		JSONArray values = new JSONArray();
		for(AbsDevice absDevice:absDevices){
			JSONObject object = new JSONObject();
			object.put("id", absDevice.getId());
			object.put("ep",absDevice.getEndpointId());
			values.put(object);
		}
		json.put("device", values);
		return json.toString();
	}

	/**
	 * The same shape as createGroup, but with code 5001 and the name under "zname".
	 */
	public static String createRoom(List<AbsDevice> absDevices,String gName) throws JSONException{
		JSONObject json = new JSONObject();
		json.put("code", 5001);
		json.put("zname", gName);
		json.put("serial", 12004);
		JSONArray values = new JSONArray();
		for(AbsDevice absDevice:absDevices){
			JSONObject object = new JSONObject();
			object.put("id", absDevice.getId());
			object.put("ep",absDevice.getEndpointId());
			values.put(object);
		}
		json.put("device", values);
		return json.toString();
	}

	/**
	 * Here addDevices entries carry status 0 and delDevices entries carry status 1. "device" is
	 * written only when at least one list is non-empty, so two empty lists send just the code, the
	 * serial, the zoneid and an optional zname.
	 */
	public static String updateRoom(String zName,int zoneid,List<AbsDevice> addDevices,List<AbsDevice> delDevices) throws JSONException{
		JSONObject json = new JSONObject();
		json.put("code", 5002);
		if(!TextUtils.isEmpty(zName))
			json.put("zname", zName);
		json.put("serial", 12004);
		json.put("zoneid",zoneid);
		JSONArray values = new JSONArray();
		for(AbsDevice absDevice:addDevices){
			JSONObject object = new JSONObject();
			object.put("ep",absDevice.getEndpointId());
			object.put("id", absDevice.getId());
			object.put("status", 0);
			values.put(object);
		}

		for(AbsDevice absDevice:delDevices){
			JSONObject object = new JSONObject();
			object.put("ep",absDevice.getEndpointId());
			object.put("id",absDevice.getId());
			object.put("status", 1);
			values.put(object);
		}
		if(addDevices.size()>0 || delDevices.size()>0)
		json.put("device",values);
		return json.toString();
	}



	/**
	 * JSONException from this put reaches the caller, but produceCommand itself returns null on
	 * failure.
	 */
	public static String recallScene(int id) throws JSONException{
		JSONObject json = new JSONObject();
		json.put("id", id);
		return produceCommand(SCENE_RECALL,json);
	}
	
	public static String modifyScene(int id,String name,int gid) throws JSONException{
		JSONObject json = new JSONObject();
		json.put("id", id);
		json.put("name", name);
		// The icon is always sent as 1.
		json.put("icon", 1);		
		json.put("gid",gid);
		
		return produceCommand(SCENE_SET,json);
	}

	public static String storeScene(int id) throws JSONException{
		JSONObject json = new JSONObject();
		json.put("id", id);		
		return produceCommand(SCENE_STORE,json);
	}

	public static String deleteScene(int id) throws JSONException{
		JSONObject json = new JSONObject();
		json.put("id",id);		
		return produceCommand(SCENE_DELETE,json);
	}
	
	public static String createScene(String sceneName,int gid) throws JSONException{
		JSONObject json = new JSONObject();
		json.put("gid", gid);			
		json.put("name", sceneName);
		return produceCommand(SCENE_CREATE,json);
	}


	/**
	 * Code 1005 with one "check_list" entry per current device. Its control is 0 when the id
	 * already appears in whiteDevices and 1 otherwise. Example: current [A,B] and white [B] give A
	 * control 1 and B control 0. The inner scan makes this current size times white size
	 * comparisons. A null id in whiteDevices throws NullPointerException.
	 */
	public static String addWhiteLists(List<Device> currentDevices,List<Device> whiteDevices) throws JSONException{
		JSONObject json = new JSONObject();
		json.put("code", 1005);
		JSONArray array = new JSONArray();
		for (int i = 0; i < currentDevices.size(); i++) {
			JSONObject object = new JSONObject();
			object.put("id", currentDevices.get(i).getId());
			boolean alreay = false;
			for (int j = 0; j < whiteDevices.size(); j++) {
				if (whiteDevices.get(j).getId()
						.equals(currentDevices.get(i).getId())) {
					alreay = true;
					break;
				}
			}
			if (alreay)
				object.put("control", 0);
			else 
				object.put("control", 1);
			
			array.put(object);
			
		}
		json.put("check_list", array);
		return json.toString();
	}


	/**
	 * Each id is wrapped as {"id":...} under "whitelist". An empty list sends an empty array.
	 */
	public static String addWhiteList(List<String> deviceIds) throws JSONException{
		JSONArray jsonArray = new JSONArray();
		for(String id : deviceIds){
			JSONObject object = new JSONObject();
			object.put("id", id);
			jsonArray.put(object);
		}
		JSONObject json = new JSONObject();
		json.put("whitelist", jsonArray);
		return produceCommand(WRITE_WHITE_LIST,json);
	}

	/**
	 * Wraps a single id in a list and delegates to the list overload, so both produce the same
	 * shape.
	 */
	public static String deleteWhiteList(String deviceId) throws JSONException{
		List<String> deviceIds = new ArrayList<String>();
		deviceIds.add(deviceId);
		return deleteWhiteList(deviceIds);
	}
	
	public static String deleteWhiteList(List<String> deviceIds) throws JSONException{
		JSONArray jsonArray = new JSONArray();
		for(String id : deviceIds){
			JSONObject object = new JSONObject();
			object.put("id", id);
			jsonArray.put(object);
		}
		JSONObject json = new JSONObject();
		json.put("whitelist", jsonArray);
		return produceCommand(DELETE_WHITE_LIST,json);
	}

	public static String disableWhiteList(int seconds) throws JSONException{
		// Accepts 0 through 255 inclusive. For example, 256 or -1 throws IllegalArgumentException
		// before any JSON is built.
		if(seconds<0||seconds>255){
			throw new IllegalArgumentException("Seconds should be in section [0,255],but now is " + seconds);

		}
		JSONObject json = new JSONObject();
		json.put("code", 1002);
		json.put("id", "01ffffffffffffffffff");
		json.put("ep", 1);
		json.put("serial", 1);
		json.put("code", 1002);
		JSONObject control = new JSONObject();
		// The seconds value goes into the nested control object as "pmtjn".
		control.put("pmtjn", seconds);
		json.put("control", control);

		return json.toString();
	}

	/**
	 * @param seconds value should in section [0,255], otherwise it 's an invalid value
	 * @throws org.json.JSONException
	 */
	public static String enablePermitJoin(int seconds) throws JSONException{
		// Uses the same inclusive 0 to 255 check as disableWhiteList. It sends code 1002 with the
		// literal id below and control {"pmtjn":seconds}.
		if(seconds<0||seconds>255){
			throw new IllegalArgumentException("Seconds should be in section [0,255],but now is " + seconds);
		}
		JSONObject json = new JSONObject();
		json.put("code", 1002);
		json.put("id", "00ffffffffffffffffff");
		json.put("ep", 1);
		json.put("serial", 1);
		JSONObject control = new JSONObject();
		control.put("pmtjn", seconds);
		json.put("control", control);

		return json.toString();
	}
	/**
	 * Addresses the caller's mac rather than a fixed id, and adds type 1, role 1 and the device
	 * name to the control object.
	 */
	public static String enablePermitJoin(int seconds, String deviceName,String  mac) throws JSONException{
		if(seconds<0||seconds>255){
			throw new IllegalArgumentException("Seconds should be in section [0,255],but now is " + seconds);
		}
		JSONObject json = new JSONObject();
		json.put("code", 1002);
		json.put("id", mac);
		json.put("ep", 1);
		json.put("serial", 1);
		JSONObject control = new JSONObject();
		control.put("pmtjn", seconds);
		control.put("type",1);
		control.put("role",1);
		control.put("name",deviceName);
		json.put("control", control);


		return json.toString();
	}
	public static String deleteStrategy(int rid) throws JSONException{
		JSONObject json = new JSONObject();
		json.put("code", 4003);
		json.put("rid", rid);
		json.put("serial",1);
		return json.toString();
	}
	public static String enableStrategy(int rid,boolean enable) throws JSONException{
		JSONObject json = new JSONObject();
		json.put("code", 4002);
		json.put("serial", 1);
		json.put("rid", rid);
		// The boolean is sent as a number: true becomes 1 and false becomes 0.
		json.put("state", enable?1:0);
		return json.toString();
	}
	

	
	/**
	 * Creating and updating both use code 4001. "rid" is added only when isUpdate is true. "ct" is
	 * derived from the current time by DateUtils. The conditions become "cond" and the actions
	 * become "act", each keeping list order.
	 */
	public static String createStrategy(Strategy strategy,boolean isUpdate) throws JSONException{
		JSONObject json = new JSONObject();
		json.put("code", 4001);
		json.put("serial", 1);
		json.put("state", strategy.getState());
		json.put("name", strategy.getName());
		json.put("oldname", strategy.getOldname());
		json.put("ct", DateUtils.getCreateTime(System.currentTimeMillis()));
		json.put("exp", strategy.getConditionsExpression());
		json.put("trig", strategy.getRepeatTimes());
		if(isUpdate)
			json.put("rid", strategy.getId());
		JSONArray conditionArray = new JSONArray();

		for (int i = 0; i < strategy.getConditions().size(); i++) {
			StrategyCondition condition = strategy.getConditions().get(i);
			JSONObject conJson = new JSONObject();
			conJson.put("idx", condition.getIndex());
			// A null condition type throws NullPointerException here. A type outside the listed
			// cases falls to default, leaving an entry with only "idx".
			switch (condition.getCondType()) {
			case TIMER:
				conJson.put("type", condition.getCondType().getValue());

				conJson.put("time", condition.getActTime());
				break;
			case TIMESPACE:
				conJson.put("type", condition.getCondType().getValue());
				conJson.put("timelimit", condition.getTimelimit());
				break;
			case TRIGGER:
				conJson.put("type", condition.getCondType().getValue());

				conJson.put("id", condition.getIeeeAddr());
				conJson.put("ep", condition.getEndpointId());
				conJson.put("cmd", condition.getAttrType().getAttributeType());
				// The attribute value is always sent as text via String.valueOf, while action
				// values below are put as returned.
				conJson.put("val", String.valueOf(condition.getAttrValue()));
				break;
			case LATITUDE:
				conJson.put("type", condition.getCondType().getValue());
				conJson.put("lat", condition.getLat());
				conJson.put("lng", condition.getLng());
				conJson.put("rofs", condition.getRofs());
				conJson.put("sofs", condition.getSofs());
				conJson.put("ctype", condition.getCtype());
				break;
			case INTERVAL:
				conJson.put("type", condition.getCondType().getValue());
				conJson.put("interval", condition.getInterval());
				break;
			default:
				break;
			}
			conditionArray.put(conJson);
		}

		

		json.put("cond", conditionArray);
		
		JSONArray actionArray = new JSONArray();
		for (int i = 0; i < strategy.getActions().size(); i++) {
			StrategyAction action = strategy.getActions().get(i);
			JSONObject actJson = new JSONObject();
			actJson.put("idx", action.getIndex());

			// Only the address key changes with the target type: id and ep for a device, gid for a
			// group, sid for a scene and rid for a rule.
			switch (action.getTargetType()) {
			case DEVICE:
				actJson.put("id", action.getIeeeAddr());
				actJson.put("ep", action.getTargetEp());

				break;
			case GROUP:

				actJson.put("gid", action.getNwkAddr());

				break;
			case SCENE:

				actJson.put("sid", action.getSceneId());

				break;
			case STRATEGY:

				actJson.put("rid", action.getStrategyId());
				break;
			default:
				break;
			}
			// delay, type, cmd and val are written for every action, whatever its target type.
			actJson.put("delay", action.getDelay());
			actJson.put("type", action.getTargetType().getValue());

			actJson.put("cmd", action.getAttrType());
			actJson.put("val", action.getAttrValue());
			actionArray.put(actJson);
		}

		json.put("act", actionArray);
		
		return json.toString();
	}

	//布防模式命令
	public static String createArmModeStrategy() throws JSONException{
		// Builds a fixed rule with code 4001, rid 1 and state 1, with one condition and one action
		// made of literal ids and values. Each call differs only in "ct", which comes from the
		// current time.
		JSONObject json = new JSONObject();
		json.put("code", 4001);
		json.put("serial",1);
		json.put("state", 1);
		json.put("rid", 1);
		json.put("name", "布防模式");
		json.put("ct", DateUtils.getCreateTime(System.currentTimeMillis()));
		json.put("exp", "function main(a1,a2) if (a1 == a2)  then return false else return false end end");
		json.put("trig", 0);
		JSONArray conJsonArray = new JSONArray();
		JSONObject conJson = new JSONObject();
		conJson.put("idx", 1);
		conJson.put("type",2);
		conJson.put("id","010100124b");
		conJson.put("ep",1);
		conJson.put("cmd","uid");
		conJson.put("val","0");
		conJsonArray.put(conJson);
		json.put("cond",conJsonArray);

		JSONArray actionJsonArray = new JSONArray();
		JSONObject actionJson = new JSONObject();
		actionJson.put("idx", 1);
		actionJson.put("id","010100124b001");
		actionJson.put("ep",1);
		actionJson.put("delay",0);
		actionJson.put("type",1);
		actionJson.put("cmd","uid");
		actionJson.put("val","0");
		actionJsonArray.put(actionJson);
		json.put("act",actionJsonArray);

		return json.toString();
	}

	/**
	 * Reads the fields through android.text.format.Time in the device's default time zone. Month,
	 * day, hour, minute and second are zero-padded to two digits, and the year is appended as is.
	 * For example, month index 2, day 4, 09:05:07 becomes "-03-04T09:05:07" after the year. No
	 * zone offset is written.
	 */
	private static String millisToFormatString(long millis){
		StringBuilder sb = new StringBuilder();
		Time time = new Time();
		time.set(millis);
		
		int year = time.year;
		// Time.month counts from 0, so 1 is added. Index 0 becomes "01".
		int month = time.month + 1;
		int day = time.monthDay;
		int hour = time.hour;
		int minute = time.minute;
		int second = time.second;

		sb.append(time.year).append("-");
		if (month < 10) {
			sb.append("0");
		}
		sb.append(month).append("-");
		if (day < 10) {
			sb.append("0");
		}
		sb.append(day).append("T");
		if (hour < 10) {
			sb.append("0");
		}
		sb.append(hour).append(":");
		if (minute < 10) {
			sb.append("0");
		}
		sb.append(minute).append(":");

		if (second < 10) {
			sb.append("0");
		}
		sb.append(second);
		
		return sb.toString();
	}

	/**
	 * Code 1002 to a fixed id with control {"dsp":"isPickupOnline"}. closeAddVoiceid has the same
	 * shape with a different dsp value.
	 */
	public static String devicIsOnline() {
		JSONObject json =  new JSONObject();
		try {
			json.put("code",1002);
			json.put("id","06fffffffffffffffff0");
			json.put("ep",1);
			json.put("serial",1);
			JSONObject controlJson = new JSONObject();
			controlJson.put("dsp","isPickupOnline");
			json.put("control",controlJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	public static String closeAddVoiceid() {
		JSONObject json =  new JSONObject();
		try {
			json.put("code",1002);
			json.put("id","06fffffffffffffffff0");
			json.put("ep",1);
			json.put("serial",1);
			JSONObject controlJson = new JSONObject();
			controlJson.put("dsp","overAddVoiceId");
			json.put("control",controlJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * @param seconds value should in section [0,255], otherwise it 's an invalid value
	 * @throws org.json.JSONException
	 */
	public static String deletPermitJoin(int seconds,String devicesMac) throws JSONException{
		// Uses the same inclusive 0 to 255 check as enablePermitJoin. The message itself is code
		// 1003 with the given id.
		if(seconds<0||seconds>255){
			throw new IllegalArgumentException("Seconds should be in section [0,255],but now is " + seconds);
		}
		JSONObject json = new JSONObject();
		json.put("code", 1003);
		json.put("id", devicesMac);
		json.put("serial", 1);

		return json.toString();
	}


	/**
	 * Code 1006 with control 12. Type 1 adds a device permission (id, dn, ep) and type 2 adds a
	 * scene limit. Any other type sends no "permission" key. "timelimit" joins the start and end
	 * times with a colon.
	 */
	public static String AddVoiceLimit(VoiceLimit voiceLimit) throws JSONException{
		JSONObject json = new JSONObject();
		json.put("code", 1006);
		json.put("id", voiceLimit.getVoiceId());
		json.put("ep", 1);

		json.put("serial", 12004);
		json.put("control", 12);
		JSONObject values = new JSONObject();
		if(voiceLimit.getType()==1){
			values.put("id", voiceLimit.getDeviceid());
			values.put("dn", voiceLimit.getDn());
			values.put("ep", voiceLimit.getEp());
			values.put("timelimit",voiceLimit.getStartTime()+":"+voiceLimit.getEndTime());
			json.put("permission",values);
		}else if(voiceLimit.getType()==2){
			values.put("scenelimit", voiceLimit.getSceneid());
			values.put("timelimit", voiceLimit.getStartTime()+":"+voiceLimit.getEndTime());
			json.put("permission",values);
		}

		return json.toString();
	}

	public static String QueryVoiceLimit(List<String> id) throws JSONException {
		JSONArray values = new JSONArray();
		for(int i=0;i<id.size();i++){
			JSONObject object = new JSONObject();
			object.put("id", id.get(i));
			object.put("ep",1);
			// Writing at index i fills the array in order, so it matches the order of the id list.
			values.put(i,object);
		}
		JSONObject json = new JSONObject();
		json.put("code", 1006);
		json.put("ep", 1);
		json.put("serial", 12004);
		json.put("control",15);
		json.put("ids",values);

		return json.toString();
	}
	/**
	 * Code 1006 with control 13. The single number is wrapped in a one-element "permissionids"
	 * array.
	 */
	public static String DelectVoiceLimit(String id,int numbers) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("code", 1006);
		json.put("id", id);
		json.put("ep", 1);

		json.put("serial", 12004);
		json.put("control", 13);
		JSONArray values = new JSONArray();
		values.put(numbers);
		json.put("permissionids",values);
		return json.toString();
	}

	/**
	 * A reply-style message with code 1004, result 0 and control 1. The id goes inside a
	 * one-element "id" array.
	 */
	public static String sureDelectuservoice(String id) {
		JSONObject json = new JSONObject();
		try {
			json.put("code",1004);
			json.put("result",0);
			json.put("control",1);
			JSONArray values = new JSONArray();
			values.put(id);
			json.put("id",values);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json.toString();
	}
	/**
	 * Code 1002 to the given mac, with a control object holding the new name as "dn" and the
	 * previous one as "oldname".
	 */
	public static String setAllDevPickup(String mac,String name,String oldname) throws Exception{
		JSONObject json = new JSONObject();
		json.put("code", 1002);
		json.put("id", mac);
		json.put("ep", 1);
		json.put("serial", 1);
		JSONObject optionJson=new JSONObject();
		optionJson.put("dn",name);
		optionJson.put("oldname",oldname);
		json.put("control", optionJson);
		return json.toString();
	}

}
