/*
 * Keeps the in-memory room list and calls the inherited notifyObs after each change. Rooms are
 * matched by id: add replaces a room with the same id and appends otherwise, so add never creates
 * duplicates. Writers lock on this instance, but size, get, getGroupById and getRoomList read
 * without locking, and getRoomList hands out the live list.
 */
package com.lantevex.local.model;

import com.lantevex.local.observer.SzObservable;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class RoomListModel extends SzObservable implements Serializable {


    private List<Room> roomList = new LinkedList<>();

    int size() {
        return roomList.size();
    }

    synchronized void add(Room room) {
        if (room == null) {
            return;
        }
        // update notifies when it replaces and add notifies only when it appends, so observers get
        // exactly one call per add, with the room as the argument.
        if (!update(room)) {
            roomList.add(room);
            notifyObs(room);
        }
    }

    synchronized boolean update(Room room) {
        if (room != null) {
            for (int i = 0; i < roomList.size(); i++) {
                if (room.getId() == roomList.get(i).getId()) {
                    // Replaces the stored object outright, so references held to the old room no
                    // longer reflect the list.
                    roomList.set(i, room);
                    notifyObs(room);
                    return true;
                }
            }
        }
        return false;
    }

    Room getGroupById(int typeId) {
        for (Room g : roomList) {
            if (g.getId() == typeId) {
                return g;
            }
        }
        return null;
    }

    Room get(int idex) {
        // Out-of-range indexes, negatives included, give null instead of an exception.
        return (idex >= 0 && idex < roomList.size()) ? roomList.get(idex) : null;
    }

    List<Room> getRoomList() {
        return roomList;
    }

    /**
     * The elements are copied in, so later changes to the caller's list do not reach this one; a
     * null list just empties it. Observers receive the whole list.
     */
    synchronized void setRoomList(List<Room> list) {
        roomList.clear();
        if (list != null) {
            roomList.addAll(list);
        }
        notifyObs(roomList);
    }

    boolean remove(Room g) {
        // Rooms with id 0 or below always give false through this overload, while remove(int) has
        // no such check.
        return (g != null && g.getId() > 0 && remove(g.getId()));
    }

    boolean remove(int groupId) {
        synchronized (this) {
            for (int i = 0; i < roomList.size(); i++) {
                if (roomList.get(i).getId() == groupId) {
                    // Only the first room with the id is removed.
                    roomList.remove(i);
                    notifyObs(roomList);
                    return true;
                }
            }
            return false;
        }
    }

    synchronized void clear() {
        roomList.clear();
        notifyObs(roomList);
    }
}
