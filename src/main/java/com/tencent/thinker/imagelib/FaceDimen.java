package com.tencent.thinker.imagelib;

import java.io.Serializable;

/**
 * The face region of an image as the server sends it, in pixels of the original image, with that
 * image's size. FACE scaling keeps this region in view.
 */
public class FaceDimen implements Serializable {
    private static final long serialVersionUID = 1L;

    public int x;
    public int y;
    public int w;
    public int h;
    public int width;
    public int height;
}
