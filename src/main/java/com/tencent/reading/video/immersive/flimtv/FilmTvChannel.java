package com.tencent.reading.video.immersive.flimtv;

import java.io.Serializable;

/** A film and TV category as the server lists it. */
public class FilmTvChannel implements Serializable {
    private static final long serialVersionUID = 1L;

    public String categoryid;
    public String categoryName;
}
