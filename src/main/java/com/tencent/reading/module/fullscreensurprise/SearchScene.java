package com.tencent.reading.module.fullscreensurprise;

/**
 * A search that may trigger a full-screen surprise configured for its query.
 */
public class SearchScene extends Scene {

    public final String query;

    public SearchScene(String query) {
        super(FullScreenSurpriseManager.SurpriseScene.SEARCH);
        this.query = query;
    }
}
