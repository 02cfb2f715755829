/*
 * Formats the live channel's feed screen: a header of tappable live tags and a rotating forecast
 * strip inside the search box, plus a feed list that reports item exposures and clicks. Setup runs
 * in order: setupListeners installs a scroll listener, initContentView configures the header,
 * createAdapter builds the list adapter, and initAdapterHelpers casts and initialises that
 * adapter. Each prepared data holder is passed to renderLiveHeader, which reuses or inflates views
 * to match the tag and forecast arrays. The refresh callbacks set the isResumed flag, which
 * renderLiveHeader reads to decide whether forecast flipping starts at once or one second later.
 */
package com.tencent.reading.rss.channels.formatter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;
import android.widget.WrapperListAdapter;

import com.tencent.reading.boss.good.ElementInfoBuilder;
import com.tencent.reading.boss.good.event.item.ItemEvent;
import com.tencent.reading.cache.ChannelFetchType;
import com.tencent.reading.live.model.LiveVideoInfo;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.model.pojo.CyItemsByRefresh;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.ItemExposeReport;
import com.tencent.reading.model.pojo.LiveTopTag;
import com.tencent.reading.module.home.main.Navigate.NavigateManager;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.rss.RssContentView;
import com.tencent.reading.rss.channels.adapters.LiveChannelListAdapter;
import com.tencent.reading.rss.channels.channel.ChannelExposureReporter;
import com.tencent.reading.rss.channels.live.LiveStateBase;
import com.tencent.reading.rss.channels.source.ChannelSource;
import com.tencent.reading.rss.feedlist.FeedItemDispatcher;
import com.tencent.reading.rss.feedlist.adapter.VideoRecommendAdapter;
import com.tencent.reading.rss.feedlist.cell2.ChannelListHolder;
import com.tencent.reading.rss.feedlist.dispatcher.LiveFeedItemDispatcher;
import com.tencent.reading.search.view.SearchBoxList;
import com.tencent.reading.ui.LiveEveActivity;
import com.tencent.reading.ui.LiveSubActivity;
import com.tencent.reading.ui.view.PullRefreshListView;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.utils.SafeClickListener;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.thinker.bizservice.router.Router;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class LiveChannelFormatter extends BaseRssContentFormatter<RssContentView> {

    /**
     * Passed to VideoRecommendAdapter.initFeedList; it is null when the two-argument constructor
     * is used.
     */
    private final HttpCallback<Object> requestCallback;
    private PullRefreshListView.ScrollListener scrollListener;
    /**
     * Every item reported as exposed so far, so a later exposure of the same item is sent with the
     * checked flag "1" instead of "0".
     */
    private HashSet<Item> exposedItems = new HashSet();
    /**
     * Rebuilt on each idle-scroll pass, so it holds only the items seen in the latest pass and
     * feeds the channel exposure report.
     */
    private List<Item> pendingExposeItems = new ArrayList();
    private String emptyTips;
    /**
     * Null until renderLiveHeader first finds the header views, so it also marks whether that
     * one-time lookup has been done.
     */
    private ViewGroup liveTagsContainer;
    private View eveTagView;
    private LayoutInflater inflater;
    private ViewFlipper forecastFlipper;
    private boolean isResumed;
    private boolean hasSingleForecast;
    /**
     * Zero until first needed, then cached as the shorter screen side so the tag layout does not
     * depend on orientation.
     */
    private int screenWidth;

    public LiveChannelFormatter(Context context, ChannelSource channelSource, HttpCallback<Object> callback) {
        super(context, channelSource);
        this.requestCallback = callback;
    }

    public LiveChannelFormatter(Context context, ChannelSource channelSource) {
        this(context, channelSource, null);
    }

    @Override
    public void setupListeners() {
        super.setupListeners();

        // The listener keeps its own state: the last first-visible position and the time of the
        // last exposure report.
        scrollListener = new PullRefreshListView.ScrollListener() {

            private int lastFirstVisibleItem = -1;
            private long lastReportTime = 0;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                onIdleScroll(view, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Calls the adapter only when the first visible row changes, not on every pixel of
                // scrolling.
                if (lastFirstVisibleItem != firstVisibleItem) {
                    lastFirstVisibleItem = firstVisibleItem;
                    listAdapter.onScrollChanged();
                }

            }

            @Override
            public void onScrolled(AbsListView view, int dx, int dy) {
            }

            private void onIdleScroll(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (view instanceof ListView) {
                        // Throttles reporting: an idle event within 500 ms of the last sent report
                        // is ignored. For example, a report at t=1000 blocks idle events up to
                        // t=1500.
                        if (System.currentTimeMillis() - lastReportTime <= 500) {
                            return;
                        }
                        // getGlobalVisibleRect is false when no part of the list is on screen, so
                        // a hidden page reports nothing and keeps its old report time.
                        if (isViewVisible(view)) {
                            ListView listView = (ListView) view;
                            // List positions include header rows, but the adapter is indexed
                            // without them, so the header count is subtracted and start is clamped
                            // at 0. If only headers are visible, end is negative, the loop is
                            // skipped, and an empty report is still sent.
                            int headerCount = listView.getHeaderViewsCount();
                            int start = listView.getFirstVisiblePosition() - headerCount;
                            int end = listView.getLastVisiblePosition() - headerCount;
                            if (start < 0) {
                                start = 0;
                            }
                            pendingExposeItems.clear();
                            for (int i = start; i <= end; i++) {
                                ListAdapter adapter = listView.getAdapter();

                                // A list with headers or footers wraps its adapter, so the inner
                                // adapter is unwrapped before the type check. Rows are read only
                                // when that inner adapter is a LiveChannelListAdapter.
                                if (adapter instanceof WrapperListAdapter) {
                                    adapter = ((WrapperListAdapter) adapter).getWrappedAdapter();
                                }

                                if (adapter instanceof LiveChannelListAdapter) {
                                    Item tempItem = ((LiveChannelListAdapter) adapter).getItemAt(i);
                                    if (tempItem != null) {
                                        PropertiesSafeWrapper map = new PropertiesSafeWrapper();
                                        map.put("id", tempItem.getId());
                                        if (!StringUtils.isEmpty(getChannelType())) {
                                            map.put("pageId", getChannelType());
                                        }
                                        LiveVideoInfo liveInfo = tempItem.getLive_info();
                                        if (liveInfo != null) {
                                            map.put("status", liveInfo.getLive_status());
                                        }
                                        map.put("channel", getChannelId());
                                        map.put("newsId", tempItem.getId());
                                        map.put("seq_no", tempItem.getSeq_no());
                                        map.put("alg_version", tempItem.getAlg_version());
                                        map.put("picShowType", tempItem.getPicShowType());//图片
                                        map.put("articletype", tempItem.getArticletype());//新闻类型
                                        map.put("commentCount", tempItem.getNotecount());
                                        map.put("cardShowType", tempItem.getCardShowType());
                                        map.put("flagType", tempItem.getFlagType());
                                        map.put("currentTab", NavigateManager.getCurrentTabType());

                                        BossReporter.trackEventWithProps(view.getContext(), "boss_listView_articleCellExposure", map);
                                        //上报新boss埋点

                                        String isChecked = exposedItems.contains(tempItem) ? "1" : "0";
                                        ItemEvent contentItem = ItemEvent.create().setArea("list_article").setElement(ElementInfoBuilder.buildElementInfo(tempItem, isChecked));
                                        if (liveInfo != null) {
                                            contentItem.withParam("status", String.valueOf(liveInfo.getLive_status()));
                                        }
                                        contentItem.send();

                                        pendingExposeItems.add(tempItem);
                                        exposedItems.add(tempItem);
                                    }
                                }
                            }

                            // Sends one report keyed by channel id that holds the distinct items
                            // found in this pass.
                            HashMap<String, ItemExposeReport> itemsMap = new HashMap<>();
                            ItemExposeReport report = new ItemExposeReport();
                            report.items = new HashSet(pendingExposeItems);
                            itemsMap.put(getChannelId(), report);
                            ChannelExposureReporter.sendExposureReport(itemsMap);

                            // The time is set only after a report is sent, so throttled or
                            // invisible passes do not reset the 500 ms window.
                            lastReportTime = System.currentTimeMillis();
                        }

                    }
                }
            }

            public boolean isViewVisible(View view) {
                return view != null ? view.getGlobalVisibleRect(new Rect()) : false;
            }
        };
        listView.setOnScrollPositionListener(scrollListener);
    }

    /**
     * Returns false only for the "eve_live" and "sub_live" channel types and true for any other
     * type, including null. The header setup and search box type depend on this result.
     */
    protected boolean isLiveChannel() {
        String channelType = getChannelType();
        if ("eve_live".equals(channelType) || "sub_live".equals(channelType)) {
            return false;
        }
        return true;
    }

    @Override
    public void refreshSearchBox() {
        if (isLiveChannel()) {
            contentView.setSearchBoxType(3);
        }
    }

    /**
     * For live channels, the search box is switched to type 3 with the live tag layout, and its
     * group layout is made wrap-content with no side margins. The eve tag starts hidden, and
     * renderLiveHeader later shows or hides it from forecast_forbid.
     */
    @Override
    public void initContentView() {
        super.initContentView();


        if (isLiveChannel()) {
            SearchBoxList searchBoxList = contentView.getSearchBox();
            searchBoxList.setType(3, getChannelId(), R.layout.layout_live_tags);
            ViewGroup layout = searchBoxList.getGroupLayout();
            if (layout == null) {
                // Returning here also skips the footer setup and hasPendingLoad below.
                return;
            }
            ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
            if (layoutParams == null) {
                layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
            } else {
                layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) layoutParams;
                    mlp.setMargins(0, mlp.topMargin, 0, mlp.bottomMargin);
                }
            }
            View eve = layout.findViewById(R.id.live_tag_eve);
            eve.setVisibility(View.GONE);
            SafeClickListener listener = new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    openEveActivity();
                    BossReporter.trackEvent(context, "boss_live_forecast_clicked");
                }
            };
            // Clicks closer together than 1500 ms are dropped, so a double tap cannot open the
            // activity twice.
            listener.setInterval(1500);
            eve.setOnClickListener(listener);
        }
        listView.setFootViewAddMore(true, true, true);
        hasPendingLoad = true;
    }

    @Override
    public void createAdapter() {
        LiveChannelListAdapter originalAdapter = new LiveChannelListAdapter(context);
        listAdapter = new VideoRecommendAdapter(context, getFeedListBuilder(), originalAdapter);
        listView.setAdapter(listAdapter);
    }

    @Override
    protected FeedItemDispatcher getFeedListBuilder() {
        return LiveFeedItemDispatcher.getInstance();
    }

    @Override
    public void initAdapterHelpers() {
        if (listAdapter != null) {
            ((VideoRecommendAdapter) listAdapter).initFeedList(listView, adapterCallback, uiHandler, getChannel(), getChannelType(), isLiveChannel(), true, requestCallback, channelInfo);
            listAdapter.setAutoRefresh(false);
            listAdapter.setExposureReportEnabled(true);
        }
    }

    @Override
    protected void prepareData(ChannelListHolder holder) {
        super.prepareData(holder);
        // The holder's fetch type, top tags and forecasts are passed straight through, so
        // renderLiveHeader can skip updates for reload and load-more fetches.
        renderLiveHeader(holder.getFetchType(), holder.getLiveTopTags(), holder.getForecasts());
    }

    @Override
    public void showNoDataView() {
        super.showNoDataView();
        // The tip string is loaded once and reused on later empty states.
        if (emptyTips == null) {
            emptyTips = context.getString(R.string.rss_item_live_eve_empty_tips);
        }
        refreshLayout.setIsInLiveChannel(true);
        refreshLayout.setTipsText(emptyTips);
    }

    /**
     * Passes the channel id under "chlid" and starts the activity for a result with request code
     * 199.
     */
    private void openEveActivity() {
        Intent intent = new Intent(context, LiveEveActivity.class);
        intent.putExtra("chlid", getChannelId());
        ((Activity) context).startActivityForResult(intent, 199);
    }

    private void openLiveSubActivity(String tag) {
        Intent intent = new Intent(context, LiveSubActivity.class);
        intent.putExtra("key_live_sub_tag", tag);
        ((Activity) context).startActivityForResult(intent, 203);
    }

    /**
     * Opens a web detail page through the router, with the title shown and the gesture option
     * disabled. The page is tagged with a fixed channel id instead of this channel's id.
     */
    private void openLiveDetail(String url) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("com.tencent.reading.newsdetail.fromOffline", false);
        bundle.putString("com.tencent.reading.url", url);
        bundle.putString("com.tencent.reading.newsdetail", "颜值直播");
        bundle.putBoolean("com.tencent.reading.show_title", true);
        bundle.putBoolean("com.tencent.reading.disable_guesture", true);
        bundle.putString("com.tencent_news_detail_chlid", "kb_news_now_live");
        Router.buildRequestFromString(context, "/detail/web/browse").with(bundle).navigate();
    }

    //刷新直播头数据
    private void renderLiveHeader(ChannelFetchType fetchType, LiveTopTag[] liveTopTags, CyItemsByRefresh.ForecastInfo forecastInfo) {
        // Reload and load-more fetches leave the header as it is, so tags and forecasts change
        // only on other fetch types.
        if (ChannelFetchType.FETCH_RELOAD.equals(fetchType) || ChannelFetchType.FETCH_MORE.equals(fetchType)) {
            return;
        }
        LiveTopTag[] mLiveTopTags = liveTopTags;
        // On the first call, the header views are looked up in the search box group layout, and
        // the flipper's three-second interval and slide animations are set once. If contentView,
        // the search box or its layout is missing, the method returns and the lookup is tried
        // again on the next call.
        if (liveTagsContainer == null) {
            if (contentView == null) {
                LogUploader.error("RssChannelLiveContentFormater", "content view is null");
                return;
            }
            SearchBoxList searchBoxList = contentView.getSearchBox();
            if (searchBoxList == null) {
                return;
            }
            ViewGroup layout = searchBoxList.getGroupLayout();
            if (layout == null) {
                return;
            }
            liveTagsContainer = (ViewGroup) layout.findViewById(R.id.live_tags_con);
            eveTagView = layout.findViewById(R.id.live_tag_eve);
            forecastFlipper = (ViewFlipper) layout.findViewById(R.id.live_forecast_flipper);
            forecastFlipper.setFlipInterval(3000);
            Animation inAnim = AnimationUtils.loadAnimation(context, R.anim.forecast_bottom_in);
            Animation outAnim = AnimationUtils.loadAnimation(context, R.anim.forecast_up_out);
            forecastFlipper.setInAnimation(inAnim);
            forecastFlipper.setOutAnimation(outAnim);
            inflater = LayoutInflater.from(context);
        }
        CyItemsByRefresh.Forecast[] mForecasts = forecastInfo.mForecasts;
        if (eveTagView != null) {
            // A forecast_forbid value of 1 hides the eve entry; any other value shows it.
            eveTagView.setVisibility(forecastInfo.forecast_forbid == 1 ? View.GONE : View.VISIBLE);
        }
        if (liveTagsContainer == null) {
            return;
        }
        // Width estimate: start with padding on both sides, add each tag's natural width plus one
        // gap, then remove the extra trailing gap. With padding 20, gap 10 and tags of 60, 70 and
        // 80, width = 20 + 70 + 80 + 90 - 10 = 250.
        if (mLiveTopTags.length != 0) {
            final int paddingWidth = (int) (context.getResources().getDimension(R.dimen.search_normal_spacing) * 2);
            int width = paddingWidth;
            final int disWidth = (int) context.getResources().getDimension(R.dimen.rss_live_top_tag_dis);
            final List<View> childViewList = new ArrayList<View>();
            for (int i = 0; i < mLiveTopTags.length; i++) {
                //设置tags
                final LiveTopTag liveTopTag = mLiveTopTags[i];
                TextView textView;
                // Existing tag views are reused by index and new ones inflated only when needed. A
                // reused view's minimum width is reset to 0 so an earlier even spread does not
                // inflate its measured width.
                if (liveTagsContainer.getChildAt(i) != null) {
                    textView = (TextView) liveTagsContainer.getChildAt(i);
                    textView.setVisibility(View.VISIBLE);
                    textView.setMinimumWidth(0);
                } else {
                    textView = (TextView) View.inflate(context, R.layout.layout_live_tag, null);
                }
                if (textView.getParent() == null) {
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // The last tag gets no right gap. For a reused view, the right margin is set
                    // again below because the last index can change between updates.
                    lp.setMargins(0, 0, i == mLiveTopTags.length - 1 ? 0 : disWidth, 0);
                    liveTagsContainer.addView(textView, lp);
                } else {
                    if (textView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
                        mlp.setMargins(mlp.leftMargin, mlp.topMargin, i == mLiveTopTags.length - 1 ? 0 : disWidth, mlp.bottomMargin);
                    }
                }
                final String tagName = liveTopTag.getTagName();
                textView.setText(tagName + " " + liveTopTag.num);
                if (!TextUtils.isEmpty(liveTopTag.font_color)) {
                    try {
                        // If the colour string cannot be parsed, the exception is swallowed and
                        // the view keeps its current text colour.
                        textView.setTextColor(Color.parseColor(liveTopTag.font_color));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                textView.setText(tagName + " " + liveTopTag.num);

                SafeClickListener listener = new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        // A "now" tag with an h5Url opens the web detail page; any other tag opens
                        // the sub-channel screen for its name. The "图文" tag reports its own event,
                        // and other tags report one event carrying tag_name.
                        if ("now".equals(liveTopTag.type) && !TextUtils.isEmpty(liveTopTag.h5Url)) {
                            openLiveDetail(liveTopTag.h5Url);
                            BossReporter.trackEvent(context, "boss_now_live_cllick");
                        } else {
                            openLiveSubActivity(tagName);
                            if ("图文".equals(liveTopTag.getTagName())) {
                                BossReporter.trackEvent(context, "boss_live_tuwen_clicked");
                            } else {
                                PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
                                properties.put("tag_name", liveTopTag.getTagName());
                                BossReporter.trackEventWithProps(context, "boss_live_tag_clicked", properties);
                            }
                        }
                    }
                };
                listener.setInterval(1500);
                textView.setOnClickListener(listener);

                // Measuring with zero specs (UNSPECIFIED) gives the tag's natural width before any
                // minimum width is applied.
                textView.measure(0, 0);
                width += (textView.getMeasuredWidth() + disWidth);
                childViewList.add(textView);
                if (!StringUtils.isEmpty(liveTopTag.color)) {
                    try {
                        // The tag background is expected to be a LayerDrawable containing the
                        // colour layer. A failed cast, a missing layer or an unparsable colour is
                        // caught and leaves the background unchanged.
                        LayerDrawable layerDrawable = (LayerDrawable) textView.getBackground();
                        GradientDrawable gd = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.rss_item_live_bg_top_tag_color);
                        gd.setColor(Color.parseColor(liveTopTag.color));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            width -= disWidth;
            if (screenWidth == 0) {
                screenWidth = Math.min(DisplayUtils.getScreenWidth(), DisplayUtils.getScreenHeight());
            }
            // When all tags fit, spread the free space evenly over them
            if (width <= screenWidth) {
                // Each tag gets an equal share of the screen after padding and gaps. With screen
                // 360, padding 20, gap 10 and 3 tags: (360 - 20 - 2*10) / 3 = 106 after integer
                // division.
                int avWidth = (screenWidth - paddingWidth - (mLiveTopTags.length - 1) * disWidth) / mLiveTopTags.length;
                for (int i = 0; i < childViewList.size(); i++) {
                    childViewList.get(i).setMinimumWidth(avWidth);
                }
            }
        }
        // Children left over from an earlier, longer tag list are hidden, not removed, so they can
        // be reused later.
        for (int i = mLiveTopTags.length; i < liveTagsContainer.getChildCount(); i++) {
            //隐藏多余的tags
            liveTagsContainer.getChildAt(i).setVisibility(View.GONE);
        }

        // With zero or one forecast nothing rotates, and startForecastFlipping only stops the
        // flipper.
        hasSingleForecast = mForecasts.length == 1 || mForecasts.length == 0;
        final String emptyTipsThird = context.getString(R.string.rss_item_live_eve_empty_tips_third);
        if (forecastFlipper != null) {
            // Having more children than forecasts clears them all and rebuilds, which keeps child
            // indexes matched to forecast indexes. Otherwise existing children are reused by index
            // and missing ones appended.
            if (forecastFlipper.getChildCount() > mForecasts.length) {
                forecastFlipper.removeAllViews();
            }
            // With no forecasts, one placeholder view shows the empty-forecast text with the date
            // hidden.
            if (mForecasts.length == 0) {
                View forecastView = forecastFlipper.getChildAt(0);
                if (forecastView == null) {
                    forecastView = View.inflate(context, R.layout.live_forecast_layout, null);
                    forecastFlipper.addView(forecastView);
                }
                TextView tv = (TextView) forecastView.findViewById(R.id.live_tag_eve_text);
                TextView date = (TextView) forecastView.findViewById(R.id.live_tag_eve_date);

                tv.setTextColor(Color.parseColor("#1a1b1c"));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.default_textview_size_14sp));
                tv.setText(emptyTipsThird);
                date.setVisibility(View.GONE);
                forecastFlipper.stopFlipping();
            } else {
                for (int i = 0; i < mForecasts.length; i++) {
                    CyItemsByRefresh.Forecast forecast = mForecasts[i];
                    View forecastView = forecastFlipper.getChildAt(i);
                    if (forecastView == null) {
                        forecastView = View.inflate(context, R.layout.live_forecast_layout, null);
                        forecastFlipper.addView(forecastView);
                    }
                    TextView tv = (TextView) forecastView.findViewById(R.id.live_tag_eve_text);
                    TextView date = (TextView) forecastView.findViewById(R.id.live_tag_eve_date);
                    tv.setText(forecast.title);
                    tv.setTextColor(context.getResources().getColor(R.color.rss_item_live_txt_top_forecast));
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.rss_item_live_txt_top_forecast));
                    date.setVisibility(View.VISIBLE);
                    // start_time is multiplied by 1000 for formatDate, so the value is taken to be
                    // in seconds.
                    date.setText(LiveStateBase.formatDate(forecast.start_time * 1000L, R.string.rss_item_live_time_date_format_single_line));
                }

                // isResumed is true between onChannelRefresh and postRefreshComplete. During that time
                // the start is delayed by 1 s.
                if (isResumed) {
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startForecastFlipping();
                        }
                    }, 1000);
                } else {
                    startForecastFlipping();
                }
            }
        }
    }

    /**
     * Always stops first, then, with two or more forecasts, jumps back to the first child and
     * restarts. Any error from the flipper is caught and printed.
     */
    private void startForecastFlipping() {
        if (forecastFlipper != null) {
            try {
                forecastFlipper.stopFlipping();
                if (!hasSingleForecast) {
                    forecastFlipper.setDisplayedChild(0);
                    forecastFlipper.startFlipping();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }


    public void onTabChanged(String chlid) {

    }

    @Override
    public void onShow() {
        super.onShow();
        // When the page is shown, forecast rotation restarts and an exposure pass is scheduled for
        // the rows now visible.
        startForecastFlipping();
        scheduleScrollCheck();
    }

    @Override
    public void onChannelRefresh(boolean isSuccessful, String failedMsg, boolean isBackData) {
        super.onChannelRefresh(isSuccessful, failedMsg, isBackData);
        // Set before postRefreshComplete clears it, so a header rendered between the two calls
        // delays its flipping by one second. The flipper is stopped for the refresh.
        isResumed = true;
        if (forecastFlipper != null) {
            forecastFlipper.stopFlipping();
        }
    }

    @Override
    public void postRefreshComplete(boolean hasNewItem) {
        super.postRefreshComplete(hasNewItem);
        isResumed = false;
    }

    @Override
    public void onPageUnselected() {
        super.onPageUnselected();
        scheduleScrollCheck();
    }

    /**
     * Posts a simulated idle-scroll event after 500 ms, so exposures are reported without any user
     * scroll. The 500 ms throttle in the listener still applies.
     */
    private void scheduleScrollCheck() {
        if (uiHandler != null) {
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (scrollListener != null && listView != null) {
                        scrollListener.onScrollStateChanged(listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
                    }
                }
            }, 500);
        }
    }

    @Override
    protected void onItemClicked(Item item) {
        super.onItemClicked(item);
        // Reports the click with the same id, pageId and live status fields as the exposure event.
        PropertiesSafeWrapper map = new PropertiesSafeWrapper();
        map.put("id", item.getId());
        if (!StringUtils.isEmpty(getChannelType())) {
            map.put("pageId", getChannelType());
        }
        LiveVideoInfo liveInfo = item.getLive_info();
        if (liveInfo != null) {
            map.put("status", liveInfo.getLive_status());
        }
        BossReporter.trackEventWithProps(context, "boss_live_cell_clicked", map);
    }
}
