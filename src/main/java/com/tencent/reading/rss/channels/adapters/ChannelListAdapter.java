/*
 * Turns a list of Item objects into ListView rows through binders from a BinderProvider, with an
 * integer view type per position that picks a binder and decides whether a recycled row can be
 * reused. Reads and inserts go to an optional itemHost when one is set; otherwise they use the
 * superclass list. attach must run before most setters, because they write straight into
 * innerAdapter, which mirrors this adapter's listeners and flags. Callbacks such as onDuration,
 * onPageEvent and transformItem find an item by some id, change it, and then refresh the binder of
 * its visible row or the whole list.
 */
package com.tencent.reading.rss.channels.adapters;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.tencent.lib.skin.attr.AttrGroup;
import com.tencent.lib.skin.attr.SkinAttr;
import com.tencent.lib.skin.base.SkinContext;
import com.tencent.lib.skin.core.SkinManager;
import com.tencent.reading.model.pojo.HorizontalSlideInfo;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.rss.RssExpressionInfo;
import com.tencent.reading.module.rad.report.events.AdExposureReporter;
import com.tencent.reading.rss.channels.adapters.base.DataAdapter;
import com.tencent.reading.rss.channels.adapters.base.ListAdapterBase;
import com.tencent.reading.rss.channels.adapters.binder.BaseChannelListItemBinder;
import com.tencent.reading.rss.channels.adapters.binder.DelegatingItemBinder;
import com.tencent.reading.rss.channels.adapters.binder.DynamicCardBinder;
import com.tencent.reading.rss.channels.adapters.binder.VideoBinder;
import com.tencent.reading.rss.channels.adapters.binder.BaseWeiboBinder;
import com.tencent.reading.rss.channels.adapters.binder.BinderContract;
import com.tencent.reading.rss.channels.adapters.binder.provider.BinderFactory;
import com.tencent.reading.rss.channels.adapters.binder.provider.BinderProvider;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.channel.ChannelItemUtils;
import com.tencent.reading.rss.channels.source.ChannelConfig;
import com.tencent.reading.rss.channels.controller.ChannelEventListener;
import com.tencent.reading.rss.channels.formatter.ItemFormatter;
import com.tencent.reading.rss.channels.preload.ViewRecycler;
import com.tencent.reading.rss.channels.listlayout.ChannelListStyle;
import com.tencent.reading.rss.channels.support.ChannelItemTypes;
import com.tencent.reading.rss.channels.support.RssItemUtils;
import com.tencent.reading.rss.feedlist.MixedFeedListAdapter;
import com.tencent.reading.rss.util.ItemTypes;
import com.tencent.reading.search.helper.SearchKeywordHighlighter;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.adapter.PullRefreshListAdapter;
import com.tencent.reading.ui.view.ListVideoHolderView;
import com.tencent.reading.ui.view.PullRefreshListView;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 频道列表adapter
 *
 */
@Deprecated
public class ChannelListAdapter extends PullRefreshListAdapter<Item> implements com.tencent.reading.rss.channels.adapters.base.DataAdapter<Item> {
    /**
     * Stored by setAdReportListener, forwarded to innerAdapter there, and returned unchanged by
     * getAdReportListener.
     */
    private AdExposureReporter adReportListener;
    /**
     * Notified from resolveItemViewType when the values an item recorded for its text layout no
     * longer match the current ones; setLiveStatusListener also hands it to
     * innerAdapter.stateListener.
     */
    public static interface LiveStatusListener {
        /**
        * Called when the item's text layout was built for another screen orientation, skin or screen size
        * @param item the affected item
        */
        void onLiveStatusChanged(final Item item);
    }

    /**
     * Installed through setDismissListener, which stores it and passes it to
     * innerAdapter.setClickListener.
     */
    public static interface ItemActionListener {

        String getChannelKey();

        void onItemPositionAction(Item item, int objTag, int position);

        void onItemMapAction(Item item, int objTag, Map<String, String> parms);

        void onItemViewAction(Item item, String[] objTags, View itemView, int op, int position);
    }

    /**
     * Called from getView for every bound row whose item is non-null, and from onItemVisible for
     * in-range indexes.
     */
    public static interface ItemPositionListener {
        void onItemPositionChanged(Item item, int position);
    }


    public static interface ItemFilter {

        boolean accept(Item i);
    }

    /**
     * onListEvent receives what onItemsEvent forwards and onItemKeyEvent receives what onItemEvent
     * forwards; setEventListener also gives the listener to innerAdapter.setScrollListener.
     */
    public static interface ItemEventListener {

        void onListEvent(ArrayList<Item> items, int index, String url);

