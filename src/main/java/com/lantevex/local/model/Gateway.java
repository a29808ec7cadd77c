/*
 * Represents one gateway, bundling its addresses and network settings with six list models for
 * white list, devices, groups, rooms, scenes and strategies. Most methods forward straight to the
 * matching model. The setters for whole strategy, group and device lists also post empty messages
 * so the screens showing them reload. Equality and hash use only the addressing fields and port,
 * so two instances with the same values compare equal whatever their lists or names.
 */
package com.lantevex.local.model;

import com.lantevex.local.LocalPickupActivity;
import com.lantevex.local.LocalSenceListActivity;
import com.lantevex.local.SelectGroupActivity;
import com.lantevex.local.connection.Messenger;
import com.lantevex.local.fragment.AutoFragment;
import com.lantevex.local.fragment.HomePageFragment;
import com.lantevex.local.fragment.LocalRoomFragment;
import com.lantevex.local.observer.SzObservable;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;
import java.util.Observable;
import java.util.Observer;

public class Gateway extends SzObservable implements Serializable, Observer {
  /**
   * All six models are created in the constructor and never reassigned, so the forwarding methods
   * call them without null checks.
   */
  private WhiteListModel whiteListModel;
  private DeviceListModel deviceListModel;
  private RoomListModel roomListModel;
  private GroupListModel groupListModel;
  private StrategyListModel strategyListModel;
  private SceneListModel sceneListModel;

  /**
   * Id returned by getId and set by setId. It plays no part in equals.
   */
  private String webId;
  private String ieeeAddr;
  private String name;
  private String zigbeeMac;
  private String wifiMac;
  private String wifiIp;
  private String ethernetMac;
  private String ethernetIp;
  /**
   * Kept as text and parsed on each getPanId call.
   */
  private String panId;
  private int port;
  private int channel;
  /**
   * Selection flag. Like name, it is left out of equality.
   */
  private boolean selected;
  private String prevgwip;

  public Gateway(String zigbeeMac) {
    this.zigbeeMac = zigbeeMac;
    // The field is still null at this point, so every new gateway starts with the default name.
    name = name == null ? "网关" : name;
    whiteListModel = new WhiteListModel();
    deviceListModel = new DeviceListModel();
    groupListModel = new GroupListModel();
    sceneListModel = new SceneListModel();
    roomListModel = new RoomListModel();
    strategyListModel = new StrategyListModel();
    // Each model reports its changes to this gateway's update method.
    whiteListModel.addObserver(this);
    deviceListModel.addObserver(this);
    groupListModel.addObserver(this);
    sceneListModel.addObserver(this);
    strategyListModel.addObserver(this);
    roomListModel.addObserver(this);
  }

  @Override
  public void update(Observable observable, Object o) {
  }

  public int whiteListSize() {
    return whiteListModel.size();
  }

  public void removeWhiteList(String item) {
    whiteListModel.remove(item);
  }

  public void addWhiteList(String string) {
    whiteListModel.add(string);
  }

  public void setWhiteList(List<String> whiteList) {
    whiteListModel.setWhiteList(whiteList);
  }

  public List<String> getWhiteList() {
    return whiteListModel.getWhiteList();
  }

  public Group getGroupById(int groupId) {
    return groupListModel.getGroupById(groupId);
  }

  public List<Group> getGroupList() {
    return groupListModel.getGroupList();
  }

  public List<Room> getRoomList() {
    return roomListModel.getRoomList();
  }

  public List<Scene> getSceneList() {
    return sceneListModel.getSceneList();
  }

  public void setSceneList(List<Scene> list) {
    sceneListModel.setSceneList(list);
  }

  public int strategySize() {
    return strategyListModel.size();
  }

  public void addStretegy(Strategy strategy) {
    strategyListModel.add(strategy);
  }

  public boolean updateStrategy(Strategy strategy) {
    return strategyListModel.update(strategy);
  }

  public Strategy getStrategy(int position) {
    return strategyListModel.get(position);
  }

  public List<Strategy> getStrategyList() {
    return strategyListModel.getStrategyList();
  }

  public void setStrategyList(List<Strategy> strategyList) {
    // Replaces the strategy list, then tells the automation tab and the scene list screen to
    // reload. The messages go out even when the new list is empty.
    strategyListModel.setStrategyList(strategyList);
    Messenger.sendEmptyMessage(AutoFragment.class.getName(), AutoFragment.REFRESH_STRATEGY);
    Messenger.sendEmptyMessage(LocalSenceListActivity.class.getName(),
        LocalSenceListActivity.REFRESH_STRATEGY);
  }

  public boolean removeStrategy(Strategy strategy) {
    return strategyListModel.remove(strategy);
  }

  public boolean removeStrategy(int position) {
    return strategyListModel.remove(position);
  }

  public void clearStrategyList() {
    strategyListModel.clear();
  }

  public int groupSize() {
    return groupListModel.size();
  }

  public void addGroup(Group group) {
    groupListModel.add(group);
  }

  public boolean updateGroup(Group group) {
    return groupListModel.update(group);
  }

  public void removeGroup(Group group) {
    groupListModel.remove(group);
  }

  public void removeRoom(Room room) {
    roomListModel.remove(room);
  }

  public void removeGroup(int position) {
    groupListModel.remove(position);
  }

  public Group getGroup(int position) {
    return groupListModel.get(position);
  }

