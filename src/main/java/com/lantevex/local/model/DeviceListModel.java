/*
 * Keeps the in-memory list of Device groups, keyed by the id each Device reports from its first
 * unit, and tells observers through the inherited notifyObs when it changes. Adding a device whose
 * id is already present merges its units into the stored one instead of appending. Observers
 * receive the affected Device after add or update, and the whole list after remove, clear or
 * setDeviceList. Whitelist queries match ids ignoring case and return new lists rather than the
 * stored one.
 */
package com.lantevex.local.model;

import com.lantevex.local.observer.SzObservable;
import com.lantevex.utils.LantevexLogger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class DeviceListModel extends SzObservable implements Serializable {

    /**
     * A LinkedList, so each get(i) walks the list, and every access in the indexed loops below is
     * linear.
     */
    List<Device> devices = new LinkedList<Device>();

    synchronized void add(Device d) {
        if (d == null)  return;

        // A known id is merged by update rather than appended, so entries that arrive through add
        // hold one slot per id.
        if (!update(d)) {
            devices.add(d);
            notifyObs(d);
        }
    }

    synchronized boolean update(Device device) {
        if (device != null) {
            for (int i = 0; i < devices.size(); i++) {
                // Ids come from unit 0, and a Device with no units reports "".
                if (device.getId().equals(devices.get(i).getId())) {
                    for (AbsDevice unit : device.getUnits()) {
                        for (int j = 0; j < devices.get(i).unitSize(); j++) {
                            // Each incoming unit overwrites the stored unit with the same endpoint
                            // id. Incoming units with no match are dropped, so update never adds
                            // endpoints. It returns true once the id matches, even if no unit was
                            // replaced.
                            if (unit.getEndpointId() == devices.get(i).getUnit(j).getEndpointId()) {
                                devices.get(i).getUnits().set(j, unit);
                            }
                        }
                    }
                    // Observers get the stored Device, not the argument.
                    notifyObs(getDeviceById(device.getId()));
                    return true;
                }
            }
        }

        return false;
    }

    Device getDeviceById(String id) {
        for (Device device : devices) {
            if (device.getId().equals(id)) {
                return device;
            }
        }
        return null;
    }

    Device get(int i) {
        if(i<0||i>=devices.size())
            return null;
        return devices.get(i);
    }

    boolean remove(String did) {
        synchronized(this) {
            if (did != null) {
                for(int i = 0; i < devices.size(); i ++) {
                    if (did.equals(devices.get(i).getId())) {
                        devices.remove(i);
                        // Only the first matching id is removed, and observers get the whole list.
                        notifyObs(devices);
                        return true;
                    }
                }
            }
        }

        return false;
    }

    synchronized boolean remove(Device d) {
        if(d == null || d.getId() == null)  return false;
        return remove(d.getId());
    }

    synchronized void clear() {
        devices.clear();
        notifyObs(devices);
    }

    List<Device> getDeviceList() {
        return devices;
    }

    synchronized List<AbsDevice> getDeviceUnitList() {
        // Flattens each Device's units into a new list, in device order and then endpoint order.
        List<AbsDevice> deviceUnits = new LinkedList<AbsDevice>();
        for (Device device : devices) {
            deviceUnits.addAll(device.getUnits());
        }

        return deviceUnits;
    }

    List<AbsDevice> getDeviceUnitListInWhiteList(List<String> whiteList) {
        List<AbsDevice> deviceUnits = new LinkedList<AbsDevice>();
        for (Device device : getDeviceListInWhiteList(whiteList)) {
            deviceUnits.addAll(device.getUnits());
        }

        return deviceUnits;
    }

    synchronized List<Device> getDeviceListInWhiteList(List<String> whiteList) {
        List<Device> deviceList = new ArrayList<>();
        // Starts from a copy of every device and removes each one whose id has no match in
        // whiteList. Removal goes through remove(Object), which relies on equals, and Device
        // declares none.
        deviceList.addAll(this.devices);
        LantevexLogger.i(LantevexLogger.TAG, "white list size is " + whiteList.size());
        for(int i = 0; i < devices.size(); i++) {
            Device temp = devices.get(i);
            String id = temp.getId();
            boolean isFit = false;
            for (int j = 0; j < whiteList.size(); j ++) {
                // Ids are compared case-insensitively
                if (id.toUpperCase().equals(whiteList.get(j).toUpperCase())) {
                    isFit = true;
                    break;
                }
            }
            if (!isFit) {
                deviceList.remove(temp);
            }
        }

        LantevexLogger.i(LantevexLogger.TAG, "device list size is " + deviceList.size());
        return deviceList;
    }

    List<Device> getDeviceListOutOfWhiteList(List<String> whiteList) {
        List<Device> deviceList = new ArrayList<>();
        deviceList.addAll(this.devices);

        for (int i = 0; i < devices.size(); i++) {
            Device device = devices.get(i);
            String id = device.getId();
            for (int j = 0; j < whiteList.size(); j++) {
                if (id.toUpperCase().equals(whiteList.get(j).toUpperCase())) {
                    // Inverse of getDeviceListInWhiteList: any device whose id matches an entry is
                    // dropped from the copy.
                    deviceList.remove(device);
                    break;
                }
            }
        }
        return deviceList;
    }

    synchronized void setDeviceList(List<Device> ds) {
        devices.clear();
        // A null argument leaves the list empty, and observers are notified either way.
        if(ds != null)  devices.addAll(ds);

        notifyObs(devices);
    }

    int onlineSize() {
        return getCount(true);
    }

    int offlineSize() {
        return getCount(false);
    }

    int size()             { return devices.size(); }

    private int getCount(boolean isOnline) {
        int count = 0;
        int countOffline = 0;
        for(Device d : devices) {
            // Devices starting with 06ff are only counted when their id ends with f0
            if(d.getId().startsWith("06ff") && !d.getId().endsWith("f0")){
                continue;
            }
            // Skipped devices count as neither online nor offline, so onlineSize() + offlineSize()
            // can be less than size(). For example, ids 06ff01, 06fff0 (online) and 0a12 (offline)
            // give online 1, offline 1 and size 3.
            if(d.isOnline() == true)  count++;
            else                      countOffline ++;
        }

        return isOnline ? count : countOffline;
    }
}
