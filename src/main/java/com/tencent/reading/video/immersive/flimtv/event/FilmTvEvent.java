package com.tencent.reading.video.immersive.flimtv.event;

/** The user asked for the episode list of the film or TV series that plays. */
public class FilmTvEvent {
}
