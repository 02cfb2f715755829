package com.tencent.reading.module.webdetails.cascadecontent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.rapidview.data.Var;
import com.tencent.reading.comment.publish.CommentManager;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.PromInfo;
import com.tencent.reading.model.pojo.RelateNewsItem;
import com.tencent.reading.model.pojo.SimpleNewsDetail;
import com.tencent.reading.module.comment.CommentController;
import com.tencent.reading.module.comment.CommentDelegate;
import com.tencent.reading.module.comment.viewpool.CommentViewPool;
import com.tencent.reading.module.comment.viewpool.DetailViewPool;
import com.tencent.reading.module.comment.viewpool.DefaultCommentViewPool;
import com.tencent.reading.module.rad.dynamicad.AdPageDynamicData;
import com.tencent.reading.module.webdetails.AbsNewsActivity;
import com.tencent.reading.module.webdetails.DetailPageHost;
import com.tencent.reading.module.webdetails.jscallback.RelatedNewsCallback;
import com.tencent.reading.module.webdetails.jscallback.RelatedVideoCallback;
import com.tencent.reading.ui.recyclerview.BaseRecyclerAdapter;
import com.tencent.thinker.framework.base.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The cascade under a news article: below the web content it shows, top to bottom, the like and
 * share row, the tween ad, the induce-subscription card, the recommended media card, the topic
 * PK, the related news and videos, a spacer, and the comments last. Each section is prepared off
 * the main thread and then put into the merged list on it.
 */
public class CascadeContentView extends CascadeContentBase {

    /** The ad slot of the tween ad; list_10 is the title ad and list_11 the one under the article. */
    private static final String TWEEN_AD_POS = "list_12";

    private CommentViewPool sectionPool;
    private ExpressionAdapter expressionAdapter;
    private TweenAdAdapter adAdapter;
    private InduceSubscriptionAdapter subscriptionAdapter;
    private RecommendCardAdapter recommendAdapter;
    private TopicPkAdapter topicPkAdapter;
    private CascadeContentAdapter relateAdapter;
    private SpacerAdapter footerAdapter;
    private AbsNewsActivity detailPage;
    private PromInfo promInfo;
    private final List<Item> relateItems = new ArrayList<>();

    public final CommentTimer commentTimer = new CommentTimer();

    public CascadeContentView(Context context, NestedHeaderScrollView headerScrollView, DetailPageHost detailPageHost,
                              CommentController commentController, EventBus eventBus, Handler handler,
                              CommentDelegate.Callback callback) {
        this(context, headerScrollView, detailPageHost, commentController, eventBus, handler, callback, true);
    }

    /**
     * headerScrollView is the page's list before this cascade exists; the cascade brings its own
     * list, which callers take from getContainerView afterwards.
     */
    public CascadeContentView(Context context, NestedHeaderScrollView headerScrollView, DetailPageHost detailPageHost,
                              CommentController commentController, EventBus eventBus, Handler handler,
                              CommentDelegate.Callback callback, boolean scrollToStart) {
        super(context, detailPageHost, commentController, eventBus, handler, callback, 0, scrollToStart);
    }

    @Override
    protected void initDependencies() {
        this.viewPool = new DetailViewPool();
        this.sectionPool = new DefaultCommentViewPool(8, 4);
    }

    @Override
    protected DetailListView createListView() {
        return new DetailListView(this.context);
    }

    /**
     * The like row and the spacer are always there; the other sections are put in as their data
     * arrives.
     */
    @Override
    protected void createAdapter() {
        if (this.commentPresenter != null) {
            this.commentPresenter.bindDelegate(this.commentController);
        }
        prepareRenderView();
        prepareFooterView();
        insertSection(expressionAdapter);
        insertSection(footerAdapter);
    }

    /** The rows above the related news: the sections before it in the merged list. */
    @Override
    public int getItemOffset() {
        return getHeaderItemCount();
    }

