/*
 * Shows search results in a pull-to-refresh list and acts as the listener that a SearchLoader
 * reports results and errors to. setResultLoader (called by newInstance) binds the loader and
 * registers this fragment with it. onViewCreated builds the views, list listeners, subscription
 * listeners and broadcast receivers, and onActivityCreated then sends the first request. The
 * loader answers through showResult, showResultError or showMoreResultError. These route numeric
 * codes through updateViewState to switch the frame layout, the list footer or the placeholder.
 * Tapping an article caches its detail and routes to the detail page, reusing the same scene-based
 * channel id.
 */
package com.tencent.reading.search.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.tencent.reading.config.AppConstants;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.ListTitleTextLayoutParam;
import com.tencent.reading.model.pojo.search.QaSearchInfo;
import com.tencent.reading.model.pojo.search.QaSearchItem;
import com.tencent.reading.model.pojo.search.SearchResultItemBase;
import com.tencent.reading.model.pojo.search.SearchSingleWord;
import com.tencent.reading.model.pojo.video.VideoItem;
import com.tencent.reading.module.home.core.PageFragment;
import com.tencent.reading.module.webdetails.detail.DetailCacheManager;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.report.ClickReporter;
import com.tencent.reading.report.ReportHelper;
import com.tencent.reading.rss.channels.adapters.ChannelListAdapter;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.channel.ChannelExposureReporter;
import com.tencent.reading.rss.channels.support.TitleLayoutHelper;
import com.tencent.reading.rss.channels.support.TitleLayoutHelper.ItemWidthProvider;
import com.tencent.reading.rss.channels.support.ItemWidthCache;
import com.tencent.reading.rss.channels.ItemComparator;
import com.tencent.reading.search.activity.FocusTagDetailActivity;
import com.tencent.reading.search.adapter.SearchResultAdapter;
import com.tencent.reading.search.helper.FocusTagHelper;
import com.tencent.reading.search.helper.SearchHistoryManager;
import com.tencent.reading.search.helper.SearchKeywordHighlighter;
import com.tencent.reading.search.guide.fragment.SearchGuideFragment;
import com.tencent.reading.search.loader.FocusTagLoader;
import com.tencent.reading.search.loader.SearchLoader;
import com.tencent.reading.search.loader.SearchRequestParams;
import com.tencent.reading.search.loader.SearchResultLoader;
import com.tencent.reading.search.loader.TabResultLoader;
import com.tencent.reading.search.model.SearchHistoryData;
import com.tencent.reading.search.model.SearchModel;
import com.tencent.reading.search.model.SearchStatsParams;
import com.tencent.reading.search.report.SearchReporter;
import com.tencent.reading.search.view.PlaceHolderView;
import com.tencent.reading.search.view.SearchQaContentView;
import com.tencent.reading.search.view.SearchVideoContentView;
import com.tencent.reading.search.view.SearchWordsView;
import com.tencent.reading.share.ShareManager;
import com.tencent.reading.subscription.data.FocusChangeEvent;
import com.tencent.reading.subscription.data.FocusChangeListener;
import com.tencent.reading.subscription.data.FocusTagManager;
import com.tencent.reading.subscription.data.RssMediaChangeEvent;
import com.tencent.reading.subscription.data.RssMediaChangeListener;
import com.tencent.reading.subscription.data.RssMediaManager;
import com.tencent.reading.subscription.ExtraInfoHelper;
import com.tencent.reading.system.NewsHadReadReceiver;
import com.tencent.reading.ui.view.DoublyPullRefreshListView;
import com.tencent.reading.ui.view.DoublyPullToRefreshFrameLayout;
import com.tencent.reading.ui.view.PullRefreshListView;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.renews.network.http.model.HttpCode;
import com.tencent.thinker.bizservice.router.Router;
import com.tencent.thinker.framework.base.model.ItemDetailModelMapper;
import com.tencent.thinker.imagelib.ImageLoader2;

import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * 搜索结果页面
 */
public class SearchResultFragment extends PageFragment implements SearchWordsView<SearchResultItemBase>, FocusChangeListener, RssMediaChangeListener, ItemComparator {

    /**
     * Candidate values for scene. The scene string is passed to the adapter and appended to
     * "new_search_result_fragment_" to form the channel id used for read broadcasts, detail
     * caching and the detail bundle.
     */
    public static final String SEARCH_RESULT_SCENE_NEWS_SEARCH = "news_search";
    public static final String SEARCH_RESULT_SCENE_NEWS_LIST = "news_list";
    public static final String SEARCH_RESULT_SCENE_FOCUS_TAG = "focus_tag";
    public static final String SEARCH_RESULT_SCENE_RELATED_TAG = "related_tag";

