package com.tencent.reading.module.webdetails.presenter;

import android.app.Activity;
import android.content.Context;

import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.LikeInfo;
import com.tencent.reading.model.pojo.SimpleNewsDetail;
import com.tencent.reading.module.webdetails.detail.PageFormatter;
import com.tencent.reading.module.webdetails.presenter.callback.DetailCallback;
import com.tencent.reading.module.webdetails.render.ArticleRenderer;
import com.tencent.reading.utils.ThreadUtils;
import com.tencent.thinker.framework.base.event.EventBus;

/**
 * Holds one detail page's article: it asks its DetailPresenter for the detail, keeps the item and
 * detail it gets, and posts the page's data events on the page's bus. Subclasses pick the
 * DetailPresenter and may take over some article types.
 */
public abstract class ArticlePresenter implements DetailCallback {

    /** Told when the article's data has arrived. */
    public interface PresenterListener {
        void onDataLoaded();
    }

    public static class ContentReadyEvent {
    }

    public static class ContentLoadedEvent {
    }

    public static class WebViewUiReadyEvent {
    }

    public static class ArticleVisibleEvent {
    }

    public static class BaseDataReadyEvent {
    }

    public static class AllDataReadyEvent {
    }

    public static class ScriptLoadEvent {
    }

    public static class ArticleErrorEvent {
        public final int code;
        public final String message;

        public ArticleErrorEvent(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }

    public static class RelateNewsReadyEvent {
    }

    public static class RelateNewsCompleteEvent {
    }

    public static class RelateNewsMoreCompleteEvent {
    }

    public static class RelateVideoReadyEvent {
    }

    public static class RelateRmdVideoCompleteEvent {
    }

    public static class RelateRmdVideoExtraEvent {
    }

    public static class VideoReadyEvent {
    }

    public static class JumpToOtherActivityEvent {
    }

    public static class LikeCountEvent {
        public final LikeInfo likeInfo;

        public LikeCountEvent(LikeInfo likeInfo) {
            this.likeInfo = likeInfo;
        }
    }

    public static class ShareInfoEvent {
        public final String shareNumTips;

        public ShareInfoEvent(String shareNumTips) {
            this.shareNumTips = shareNumTips;
        }
    }

    protected DetailArgs detailArgs;
    protected EventBus eventBus;
    protected Context context;
    protected DetailPresenter detailPresenter;
    protected Item item;
    protected String newsId;
    protected SimpleNewsDetail newsDetail;
    protected Comment comment;
    protected PresenterListener presenterListener;
    protected PageFormatter pageFormatter;
    protected PageFormatter.Callback dataCallback;
    public volatile boolean isDataReady;
    /** Renders this article's HTML and keeps the template it used. */
    protected final ArticleRenderer pageHost = new ArticleRenderer();
    private boolean localData;
    private boolean retryable;
    private boolean released;

    public ArticlePresenter(DetailArgs detailArgs, EventBus eventBus) {
        this.detailArgs = detailArgs;
        this.eventBus = eventBus;
    }

    protected abstract DetailPresenter createPresenter();

    /**
     * Asks the detail presenter for the article; the answer comes back through onSuccess or
     * onFailure.
     */
    public void startDataRequest() {
        if (detailPresenter == null) {
            detailPresenter = createPresenter();
            detailPresenter.attach(detailArgs, this);
        }
        retryable = false;
        detailPresenter.getPageData();
    }

    public DetailArgs getDetailArgs() {
        return detailArgs;
    }

