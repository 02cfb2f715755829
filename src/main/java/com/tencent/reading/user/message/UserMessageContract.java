package com.tencent.reading.user.message;

import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.model.pojo.CommentList;
import com.tencent.reading.utils.mvp.BasePresenter;
import com.tencent.reading.utils.mvp.BaseView;
import com.tencent.renews.network.http.request.HttpCallback;

import java.util.List;

/**
 * Pairs the message page (replies and mentions of the user) with its presenter and the model
 * that requests and caches the messages.
 */
public interface UserMessageContract {

    interface View extends BaseView<Presenter> {

        boolean listViewHasData();

        void setListViewFooterState(boolean useFooter, boolean hasMore, boolean isError);

        void addDataList(List<Comment[]> ats);

        void showFirstPage(List<Comment[]> comments);

        void showState(int state);

        void showEmptyView();

        /** Where the page was opened from; a push click is told to the server once. */
        String getFrom();

        String getPushId();

        String getPushSystem();

        void notifyListViewRefreshComplete();
    }

    interface Presenter extends BasePresenter {

        void loadNextPage();

        void reload();
    }

    interface Model {

        void requestFirstPage(HttpCallback callback, String from, String pushId, String pushSystem);

        void requestPage(String replyId, String pubTime, int pageIndex, HttpCallback callback);

        void saveCache(CommentList comments);

        CommentList loadCache();

        /** The messages the user may see. */
        List<Comment[]> filterVisible(List<Comment[]> items);
    }
}
