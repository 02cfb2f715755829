package com.tencent.reading.rss.channels;

import com.tencent.reading.rss.channels.view.CyItemGifView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 通知列表里的 GIF 条目重新判断自己是否可见（可见才播放）。只弱引用条目，回收掉的自动去掉。
 */
public class GifNotifier {

    private final List<WeakReference<CyItemGifView.ScrollCallback>> callbacks =
            new ArrayList<WeakReference<CyItemGifView.ScrollCallback>>();

    public void register(CyItemGifView.ScrollCallback callback) {
        if (callback == null) {
            return;
        }
        for (WeakReference<CyItemGifView.ScrollCallback> ref : callbacks) {
            if (ref.get() == callback) {
                return;
            }
        }
        callbacks.add(new WeakReference<CyItemGifView.ScrollCallback>(callback));
    }

    /**
     * 列表布局好了，各条目按当前位置决定播放或停止。
     */
    public void onViewsReady() {
        Iterator<WeakReference<CyItemGifView.ScrollCallback>> it = callbacks.iterator();
        while (it.hasNext()) {
            CyItemGifView.ScrollCallback callback = it.next().get();
            if (callback == null) {
                it.remove();
            } else {
                callback.onScroll();
            }
        }
    }

    /**
     * 不再通知任何条目。
     */
    public void stop() {
        callbacks.clear();
    }
}
