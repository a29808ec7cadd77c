/*
 * Holds one page of LED screens: total counts every match, and rows holds only this page. Only the
 * row type is Serializable.
 */
package com.lantevex.intelligent.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of LED screens (led/v1_0/query_led_device).
 */
public class LedBean {

    private int total;
    private List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    /**
     * One screen. screenState is the only field with a setter, so client code can update the shown
     * state after a command without reloading the row.
     */
    public static class RowsBean implements Serializable {

        private String uid;
        private String name;
        private String addr;
        private int online;
        private int screenState;
        /**
         * width and height are Strings here, unlike the int sizes in LedEQBean and LedXxBean.
         * Parse them before doing arithmetic, and expect a failure on non-numeric text.
         */
        private String width;
        private String height;
        private String program;
        /**
         * prj_name, org_name and adv_name are plain read-only strings and may be null when absent.
         */
        private String prj_name;
        private String org_name;
        private String adv_name;

        public String getUid() {
            return uid;
        }

        public String getName() {
            return name;
        }

        public String getAddr() {
            return addr;
        }

        public int getOnline() {
            return online;
        }

        public int getScreenState() {
            return screenState;
        }

        public void setScreenState(int screenState) {
            this.screenState = screenState;
        }

        public String getWidth() {
            return width;
        }

        public String getHeight() {
            return height;
        }

        public String getProgram() {
            return program;
        }

        public String getPrj_name() {
            return prj_name;
        }

        public String getOrg_name() {
            return org_name;
        }

        public String getAdv_name() {
            return adv_name;
        }
    }
}
