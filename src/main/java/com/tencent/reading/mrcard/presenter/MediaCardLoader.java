/*
 * Fetches recommended media for one media id and content type, caches the parsed reply, and shows
 * it in a popup that is created on first use. refresh() clears the cache and submits an
 * asynchronous request with this object as its callback. A reply with ret 0 fills the cache and
 * tags each item with a source label chosen by content type; an error clears the cache. showPopup
 * has nothing to show until such a reply arrives, and release() drops the popup so it no longer
 * holds the context.
 */
package com.tencent.reading.mrcard.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;

import com.tencent.reading.command.HttpTagDispatch;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.mrcard.net.LoadMediaCardsResult;
import com.tencent.reading.mrcard.view.MediaRecommendPopupWindow;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.subscription.ExtraInfoHelper;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.renews.network.http.model.HttpCode;

import java.util.List;

/**
 * 为媒体人信息弹窗提供数据，以及对数据预加载
 */
public class MediaCardLoader implements HttpCallback {

    private Context context;
    private String mediaId;
    private String contentType;
    private MediaRecommendPopupWindow popupView;

    /**
     * Cached reply: null before the first successful reply, right after refresh(), and after a
     * failed request.
     */
    private LoadMediaCardsResult result;

    public MediaCardLoader(Context context, String mediaId, String contentType) {
        this.context = context;
        this.mediaId = mediaId;
        this.contentType = contentType;
    }

    /**
     * 重新请求数据
     */
    public void refresh() {
        requestData();
    }

    /**
     * 显示弹窗，推荐数量不足3个或页面已销毁时不显示
     */
    public void showPopup(View anchorView, int offsetX, int offsetY, RssCatListItem clickItem, Item articleItem) {
        // At least three recommended items are needed, so a reply with two items keeps the popup
        // hidden.
        if (result == null || result.getCardList().size() < 3) {
            return;
        }
        // isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older devices check isFinishing
        // alone.
        if (context instanceof Activity && (((Activity) context).isFinishing()
                || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && ((Activity) context).isDestroyed())) {
            return;
        }
        if (null == popupView) {
            popupView = new MediaRecommendPopupWindow(context);
        }
        popupView.show(anchorView, offsetX, offsetY, result, clickItem, articleItem);
    }

    /**
     * 隐藏弹窗
     */
    public void dismissPopup() {
        if (null != popupView) {
            popupView.dismiss();
        }
    }

    /**
     * 获取更多推荐列表
     */
    public List<RssCatListItem> getCardList() {
        if (null != result) {
            return result.getCardList();
        }
        // Returns null rather than an empty list while no successful reply is cached.
        return null;
    }

    /**
     * 释放view窗口对context的持有关系
     */
    public void release() {
        if (null != popupView) {
            popupView.dismiss();
            popupView.release();
            popupView = null;
        }
    }

    private void requestData() {
        // Clearing the cache first means showPopup and getCardList see nothing until the new reply
        // arrives, instead of showing the previous media's cards.
        result = null;
        TaskExecutor.submit(NewsApiRequests.getInstance().buildRecomMediaByMediaRequest(mediaId, contentType), this);
    }


    @Override
    public void onHttpRecvOK(HttpRequest request, Object response) {
        if (request.getTag().equals(HttpTagDispatch.HttpTag.GET_RECOM_MEDIA_BY_MEDIA)) {
            LoadMediaCardsResult result = (LoadMediaCardsResult) response;
            // A nonzero ret leaves the cache untouched, which after requestData means it stays
            // null.
            if (result.ret == 0) {
                this.result = result;
                // Any content type other than "media" or "content" leaves the items without a
                // source label.
                if ("media".equals(contentType)) {
                    ExtraInfoHelper.setFromForList(
                            this.result.getCardList(), "recommendPersonCardMediaPage");
                } else if ("content".equals(contentType)) {
                    ExtraInfoHelper.setFromForList(
                            this.result.getCardList(), "recommendPersonCardArticle");
                }
            }
        }
    }

    @Override
    public void onHttpRecvError(HttpRequest request, HttpCode code, String errorMsg) {
        if (request.getTag().equals(HttpTagDispatch.HttpTag.GET_RECOM_MEDIA_BY_MEDIA)) {
            result = null;
        }
    }

    @Override
    public void onHttpRecvCancelled(HttpRequest request) {
    }
}
