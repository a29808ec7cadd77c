/*
 * Holds one page of broadcast devices: total counts every match, and rows holds this page only.
 * Only the row type is Serializable, so rows can be passed on alone while the page object cannot.
 */
package com.lantevex.intelligent.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of broadcast (audio) devices (audio/v1_0/device_info).
 */
public class BroadcastDeviceBean {

    private int total;
    private List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean implements Serializable {

        private String id;
        private String divisionId;
        private String name;
        /**
         * online is a plain int, and no values are defined or checked here.
         */
        private int online;
        /**
         * select is the only field with a setter, so client code can mark rows as chosen while
         * every other field keeps the value it was read with.
         */
        private boolean select;

        public String getId() {
            return id;
        }

        public String getDivisionId() {
            return divisionId;
        }

        public String getName() {
            return name;
        }

        public int getOnline() {
            return online;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
