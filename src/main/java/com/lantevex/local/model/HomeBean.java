package com.lantevex.local.model;

/**
 * An entry of the home page's left menu; the id selects what the entry shows.
 */
public class HomeBean {

    private final int id;

    public HomeBean(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
