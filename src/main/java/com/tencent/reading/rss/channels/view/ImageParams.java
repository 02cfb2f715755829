package com.tencent.reading.rss.channels.view;

import com.tencent.reading.rss.feedlist.FeedParamsProvider;
import com.tencent.thinker.imagelib.ScaleType;

/**
 * 列表图片的布局参数：尺寸（像素）、四角圆角、角标类型、缩放方式和蒙层。
 */
public class ImageParams {

    public int width;
    public int height;
    public float topLeftRadius;
    public float topRightRadius;
    public float bottomLeftRadius;
    public float bottomRightRadius;
    public int logoType;
    public ScaleType scaleType = ScaleType.GOLDEN_SELECTION;
    public boolean showMask;
    public int maskBackgroundRes;

    /**
     * 按 provider 最近一次 refresh 算出的图片尺寸。
     */
    public static ImageParams from(FeedParamsProvider provider) {
        ImageParams params = new ImageParams();
        if (provider != null && provider.getImageParams() != null) {
            params.width = provider.getImageParams().imgWidth;
            params.height = provider.getImageParams().imgHeight;
        }
        return params;
    }

    public static ImageParams of(FeedParamsProvider provider) {
        return from(provider);
    }

    public static ImageParams fromProvider(FeedParamsProvider provider) {
        return from(provider);
    }
}