    public EventBus getBus() {
        return eventBus;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setPresenterListener(PresenterListener listener) {
        this.presenterListener = listener;
    }

    public void setPageFormatter(PageFormatter pageFormatter) {
        this.pageFormatter = pageFormatter;
    }

    /**
     * Asked to format the page once the article's data is in. Data that came in before the page
     * was set up (from the cache, say) is handed over once the setup is done.
     */
    public void setDataCallback(PageFormatter.Callback dataCallback) {
        this.dataCallback = dataCallback;
        if (isDataReady && dataCallback != null) {
            ThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    // The page renders with its own formatter's renderer, which the early data
                    // has not reached yet.
                    getPageHost().render(item, newsDetail, detailArgs != null ? detailArgs.getChlid() : null, item);
                    if (presenterListener != null) {
                        presenterListener.onDataLoaded();
                    }
                    ArticlePresenter.this.dataCallback.formatPage();
                }
            });
        }
    }

    public boolean isFormatted() {
        return pageFormatter != null && pageFormatter.isFormatted();
    }

    /** Renders the loaded article into the page. */
    public void render() {
        if (pageFormatter != null && item != null && newsDetail != null) {
            pageFormatter.format(detailArgs != null ? detailArgs.getChlid() : null, item, newsDetail, localData);
        }
    }

    /** Loads the article again after a failed load. */
    public void reloadPage(Activity activity) {
        setContext(activity);
        startDataRequest();
    }

    /** Where the article came from: 1 from the local cache, 0 from the network. */
    public int getDataFrom() {
        return localData ? 1 : 0;
    }

    public Item getItem() {
        return item;
    }

    public void setItem(Item item) {
        this.item = item;
        if (detailPresenter != null) {
            detailPresenter.setItem(item);
        }
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public SimpleNewsDetail getNewsDetail() {
        return newsDetail;
    }

    /** The renderer of the page: the page formatter's, which loads the web view, once it is set. */
    public ArticleRenderer getPageHost() {
        return pageFormatter != null ? pageFormatter.getRenderer() : pageHost;
    }

    /** True when the last detail came from the local cache rather than the network. */
    public boolean isLocalData() {
        return localData;
    }

    /** True while the last load failed and a retry may start it again. */
    public boolean isRetryable() {
        return retryable;
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void onAlreadyLoading() {
    }

    @Override
    public void onSuccess(int code, DetailResult result) {
        if (released) {
            return;
        }
        localData = result != null && result.isFromCache();
        if (!handleArticleType()) {
            applyDetailResult(result);
        }
        // The template is made now, so the listeners below can ask it about the article.
        if (item != null && newsDetail != null) {
            getPageHost().render(item, newsDetail, detailArgs != null ? detailArgs.getChlid() : null, item);
        }
        isDataReady = true;
        if (eventBus != null) {
            eventBus.post(new BaseDataReadyEvent());
        }
        if (presenterListener != null) {
            presenterListener.onDataLoaded();
        }
        if (dataCallback != null) {
            dataCallback.formatPage();
        }
    }

    @Override
    public void onFailure(int code, DetailResult result) {
        if (released) {
            return;
        }
        retryable = true;
        if (eventBus != null) {
            eventBus.post(new ArticleErrorEvent(code, result != null ? result.getErrorMessage() : null));
        }
    }

    /**
     * Takes the detail and, where the result has one, the item.
     */
    protected void applyDetailResult(DetailResult detailResult) {
        if (detailResult.getItem() != null) {
            setItem(detailResult.getItem());
        }
        showDetail(detailResult.getDetail());
    }

    /**
     * Lets a subclass show some article types its own way; true when it did.
     */
    protected boolean handleArticleType() {
        return false;
    }

    protected void showDetail(SimpleNewsDetail detail) {
        this.newsDetail = detail;
        if (eventBus != null) {
            eventBus.post(new ContentReadyEvent());
        }
    }

    protected void showCommentDetail(SimpleNewsDetail detail, Comment comment) {
        this.comment = comment;
        showDetail(detail);
    }

    /** Shows a loaded answer: its comment, with the detail it came with. */
    protected void showComment(Comment comment) {
        this.comment = comment;
        showDetail(detailPresenter.getDetail());
    }

    /**
     * Shows a question (type 88) as the page of its own kind, whose template the renderer picks by
     * type: the detail goes to the page as it came, without the regular page's item swap.
     */
    protected void openSpecialPage() {
        showDetail(detailPresenter.getDetail());
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void release() {
        released = true;
        if (detailPresenter != null) {
            detailPresenter.release();
        }
        presenterListener = null;
    }
}
