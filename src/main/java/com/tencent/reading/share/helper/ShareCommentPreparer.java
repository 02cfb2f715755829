package com.tencent.reading.share.helper;

import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.model.pojo.Item;
import com.tencent.thinker.framework.base.share.ShareData;

/**
 * Gets a comment's share ready off the main thread: the share data of the comment (the last of
 * the chain) and its article is stored where the share targets read it.
 */
public class ShareCommentPreparer {

    public static void prepare(Comment[] comments, Item item) {
        ShareData shareData = new ShareData();
        shareData.newsItem = item;
        if (comments != null && comments.length > 0) {
            Comment comment = comments[comments.length - 1];
            shareData.comment = comment;
            shareData.text = comment != null ? comment.getReplyContent() : "";
        }
        shareData.imageUrl = ShareHelper.getShareImage(item, null);
        ShareHelper.saveShareData(shareData);
    }
}
