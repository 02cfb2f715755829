package com.tencent.reading.video.logo;

import java.io.Serializable;
import java.util.List;

/**
 * The logo drawn over videos, from the remote config: its image and size in pixels, and the
 * logos the immersive player shows (none: the logo is hidden there).
 */
public class VideoLogoInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String image;
    public int width;
    public int height;
    public List<String> logoList;

    public List<String> getLogoList() {
        return logoList;
    }
}
