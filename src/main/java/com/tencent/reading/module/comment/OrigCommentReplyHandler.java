/*
 * Loads the replies to one original comment and adapts the server's reply responses into the
 * CommentList shape that the base CommentListLoader pages through. sendRequest issues the reply
 * request, and onHttpRecvOK routes each ReplyComments response by tag to the first-page or
 * more-page builder. Errors and cancels map to results 1 and 2 for the same two tags. A first page
 * that carries an orig comment replaces originComment, which later requests, group building and
 * the presenter's getComment all use.
 */
package com.tencent.reading.module.comment;

import android.content.Context;

import com.tencent.reading.command.HttpTagDispatch;
import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.model.pojo.CommentList;
import com.tencent.reading.model.pojo.ReplyCommentList;
import com.tencent.reading.model.pojo.ReplyComments;
import com.tencent.reading.module.comment.layout.CommentLayoutBuilder;
import com.tencent.reading.module.comment.wrapper.builder.CommentBuilderFactory;
import com.tencent.reading.module.comment.model.CommentWrapperImpl;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.renews.network.http.model.HttpCode;
import com.tencent.renews.network.http.request.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class OrigCommentReplyHandler extends CommentListLoader {
    /**
     * Starts as the comment given by the presenter and is replaced by the server's orig comment on
     * a first page.
     */
    private Comment originComment;

    public OrigCommentReplyHandler(Comment comment, ListCallback listCallback, Context context) {
        super(null, listCallback, context);
        this.originComment = comment;
    }

    @Override
    public void onHttpRecvOK(HttpRequest request, Object response) {
        // Only ReplyComments responses with a tagged request are converted, and the base handler
        // runs afterwards in every case.
        if (!(request == null || response == null || request.getTag() == null)) {
            if (response instanceof ReplyComments) {
                ReplyComments tmpComments = (ReplyComments) response;
                if (request.getTag().equals(HttpTagDispatch.HttpTag.QQNEWS_ORIG_REPLY_COMMENT)) {
                    // Result 0 marks success for both the first page and the more-page path.
                    handleOrigReply(0, tmpComments);
                } else if (request.getTag().equals(HttpTagDispatch.HttpTag.QQNEWS_ORIG_REPLY_COMMENT_MORE)) {
                    handleOrigReplyMore(0, tmpComments);
                }
            }
        }
        super.onHttpRecvOK(request, response);
    }

    @Override
    public void onHttpRecvError(HttpRequest request, HttpCode resultCode, String msg) {
        if (request != null) {
            if (request.getTag().equals(HttpTagDispatch.HttpTag.QQNEWS_ORIG_REPLY_COMMENT)) {
                // Errors pass result 1 with no list. The cancel path below passes result 2.
                super.handleFirstPageResult(1, null);
            } else if (request.getTag().equals(HttpTagDispatch.HttpTag.QQNEWS_ORIG_REPLY_COMMENT_MORE)) {
                super.handleMoreResult(1, null);
            }
        }
        super.onHttpRecvError(request, resultCode, msg);
    }

    @Override
    public void onHttpRecvCancelled(HttpRequest request) {
        if (request != null) {
            if (request.getTag().equals(HttpTagDispatch.HttpTag.QQNEWS_ORIG_REPLY_COMMENT)) {
                super.handleFirstPageResult(2, null);
            } else if (request.getTag().equals(HttpTagDispatch.HttpTag.QQNEWS_ORIG_REPLY_COMMENT_MORE)) {
                super.handleMoreResult(2, null);
            }
        }
        super.onHttpRecvCancelled(request);
    }

    private void handleOrigReply(int result, ReplyComments tmpComments) {
        ReplyCommentList replyCommentList = tmpComments.getComments();
        CommentList rlist = new CommentList();
        // The list is not sorted by hot. Its total and its new total both come from the reply
        // count, and the sort list and orig are copied over.
        rlist.setSortByHot(false);
        rlist.setNext(replyCommentList.hasNext());
        rlist.setHotList(replyCommentList.getHotList());
        rlist.setNewList(replyCommentList.getReplyList());
        rlist.setRet(tmpComments.getRet());
        rlist.setCommentTotal(replyCommentList.getCount());
        rlist.setCommentTotalNew(replyCommentList.getCount());
        rlist.setSortItemsList(tmpComments.getSortList());
        rlist.setOrig(replyCommentList.getOrig());
        // A non-null orig from the server replaces originComment, so the next request and
        // getOrigComment use the server's copy.
        if (replyCommentList.getOrig() != null) {
            this.originComment = replyCommentList.getOrig();
            this.originComment.hasGodComment = replyCommentList.getOrig().hasGodComment;
            this.originComment.userlist = replyCommentList.getOrig().userlist;
        }
        super.handleFirstPageResult(result, rlist);
    }

    private void handleOrigReplyMore(int result, ReplyComments tmpComments) {
        ReplyCommentList replyCommentList = tmpComments.getComments();
        CommentList rlist = new CommentList();
        rlist.setSortByHot(false);
        // A more page sets the next flag, lists, ret, total and orig, but not the new total or the
        // sort list. It also leaves originComment unchanged.
        rlist.setNext(replyCommentList.hasNext());
        rlist.setHotList(replyCommentList.getHotList());
        rlist.setNewList(replyCommentList.getReplyList());
        rlist.setRet(tmpComments.getRet());
        rlist.setCommentTotal(replyCommentList.getCount());
        rlist.setOrig(replyCommentList.getOrig());
        super.handleMoreResult(result, rlist);
    }

    @Override
    protected void sendRequest() {
        // No request is sent until there is an origin comment. The request passes newsId,
        // commentId, the origin reply id, "old" and the base getReplyId().
        if (this.originComment != null) {
            HttpRequest hrequest = NewsApiRequests.getInstance()
                    .getQQNewsOrigReplyComment(this.newsId, this.commentId, this.originComment.getReplyId(), "old",
                            getReplyId());
            // Response data is processed off the UI thread. Tracking the request in
            // pendingRequests lets the base loader manage it.
            hrequest.setIsDataProcessOnUIThread(false);
            this.pendingRequests.add(hrequest);
            TaskExecutor.execute(hrequest, this);
        }
    }

    public Comment getOrigComment() {
        return this.originComment;
    }

    @Override
    protected List<Comment[]> buildCommentGroups(CommentList comments) {
        // Groups are built against the origin comment's reply id, and a null list gives an empty
        // result.
        if (comments != null) {
            return comments
                    .buildUpCommentDetailMultiCommentsListToOneList(null, this.commentId, this.originComment.getReplyId(),
                            false);
        }
        return new ArrayList();
    }

    @Override
    protected List<Comment[]> buildMergedList(CommentList comments) {
        // A page with a null or empty new list returns nothing and leaves commentList as it is.
        if (comments.getNewList() == null || comments.getNewList().size() <= 0) {
            return new ArrayList();
        }
        // The page is appended to the running all-news list first, and then rows are built from
        // this page's new comments only.
        commentList.appendToAllNewsList(comments.getNewList());
        return commentList.addMoreNewCommmentDetail(comments.getNewList());
    }

    @Override
    public List<CommentWrapperImpl> toWrappers(List<Comment[]> comments) {
        // Layout type 4 and builder type 4 match the list type 4 that the presenter's canCallback
        // accepts.
        CommentLayoutBuilder.create(4, this.item).prepare(comments, this.context);
        return CommentBuilderFactory.create(4).process(comments);
    }

    @Override
    protected void onDataLoaded(CommentList data) {
        if (data != null) {
            // Replaces the loaded list's new comments with the accumulated all-news list.
            data.setNewList(data.getAllNewsList());
        }
    }

    @Override
    protected void resetAllNewsList(CommentList data) {
        // Clears the accumulated list and reseeds it from the current new list.
        commentList.setAllNewsList(null);
        commentList.appendToAllNewsList(commentList.getNewList());
    }
}
