package com.tencent.reading.module.rad.model;

import com.tencent.reading.model.pojo.video.VideoInfo;

import java.io.Serializable;

/**
 * Material of an IMAX (full-screen) ad: its landscape video or its image. showAsImax 0 turns
 * the IMAX style off for the ad; any other value keeps it.
 */
public class ImaxMaterialInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public int showAsImax = 1;
    public VideoInfo video;
    public String imaxImg;

    public boolean shouldShowAsImax() {
        return showAsImax != 0;
    }
}
