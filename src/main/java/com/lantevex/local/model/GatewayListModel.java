/*
 * Keeps one process-wide list of gateways and reports each change through the inherited notifyObs.
 * The mutators (replace, remove by MAC or by index, clear, select) change the shared list in place
 * and then hand that same list to notifyObs. The lookups scan the list linearly by web id, ZigBee
 * MAC or selection flag. As an Observer, it also passes on any payload from an Observable it is
 * registered with. The only instance comes from getInstance.
 */
package com.lantevex.local.model;

import com.lantevex.local.observer.SzObservable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class GatewayListModel extends SzObservable implements Observer {
    private List<Gateway> gatewayList = new ArrayList<>();

    private GatewayListModel() {
    }

    /**
     * Returns the live backing list, not a copy, so edits made through it bypass notifyObs.
     */
    public List<Gateway> getGatewayList() {
        return gatewayList;
    }

    public static GatewayListModel getInstance() {
        return Holder.instance;
    }

    public int getCount() {
        return gatewayList.size();
    }

    /**
     * The contents are copied into the existing list. A null argument leaves the list empty but
     * still notifies.
     */
    public void setGatewayList(List<Gateway> list) {
        gatewayList.clear();
        if (list != null) {
            gatewayList.addAll(list);
        }
        notifyObs(gatewayList);
    }

    @Deprecated
    public void removeAll() {
        gatewayList.clear();
        notifyObs(gatewayList);
    }

    public Gateway get(int index) {
        if (index < getCount()) {
            return gatewayList.get(index);
        }
        return null;
    }

    public void remove(Gateway g) {
        remove(g.getZigbeeMac());
    }

    /**
     * The iterator removes entries during traversal without a ConcurrentModificationException.
     * Every gateway with an equal MAC is dropped, and notifyObs fires once per removal. A null MAC
     * does nothing.
     */
    public void remove(String zigbeeMac) {
        if (zigbeeMac != null) {
            Iterator<Gateway> iterator = gatewayList.iterator();
            while (iterator.hasNext()) {
                if (zigbeeMac.equals(iterator.next().getZigbeeMac())) {
                    iterator.remove();
                    notifyObs(gatewayList);
                }
            }
        }
    }

    public void remove(int gatewayIndex) {
        if (gatewayIndex >= 0 && gatewayIndex < getCount()) {
            gatewayList.remove(gatewayIndex);
            notifyObs(gatewayList);
        }
    }

    public Gateway getByWebId(String gatewayId) {
        if (gatewayId != null) {
            for(Gateway g : gatewayList){
                if(gatewayId.equals(g.getId())){
                    return g;
                }
            }
        }
        return null;
    }

    public Gateway getByZigBeeMac(String zigbeeMac) {
        if (zigbeeMac != null) {
            for (Gateway g : gatewayList) {
                if (zigbeeMac.equals(g.getZigbeeMac())) {
                    return g;
                }
            }
        }
        return null;
    }

    public Gateway getSelected() {
        for (Gateway g : gatewayList) {
            if (g.isSelected()) {
                return g;
            }
        }
        return null;
    }

    /**
     * All selection flags are cleared before the chosen one is set, so afterwards only that index
     * is selected. An index at or past the size skips everything, including the notification.
     */
    public void setSelected(int index) {
        if (index < gatewayList.size()) {

            for (int i = 0; i < gatewayList.size(); i++) {
                if (gatewayList.get(i).isSelected()) {
                    gatewayList.get(i).setSelected(false);
                }
            }
            gatewayList.get(index).setSelected(true);

            notifyObs(gatewayList);

        }
    }

    public void clear() {
        gatewayList.clear();
        notifyObs(gatewayList);
    }

    @Override
    public void update(Observable observable, Object o) {
        notifyObs(o);
    }

    /**
     * Class initialization of this holder creates the instance once, on the first getInstance
     * call.
     */
    private static final class Holder {
        private static final GatewayListModel instance = new GatewayListModel();
    }
}
