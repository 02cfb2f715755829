package com.tencent.reading.rss.channels.adapters.binder;

import com.tencent.reading.system.Application;
import com.tencent.readingplus.R;
import com.tencent.thinker.imagelib.ImageLoader2;
import com.tencent.thinker.imagelib.ImageRequestBuilder;

/**
 * 列表图片的默认图请求。结果交给 ImageLoaderView.apply，作为缩略图在真图加载完之前显示。
 */
public class ImageConfigFactory {

    /**
     * type 1 是小图（九宫格等）的默认图，其它类型用大图的默认图。
     */
    public static ImageRequestBuilder create(int type) {
        int placeholderRes = type == 1 ? R.drawable.default_small_logo : R.drawable.default_big_logo;
        return ImageLoader2.getInstance().with(Application.getInstance()).loadResource(placeholderRes);
    }
}
