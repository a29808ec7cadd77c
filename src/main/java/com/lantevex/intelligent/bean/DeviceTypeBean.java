/*
 * Holds a list of device-type rows. Each row carries type data as read, plus a few fields that
 * client code sets afterwards. Only the rows are Serializable.
 */
package com.lantevex.intelligent.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Device types (commons/v1_0/get_types), also read from the gateway list (commons/v1_0/read type 1).
 */
public class DeviceTypeBean {

    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    /**
     * One device type. subTypeId, name, uid, register_pkg and sections are read-only, while
     * logoRid, bgRid and typeNameResId have setters.
     */
    public static class RowsBean implements Serializable {

        private int subTypeId;
        private String typeDspZhCn;
        /**
         * logoRid, bgRid and typeNameResId default to 0 until client code sets them, so read them
         * only after that step.
         */
        private int logoRid;
        private int bgRid;
        private int typeNameResId;
        private String name;
        private String uid;
        private String register_pkg;
        private List<SectionsBean> sections;

        public int getSubTypeId() {
            return subTypeId;
        }

        public String getTypeDspZhCn() {
            return typeDspZhCn;
        }

        public int getLogoRid() {
            return logoRid;
        }

        public void setLogoRid(int logoRid) {
            this.logoRid = logoRid;
        }

        public int getBgRid() {
            return bgRid;
        }

        public void setBgRid(int bgRid) {
            this.bgRid = bgRid;
        }

        public void setTypeNameResId(int typeNameResId) {
            this.typeNameResId = typeNameResId;
        }

        public String getName() {
            return name;
        }

        public String getUid() {
            return uid;
        }

        public String getRegister_pkg() {
            return register_pkg;
        }

        public List<SectionsBean> getSections() {
            return sections;
        }

        /**
         * One section of a type. Only its int id is exposed, and sections is null when the row has
         * none.
         */
        public static class SectionsBean implements Serializable {

            private int id;

            public int getId() {
                return id;
            }
        }
    }
}
