package com.tencent.reading.video.immersive.flimtv.event;

/** The film and TV page opened. */
public class FilmTvOpenEvent {
}
