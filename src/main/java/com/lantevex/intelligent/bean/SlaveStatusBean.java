/*
 * Serializable holder of one line's status: an int lineName and two flags,
 * circuitBreakerReclosingState and existence, each 0 or false until its setter runs.
 */
package com.lantevex.intelligent.bean;

import java.io.Serializable;

public class SlaveStatusBean implements Serializable {
    /**
     * Stored as an int, so any number is accepted with no range check.
     */
    private int lineName;
    private boolean circuitBreakerReclosingState;
    private boolean existence;

    public int getLineName() {
        return lineName;
    }

    public void setLineName(int lineName) {
        this.lineName = lineName;
    }

    public boolean isCircuitBreakerReclosingState() {
        return circuitBreakerReclosingState;
    }

    public void setCircuitBreakerReclosingState(boolean circuitBreakerReclosingState) {
        this.circuitBreakerReclosingState = circuitBreakerReclosingState;
    }

    public boolean isExistence() {
        return existence;
    }

    public void setExistence(boolean existence) {
        this.existence = existence;
    }
}
