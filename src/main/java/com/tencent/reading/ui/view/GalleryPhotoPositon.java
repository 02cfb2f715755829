package com.tencent.reading.ui.view;

import android.view.View;

import com.tencent.thinker.imagelib.FaceDimen;
import com.tencent.thinker.imagelib.ScaleType;

import java.io.Serializable;

/**
 * Where a list image sits on screen and how it is scaled there, handed to the gallery so it can
 * animate from that spot.
 */
public class GalleryPhotoPositon implements Serializable {
    private static final long serialVersionUID = 1L;

    public int posX;
    public int posY;
    public int width;
    public int height;
    public FaceDimen faceDimen;
    public ScaleType mScaleType;

    /**
     * The screen position of view, shifted right by offsetX, with the given width and the view's
     * height.
     */
    public static GalleryPhotoPositon create(View view, int offsetX, int width) {
        GalleryPhotoPositon position = new GalleryPhotoPositon();
        if (view != null) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            position.posX = location[0] + offsetX;
            position.posY = location[1];
            position.height = view.getHeight();
        }
        position.width = width;
        return position;
    }

    public ScaleType getScaleType() {
        return mScaleType;
    }

    public void setScaleType(ScaleType scaleType) {
        this.mScaleType = scaleType;
    }
}
