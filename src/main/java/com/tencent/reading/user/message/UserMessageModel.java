/*
 * Supplies the message presenter's data. It issues first-page and next-page comment requests
 * through TaskExecutor with the presenter as callback, keeps the first page in a per-user
 * CommentCache, and drops comment groups that should not be shown. First-page requests carry the
 * push fields, while later pages carry only the cursor from the previous page.
 */
package com.tencent.reading.user.message;

import com.tencent.reading.cache.CommentCache;
import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.model.pojo.CommentList;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.utils.StringUtils;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.thinker.framework.base.account.manager.AccountManager;
import com.tencent.thinker.framework.base.account.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class UserMessageModel implements UserMessageContract.Model {

    @Override
    public void requestFirstPage(HttpCallback callback, String from, String pushId, String pushSystem) {
        // Page 1 uses an empty cursor, and only this request forwards the push source, id and
        // system.
        TaskExecutor.execute(NewsApiRequests.getInstance().getAtComments("", "", 1, from, pushId, pushSystem), callback);
    }

    @Override
    public void requestPage(String replyId, String pubTime, int pageIndex, HttpCallback callback) {
        TaskExecutor.execute(NewsApiRequests.getInstance().getAtComments(replyId, pubTime, pageIndex, null, null, null), callback);
    }

    @Override
    public void saveCache(CommentList comments) {
        UserInfo userInfo = AccountManager.getInstance().getCurrentUser();
        String uin = userInfo != null ? userInfo.getUin() : "";
        // Nothing is saved without a non-empty uin, because the cache is keyed by it and users get
        // separate caches.
        if (!StringUtils.isEmpty(uin) && comments != null) {
            CommentCache cache = new CommentCache(uin);
            cache.save(comments);
            cache.commit();
        }
    }

    @Override
    public CommentList loadCache() {
        UserInfo userInfo = AccountManager.getInstance().getCurrentUser();
        String uin = userInfo != null ? userInfo.getUin() : "";
        // Reads the cache of whichever user is current at call time.
        CommentCache cache = new CommentCache(uin);
        return cache.load();
    }

    @Override
    public List<Comment[]> filterVisible(List<Comment[]> items) {
        List<Comment[]> ret = new ArrayList<>();
        for (Comment[] comments : items) {
            // A group is kept only when it is non-empty and its last comment has status "0". For
            // example, a group whose final reply has status "1" is dropped whole, even if its
            // earlier comments are "0".
            if (comments.length > 0 && "0".equals(comments[comments.length - 1].getStatus())) {
                ret.add(comments);
            }
        }
        return ret;
    }
}
