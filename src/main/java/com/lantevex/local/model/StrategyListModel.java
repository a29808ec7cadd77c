/*
 * Observable, serializable list of Strategy objects kept unique by id. Adding goes through update,
 * so an existing id is replaced in place and only a new id is appended. Every mutation then passes
 * the live list to notifyObs. The mutators lock on the model, while size, get and getStrategyList
 * read without locking.
 */
package com.lantevex.local.model;

import com.lantevex.local.observer.SzObservable;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class StrategyListModel extends SzObservable implements Serializable {

    private List<Strategy> strategyList = new LinkedList<>();

    int size() {
        return strategyList.size();
    }

    /**
     * Java monitors are reentrant, so add can call the synchronized update while holding the lock.
     * A null strategy is ignored and no notification is sent.
     */
    synchronized void add(Strategy strategy) {
        if (strategy != null && !update(strategy)) {
            strategyList.add(strategy);
            notifyObs(strategyList);
        }
    }

    synchronized boolean update(Strategy strategy) {
        if (strategy != null) {
            for (int i = 0; i < strategyList.size(); i++) {
                if (strategy.getId() == strategyList.get(i).getId()) {
                    strategyList.set(i, strategy);
                    notifyObs(strategyList);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * An out-of-range index gives null rather than throwing.
     */
    Strategy get(int index) {
        return (index >= 0 && index < strategyList.size()) ? strategyList.get(index) : null;
    }

    List<Strategy> getStrategyList() {
        return strategyList;
    }

    /**
     * Refills the existing list instead of swapping it, so a reference taken from getStrategyList
     * stays current; a null argument just empties it.
     */
    synchronized void setStrategyList(List<Strategy> strategyList) {
        this.strategyList.clear();
        if (strategyList != null) {
            this.strategyList.addAll(strategyList);
        }
        notifyObs(this.strategyList);
    }

    boolean remove(Strategy strategy) {
        // An id of 0 or less returns false without scanning the list.
        return strategy != null && strategy.getId() > 0 && remove(strategy.getId());
    }

    boolean remove(int id) {
        synchronized (this) {
            for (int i = 0; i < strategyList.size(); i++) {
                if (strategyList.get(i).getId() == id) {
                    strategyList.remove(i);
                    notifyObs(strategyList);
                    return true;
                }
            }
        }
        return false;
    }

    synchronized void clear() {
        this.strategyList.clear();
        notifyObs(strategyList);
    }
}
