package com.tencent.reading.mediaselector.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder of media on the device. Type 0 holds photos, whose cover is the first photo; other
 * types hold videos, whose cover is a thumbnail made from the first video (its media id is
 * coverId).
 */
public class LocalMediaFolder {
    private final String name;
    private final int type;
    private final List<LocalMedia> medias = new ArrayList<>();
    private String coverPath;
    private String coverId;

    public LocalMediaFolder(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public List<LocalMedia> getMedias() {
        return medias;
    }

    public int getMediaNum() {
        return medias.size();
    }

    public String getCoverPath() {
        return coverPath;
    }

    public String getCoverId() {
        return coverId;
    }

    /** Adds media; the first one added becomes the cover. */
    public void add(LocalMedia media, String mediaId) {
        if (medias.isEmpty()) {
            coverPath = media.getPath();
            coverId = mediaId;
        }
        medias.add(media);
    }
}
