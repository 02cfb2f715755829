/*
 * First-in-first-out pool of containers. takeContainer removes and returns the oldest one, or null
 * when the pool is empty. releaseAll calls release on each without removing it, so released
 * containers can still be taken.
 */
package com.tencent.reading.darkmode.view.multiplayer;

import java.util.ArrayList;
import java.util.List;

public class VideoContainerPool<T extends BaseVideoContainer> {

    protected List<T> containers = new ArrayList<>();

    public void addContainer(T container) {
        containers.add(container);
    }

    public T takeContainer() {
        if (containers.size() > 0) {
            return containers.remove(0);
        }
        return null;
    }


    public boolean isEmpty() {
        return containers.isEmpty();
    }

    public void releaseAll() {
        for (int i = 0; i < containers.size(); ++i) {
            containers.get(i).release();
        }
    }

}
