/*
 * Holds one detector's address and the list of its endpoints; both levels are Serializable, so the
 * whole object can be passed as one serialized value.
 */
package com.lantevex.intelligent.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One cable-theft detector and its endpoints (cable/v1_0/query_cable).
 */
public class CableTheftBean implements Serializable {

    private String addr;
    private List<EndpointsBean> endpoints;

    public String getAddr() {
        return addr;
    }

    public List<EndpointsBean> getEndpoints() {
        return endpoints;
    }

    /**
     * The nested type must be Serializable as well; otherwise serializing a detector with a
     * non-empty list would fail.
     */
    public static class EndpointsBean implements Serializable {

        private String name;
        /**
         * status is an int, and no meaning is given to its values here.
         */
        private int status;

        public String getName() {
            return name;
        }

        public int getStatus() {
            return status;
        }
    }
}
