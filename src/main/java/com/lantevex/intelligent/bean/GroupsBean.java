/*
 * Holds one page of groups: total counts every match, and rows holds this page. Each row carries
 * the fields of two different group shapes, so one class serves both kinds of reply. Only the
 * nested types are Serializable, so single rows or devices can be passed on without the page.
 */
package com.lantevex.intelligent.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of groups (group/v1_0/read). Smart home reads id/gid/gname/mac/device, street lights read name/type/devs/gateway_addr/groupId/gtyId.
 */
public class GroupsBean {

    private int total;
    private List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    /**
     * Fields absent from a given reply keep Java defaults, null for references and 0 for ints.
     * Check device and devs for null before iterating, because usually only one of them is filled.
     */
    public static class RowsBean implements Serializable {

        private String id;
        private int gid;
        private String gname;
        private String mac;
        /**
         * device and devs share the element type DevsBean, so both group shapes use one device
         * class.
         */
        private List<DevsBean> device;
        private String name;
        private int type;
        private List<DevsBean> devs;
        private String gateway_addr;
        /**
         * id is a String, while gid and groupId are separate ints. None of them is derived from
         * another here, so use the one that matches the reply being read.
         */
        private int groupId;
        private String gtyId;

        public String getId() {
            return id;
        }

        public int getGid() {
            return gid;
        }

        public String getGname() {
            return gname;
        }

        public String getMac() {
            return mac;
        }

        public List<DevsBean> getDevice() {
            return device;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public List<DevsBean> getDevs() {
            return devs;
        }

        public String getGateway_addr() {
            return gateway_addr;
        }

        public int getGroupId() {
            return groupId;
        }

        public String getGtyId() {
            return gtyId;
        }

        /**
         * One device in a group. It holds several address fields (addr, dev_addr, lamp_addr,
         * gateway_addr) next to ids, and only getters are declared, so a device is read-only once
         * filled.
         */
        public static class DevsBean implements Serializable {

            private String id;
            private int ep;
            private String addr;
            private int port_id;
            private int dev_type;
            private String dev_id;
            private String dev_addr;
            private String lamp_addr;
            private String gateway_addr;
            private String name;
            /**
             * online and section_count are plain ints, and no ranges are checked here.
             */
            private int online;
            private int section_count;

            public String getId() {
                return id;
            }

            public int getEp() {
                return ep;
            }

            public int getDev_type() {
                return dev_type;
            }

            public String getDev_id() {
                return dev_id;
            }

            public String getDev_addr() {
                return dev_addr;
            }

            public String getLamp_addr() {
                return lamp_addr;
            }

            public String getGateway_addr() {
                return gateway_addr;
            }

            public String getName() {
                return name;
            }

            public int getOnline() {
                return online;
            }

            public int getSection_count() {
                return section_count;
            }
        }
    }
}
