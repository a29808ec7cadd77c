/*
 * Holds one page of Wi-Fi stations: total counts every match, and rows holds only this page. All
 * row fields are read-only strings.
 */
package com.lantevex.intelligent.bean;

import java.util.List;

/**
 * One page of Wi-Fi stations (ap/v1_0/query_sta).
 */
public class WifiStaBean {

    private int total;
    private List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {

        /**
         * signalStr and upTime are strings, so parse them before any numeric comparison or
         * sorting.
         */
        private String signalStr;
        private String upTime;
        private String model;
        private String version;
        private String ssid;
        /**
         * apMac and mac are separate fields, and this class does not link a station to an access
         * point.
         */
        private String apMac;
        private String mac;

        public String getSignalStr() {
            return signalStr;
        }

        public String getUpTime() {
            return upTime;
        }

        public String getModel() {
            return model;
        }

        public String getVersion() {
            return version;
        }

        public String getSsid() {
            return ssid;
        }

        public String getApMac() {
            return apMac;
        }

        public String getMac() {
            return mac;
        }
    }
}
