package com.tencent.reading.rss.special.younglist.activity;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.special.younglist.response.YoungListHeaderInfo;
import com.tencent.reading.rss.special.younglist.response.YoungListNewsResponse;

import java.util.List;

/**
 * 青年榜单页：页面和它的 presenter 之间的约定。
 */
public interface YoungListContract {

    interface View {
        /**
         * @param state 2 为加载失败，3 为加载中
         */
        void showState(int state);

        /**
         * tabNames 与 tabTypes 一一对应；response 可以为 null（默认 tab）。
         */
        void setTab(List<String> tabNames, List<String> tabTypes, YoungListNewsResponse response,
                    boolean isArticleFirst, boolean isTabShown);

        void setCurrentTab(String tabId);

        void forbidComment();

        void setHeaderValueFromNet(String tabId);
    }

    interface Presenter {
        void start();

        void loadNews();

        void register();

        void updateVote(Item item);

        int getTabPosition(String tabType);

        boolean canVote(YoungListHeaderInfo info);

        void onDestroy();
    }
}
