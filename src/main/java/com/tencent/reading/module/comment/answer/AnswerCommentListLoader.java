/*
 * Loads the comment list for one answer. Requests carry the comment type "qacomments" and the
 * item's answer origin id. The response is built into comment groups with the answer-detail list
 * methods, its layouts are prepared, and it is wrapped for display. Each response has its hot-sort
 * flag cleared before the base class handles it. After loading, the accumulated full list becomes
 * the new list, and resets rebuild the accumulated list from the current new list.
 */
package com.tencent.reading.module.comment.answer;

import android.content.Context;

import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.model.pojo.CommentList;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.comment.CommentListLoader;
import com.tencent.reading.module.comment.CommentLoadTimer;
import com.tencent.reading.module.comment.wrapper.builder.CommentBuilderFactory;
import com.tencent.reading.module.comment.layout.CommentLayoutBuilder;
import com.tencent.reading.module.comment.model.CommentWrapperImpl;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.renews.network.http.request.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class AnswerCommentListLoader extends CommentListLoader {

    /**
     * Copied from the item in setItem and sent with every request. A null item keeps the previous
     * value.
     */
    protected String detailOrigId = "";

    public AnswerCommentListLoader(CommentLoadTimer loadTimer, ListCallback callback, Context context) {
        super(loadTimer, callback, context);
        commentType = "qacomments";
    }

    @Override
    public void setItem(Item item, String source) {
        super.setItem(item, source);
        if (null != item) {
            this.detailOrigId = item.getAnswerDetailOrigId();
        }
    }

    @Override
    protected List<Comment[]> buildCommentGroups(CommentList newsList) {
        if (null != newsList) {
            // Flattens the response into one list of groups for this answer id. A null response
            // yields an empty list.
            return newsList.buildUpAnswerDetailMultiCommentsListToOneList(null, detailOrigId, "", false);
        }
        return new ArrayList<>();
    }

    @Override
    protected List<Comment[]> buildMergedList(CommentList newsList) {
        // New comments are appended to the accumulated list before being grouped, so
        // resetAllNewsList and onDataLoaded can use the full set. A page with no new comments adds
        // nothing and returns an empty list.
        if (null != newsList.getNewList() && newsList.getNewList().size() > 0) {
            commentList.appendToAllNewsList(newsList.getNewList());
            return commentList.addMoreNewAnswerDetailCommments(newsList.getNewList());
        }
        return new ArrayList<>();
    }

    @Override
    public void onHttpRecvOK(HttpRequest httpRequest, Object object) {
        CommentList newsList = (CommentList) object;
        if (null != newsList) {
            // Clears the hot-sort flag before the base handler processes the response.
            newsList.setSortByHot(false);
        }
        super.onHttpRecvOK(httpRequest, object);
    }

    @Override
    public List<CommentWrapperImpl> toWrappers(List<Comment[]> commentGroups) {
        // Layouts are prepared for the groups before they are turned into wrappers.
        CommentLayoutBuilder.create(4,
                item).prepare(commentGroups, context);
        return CommentBuilderFactory.create(6).process(commentGroups);
    }

    @Override
    protected void sendRequest() {
        HttpRequest request;
        request = NewsApiRequests.getInstance().getQQNewsComment(newsId, commentId, source, detailOrigId, getReplyId(), commentType, hotPage);
        // Data processing runs off the UI thread. The request is added to pendingRequests before
        // it is executed, so it is tracked while in flight.
        request.setIsDataProcessOnUIThread(false);
        pendingRequests.add(request);
        TaskExecutor.execute(request, this);
    }

    @Override
    protected void onDataLoaded(CommentList newsList) {
        if (null != newsList) {
            // Uses the accumulated full list as the new list.
            newsList.setNewList(newsList.getAllNewsList());
        }
    }

    @Override
    protected void resetAllNewsList(CommentList newsList) {
        // Ignores the argument and rebuilds the accumulated list from the current new list only.
        commentList.setAllNewsList(null);
        commentList.appendToAllNewsList(commentList.getNewList());
    }
}
