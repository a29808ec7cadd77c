/*
 * Holds one page of access points: total counts every match, and each row exposes a name and a
 * MAC.
 */
package com.lantevex.intelligent.bean;

import java.util.List;

/**
 * One page of access points (ap/v1_0/query_ap).
 */
public class WifiApBean {

    private int total;
    private List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {

        private String name;
        private String mac;

        public String getName() {
            return name;
        }

        public String getMac() {
            return mac;
        }
    }
}
