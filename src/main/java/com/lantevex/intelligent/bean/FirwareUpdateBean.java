/*
 * Holds a firmware version check reply; only fid is exposed through a getter.
 */
package com.lantevex.intelligent.bean;

/**
 * Reply of firmware/v1_0/check_version.
 */
public class FirwareUpdateBean {

    private String fid;
    private String ver;

    public String getFid() {
        return fid;
    }
}
