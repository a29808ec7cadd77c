/*
 * Holds one page of talk-back devices: total counts every match, while each row exposes only a
 * name.
 */
package com.lantevex.intelligent.bean;

import java.util.List;

/**
 * One page of talk-back devices (talkback/v1_0/query_talkback_device).
 */
public class TalkBackBean {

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

        public String getName() {
            return name;
        }
    }
}
