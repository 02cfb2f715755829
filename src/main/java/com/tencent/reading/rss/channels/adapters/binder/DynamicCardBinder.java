/*
 * Binds a feed item into a dynamic-layout card inside a channel list row and links that card to
 * list-level services. bindItem collects row context (position, adapter, channel id, row view,
 * video listener, ad touch data) into a variable map and configures the layout with the scroll
 * host, recycle bin and this binder as action listener. It then binds, hiding the row if binding
 * fails and reporting ad exposure if it succeeds. The layout can switch the bottom divider through
 * notify("divider", ...). Video callbacks go to the ad video view found after a successful bind,
 * and they drive a dark-mode animator and a subject that the layout observes through a
 * DarkModeInterface.
 */
package com.tencent.reading.rss.channels.adapters.binder;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.tencent.rapidview.data.Var;
import com.tencent.rapidview.deobfuscated.IRapidActionListener;
import com.tencent.reading.darkmode.player.MiniPlayerHost;
import com.tencent.reading.darkmode.view.DarkItemView;
import com.tencent.reading.darkmode.view.DarkModeViewAnimator;
import com.tencent.reading.kkvideo.player.KkPlayListener;
import com.tencent.reading.kkvideo.view.KkVideoHolderCallback;
import com.tencent.reading.kkvideo.view.KkVideoViewProvider;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.rad.report.events.AdExposureReporter;
import com.tencent.reading.module.rad.report.events.AdReportEvents;
import com.tencent.reading.module.rad.ui.AdVideoHolderView;
import com.tencent.reading.plugin.verticlal.VerticalPluginChecker;
import com.tencent.reading.rapidview.binding.ItemVarBuilder;
import com.tencent.reading.rapidview.container.BaseDynamicLayout;
import com.tencent.reading.rapidview.container.DarkModeInterface;
import com.tencent.reading.rapidview.container.ExposureListView;
import com.tencent.reading.rapidview.container.RecycleBin;
import com.tencent.reading.rss.channels.adapters.base.ListAdapterBase;
import com.tencent.reading.rss.channels.adapters.base.DataAdapter.PositionRange;
import com.tencent.reading.rss.util.FeedListFilter;
import com.tencent.reading.ui.view.ListVideoHolderView;
import com.tencent.readingplus.R;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.subjects.BehaviorSubject;

public abstract class DynamicCardBinder extends BaseChannelListItemBinder implements View.OnTouchListener, IRapidActionListener, DarkItemView, KkVideoHolderCallback {
    private BaseDynamicLayout dynamicLayout;
    /**
     * Set once at construction and handed to the dynamic layout again on every bind.
     */
    private final RecycleBin recycleBin;
    public View rssDivider;
    public View topBlockDivider;
    /**
     * Kept so that onViewCreated can pass a host that was set before the animator existed.
     */
    private MiniPlayerHost darkModeModel;
    private DarkModeViewAnimator darkModeView;
    private AdVideoHolderView videoHolderView;
    private DarkModeInterface darkModeInterface;
    private ListVideoHolderView.VideoHolderViewListener videoHolderViewListener;
    /**
     * Created lazily by getDarkModeInterface; until then the video callbacks publish nothing.
     */
    private BehaviorSubject<Boolean> darkModeSubject;
    private View darkMaskView;
    private View darkOpCoverView;
    /**
     * Stored so that onViewCreated can apply the current flag to newly created views.
     */
    private boolean darkModeEnabled = false;

    public DynamicCardBinder(Context context, RecycleBin recycleBin) {
        super(context);
        this.recycleBin = recycleBin;
    }