        void onLoadEvent(boolean err);

        void onItemViewEvent(Item item, View itemView, int page);

        void onItemViewPairEvent(Item itemOld, View itemViewOld, View itemViewNew);

        void onItemKeyEvent(String cmd, Item newItem);
    }

    /**
     * onScrolledIdle is invoked from the pull-refresh scroll callback registered in
     * attachScrollListener.
     */
    public static interface ScrollListener {

        void onScrolledIdle();

        void onScrollProgress(float toY);
    }


    public static interface PlaceholderListener {
    }

    public static class ItemViewHolder {
        public int count;
        public View titleView;
        public Channel channel;
        public int viewType;
        public Item item;
        public int position;
        public View itemView;
    }

    /**
     * Mirrored into innerAdapter.timestamp by setLastRequestTime.
     */
    protected long lastRequestTime;
    protected Handler handler;

    protected LayoutInflater layoutInflater;
    /**
     * Set by attach and copied into innerAdapter.title when the inner adapter is built.
     */
    protected String channelId2;
    protected Channel channel;
    protected ChannelConfig channelConfig;
    public ChannelEventListener controller;
    protected ItemPositionListener itemPositionListener;
    protected ItemEventListener eventListener;
    protected ScrollListener scrollListener;
    private LiveStatusListener liveStatusListener;
    protected SearchKeywordHighlighter searchHighlighter;
    /**
     * Each flag here is kept locally, and its setter copies it into a differently named
     * innerAdapter field; setupInnerAdapter does not copy them again.
     */
    protected boolean tagVisible = true;
    /**
     * Read only by resolveItemViewType, where it turns type 11 into type 1.
     */
    protected boolean headerHidden;
    protected boolean imageLoadEnabled = true;
    protected boolean flagVisible = true;
    protected boolean autoPlayEnabled;
    protected boolean stickyEnabled;
    /**
     * Created only by the Context constructor; the no-argument constructor leaves it null.
     */
    private HashMap<String, HorizontalSlideInfo> horizontalSlideCache;
    protected boolean defaultFlagEnabled = true;
    private boolean initFlag = true;

    /**
     * Read from resources in initPadding, so it is filled only by the Context constructor.
     */
    protected int flagTextPadding ;
    /**
     * Created in setupInnerAdapter, which attach calls. Setters that write to it without a null
     * check (setController, setFormatter, setDismissListener, setPageListener and others) must
     * therefore run after attach.
     */
    public ListAdapterBase innerAdapter;
    protected ListVideoHolderView.VideoHolderViewListener videoListener = null;
    public ItemFormatter formatter;
    protected PlaceholderListener placeholderListener = null;


    /**
     * Set once, when the class loads, by initDimensions; taking the smaller of width and height
     * makes it the same in either orientation.
     */
    public static int screenShortSide;

    public static int listPaddingLeft;
    public static int threePhotoMarginHor;
    public static int threePhotoBaseWidth;
    public static int threePhotoHeight;
    public static int threePhotoWidth;
    public static int listItemImageHeight;


    /**
     * Integer resource holding a percentage; initDimensions divides it by 100 to get
     * bigImageHeightRatio.
     */
    private static int bigImagePicHeightPercentage;//pic height percentage

    public static int roundCornerPx;

    public static int bigImageWidth;
    public static int bigImageHeight;
    public static float bigImageHeightRatio;//big image height ratio
    public static float rightImageAspectRatio;//aspect ratio of right-side image on the cell



    /**
     * Built by its field initializer, which runs before any constructor body, so it already exists
     * when the constructors call createBinderFactory.
     */
    protected com.tencent.reading.rapidview.container.RecycleBin rapidContainer = new com.tencent.reading.rapidview.container.RecycleBin();


    static {
        // Runs once per class load, so the application instance and its resources must be
        // available before the class is first touched.
        initDimensions();
    }

    /**
     * Handed to innerAdapter as its cell adapter, both in setupInnerAdapter and in setFeedList.
     */
    private MixedFeedListAdapter feedList;
    /**
     * When set, notifyDataSetChanged hands off to it entirely instead of refreshing the list
     * itself.
     */
    private MixedFeedListAdapter.DataChangeListener dataChangeListener;

    /**
     * When non-null, getFeedItem, getItem(range), insertItem and insertItems go to this host
     * instead of the superclass storage.
     */
    protected MixedFeedListAdapter.ItemAdapterHost itemHost;

    /**
     * Creates only the binder factory; context, inflater, slide cache and flag padding stay unset.
     */
    public ChannelListAdapter() {
        createBinderFactory();
    }

