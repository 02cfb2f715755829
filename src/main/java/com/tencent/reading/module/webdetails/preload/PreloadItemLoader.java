/*
 * Fetches images for preloaded news articles in the background. collectItems replaces the list of
 * candidate SimpleNewsPreloadCache items and wakes the worker. The worker started by
 * startLoadingThread picks the next article not yet handled and requests its leading image and its
 * media icon through ImageLoader2. It then waits up to 10 seconds for both before picking again.
 * preloadedMap records handled articles so they are skipped. Three monitors keep the item list,
 * the wait for work and the wait for image loads apart.
 */
package com.tencent.reading.module.webdetails.preload;

import android.text.TextUtils;

import com.tencent.reading.model.pojo.Image;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.model.pojo.SimpleNewsDetail;
import com.tencent.reading.model.pojo.video.VideoValue;
import com.tencent.reading.module.webdetails.preload.cache.PreloadCache;
import com.tencent.reading.module.webdetails.preload.cache.SimpleNewsPreloadCache;
import com.tencent.reading.system.Application;
import com.tencent.reading.system.NetworkState;
import com.tencent.thinker.imagelib.EmptyImageListener;
import com.tencent.thinker.imagelib.ImageLoader2;
import com.tencent.thinker.imagelib.Priority;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * <p> 预加载文章的图片加载 </p>
 */
class PreloadItemLoader {

    /**
     * The two URLs picked for one article; either may be null, and the worker only proceeds when
     * at least one is set.
     */
    private class ImageUrls {
        String firstImage;
        String mediaIcon;

        public boolean hasImage() {
            return !TextUtils.isEmpty(firstImage) || !TextUtils.isEmpty(mediaIcon);
        }

        @Override
        public String toString() {
            return "ImageUrls{"
                    + "firstImage='" + firstImage + '\''
                    + ", mediaIcon='" + mediaIcon + '\''
                    + '}';
        }
    }

    /**
     * Read and written only under itemsLock. The same list instance is cleared and refilled on
     * later collections.
     */
    private List<SimpleNewsPreloadCache> collectedItems;
    /**
     * Entries are never removed, so an article handled once is skipped across later collectItems
     * calls.
     */
    private Map<String, Boolean> preloadedMap = new ConcurrentHashMap<>();


    private final Object itemsLock = new Object();
    private final Object queueLock = new Object();
    private final Object imageLock = new Object();


    void collectItems(final List<PreloadCache> items) {
        // items must be non-empty. The list is taken only when its first element is a
        // SimpleNewsPreloadCache, and other element types are then filtered out.
        if (items.get(0) instanceof SimpleNewsPreloadCache) {
            synchronized (itemsLock) {
                if (collectedItems == null) {
                    collectedItems = new ArrayList<>();
                } else {
                    collectedItems.clear();
                }
                for (PreloadCache item : items) {
                    if (item instanceof SimpleNewsPreloadCache) {
                        collectedItems.add((SimpleNewsPreloadCache) item);
                    }
                }
            }
            notifyWaiters("onCollectPreloadItems");
        }
    }

    void notifyWaiters(String from) {
        // The worker is woken only while the network is available; otherwise it keeps waiting
        // until a later notify.
        if (NetworkState.isAvailable()) {
            synchronized (itemsLock) {
            }
            synchronized (queueLock) {
                queueLock.notifyAll();
            }
        }
    }

