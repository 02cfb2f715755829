/*
 * Caches comment lists on external storage as one serialized file per comment id and page, inside
 * an AnswerCommentCache folder. saveComment writes on a background task through TaskExecutor and,
 * when it saves page 1, first deletes every stored page of that comment. loadComment reads the
 * file synchronously on the caller's thread. A single shared instance is created lazily on the
 * first getInstance() call.
 */
package com.tencent.reading.module.comment.answer.cache;

import android.text.TextUtils;

import com.tencent.reading.log.LogUploader;
import com.tencent.reading.task.NamedTask;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.model.pojo.CommentList;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.FileUtils;
import com.tencent.renews.network.http.request.HttpRequest;

import java.io.File;

/**
 * 回答评论缓存，按评论id和页码缓存评论数据
 */
public class AnswerCommentCache {

    /**
     * Declared volatile so that the double-checked locking in getInstance only publishes a fully
     * constructed instance.
     */
    private static volatile AnswerCommentCache instance;
    private File cacheDir;

    /**
     * cacheDir stays null when the external files directory is unavailable. mkdir creates only the
     * last folder, which is enough because the parent was just checked to exist.
     */
    private AnswerCommentCache() {
        File file = Application.getInstance().getApplicationContext().getExternalFilesDir(null);
        if (file != null && file.exists()) {
            cacheDir = new File(file.getPath() + "/AnswerCommentCache/");
            if (!cacheDir.exists()) {
                cacheDir.mkdir();
            }
        }
    }

    public static AnswerCommentCache getInstance() {
        if (instance == null) {
            synchronized (AnswerCommentCache.class) {
                if (instance == null) {
                    instance = new AnswerCommentCache();
                }
            }
        }
        return instance;
    }


    public void saveComment(HttpRequest request, final CommentList comment) {
        // Requests for which isCache() is true are not written back to disk.
        if (request.isCache()) {
            return;
        }
        final String commentId = request.getUrlParams().get("comment_id");
        final String page = request.getUrlParams().get("page");
        // For example, comment_id "42" and page "2" give the file name "42_2".
        final String cacheKey = commentId + "_" + page;
        TaskExecutor.execute(new NamedTask("Answer_cache_write") {
            @Override
            public void run() {
                try {
                    // Saving page 1 starts the comment over: files starting with "42_" are deleted
                    // before "42_1" is written, so later pages from an older list are not mixed
                    // with the new one. Both steps run in the same task, so the delete always
                    // comes before the write.
                    if (TextUtils.equals("1", page)) {
                        deleteCachesWithPrefix(commentId + "_");
                    }
                    String fullName = cacheDir.getPath() + "/" + cacheKey;
                    boolean success = FileUtils.writeObject(comment, fullName);
                    LogUploader.info("AnswerCommentCacheManager", "addCacheComment, write file ret = " + success);
                } catch (Exception e) {
                    LogUploader.info("AnswerCommentCacheManager", "addCacheComment e = " + e);
                }
            }
        }, 1);
    }

    public CommentList loadComment(HttpRequest request) {
        String id = request.getUrlParams().get("comment_id");
        String page = request.getUrlParams().get("page");
        String cacheKey = id + "_" + page;
        CommentList comment = null;
        try {
            // Any exception is logged and null is returned, so callers must treat null as a cache
            // miss.
            comment = (CommentList) FileUtils.readObject(cacheDir.getPath() + "/" + cacheKey);
        } catch (Exception e) {
            LogUploader.info("AnswerCommentCacheManager", "getCacheComment e = " + e);
        }

        return comment;
    }

    private void deleteCachesWithPrefix(String prefix) {
        if (cacheDir != null && cacheDir.isDirectory()) {
            final File files[] = cacheDir.listFiles();
            if (files == null) {
                return;
            }
            for (int i = 0; i < files.length; i++) {
                File f = files[i];
                // Because the prefix includes the underscore, a file such as "420_1" does not
                // match the prefix "42_".
                if (!TextUtils.isEmpty(f.getName()) && f.getName().startsWith(prefix)) {
                    f.delete();
                }
            }
        }
    }
}
