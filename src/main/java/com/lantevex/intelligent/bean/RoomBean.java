/*
 * Holds the room rows of a reply. setRows and setDevs let client code replace the room list, or a
 * room's device list, after reading.
 */
package com.lantevex.intelligent.bean;

import com.lantevex.local.model.DeviceBean;

import java.io.Serializable;
import java.util.List;

/**
 * Rooms of the user's gateways (room/v1_0/read).
 */
public class RoomBean {

    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * One room. Its devices are DeviceBean objects from the local model package.
     */
    public static class RowsBean implements Serializable {

        private String id;
        private String name;
        private String addr;
        /**
         * zid is an int kept apart from the String id.
         */
        private int zid;
        private List<DeviceBean> devs;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAddr() {
            return addr;
        }

        public int getZid() {
            return zid;
        }

        public List<DeviceBean> getDevs() {
            return devs;
        }

        /**
         * Lets client code attach or replace a room's device list after the rows are read.
         */
        public void setDevs(List<DeviceBean> devs) {
            this.devs = devs;
        }
    }
}
