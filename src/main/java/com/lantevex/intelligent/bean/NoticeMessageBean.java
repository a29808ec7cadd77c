/*
 * Holds one pushed alarm message. It has setters for filling it field by field and is
 * Serializable, so it can be passed on as one value.
 */
package com.lantevex.intelligent.bean;

import java.io.Serializable;

/**
 * A pushed alarm message (GeTui payload).
 */
public class NoticeMessageBean implements Serializable {

    private String addr;
    private String dsp;
    private String name;
    /**
     * type is a plain int, with no defined values or checks here.
     */
    private int type;
    private String msg;

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setDsp(String dsp) {
        this.dsp = dsp;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
