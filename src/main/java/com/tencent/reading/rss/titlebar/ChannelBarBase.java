/*
 * Shows a horizontally scrolling row of channel tabs whose selection, text colour, scale, typeface
 * and bottom indicator follow the taps and a pager's scroll callbacks. A pluggable Style, chosen
 * in createStyle, supplies the item views, indicator size, colours, shadows and skin hooks, and
 * several Style methods also write bar fields (textSize, barHeight, indicatorWidth, scaleStep) as
 * side effects. initialize must run once after construction: it picks the style, loads the channel
 * list, builds the view tree, subscribes to bus events and activates the current index. Every
 * rebuild path reloads the list, re-finds the selected channel by identity and recreates all
 * items. onPageScrolled and onPageChanged drive the interpolated styling, and a global layout
 * listener keeps the indicator centred under the selection.
 */
package com.tencent.reading.rss.titlebar;

import android.animation.ArgbEvaluator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.lib.skin.attr.CustomAttr;
import com.tencent.lib.skin.attr.DimenAttr;
import com.tencent.lib.skin.attr.handler.CustomAttrHandler;
import com.tencent.lib.skin.base.DynamicSkinHost;
import com.tencent.reading.event.AppSkinChangeEvent;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.module.home.main.Navigate.NavigateManager;
import com.tencent.reading.module.home.main.Navigate.TabLabel;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.channel.ChannelsDatasManager;
import com.tencent.reading.rss.channels.listlayout.ChannelListStyle;
import com.tencent.reading.rss.event.ClassEvent;
import com.tencent.reading.system.observer.SettingManager;
import com.tencent.reading.ui.view.CustomHorizontalScrollView;
import com.tencent.reading.ui.view.player.GlobalVideoPlayManager;
import com.tencent.reading.utils.AppGlobals;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.FontManager;
import com.tencent.reading.utils.startup.StartupGuard;
import com.tencent.readingplus.R;
import com.tencent.thinker.bizmodule.base.registry.ClassRegistryEntry;
import com.tencent.thinker.framework.base.ActivityStack;
import com.tencent.thinker.framework.base.event.RxBus;
import com.trello.rxlifecycle.android.RxLifecycleAndroid;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 频道条
 */
public abstract class ChannelBarBase extends CustomHorizontalScrollView implements View.OnClickListener {
    /**
     * Context from the constructor, used to create every child view and the tips, to read
     * dimensions, and in RssStyle.registerSkin to register the bar with a DynamicSkinHost.
     */
    protected Context context;

    // 内容视图容器
    protected FrameLayout container;
    /**
     * Sits in the container on top of tabLayout with bottom gravity; its horizontal position is
     * its FrameLayout leftMargin, set in setImageViewChannelBgPosition.
     */
    protected ImageView indicator;
    /**
     * Holds one ChannelItem per channel in list order, so a child index equals a channel index;
     * the ChannelItem casts throughout the class rely on this.
     */
    protected LinearLayout tabLayout;

    /**
     * Left edge of the indicator in container pixels, interpolated between two items while the
     * pager is dragged.
     */
    protected float indicatorX;

    /**
     * Picks the skin source by plain string comparison against "life", "kuaibao" and "video"; any
     * other value falls through to the style defaults.
     */
    public String channelType;
    /**
     * -1 marks the width as not yet recorded; populateChannels resets it on every rebuild and
     * onLayout records the measured width.
     */
    protected int lastMeasuredWidth = -1;

    protected OnChannelClickListener clickListener;
    protected OnRefreshListener refreshListener;

    /**
     * Replaced wholesale by initChannelList; it must be non-null before populateChannels, which
     * reads its size without a check.
     */
    protected List<Channel> channels;
    protected int pendingIndex = 0;

    public Style style;

    /**
     * The item currently marked selected; onClick compares against it, so setActive must have run
     * before the first click.
     */
    protected View selectedView;
    /**
     * Used as the normal text colour for any channel whose own font colour is -1;
     * textColorSelected plays the same role for the selected colour.
     */
    protected int textColorDay;
    protected int textColorSelected;
    /**
     * Measured from the first item of each rebuild and pushed to the rest so every item has the
     * same text height.
     */
    protected int textHeight;
    protected int indicatorPadding;
    /**
     * Red-dot drawable handed to every item; loaded once in subscribeEvents before the first
     * populateChannels.
     */
    protected Drawable newVersionTips;

    /**
     * 频道栏渐变、缩放使用
     */
    protected float lastIndicatorX;
    /**
     * Extra scale of a fully selected item: at rest it is drawn at 1 + 0.07 = 1.07 times size.
     * RssStyle.updateScale overwrites it.
     */
    protected float scaleStep = 0.07f;

    // Channel间的距离
    protected int itemGap;
    /**
     * Index into both channels and tabLayout; setActive replaces an out-of-range value with 0.
     */
    protected int currentIndex;
    /**
     * Number of items actually built; it is 0 while populateChannels rebuilds, and setActive,
     * setShowTips and hasTips use it as their bound.
     */
    protected int channelCount;

    /**
     * One-shot override for the selection, consumed and cleared by the next resolveCurrentIndex.
     */
    protected Channel lastSelectedChannel;

    // 测量相关
    protected int barHeight;

    // 点低栏的宽度
    protected int indicatorWidth;
    /**
     * Indicator width during a drag; it shrinks towards mid-swipe and is reset to indicatorWidth
     * when aligned at rest.
     */
    protected int indicatorCurrentWidth;
    /**
     * Set at the start of each rebuild so only the first created item measures textHeight.
     */
    protected boolean firstLayout;

    // 频道栏两侧阴影
    protected Drawable rightShadow;
    /**
     * Drawn together with rightShadow at the bar edges; updateShadows sets both from one source,
     * never one without the other.
     */
    protected Drawable leftShadow;

    // 频道栏字体大小
    protected float textSize;
    protected static int visibleItemCount = 4;
    /**
     * Released in onDetachedFromWindow; showTips is a no-op if it is null.
     */
    protected TipHelper tipHelper = new TipHelper(this);
    /**
     * Set when a refresh arrives while the bar's activity is not the one
     * ActivityStack.getActivity(1) returns; applyPendingRefresh consumes it.
     */
    private boolean refreshPending;
    /**
     * While true, the global layout listener skips realignment; addLayoutListener clears it on
     * each updateSelection.
     */
    private boolean layoutPending;

    /**
     * Every constructor only stores the context; initialize() must be called afterwards, because
     * no view, style or subscription exists before it.
     */
    public ChannelBarBase(Context context) {
        super(context);
        this.context = context;
    }

    public ChannelBarBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ChannelBarBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * The order matters: style must exist before any other step reads it, initChannelList must
     * fill channels before subscribeEvents builds items from them, and setActive needs
     * channelCount from that build.
     */
    public void initialize() {
        createStyle();
        style.updateScale();

        StartupGuard.getInstance().isRestarted();

        initChannelList();
        subscribeEvents();
        setActive(currentIndex);
        subscribeNavigateEvents();

        StartupGuard.getInstance().isRestarted();
    }

    /**
     * Subclasses override this to install another Style; it must assign style, which every later
     * step dereferences.
     */
    protected void createStyle() {
        style = new DefaultStyle();
    }

