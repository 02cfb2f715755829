package com.tencent.reading.rss.channels.weibostyle;

import android.content.Context;

import com.tencent.reading.rss.channels.adapters.binder.WeiboOnePicBinder;
import com.tencent.reading.videotab.card.CommonActionListener;

/**
 * Weibo row with one video cover; the single image view also serves as the video holder, as in
 * RssBigImageVideoBinder.
 */
public class WeiboVideoBinder extends WeiboOnePicBinder implements VideoPlayable {

    public WeiboVideoBinder(Context context) {
        super(context);
    }

    @Override
    public CommonActionListener getVideoHolder() {
        return singleImageView;
    }
}
