/*
 * Holds groups in a list, matched by group id, for use within this package. add merges by id:
 * update replaces a group with the same id, and only a new id is appended. Each change passes
 * either the changed group or the whole list to notifyObs. Mutators lock this instance, while
 * size, get and getGroupList read without locking.
 */
package com.lantevex.local.model;

import com.lantevex.local.observer.SzObservable;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class GroupListModel extends SzObservable implements Serializable {
    private List<Group> groupList = new LinkedList<>();

    int size() {
        return groupList.size();
    }

    synchronized void add(Group group) {
        if (group != null) {
            if (!this.update(group)) {
                groupList.add(group);
                notifyObs(group);
            }
        }
    }

    /**
     * Replaces the first group with the same id in place, keeping its position, and returns true.
     * Otherwise the list is unchanged and false is returned.
     */
    synchronized boolean update(Group group) {
        if (group != null) {
            for (int i = 0; i < groupList.size(); i++) {
                if (group.getId() == groupList.get(i).getId()) {
                    groupList.set(i, group);
                    notifyObs(group);
                    return true;
                }
            }
        }

        return false;
    }

    synchronized Group getGroupById(int groupId) {
        for (Group g : groupList) {
            if (g.getId() == groupId) {
                return g;
            }
        }
        return null;
    }

    Group get(int index) {
        if (index >= 0 && index < groupList.size()) {
            return groupList.get(index);
        }
        return null;
    }

    List<Group> getGroupList() {
        return groupList;
    }

    synchronized void setGroupList(List<Group> list) {
        groupList.clear();
        if (list != null) {
            groupList.addAll(list);
        }
        notifyObs(groupList);
    }

    /**
     * Ids of 0 or below return false without searching.
     */
    boolean remove(Group group) {
        if (group != null && group.getId() > 0) {
            return remove(group.getId());
        }

        return false;
    }

    /**
     * Uses the same monitor as the synchronized methods, so removal cannot interleave with add or
     * update.
     */
    boolean remove(int idGroup) {
        synchronized (GroupListModel.this) {
            for (int i = 0; i < groupList.size(); i++) {
                if (groupList.get(i).getId() == idGroup) {
                    groupList.remove(i);
                    notifyObs(groupList);
                    return true;
                }
            }

            return false;
        }
    }

    synchronized void clear() {
        groupList.clear();
        notifyObs(groupList);
    }
}