    /**
     * Runs a refresh that refreshWhenVisible deferred, at most once per deferral since the flag is
     * cleared first.
     */
    public void applyPendingRefresh() {
        if (refreshPending) {
            refreshPending = false;
            refreshView();
        }
    }

    /**
     * Shows a tip whenever an enabled TabLabel arrives; the subscription ends when the view
     * detaches through RxLifecycleAndroid.bindView and is delivered on the main thread.
     */
    protected void subscribeNavigateEvents() {
        RxBus.getInstance().toObservable(TabLabel.class).compose(RxLifecycleAndroid.bindView(this)).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<TabLabel>() {
            @Override
            public void call(TabLabel tabLabel) {

                onEvent(tabLabel);
            }
            public void onEvent(TabLabel event) {
                if (event.enabled) {
                    String title = "";
                    // On the "follow" tab the title is a fixed string resource; elsewhere it is
                    // the name of the "kb_news_sub" channel, and it stays empty if that channel is
                    // missing.
                    if ("follow".equals(NavigateManager.getCurrentTabType())) {
                        title = AppGlobals.getApplication().getString(R.string.page_title_subscribeed);
                    }else{
                        Channel c = ChannelsDatasManager.getInstance().getChannel("kb_news_sub");
                        if (c != null) {
                            title = c.getChannelName();
                        }
                    }
                    // An empty title makes showTips do nothing, so a missing channel silently
                    // suppresses the tip.
                    showTips(title,event.getText());
                }
                return;
            }
        });
    }

    /**
     * Builds the view tree and wires events; called once from initialize, since running it again
     * would add a second container to the scroll view.
     */
    protected void subscribeEvents() {

        // Views come first because initIndicator adds to the container, and the indicator must
        // exist before populateChannels calls updateIndicatorImage on it.
        initViews();
        initIndicator();
        updateShadows();
        loadNewVersionTips();
        populateChannels();

        subscribeRefreshEvent();
        subscribeBizEvent();

        // On a skin change the colours, indicator image and shadows are re-read and the current
        // selection is restyled without reporting a channel action.
        RxBus.getInstance().toObservable(AppSkinChangeEvent.class).compose(RxLifecycleAndroid.bindView(this)).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<AppSkinChangeEvent>() {
            @Override
            public void call(AppSkinChangeEvent appSkinChangeEvent) {
                onEvent(appSkinChangeEvent);
            }

            public void onEvent(AppSkinChangeEvent event) {
                updateIndicatorColors();
                updateIndicatorImage();
                updateShadows();
                updateSelection(false);
                return;
            }
        });
        registerSkin();
    }

    protected void subscribeRefreshEvent() {

        // A ClassEvent triggers a refresh that is deferred when another activity is on top; see
        // refreshWhenVisible.
        Action1<ClassEvent> action = new Action1<ClassEvent>() {
            @Override
            public void call(ClassEvent classEvent) {
                onEvent(classEvent);
            }

            public void onEvent(ClassEvent event) {
                refreshWhenVisible();
            }
        };

        RxBus.getInstance().toObservable(ClassEvent.class).compose(RxLifecycleAndroid.bindView(this)).subscribe(action);
    }

    protected void subscribeBizEvent() {
        // A ClassRegistryEntry rebuilds the bar at once, without the visibility check used for
        // ClassEvent.
        Action1<ClassRegistryEntry> action = new Action1<ClassRegistryEntry>() {
            @Override
            public void call(ClassRegistryEntry classRegistryEntry) {

                onEvent(classRegistryEntry);
            }
            public void onEvent(ClassRegistryEntry event) {
                refreshView();
                return;
            }
        };
        RxBus.getInstance().toObservable(ClassRegistryEntry.class).compose(RxLifecycleAndroid.bindView(this)).subscribe(action);
    }


    // 初始化子view
    protected void initViews() {
        // Fill-viewport off keeps the tab row at its natural width, so it can be wider than the
        // bar and scroll.
        setFillViewport(false);
        // Clearing will-not-draw makes the framework call the overridden draw(), which paints the
        // edge shadows.
        setWillNotDraw(false);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);

        // A scroll view takes a single direct child, so this FrameLayout holds both the tab row
        // and the indicator stacked on top of each other.
        this.container = new FrameLayout(this.context);
        addView(this.container);

        this.tabLayout = new LinearLayout(this.context);
        this.tabLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Wrap-content width lets the row grow past the bar width; getScrollRange measures the
        // overflow.
        this.tabLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.container.addView(this.tabLayout);
    }

    /**
     * Rebuilds every item from channels. getItemMargin is called first because both styles set
     * textSize and barHeight as side effects, and createChannelItem reads both.
     */
    protected void populateChannels() {
        float margin = this.style.getItemMargin();
        this.indicatorPadding = getResources().getDimensionPixelSize(R.dimen.channel_bar_selected_bg_padding);
        updateIndicatorImage();
        updateIndicatorColors();
        // Example: a 20 px margin with a text scale of 1.2 gives an itemGap of 24 px.
        this.itemGap = (int) (margin * SettingManager.getInstance().getTextScale());
        this.firstLayout = true;
        this.lastMeasuredWidth = -1;
        this.channelCount = 0;
        // channelCount stays 0 until the loop ends, so index checks made during the rebuild treat
        // the bar as empty.
        this.tabLayout.removeAllViews();
        int count = this.channels.size();
        for (int i = 0; i < count; i++) {
            this.tabLayout.addView(createChannelItem(this.channels.get(i), i, count));
        }
        this.channelCount = count;
    }

    /**
     * Creates one item from the style, sized by textSize times the style's screen scale, and binds
     * it with its index, gap, bar height and this bar as click listener.
     */
    protected ChannelItem createChannelItem(Channel channel, int i, int channelCount) {
        ChannelItem view = obtainChannelItem(this.context);
        view.initTextView(channel, this.textSize * this.style.getScreenScale(), this.textColorDay);
        view.setRedDot(this.newVersionTips);
        // The first item of a rebuild measures the text height and later items copy it, so all
        // items share one height.
        if (this.firstLayout) {
            this.firstLayout = false;
            this.textHeight = view.getTextHeight();
        } else {
            view.setTextHeight(this.textHeight);
        }
        view.bind(i, this.itemGap, this.barHeight, this, this.channelType, channel);
        return view;
    }

    protected ChannelItem obtainChannelItem(Context context) {
        return this.style.createItem(context);
    }

    /**
     * Starts hidden; it becomes visible only when a position is applied and the style allows
     * showing it.
     */
    protected void initIndicator() {
        this.indicator = new ImageView(this.context);
        updateIndicatorImage();
        this.indicator.setLayoutParams(this.style.createIndicatorParams());
        this.indicator.setVisibility(View.GONE);
        this.container.addView(this.indicator);
    }

    /**
     * For "life" the skin colour is used, otherwise the style's value; a non-empty string is
     * parsed as a colour, not loaded as an image.
     */
    private void updateIndicatorImage() {
        String indicatorImageUrl;
        if ("life".equals(this.channelType)) {
            indicatorImageUrl = AppSkinManager.getInstance().getLifeNavColor();
        } else {
            indicatorImageUrl = this.style.getIndicatorImageUrl();
        }
        if (!TextUtils.isEmpty(indicatorImageUrl)) {
            this.indicator.setImageDrawable(createIndicatorFromColor(indicatorImageUrl));
            this.indicator.setScaleType(ImageView.ScaleType.FIT_XY);
            return;
        }
        // Empty or null string: the style installs its own default indicator drawable.
        this.style.setIndicatorImage();
        this.indicator.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    /**
     * Reads a normal and a selected colour string from the skin or the style; both must be
     * non-empty, otherwise the style's fixed colours are used for both.
     */
    protected void updateIndicatorColors() {
        String colorLiteral;
        String selectedColor;
        if ("life".equals(this.channelType)) {
            colorLiteral = AppSkinManager.getInstance().getLifeFontColor();
            selectedColor = AppSkinManager.getInstance().getLifeSelectedColor();
        } else {
            Pair<String, String> colors = this.style.getIndicatorColors();
            colorLiteral = colors.first;
            selectedColor = colors.second;
        }
        if (!TextUtils.isEmpty(colorLiteral) && !TextUtils.isEmpty(selectedColor)) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
            this.textColorDay = Color.parseColor(colorLiteral);
            this.textColorSelected = Color.parseColor(selectedColor);
            return;
        }
        this.style.updateColors();
    }

    private Drawable createIndicatorFromColor(String colorLiteral) {
        // Turns a colour string into the rounded indicator drawable.
        return createColorIndicator(Color.parseColor(colorLiteral));
    }

    /**
     * 创建纯色的 Drawable
     */
    protected Drawable createColorIndicator(int color) {
        // Solid rounded bar with a 2 dp corner radius and an intrinsic size of 40 by 4 dp; the
        // layout params still decide the drawn size.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(DisplayUtils.dp(2));
        // 图片宽高
        drawable.setSize(DisplayUtils.dp(40), DisplayUtils.dp(4));
        return drawable;
    }

    /**
     * The Pair holds the right shadow first and the left second. If either is null both fall back
     * to the default drawables, so the two edges always come from one source.
     */
    protected void updateShadows() {
        Drawable rightDrawable;
        Drawable leftDrawable;
        if ("life".equals(this.channelType)) {
            rightDrawable = AppSkinManager.getInstance().getLifeRightShadowRight();
            leftDrawable = AppSkinManager.getInstance().getLifeRightShadowLeft();
        } else {
            Pair<Drawable, Drawable> shadows = this.style.getShadowDrawables();
            rightDrawable = shadows.first;
            leftDrawable = shadows.second;
        }
        if (rightDrawable == null || leftDrawable == null) {
            loadDefaultShadows();
            return;
        }
        this.leftShadow = leftDrawable;
        this.rightShadow = rightDrawable;
    }

    private void loadDefaultShadows() {
        this.leftShadow = getResources().getDrawable(R.drawable.channel_bar_left_shadow);
        this.rightShadow = getResources().getDrawable(R.drawable.channel_bar_right_shadow);
    }

    /**
     * Red-dot drawable for items with new-version tips.
     */
    protected void loadNewVersionTips() {
        this.newVersionTips = getResources().getDrawable(R.drawable.show_new_version_tips);
    }

    public abstract List<Channel> getChannelList();

    /**
     * Replaces channels with the list from ChannelsDatasManager; every rebuild path reaches it
     * through resolveCurrentIndex.
     */
    protected void initChannelList() {
        LogUploader.debug("ChannelBarRss", "initChannelList");
        this.channels = ChannelsDatasManager.getInstance().getChannels();
    }

    /**
     * Makes the next resolveCurrentIndex select this channel instead of the one at currentIndex.
     */
    public void setLastSelectedChannel(Channel channel) {
        this.lastSelectedChannel = channel;
    }

    public void setOnChannelBarClickListener(OnChannelClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnChannelBarRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void refreshWhenVisible() {
        // A context that is not an Activity refreshes at once; otherwise the refresh runs only if
        // this bar's activity is the one ActivityStack.getActivity(1) returns, and is deferred
        // through refreshPending.
        if (!(getContext() instanceof Activity) || ActivityStack.getActivity(1) == getContext()) {
            refreshView();
        } else {
            this.refreshPending = true;
        }
    }

    /**
     * Rebuilds the items and restores the selection without scrolling or notifying the refresh
     * listener; unlike refresh it re-runs style.updateScale first.
     */
    public void refreshView() {
        this.style.updateScale();
        LogUploader.debug("ChannelBarRss", "refreshView");
        resolveCurrentIndex();
        populateChannels();
        setActive(this.currentIndex);
    }

    public abstract String getMyTab();

    /**
     * Full rebuild that also scrolls the selection into view and reports the new index to the
     * refresh listener.
     */
    public void refresh() {
        LogUploader.debug("ChannelBarRss", "refresh");
        resolveCurrentIndex();
        populateChannels();
        setActive(this.currentIndex);
        scrollToCurrentItem();
        if (this.refreshListener != null) {
            this.refreshListener.onRefresh(this.currentIndex);
        }
    }

    /**
     * Keeps the same channel selected across a list reload: the current channel is captured before
     * initChannelList replaces the list and then found again by equals.
     */
    protected void resolveCurrentIndex() {

        Channel currentChannel;

        if (this.channels != null && this.currentIndex < this.channels.size()) {
            currentChannel = this.channels.get(this.currentIndex);
        } else {
            currentChannel = null;
        }
        // A pending lastSelectedChannel wins over the captured one and is cleared so it applies
        // only once.
        if (this.lastSelectedChannel != null) {
            currentChannel = this.lastSelectedChannel;
            this.lastSelectedChannel = null;
        }

        initChannelList();

        this.currentIndex = 0;
        int channelCount = this.channels != null ? this.channels.size() : 0;
        int timelineIndex = -1;
        // Example: after a reload [A, daily_timeline, B], a remembered B gives index 2, a match at
        // 0 stops before the timeline check, and no match leaves index 0 and falls back to index
        // 1.
        for (int i = 0; i < channelCount; i++) {
            Channel c = this.channels.get(i);
            if (c.equals(currentChannel)) {
                this.currentIndex = i;
                break;
            }
            // Only the first "daily_timeline" channel seen before a match is recorded.
            if (timelineIndex == -1 && "daily_timeline".equals(c.getServerId())) {
                timelineIndex = i;
            }
        }

        // With no match (or a match at 0) index 0 is ambiguous; the fallback applies only when a
        // timeline channel was recorded, which a match at 0 prevents.
        if (this.currentIndex == 0 && timelineIndex != -1) {
            this.currentIndex = timelineIndex;
        }
    }

    public void setActive(int itemIndex) {
        setActive(itemIndex, false);
    }

    /**
     * Indexes outside 0 to channelCount - 1 become 0, so on an empty bar this selects index 0,
     * which has no item.
     */
    public void setActive(int itemIndex, boolean sendAction) {
        if (itemIndex < 0 || itemIndex >= this.channelCount) {
            itemIndex = 0;
        }
        setCurrentIndex(itemIndex);
        updateSelection(sendAction);
    }

    protected void setCurrentIndex(int itemIndex) {
        this.currentIndex = itemIndex;
    }

    public void setSelectedState(View itemView, boolean fromScrollListener) {
        // The previous item returns to its resting unselected style and default typeface before
        // the new one gets the selected style and the app typeface.
        if (this.selectedView != null) {
            this.selectedView.setSelected(false);
            applyUnselectedStyle((ChannelItem) this.selectedView, 0.0f);
            clearTypeface((ChannelItem) this.selectedView);
        }
        this.selectedView = itemView;
        this.selectedView.setSelected(true);
        applySelectedStyle((ChannelItem) this.selectedView, 0.0f);
        applyTypeface((ChannelItem) this.selectedView);
    }

    public void setSelectedState(int idx, boolean fromScrollListener) {
        // Out-of-range indexes are ignored, leaving the old selection untouched.
        if (idx >= 0 && idx < this.channelCount) {
            setSelectedState(this.tabLayout.getChildAt(idx), fromScrollListener);
        }
    }

    /**
     * Gives the item's text the typeface from FontManager, calling setTypeface only when the
     * current one differs.
     */
    private void applyTypeface(ChannelItem channelItem) {
        TextView textView = null;
        if (channelItem != null) {
            textView = channelItem.textView;
        }
        if (textView != null) {
            Typeface currentTypeface = FontManager.getInstance().getTypeface();
            Typeface itemTypeface = textView.getTypeface();
            if (itemTypeface == null || !itemTypeface.equals(currentTypeface)) {
                textView.setTypeface(currentTypeface);
            }
        }
    }

    /**
     * Null typeface puts the text back on the default typeface.
     */
    private void clearTypeface(ChannelItem channelItem) {
        TextView view = null;
        if (channelItem != null) {
            view = channelItem.textView;
        }
        if (view != null && view.getTypeface() != null) {
            view.setTypeface(null);
        }
    }

    /**
     * Toggles the item's tip flag and invalidates it so the change is drawn; invalid indexes do
     * nothing.
     */
    public void setShowTips(int channelIndex, boolean show) {
        ChannelItem channelItem;
        if (channelIndex >= 0 && channelIndex < this.channelCount && (channelItem = (ChannelItem) this.tabLayout.getChildAt(channelIndex)) != null) {
            channelItem.setNeedShowTips(show);
            channelItem.invalidate();
        }
    }

    public boolean hasTips(int index) {
        ChannelItem view;
        if (index < 0 || index >= this.channelCount || (view = (ChannelItem) this.tabLayout.getChildAt(index)) == null) {
            return false;
        }
        return view.getNeedShowTips();
    }

    public void scrollToCurrentItem() {
        scrollToItem(this.currentIndex);
    }

    /**
     * requestChildFocus asks the scroll view to bring the item into view; a missing index is
     * ignored.
     */
    public void scrollToItem(int idx) {
        View itemView = this.tabLayout.getChildAt(idx);
        if (itemView != null) {
            requestChildFocus(itemView, itemView);
        }
    }

    @Override
    public void onClick(View itemView) {
        // Clicks are handled only while GlobalVideoPlayManager.isPausedByUser() is false;
        // otherwise nothing happens beyond the redraw.
        invalidate();
        if (!GlobalVideoPlayManager.isPausedByUser()) {
            // A tap on the already selected item reports onSelectedClick instead of reselecting
            // it.
            if (this.selectedView.equals(itemView)) {
                if (this.clickListener != null) {
                    this.clickListener.onSelectedClick();
                    return;
                }
                return;
            }
            // The item's Integer tag is its channel index; the selection is applied before the
            // listener hears about it.
            setActive(((Integer) itemView.getTag()).intValue(), true);
            if (this.clickListener != null) {
                this.clickListener.onChannelSelected(this.currentIndex);
            }
        }
    }

    /**
     * Pager callback: restyles the two items around the swipe, moves the indicator, and once the
     * offset reaches exactly 0 centres item i in the bar.
     */
    public void onPageScrolled(final int i, float offset, int arg2) {
        updateScrollItems(i, offset);
        updateIndicatorPosition(i, offset);
        if (offset == 0.0f) {
            scrollToItemDelayed(i, 0);
        }
    }

    /**
     * Scrolls so the item's centre sits in the middle of the visible width, clamped to the scroll
     * range; posting lets pending layout finish first.
     */
    protected void scrollToItemDelayed(final int position, long delay) {
        postDelayed(new Runnable() {

            @Override
            public void run() {
                View itemView = ChannelBarBase.this.tabLayout.getChildAt(position);
                if (itemView != null) {
                    // Example: an item spanning 300 to 400 in a 360 px parent gives 350 - 180 =
                    // 170, then clamped to 0 to getScrollRange().
                    int x = (int) ((((float) itemView.getLeft()) + itemView.getRight()) / 2.0f) - (ChannelBarBase.this.getDisplayRange() / 2);
                    if (x > ChannelBarBase.this.getScrollRange()) {
                        x = ChannelBarBase.this.getScrollRange();
                    }
                    if (x < 0) {
                        x = 0;
                    }
                    ChannelBarBase.this.smoothScrollTo(x, 0);
                }
            }
        }, delay);
    }

    /**
     * Visible width is the parent's width when there is a parent, else the bar's own width.
     */
    private int getDisplayRange() {
        return getParent() == null ? getWidth() : ((View) getParent()).getWidth();
    }

    /**
     * Acts only on state 0; the first and last positions snap fully to the scroll edges, judged by
     * currentIndex before setActive updates it.
     */
    public void onPageChanged(int state, int idx) {
        if (state == 0) {
            if (this.currentIndex == 0) {
                scrollTo(0, 0);
            } else if (this.currentIndex == this.channelCount - 1) {
                scrollTo(getScrollRange(), 0);
            }
            setActive(idx);
        }
    }

    /**
     * Applies the selection, restyles around it, re-arms indicator alignment and recolours every
     * item; the boolean is forwarded but not otherwise read here.
     */
    protected void updateSelection(boolean fromScrollListener) {
        setSelectedState(this.currentIndex, fromScrollListener);
        updateScrollItems(this.currentIndex, 0.0f);
        addLayoutListener();
        updateItemColors();
    }

    /**
     * Resting colours and scale for all items: the selectedView gets the selected style and the
     * rest the unselected one, both at progress 0.
     */
    protected void updateItemColors() {
        for (int i = 0; i < this.tabLayout.getChildCount(); i++) {
            ChannelItem channelItem = (ChannelItem) this.tabLayout.getChildAt(i);
            if (channelItem == this.selectedView) {
                applySelectedStyle(channelItem, 0.0f);
            } else {
                applyUnselectedStyle(channelItem, 0.0f);
            }
        }
    }

    // 更新
    public void updateIndicatorPosition(int i, float positionOffset) {

        // Places the indicator between item i and i + 1 by offset. Example: gap 20, indicator 10,
        // item i at 0 and item i + 1 at 100 (both 100 wide, no padding) give startX 45 and dx 145,
        // so offset 0.5 puts it at 95.
        View v = this.tabLayout.getChildAt(i);
        if (v == null) {
            return;
        }
        int currentPosition = v.getLeft();
        int currentWidth = v.getWidth();
        View v2 = null;
        int nextPosition = 0;
        int nextWidth = 0;
        if (i + 1 < this.channelCount && (v2 = this.tabLayout.getChildAt(i + 1)) != null) {
            nextPosition = v2.getLeft();
            nextWidth = v2.getWidth();
        }
        // A zero width means item i is not laid out yet, so nothing is moved.
        if (currentWidth == 0) {
            return;
        }
        // Without a measured next item, a non-last index is aligned to the selection at rest; the
        // last index is left alone.
        if (v2 == null || nextWidth == 0) {
            if (i >= 0 && i < this.channelCount - 1) {
                alignIndicatorToSelected();
                return;
            }
            return;
        }

        // 根据当前position的View，下一个position的View计算x


        int curWidth = currentWidth - v.getPaddingLeft() - v.getPaddingRight() - this.itemGap;
        // The gap is subtracted inside the dx expression below rather than here.
        int nextWidth2 = nextWidth - v2.getPaddingLeft() - v2.getPaddingRight();
        int selctedWidthHalf = (int) (this.itemGap / 2.0d);
        int startX = currentPosition + v.getPaddingLeft() + (int) ((curWidth - this.indicatorWidth) / 2.0d) + selctedWidthHalf;

        // Target x for item i + 1, computed the same way as startX.
        int dx = nextPosition + v2.getPaddingLeft() + (int) ((nextWidth2 - this.itemGap - this.indicatorWidth) / 2.0d) + selctedWidthHalf;

        this.indicatorX = (int) (startX + (dx - startX) * positionOffset);
        // 宽度随滑动先缩小再恢复：1 - 3p + 3p^2
        double shrink = (1.0d - 0.25d) * 4.0d * positionOffset;
        // Example: offset 0.5 gives shrink 1.5 and a factor 0.25 - 1.5 + 1 = 0.25, so a 40 px
        // indicator is 10 px wide mid-swipe and full width at 0 and 1.
        this.indicatorCurrentWidth = (int) (this.indicatorWidth * (positionOffset * shrink - shrink + 1.0d));
        this.indicator.getLayoutParams().width = this.indicatorCurrentWidth;
        // The style can skip repositioning; RssStyle skips only a visible indicator at rest.
        if (this.style.shouldUpdateIndicator(positionOffset)) {
            setImageViewChannelBgPosition((int) this.indicatorX);
        }
    }

    /**
     * Shows the indicator at x only when the style allows it, otherwise hides it; the
     * requestLayout calls make the new margin take effect.
     */
    private void setImageViewChannelBgPosition(int x) {
        requestLayout();
        if (this.style.shouldShowIndicator()) {
            this.indicator.setVisibility(View.VISIBLE);
            ((FrameLayout.LayoutParams) this.indicator.getLayoutParams()).leftMargin = x;
            this.indicator.requestLayout();
            return;
        }
        this.indicator.setVisibility(View.GONE);
    }

    /**
     * Ensures the global layout listener is added only once for the life of the view.
     */
    private boolean listenerAddedFlag = false;

    // 监听LayoutListener
    private void addLayoutListener() {
        // Clearing layoutPending re-arms the listener, so the next layout pass realigns the
        // indicator under the new selection.
        this.layoutPending = false;
        if (!this.listenerAddedFlag) {
            this.listenerAddedFlag = true;
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {

                    // Realignment itself requests layouts; once alignIndicatorToSelected finds the
                    // x unchanged it sets layoutPending and further passes are ignored.
                    if (!ChannelBarBase.this.layoutPending) {
                        ChannelBarBase.this.alignIndicatorToSelected();
                    }
                }
            });
        }
    }

    /**
     * Centres a full-width indicator under the current item at rest. It stops when the item is
     * missing or when the video tab is shown in landscape.
     */
    private void alignIndicatorToSelected() {
        int currentIndex = this.currentIndex;
        View selectedView = this.tabLayout.getChildAt(currentIndex);
        if (selectedView == null) {
            return;
        }

        // 横屏视频页面不调整指示器
        if (TextUtils.equals("video", NavigateManager.getCurrentTabType()) && getResources().getConfiguration() != null && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return;
        }

        int paddingLeft = selectedView.getPaddingLeft();
        int paddingRight = selectedView.getPaddingRight();
        int selectedItemWidth = (selectedView.getWidth() - paddingLeft) - paddingRight;
        // Example: an item at left 100, 80 px wide with padding 10 on each side has inner width 60
        // and centre 100 + 30 + 10 = 140, so a 20 px indicator goes at x 130.
        float selectedItemCenter = (((float) selectedView.getLeft()) + (((float) selectedItemWidth) / 2.0f)) + ((float) paddingLeft);

        this.indicatorCurrentWidth = this.indicatorWidth;

        int newIndicatorX = (int) (selectedItemCenter - (((float) this.indicatorCurrentWidth) / 2.0f));
        // An unchanged x means the indicator is already in place; layoutPending stops the listener
        // from looping.
        if (this.lastIndicatorX == ((float) newIndicatorX)) {
            this.layoutPending = true;
            return;
        }
        this.indicatorX = (float) newIndicatorX;

        this.lastIndicatorX = this.indicatorX;
        this.indicator.getLayoutParams().width = this.indicatorCurrentWidth;
        setImageViewChannelBgPosition((int) this.indicatorX);
        forceLayout();
    }

    /**
     * Overflow of the single child beyond the bar width, never negative; example: a 1000 px row in
     * a 360 px bar without padding gives 640.
     */
    protected int getScrollRange() {
        int scrollRange;
        View mChild = getChildAt(0);
        if (mChild == null) {
            scrollRange = 0;
        } else {
            scrollRange = mChild.getWidth();
        }
        if (getChildCount() > 0) {
            return Math.max(0, (scrollRange - getWidth()) + getPaddingLeft() + getPaddingRight());
        }
        return 0;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Records the measured width after each rebuild reset; nothing else in this class acts on
        // it.
        if (this.lastMeasuredWidth != getMeasuredWidth()) {
            this.lastMeasuredWidth = getMeasuredWidth();
        }
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // A new configuration can change widths, so layout is requested before the scroll view
        // handles the change.
        requestLayout();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void draw(Canvas canvas) {
        // Shadows are drawn after the children so they sit on top of the items.
        super.draw(canvas);
        drawShadows(canvas);
    }

    /**
     * Draws edge fades in visible coordinates: the right one while content remains to the right,
     * the left one once scrolled away from 0, both inset vertically by the shadow padding.
     */
    protected void drawShadows(Canvas canvas) {
        int scrollX = getScrollX();

        int mHeight = getHeight();
        int width = getWidth();
        int scrollRange = getScrollRange();
        // Translating by scrollX makes x 0 the visible left edge, so the shadows stay put while
        // the content scrolls.
        canvas.translate(scrollX, 0.0f);
        Rect rect = new Rect();
        rect.bottom = getContext().getResources().getDimensionPixelOffset(R.dimen.titlebar_layout_shadow_padding);
        rect.top = getContext().getResources().getDimensionPixelOffset(R.dimen.titlebar_layout_shadow_padding);
        if (scrollRange > 0 && scrollX < scrollRange) {
            this.rightShadow.setBounds(width - this.rightShadow.getIntrinsicWidth(), rect.top, width, mHeight - rect.bottom);
            this.rightShadow.draw(canvas);
        }
        if (scrollRange > 0 && scrollX > 0) {
            this.leftShadow.setBounds(0, rect.top, this.leftShadow.getIntrinsicWidth(), mHeight - rect.bottom);
            this.leftShadow.draw(canvas);
        }
    }

    /**
     * Cross-fades item i (leaving) and item i + 1 (arriving) by the offset; with offset 0 it acts
     * only when i is the current index, so settling elsewhere does not restyle.
     */
    protected void updateScrollItems(int i, float positionOffset) {
        if (this.tabLayout.getChildCount() > 0) {

            if (positionOffset != 0.0f || i == this.currentIndex) {

                ChannelItem currentItem = null;
                ChannelItem otherItem = (ChannelItem) this.tabLayout.getChildAt(i);
                // At offset 0, or on the last item, there is no arriving item, so only item i is
                // styled.
                if (positionOffset > 0.0f && i < this.channelCount - 1 && this.tabLayout.getChildCount() > 1) {
                    currentItem = (ChannelItem) this.tabLayout.getChildAt(i + 1);
                }
                if (otherItem != null) {
                    applySelectedStyle(otherItem, positionOffset);
                }
                if (currentItem != null) {
                    applyUnselectedStyle(currentItem, positionOffset);
                }

                // The neighbours outside the pair go back to their unselected icon, undoing any
                // earlier swipe over them.
                resetItemState(i - 1);
                resetItemState(i + 2);

                if (positionOffset != 0) {
                    // Swiping forward from the current item moves the typeface to the next item
                    // after offset 0.6; swiping back, i regains it below 0.4, so in both
                    // directions it switches after 60% of the drag.
                    if (i == this.currentIndex) {
                        if (positionOffset - 0.6f > 0) {
                            applyTypeface(currentItem);
                            clearTypeface(otherItem);
                        } else {
                            clearTypeface(currentItem);
                            applyTypeface(otherItem);
                        }
                    } else if (positionOffset - 0.4f < 0) {
                        applyTypeface(otherItem);
                        clearTypeface(currentItem);
                    } else {
                        clearTypeface(otherItem);
                        applyTypeface(currentItem);
                    }
                }
            }
        }
    }

    /**
     * Indexes outside the row are ignored.
     */
    private void resetItemState(int i) {
        if (i >= 0 && i < this.tabLayout.getChildCount()) {
            ChannelItem otherItem = (ChannelItem) this.tabLayout.getChildAt(i);
            otherItem.refreshUnselectedIcon();
        }
    }

    /**
     * Styles an item leaving the selected state: progress 0 gives the selected colour and scale 1
     * + scaleStep, progress 1 the normal colour and scale 1.
     */
    protected void applySelectedStyle(ChannelItem channelItem, float profress) {

        if (channelItem == null) {
            return;
        }

        int itemFontColor = channelItem.getChannel().getFontColor();
        int destColor = channelItem.getChannel().getSelectedColor();
        // A channel colour of -1 means unset and the bar-wide colour is used.
        if (destColor == -1) {
            destColor = this.textColorSelected;
        }
        if (itemFontColor == -1) {
            itemFontColor = this.textColorDay;
        }
        // ArgbEvaluator interpolates from its first colour at 0 to its second at 1, so here it
        // runs from the selected colour to the normal one.
        Integer newColor = (Integer) this.colorEvaluator.evaluate(profress, Integer.valueOf(destColor), Integer.valueOf(itemFontColor));

        channelItem.setTextColor(newColor.intValue());

        // Example with scaleStep 0.07: progress 0 gives 1.07, 0.5 gives 1.035, 1 gives 1.0.
        float finalScale = (1.0f - profress) * this.scaleStep + 1.0f;
        // The pivot is the item centre, so scaling grows the item evenly in both directions.
        float pivotX = channelItem.getFixedWidth() * 0.5f;
        float pivotY = channelItem.getFixedHeight() * 0.5f;
        channelItem.setPivotX(pivotX);
        channelItem.setPivotY(pivotY);
        // When applyScale returns true the item is brought into view again, since the new size may
        // push it past the edge.
        if (channelItem.applyScale(finalScale, profress, true)) {
            requestChildFocus(channelItem, channelItem);
        }
    }

    /**
     * Mirror of applySelectedStyle for an arriving item: progress 0 gives the normal colour and
     * scale 1, progress 1 the selected colour and 1 + scaleStep.
     */
    protected void applyUnselectedStyle(ChannelItem channelItem, float progress) {
        if (channelItem == null) {
            return;
        }
        int itemColor = channelItem.getChannel().getFontColor();
        int itemSelectedColor = channelItem.getChannel().getSelectedColor();
        if (itemColor == -1) {
            itemColor = this.textColorDay;
        }
        if (itemSelectedColor == -1) {
            itemSelectedColor = this.textColorSelected;
        }

        int newColor = ((Integer) this.colorEvaluator.evaluate(progress, itemColor, itemSelectedColor)).intValue();

        channelItem.setTextColor(newColor);

        // Example with scaleStep 0.07: progress 0.5 gives 1.035.
        float finalScale = this.scaleStep * progress + 1.0f;
        float pivotX = channelItem.getFixedWidth() * 0.5f;
        float pivotY = channelItem.getFixedHeight() * 0.5f;
        channelItem.setPivotX(pivotX);
        channelItem.setPivotY(pivotY);
        if (channelItem.applyScale(finalScale, progress, false)) {
            requestChildFocus(channelItem, channelItem);
        }
    }

    /**
     * Receives taps: onChannelSelected with the new index after a change, onSelectedClick for a
     * tap on the current item.
     */
    public interface OnChannelClickListener {
        void onChannelSelected(int i);

        void onSelectedClick();

    }

    /**
     * Told the current index after refresh().
     */
    public interface OnRefreshListener {
        void onRefresh(int i);
    }

    /**
     * barHeight is filled by the style's getItemMargin during populateChannels, so it reads 0
     * before the first build.
     */
    public int getChannelBarHeight() {
        return this.barHeight;
    }

    /**
     * Returns the first item whose channel name equals name, or null for an empty name or no
     * match.
     */
    public ChannelItem findItemByName(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        for (int i = 0; i < this.tabLayout.getChildCount(); i++) {
            View childAt = this.tabLayout.getChildAt(i);
            if (childAt != null && (childAt instanceof ChannelItem)) {
                ChannelItem headItem = (ChannelItem) childAt;
                Channel ch = headItem.getChannel();
                if (ch != null && name.equals(ch.getChannelName())) {
                    return headItem;
                }
            }
        }
        return null;
    }

    /**
     * Ignores an empty title, so no tip appears without one.
     */
    public void showTips(String title, String message) {
        TipHelper tipHelper2 = this.tipHelper;
        if (tipHelper2 != null && !TextUtils.isEmpty(title)) {
            tipHelper2.showTips(this.context, title, message);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        TipHelper tipHelper2 = this.tipHelper;
        if (tipHelper2 != null) {
            tipHelper2.release();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Lets the style hook the bar into dynamic skinning; DefaultStyle does nothing here.
     */
    private void registerSkin() {
        this.style.registerSkin();
    }

    /**
     * Style with resource-based sizes and colours, the bottom indicator image, default shadows and
     * a visible indicator.
     */
    public class DefaultStyle implements Style {

        @Override // com.tencent.reading.rss.titlebar.ChannelBarBase.Style
        public ChannelItem createItem(Context context) {
            return new ChannelItem(context);
        }

        /**
         * Also stores the indicator width on the bar, which updateIndicatorPosition and
         * alignIndicatorToSelected use for centring.
         */
        @Override // com.tencent.reading.rss.titlebar.ChannelBarBase.Style
        public ViewGroup.LayoutParams createIndicatorParams() {
            int indicatorHeight = ChannelBarBase.this.getResources().getDimensionPixelSize(R.dimen.channel_bar_bottom_indicator_height);
            ChannelBarBase.this.indicatorWidth = ChannelBarBase.this.getResources().getDimensionPixelSize(R.dimen.channel_bar_bottom_indicator_width);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ChannelBarBase.this.indicatorWidth, indicatorHeight);
            params.gravity = Gravity.BOTTOM;
            return params;
        }

        /**
         * Empty, so scaleStep keeps its default of 0.07.
         */
        @Override // com.tencent.reading.rss.titlebar.ChannelBarBase.Style
        public void updateScale()

        {
        }

        /**
         * Returns the item margin and, as a side effect, sets textSize and barHeight from
         * dimension resources.
         */
        @Override // com.tencent.reading.rss.titlebar.ChannelBarBase.Style
        public float getItemMargin() {
            ChannelBarBase.this.textSize = ChannelBarBase.this.context.getResources().getDimensionPixelOffset(R.dimen.channel_bar_new_layout_text_size);
            ChannelBarBase.this.barHeight = ChannelBarBase.this.context.getResources().getDimensionPixelOffset(R.dimen.titlebar_layout_height);
            return ChannelBarBase.this.context.getResources().getDimensionPixelOffset(R.dimen.channel_bar_item_margin);
        }

        /**
         * Null makes updateIndicatorImage fall back to setIndicatorImage.
         */
        @Override // com.tencent.reading.rss.titlebar.ChannelBarBase.Style
        public String getIndicatorImageUrl() {
            return null;
        }

        @Override // com.tencent.reading.rss.titlebar.ChannelBarBase.Style
        public void setIndicatorImage() {
            ChannelBarBase.this.indicator.setImageResource(R.drawable.channel_bar_bottom_indicator);
        }

        /**
         * Null colours make updateIndicatorColors call updateColors.
         */
        @Override // com.tencent.reading.rss.titlebar.ChannelBarBase.Style
        public Pair<String, String> getIndicatorColors() {
            return new Pair<>(null, null);
        }

        @Override // com.tencent.reading.rss.titlebar.ChannelBarBase.Style
        public void updateColors() {
            ChannelBarBase.this.textColorDay = ChannelBarBase.this.getResources().getColor(R.color.channel_bar_text_color_day);
            ChannelBarBase.this.textColorSelected = ChannelBarBase.this.getResources().getColor(R.color.channel_bar_text_color_selected);
        }

        /**
         * Null shadows make updateShadows load the default shadow drawables.
         */
        @Override // com.tencent.reading.rss.titlebar.ChannelBarBase.Style
        public Pair<Drawable, Drawable> getShadowDrawables() {
            return new Pair<>(null, null);
        }

        @Override // com.tencent.reading.rss.titlebar.ChannelBarBase.Style
        public void registerSkin() {
        }

        @Override // com.tencent.reading.rss.titlebar.ChannelBarBase.Style
        public boolean shouldShowIndicator() {
            return true;
        }

        @Override // com.tencent.reading.rss.titlebar.ChannelBarBase.Style
        public boolean shouldUpdateIndicator(float positionOffset) {
            return true;
        }

        /**
         * No extra text scaling for this style.
         */
        @Override // com.tencent.reading.rss.titlebar.ChannelBarBase.Style
        public float getScreenScale() {
            return 1.0f;
        }
    }

    /**
     * Style for the rss bars; several values come from skin or ChannelListStyle when channelType
     * is "kuaibao" or "video", and its indicator is never shown.
     */
    public class RssStyle implements Style {

        /**
         * The selected item's rendered size is textSize times (channelBarMaxTextScale + 1)
         * whatever the text scale is, since item text is already multiplied by the text scale.
         * Example: max 0.25 and text scale 1.25 give scaleStep 0.
         */
        @Override // com.tencent.reading.rss.titlebar.ChannelBarBase.Style
        public void updateScale() {
            ChannelBarBase.this.scaleStep = (ChannelListStyle.channelBarMaxTextScale + 1.0f) / SettingManager.getInstance().getTextScale() - 1.0f;
        }

        @Override // com.tencent.reading.rss.titlebar.ChannelBarBase.Style
        public ChannelItem createItem(Context context) {
            // The item is built with the bar's own context.
            return new ChannelItemRss(ChannelBarBase.this.context);
        }

        /**
         * Sizes the indicator from the dp11 width and dp3 height dimensions and stores the width
         * on the bar.
         */
        @Override // com.tencent.reading.rss.titlebar.ChannelBarBase.Style
        public ViewGroup.LayoutParams createIndicatorParams() {

            int height = ChannelBarBase.this.getResources().getDimensionPixelSize(R.dimen.dp3);
            ChannelBarBase.this.indicatorWidth = ChannelBarBase.this.getResources().getDimensionPixelSize(R.dimen.dp11);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ChannelBarBase.this.indicatorWidth, height);

            // Lifted by getBottomMargin.
            params.gravity = Gravity.BOTTOM;
            params.bottomMargin = getBottomMargin();
            return params;
        }

        /**
         * Override point for the indicator's lift above the bottom edge.
         */
        protected int getBottomMargin() {
            return ChannelBarBase.this.getResources().getDimensionPixelSize(R.dimen.dp7);
        }

        /**
         * Returns the item spacing and, as a side effect, sets textSize and barHeight: from
         * ChannelListStyle for "kuaibao", otherwise from the rss dimension resources.
         */
        @Override // com.tencent.reading.rss.titlebar.ChannelBarBase.Style
        public float getItemMargin() {
            float channelSpacing;
            if ("kuaibao".equals(ChannelBarBase.this.channelType)) {
                ChannelBarBase.this.textSize = ChannelListStyle.channelBarTextSize;
                channelSpacing = ChannelListStyle.channelBarItemMargin;
                ChannelBarBase.this.barHeight = ChannelListStyle.titleBarHeight;
            } else {
                ChannelBarBase.this.textSize = ChannelBarBase.this.context.getResources().getDimensionPixelOffset(R.dimen.channel_bar_new_layout_text_size_rss);
                channelSpacing = ChannelBarBase.this.context.getResources().getDimensionPixelOffset(R.dimen.channel_bar_item_margin);
                ChannelBarBase.this.barHeight = ChannelBarBase.this.context.getResources().getDimensionPixelOffset(R.dimen.titlebar_layout_height_rss);
            }
            return channelSpacing;
        }

        /**
         * Skin colour strings for "kuaibao" and "video"; null for other types, which sends
         * updateIndicatorImage to setIndicatorImage.
         */
        @Override // com.tencent.reading.rss.titlebar.ChannelBarBase.Style
        public String getIndicatorImageUrl() {
            if ("kuaibao".equals(ChannelBarBase.this.channelType)) {
                return AppSkinManager.getInstance().getKuaibaoNavColor();
            }
            if ("video".equals(ChannelBarBase.this.channelType)) {
                return AppSkinManager.getInstance().getVideoNavColor();
            }
            return null;
        }

        /**
         * Fallback indicator: a solid colour bar, from ChannelListStyle for "kuaibao" and from a
         * colour resource otherwise.
         */
        @Override // com.tencent.reading.rss.titlebar.ChannelBarBase.Style
        public void setIndicatorImage() {
            if ("kuaibao".equals(ChannelBarBase.this.channelType)) {
                Drawable indicatorDrawable = ChannelBarBase.this.createColorIndicator(ChannelListStyle.channelBarIndicatorColor);
                ChannelBarBase.this.indicator.setImageDrawable(indicatorDrawable);
                return;
            }
            Drawable indicatorDrawable2 = ChannelBarBase.this.createColorIndicator(ChannelBarBase.this.getResources().getColor(R.color.channel_bar_bottom_indicator));
            ChannelBarBase.this.indicator.setImageDrawable(indicatorDrawable2);
        }

        /**
         * Skin font and selected colours for "kuaibao" and "video", nulls for other types; both
         * must be non-empty to be used.
         */
        @Override // com.tencent.reading.rss.titlebar.ChannelBarBase.Style
        public Pair<String, String> getIndicatorColors() {
            String normalColor = null;
            String selectedColor = null;
            if ("kuaibao".equals(ChannelBarBase.this.channelType)) {
                normalColor = AppSkinManager.getInstance().getKuaibaoFontColor();
                selectedColor = AppSkinManager.getInstance().getKuaibaoSelectedColor();
            } else if ("video".equals(ChannelBarBase.this.channelType)) {
                normalColor = AppSkinManager.getInstance().getVideoFontColor();
                selectedColor = AppSkinManager.getInstance().getVideoSelectedColor();
            }
            return new Pair<>(normalColor, selectedColor);
        }

        /**
         * Fixed fallback colours, from ChannelListStyle for "kuaibao" and from rss colour
         * resources otherwise.
         */
        @Override // com.tencent.reading.rss.titlebar.ChannelBarBase.Style
        public void updateColors() {
            if ("kuaibao".equals(ChannelBarBase.this.channelType)) {
                ChannelBarBase.this.textColorDay = ChannelListStyle.channelBarTextColorDay;
                ChannelBarBase.this.textColorSelected = ChannelListStyle.channelBarSelectedColor;
                return;
            }
            ChannelBarBase.this.textColorDay = ChannelBarBase.this.getResources().getColor(R.color.channel_bar_text_color_day_rss);
            ChannelBarBase.this.textColorSelected = ChannelBarBase.this.getResources().getColor(R.color.channel_bar_text_color_selected_rss);
        }

        /**
         * Right shadow first, left second, matching what updateShadows expects; nulls for other
         * types lead to the default drawables.
         */
        @Override // com.tencent.reading.rss.titlebar.ChannelBarBase.Style
        public Pair<Drawable, Drawable> getShadowDrawables() {
            Drawable shadowRight = null;
            Drawable shadowLeft = null;
            if ("kuaibao".equals(ChannelBarBase.this.channelType)) {
                shadowRight = AppSkinManager.getInstance().getKuaibaoRightShadowRight();
                shadowLeft = AppSkinManager.getInstance().getKuaibaoRightShadowLeft();
            } else if ("video".equals(ChannelBarBase.this.channelType)) {
                shadowRight = AppSkinManager.getInstance().getVideoRightShadowRight();
                shadowLeft = AppSkinManager.getInstance().getVideoRightShadowLeft();
            }
            return new Pair<>(shadowRight, shadowLeft);
        }

        /**
         * Only a "kuaibao" bar inside a DynamicSkinHost registers: its height follows the rss
         * title bar dimension, and a custom handler keyed by this style's class name rebuilds the
         * bar when a skin is applied.
         */
        @Override // com.tencent.reading.rss.titlebar.ChannelBarBase.Style
        public void registerSkin() {
            if (ChannelBarBase.this.context instanceof DynamicSkinHost && "kuaibao".equals(ChannelBarBase.this.channelType)) {
                List checkers = new ArrayList<>(2);
                checkers.add(new DimenAttr("layout_height", R.dimen.titlebar_layout_height_rss));
                checkers.add(new CustomAttr("custom", new CustomAttrHandler("channel_bar_" + getClass().getName()) {

                    @Override
                    protected void onApply(View child) {
                        // A full refresh re-reads skin colours and sizes and reports the index to
                        // the refresh listener.
                        ChannelBarBase.this.refresh();
                    }
                }));
                ((DynamicSkinHost) ChannelBarBase.this.context).dynamicAddView(ChannelBarBase.this, checkers);
            }
        }

        /**
         * Keeps the indicator GONE: setImageViewChannelBgPosition hides it on every call.
         */
        @Override // com.tencent.reading.rss.titlebar.ChannelBarBase.Style
        public boolean shouldShowIndicator() {
            return false;
        }

        @Override // com.tencent.reading.rss.titlebar.ChannelBarBase.Style
        public boolean shouldUpdateIndicator(float positionOffset) {
            // The indicator is repositioned during a drag or while hidden; with this class's
            // shouldShowIndicator it stays hidden, so this returns true on every call.
            if (positionOffset != 0.0f || ChannelBarBase.this.indicator.getVisibility() == View.GONE) {
                return true;
            }
            return false;
        }

        /**
         * Item text grows with the user's text-scale setting.
         */
        @Override // com.tencent.reading.rss.titlebar.ChannelBarBase.Style
        public float getScreenScale() {
            return SettingManager.getInstance().getTextScale();
        }
    }

    /**
     * Shared interpolator for the item colours; initialised with the field, so it is ready before
     * initialize runs.
     */
    protected ArgbEvaluator colorEvaluator = new ArgbEvaluator();

    /**
     * Strategy for the bar's look; implementations may write bar fields directly, and the bar
     * calls them in the order its build and refresh steps set.
     */
    public interface Style {

        ChannelItem createItem(Context context);

        ViewGroup.LayoutParams createIndicatorParams();

        /**
         * Must set textSize and barHeight on the bar before returning, because populateChannels
         * reads them right after this call.
         */
        float getItemMargin();

        String getIndicatorImageUrl();

        void setIndicatorImage();

        Pair<String, String> getIndicatorColors();

        void updateColors();

        Pair<Drawable, Drawable> getShadowDrawables();

        void registerSkin();

        boolean shouldShowIndicator();

        /**
         * Called with the pager offset; true lets updateIndicatorPosition apply the new indicator
         * x.
         */
        boolean shouldUpdateIndicator(float f);

        float getScreenScale();

        void updateScale();

    }

}
