package com.tencent.reading.module.webdetails;

import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.SimpleNewsDetail;
import com.tencent.reading.search.model.SearchStatsParams;
import com.tencent.reading.share.ShareManager;

/**
 * What a detail page offers to the views inside it: its article data, channel and source, its
 * share manager, and the actions on comments and the page. A page offers only the parts it has;
 * the others answer null, false or nothing.
 */
public interface DetailPageCallback {

    default void showCommentView(boolean show) {
    }

    default void onReplyBlockClick(Item item, Comment comment) {
    }

    default String getSchemaFrom() {
        return null;
    }

    default String getChlid() {
        return null;
    }

    default boolean canShowBottomMoreComment() {
        return false;
    }

    default DetailPageInterface getDetailInterface() {
        return null;
    }

    default void getMoreRelateNews() {
    }

    default SimpleNewsDetail getNewsDetail() {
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

    default void quitActivity() {
    }

    default void updateCommentReplyNum(String commentId, String replyId, int count) {
    }

    default void updateCommentState(String commentId, String replyId, String state) {
    }
}
