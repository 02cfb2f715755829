package com.tencent.reading.subscription.ds.media;

import android.text.TextUtils;

import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.utils.FileUtils;
import com.tencent.reading.utils.io.AppDirs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The persistent list of media the device (nobody logged in) follows. It is read from its file on
 * first use and written back after every change; items are told apart by their real media id.
 */
public class RssMediaManager {

    private static final String FILE_NAME = "device_rss_media";

    private static volatile RssMediaManager instance;

    private final Object lock = new Object();
    private ArrayList<RssCatListItem> items;

    private RssMediaManager() {
    }

    public static RssMediaManager getInstance() {
        if (instance == null) {
            synchronized (RssMediaManager.class) {
                if (instance == null) {
                    instance = new RssMediaManager();
                }
            }
        }
        return instance;
    }

    /**
     * A copy of the stored items, in the order they were added.
     */
    public List<RssCatListItem> getAllItems() {
        synchronized (lock) {
            return new ArrayList<>(loadLocked());
        }
    }

    public void addItem(RssCatListItem item) {
        if (item == null) {
            return;
        }
        List<RssCatListItem> list = new ArrayList<>();
        list.add(item);
        addAll(list);
    }

    /**
     * An item already stored (same media id) is replaced in place; others are appended.
     */
    public void addAll(List<RssCatListItem> added) {
        if (added == null || added.isEmpty()) {
            return;
        }
        synchronized (lock) {
            ArrayList<RssCatListItem> list = loadLocked();
            for (RssCatListItem item : added) {
                if (item == null) {
                    continue;
                }
                int index = indexOf(list, item);
                if (index >= 0) {
                    list.set(index, item);
                } else {
                    list.add(item);
                }
            }
            saveLocked();
        }
    }

    public void removeAll(List<RssCatListItem> removed) {
        if (removed == null || removed.isEmpty()) {
            return;
        }
        synchronized (lock) {
            ArrayList<RssCatListItem> list = loadLocked();
            for (RssCatListItem item : removed) {
                int index = item != null ? indexOf(list, item) : -1;
                if (index >= 0) {
                    list.remove(index);
                }
            }
            saveLocked();
        }
    }

    /**
     * The stored list becomes the given one; null stores an empty list.
     */
    public void replaceAll(List<RssCatListItem> all) {
        synchronized (lock) {
            ArrayList<RssCatListItem> list = loadLocked();
            list.clear();
            if (all != null) {
                for (RssCatListItem item : all) {
                    if (item != null) {
                        list.add(item);
                    }
                }
            }
            saveLocked();
        }
    }

    public void clear() {
        replaceAll(null);
    }

    private static int indexOf(List<RssCatListItem> list, RssCatListItem item) {
        String id = item.getRealMediaId();
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(id, list.get(i).getRealMediaId())) {
                return i;
            }
        }
        return -1;
    }

    @SuppressWarnings("unchecked")
    private ArrayList<RssCatListItem> loadLocked() {
        if (items == null) {
            items = new ArrayList<>();
            Object stored = FileUtils.readObject(getFilePath());
            if (stored instanceof List) {
                Iterator<?> iterator = ((List<?>) stored).iterator();
                while (iterator.hasNext()) {
                    Object item = iterator.next();
                    if (item instanceof RssCatListItem) {
                        items.add((RssCatListItem) item);
                    }
                }
            }
        }
        return items;
    }

    private void saveLocked() {
        FileUtils.writeObject(getFilePath(), new ArrayList<>(items));
    }

    private static String getFilePath() {
        return AppDirs.onlineDir + FILE_NAME;
    }
}
