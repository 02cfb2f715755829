package com.tencent.reading.share.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.system.Application;
import com.tencent.thinker.framework.base.share.ShareData;
import com.tencent.thinker.imagelib.ImageLoader2;

import java.util.concurrent.TimeUnit;

/**
 * The text and pictures a share is made of.
 */
public class ShareTextFactory {

    /**
     * The link a share of the item carries: the fetched short link when asked for and there is
     * one, else the item's share url, its short url, then its own url.
     */
    public static String getShareText(Item item, ShareData shareData, boolean useShortUrl) {
        if (useShortUrl && shareData != null && !TextUtils.isEmpty(shareData.mSinaShareShortUrl)) {
            return shareData.mSinaShareShortUrl;
        }
        if (item == null) {
            return "";
        }
        if (!TextUtils.isEmpty(item.getShareUrl())) {
            return item.getShareUrl();
        }
        if (!TextUtils.isEmpty(item.getSurl())) {
            return item.getSurl();
        }
        return item.getUrl() == null ? "" : item.getUrl();
    }

    /**
     * Loads the picture at url, waiting at most timeoutMs; the resource's picture if it can't be
     * had. Runs off the UI thread.
     */
    public static Bitmap loadBitmap(String url, int defaultResId, long timeoutMs) {
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(url)) {
            try {
                bitmap = ImageLoader2.getInstance().with(Application.getInstance())
                        .loadUrl(url)
                        .getBitmapWithTimeout(timeoutMs, TimeUnit.MILLISECONDS);
            } catch (RuntimeException e) {
                bitmap = null;
            }
        }
        if (bitmap == null && defaultResId != 0) {
            bitmap = BitmapFactory.decodeResource(Application.getInstance().getResources(), defaultResId);
        }
        return bitmap;
    }
}
