/*
 * Builds and drives the hot images list on the image detail screen. It creates a HotImagesView and
 * feeds pages of items into a grid adapter. It picks the grid's column count and margins from the
 * orientation and show type, and decides what the list footer shows. Paging is governed by
 * currentPage, flushCount and hasFinished through hasMore: a footer click asks the callback for
 * the next page, and the result returns through setHotImagesData, which replaces the list when
 * loadFrom is empty and appends otherwise. Items bound by the adapter are collected for exposure
 * reports. The "list_more" report waits until the end of the list is reached and the view is also
 * visible to the user.
 */
package com.tencent.reading.imagedetail.hotimage;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.reading.imagedetail.ImageDetailReporter;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.ItemExposeReport;
import com.tencent.reading.model.pojo.ListTitleTextLayoutParam;
import com.tencent.reading.model.pojo.rss.RssHotImagesItems;
import com.tencent.reading.rss.channels.ItemComparator;
import com.tencent.reading.rss.channels.adapters.ChannelListAdapter;
import com.tencent.reading.rss.channels.channel.ChannelExposureReporter;
import com.tencent.reading.rss.channels.formatter.RssChannelFormatter;
import com.tencent.reading.rss.channels.support.ItemWidthCache;
import com.tencent.reading.rss.channels.support.TitleLayoutHelper;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.recyclerview.ExRecyclerView;
import com.tencent.reading.ui.recyclerview.PullRefreshRecyclerView;
import com.tencent.reading.ui.recyclerview.PullToRefreshRecyclerLayout;
import com.tencent.reading.ui.view.LoadAndRetryBar;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class HotImagesController {

    private Context context;
    private Item item;

    private HotImagesView hotImagesView;
    private ViewGroup container;
    private HotImageAdapter adapter;
    private PullToRefreshRecyclerLayout pullRefreshLayout;
    private PullRefreshRecyclerView recyclerView;
    private LoadAndRetryBar footView;
    private GridLayoutManager gridLayoutManager;
    private HotImagesCallback callback;

    /**
     * True only when the server's showType is 1. It selects the two-column portrait grid and is
     * passed to the ImageDetailReporter calls.
     */
    private boolean showTypeOne;
    /**
     * Set once the footer has switched to its return-guide form; the end-of-list scroll check runs
     * only after that.
     */
    private boolean footViewShown = false;
    /**
     * Holds an end-of-list report until visibleToUser is also true, and is cleared when the report
     * is sent.
     */
    private boolean pendingLoadMore = false;
    private boolean visibleToUser = false;
    /**
     * Set from the server response, by markFinished, or when an appended page arrives empty.
     */
    private boolean hasFinished = false;
    private boolean returnButtonDisabled;
    /**
     * Last page requested. It starts at 0 and grows by one for each footer click while hasMore
     * holds.
     */
    private int currentPage = 0;
    /**
     * Page limit, 2 until a response overrides it. With flushCount 2, footer clicks request page 1
     * and then page 2; after that, 2 < 2 fails and hasMore is false.
     */
    private int flushCount = 2;
    /**
     * Items reported by the adapter's position listener, with no duplicates by equals. The list is
     * never cleared here, so each report covers every item seen since construction.
     */
    private List<Item> exposedItems = new ArrayList<>();
    /**
     * Ids already sent by reportItemExposure, so each id is reported at most once per controller.
     */
    private List<String> reportedIds = new ArrayList<>();

    private TitleLayoutHelper.ItemWidthProvider spanLookup = null;
    private ListTitleTextLayoutParam titleLayoutParam;
    private ItemComparator itemTypeProvider;

    private ChannelListAdapter.ItemPositionListener itemAddListener = new ChannelListAdapter.ItemPositionListener() {
        @Override
        public void onItemPositionChanged(Item item, int pos) {
            if (item != null && !exposedItems.contains(item)) {
                exposedItems.add(item);
            }
        }
    };

    /**
     * initViews must run first: bindListeners installs listeners on the recyclerView and footView
     * it creates, and both providers call the adapter it builds.
     */
    public HotImagesController(Context context, Item item) {
        this.context = context;
        this.item = item;
        initViews();
        bindListeners();
        initSpanLookup();
        initItemTypeProvider();
    }

    private void initViews() {
        hotImagesView = new HotImagesView(context);
        container = hotImagesView.getFrameLayout();
        pullRefreshLayout = hotImagesView.getRecyclerLayout();
        pullRefreshLayout.setRootBackgroundColor(Color.parseColor("#1C1C1E"));
        pullRefreshLayout.setFooterType(11);
        recyclerView = pullRefreshLayout.getPullToRefreshRecyclerView();
        recyclerView.setVerticalScrollBarEnabled(false);
        recyclerView.setHorizontalScrollBarEnabled(false);

        // The adapter is created here but is attached to the list only on the first
        // applyLayoutParams call.
        adapter = new HotImageAdapter(context, recyclerView);
        adapter.setItemBoundListener(itemAddListener);
        // Starts with one span; applyLayoutParams sets the real span count.
        gridLayoutManager = new GridLayoutManager(context, 1);

        footView = recyclerView.getFootView();
        footView.applyBarTheme();
    }

    private void bindListeners() {
        recyclerView.setOnClickFootViewListener(new PullRefreshRecyclerView.OnFootViewClickListener() {
            @Override
            public void onFootViewClick() {
                // hasMore is checked before the increment, so the requested page never passes
                // flushCount. The callback must be set by this point, because it is called without
                // a null check.
                if (hasMore()) {
                    currentPage++;
                    callback.loadHotImageNewsList(1, currentPage);
                }
            }
        });

        recyclerView.setOnScrollListener(new PullRefreshRecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(ExRecyclerView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The end-of-list check applies only when no further page can be loaded.
                if (!hasMore()) {
                    // A remainder of zero or less means the last row is visible. For
                    // example, total 20, first 15, visible 5 gives 0. The report is deferred
                    // until the view is visible to the user.
                    if (footViewShown && totalItemCount - firstVisibleItem - visibleItemCount <= 0) {
                        pendingLoadMore = true;
                        reportListMore();
                    }
                }
            }

            @Override
            public void onScrollStateChanged(ExRecyclerView view, int scrollState) {
            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {

            }
        });

        View.OnClickListener guideBackListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the "hot_more" click with the current item's id, or an empty string if
                // there is no item, before asking the callback to navigate.
                ImageDetailReporter.report(context,
                        item != null ? item.getId() : "",
                        "hot_more",
                        showTypeOne);
                if (callback != null) {
                    callback.goToTimeline();
                }
            }
        };
        footView.setBackGuideListener(guideBackListener);
    }

    private void initSpanLookup() {
        spanLookup = new TitleLayoutHelper.ItemWidthProvider() {
            @Override
            public int getTitleWidth(Item item) {
                // Integer.MAX_VALUE is the fallback width when there is no item, no width map for
                // the common type, or no entry for the computed key.
                int width = Integer.MAX_VALUE;
                if (item != null) {
                    Map<Integer, Integer> widthMap = ItemWidthCache.getInstance().getWidthMap(RssChannelFormatter.commonType);
                    if (widthMap != null) {
                        // The key is the value getTitleLineCount returns for the item, which is
                        // the adapter's layout type.
                        Integer w = widthMap.get(getTitleLineCount(item));
                        if (w != null) {
                            width = w;
                        }
                    }
                }
                return width;
            }

            @Override
            public int getTitleLineCount(Item item) {
                if (adapter != null && item != null) {
                    return adapter.getItemLayoutType(1, item);
                }
                // Returns 1 when the adapter or the item is missing.
                return 1;
            }
        };
    }

    private void initItemTypeProvider() {
        itemTypeProvider = new ItemComparator() {
            @Override
            public int get(Item item) {
                if (adapter != null) {
                    // Uses the same adapter call as getTitleLineCount, so both providers agree.
                    // Returns 0 when there is no adapter.
                    return adapter.getItemLayoutType(1, item);
                }
                return 0;
            }
        };
    }

    private ListTitleTextLayoutParam getTitleLayoutParam() {
        // Created lazily, and the same instance is reused by every layoutItems call.
        if (titleLayoutParam == null) {
            titleLayoutParam = new ListTitleTextLayoutParam();
        }
        return titleLayoutParam;
    }

    /**
     * Becoming visible sends any pending end-of-list report. Becoming invisible sends nothing,
     * because reportListMore needs visibleToUser to be true.
     */
    public void setVisibleToUser(boolean visibleToUser) {
        this.visibleToUser = visibleToUser;
        reportListMore();
    }

    public void setCallback(HotImagesCallback callback) {
        this.callback = callback;
    }

    public boolean getShowTypeOne() {
        return showTypeOne;
    }

    public void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Margins and column count change only when isMarginLayoutRefresh is true; the footer and
     * adapter are refreshed on every call.
     */
    public void refreshLayout(boolean isPortrait, boolean isMarginLayoutRefresh) {
        if (isMarginLayoutRefresh) {
            applyLayoutParams(isPortrait);
        }
        updateFootView();
        refreshAdapter();
    }

    /**
     * Every response, including appended pages, overwrites showTypeOne, the return-button flag,
     * hasFinished and flushCount. A loadFrom of length zero replaces the list; any other value
     * appends to it.
     */
    public void setHotImagesData(RssHotImagesItems rssHotImages, String loadFrom) {
        showTypeOne = rssHotImages.showType == 1;
        returnButtonDisabled = rssHotImages.disableReturnButton == 1;
        hasFinished = rssHotImages.isHasFinish();
        flushCount = rssHotImages.getFlushCount();
        if (StringUtils.checkLength(loadFrom) == 0) {
            showHotItems(rssHotImages.getNewslist());
        } else {
            appendHotItems(rssHotImages.getNewslist());
        }
    }

    public void markFinished() {
        hasFinished = true;
        updateFootView();
    }

    /**
     * Sends a snapshot of exposedItems under key. When item is null the map stays empty, but
     * sendExposureReport is still called with it.
     */
    public void reportExposure(String key) {
        HashMap<String, ItemExposeReport> exposeReportMap = new HashMap<>();
        ItemExposeReport exposeReport = new ItemExposeReport();
        exposeReport.items = new HashSet<>(exposedItems);
        if (item != null) {
            exposeReportMap.put(key, exposeReport);
        }
        ChannelExposureReporter.sendExposureReport(exposeReportMap);
    }

    /**
     * Sends one "list_item" report per newly seen id. For example, exposed items A, B, A send A
     * and B once, and a later call with A, B, C sends only C.
     */
    public void reportItemExposure() {
        for (Item exposedItem : exposedItems) {
            if (!reportedIds.contains(exposedItem.getId())) {
                reportedIds.add(exposedItem.getId());
                ImageDetailReporter.report(
                        context,
                        exposedItem.getId(),
                        "list_item",
                        item != null ? item.getId() : "",
                        showTypeOne);
            }
        }
    }

    /**
     * Landscape uses 4 columns with the horizontal margin. Portrait uses 1 column with no margin
     * unless showTypeOne is true, in which case it uses 2 columns with the vertical margin. Only
     * the left and right margins change; the top and bottom margins are kept.
     */
    private void applyLayoutParams(boolean isPortrait) {
        Resources res = context.getResources();
        int spanCount;
        int gapSize;
        if (!isPortrait) {
            spanCount = 4;
            gapSize = (int) res.getDimension(R.dimen.hot_image_margin_horizontal);
        } else if (!showTypeOne) {
            spanCount = 1;
            gapSize = 0;
        } else {
            spanCount = 2;
            gapSize = (int) res.getDimension(R.dimen.hot_image_margin_vertical);
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
        params.setMargins(gapSize, params.topMargin, gapSize, params.bottomMargin);
        recyclerView.setLayoutParams(params);
        gridLayoutManager.setSpanCount(spanCount);
        // The layout manager and adapter are attached only on the first call (the grid replaces the
        // list's own linear one). Later calls just change the span count and margins.
        if (recyclerView.getLayoutManager() != gridLayoutManager) {
            recyclerView.setLayoutManager(gridLayoutManager);
        }
        // The adapter is given the layout manager on every call, including later ones that only
        // change the span count.
        adapter.setLayoutManager(gridLayoutManager);
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(adapter);
        }

        // The container is resized to the current screen width each time, so a rotation resizes it
        // too.
        FrameLayout.LayoutParams containerParams = (FrameLayout.LayoutParams) container.getLayoutParams();
        containerParams.width = DisplayUtils.getScreenWidth();
        container.setLayoutParams(containerParams);
    }

    /**
     * Sends only when both flags allow it, and clears pendingLoadMore first so the report goes out
     * once per end-of-list event. The item id fills both id arguments.
     */
    private void reportListMore() {
        if (visibleToUser && pendingLoadMore) {
            pendingLoadMore = false;
            ImageDetailReporter.report(context,
                    item != null ? item.getId() : "",
                    "list_more",
                    item != null ? item.getId() : "",
                    showTypeOne);
        }
    }

    /**
     * An empty first page binds nothing, tells the callback there are no hot items, and leaves the
     * list's visibility unchanged.
     */
    private void showHotItems(Item[] items) {
        if (items.length == 0) {
            if (callback != null) {
                callback.setNoHotView(true);
                callback.setDescViewAfterHotReceived(false);
            }
            return;
        }

        boolean isPortrait = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        bindAdapterItems(true, items, isPortrait);
        // Passing true applies the layout params, which also attaches the adapter the first time.
        refreshLayout(isPortrait, true);
        pullRefreshLayout.setVisibility(View.VISIBLE);
        if (callback != null) {
            callback.setNoHotView(false);
            callback.setLastHotView(hotImagesView);
            callback.setDescViewAfterHotReceived(true);
        }
    }

    /**
     * An empty page ends paging. refreshLayout then updates the footer to its finished state
     * without touching the columns or margins.
     */
    private void appendHotItems(Item[] items) {
        boolean isPortrait = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        if (items.length == 0) {
            hasFinished = true;
        } else {
            bindAdapterItems(false, items, isPortrait);
        }
        refreshLayout(isPortrait, false);
    }

    /**
     * Titles are laid out before the adapter receives the items, so the adapter gets them already
     * measured. updateDimensions is given true in landscape.
     */
    private void bindAdapterItems(boolean refresh, Item[] items, boolean isPortrait) {
        List<Item> itemList = Arrays.asList(items);
        TitleLayoutHelper.getInstance().layoutItems(itemList,
                spanLookup,
                itemTypeProvider,
                getTitleLayoutParam());

        adapter.updateDimensions(!isPortrait);
        if (refresh) {
            adapter.setItems(itemList);
        } else {
            adapter.addItems(itemList);
        }
    }

    /**
     * Three cases. While pages remain, the footer shows "load more". When the return button is
     * disabled, the footer is removed. Otherwise the return guide is shown and footViewShown is
     * set.
     */
    private void updateFootView() {
        boolean isPortrait = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        if (hasMore()) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
            // In portrait the list keeps a bottom margin of the navigation bar height so the
            // load-more footer stays above it; in landscape the margin is 0.
            params.bottomMargin = isPortrait ? Application.getInstance()
                    .getResources()
                    .getDimensionPixelOffset(R.dimen.navigation_bar_height) : 0;

            recyclerView.setFootViewAddMore(true, true, false);
        } else if (returnButtonDisabled) {
            // footViewShown stays false in this case, so scrolling to the end never produces a
            // "list_more" report.
            recyclerView.removeFootView(footView);
            if (!isPortrait) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
                params.bottomMargin = 0;
            }
        } else {
            updateGuideBackLayout(isPortrait);
            recyclerView.setFootViewAddMore(false, false, false);
            footViewShown = true;
        }
    }

    private void updateGuideBackLayout(boolean isPortrait) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) footView.getGuideBackContainer().getLayoutParams();
        if (lp != null) {
            if (isPortrait) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
                params.bottomMargin = 0;
                // Integer arithmetic. For example, a 1080 pixel wide screen gives a guide 720
                // pixels wide in portrait, and a 1920 pixel wide screen gives 720 pixels in
                // landscape at three eighths.
                lp.width = DisplayUtils.getScreenWidth() * 2 / 3;
                lp.bottomMargin = Application.getInstance().getResources().getDimensionPixelSize(R.dimen.navigation_bar_height);
            } else {
                lp.width = DisplayUtils.getScreenWidth() * 3 / 8;
                lp.bottomMargin = 0;
            }
        }
    }

    /**
     * True while the server has not reported the end and fewer than flushCount pages have been
     * requested.
     */
    private boolean hasMore() {
        return !hasFinished && currentPage < flushCount;
    }

    /**
     * Re-runs title layout with the same providers on the items the adapter currently holds, then
     * redraws the list.
     */
    public void refreshAdapterItems() {
        if (adapter != null) {
            TitleLayoutHelper.getInstance().layoutItems(adapter.copyItems(),
                    spanLookup,
                    itemTypeProvider,
                    getTitleLayoutParam());
            refreshAdapter();
        }
    }

    /**
     * Implemented by the screen hosting the list. The controller calls loadHotImageNewsList with 1
     * and the page number, and calls the view setters when the first page arrives.
     */
    public interface HotImagesCallback {
        void loadHotImageNewsList(int numsPerPage, int type);

        void goToTimeline();

        void setLastHotView(HotImagesView hotImagesView);

        void setNoHotView(boolean hasNoHot);

        /**
         * The controller passes true after a non-empty first page and false after an empty one.
         */
        void setDescViewAfterHotReceived(boolean isPortrait);
    }
}
