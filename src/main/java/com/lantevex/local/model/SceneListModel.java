/*
 * Keeps an in-memory list of scenes that stays unique by id and reports each change through
 * notifyObs from SzObservable. Add and update pass the changed scene to observers, while
 * setSceneList, remove and clear pass the whole list. The mutators lock on the model.
 */
package com.lantevex.local.model;

import com.lantevex.local.observer.SzObservable;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class SceneListModel extends SzObservable implements Serializable {

    private List<Scene> sceneList;

    {
        sceneList = new LinkedList<>();
    }

    int size() {
        return sceneList.size();
    }

    /**
     * Acts as an upsert: update replaces a scene with the same id first, and only when none
     * matches is the scene appended. A null scene is ignored.
     */
    synchronized void add(Scene scene) {
        if (scene != null && !update(scene)) {
            sceneList.add(scene);
            notifyObs(scene);
        }
    }

    synchronized boolean update(Scene scene) {
        if (scene != null) {
            for (int i = 0; i < sceneList.size(); i++) {
                if (scene.getId() == sceneList.get(i).getId()) {
                    sceneList.set(i, scene);
                    notifyObs(scene);
                    return true;
                }
            }
        }
        return false;
    }

    /*
     * 与设备的uuid或macIndex无关，只与列表的下标有关
     * */
    Scene get(int pos) {
        return pos >= 0 && pos < sceneList.size() ? sceneList.get(pos) : null;
    }

    /**
     * Returns the live backing list, not a copy.
     */
    List<Scene> getSceneList() {
        return sceneList;
    }

    synchronized void setSceneList(List<Scene> sceneList) {
        this.sceneList.clear();
        if (sceneList != null) {
            this.sceneList.addAll(sceneList);
        }
        notifyObs(this.sceneList);
    }

    boolean remove(Scene scene) {
        // Ids of zero or below are rejected here, though remove(int) accepts any id.
        return scene != null && scene.getId() > 0 && remove(scene.getId());
    }

    boolean remove(int sceneId) {
        synchronized (this) {
            for (int i = 0; i < sceneList.size(); i++) {
                if (sceneList.get(i).getId() == sceneId) {
                    sceneList.remove(i);
                    notifyObs(sceneList);
                    return true;
                }
            }
        }
        return false;
    }

    synchronized void clear() {
        sceneList.clear();
        notifyObs(sceneList);
    }
}
