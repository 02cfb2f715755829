/*
 * Holds the size, scale, rounding, flags and ratio value for one feed image. The static create
 * overloads build an instance, and withFlags sets flags afterwards on the same object.
 */
package com.tencent.reading.rss.feedlist;

import com.tencent.thinker.imagelib.RoundingParams;

/**
 * feed页的样式参数
 */
public class FeedImgParams {
    public int imgWidth;
    public int imgHeight;
    public float ratio;
    public float scale;
    public RoundingParams roundingParams;
    public int flags;

    public int getImgWidth() {
        return imgWidth;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public float getRatio() {
        return ratio;
    }

    public float getScale() {
        return scale;
    }

    public RoundingParams getRoundingParams() {
        return roundingParams;
    }

    public int getFlags() {
        return flags;
    }

    /**
     * Mutates and returns this same instance, so it can be chained directly after create.
     */
    public FeedImgParams withFlags(int flags) {
        this.flags = flags;
        return this;
    }

    /**
     * Leaves out ratio and flags.
     */
    @Override
    public String toString() {
        return "FeedImgParams{" +
            "imgWidth=" + imgWidth +
            ", imgHeight=" + imgHeight +
            ", roundingParams=" + roundingParams +
            ", scale=" + scale +
            '}';
    }

    /**
     * The ratio argument is used as the corner radius for RoundingParams.fromCornerRadius and is
     * also stored in ratio; the registry passes ChannelListStyle.cornerRadius or 0.0F here.
     */
    public static FeedImgParams create(final int imgWidth, final int imgHeight, final float ratio, final float scale) {
        FeedImgParams params = create(imgWidth, imgHeight, RoundingParams.fromCornerRadius(ratio));
        params.ratio = ratio;
        params.scale = scale;
        return params;
    }

    /**
     * When only this overload is used, ratio, scale and flags stay 0.
     */
    public static FeedImgParams create(final int imgWidth, final int imgHeight, final RoundingParams roundingParams) {
        FeedImgParams params = new FeedImgParams();
        params.imgWidth = imgWidth;
        params.imgHeight = imgHeight;
        params.roundingParams = roundingParams;
        return params;
    }

}
