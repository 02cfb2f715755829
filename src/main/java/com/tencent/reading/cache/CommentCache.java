package com.tencent.reading.cache;

import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.model.pojo.CommentList;
import com.tencent.reading.utils.FileUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.io.AppDirs;

import java.io.File;

/**
 * A user's comment list kept on disk (by uin), written by commit. The shared instance takes the
 * comments the user has just sent, which CacheManager keeps until the server lists them.
 */
public class CommentCache {
    private static final CommentCache SHARED = new CommentCache("");

    private final String uin;
    private CommentList comments;

    public CommentCache(String uin) {
        this.uin = StringUtils.nullToEmpty(uin);
    }

    public static CommentCache getInstance() {
        return SHARED;
    }

    private File file() {
        return new File(AppDirs.onlineAtCommentListDir + "my_comments_" + StringUtils.md5(uin));
    }

    public void save(CommentList comments) {
        this.comments = comments;
    }

    public boolean commit() {
        return comments != null && FileUtils.writeObject(file(), comments);
    }

    public CommentList load() {
        Object stored = FileUtils.readObject(file());
        return stored instanceof CommentList ? (CommentList) stored : null;
    }

    public void saveComments(String key, Comment[] sent) {
        CacheManager.getInstance().putComments(key, sent);
    }

    public void saveLocalReply(String key, String requestId, String replyId) {
        CacheManager.getInstance().putReply(key, requestId, replyId);
    }
}
