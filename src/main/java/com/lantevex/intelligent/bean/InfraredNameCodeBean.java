/*
 * Bundles one String with two ints, all three set by the single constructor and each replaceable
 * through its setter. With no no-argument constructor, every instance is created with all three
 * values given.
 */
package com.lantevex.intelligent.bean;

public class InfraredNameCodeBean {

    private String indsp;
    private int inid;
    private int insta;

    public InfraredNameCodeBean(String indsp, int inid, int insta) {
        this.indsp = indsp;
        this.inid = inid;
        this.insta = insta;
    }

    public String getIndsp() {
        return indsp;
    }

    public void setIndsp(String indsp) {
        this.indsp = indsp;
    }

    public int getInid() {
        return inid;
    }

    public void setInid(int inid) {
        this.inid = inid;
    }

    public int getInsta() {
        return insta;
    }

    public void setInsta(int insta) {
        this.insta = insta;
    }
}
