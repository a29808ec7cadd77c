/*
 * Holds the shared, ordered list of Device objects and tells registered observers through
 * notifyObs after each change. add goes through update, so a device whose id is already present
 * merges its units instead of being added twice. The methods that change the list lock on this
 * instance. add and update notify with the affected device; both remove overloads, clear and
 * setDeviceList notify with the whole list.
 */
package com.lantevex.local.model;

import com.lantevex.local.observer.SzObservable;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * 设备列表，所有的查询、修改、添加都应该通过接口
 * 此类中可注册观察者，当数据有变时通知
 *
 */
public class JoinInListModel extends SzObservable implements Serializable {
    List<Device> devices = new LinkedList<>();

    synchronized void add(Device device) {
        if (device == null) {
            return;
        }
        if (update(device)) {
            return;
        }
        devices.add(device);
        notifyObs(device);
    }

    /**
     * Matches devices by id. For each incoming unit, every stored unit with the same endpoint id
     * is replaced in place. Incoming units with no matching endpoint are dropped, and stored units
     * that were not sent are kept. Observers receive the stored device, not the argument.
     */
    synchronized boolean update(Device device) {
        if (device != null) {
            for (int i = 0;i < devices.size();i++) {
                if (device.getId().equals(devices.get(i).getId())) {
                    for (AbsDevice absDevice : device.getUnits()) {
                        for (int k = 0;k<devices.get(i).unitSize();k++) {
                            if (absDevice.getEndpointId() == devices.get(i).getUnit(k).getEndpointId()) {
                                devices.get(i).getUnits().set(k, absDevice);
                            }
                        }
                    }
                    notifyObs(getDeviceById(device.getId()));
                    return true;
                }
            }
        }
        return false;
    }

    Device getDeviceById(String deviceId) {
        for (Device device : devices) {
            if (device.getId().equals(deviceId)) {
                return device;
            }
        }
        return null;
    }

    /**
     * Returns null for an out-of-range position instead of throwing.
     */
    Device get(int position) {
        if (position < 0 || position >= devices.size()) {
            return null;
        }
        return devices.get(position);
    }

    /**
     * Removes only the first device with this id.
     */
    boolean remove(String deviceId) {
        synchronized (this) {
            if (deviceId != null) {
                for (int i = 0;i < devices.size();i++) {
                    if (deviceId.equals(devices.get(i).getId())) {
                        devices.remove(i);
                        notifyObs(devices);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    synchronized boolean remove(Device device) {
        if (device == null || device.getId() == null) {
            return false;
        }
        return remove(device.getId());
    }

    synchronized void clear() {
        devices.clear();
        notifyObs(devices);
    }

    List<Device> getDeviceList() {
        return devices;
    }

    /**
     * When the current list is empty, every entry is taken, duplicates included. Otherwise only
     * devices whose id is not already present are appended, and existing devices are left
     * unchanged. Observers are notified even when deviceList is null.
     */
    void setDeviceList(List<Device> deviceList) {
        synchronized (this) {
            if (deviceList != null) {
                if (devices.size() <= 0) {
                    devices.addAll(deviceList);
                } else {
                    for (Device device : deviceList) {
                        boolean exists = false;
                        for (Device d : devices) {
                            if (device.getId().equals(d.getId())) {
                                exists = true;
                                break;
                            }
                        }
                        if (!exists) {
                            devices.add(device);
                        }
                    }
                }
            }
            notifyObs(devices);
        }
    }

    int onlineSize() {
        return getCount(true);
    }

    int offlineSize() {
        return getCount(false);
    }

    int size() {
        return devices.size();
    }

    /**
     * Counts both groups in one pass and returns the one asked for. For example, 3 online devices
     * out of 5 give 3 for true and 2 for false.
     */
    private int getCount(boolean isOnline) {
        int onlineCount = 0;
        int offlineCount = 0;
        for (Device d : devices) {
            if (d.isOnline()) {
                ++onlineCount;
            } else {
                ++offlineCount;
            }
        }
        return isOnline ? onlineCount : offlineCount;
    }
}
