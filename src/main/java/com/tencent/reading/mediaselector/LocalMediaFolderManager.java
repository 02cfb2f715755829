package com.tencent.reading.mediaselector;

import com.tencent.reading.mediaselector.model.LocalMediaFolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The media folders found on the device by the last scan, by name.
 */
public class LocalMediaFolderManager {
    private static final LocalMediaFolderManager INSTANCE = new LocalMediaFolderManager();

    private final Map<String, LocalMediaFolder> folders = new LinkedHashMap<>();
    /** True when the current selection picks a single media. */
    public boolean singleSelect;

    public static LocalMediaFolderManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setFolders(List<LocalMediaFolder> scanned) {
        folders.clear();
        for (LocalMediaFolder folder : scanned) {
            folders.put(folder.getName(), folder);
        }
    }

    public synchronized List<LocalMediaFolder> getFolders() {
        return new ArrayList<>(folders.values());
    }

    public synchronized LocalMediaFolder getFolder(String name) {
        return folders.get(name);
    }
}
