package com.tencent.reading.module.webdetails;

import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.SimpleNewsDetail;
import com.tencent.reading.search.model.SearchStatsParams;
import com.tencent.reading.share.ShareManager;

/**
 * Calls a detail page makes back to its host: article data, sharing, opening the comment view, and
 * updating reply counts and comment states. A host offers only the parts it has; the others answer
 * null, false or nothing.
 */
public interface DetailPageHost {
    default boolean canShowBottomMoreComment() {
        return false;
    }

    default String getChlid() {
        return null;
    }

    default DetailView getDetailInterface() {
        return null;
    }

    default void getMoreRelateNews() {
    }

    default SimpleNewsDetail getNewsDetail() {
        return null;
    }

    default String getSchemaFrom() {
        return null;
    }

    default SearchStatsParams getSearchStatsParams() {
        return null;
    }

    default ShareManager getShareManager() {
        return null;
    }

    default void onChannelGuideBarClick() {
    }

    default void onReplyBlockClick(Item item, Comment comment) {
    }

    default void quitActivity() {
    }

    default void showCommentView(boolean autoFocus) {
    }

    default void updateCommentReplyNum(String commentId, String parentId, int replyNum) {
    }

    default void updateCommentState(String commentId, String parentId, String operation) {
    }
}
