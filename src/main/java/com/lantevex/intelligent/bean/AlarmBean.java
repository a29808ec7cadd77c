/*
 * Holds one page of alarm records: total counts all matching records, while rows holds only those
 * on this page.
 */
package com.lantevex.intelligent.bean;

import java.util.List;

/**
 * One page of alarm messages (message/v1_0/msg_search).
 */
public class AlarmBean {

    private int total;
    private List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    /**
     * The only setter here, so callers can replace or clear the page's list after it is read.
     */
    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * One alarm record. addDate stays an unparsed string, and type is an int.
     */
    public static class RowsBean {

        private String id;
        private String name;
        private String addr;
        private String msg;
        private String dsp;
        private int type;
        private String addDate;

        public String getName() {
            return name;
        }

        public String getAddr() {
            return addr;
        }

        public String getMsg() {
            return msg;
        }

        public String getDsp() {
            return dsp;
        }

        public String getAddDate() {
            return addDate;
        }
    }
}
