/*
 * Maps type numbers to binders. Types 50 to 52, 62 to 65 and 5 get image-package binders, 19 gets
 * the divider from BaseProvider, and every other number falls back to NewsRssTextBinder, so it
 * never returns null. Its 62 to 65 give RssPhotoItemBinder1 to 4, unlike BinderFactory, which
 * gives RssItemBinder1 to 4 for the same numbers.
 */
package com.tencent.reading.rss.channels.adapters.binder.provider;

import android.content.Context;

import com.tencent.reading.rss.channels.adapters.binder.BinderContract;
import com.tencent.reading.rss.channels.adapters.binder.NewsRssTextBinder;
import com.tencent.reading.rss.channels.adapters.binder.image.RssPhotoItemBinder1;
import com.tencent.reading.rss.channels.adapters.binder.image.RssPhotoItemBinder2;
import com.tencent.reading.rss.channels.adapters.binder.image.RssPhotoItemBinder3;
import com.tencent.reading.rss.channels.adapters.binder.image.RssPhotoItemBinder4;
import com.tencent.reading.rss.channels.adapters.binder.image.Type50Binder;
import com.tencent.reading.rss.channels.adapters.binder.image.Type51Binder;
import com.tencent.reading.rss.channels.adapters.binder.image.Type52Binder;
import com.tencent.reading.rss.channels.adapters.binder.image.VideoInPhotoBinder;

public class DetailProvider extends BaseProvider {

    /**
     * Example: type 4 has no case here, so it reaches the default and yields a NewsRssTextBinder.
     */
    @Override
    protected BinderContract createByType(int type, Context context) {
        BinderContract binder;
        switch (type) {
            case 50:
                binder = new Type50Binder(context);
                break;
            case 51:
                binder = new Type51Binder(context);
                break;
            case 52:
                binder = new Type52Binder(context);
                break;
            case 62:
                binder = new RssPhotoItemBinder1(context);
                break;
            case 63:
                binder = new RssPhotoItemBinder2(context);
                break;
            case 64:
                binder = new RssPhotoItemBinder3(context);
                break;
            case 65:
                binder = new RssPhotoItemBinder4(context);
                break;
            // For the same type 5, Type5FallbackProvider returns an RssVideoItemBinder instead.
            case 5:
                binder = new VideoInPhotoBinder(context);
                break;
            default:
                binder = new NewsRssTextBinder(context);
        }
        return binder;
    }
}
