package com.tencent.reading.video.immersive.flimtv.event;

/** The film or TV player should go on to the next episode. */
public class PlayNextEvent {
}
