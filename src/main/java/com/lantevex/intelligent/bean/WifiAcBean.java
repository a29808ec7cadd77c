/*
 * Holds one access controller with its addresses and a list of access points, and is Serializable
 * for passing on as one value.
 */
package com.lantevex.intelligent.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A Wi-Fi access controller (ap/v1_0/query_ac); ap lists its access points.
 */
public class WifiAcBean implements Serializable {

    private String id;
    private String name;
    private String ip;
    private String mac;
    /**
     * The list element type is Object, so readers must check and cast each entry, and
     * serialization succeeds only if those entries are Serializable.
     */
    private List<Object> ap;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIp() {
        return ip;
    }

    public String getMac() {
        return mac;
    }

    public List<Object> getAp() {
        return ap;
    }
}
