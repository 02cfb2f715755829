package com.tencent.reading.mediaselector.selection;

import com.tencent.reading.mediaselector.event.SelectionChangeEvent;
import com.tencent.reading.mediaselector.model.LocalMedia;
import com.tencent.thinker.framework.base.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The media picked so far, in the order picked. A change can be announced with a
 * SelectionChangeEvent.
 */
public class SelectionManager {
    private static final SelectionManager INSTANCE = new SelectionManager();

    private final List<LocalMedia> selected = new ArrayList<>();

    public static SelectionManager getInstance() {
        return INSTANCE;
    }

    public synchronized List<LocalMedia> getSelectedMedias() {
        return new ArrayList<>(selected);
    }

    public synchronized boolean isSelected(LocalMedia media) {
        return selected.contains(media);
    }

    public void select(LocalMedia media, boolean notify) {
        synchronized (this) {
            if (media == null || selected.contains(media)) {
                return;
            }
            selected.add(media);
        }
        if (notify) {
            EventBus.getInstance().post(new SelectionChangeEvent());
        }
    }

    public void unselect(LocalMedia media, boolean notify) {
        boolean removed;
        synchronized (this) {
            removed = selected.remove(media);
        }
        if (removed && notify) {
            EventBus.getInstance().post(new SelectionChangeEvent());
        }
    }

    public synchronized void clear() {
        selected.clear();
    }
}