    void startLoadingThread() {
        // Each call starts another worker thread that loops forever.
        new Thread() {
            @Override
            public void run() {
                while (true) {

                    ImageUrls imageUrls;
                    synchronized (queueLock) {
                        // Picking and waiting happen under queueLock, so the notifyAll in
                        // notifyWaiters reaches a worker that found no image. An interrupt is
                        // logged and the search repeats.
                        while (true) {
                            imageUrls = pickNextPreloadItem();
                            if (imageUrls.hasImage()) {
                                break;
                            }
                            try {
                                queueLock.wait();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // One count per image. A missing URL counts down at once, so with only
                    // firstImage set the count drops to 1 straight away and reaches 0 when that
                    // load finishes.
                    final AtomicInteger remaining = new AtomicInteger(2);

                    if (!TextUtils.isEmpty(imageUrls.firstImage)) {
                        ImageLoader2.getInstance().with(
                                Application.getInstance().getApplicationContext())
                                .loadUrl(imageUrls.firstImage)
                                .addListener(new EmptyImageListener() {
                                    @Override
                                    public void onLoadSuccess(Object model, int width, int height) {
                                        super.onLoadSuccess(model, width, height);
                                        onLoadDone(remaining);
                                    }

                                    @Override
                                    public void onLoadFail(Exception exception) {
                                        super.onLoadFail(exception);
                                        onLoadDone(remaining);
                                    }
                                }).fetch();
                    } else {
                        onLoadDone(remaining);
                    }


                    if (!TextUtils.isEmpty(imageUrls.mediaIcon)) {
                        ImageLoader2.getInstance().with(
                                Application.getInstance().getApplicationContext())
                                .loadUrl(imageUrls.mediaIcon)
                                .priority(Priority.LOW)
                                .addListener(new EmptyImageListener() {
                                    @Override
                                    public void onLoadSuccess(Object model, int width, int height) {
                                        super.onLoadSuccess(model, width, height);
                                        onLoadDone(remaining);
                                    }

                                    @Override
                                    public void onLoadFail(Exception exception) {
                                        super.onLoadFail(exception);
                                        onLoadDone(remaining);
                                    }
                                }).fetch();
                    } else {
                        onLoadDone(remaining);
                    }


                    // Waits at most 10 seconds. After a timeout the worker moves on even if a load
                    // is still pending.
                    if (remaining.get() != 0) {
                        synchronized (imageLock) {
                            try {
                                imageLock.wait(10 * 1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            // The last of the two completions wakes the worker waiting on imageLock.
            private void onLoadDone(AtomicInteger count) {
                if (count.decrementAndGet() == 0) {
                    synchronized (imageLock) {
                        imageLock.notifyAll();
                    }
                }
            }
        }.start();
    }


    /**
     * Returns the first unhandled article's URLs that contain an image. Items without content are
     * first passed to PagePreloadController.preload and used only if content is set afterwards.
     * All of this happens while itemsLock is held.
     */
    private ImageUrls pickNextPreloadItem() {
        ImageUrls imageUrls = new ImageUrls();
        synchronized (itemsLock) {
            if (collectedItems != null) {
                for (SimpleNewsPreloadCache item : collectedItems) {
                    if (item.hasKey() && isNotPreloaded(item)) {
                        if (item.content == null) {
                            PagePreloadController.getInstance().preload(item, true, 0);
                        }

                        if (item.content != null) {
                            SimpleNewsDetail newsDetail = item.content;

                            HashMap<String, Object> attrMap = newsDetail.getAttr();
                            Image image = (Image) attrMap.get("IMG_0");
                            VideoValue video = (VideoValue) attrMap.get("VIDEO_0");
                            // When both an image and a video exist, the one whose marker comes
                            // first in the body text wins. With "<!--VIDEO_0-->…<!--IMG_0-->" the
                            // video thumbnail is used. With no body text or no marker, firstImage
                            // stays null.
                            if (image != null && video != null) {
                                if (newsDetail.content != null
                                        && newsDetail.content.text != null) {
                                    String content = newsDetail.content.text;
                                    int imgIndex = content.indexOf("<!--IMG_0-->");
                                    int videoIndex = content.indexOf("<!--VIDEO_0-->");
                                    if (imgIndex != -1 && videoIndex != -1) {
                                        if (imgIndex < videoIndex) {
                                            imageUrls.firstImage = image.url;
                                        } else {
                                            imageUrls.firstImage = video.img;
                                        }
                                    } else if (imgIndex != -1) {
                                        imageUrls.firstImage = image.url;
                                    } else if (videoIndex != -1) {
                                        imageUrls.firstImage = video.img;
                                    }
                                }
                            } else if (image != null) {
                                imageUrls.firstImage = image.url;
                            } else if (video != null) {
                                imageUrls.firstImage = video.img;
                            }

                            RssCatListItem rssCatListItem = newsDetail.getCard();
                            if (rssCatListItem != null) {
                                imageUrls.mediaIcon = rssCatListItem.getIcon();
                            }

                            // An article is marked even when it has no images, so it is not
                            // inspected again and the loop moves on to the next item.
                            preloadedMap.put(newsDetail.getCacheKey(), true);
                            if (imageUrls.hasImage()) {
                                break;
                            }
                        }
                    }
                }
            }
        }
        return imageUrls;
    }

    private boolean isNotPreloaded(SimpleNewsPreloadCache item) {
        // A missing entry or a false value both count as not yet handled.
        Boolean preloaded = preloadedMap.get(item.getKey());
        return preloaded == null || !preloaded;
    }
}
