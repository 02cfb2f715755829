package com.tencent.reading.model.pojo.video;

import java.io.Serializable;

/**
 * When a video row asks for more like it: whether the toggle is open once the video has played
 * to the end, and the share of the video that must have played first.
 */
public class ShowLikeMoreCondition implements Serializable {
    private static final long serialVersionUID = 1L;
    public boolean likeToggleOpen;
    public float oneMoreRatio;

    public float getOneMoreRatio() {
        return this.oneMoreRatio;
    }

    public boolean isLikeToggleOpen() {
        return this.likeToggleOpen;
    }
}