    /**
     * Needs a Context for the inflater and for initPadding's resource lookup, and it also creates
     * the binder factory.
     */
    public ChannelListAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(this.context);
        horizontalSlideCache = new HashMap<>();
        initPadding();
        createBinderFactory();
    }

    /**
     * Stores the listener as itemActionListener and forwards it as the inner adapter's click
     * listener; innerAdapter must already exist.
     */
    public void setDismissListener(ChannelListAdapter.ItemActionListener itemActionListener) {
        this.itemActionListener = itemActionListener;
        innerAdapter.setClickListener(this.itemActionListener);
    }

    /**
     * Order matters: bigImageHeightRatio must exist before bigImageHeight, and
     * rightImageAspectRatio must exist before threePhotoHeight.
     */
    private static void initDimensions() {
        bigImagePicHeightPercentage = Application.getInstance().getResources().getInteger(R.integer.cy_big_image_pic_height_percentage);
        bigImageHeightRatio = bigImagePicHeightPercentage / 100f;

        // Height divided by width of the right-side image resource dimensions, giving a float
        // ratio that later scales widths into heights.
        rightImageAspectRatio = Application.getInstance().getResources().getDimension(R.dimen.channel_list_item_rightimge_height) / Application.getInstance().getResources().getDimension(R.dimen.channel_list_item_rightimge_width);
        screenShortSide = Math.min(DisplayUtils.getScreenWidth(), DisplayUtils.getScreenHeight());

        roundCornerPx = DisplayUtils.dp2px(20);
        // Example: a short side of 1080 with a padding of 30 on each side gives 1020; a percentage
        // of 56 gives ratio 0.56, so bigImageHeight is (int)(1020 × 0.56) = 571.
        bigImageWidth = screenShortSide - 2 * Application.getInstance().getResources().getDimensionPixelSize(R.dimen.cy_big_image_item_right_left_padding);
        bigImageHeight = (int)(bigImageWidth * bigImageHeightRatio);

        listPaddingLeft = Application.getInstance().getResources().getDimensionPixelSize(R.dimen.cy_list_item_padding_left);
        threePhotoMarginHor = Application.getInstance().getResources().getDimensionPixelSize(R.dimen.channel_list_item_three_photo_marginHor);
        // Three images share the width left after list padding and inner margins on both sides.
        // Example: (1080 − 2×36 − 2×6) / 3 = 996 / 3 = 332, and a ratio of 0.75 makes
        // threePhotoHeight 249.
        threePhotoBaseWidth = (screenShortSide - 2 * listPaddingLeft - 2 * threePhotoMarginHor) / 3;
        threePhotoHeight = (int) (threePhotoBaseWidth * rightImageAspectRatio);
        threePhotoWidth = threePhotoBaseWidth;

        // Plain list-item images use the same height as each three-photo image.
        listItemImageHeight = threePhotoHeight;
    }

    /**
     * Called from both constructors, so a subclass override runs before that subclass's own field
     * initializers have run.
     */
    protected void createBinderFactory() {
        binderFactory = new BinderFactory(rapidContainer);
    }

    /**
     * Stores the listener for getView and onItemVisible and exposes it as
     * innerAdapter.exposureListener.
     */
    public void setPageListener(final ItemPositionListener itemPositionListener) {
        this.itemPositionListener = itemPositionListener;
        innerAdapter.exposureListener = itemPositionListener;
    }



    /**
     * Stores the list, handler, channel and config, hooks scroll and skin listeners, and then
     * builds a new inner adapter. A null scrollListener keeps whatever listener was stored before.
     */
    public void attach(ListView listView, ScrollListener scrollListener, Handler handler, Channel channel, String channelId, ChannelConfig channelConfig) {

        this.listView = listView;
        this.handler = handler;
        if (scrollListener != null) {
            this.scrollListener =  scrollListener;
        }
        this.channel = channel;
        this.channelId2 = channelId;
        this.channelConfig = channelConfig;
        // Also registers the skin listener, so that registration needs listView to be set first.
        attachScrollListener();

        // Picks up the controller, formatter and feedList held at this moment, so a later attach
        // carries them over.
        setupInnerAdapter();
    }

    /**
     * Each call replaces innerAdapter with a new instance. Flags set earlier through the boolean
     * setters are not copied across, so they must be set again after attach.
     */
    protected void setupInnerAdapter() {
        innerAdapter = createInnerAdapter();
        innerAdapter.title = this.channelId2;
        innerAdapter.setHandler(handler);
        // Gives the inner adapter a reference back to this outer adapter.
        innerAdapter.setAdapter(ChannelListAdapter.this);
        innerAdapter.setCellAdapter(feedList);
        innerAdapter.setChannel(channel);
        innerAdapter.setListView(listView);
        innerAdapter.setCallbacks(this.scrollListener);
        innerAdapter.channelController = controller;
        innerAdapter.formatter = formatter;
    }

    public void setController(final ChannelEventListener channelEventListener) {
        this.controller = channelEventListener;
        innerAdapter.channelController = channelEventListener;
    }

    public void setFormatter(ItemFormatter formatter) {
        this.formatter = formatter;
        innerAdapter.formatter = formatter;
    }

    /**
     * Hook for subclasses to supply a specialised inner adapter; setupInnerAdapter configures
     * whatever it returns.
     */
    protected ListAdapterBase createInnerAdapter() {
        return new ListAdapterBase();
    }

    private void attachScrollListener() {

        // Only a PullRefreshListView gets the scroll callback; a plain ListView gets none, but the
        // skin listener below is still registered.
        if (listView != null && listView instanceof PullRefreshListView) {
            ((PullRefreshListView) listView).setOnScrollPositionListener(new PullRefreshListView.ScrollListener() {
                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Fires onScrolledIdle on every onScroll call made while the pull-refresh
                    // state is above 1, so it can repeat many times during one scroll.
                    if (((PullRefreshListView) listView).getState() > 1 && ChannelListAdapter.this.scrollListener != null) {
                        ChannelListAdapter.this.scrollListener.onScrolledIdle();
                    }
                }

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScrolled(AbsListView view, int firstVisibleItem, int visibleItemCount) {
                }
            });
        }
        registerSkinListener();
    }

    /**
     * Sets tagVisible here and showImage on the inner adapter.
     */
    public void setEnableDragExit(boolean flag) {
        this.tagVisible = flag;
        innerAdapter.showImage = flag;
    }

    /**
     * Needs a non-null context, which only the Context constructor guarantees.
     */
    private void initPadding() {
        flagTextPadding = context.getResources().getDimensionPixelSize(R.dimen.list_item_flag_text_left_right_padding);

    }



    /**
     * The inner adapter receives the event listener through its setScrollListener method.
     */
    public void setEventListener(ItemEventListener eventListener) {
        this.eventListener = eventListener;
        innerAdapter.setScrollListener(eventListener);
    }



    /**
     * Also stored on the inner adapter as its timestamp.
     */
    public void setLastRequestTime(long lastRequestTime) {
        this.lastRequestTime = lastRequestTime;
        innerAdapter.timestamp = lastRequestTime;
    }

    /**
     * Also stored on the inner adapter as its visible flag.
     */
    public void setImageLoadEnabled(boolean flag) {
        this.imageLoadEnabled = flag;
        innerAdapter.visible = flag;
    }

    /**
     * Not forwarded and nothing is refreshed here; it takes effect the next time rows are typed.
     */
    public void setHeaderHidden(boolean hidden) {
        headerHidden = hidden;
    }

    public void setSearchHighlighter(SearchKeywordHighlighter searchHighlighter) {
        this.searchHighlighter = searchHighlighter;
        innerAdapter.searchHighlighter = searchHighlighter;
    }

    /**
     * Also stored on the inner adapter as its autoPlay flag.
     */
    public void setFlagVisible(boolean flag) {
        flagVisible = flag;
        innerAdapter.autoPlay = flag;
    }

    /**
     * Also stored on the inner adapter as its loading flag.
     */
    public void setAutoPlayEnabled(boolean flag) {
        this.autoPlayEnabled = flag;
        innerAdapter.loading = flag;
    }

    /**
     * Also stored on the inner adapter as its showTimeInfo flag.
     */
    public void setStickyEnabled(boolean flag) {
        stickyEnabled = flag;
        innerAdapter.showTimeInfo = stickyEnabled;
    }

    public void setAdReportListener(AdExposureReporter reportListener) {
        this.adReportListener = reportListener;
        innerAdapter.setAdReporter(adReportListener);
    }

    public AdExposureReporter getAdReportListener() {
        return adReportListener;
    }

    /**
     * Unlike the other setters this checks innerAdapter, so a call made before attach is silently
     * dropped.
     */
    public void setViewRecycler(ViewRecycler recycler) {
        if (innerAdapter != null) {
            innerAdapter.setDataProvider(recycler);
        }
    }

    protected BinderProvider binderFactory;
    protected ItemActionListener itemActionListener;

    @Override
    public int getItemViewType(int position) {
        return resolveItemViewType(position);
    }

    /**
     * Resolves the view type of the item at the given position and notifies the
     * listener when the item's text layout is out of date.
     *@param position
     *@return
     */
    protected int resolveItemViewType(int position) {
        // The position must resolve to a non-null item, since its fields are read below without a
        // check.
        Item item = getFeedItem(position);
        // In debug mode a stored debug type wins at once, and the staleness check and live-status
        // notification are skipped.
        if (SharedPrefsHelper.isDebugMode() &&
                item.channelListDebugHolder != null) {
            return item.channelListDebugHolder.debugItemType;
        }

        // Non-short-circuit OR evaluates all three comparisons; any mismatch between current
        // values and those the item recorded marks its text layout as stale.
        boolean bValue = isScreenOrientationChanged(item) | isSkinChanged(item) |
                isSmallestScreenChanged(item);

        if (bValue) {
            // Both getItemViewType and getView call this method, so the listener can hear about
            // the same stale item several times until its recorded values are refreshed.
            notifyLiveStatusListener(item);
        }
        int itemType = computeItemType(defaultViewType, item);
        // Example: computeItemType returns 11 and headerHidden is true, so the row is typed 1.
        if (itemType == 11) {
            if (headerHidden) {
                itemType = 1;
            }
        }
        // This check runs last and overrides every earlier result, including the header mapping.
        if (ItemTypes.isKbYoungWeibo(channel, item)) {
            return 70;
        } else {

            return itemType;
        }
    }

    /**
     * Repeats the debug override so that callers outside resolveItemViewType, such as
     * transformItem and onPageEvent, also see it.
     */
    public int computeItemType(int defaultType, Item item) {
        if (SharedPrefsHelper.isDebugMode() &&
                item.channelListDebugHolder != null) {
            return item.channelListDebugHolder.debugItemType;
        }

        return ChannelItemTypes.getItemType(defaultType, item);
    }

    /**
     * Marks the item at position 0 with setRssHead and the one at position 1 with setRssSecond.
     * The bounds test uses the superclass list even when itemHost supplied the item, so marking
     * depends on that list's size.
     */
    protected Item getItemAndMarkHead(int position) {
        Item item = getFeedItem(position);
        if (item == null) {
            return null;
        } else if (position >= 0 && position < items.size()) {
            if (position == 0) {
                item.setRssHead("0");
            }
            if (position == 1) {
                item.setRssSecond("0");
            }
            return item;
        } else {
            return item;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        System.currentTimeMillis();


        // The type is resolved before binding, because it decides both whether convertView can be
        // reused and which binder to create.
        int type = resolveItemViewType(position);

        final Item item = getItemAndMarkHead(position);
        BinderContract binder;
        View view;
        // Reuses convertView only when its tag is a binder whose section index equals the resolved
        // type.
        if (convertView != null && convertView.getTag() instanceof BinderContract &&
                matchesBinder(type, (BinderContract)convertView.getTag())) {
            binder = (BinderContract)convertView.getTag();
            view = convertView;
        } else {
            binder = createBinder(type, parent);
            // initBinder is passed a null view so that the binder builds its own; initBinder
            // accepts a null binder, which is why the null check comes after it.
            initBinder(binder, parent, null);
            if (binder == null) {
                // In debug builds a missing binder throws with its type and position; otherwise an
                // untagged blank View is returned, and because it is untagged it is never reused.
                if (DisplayUtils.isDebug()) {
                    throw new RuntimeException("get binder return null type= " + type + " position = " + position);
                } else {
                    return new View(context);
                }
            }

            view = binder.getItemView();
            if (view != null) {
                // The tag is what later allows reuse and lets findVisibleBinder find this row.
                view.setTag(binder);
            }
        }

        // Every row, fresh or reused, is pointed at the current innerAdapter, because
        // setupInnerAdapter may have replaced it since the binder was made.
        binder.setChannelAdapter(innerAdapter);

        // With a null item the binder is not rebound, so a reused view keeps its previous content.
        if (item != null) {

            binder.setVideoListener(videoListener);

            binder.bindItem(item, position);
        }
        // Reports on every getView call, so a row that is bound again is reported again.
        if (itemPositionListener != null) {
            if (getFeedItem(position) != null) {
                itemPositionListener.onItemPositionChanged(getFeedItem(position), position);
            }
        }

        // Descriptions come from the superclass list, not from itemHost.
        applyContentDescription(position, view);

        // Debug-only consistency check between the resolved type and the binder's section index;
        // VideoBinder is exempt.
        if (DisplayUtils.isDebug() && binder != null
                && !(binder instanceof VideoBinder)
                && binder.getSectionIndex() != type) {
            throw new RuntimeException("itemType should be same as type of binder, itemType: "
                    + type
                    + " binder type: "
                    + binder.getSectionIndex());
        }

        return view;
    }


    /**
     * Whether or not the specified binder can be reused for the new item
     */
    public boolean matchesBinder(int itemType, BinderContract binder) {
        return itemType == binder.getSectionIndex();
    }

    private boolean isScreenOrientationChanged(final Item item) {
        return ChannelListStyle.statusBarHeight != item.screenOrientationForTextLayout;
    }


    /**
     * Compares the skin manager's current version with the version the item recorded for its text
     * layout.
     */
    public boolean isSkinChanged(final Item item) {
        return SkinManager.getInstance().getSkinVersion() != item.skinVersionForTextLayout;
    }

    private boolean isSmallestScreenChanged(final Item item) {
        return DisplayUtils.getSmallestScreenSize() != item.smallestScreenSize;
    }

    private void notifyLiveStatusListener(final Item item) {
        if (liveStatusListener != null) {
            liveStatusListener.onLiveStatusChanged(item);
        }
    }

    /**
     * Empty descriptions are skipped, so a recycled view keeps whatever description it had before.
     */
    protected void applyContentDescription(int position, View view) {
        if (view != null && position >= 0 && items != null &&
                position < items.size()) {
            Item it = items.get(position);
            if (!StringUtils.isEmpty(it.getContentDescription())) {
                setViewDescription(view, it.getContentDescription());
            }
        }
    }

    protected void setViewDescription(View view, String desc) {
        if (view != null && !StringUtils.isEmpty(desc)) {
            view.setContentDescription(desc);
        }
    }

    /**
     * The binder is chosen by type alone through binderFactory.
     */
    protected BinderContract createBinder(int type, ViewGroup parent) {
        return this.binderFactory.create(type, context);
    }

    protected void initBinder(BinderContract binder, ViewGroup parent, View view) {
        if (binder != null) {
            binder.bindView(view, innerAdapter, parent);
        }
    }

    /**
     * Linear scan that returns the first item whose key, built with the channel's server id (or an
     * empty string with no channel), equals id.
     */
    protected Item findItemByServerId(String id) {
        if (items != null) {
            int count = items.size();
            for (int i = 0; i < count; i++) {
                Item item = items.get(i);
                String serverId = ItemTypes.getItemKey(item, channel == null ? "" : channel.getServerId());
                if (item != null && !TextUtils.isEmpty(serverId) && serverId.equals(id)) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first item with an equal non-null id; a null id never matches.
     */
    protected Item findItemById(String id) {
        if (items != null) {
            int count = items.size();
            for (int i = 0; i < count; i++) {
                Item item = items.get(i);
                if (item != null && item.getId() != null && item.getId().equals(id)) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Searches only the list's current child views, so items that are scrolled off screen are not
     * found.
     */
    protected BinderContract findVisibleBinder(String id) {
        if (listView != null) {
            int count = listView.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = listView.getChildAt(i);
                if (view != null) {
                    Object tag = view.getTag();
                    if (tag instanceof BinderContract) {
                        BinderContract binder = (BinderContract) tag;
                        if (binder.getItemId() != null && binder.getItemId().equals(id)) {
                            return binder;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Requires attach to have run; unregisters the list from the skin context under the same
     * conditions as registerSkinListener.
     */
    public void release() {
        innerAdapter.onViewsReady();
        if (skinAttached && context instanceof SkinContext) {
            ((SkinContext) context).dynamicRemoveView(listView);
        }
    }






    /**
     * Stored here and set on every binder in getView, as well as forwarded to the inner adapter.
     */
    public void setVideoListener(ListVideoHolderView.VideoHolderViewListener videoListener) {
        this.videoListener = videoListener;
        innerAdapter.setVideoListener(videoListener);
    }

    /**
     * ListView requires every value from getItemViewType to lie in [0, count), so results such as
     * 70 or 142 must stay below 147.
     */
    @Override
    public int getViewTypeCount() {
        return 147;
    }


    /**
     * A null channel is ignored, and innerAdapter keeps the channel it was given in
     * setupInnerAdapter.
     */
    public void setChannel(final Channel channel) {
        if (channel != null) {
            this.channel = channel;
        }
    }

    public void clearState() {

    }


    @Override
    public void onDuration(String uniqueId, long duration) {
        // Matches by item id first and falls back to reply_id.
        Item item = findItemById(uniqueId);
        if (item == null) {
            item = findItemByReplyId(uniqueId);
        }

        if (item != null) {
            // Stores the duration as decimal text, for example 125 becomes "125".
            item.setNotecount(String.valueOf(duration));
        }
        if (listView != null && item != null) {
            // The visible row is found by the item's own id, even when the match above came
            // through reply_id.
            BinderContract binder = findVisibleBinder(item.getId());
            if (binder != null) {
                binder.onItemUpdated(item);
            }
        }
    }

    /**
     * Linear scan returning the first item whose non-null reply_id equals uniqueId.
     */
    private Item findItemByReplyId(String uniqueId) {
        if (items != null) {
            int count = items.size();
            for (int i = 0; i < count; i++) {
                Item item = items.get(i);
                if (item != null && item.reply_id != null && item.reply_id.equals(uniqueId)) {
                    return item;
                }
            }
        }
        return null;
    }

    public void onPositionChanged(int index) {

    }

    /**
     * A row that comes into view counts as an exposure for the page listener.
     */
    @Override
    public void onItemVisible(int index, int childnum) {
        // Indexes outside the superclass list are dropped without a report.
        if (itemPositionListener != null && items != null && index >= 0 && index < items.size()) {
            itemPositionListener.onItemPositionChanged(items.get(index), index);
        }
    }

    @Override
    public void onItemsEvent(ArrayList items, int dir, String filterTag) {
        if (eventListener != null) {
            // dir and filterTag are passed on as the listener's index and url arguments.
            eventListener.onListEvent(items, dir, filterTag);
        }
    }

    @Override
    public void onItemEvent(String cmd, Item item) {
        if (eventListener != null) {
            eventListener.onItemKeyEvent(cmd, item);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Without a listener, the inner adapter is paused during the synchronous refresh and
        // unpaused by a message posted to the handler; with no handler the flag is left set.
        if(dataChangeListener == null) {
            if (innerAdapter != null) {
                innerAdapter.paused = true;
            }
            super.notifyDataSetChanged();

            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (innerAdapter != null) {
                            innerAdapter.paused = false;
                        }
                    }
                });
            }
        } else dataChangeListener.onDataChanged();
    }

    public ChannelListAdapter setDataChangeListener(MixedFeedListAdapter.DataChangeListener listener) {
        this.dataChangeListener = listener;
        return this;
    }

    @Override
    public void onItemRangeChanged(int start, int count) {

    }

    public void onLayoutChanged() {

    }

    @Override
    public void onPageEvent(String uniqueId) {
        // Matches on the server key built by findItemByServerId, not on the plain id.
        Item item = findItemByServerId(uniqueId);

        // Items typed 142 are left alone; computeItemType is called with default 0 rather than
        // defaultViewType.
        if (item != null && computeItemType(0, item) == 142)
            return;

        if (listView != null && item != null) {
            BinderContract binder = findVisibleBinder(item.getId());
            // A delegating binder is unwrapped one level before being updated.
            if (binder instanceof BaseChannelListItemBinder) {
                updateBinderItem(binder, item);
            } else if (binder instanceof DelegatingItemBinder) {
                updateBinderItem(((DelegatingItemBinder)binder).getDelegate(), item);
            }
        }
    }

    /**
     * Binders that are not BaseChannelListItemBinder are ignored. The instanceof tests run in
     * order, so the first branch a binder matches is the one applied.
     */
    protected void updateBinderItem(BinderContract binder, Item item) {
        if ((binder == null) || !(binder instanceof BaseChannelListItemBinder)) return;
        if(binder instanceof BaseWeiboBinder) {
            ChannelItemUtils.applyReadedTitleColor(((BaseWeiboBinder)binder).contentTextView);
        } else if(binder instanceof DynamicCardBinder) {
            // A dynamic card is rebound with the index the binder already holds.
            int index = binder.getIndex();
            ((DynamicCardBinder)binder).bindDynamicItem(item, index);
        }  else {
            ChannelItemUtils.applyReadedTitleColor(((BaseChannelListItemBinder) binder).textLayoutView);
        }
    }

    @Override
    public Item getItem(int position) {
        return getFeedItem(position);
    }

    /**
     * The itemHost, when present, takes over all item lookups from the superclass list.
     */
    public Item getFeedItem(int position) {
        if (itemHost == null) {
            return super.getItem(position);
        } else {
            return itemHost.getItemAt(position);
        }
    }

    @Override
    public Item getItem(DataAdapter.PositionRange range) {
        // Without a host, only the range's index is used.
        if(itemHost == null) return getFeedItem(range.index);
        else return itemHost.getItemFor(range);
    }

    public void insertItem(Item item, int position) {
        if (itemHost == null) {
            super.insertItem(item, position);
        } else itemHost.onItemChanged(item, position);
    }

    @Override
    public void insertItems(List items, int position) {
        if (itemHost == null) {
            super.insertItems(items, position);
        } else {
            itemHost.onItemsInserted(items, position);
        }
    }

    public void setItemHost(MixedFeedListAdapter.ItemAdapterHost itemHost) {
        this.itemHost = itemHost;
    }

    /**
     * Can be called before attach, since setupInnerAdapter also passes feedList to the inner
     * adapter.
     */
    public ChannelListAdapter setFeedList(MixedFeedListAdapter feedList) {
        this.feedList = feedList;
        if (innerAdapter != null) {
            innerAdapter.setCellAdapter(feedList);
        }
        return this;
    }

    /**
     * Finds the existing item that shares newItem's id, copies its live info, video channel and
     * rose status, refreshes the list, and returns the old item or null.
     */
    @Override
    public Item transformItem(Item newItem) {
        if (newItem == null) return null;
        String id = newItem.getId();
        Item oldItem = null;

        if (items != null) {

            Item item;
            int count = items.size();

            // The oldItem test is needed because the break inside the child loop exits only that
            // inner loop.
            for (int i = 0; i < count && oldItem == null; i++) {
                item = items.get(i);

                if (item != null) {
                    if (item.getId() == null) {
                        int type = computeItemType(defaultViewType, item);
                        // Items with no id are searched through their special-list children only
                        // when typed 12 or 16, and the parent item is what gets updated.
                        if (type == 12
                                || type == 16) {
                            for (Item child : item.getSpecialListItems()) {
                                if (child.getId().equals(id)) {
                                    oldItem = item;
                                    break;
                                }
                            }
                        }
                    } else {
                        if (item.getId().equals(id)) {
                            oldItem = item;
                            break;
                        }
                    }
                }
            }
        }

        if (oldItem != null) {
            oldItem.setLive_info(newItem.getLive_info());
            oldItem.setVideo_channel(newItem.getVideo_channel());
            // Expression text changes only when the old status was non-null and differs; a null
            // old status still gets the new one copied below.
            if (oldItem.getRoseLiveStatus() != null
                    && !oldItem.getRoseLiveStatus().equals(newItem.getRoseLiveStatus())) {// 状态有变更
                updateLiveStatus(oldItem, newItem);
            }
            oldItem.setRoseLiveStatus(newItem.getRoseLiveStatus());
        }
        // Runs even when no item matched.
        notifyDataSetChanged();
        return oldItem;
    }

    /**
     * Status text and color are computed once from the new status and applied to whichever of the
     * two expression infos uses the live style.
     */
    protected void updateLiveStatus(Item oldItem, Item newItem) {
        String status = RssItemUtils.getRoseStatusText(newItem.getRoseLiveStatus());
        String color = RssItemUtils.getLiveStatusColorText(newItem.getRoseLiveStatus());
        RssExpressionInfo expressionInfo = oldItem.getRssExpressionInfo();
        RssExpressionInfo expressionInfo2 = oldItem.getRssExpressionInfo2();
        // The style field must be non-null when an expression info is present.
        if (expressionInfo != null && expressionInfo.style
                .equals(RssExpressionInfo.LIVE_TYPE)) {
            applyLiveStyle(expressionInfo, status, color);
        }
        if (expressionInfo2 != null && expressionInfo2.style
                .equals(RssExpressionInfo.LIVE_TYPE)) {
            applyLiveStyle(expressionInfo2, status, color);
        }
    }

    private void applyLiveStyle(final RssExpressionInfo info, final String status, final String color) {
        if (info != null) {
            info.setTitle(status);
            info.setColor(color);
        }
    }

    /**
     * Also sets the listener on the inner adapter, so attach must have run.
     */
    public ChannelListAdapter setLiveStatusListener(LiveStatusListener liveStatusListener) {
        this.liveStatusListener = liveStatusListener;
        innerAdapter.stateListener = liveStatusListener;
        return this;
    }

    /**
     * Checked by both registerSkinListener and release.
     */
    private boolean skinAttached = true;

    /**
     * The callback key includes this adapter's hashCode, so each adapter instance registers
     * separately. A skin change calls notifyDataSetChanged, the rows are re-typed, and
     * isSkinChanged then fires the live-status listener.
     */
    public void registerSkinListener() {
        if (listView != null && skinAttached && context instanceof SkinContext) {
            List<AttrGroup> groupList = new ArrayList<AttrGroup>(1);
            AttrGroup group  = new AttrGroup("custom",
                    new SkinAttr.SkinViewCallback("list_adapter" + hashCode()) {
                        @Override
                        protected void apply(View view) {
                            Channel channel = ChannelListAdapter.this.channel;
                            notifyDataSetChanged();

                        }
                    });
            groupList.add(group);
            ((SkinContext) context).dynamicAddView(listView, groupList);
        }
    }
}
