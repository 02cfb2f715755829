package com.tencent.rapidview.server;

import com.tencent.rapidview.interceptor.DefaultInterceptor;
import com.tencent.rapidview.interceptor.InterceptorManager;
import com.tencent.rapidview.utils.RapidFileManager;
import com.tencent.rapidview.utils.RapidSkinFile;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Keeps the local rapid template files in line with the server's lists: downloads new or changed
 * files through the subclass's file loader and deletes the ones the server drops.
 */
public abstract class BaseRapidServer {

    private DefaultInterceptor fileLoader;

    protected abstract DefaultInterceptor createFileLoader();

    /**
     * Told once all files of an update are done: success when every file arrived; params maps
     * each file name to its local path, or "none" when it failed.
     */
    protected abstract void onConfigChanged(boolean success, Map<String, String> params);

    private synchronized DefaultInterceptor getFileLoader() {
        if (fileLoader == null) {
            fileLoader = createFileLoader();
        }
        return fileLoader;
    }

    private void finishOne(AtomicInteger pending, Map<String, String> results) {
        if (pending.decrementAndGet() == 0) {
            onConfigChanged(!results.containsValue("none"), results);
        }
    }

    public void applySkinFiles(List<RapidSkinFile> updates, List<RapidSkinFile> deletes) {
        if (deletes != null) {
            for (RapidSkinFile file : deletes) {
                if (file != null && file.fileName != null) {
                    RapidFileManager.getInstance().removeFile(file.fileName);
                }
            }
        }
        if (updates == null || updates.isEmpty()) {
            return;
        }
        final Map<String, String> results = new ConcurrentHashMap<>();
        final AtomicInteger pending = new AtomicInteger(updates.size());
        for (final RapidSkinFile file : updates) {
            if (file == null || file.fileName == null) {
                finishOne(pending, results);
                continue;
            }
            boolean handled = getFileLoader().handle(file.fileName, file.fileUrl, file.fileMd5, new InterceptorManager.Interceptor.Callback() {
                @Override
                public void onResult(String key, boolean success, String path) {
                    if (success) {
                        RapidFileManager.FileInfo info = new RapidFileManager.FileInfo();
                        info.name = file.fileName;
                        info.md5 = file.fileMd5;
                        info.version = file.fileVer;
                        info.path = path;
                        RapidFileManager.getInstance().putFile(info);
                    }
                    // A download may report more than once; the first result counts.
                    if (results.containsKey(file.fileName)) {
                        return;
                    }
                    results.put(file.fileName, success && path != null ? path : "none");
                    finishOne(pending, results);
                }
            });
            if (!handled && !results.containsKey(file.fileName)) {
                results.put(file.fileName, "none");
                finishOne(pending, results);
            }
        }
    }
}
