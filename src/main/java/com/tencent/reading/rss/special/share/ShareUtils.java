/*
 * Static helpers for image sharing. They build a share URL tagged with the share type, render a
 * view group to a JPEG file when subscribed, and read an item's grey-share flag.
 */
package com.tencent.reading.rss.special.share;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.special.ZhuantiShareInfo;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.FileUtils;
import com.tencent.reading.utils.io.AppDirs;

import java.util.concurrent.Callable;

import rx.Observable;

public class ShareUtils {
    /**
     * Tries url_image, then getUrl(), then getShareUrl(), and appends image_share_type to the
     * first non-empty one. For example, "a?x=1" with type 2 gives "a?x=1&image_share_type=2". A
     * URL already ending in "&" gets no second separator.
     */
    public static String buildShareUrl(Item newsItem, int shareType) {
        String shareUrl = "";
        if (newsItem == null) {
            return shareUrl;
        } else {
            String shareUrl2 = newsItem.url_image;
            if (TextUtils.isEmpty(shareUrl2)) {
                shareUrl2 = newsItem.getUrl();
            }

            if (TextUtils.isEmpty(shareUrl2)) {
                shareUrl2 = newsItem.getShareUrl();
            }

            if (!TextUtils.isEmpty(shareUrl2)) {
                shareUrl2 = shareUrl2 + (!shareUrl2.endsWith("&") ? "&" : shareUrl) + "image_share_type=" + shareType;
            }

            return shareUrl2;
        }
    }

    /**
     * Nothing runs until subscription, on the scheduler the caller picks. The file name is the
     * share image dir plus the current millis. The bitmap height is the bottom of the last child,
     * so the group needs at least one laid-out child.
     */
    public static Observable<String> saveGroupAsImage(final ViewGroup viewGroup) {
        return Observable.fromCallable(new Callable() {
            @Override
            public Object call() throws Exception {
                return saveImage();
            }

            public String saveImage() throws Exception {
                String path = AppDirs.shareImageDir + System.currentTimeMillis();
                FileUtils.saveBitmap(path, DisplayUtils.getViewBitmap(viewGroup, viewGroup.getWidth(), viewGroup.getChildAt(viewGroup.getChildCount() - 1).getBottom()), Bitmap.CompressFormat.JPEG, 100);
                return path;
            }
        });
    }

    /**
     * Returns false for a null item or missing share info, and true only when isGrey equals 1.
     */
    public static boolean isGreyShare(Item newsItem) {
        ZhuantiShareInfo zhuantiShareInfo = newsItem != null ? newsItem.zhuantiShare : null;
        return zhuantiShareInfo != null && zhuantiShareInfo.isGrey == 1;
    }

}