    @Override
    protected void releaseResources() {
        if (adAdapter != null) {
            adAdapter.release();
        }
        if (recommendAdapter != null) {
            recommendAdapter.release();
        }
        if (relateAdapter != null) {
            relateAdapter.clearData();
        }
        if (topicPkAdapter != null) {
            topicPkAdapter.clearData();
        }
        if (this.listView != null) {
            this.listView.releaseListeners();
        }
    }

    /**
     * Puts a section in at its place in the order the class comment gives, after the sections
     * before it that are already in, whichever section's data comes first; the comments stay the
     * last sub adapter.
     */
    private void insertSection(final BaseRecyclerAdapter section) {
        if (section == null || this.cascadeListAdapter == null) {
            return;
        }
        // The page prepares some sections off the main thread; the list changes only on it.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    insertSection(section);
                }
            });
            return;
        }
        if (containsSection(section)) {
            this.cascadeListAdapter.notifyDataSetChanged();
            return;
        }
        List<BaseRecyclerAdapter> order = Arrays.<BaseRecyclerAdapter>asList(expressionAdapter, adAdapter,
                subscriptionAdapter, recommendAdapter, topicPkAdapter, relateAdapter, footerAdapter);
        int index = 0;
        for (MergeAdapter.AdapterBucket bucket : this.cascadeListAdapter.adapters) {
            int place = order.indexOf(bucket.adapter);
            if (place >= 0 && place < order.indexOf(section)) {
                index++;
            }
        }
        this.cascadeListAdapter.insertAdapter(index, section, sectionPool);
        this.cascadeListAdapter.notifyDataSetChanged();
    }

    private boolean containsSection(RecyclerView.Adapter section) {
        for (MergeAdapter.AdapterBucket bucket : this.cascadeListAdapter.adapters) {
            if (bucket.adapter == section) {
                return true;
            }
        }
        return false;
    }

    public DetailListView getContainerView() {
        return this.listView;
    }

    public DetailListView getContentView() {
        return this.listView;
    }

    public DetailListView getCommentContainer() {
        return this.listView;
    }

    /** Told of comments sent or deleted on the page, for the topic PK's counts. */
    public CommentManager.CommentListener getCommentEntryView() {
        if (topicPkAdapter == null) {
            topicPkAdapter = new TopicPkAdapter(this.context, sectionPool);
        }
        return topicPkAdapter;
    }

    public void bindItem(Item item, String chlid) {
        setItem(item, chlid);
        if (relateAdapter != null) {
            relateAdapter.updateItem(item, chlid);
        }
    }

    public void setNewsDetail(SimpleNewsDetail newsDetail) {
        this.newsDetail = newsDetail;
    }

    public void bindDetailPage(AbsNewsActivity detailPage) {
        this.detailPage = detailPage;
    }

    /** Shows the cascade once the article is laid out. */
    public void startCascade() {
        this.isActive = true;
        this.startTime = System.currentTimeMillis();
        refresh();
    }

    public void onViewsReady() {
        startCascade();
    }

    public void pauseCascade() {
        this.isActive = false;
        this.commentController.pause();
    }

    public void onShow() {
        this.isActive = true;
        this.durationTracker.restoreStates();
    }

    public void release() {
        destroy();
    }

    public void onDestroy() {
        destroy();
    }

    public void prepareLayout() {
        loadAdapter();
    }

    public void refreshCascadeLayout() {
        if (this.cascadeListAdapter != null) {
            this.cascadeListAdapter.notifyDataSetChanged();
        }
    }

    /** Fits the list to the article's current height. */
    public void adjustHeight() {
        if (this.scrollListView instanceof NestedHeaderScrollView) {
            ((NestedHeaderScrollView) this.scrollListView).updateHeight();
        }
    }

    // ----- the like and share row -----

    public void prepareRenderView() {
        if (expressionAdapter == null) {
            expressionAdapter = new ExpressionAdapter(this.context, sectionPool);
        }
    }

    public void renderView() {
        prepareRenderView();
        if (this.item != null) {
            expressionAdapter.bindItem(this.item, this.chlid);
        }
        insertSection(expressionAdapter);
    }

    public void setLikeCount(long likeCount, boolean liked) {
        if (expressionAdapter != null) {
            expressionAdapter.updateLikeState(likeCount, liked);
            expressionAdapter.notifyDataSetChanged();
        }
    }

    // ----- the spacer at the end of the article's sections -----

    public void prepareFooter() {
        prepareFooterView();
    }

    public void prepareFooterView() {
        if (footerAdapter == null) {
            footerAdapter = new SpacerAdapter();
        }
    }

    public void renderFooterView() {
        prepareFooterView();
        footerAdapter.setItem(this.item);
        insertSection(footerAdapter);
    }

    // ----- the tween ad -----

    public void prepareAdSlot() {
        if (adAdapter == null) {
            adAdapter = new TweenAdAdapter(this.context, sectionPool, this.scrollListView);
        }
    }

    public void bindAdData(AdPageDynamicData adPageData, Map<String, Var> itemVars) {
        prepareAdSlot();
        Item adItem = adPageData != null ? adPageData.getAdPosFirstData(TWEEN_AD_POS) : null;
        if (adItem == null) {
            return;
        }
        adAdapter.setItemData(adItem, itemVars);
        insertSection(adAdapter);
    }

    // ----- the induce-subscription card -----

    public void prepareSubscribe() {
        if (subscriptionAdapter == null) {
            subscriptionAdapter = new InduceSubscriptionAdapter(this.context, sectionPool, this.scrollListView);
        }
    }

    public void renderSubscribe() {
        prepareSubscribe();
        insertSection(subscriptionAdapter);
    }

    // ----- the recommended media card, from the article's card -----

    public void prepareRecommend() {
        if (recommendAdapter == null) {
            recommendAdapter = new RecommendCardAdapter(this.context, sectionPool, this.scrollListView);
        }
        promInfo = null;
        if (this.newsDetail != null && this.newsDetail.getCard() != null) {
            promInfo = new PromInfo();
            promInfo.card = this.newsDetail.getCard();
            promInfo.pushres = promInfo.card.getNotNullRecommendReason();
        }
    }

    public void renderRecommend() {
        if (recommendAdapter == null || promInfo == null) {
            return;
        }
        recommendAdapter.setPromInfo(promInfo, this.chlid);
        insertSection(recommendAdapter);
    }

    // ----- the topic PK -----

    public void prepareTopicPk() {
        getCommentEntryView();
    }

    public void setTopicPk(Item pkItem) {
        if (pkItem == null) {
            return;
        }
        prepareTopicPk();
        topicPkAdapter.setData(pkItem, this.chlid);
        insertSection(topicPkAdapter);
    }

    // ----- related news and videos -----

    public void prepareRelate() {
        if (relateAdapter == null) {
            relateAdapter = new CascadeContentAdapter(this.context, sectionPool);
            relateAdapter.setScrollListView(this.scrollListView);
            relateAdapter.setCallback(this.detailContext);
            relateAdapter.updateItem(this.item, this.chlid);
        }
    }

    public void prepareRelateList() {
        resetRelateData();
    }

    public void bindRelate() {
        prepareRelate();
        insertSection(relateAdapter);
    }

    /** Clears the rows of the last build, so a new one starts from nothing. */
    public void resetRelateData() {
        prepareRelate();
        relateItems.clear();
    }

    /**
     * Runs off the main thread: the related news the callback holds, at most as many as the remote
     * config allows, with the load-more row kept only where the page can show more, their titles
     * laid out.
     */
    public List<Item> buildRelateNews(RelatedNewsCallback callback) {
        List<Item> result = new ArrayList<>();
        if (callback == null || callback.getRelateNews() == null) {
            return result;
        }
        RemoteConfigV2 config = RemoteConfigHelper.getInstance().getRemoteConfig();
        int max = config != null ? config.getRelateListMaxNum() : 0;
        int newsCount = 0;
        for (RelateNewsItem relateItem : callback.getRelateNews()) {
            if (relateItem == null) {
                continue;
            }
            if (relateItem.getType() == 5 && !callback.showMoreBtn) {
                continue;
            }
            boolean isNews = relateItem.getType() != 1 && relateItem.getType() != 5;
            if (isNews && max > 0 && newsCount >= max) {
                continue;
            }
            if (isNews) {
                newsCount++;
            }
            result.add(relateItem);
        }
        CascadeTitleLayouts.getInstance().buildItemLayouts(result);
        return result;
    }

    public List<Item> buildRelateVideos(RelatedVideoCallback callback) {
        List<Item> result = new ArrayList<>();
        if (callback != null && callback.getRelatedVideos() != null) {
            result.addAll(callback.getRelatedVideos());
        }
        return result;
    }

    public void showRelateNews(List<Item> items) {
        showRelateItems(items);
    }

    public void showRelateVideos(List<Item> items) {
        showRelateItems(items);
    }

    public void setRelateNews(List<Item> items) {
        showRelateItems(items);
    }

    public void setRelateVideos(List<Item> items) {
        showRelateItems(items);
    }

    private void showRelateItems(List<Item> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        prepareRelate();
        relateItems.addAll(items);
        relateAdapter.setData(new ArrayList<>(relateItems));
        insertSection(relateAdapter);
    }

    public void scrollToRelate(int position) {
        this.scrollListView.scrollToPosition(position);
    }

    public void scrollToPosition(int position) {
        this.scrollListView.scrollToPosition(position);
    }

    // ----- comments -----

    public void prepareComment() {
        loadAdapter();
    }

    public void prepareCommentData() {
        prepareComment();
    }

    public void renderComment() {
        this.commentController.setVisibility(true);
        refreshCascadeLayout();
    }

    public void refreshCommentSection() {
        renderComment();
    }

    /** The rows above the related news: every section before it in the merged list. */
    public int getHeaderItemCount() {
        if (this.cascadeListAdapter == null) {
            return 0;
        }
        int count = 0;
        for (MergeAdapter.AdapterBucket bucket : this.cascadeListAdapter.adapters) {
            if (bucket.adapter == relateAdapter || bucket.adapter == this.commentController.getCommentAdapter()) {
                break;
            }
            count += bucket.adapter.getItemCount();
        }
        return count;
    }

    /** The last row before the comments. */
    public int getCurrentIndex() {
        if (this.cascadeListAdapter == null) {
            return 0;
        }
        int count = 0;
        for (MergeAdapter.AdapterBucket bucket : this.cascadeListAdapter.adapters) {
            if (bucket.adapter == this.commentController.getCommentAdapter()) {
                break;
            }
            count += bucket.adapter.getItemCount();
        }
        return count - 1;
    }

    public void setCommentDrawer(boolean opened) {
        this.durationTracker.updateUpComments(opened);
    }

    public void setMainDrawer(boolean opened) {
        this.durationTracker.updateCommentsPage(opened);
    }

    public void setDrawerOpened(boolean opened) {
        setCommentDrawer(opened);
    }

    /** The scene of the comment reports: the cascade's position in the page. */
    public int getReportSource() {
        return this.position;
    }

    /** The comment counts shown so far, for the exposure report; null while no comment shows. */
    public Map<String, Integer> getExposureInfo() {
        CommentDelegate.CommentDelegateItem shown = this.commentController.getCommentItem();
        return shown != null ? shown.getExposureParams() : null;
    }

    /**
     * Tracks whether the comment area is on screen as the list scrolls.
     */
    public class CascadeScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (!isActive || cascadeListAdapter == null) {
                return;
            }
            int commentStart = getCurrentIndex() + 1;
            durationTracker.updateCommentsAreaVisibility(scrollListView.getLastVisiblePosition() >= commentStart);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            commentController.onScrollStateChanged(newState);
        }
    }

    public class ContentScrollListener extends CascadeScrollListener {
    }

    public class ScrollListener extends CascadeScrollListener {
    }

    /**
     * Adds the time spent on a comment page opened from this one to the comment durations.
     */
    public class CommentTimer {
        public void recordCommentDuration(long duration) {
            if (duration > 0) {
                durationTracker.addExtraDuration(duration);
            }
        }
    }
}