    @Override
    protected void onViewCreated() {
        this.dynamicLayout = (BaseDynamicLayout) this.itemView.findViewById(R.id.dynamic_ui_container);
        this.rssDivider = this.itemView.findViewById(R.id.dy_rss_divider);
        this.topBlockDivider = this.itemView.findViewById(R.id.dy_top_block_divider);
        initBottomView();
        this.darkMaskView = this.itemView.findViewById(R.id.video_dark_mask_view);
        this.darkOpCoverView = this.itemView.findViewById(R.id.video_dark_op_cover_view);
        this.darkModeView = new DarkModeViewAnimator(this.darkMaskView, this.darkOpCoverView);
        // darkModeModel may still be null here; setDarkModeHost passes a later value on to the
        // animator.
        this.darkModeView.setCallback(this.darkModeModel);
        // setDarkModeEnabled uses dynamicLayout without a null check, so it must run after the
        // layout is looked up above.
        setDarkModeEnabled(this.darkModeEnabled);
        this.itemView.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v instanceof EditText) {
            ((ViewGroup) this.itemView).setDescendantFocusability(262144);
        } else {
            ((ViewGroup) this.itemView).setDescendantFocusability(393216);
        }
        // Returning false leaves the touch unconsumed, so normal click and scroll handling still
        // runs.
        return false;
    }

    @Override
    public void bindItem(Item item, int position) {
        super.bindItem(item, position);
        // An item that is null or has a null or empty id leaves the row's views and visibility
        // untouched.
        if (item != null && item.getId() != null && !item.getId().equals("")) {
            showRssDivider();
            updateBottomView(item.isRssHead(), item.isRssSecond());
            // The "p-" keys are the names under which the dynamic layout receives the row context;
            // a new map is built for every bind.
            Map<String, Var> dynamicVarMaps = new ConcurrentHashMap();
            dynamicVarMaps.put("p-position", new Var(position));
            ListAdapterBase channelAdapter = getChannelAdapter();
            dynamicVarMaps.put("p-communicator", new Var(channelAdapter));
            dynamicVarMaps.put("p-channel_id", new Var(ItemVarBuilder.getChannelId(channelAdapter, item)));
            dynamicVarMaps.put("p-convertview", new Var(this.itemView));
            dynamicVarMaps.put("p-videoholderviewlistener", new Var(this.videoHolderViewListener));
            AdExposureReporter adReporter = null;
            ListView view = null;
            if (channelAdapter != null) {
                view = channelAdapter.getListView();
            }
            // Touch and click-area variables are added only when the adapter's list view
            // implements the ad touch listener; otherwise those keys are absent.
            if (view instanceof AdReportEvents.AdTouchListener) {
                AdReportEvents.AdTouchListener listener = (AdReportEvents.AdTouchListener) view;
                dynamicVarMaps.put("p-touch_operation", new Var(listener));
                dynamicVarMaps.put("p-click_area", new Var(AdReportEvents.getClickArea(listener, this.itemView)));
            }
            // The host, outer-card flag, recycle bin and action listener are set again before each
            // bind, because the adapter may differ between binds.
            this.dynamicLayout.setScrollableHost(getScrollableHost());
            this.dynamicLayout.setIsOuterCard(true);
            this.dynamicLayout.setRecycleBin(this.recycleBin);
            this.dynamicLayout.setRapidActionOuterListener(this);
            if (this.dynamicLayout.bindItemWithVars(item, dynamicVarMaps)) {
                this.itemView.setVisibility(View.VISIBLE);
                // Null when the bound card has no ad video view, which makes hasVideo false and
                // the video providers return null.
                this.videoHolderView = (AdVideoHolderView) this.dynamicLayout.findViewById(R.id.ad_video_view);
                if (channelAdapter != null) {
                    adReporter = channelAdapter.getAdReporter();
                }
                if (adReporter != null) {
                    adReporter.reportExposure(this.itemView, item, position);
                }
                return;
            }
            // A failed bind collapses the row so that an empty card takes no space.
            this.itemView.setVisibility(View.GONE);
        }
    }

    /**
     * The RSS divider is the margin view until a "divider" command picks another.
     */
    private void initBottomView() {
        this.marginView = this.rssDivider;
    }

    private void showRssDivider() {
        this.topBlockDivider.setVisibility(View.GONE);
        this.rssDivider.setVisibility(View.VISIBLE);
        this.marginView = this.rssDivider;
    }

    @Override
    public void notify(String cmd, String args) {
        // Only the "divider" command is handled: "1" selects the RSS divider and hides the
        // top-block one, "2" does the reverse, and any other argument changes nothing. The chosen
        // view is applied only when an item is bound, and updateBottomView then decides whether it
        // is actually shown.
        if (cmd != null && args != null && cmd.equals("divider")) {
            View v = null;
            if ("1".equals(args)) {
                v = this.rssDivider;
                this.topBlockDivider.setVisibility(View.GONE);
            } else if ("2".equals(args)) {
                v = this.topBlockDivider;
                this.rssDivider.setVisibility(View.GONE);
            }
            Item item = getItemAtPosition();
            if (v != null && item != null) {
                this.marginView = v;
                updateBottomView(item.isRssHead(), item.isRssSecond());
            }
        }
    }

    private ExposureListView getScrollableHost() {
        ListAdapterBase adapter = getChannelAdapter();
        if (adapter == null) {
            return null;
        }
        ListView list = adapter.getListView();
        // A list that is not an ExposureListView, including a null list, gives no scroll host.
        if (list == null || !(list instanceof ExposureListView)) {
            return null;
        }
        return (ExposureListView) list;
    }

    @Override
    protected void updateBottomView(boolean isRssHead, boolean isRssSecond) {
        if (this.marginView != null) {
            boolean visible;
            // The divider is hidden only when the adapter auto-plays and the item is an RSS head.
            // With autoPlay true and isRssHead true, showDivider is false and nothing below runs.
            // This code expects a channel adapter to be present.
            boolean showDivider = !getChannelAdapter().autoPlay || !isRssHead;
            View view = this.marginView;
            if (showDivider) {
                visible = true;
            } else {
                visible = false;
            }
            view.setVisibility(visible ? 0 : 8);
            // For an auto-play RSS-second item in a vertical channel that has a header,
            // hideVerticalDivider hides the divider and returns false, which skips the check
            // below.
            if (showDivider && getChannelAdapter().autoPlay && isRssSecond) {
                showDivider = hideVerticalDivider();
            }
            if (showDivider) {
                // The final visibility depends on the previous cell (position - 1): the divider
                // stays visible only if that cell passes the feed filter.
                if (FeedListFilter.shouldShowFeedItem(getChannelAdapter().getCell(new PositionRange(this.position - 1)))) {
                    this.marginView.setVisibility(View.VISIBLE);
                } else {
                    this.marginView.setVisibility(View.GONE);
                }
            }
        }
    }

    private boolean hideVerticalDivider() {
        // Returns true so that updateBottomView continues its checks. It returns false, after
        // hiding the margin view, only for a vertical channel that has a header.
        if (!VerticalPluginChecker.isVerticalChannel(getChannelAdapter().getChannel()) || !getChannelAdapter().hasHeader || this.marginView == null) {
            return true;
        }
        this.marginView.setVisibility(View.GONE);
        return false;
    }

    @Override
    protected View createEmptyView() {
        return super.createEmptyView();
    }

    @Override
    protected void onItemChanged(Item item) {
        super.onItemChanged(item);
        // Null before onViewCreated; the layout's reset is called whenever the bound item changes.
        if (this.dynamicLayout != null) {
            this.dynamicLayout.reset();
        }
    }

    @Override
    public void setVideoListener(ListVideoHolderView.VideoHolderViewListener videoHolderViewListener) {
        this.videoHolderViewListener = videoHolderViewListener;
    }

    @Override
    public KkVideoViewProvider getVideoHolderViewProvider() {
        return this.videoHolderView;
    }

    @Override
    public KkPlayListener getOnKkPlayListener() {
        return this.videoHolderView;
    }

    @Override
    public ListVideoHolderView getVideoHolderView() {
        return this.videoHolderView != null ? this.videoHolderView.getHolderView() : null;
    }

    @Override
    public ViewGroup getContainerView() {
        return this.videoHolderView;
    }

    @Override
    public void releaseVideo() {
    }

    @Override
    public boolean hasVideo() {
        return this.videoHolderView != null;
    }

    @Override
    public void setPaused(boolean paused) {
    }

    /**
     * Together with startVideo and setCoverVisible, this pushes a value to the dark-mode subject:
     * true on stop and on start, false when the cover visibility changes.
     */
    @Override
    public void stopVideo() {
        if (this.darkModeView != null) {
            this.darkModeView.showBackground();
        }
        if (this.darkModeSubject != null) {
            this.darkModeSubject.onNext(Boolean.valueOf(true));
        }
    }

    @Override
    public void resetVideo() {
    }

    @Override
    public void setVideoState(boolean isPlaying, boolean slientPlay) {
        if (this.darkModeView != null) {
            this.darkModeView.setCoverState(isPlaying, slientPlay);
        }
    }

    @Override
    public void startVideo() {
        if (this.darkModeView != null) {
            this.darkModeView.resetBackground();
        }
        if (this.darkModeSubject != null) {
            this.darkModeSubject.onNext(Boolean.valueOf(true));
        }
    }

    @Override
    public void setCoverVisible(boolean visible) {
        if (this.darkModeView != null) {
            this.darkModeView.setDimmed(visible);
        }
        if (this.darkModeSubject != null) {
            this.darkModeSubject.onNext(Boolean.valueOf(false));
        }
    }

    @Override
    public int getIndex() {
        return super.getIndex();
    }

    @Override
    public int getPlayerState() {
        return this.itemView != null ? this.itemView.getHeight() : 0;
    }

    /**
     * The animator forwards the host immediately once it exists; before that, onViewCreated picks
     * the host up.
     */
    public void setDarkModeHost(MiniPlayerHost darkModeModel) {
        this.darkModeModel = darkModeModel;
        if (this.darkModeView != null) {
            this.darkModeView.setCallback(this.darkModeModel);
        }
    }

    /**
     * Disabling passes a null interface to the layout. The interface object is kept and given back
     * on re-enable, so subscribers see the same subject.
     */
    public void setDarkModeEnabled(boolean darkModeEnabled) {
        this.darkModeEnabled = darkModeEnabled;
        if (this.darkMaskView != null) {
            this.darkMaskView.setVisibility(darkModeEnabled ? 0 : 8);
        }
        if (this.darkOpCoverView != null) {
            this.darkOpCoverView.setVisibility(darkModeEnabled ? 0 : 8);
        }
        DarkModeInterface darkModeInterface = null;
        BaseDynamicLayout baseDynamicLayout = this.dynamicLayout;
        if (darkModeEnabled) {
            darkModeInterface = getDarkModeInterface();
        }
        baseDynamicLayout.setDarkModeInterface(darkModeInterface);
    }

    private DarkModeInterface getDarkModeInterface() {
        if (this.darkModeInterface == null) {
            // The subject starts with whether a video view was found at creation time. As a
            // BehaviorSubject, it replays its latest value to each new subscriber.
            this.darkModeSubject = BehaviorSubject.create(Boolean.valueOf(hasVideo()));
            this.darkModeInterface = new DarkModeInterface() {
                @Override
                public boolean isDarkModeEnabled() {
                    // Reads the live field, so the answer follows later setDarkModeEnabled calls.
                    return DynamicCardBinder.this.darkModeEnabled;
                }

                @Override
                public Observable<Boolean> getDarkModeObservable() {
                    return DynamicCardBinder.this.darkModeSubject.asObservable();
                }
            };
        }
        return this.darkModeInterface;
    }

    /**
     * Binds straight into the layout without the variable map, visibility change, divider update
     * or exposure report that bindItem performs.
     */
    public void bindDynamicItem(Item item, int index) {
        this.dynamicLayout.bindItem(item, index);
    }
}
