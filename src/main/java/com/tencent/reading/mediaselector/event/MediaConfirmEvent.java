package com.tencent.reading.mediaselector.event;

import com.tencent.reading.mediaselector.model.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Posted when the user confirms the picked media. mediaType tells which kind was picked;
 * fromPreview is true when confirmed on the preview page; original asks for the original files
 * rather than compressed ones.
 */
public class MediaConfirmEvent {
    private final int mediaType;
    private final boolean fromPreview;
    private final List<LocalMedia> mediaList;
    private final boolean original;

    public MediaConfirmEvent(int mediaType, boolean fromPreview, List<LocalMedia> mediaList, boolean original) {
        this.mediaType = mediaType;
        this.fromPreview = fromPreview;
        this.mediaList = mediaList != null ? mediaList : new ArrayList<LocalMedia>();
        this.original = original;
    }

    public int getMediaType() {
        return mediaType;
    }

    public boolean isFromPreview() {
        return fromPreview;
    }

    public List<LocalMedia> getMediaList() {
        return mediaList;
    }

    public boolean isOriginal() {
        return original;
    }
}