    /**
     * 页面加载状态回调
     */
    public interface PageLoadCallback {
        /**
         * 加载成功
         */
        void onLoadSuccess();

        /**
         * 加载失败
         */
        void onLoadFailure();
    }

    /**
     * Set by newInstance and read in initViews, registerReceivers and onItemClicked, so it must be
     * assigned before the view is created.
     */
    public String scene;

    //报告埋点的位置
    private String shareFrom = "search";

    /**
     * Created lazily by getTitleLayoutParam. The same instance is passed to every title layout
     * call in showResult and refreshResultList.
     */
    private ListTitleTextLayoutParam pageLayoutParam;

    // 标题排版所需的宽度信息
    private ItemWidthProvider dataListener;

    /**
     * setResultLoader runs before scene is assigned. At this point the adapter does not exist yet,
     * so its refreshTextColor call has no effect here.
     */
    public static SearchResultFragment newInstance(SearchLoader<? extends SearchModel, SearchResultItemBase> resultLoader, String scene) {
        SearchResultFragment fragment = new SearchResultFragment();
        fragment.setResultLoader(resultLoader);
        fragment.scene = scene;
        return fragment;
    }

    /**
     * Returns reportSourceName, which is fixed to "common". getTitleWidth uses it as the key into
     * ItemWidthCache.
     */
    private String getReportSource() {
        return reportSourceName;
    }

    /**
     * Created in onViewCreated and unregistered in onDestroyView. The item share action fills it
     * with parameters on each use.
     */
    ShareManager shareManager;


    // 页面加载状态回调
    private PageLoadCallback pageLoadCallback;

    private DoublyPullToRefreshFrameLayout resultFrameLayout;

    private DoublyPullRefreshListView resultListView;

    private SearchResultAdapter resultAdapter;

    /**
     * Copied from the hasMore flag of the latest showResult. The footer click loads more only
     * while this is true.
     */
    private boolean hasMoreResults;

    /**
     * True only when the loader's search type is 0. It gates applying the keyword highlighter in
     * refreshTextColor.
     */
    private boolean hasSearchData;

    /**
     * Created in initViews. setMoreColorWords supplies its words, and refreshTextColor hands it to
     * the adapter and the layout params.
     */
    private SearchKeywordHighlighter highlightHelper;

    private PlaceHolderView placeHolderView;
    private SearchLoader<? extends SearchModel, SearchResultItemBase> resultLoader;

    /**
     * Only the value "value_searchResult" has an effect: it enables the extra click, load-more,
     * show and exposure reports.
     */
    private String from;

    private NewsHadReadReceiver hadReadReceiver;

    /**
     * Fragment tag used by saveSearchHistory to find the SearchGuideFragment in the activity's
     * fragment manager.
     */
    private final String guideViewTag = "guide_view";

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the fragment. It runs
     * the delayed history refresh.
     */
    private Handler handler = new Handler();

