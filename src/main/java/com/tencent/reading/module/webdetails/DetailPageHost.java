package com.tencent.reading.module.webdetails;

import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.SimpleNewsDetail;
import com.tencent.reading.search.model.SearchStatsParams;
import com.tencent.reading.share.ShareManager;

/**
 * Calls a detail page makes back to its host: article data, sharing, opening the comment view, and
 * updating reply counts and comment states.
 */
public interface DetailPageHost {
    boolean canShowBottomMoreComment();

    String getChlid();

    DetailView getDetailInterface();

    void getMoreRelateNews();

    SimpleNewsDetail getNewsDetail();

    String getSchemaFrom();

    SearchStatsParams getSearchStatsParams();

    ShareManager getShareManager();

    void onChannelGuideBarClick();

    void onReplyBlockClick(Item item, Comment comment);

    void quitActivity();

    void showCommentView(boolean autoFocus);

    void updateCommentReplyNum(String commentId, String parentId, int replyNum);

    void updateCommentState(String commentId, String parentId, String operation);
}
