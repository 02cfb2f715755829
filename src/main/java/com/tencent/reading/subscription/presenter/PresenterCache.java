/*
 * Stores and reads serialized objects in named files through FileUtils. load and put run on the
 * calling thread, and loadAsync defers load until subscription. save and update hand their work to
 * TaskExecutor with argument 1 and return before the file is written. update does its read, merge
 * and write inside one task, so the merge sees the file as it was when that task ran.
 */
package com.tencent.reading.subscription.presenter;

import android.text.TextUtils;

import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.subscription.response.RankListResponse;
import com.tencent.reading.task.NamedTask;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

public class PresenterCache {
    public static <T> T load(String fileName, Class<T> cls) {
        Object value;
        if (!TextUtils.isEmpty(fileName) || cls != null) {
            Object obj = FileUtils.readObject(fileName);
            // The isInstance check keeps a stored object of another class from reaching the caller
            // through the unchecked cast; such a file yields null.
            if (obj != null && cls.isInstance(obj)) {
                value = FileUtils.readObject(fileName);
                return (T) value;
            }
        }
        value = null;
        return (T) value;
    }

    public static <T> Observable<T> loadAsync(final String fileName, final Class<T> cls) {
        if (!TextUtils.isEmpty(fileName) || cls != null) {
            return Observable.fromCallable(new Callable<T>() {
                @Override
                public T call() throws Exception {
                    return PresenterCache.load(fileName, cls);
                }
            });
        }
        return Observable.empty();
    }

    public static <T> void save(final String fileName, final T data) {
        // Empty names and null data are dropped without notice, and the write's result is never
        // reported to the caller.
        if (TextUtils.isEmpty(fileName) || data == null) {
            return;
        }
        TaskExecutor.execute(new NamedTask("PresenterCacheManager_save: " + fileName) {
            @Override
            public void run() {
                PresenterCache.put(fileName, data);
            }
        }, 1);
    }

    /**
     * Appends a further rank list page to the page stored under fileName, taking over the new
     * page's cursor; with nothing stored the page is saved as it is. Runs on TaskExecutor like save.
     */
    public static void update(final String fileName, final RankListResponse page) {
        if (TextUtils.isEmpty(fileName) || page == null) {
            return;
        }
        TaskExecutor.execute(new NamedTask("PresenterCacheManager_update: " + fileName) {
            @Override
            public void run() {
                RankListResponse stored = PresenterCache.load(fileName, RankListResponse.class);
                if (stored == null) {
                    PresenterCache.put(fileName, page);
                    return;
                }
                // Stored items come first, then the new page: 10 stored plus 5 new gives 15 items
                // in that order.
                List<RssCatListItem> merged = new ArrayList<>();
                if (stored.list != null) {
                    merged.addAll(stored.list);
                }
                if (page.list != null) {
                    merged.addAll(page.list);
                }
                stored.list = merged;
                // Cursor and has_more come from the newest page, so the saved copy continues after
                // the last page appended.
                stored.base = page.base;
                stored.has_more = page.has_more;
                PresenterCache.put(fileName, stored);
            }
        }, 1);
    }

    public static <T> boolean put(String fileName, T data) {
        // Returns false for an empty name or null data, otherwise whatever FileUtils.writeObject
        // returns.
        if (!TextUtils.isEmpty(fileName) && data != null) {
            return FileUtils.writeObject(fileName, data);
        }
        return false;
    }
}
