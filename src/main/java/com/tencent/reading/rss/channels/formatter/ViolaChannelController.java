/*
 * Presents a channel whose content is a Viola page view instead of a scrolling list. bindFormatter
 * takes the view from the caller's holder or inflates one, then sets it up. It either loads the
 * page fresh or lets an already-loaded view for the same channel reload only if needed, and stores
 * the view in a ContentHolder. The page URL is the channel's H5 address, which debug builds can
 * override per channel id. Page-selection and activity lifecycle callbacks forward to the view's
 * pause, resume, stop and destroy methods. List-oriented presenter methods are empty or return
 * false, 0 or null.
 */
package com.tencent.reading.rss.channels.formatter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;

import com.tencent.reading.debughelper.DebugHelperService;
import com.tencent.reading.model.pojo.ChannelListResultWrapper;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.home.main.HomeContentManager;
import com.tencent.reading.rss.RssContentView;
import com.tencent.reading.rss.RssViolaView;
import com.tencent.reading.rss.channels.ChannelFilterHelper;
import com.tencent.reading.rss.channels.ChannelView;
import com.tencent.reading.rss.channels.ContentHolder;
import com.tencent.reading.rss.channels.adapters.ChannelListAdapter;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.contentprovider.HttpError;
import com.tencent.reading.rss.channels.controller.CacheController;
import com.tencent.reading.rss.channels.controller.ChannelController;
import com.tencent.reading.rss.channels.controller.ChannelEventListener;
import com.tencent.reading.rss.channels.controller.LoadController;
import com.tencent.reading.rss.channels.controller.ListCallback;
import com.tencent.reading.rss.channels.controller.SupplierCallback;
import com.tencent.reading.rss.channels.source.ChannelSource;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.videotab.card.FullScreenHost;
import com.tencent.readingplus.R;

import java.util.List;
import java.util.Map;

public class ViolaChannelController implements ChannelPresenter<RssViolaView, ChannelListResultWrapper>, ChannelView {
    /**
     * Set by bindFormatter to the caller's holder, or to a new one when none is passed. Its
     * content is then replaced with violaView.
     */
    protected ContentHolder<RssContentView> channelData;
    protected ChannelSource channelInfo;
    private Context context;
    /**
     * Null until bindFormatter or initViolaView runs, which is why every forwarding method checks
     * it first.
     */
    private RssViolaView violaView;

    public ViolaChannelController(Context context, ChannelSource info) {
        this.context = context;
        this.channelInfo = info;
    }

    /**
     * Does nothing without a view or channel source. Otherwise it passes the resolved URL, an
     * empty second argument and the channel id.
     */
    private void loadViolaPage() {
        if (this.violaView == null || this.channelInfo == null) {
            return;
        }
        this.violaView.loadView(getViolaUrl(), "", getChannelId());
    }

    /**
     * The order matters: violaView must be resolved from the holder and initialised before
     * setContent stores it, and onInitComplete runs last. A holder whose content is not an
     * RssViolaView fails the cast with ClassCastException.
     */
    @Override
    public void bindFormatter(Intent intent, ContentHolder<? extends RssContentView> holder, ChannelListAdapter.ScrollListener scrollListener, RssContentView.RssContentListener listener, HomeContentManager.StickCallback stickCallback) {
        if (holder != null) {
            this.violaView = (RssViolaView) holder.getContent();
        }
        initViolaView();
        if (holder != null) {
            this.channelData = (ContentHolder<RssContentView>) holder;
        } else {
            this.channelData = new ContentHolder<>();
        }
        this.channelData.setContent(this.violaView);
        onInitComplete();
    }

    /**
     * Chooses between a full and a light start. If the view currently belongs to another channel,
     * or has not loaded, its views are rebuilt and the page is loaded. If it already shows this
     * channel, reloadViewIfNeed gets the chance to reload; only when it returns false does
     * initGirlHang run. For example, rebinding a loaded view to the same channel id takes the
     * light path.
     */
    public void initViolaView() {
        if (this.violaView == null) {
            this.violaView = (RssViolaView) LayoutInflater.from(this.context).inflate(R.layout.layout_rss_viola_content, null);
        }
        // Setup receives this controller as the view's channel callback before any loading starts.
        this.violaView.setup(this.context, this);
        if (!isCurrentChannel() || !this.violaView.isLoaded()) {
            this.violaView.initViews();
            reloadViola();
        } else {
            if (this.violaView.reloadViewIfNeed(getViolaUrl(), "", getChannelId())) {
                return;
            }
            this.violaView.initGirlHang();
        }
    }

    public void onInitComplete() {
    }

    /**
     * Requires a non-null channelInfo.
     */
    private String getChannelId() {
        return this.channelInfo.getChannelId();
    }

    /**
     * TextUtils.equals treats two null ids as equal, so a view with no channel id counts as
     * current when this channel's id is also null.
     */
    private boolean isCurrentChannel() {
        return TextUtils.equals(this.violaView.getChannelId(), getChannelId());
    }

    /**
     * Starts from the channel's H5 address, which getChannel takes from channelInfo.
     */
    private String getViolaUrl() {
        String h5 = getChannel().getH5();
        String subChannelId = getChannelId();
        // Debug builds may replace the channel's page URL
        if (DisplayUtils.isDebug() && DebugHelperService.getInstance().needReplaceH5Url() && DebugHelperService.getInstance().getViolaChannelUrlById(subChannelId).length() > 0) {
            // The override is fetched a second time here, after the condition confirmed that it is
            // non-empty.
            h5 = DebugHelperService.getInstance().getViolaChannelUrlById(subChannelId);
        }
        return h5;
    }

