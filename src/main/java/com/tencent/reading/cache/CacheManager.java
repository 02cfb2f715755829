package com.tencent.reading.cache;

import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.utils.FileUtils;
import com.tencent.reading.utils.io.AppDirs;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * The app's cache of server data on disk (the online folder), and in memory the comments the user
 * has just sent: they show at once, before the server lists them, and the reply id the server
 * gives back is kept with their send request.
 */
public class CacheManager {
    /** Sent comments older than this are dropped at the next start. */
    private static final long PENDING_MAX_AGE = 24 * 60 * 60 * 1000L;

    private static final CacheManager INSTANCE = new CacheManager();

    private final Map<String, Comment[]> pendingComments = new HashMap<String, Comment[]>();
    private final Map<String, Long> pendingTimes = new HashMap<String, Long>();
    private final Map<String, Set<String>> replyIds = new HashMap<String, Set<String>>();
    private final Map<String, String> sentReplies = new HashMap<String, String>();

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    // ---- sent comments

    public synchronized void putComments(String key, Comment[] comments) {
        if (key == null || comments == null) {
            return;
        }
        pendingComments.put(key, comments);
        pendingTimes.put(key, System.currentTimeMillis());
    }

    /** The server's reply id for the send request of a comment under the key. */
    public synchronized void putReply(String key, String requestId, String replyId) {
        if (key != null && requestId != null) {
            sentReplies.put(key + "#" + requestId, replyId);
        }
    }

    public void putSendRequest(String key, String requestId, String replyId) {
        putReply(key, requestId, replyId);
    }

    public synchronized void putReplyId(String key, String replyId) {
        if (key == null || replyId == null) {
            return;
        }
        Set<String> ids = replyIds.get(key);
        if (ids == null) {
            ids = new HashSet<String>();
            replyIds.put(key, ids);
        }
        ids.add(replyId);
    }

    public synchronized void removeReplyId(String key, String replyId) {
        Set<String> ids = key != null ? replyIds.get(key) : null;
        if (ids != null) {
            ids.remove(replyId);
            if (ids.isEmpty()) {
                replyIds.remove(key);
            }
        }
    }

    /** How many keys hold sent comments not yet listed by the server. */
    public synchronized int getCount() {
        return pendingComments.size();
    }

    /** 0 when nothing sent is waiting, else the number of keys waiting. */
    public int getStatus() {
        return getCount();
    }

    /** Drops sent comments older than a day. */
    public synchronized void onAppStart() {
        long now = System.currentTimeMillis();
        Iterator<Map.Entry<String, Long>> it = pendingTimes.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Long> e = it.next();
            if (now - e.getValue() > PENDING_MAX_AGE) {
                pendingComments.remove(e.getKey());
                it.remove();
            }
        }
    }

    // ---- cache

    public synchronized void clearMemory() {
        pendingComments.clear();
        pendingTimes.clear();
        replyIds.clear();
        sentReplies.clear();
    }

    /** Deletes the server data cached for this version; all also deletes the detail pages kept. */
    public void clearDisk(boolean all) {
        FileUtils.delete(new File(AppDirs.onlineDir), true);
        if (all) {
            FileUtils.delete(new File(AppDirs.detailDir), true);
        }
    }

    /** Bytes the disk cache takes. */
    public long getSize() {
        return sizeOf(new File(AppDirs.onlineDir)) + sizeOf(new File(AppDirs.detailDir));
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0L;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0L;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }
}
