/*
 * Loads an answer page for a question-and-answer comment. loadData is replaced by a single answer
 * request built from ids in the args, with no cache lookup. onHttpRecvOK unwraps the answer reply
 * into item, detail and comment, merges the item into the one already held, posts the comment's
 * agree count on the event bus and passes the bare detail on to the base handler. onDetailResult
 * reports like the news version but never writes to the cache or falls back on it.
 */
package com.tencent.reading.module.webdetails.presenter.news;

import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.command.HttpTagDispatch;
import com.tencent.reading.mediacenter.CommentAgreeEvent;
import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.model.pojo.FullNewsDetail;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.ItemAndDetail;
import com.tencent.reading.model.pojo.SimpleNewsDetail;
import com.tencent.reading.module.webdetails.presenter.DetailResult;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.thinker.framework.base.event.EventBus;

public class QaDetailPresenter extends NewsDetailPresenter {
    /**
     * Comment from the last answer reply; null until one arrives, and CommentArticlePresenter uses
     * that to choose between built and loaded content.
     */
    protected Comment comment;

    public Comment getComment() {
        return this.comment;
    }

    private boolean requestAnswerDetail() {
        if (this.callback != null) {
            this.callback.showLoading();
        }
        // Reply id, comment id, article id, page type and refer are forwarded along with the
        // answer and question ids.
        TaskExecutor.sendRequest(NewsApiRequests.getInstance().createAnswerDetailRequest(this.detailArgs.getAnswerId(), this.detailArgs.getQuestionId(), this.detailArgs.getReplyId(), this.detailArgs.getCommentId(), this.detailArgs.getArticleId(), getPageType(), this.detailArgs.getRefer()), this);
        return true;
    }

    @Override
    protected void loadData() {
        // Without an answer id nothing is requested at all.
        if (this.detailArgs != null && this.detailArgs.getAnswerId() != null) {
            requestAnswerDetail();
        }
    }

    @Override
    public void onHttpRecvOK(HttpRequest httpRequest, Object obj) {
        // Replies with other tags skip the unwrapping and reach the base handler unchanged.
        if (HttpTagDispatch.HttpTag.ANSWER_DETAIL_QA.equals(httpRequest.getTag())) {
            Item item = null;
            if (obj != null && (obj instanceof ItemAndDetail)) {
                ItemAndDetail itemAndDetail = (ItemAndDetail) obj;
                item = itemAndDetail.getItem();
                SimpleNewsDetail detail = itemAndDetail.getDetail();
                this.comment = itemAndDetail.getComment();
                // The wrapper is replaced by its detail, so the base handler receives a
                // SimpleNewsDetail.
                obj = detail;
            }
            if (item != null) {
                if (this.item == null) {
                    this.item = item;
                } else {
                    this.item.setTime(item.getTime());
                    this.item.setChlname(item.getChlname());
                    this.item.setSource(item.getSource());
                    this.item.setNotecount(item.getNotecount());
                    this.item.setCommentNum(item.getCommentNum());
                    this.item.setMediaId(item.getMediaId());
                    this.item.setShareUrl(item.getShareUrl());
                    this.item.setUrl(item.getUrl());
                    this.item.setShort_url(item.getShort_url());
                    // The loaded comment is attached to the item.
                    this.item.qaSingleDetail = this.comment;
                    // An empty id in the reply leaves the current id in place.
                    if (item.getId().length() > 0) {
                        this.item.setId(item.getId());
                    }
                    this.item.disableReport = item.disableReport;
                }
                // Fires only when the reply had an item, and posts only if it also carried a
                // comment.
                postAgreeEvent();
            }
        }
        super.onHttpRecvOK(httpRequest, obj);
    }

    @Override
    protected void onDetailResult(boolean isError, String message, Object data) {
        int i;
        DetailResult detailResult = new DetailResult();
        detailResult.setError(isError);
        // Unlike the parent, no share info is copied and nothing is saved to the news cache.
        if (!isError && data != null && (data instanceof SimpleNewsDetail)) {
            SimpleNewsDetail simpleNewsDetail = (SimpleNewsDetail) data;
            String ret = simpleNewsDetail.getRet();
            detailResult.setRet(ret);
            if ("0".equals(ret)) {
                setDetail(simpleNewsDetail);
                detailResult.setDetail(simpleNewsDetail);
                i = 3;
            } else {
                i = 4;
            }
        } else if (!isError && data != null && (data instanceof FullNewsDetail)) {
            FullNewsDetail fullNewsDetail = (FullNewsDetail) data;
            Item item = fullNewsDetail.getmItem();
            if (!item.getPushCommentCount().equals("0")) {
                item.setCommentNum(item.getPushCommentCount());
                item.setNotecount(item.getPushCommentCount());
            }
            SimpleNewsDetail simpleNewsDetail2 = fullNewsDetail.getmDetail();
            String ret2 = simpleNewsDetail2 != null ? simpleNewsDetail2.getRet() : "";
            detailResult.setRet(ret2);
            if ("0".equals(ret2)) {
                setItem(item);
                setDetail(simpleNewsDetail2);
                detailResult.setItem(item);
                detailResult.setDetail(simpleNewsDetail2);
                i = 3;
            } else {
                i = 4;
            }
        } else {
            // Errors have no stored-detail fallback here: the message is attached when an item is
            // known, and the result is always a failure.
            if (this.item != null) {
                detailResult.setErrorMessage(message);
            }
            i = 4;
        }
        if (this.callback != null) {
            if (i == 3) {
                this.callback.onSuccess(i, detailResult);
            } else {
                this.callback.onFailure(i, detailResult);
            }
        }
    }

    private void postAgreeEvent() {
        if (this.comment != null) {
            EventBus.getInstance().post(new CommentAgreeEvent(this.comment.getCommentID(), this.comment.getReplyId(), this.comment.getAgreeCount()));
        }
    }
}
