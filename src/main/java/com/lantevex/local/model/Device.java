/*
 * Groups the endpoint units of one physical device in a list that addUnit keeps in ascending
 * endpoint-id order, so after any add, unit 0 is the lowest endpoint. Almost every property getter
 * reads unit 0 and falls back to a fixed default when the list is empty: an empty string, -1, 0 or
 * a placeholder resource. delete builds a JSON request from unit 0's id and sends it through
 * Messenger to unit 0's gateway.
 */
package com.lantevex.local.model;

import com.lantevex.local.DeviceInfoActivity;
import com.lantevex.local.R;
import com.lantevex.local.connection.Messenger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device group.
 * 存在多个端点的设备
 *
 */

public class Device implements Serializable{
    private static final long serialVersionUID = 5700715040520011731L;

    /**
     * Endpoint units in ascending endpoint-id order. getUnits hands out this same list, so changes
     * made through it bypass sort.
     */
    private List<AbsDevice> units;

    public Device() {
        init();
    }

    /**
     * Send a delete request for this device to its gateway.
     *
     */
    public void delete() {
        try {
            // With no units there is no id or gateway to address, so nothing is sent.
            if (unitSize() > 0) {
                JSONObject obj = new JSONObject();
                obj.put("code", 1003);
                obj.put("id", getId());
                obj.put("serial", 1);
                // The gateway of the first unit is used for the whole device.
                String gatewayId = this.getUnit(0).getGatewayId();
                Messenger.sendRemoteMessage(obj.toString(), gatewayId);
            }
        } catch (JSONException e) {
            // ignored
        }
    }

    /*----------------------------------------------------------------
      device constructor initializer.
     ----------------------------------------------------------------*/

    private void init() {
        units = new ArrayList<>();
    }

    /*----------------------------------------------------------------
      device property method
     ----------------------------------------------------------------*/

    public int getDrawableResId() {
        if (unitSize() > 0)
            return units.get(0).getDrawableResId();
        else
            return R.drawable.unknow_device;
    }

    public boolean isOnline() {
        // Returns false when there are no units. Otherwise only the first unit's online state
        // counts, and the other endpoints are not consulted.
        return unitSize() > 0 && getUnit(0).isOnline();
    }

    public int getProfileId() {
        if (unitSize() > 0)
            return getUnit(0).getProfileId();
        else
            return -1;
    }

    public void setName(String name) {
        // Only unit 0 is renamed. Since getName also reads unit 0, the two stay consistent.
        if (unitSize() >0) {
            getUnit(0).setName(name);
        }
    }

    public String getName() {
        return (unitSize() >0) ? getUnit(0).getName() : "No Endpoint";
    }

    /*----------------------------------------------------------------
      unit operation
     ----------------------------------------------------------------*/

    public List<AbsDevice> getUnits() {
        return units;
    }

    public int unitSize() {
        return units.size();
    }

    public void addUnit(AbsDevice unit) {
        units.add(unit);
        // Re-sorting after each add keeps unit 0 as the lowest endpoint, which every unit-0 getter
        // relies on.
        sort();
    }

    public void replaceUnit(int index ,AbsDevice unit) {
        // Out-of-range indexes are silently ignored. The list is not re-sorted, so the replacement
        // stays in the slot that index names whatever its endpoint id.
        if (index >= 0 && index < units.size()) {
            units.set(index, unit);
        }
    }

    public AbsDevice getUnit(int index) {
        // An index at or past the end gives null rather than throwing.
        return (index >= units.size() ? null : units.get(index));
    }

    /*----------------------------------------------------------------
      Attention:
        查询属性方法只适用于单个端点设备，不适用于面板开关等多端点设备：
             id
             rssi
     ----------------------------------------------------------------*/

    public String getId() {
        return unitSize() >0 ? getUnit(0).getId() : "";
    }

    public int getRssi() {
        return unitSize() >0 ? getUnit(0).getRssi() : 0;
    }

    public int getDeviceId() {
        return unitSize() >0 ? getUnit(0).getDeviceId() : -1;
    }

    public String getLocationDescription() {
        return unitSize() >0 ? getUnit(0).getLocationDescription() : "";
    }

    public String getSwid() {
        return unitSize() >0 ? getUnit(0).getSwid() : "";
    }

    public int getEndpointId() {
        return unitSize() > 0 ? getUnit(0).getEndpointId() : -1;
    }

    public String getUpdateTime() {
        return unitSize() > 0 ? getUnit(0).getStringUpdateTime() : "";
    }

    public int getDevTypeResId() {
        return unitSize() > 0 ? getUnit(0).getDevTypeResId() : R.string.unknown_device;
    }

    public Class getMyClass() {
        return unitSize() >0 ? getUnit(0).getMyClass() : DeviceInfoActivity.class;
    }

    /*----------------------------------------------------------------
      给设备端点排序，从小到大
     ----------------------------------------------------------------*/

    private void sort() {
        if (units.size() <= 1) {
            return;
        }

        //选择排序
        int max = units.size();
        // Selection sort by ascending endpoint id: each pass finds the smallest remaining id and
        // swaps it into slot i. For example, ids [3,1,2] become [1,3,2] after pass 0 and [1,2,3]
        // after pass 1.
        for (int i = 0; i < max; i++) {
            int index = i;
            for (int j = i+1; j < max; j++) {
                // Strict > keeps the first of equal ids as the candidate. A later swap can still
                // carry one equal id past another, so order among equal endpoint ids is not
                // preserved.
                if (units.get(index).getEndpointId()
                    > units.get(j).getEndpointId()) {
                    index = j;
                }
            }

            AbsDevice temp = units.get(index);
            // When index equals i, these two sets write the same element back and the list is
            // unchanged.
            units.set(index, units.get(i));
            units.set(i, temp);
        }
    }
}
