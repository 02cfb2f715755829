/*
 * Groups the MVP contracts for the image detail screen: DetailModel fetches and stores the article
 * detail and its hot-image list, DetailView shows load states and results, and FragmentPresenter
 * is a presenter typed by a BaseFragment.
 */
package com.tencent.reading.imagedetail;

import android.app.Activity;

import com.tencent.lib.skin.base.BaseFragment;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.SimpleNewsDetail;
import com.tencent.reading.model.pojo.rss.RssHotImagesItems;
import com.tencent.reading.search.model.SearchStatsParams;
import com.tencent.reading.utils.mvp.BasePresenter;
import com.tencent.reading.utils.mvp.BaseView;

import rx.Observable;

public interface ImageDetailContract {
    public interface DetailModel {
        SimpleNewsDetail getDetailCache();

        /**
         * ImageDetailPresenter binds this stream to the fragment's destroy event and observes it
         * on the main thread, so implementations may emit from any thread.
         */
        Observable<SimpleNewsDetail> getDetail(Item item, String channelId, String from, String scene, SearchStatsParams statParam);

        Observable<RssHotImagesItems> getHotImages(Item item, String channelId, int nextIndex, String isPreviewStatus, int startId);

        String getScene();

        SimpleNewsDetail getPreloadedDetail();

        boolean isPreloaded();

        void markLoaded();

        void saveDetail(SimpleNewsDetail detail);

        void saveItem(Item item);
    }

    /**
     * ImageDetailPresenter casts the implementation to BaseFragment, so a DetailView must also be
     * one.
     */
    public interface DetailView extends BaseView<FragmentPresenter> {
        Activity getContext();

        String getSceneString();

        void loading();

        void setErrorIfNeed(boolean isNetTips, String msg);

        void showHotImagesError();

        void showHotImagesSuccess(RssHotImagesItems rssHotImagesItems, String channelId);

        void showState(int state, boolean isMask);

        void showTipsWithDebug(String content);

        void dealWithResponseData(SimpleNewsDetail d);
    }

    public interface FragmentPresenter<T extends BaseFragment> extends BasePresenter {
    }
}