  public void setGroupList(List<Group> list) {
    // After replacing the groups, three screens are told to refresh. The room fragment reloads its
    // devices, and the home page and group picker reload groups.
    groupListModel.setGroupList(list);
    Messenger.sendEmptyMessage(LocalRoomFragment.class.getName(),
        LocalRoomFragment.REFRESH_DEVICE);
    Messenger.sendEmptyMessage(HomePageFragment.class.getName(),
        HomePageFragment.REFRESH_GROUP);
    Messenger.sendEmptyMessage(SelectGroupActivity.class.getName(),
        SelectGroupActivity.REFRESH_GROUP);
  }

  public void setRoomList(List<Room> roomList) {
    roomListModel.setRoomList(roomList);
  }

  public void clearGroupList() {
    groupListModel.clear();
  }

  public int deviceSize() {
    return deviceListModel.size();
  }

  public int onlineDeviceSize() {
    return deviceListModel.onlineSize();
  }

  public int offlineDeviceSize() {
    return deviceListModel.offlineSize();
  }

  public void addDevice(Device device) {
    deviceListModel.add(device);
  }

  public List<Device> getDeviceListOutOfWhiteList() {
    // Filters devices against the current white list held by the white list model.
    return deviceListModel.getDeviceListOutOfWhiteList(whiteListModel.getWhiteList());
  }

  public boolean updateDevice(Device device) {
    return deviceListModel.update(device);
  }

  public Device getDevice(int position) {
    return deviceListModel.get(position);
  }

  public Device getDeviceById(String devId) {
    return deviceListModel.getDeviceById(devId);
  }

  public boolean removeDevice(Device device) {
    return deviceListModel.remove(device);
  }

  public boolean removeDevice(String devId) {
    return deviceListModel.remove(devId);
  }

  public List<Device> getDeviceList() {
    return deviceListModel.getDeviceList();
  }

  /**
   * 获取设备单元列表
   */
  public List<AbsDevice> getDeviceUnitList() {
    if (deviceListModel != null) {
      return deviceListModel.getDeviceUnitList();
    }
    return null;
  }

  public void clearDeviceList() {
    deviceListModel.clear();
  }

  public void setDeviceList(List<Device> deviceList) {
    // Replacing the device list refreshes the home page and also posts the voice-id success code
    // to the pickup screen.
    this.deviceListModel.setDeviceList(deviceList);
    Messenger.sendEmptyMessage(HomePageFragment.class.getName(),
        HomePageFragment.REFRESH_DEVICE);
    Messenger.sendEmptyMessage(LocalPickupActivity.class.getName(),
        LocalPickupActivity.ADD_VOICEID_SUCCESS);
  }

  public String getIeeeAddr() {
    return ieeeAddr;
  }

  public void setIeeeAddr(String ieeeAddr) {
    this.ieeeAddr = ieeeAddr;
  }

  public int getChannel() {
    return channel;
  }

  public void setChannel(int channel) {
    this.channel = channel;
  }

  public Integer getPanId() {
    // Throws NumberFormatException when the PAN id was never set or is not a decimal number, for
    // example "1A2B". A value of "4660" returns 4660.
    return Integer.parseInt(panId);
  }

  public void setPanId(String panId) {
    this.panId = panId;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getId() {
    return webId;
  }

  public void setId(String id) {
    this.webId = id;
  }

  public String getEthernetMac() {
    return ethernetMac;
  }

  public void setEthernetMac(String ethernetMac) {
    this.ethernetMac = ethernetMac;
  }

  public String getEthernetIp() {
    return ethernetIp;
  }

  public void setEthernetIp(String ethernetIp) {
    this.ethernetIp = ethernetIp;
  }

  public String getWifiIp() {
    return wifiIp;
  }

  public String getHostIp() {
    // Prefers the Ethernet address. With both set it returns the Ethernet one, and with only Wi-Fi
    // set it returns that. With neither set it returns an empty string rather than null.
    if (this.ethernetIp != null || this.wifiIp != null) {
      if (this.ethernetIp != null) {
        return this.ethernetIp;
      } else {
        return this.wifiIp;
      }
    }
    return "";
  }

  public boolean hasTwoIp() {
    // True only when both Ethernet and Wi-Fi addresses are set, the case where getHostIp has to
    // choose between them.
    if (this.ethernetIp != null && this.wifiIp != null) {
      return true;
    } else {
      return false;
    }
  }

  public void setWifiIp(String wifiIp) {
    this.wifiIp = wifiIp;
  }

  public String getWifiMac() {
    return wifiMac;
  }

  public void setWifiMac(String wifiMac) {
    this.wifiMac = wifiMac;
  }

  public int getPort() {
    return port;
  }

  public void setPort(int port) {
    this.port = port;
  }

  public String getZigbeeMac() {
    return zigbeeMac;
  }

  public boolean isSelected() {
    return selected;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }

  public String getPrevgwip() {
    return prevgwip;
  }

  public void setPrevgwip(String prevgwip) {
    this.prevgwip = prevgwip;
  }

  @Override
  public boolean equals(Object object) {
    return object != null &&
        object instanceof Gateway &&
        Objects.equals(((Gateway) object).getEthernetIp(), ethernetIp) &&
        Objects.equals(((Gateway) object).getEthernetMac(), ethernetMac) &&
        Objects.equals(((Gateway) object).getWifiIp(), wifiIp) &&
        Objects.equals(((Gateway) object).getWifiMac(), wifiMac) &&
        Objects.equals(((Gateway) object).getZigbeeMac(), zigbeeMac) &&
        ((Gateway) object).getPort() == port;
  }

  @Override
  public int hashCode() {
    return Objects.hash(ethernetIp, ethernetMac, wifiIp, wifiMac, zigbeeMac, port);
  }

}
