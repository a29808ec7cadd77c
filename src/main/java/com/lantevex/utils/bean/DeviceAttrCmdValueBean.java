/*
 * Holds one selectable value of a device attribute: a display name, an attribute key and the value
 * to send. It is Serializable, so it can travel in an Intent or Bundle.
 */
package com.lantevex.utils.bean;

import java.io.Serializable;

/**
 * 一项可选的属性值:name 显示名, id 属性键(如 "on"、"bri"), correspondingId 发送的值
 * (Integer、Boolean 或 String)。
 */
public class DeviceAttrCmdValueBean implements Serializable {

    private String name;
    private String id;
    /**
     * Typed as Object, so readers have to check its runtime class before using it.
     */
    private Object correspondingId;

    public DeviceAttrCmdValueBean(String name, String id, Object correspondingId) {
        this.name = name;
        this.id = id;
        this.correspondingId = correspondingId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Object getCorrespondingId() {
        return correspondingId;
    }

    public void setCorrespondingId(Object correspondingId) {
        this.correspondingId = correspondingId;
    }
}
