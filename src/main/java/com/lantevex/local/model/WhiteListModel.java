/*
 * Observable list of caller strings, which add keeps free of duplicates. Each change passes the
 * live list to notifyObs, and none of the methods lock.
 */
package com.lantevex.local.model;

import com.lantevex.local.observer.SzObservable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WhiteListModel extends SzObservable implements Serializable {

    private List<String> whiteList = new ArrayList<>();

    int size() {
        return whiteList.size();
    }

    /**
     * Removes only the first match, and notifies observers even when nothing was removed.
     */
    void remove(String caller) {
        whiteList.remove(caller);
        notifyObs(whiteList);
    }

    void add(String caller) {
        if (!exists(caller)) {
            whiteList.add(caller);
            notifyObs(whiteList);
        }
    }

    void setWhiteList(List<String> whiteList) {
        this.whiteList.clear();
        // The argument must not be null: addAll would throw after the list was already cleared,
        // and observers would not be notified. Duplicates in the argument are copied as they are.
        this.whiteList.addAll(whiteList);
        notifyObs(this.whiteList);
    }

    List<String> getWhiteList() {
        return whiteList;
    }

    void clear() {
        whiteList.clear();
        notifyObs(whiteList);
    }

    boolean exists(String caller) {
        for (String s : whiteList) {
            // equals is called on the stored string, so a null caller never matches.
            if (s.equals(caller)) {
                return true;
            }
        }
        return false;
    }

}
