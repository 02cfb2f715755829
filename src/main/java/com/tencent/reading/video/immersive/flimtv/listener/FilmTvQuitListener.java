package com.tencent.reading.video.immersive.flimtv.listener;

/** The film and TV list is to close; the id is the channel shown when it closed. */
public interface FilmTvQuitListener {

    void quit(String categoryId);

    default void onQuit(String categoryId) {
        quit(categoryId);
    }
}
