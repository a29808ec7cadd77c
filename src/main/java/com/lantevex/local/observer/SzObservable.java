/*
 * Extends Observable so that deleting a null observer does nothing, and so that notifyObs marks a
 * change before notifying, because notifyObservers does nothing while no change is marked.
 */
package com.lantevex.local.observer;

import java.util.Observable;
import java.util.Observer;

public class SzObservable extends Observable {
    @Override
    public synchronized void deleteObserver(Observer o) {
        if (null != o) {
            super.deleteObserver(o);
        }
    }

    public void notifyObs(Object obj) {
        setChanged();
        notifyObservers(obj);
    }
}