    public void onDestroy() {
    }

    /**
     * Public entry point for loading the page again with the current URL and channel id.
     */
    public void reloadViola() {
        loadViolaPage();
    }

    public void initPlusOne() {
        if (this.violaView != null) {
            this.violaView.initPlusOne();
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onPageUnselected() {
        // Leaving the page is treated as an activity pause for the view. onPageSelected below maps
        // to resume, and onStop and destroy map to stop and destroy.
        if (this.violaView != null) {
            this.violaView.onActivityPause2();
        }
    }

    @Override
    public void onStop() {
        if (this.violaView != null) {
            this.violaView.onActivityStop2();
        }
    }

    @Override
    public void onPageSelected() {
        if (this.violaView != null) {
            this.violaView.onActivityResume2();
        }
    }

    @Override
    public void destroy() {
        if (this.violaView != null) {
            this.violaView.onActivityDestroy2();
        }
    }

    /**
     * Returns null before the view has been bound or inflated.
     */
    @Override
    public RssViolaView getContentView() {
        return this.violaView;
    }

    /**
     * This method and the empty setters below leave the controller with no event subscriptions and
     * no callbacks, because the page view handles its own loading.
     */
    @Override
    public void subscribeEvents() {
    }

    @Override
    public boolean startPullToRefresh(boolean isAutoRefresh, String triggerEvent) {
        if (this.violaView == null) {
            return false;
        }
        // The refresh is handed to the page itself. The method reports false whether or not a view
        // exists.
        this.violaView.invokePageRefresh(isAutoRefresh, triggerEvent);
        return false;
    }

    @Override
    public void setSupplierCallback(SupplierCallback callback) {
    }

    @Override
    public void setListCallback(ListCallback listCallback) {
    }

    @Override
    public void setEventListener(ChannelEventListener channelEventListener) {
    }

    @Override
    public void notifyListChanged() {
    }

    @Override
    public Channel getChannel() {
        return this.channelInfo.getChannel();
    }

    @Override
    public ContentHolder<RssContentView> getContentHolder() {
        return this.channelData;
    }

    @Override
    public void onChannelRefresh(boolean isAutoRefresh, String triggerEvent, boolean onlyLocal) {
    }

    @Override
    public void onItemRemoveAnimation(View viewHolder, Item comment, Animation.AnimationListener animationListener, int pos) {
    }

    @Override
    public boolean startFooterRefresh(boolean hasData, String action) {
        return false;
    }

    public void onHide() {
    }

    @Override
    public void onShow() {
    }

    @Override
    public void clearList() {
    }

    @Override
    public void unsubscribeAll() {
    }

    public void onPageShown() {
        if (this.violaView != null) {
            this.violaView.onPageShown();
        }
    }

    @Override
    public void refreshStickHeader(boolean enable) {
    }

    /**
     * A page has no list items, so the count is always zero and findItem returns null.
     */
    @Override
    public int getItemCount() {
        return 0;
    }

    @Override
    public Item findItem(Item item) {
        return null;
    }

    @Override
    public void onItemsChanged(List dataList) {
    }

    /**
     * Scroll positions come from the page view rather than from a list, so the filter helper
     * listens there.
     */
    @Override
    public void setScrollListener(ChannelFilterHelper helper) {
        if (this.violaView != null) {
            this.violaView.setOnListScrollPositionListener(helper);
        }
    }

    @Override
    public void applyTheme() {
    }

    @Override
    public void onFontSizeChanged() {
    }

    @Override
    public void setCacheController(CacheController configStorage) {
    }

    @Override
    public void pullRefreshComplete() {
    }

    @Override
    public void showContentView() {
    }

    @Override
    public void showNoDataView() {
    }

    @Override
    public void onStickItemsUpdated(Map<String, Item> dataMap) {
    }

    @Override
    public boolean isUserRefresh() {
        return false;
    }

    /**
     * The viola page loads inside its own view; no list refresh runs here.
     */
    @Override
    public boolean isLoading() {
        return false;
    }

    @Override
    public boolean shouldIntercept() {
        return false;
    }

    @Override
    public boolean onFormatResult(HttpError httpError, ChannelListResultWrapper object) {
        return false;
    }

    @Override
    public void updateRefreshTime(long duration) {
    }

    @Override
    public void setFullScreenCommunicator(FullScreenHost host) {
    }

    @Override
    public void postListState(String keyword) {
    }

    @Override
    public void scrollToTop(String channelKey) {
    }

    @Override
    public void setFormatterCallback(FormatterCallback callback) {
    }

    @Override
    public void setLoadController(LoadController controller) {
    }

    @Override
    public void setChannelController(ChannelController controller) {
    }

    @Override
    public void setVideoAutoPlayController(VideoAutoPlayController controller) {
    }

    @Override
    public void showLoadingView() {
    }

    @Override
    public void notifyAdapter() {
    }

    /**
     * Lets the page know whether its channel is the one being shown. Nothing happens before the
     * view exists.
     */
    public void setCurrentChannel(boolean isCurrent) {
        if (this.violaView != null) {
            this.violaView.setCurrentChannel(isCurrent);
        }
    }
}