    private BroadcastReceiver newsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                // Redraws only for the add-recommend action, and only when the chlid extra is
                // present and the adapter exists.
                if ("add_recomm_channel_action".equals(action) && intent.hasExtra("com.tencent_news_detail_chlid") && resultAdapter != null) {
                    resultAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * One-shot flag: the scroll listener clears it after the first video box exposure is reported.
     * setVideoBoxNeedReport can re-arm it.
     */
    private boolean needVideoReport = true;

    /**
     * One-shot flag for the QA box exposure, cleared by the scroll listener and re-armed through
     * setQaBoxNeedReport.
     */
    private boolean needQaReport = true;

    /**
     * Only the value 2 changes behavior: together with a search_result page type it makes
     * getSubPageSource return "my_sub_page".
     */
    private int searchSource = 0;

    @Override
    protected void getIntentData(Intent intent) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_search_result, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // shareManager is created before setListeners because the item share action dereferences
        // it. initViews must run before setListeners because the listeners are attached to the
        // views it creates.
        super.onViewCreated(view, savedInstanceState);
        shareManager = new ShareManager(getActivity());
        initViews(view);
        setListeners();
        registerSubscriptionListeners();
        registerReceivers();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Flushes pending channel exposures under a key chosen by the from value and, separately,
        // by whether the host is FocusTagDetailActivity. Both flushes can happen.
        if ("value_searchResult".equals(from)){
            ChannelExposureReporter.getInstance().reportExposures("boss_search_result_focus_tag_list_article_id");
        }
        if (getActivity() instanceof FocusTagDetailActivity){
            ChannelExposureReporter.getInstance().reportExposures("boss_focus_tag_list_item_exposure");
        }
        unregisterSubscriptionListeners();
        unregisterReceivers();
        if (shareManager!=null) {
            shareManager.unRegister();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first request is sent here because sendSearchRequest does nothing until isViewsReady
        // holds, which requires onViewCreated to have run.
        sendSearchRequest();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the rows on return to the foreground, but only when both an adapter and a loader
        // exist.
        if (resultAdapter != null && resultLoader != null){
            resultAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When hidden, any in-flight load is cancelled and the list exposures collected so far are
        // flushed.
        if (hidden) {
            if (resultLoader != null) {
                resultLoader.cancelPending();
            }
            ChannelExposureReporter.getInstance().reportExposures("boss_search_result_list_article_show_up");
        }
    }

    /**
     * 注册频道内收藏，订阅监听器
     */
    private void registerSubscriptionListeners() {
        // Paired with unregisterSubscriptionListeners in onDestroyView, which removes this
        // fragment from both managers.
        RssMediaManager.getInstance().addListener(this);
        FocusTagManager.getInstance().registerListener(this);
    }

    public void setSearchSource(int searchSource) {
        this.searchSource = searchSource;
    }

    public void setVideoBoxNeedReport(boolean need) {
        needVideoReport = need;
    }

    public void setQaBoxNeedReport(boolean need) {
        needQaReport = need;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * 反注册频道内收藏，订阅监听器
     */
    private void unregisterSubscriptionListeners() {
        RssMediaManager.getInstance().removeListener(this);
        FocusTagManager.getInstance().unregisterListener(this);
    }

    /**
     * Besides storing the loader, this registers the fragment as the loader's listener and
     * recomputes hasSearchData. When called after the view exists, refreshTextColor also applies
     * the highlighter right away.
     */
    public void setResultLoader(SearchLoader<? extends SearchModel, SearchResultItemBase> resultLoader) {
        this.resultLoader = resultLoader;
        if (this.resultLoader != null) {
            this.resultLoader.setListener(this);
            this.hasSearchData = this.resultLoader.getSearchType() == 0;
            refreshTextColor();
        }
    }


    public void refreshTextColor() {
        // Acts only when the adapter exists and the loader is a type 0 search. It points both the
        // adapter and the shared layout params at the keyword highlighter.
        if (null != resultAdapter && hasSearchData) {
            resultAdapter.setColorHelper(highlightHelper);
            getTitleLayoutParam().setTextMoreColor = highlightHelper;
        }
    }

    /**
     * The adapter receives scene and the current search word when it is built, so the loader and
     * scene must already be set. The show report depends on from having been set before the view
     * was created.
     */
    private void initViews(View rootView) {
        resultFrameLayout = (DoublyPullToRefreshFrameLayout) rootView.findViewById(R.id.news_search_list_layout_result_view);
        resultListView = (DoublyPullRefreshListView) resultFrameLayout.getPullToRefreshListView();
        highlightHelper = new SearchKeywordHighlighter();
        resultAdapter = new SearchResultAdapter(getActivity(), resultListView, scene, getSearchWord());
        resultListView.setAdapter(resultAdapter);
        resultListView.setDivider(null);
        resultListView.setSelector(R.color.none_color);
        resultFrameLayout.setHasTopShadow(false);
        placeHolderView = (PlaceHolderView) rootView.findViewById(R.id.no_content_view);
        if("value_searchResult".equals(from)){
            ClickReporter.reportSearchResultShow(getActivity());
        }
    }

    private String getSearchWord(){
        SearchModel params = null;
        if (resultLoader != null){
            params = resultLoader.getRequestParams();
        }
        // Only params of request type 1 carry a keyword, and they are cast to SearchRequestParams.
        // Any other params, or no loader, yield "".
        return (params != null && params.getRequestParamType() == 1) ? ((SearchRequestParams) params).getSearchWord() : "";
    }

    private SearchStatsParams getSearchStatsParams(){
        // Stats params exist only for type 0 loaders, which are cast to SearchResultLoader. Every
        // other case returns null.
        if (resultLoader != null && resultLoader.getSearchType() == 0) {
            SearchResultLoader searchResultLoader = (SearchResultLoader) resultLoader;
            return searchResultLoader.getStatsParams();
        } else {
            return null;
        }
    }

    private void setListeners() {
        resultListView.setOnScrollPositionListener(new PullRefreshListView.ScrollListener() {

            // State 0 is AbsListView's idle state. The keyboard is hidden only on the transition
            // from idle to a moving state, not on every change.
            int lastScrollState = 0;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (lastScrollState == 0) {
                    if (lastScrollState != scrollState) {
                        FocusTagHelper.hideKeyboard(getActivity());
                    }
                }
                lastScrollState = scrollState;
            }

            @Override
            public void onScrolled(AbsListView view, int firstVisibleItem, int visibleItemCount) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Scans child indices from 0 to firstVisibleItem + visibleItemCount - 1.
                // getChildAt returns null for indices past the child count, and the null checks
                // skip those. For example, first=5 and visible=3 scans 0..7, but only children
                // 0..2 exist.
                if ((needVideoReport || needQaReport) &&  (totalItemCount > 0) && (visibleItemCount > 0)) {
                    for (int i = 0; i < firstVisibleItem + visibleItemCount; i++) {
                        // QA is tested before video for each child. The return after one report
                        // ends the scan, so at most one box is reported per scroll callback, and a
                        // second box waits for a later callback.
                        if (needQaReport && view.getChildAt(i) != null && view.getChildAt(i) instanceof SearchQaContentView) {
                            Properties properties = new PropertiesSafeWrapper();
                            properties.put("hasMoreBtn", ((SearchQaContentView)view.getChildAt(i)).getHasMore());
                            BossReporter.trackEventWithProps(getActivity(), "boss_search_qa_box_exposure", properties);
                            needQaReport = false;
                            return;
                        } else if (needVideoReport && view.getChildAt(i) != null && view.getChildAt(i) instanceof SearchVideoContentView) {
                            Properties properties = new PropertiesSafeWrapper();
                            properties.put("hasMoreBtn", ((SearchVideoContentView)view.getChildAt(i)).getHasMore());
                            BossReporter.trackEventWithProps(getActivity(), "boss_searchResult_videoBox_exposure", properties);
                            needVideoReport = false;
                            return;
                        }
                    }
                }
            }
        });
        resultListView.setOnClickFootViewListener(new PullRefreshListView.FootClickListener() {
            @Override
            public void onFootClick() {
                // Clicks are ignored once the last page reported no more results.
                if (hasMoreResults) {
                    ClickReporter.reportLoadMore(getActivity());
                    if ("value_searchResult".equals(from)) {
                        ClickReporter.reportSearchResultLoadMore(getActivity());
                    }
                    sendMoreSearchResult();
                }
            }
        });

        resultFrameLayout.setRetryButtonClickedListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retry reissues the first-page request, which resets the frame state before
                // loading.
                sendSearchRequest();
            }
        });
        resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if ("value_searchResult".equals(from)) {
                    ClickReporter.reportSearchResultItemClick(SearchResultFragment.this.getActivity());
                }
                if (getActivity() instanceof FocusTagDetailActivity){
                    BossReporter.trackEvent(getActivity(), "boss_focus_tag_list_click");
                }
                // Header rows are handled by onItemClicked, which subtracts the header count and
                // ignores positions outside the adapter range.
                onItemClicked(position);
            }
        });
        resultAdapter.setItemListener(new ChannelListAdapter.ItemActionListener() {
            @Override
            public void onItemViewAction(final Item item, String[] images, View target, int position, int type) {
                if (getActivity() == null) {
                    return;
                }
                // Uses the video id as the share id only when the item, its video channel and its
                // video all exist. Otherwise an empty id is passed.
                if (item != null && item.getVideo_channel() != null && item.getVideo_channel().getVideo() != null){
                    shareManager.setParams(item.getVideo_channel().getVideo().getVid(), null, item, shareFrom);
                } else {
                    shareManager.setParams("", null, item, shareFrom);
                }
                shareManager.setImageWeiBoQZoneUrls(images);
                shareManager.setImageWeiXinQQUrls(images);
                if (images != null && images.length > 0) {
                    // Fetches the first image ahead of time so it is in the image cache when a
                    // share target needs it.
                    ImageLoader2.getInstance().with(mContext).loadUrl(images[0]).fetch();
                }

                shareManager.showShareList(getActivity(), 119);
                // Share report properties are filled only for a non-null item. A null item is
                // still reported with empty properties.
                PropertiesSafeWrapper prop = new PropertiesSafeWrapper();
                if (item != null) {
                    prop.put("chlid", item.getChlid());
                    prop.put("id", item.getId());
                    prop.put("articleType", item.getArticletype());
                }
                BossReporter.trackEventWithProps(getActivity(), "boss_channel_list_function_bar_share_item", prop);
            }

            @Override
            public void onItemPositionAction(Item item, int position, int type) {
                // Position and map actions are both treated as a tap on that list position.
                onItemClicked(position);//模拟点击
            }

            @Override
            public void onItemMapAction(Item item, int position, Map<String, String> extraInfoMap) {
                onItemClicked(position);//模拟点击
            }

            @Override
            public String getChannelKey() {
                return null;
            }
        });
    }

    /**
     * Only shows a warning toast. The callers go on to issue the load regardless of the result.
     */
    private void checkNetwork() {
        if (!NetStatusReceiver.isNetworkAvailable()) {
            TipsToaster.getInstance().showWarning(getResources().getString(R.string.string_http_data_nonet));
        }
    }

    private void registerReceivers() {
        // The receiver's id and the filter action both include the same
        // "new_search_result_fragment_" + scene channel id that onItemClicked uses. Each read news
        // id is forwarded to adapter.onPageEvent.
        hadReadReceiver = new NewsHadReadReceiver("new_search_result_fragment_" + scene, new NewsHadReadReceiver.NewsIdListener() {
            @Override
            public void onNewsHadRead(String newsId) {
                if (resultAdapter != null) {
                    resultAdapter.onPageEvent(newsId);
                }
            }
        });
        IntentFilter filter = new IntentFilter("news_had_read_broadcastnew_search_result_fragment_" + scene);
        getActivity().registerReceiver(hadReadReceiver, filter);
        // Registered on the activity, so unregisterReceivers must run before the activity goes
        // away. onDestroyView calls it.
        getActivity().registerReceiver(newsReceiver, new IntentFilter("add_recomm_channel_action"));
    }

    private void unregisterReceivers() {
        // hadReadReceiver is non-null only after registerReceivers has run. newsReceiver is
        // kept so it can be registered again when the view is recreated.
        if (hadReadReceiver != null) {
            getActivity().unregisterReceiver(hadReadReceiver);
            resultAdapter.reset();
        }
        if (newsReceiver != null) {
            getActivity().unregisterReceiver(newsReceiver);
        }
    }


    /**
     * Returns early for a missing adapter, a fast repeated click or an empty list.
     */
    private void onItemClicked(int position) {
        if (resultAdapter == null) {
            return;
        }

        if (DisplayUtils.isFastClick()){
            return;
        }

        int count = resultAdapter.getCount();
        if (count == 0) {
            return;
        }
        // The bounds check and the adapter index both subtract the header count. With one
        // header, position 3 reads adapter item 2.
        int index = position - resultListView.getHeaderViewsCount();
        if (index >= 0 && index < count) {
            SearchResultItemBase currentItem = resultAdapter.getItem(index);

            // Only entries of result type 1 are articles. Other row types ignore taps here.
            if (currentItem == null || currentItem.getSearchResultItemType() != 1) {
                return;
            }
            Item item = (Item) currentItem;
            ClickReporter.reportArticleClick(getActivity(), item.getId());
            // pos is the 1-based raw list position, headers included. Raw position 3 becomes "4",
            // while the adapter index subtracts the headers.
            String pos = "" + (position + 1);
            SearchStatsParams searchStatsParams = null;
            if (resultLoader != null && resultLoader.getSearchType() == 0) {
                SearchResultLoader searchResultLoader = (SearchResultLoader) this.resultLoader;
                // For type 0 loaders, the stats object returned by the loader gets the item's
                // position within the loader and its doc id. It is then cached and bundled with
                // the detail.
                int positionNum = searchResultLoader.getItemPosition(item.getId());

                SearchResultLoader searchLoader = (SearchResultLoader) this.resultLoader;
                searchStatsParams = searchLoader.getStatsParams();
                searchStatsParams.setPosition(positionNum);
                searchStatsParams.setDocId(item.getDocId());
            }
            // Cached under the same channel id that the had-read receiver listens on and that the
            // bundle carries as the chlid.
            DetailCacheManager.getInstance().cacheDetail("new_search_result_fragment_" + scene, item, pos, scene, null, false, false, searchStatsParams);
            // The ref area is "list_article" only for a FocusTagLoader inside
            // FocusTagDetailActivity. A TabResultLoader supplies its own area, and other loaders
            // leave the field unchanged.
            if (getActivity() instanceof FocusTagDetailActivity && resultLoader != null && resultLoader instanceof FocusTagLoader){
                item.boss_ref_area = "list_article";
            } else if (resultLoader != null && resultLoader instanceof TabResultLoader) {
                item.boss_ref_area = ((TabResultLoader)resultLoader).getRefArea();
            }

            Bundle bundle = new Bundle();
            bundle.putString("com.tencent.reading.detail.id", item.getId());
            bundle.putParcelable("com.tencent.reading.detail", item);
            bundle.putString("com.tencent_news_detail_chlid", "new_search_result_fragment_" + scene);
            bundle.putString("com.tencent.reading.newsdetail", AppConstants.lastValue);
            bundle.putString("com.tencent_news_list_item", pos);
            bundle.putBoolean("web_open_zoom", true);
            bundle.putParcelable("search_stats_params", searchStatsParams);
            bundle.putString("activity_open_from", scene);

            // Opens the detail with the bundle and the immersive flag. The search report afterward
            // uses the raw list position.
            Router.buildItemRequest(getContext(), ItemDetailModelMapper.toDetailModel(item))
                    .withBundle(bundle)
                    .withExtra("JUMP_TO_IMMERSIVE", true)
                    .start();
            SearchReporter.Companion.reportArticleClick(item.search_word, position, item.title);
        }
    }

    public void sendSearchRequest() {
        // Does nothing without a loader or before the views exist. 515 resets the frame and hides
        // the placeholder, then 512 sets the frame to its loading state before the load starts.
        if (resultLoader != null && isViewsReady()) {
            updateViewState(515);
            updateViewState(512);
            checkNetwork();
            resultLoader.load();
        }
    }

    public void sendMoreSearchResult() {
        // Unlike sendSearchRequest, there is no view readiness check: the footer loading bar is
        // shown directly before loadMore.
        if (resultLoader != null) {
            updateViewState(1024);
            checkNetwork();
            resultLoader.loadMore();
        }
    }

    private void updateViewState(int state) {
        // The codes fall into three groups: 512–515 set the frame layout state, 1024–1027 drive
        // the list footer, and 768–773 switch between the list and a placeholder variant. Unknown
        // codes do nothing.
        switch (state) {
            case 512:
                resultFrameLayout.setState(3);
                break;

            case 513:
                resultFrameLayout.setState(2);
                break;

            case 514:
                resultFrameLayout.setState(0);
                break;

            case 515:
                resultFrameLayout.setState(0);
                resultFrameLayout.setVisibility(View.VISIBLE);
                placeHolderView.setVisibility(View.GONE);
                break;

            case 1024:
                resultListView.getFootView().showLoadingBar();
                break;

            case 1025:
                resultListView.setFootViewAddMore(false, true, true);
                resultListView.updateFootState(true, false);
                break;

            case 1026:
                resultListView.setFootViewAddMore(false, false, false);
                resultListView.updateFootState(false, true);
                break;

            case 1027:
                resultListView.setFootViewAddMore(false, true, true);
                resultListView.updateFootState(true, true);
                break;

            case 768:
                resultFrameLayout.setVisibility(View.GONE);
                // Each placeholder case hides the list and passes a variant index and the current
                // search word. 769 is the only code in this group that shows the list again.
                placeHolderView.showPlaceholder(0, getSearchWord());
                break;

            case 770:
                resultFrameLayout.setVisibility(View.GONE);
                placeHolderView.showPlaceholder(1, getSearchWord());
                break;

            case 771:
                resultFrameLayout.setVisibility(View.GONE);
                placeHolderView.showPlaceholder(2, getSearchWord());
                break;

            case 769:
                resultFrameLayout.setVisibility(View.VISIBLE);
                placeHolderView.setVisibility(View.GONE);
                break;

            case 772:
                resultFrameLayout.setVisibility(View.GONE);
                placeHolderView.showPlaceholder(3, getSearchWord());
                break;

            case 773:
                resultFrameLayout.setVisibility(View.GONE);
                placeHolderView.showPlaceholder(5, getSearchWord());
                break;

            default:
                break;
        }
    }

    private boolean isViewsReady() {
        // All three views are assigned in initViews, so this is false until onViewCreated has run.
        return resultFrameLayout != null && placeHolderView != null && resultListView != null;
    }

    public void refreshResultList() {
        if (null != resultAdapter) {
            if (resultAdapter.getChannelAdapter() != null) { // 重新排版者一个style里的内容
                // Re-runs title layout on the channel adapter's items with the same width provider
                // and shared params, so the change takes effect before the redraw.
                TitleLayoutHelper.getInstance().layoutItems(resultAdapter.getChannelAdapter().getItems(), dataListener, this, pageLayoutParam);
            }

            resultAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 返回到结果列表的顶部
     */
    public void goToTop() {
        if (resultListView != null) {
            // A zero-distance smooth scroll is issued first to halt any scroll already in motion.
            // Then the list jumps to row 0.
            resultListView.smoothScrollBy(0, 0);
            resultListView.setSelection(0);
        }
    }


    protected void saveSearchHistory(boolean hasResult) {
        // Requires a non-null loader, which is dereferenced directly. History is recorded only for
        // type 0 loaders with keyword params while attached to an activity.
        if (resultLoader.getSearchType() == 0 && resultLoader.getRequestParams().getRequestParamType() == 1 && this.getActivity() != null) {
            SearchHistoryManager manager = SearchHistoryManager.getInstance();
            // The guide fragment is looked up now and captured. The refresh runs 300 ms after the
            // history entry is added.
            final SearchGuideFragment guideFragment = (SearchGuideFragment) this.getActivity().getSupportFragmentManager().findFragmentByTag(guideViewTag);
            String keyWord = ((SearchRequestParams) resultLoader.getRequestParams()).getSearchWord();
            SearchHistoryData searchHistoryData = new SearchHistoryData(keyWord, hasResult);
            manager.addHistory(searchHistoryData);
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (guideFragment != null) {
                        guideFragment.refreshSearchHistoryList();
                    }
                }
            }, 300);
        }
    }

    public void setPageLoadCallback(PageLoadCallback callback) {
        this.pageLoadCallback = callback;
    }

    @Override
    public void setMoreColorWords(List<SearchSingleWord> wordList) {
        if (highlightHelper != null) {
            highlightHelper.setWords(wordList);
        }
    }

    @Override
    public void showResult(int type, List<SearchResultItemBase> items, int page, boolean hasMore) {
        // Every result first returns the frame to state 0. For page 1, history is saved with
        // whether any items came back.
        updateViewState(514);
        boolean isEmpty = CollectionUtils.isEmpty(items);
        if (page == 1) {
            saveSearchHistory(!isEmpty);
            if (isEmpty) {
                // An empty first page maps type to a placeholder: 0→768, 98→773, 1→772, 99→770,
                // anything else→771. It then returns without touching the adapter or the callback.
                switch (type) {
                    case 0:
                        updateViewState(768);
                        break;
                    case 98:
                        updateViewState(773);
                        break;
                    case 1:
                        updateViewState(772);
                        break;
                    case 99:
                        updateViewState(770);
                        break;
                    default:
                        updateViewState(771);
                        break;
                }
                return;
            }
        } else {
            // The footer state set for an empty later page of nonzero type is replaced by 1026 or
            // 1027 further down.
            if (isEmpty && type != 0) {
                updateViewState(1025);
            }
        }
        updateViewState(769);
        if (CollectionUtils.isEmpty(items)) {
            // 不展示数据
        } else {
            new Channel();
            // Items are laid out before they reach the adapter, with the lazily built width
            // provider and the shared params.
            initDataListener();
            ListTitleTextLayoutParam param = getTitleLayoutParam();
            for (SearchResultItemBase item : items) {
                if (item instanceof VideoItem) {
                    List<Item> videos = ((VideoItem) item).getVideolist();
                    if (videos != null && videos.size() > 0) {
                        // 展示类型为"3"的视频改为"0"
                        for (Item singleVideoItem:videos) {
                            // A video's picture show type "3" (after trimming) is rewritten to "0"
                            // before the layouts are generated, so the layout uses the rewritten
                            // type.
                            if (singleVideoItem != null && !TextUtils.isEmpty(singleVideoItem.getPicShowType()) && "3".equals(singleVideoItem.getPicShowType().trim())) {
                                singleVideoItem.setPicShowType("0");
                            }
                        }
                        TitleLayoutHelper.getInstance().generateTitleLayouts(videos, dataListener, this, param);
                    }
                } else if (item instanceof QaSearchInfo) {
                    List<QaSearchItem> qaSearchItems = ((QaSearchInfo) item).getQalist();
                    if (qaSearchItems != null) {
                        for (QaSearchItem qaItem : qaSearchItems) {
                            // QA entries are laid out one by one from the info's list. A null list
                            // is skipped.
                            TitleLayoutHelper.getInstance().layoutItem(qaItem, dataListener, this, param, true);
                        }
                    }
                } else if (item instanceof Item) {
                    TitleLayoutHelper.getInstance().layoutItem((Item) item, dataListener, this, param, true);
                    // Plain articles also get their card's source marked "searchResult".
                    ExtraInfoHelper.setFrom(((Item) item).getCard(), "searchResult");
                }
            }
        }
        if (page == 1) {
            // Page 1 replaces the items and refreshes the search word and stats params. Later
            // pages only append.
            resultAdapter.setItems(items);
            resultAdapter.setSearchWord(getSearchWord());
            resultAdapter.setStatsParams(getSearchStatsParams());
        } else {
            resultAdapter.appendItems(items);
        }
        hasMoreResults = hasMore;
        // The footer state follows the loader's hasMore: 1027 when more pages remain, 1026
        // otherwise.
        if (hasMoreResults) {
            updateViewState(1027);
        } else {
            updateViewState(1026);
        }
        resultAdapter.notifyDataSetChanged();
        if (page == 1) {
            // Only a new first page scrolls back to the top. Appended pages keep the current
            // scroll position.
            resultListView.setSelection(0);
        }
        if (pageLoadCallback != null) {
            pageLoadCallback.onLoadSuccess();
        }
    }

    @Override
    public void showResultError(HttpCode errorCode, String errorMsg) {
        // A failed first load sets frame state 2 and records the keyword in history as having no
        // result.
        updateViewState(513);
        saveSearchHistory(false);
        if (pageLoadCallback != null) {
            pageLoadCallback.onLoadFailure();
        }
    }

    @Override
    public void showMoreResultError(HttpCode errorCode, String errorMsg) {
        // Only the footer changes. hasMoreResults keeps its previous value, so if it was true,
        // tapping the footer requests the next page again.
        updateViewState(1025);
    }

    @Override
    public void refresh(String newsID) {

    }

    @Override
    public void onFocusChange(FocusChangeEvent event) {
        // Only events with source 0 are reported, as "sub" or "unsub" with the current page type
        // and sub-page source.
        if (event.getSource() == 0) {
            ReportHelper.reportIdUrlSourceEvent(getActivity(), event.getTagId(), event.isFollowed() ? "sub" : "unsub", getPageType(), getSubPageSource());
        }
    }

    @Override
    public void onRssMediaChange(RssMediaChangeEvent event) {
        // Events from source 12 are only reported. Any other source re-lays out and redraws the
        // list.
        if (event.getSource() != 12) {
            refreshResultList();
        } else {//只有source = 12的时候去上报
            ReportHelper.reportMediaSubscribeAction(getActivity(), event.getRssItem(), event.isSucceeded() ? "sub" : "unsub", getPageType(), getSubPageSource());
        }
    }

    private String getSubPageSource() {
        // For example, a type 0 loader with searchSource 2 gives "my_sub_page". Any other
        // combination gives "".
        return "search_result".equals(getPageType()) && searchSource == 2 ? "my_sub_page" : "";
    }

    private String getPageType() {
        if (resultLoader == null) {
            return "unknown";
        }
        // Maps the loader's search type 0, 1 or 2 to a page name. Other types, and no loader, give
        // "unknown".
        switch (resultLoader.getSearchType()) {
            case 0:
                return "search_result";
            case 1:
                return "focus_tag_detail";
            case 2:
                return "related_tags_detail";
            default:
                return "unknown";
        }
    }

    private void initDataListener() {
        // Built once and reused. getTitleWidth uses the value from getTitleLineCount, which is
        // adapter.resolveViewType(1, item), as the key into the cached width map.
        if (dataListener == null) {
            dataListener = new ItemWidthProvider() {
                @Override
                public int getTitleLineCount(Item item) {
                    if (null == resultAdapter || null == item) {
                        return 1;
                    }

                    return resultAdapter.resolveViewType(1, item);
                }

                @Override
                public int getTitleWidth(Item item) {
                    if (null == item) {
                        return Integer.MAX_VALUE;
                    }

                    // A null item gives Integer.MAX_VALUE, a missing map for the report source
                    // gives the screen width, and a missing key gives Integer.MAX_VALUE.
                    Map<Integer, Integer> map = ItemWidthCache.getInstance().getWidthMap(getReportSource());

                    if (null == map) {
                        return ItemWidthCache.screenWidth;
                    }

                    Integer width = map.get(getTitleLineCount(item));

                    return null == width ? Integer.MAX_VALUE : width;
                }
            };
        }
    }

    public DoublyPullRefreshListView getSearchResultListView() {
        return resultListView;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    @Override
    public int get(Item item) {
        // Uses the adapter's view type for the item under its default view type, or 0 when no
        // adapter exists.
        if (null != resultAdapter) {
            return resultAdapter.resolveViewType(resultAdapter.defaultViewType, item);
        } else {
            return 0;
        }
    }

    /**
     * Fixed value that getReportSource returns as the ItemWidthCache key.
     */
    private String reportSourceName = "common";

    private ListTitleTextLayoutParam getTitleLayoutParam() {
        // The adapter's color helper is copied only when the params are first created.
        // refreshTextColor later overwrites it with the keyword highlighter.
        if (pageLayoutParam == null) {
            pageLayoutParam = new ListTitleTextLayoutParam();

            if(null != resultAdapter) {
                pageLayoutParam.setTextMoreColor = resultAdapter.getColorHelper();
            }
        }

        return pageLayoutParam;
    }
}
