/*
 * Shows one ranked media list, hot or new, for a single category taken from the fragment arguments
 * that newInstance stores. createPresenter, onCreateView, buildPageInfo and markVisible each read
 * KEY_CATEGORY and KEY_ORDERBY back from those arguments. The adapter draws each RssCatListItem
 * with a RankMediaCard, and a tap opens the media and records it on CategoryTracker. onResume and
 * onPause flip setUserVisibleHint, and markVisible reports page show or hide using a PageInfo that
 * is built lazily and chosen by order. The back button and onSlideReady post a RefreshEvent.
 */
package com.tencent.reading.subscription.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.rss.channels.weibo.adapter.AdapterListener;
import com.tencent.reading.subscription.card.CardAdapter;
import com.tencent.reading.subscription.card.CardAdapterBase;
import com.tencent.reading.subscription.card.CardDefinition;
import com.tencent.reading.subscription.card.RankMediaCard;
import com.tencent.reading.subscription.data.RssCatCategoryPair;
import com.tencent.reading.subscription.event.RefreshEvent;
import com.tencent.reading.subscription.model.RssMediaCategory;
import com.tencent.reading.subscription.jump.SubscriptionJumper;
import com.tencent.reading.subscription.presenter.BasePresenter;
import com.tencent.reading.subscription.presenter.RankListPresenter;
import com.tencent.reading.subscription.report.CategoryTracker;
import com.tencent.reading.subscription.report.ExposureReporter;
import com.tencent.reading.subscription.exposure.ExposureReporterBase.ItemClickCallback;
import com.tencent.reading.subscription.report.PageInfo;
import com.tencent.reading.subscription.report.PageReport;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.view.PullRefreshListView;
import com.tencent.reading.utils.SafeClickListener;
import com.tencent.reading.utils.SafeItemClickListener;
import com.tencent.reading.utils.immersive.ImmersiveUtils;
import com.tencent.reading.widget.TitleBar;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.event.EventBus;

/**
 * 展示单个(热门或者最新)榜单的列表。
 */
public class RankListFragment extends BaseListFragment<RankListPresenter> implements DiscoverView {
    public static final String KEY_CATEGORY = "key_category";
    public static final String KEY_ORDERBY = "key_orderby";
    public static final String ORDERBY_HOT = "hot";
    public static final String ORDERBY_NEW = "new";
    private RelativeLayout heightAdapter;
    private PageInfo pageInfo;
    private RssMediaCategory category;
    private TitleBar titleBar;

    /**
     * Both values are required: a null category or an empty order throws NullPointerException
     * before any fragment exists.
     */
    public static RankListFragment newInstance(RssMediaCategory category, String orderBy) {
        if (category == null || TextUtils.isEmpty(orderBy)) {
            throw new NullPointerException("category or oderBy may be null");
        }
        RankListFragment fragment = new RankListFragment();
        // A newly constructed fragment normally has no arguments yet, so a fresh Bundle is made
        // here.
        Bundle bundle = fragment.getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putParcelable(KEY_CATEGORY, category);
        bundle.putString(KEY_ORDERBY, orderBy);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSlidable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        titleBar = (TitleBar) view.findViewById(R.id.title_bar);
        // Setting a click listener makes the title bar consume taps, so they do not reach the
        // views under it.
        titleBar.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // 拦截标题栏点击，不做处理
            }
        });
        // The field is kept for the item-click exposure callback in createAdapter and for
        // CategoryTracker in markVisible.
        category = getArguments().getParcelable(KEY_CATEGORY);
        CategoryTracker.getInstance().setCurrentCategory(getActivity(), category);

        String orderBy = getArguments().getString(KEY_ORDERBY);
        // Only the exact ORDERBY_HOT value gets the hot title; any other value, including null,
        // gets the new-list title.
        String titleText = Application.getInstance().getString(ORDERBY_HOT.equals(orderBy)
                ? R.string.ranklist_hot_title : R.string.ranklist_new_title);
        titleBar.setTitleText(titleText);
        titleBar.setOnLeftBtnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The back button takes the same path as a finished slide, so it also posts the
                // RefreshEvent in onSlideReady.
                onSlideReady();
            }
        });
        heightAdapter = (RelativeLayout) view.findViewById(R.id.height_adapter);
        initGirlFormatter();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        notifyDatasetChanged();
        setUserVisibleHint(true);
    }


    @Override
    public void onPause() {
        super.onPause();
        setUserVisibleHint(false);
    }

    @Override
    protected void onSlideReady() {
        super.onSlideReady();
        // The event's source is this class.
        EventBus.getInstance().post(new RefreshEvent(RankListFragment.class));
    }

    @Override
    protected void onListViewReady(PullRefreshListView listView) {
        super.onListViewReady(listView);
        // There is no pull header, and a footer with auto-loading is used for paging.
        listView.setHasHeader(false);
        listView.setHasFooter(true);
        listView.setAutoLoading(true);

        listView.setOnItemClickListener(new SafeItemClickListener() {
            @Override
            public void onSafeItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Adapter positions exclude list header views, so they are subtracted. Rows
                // outside the adapter's range are ignored, such as a footer: with 0 headers and 20
                // items, a tap at position 20 fails the bound check.
                final int pos = position - listView.getHeaderViewsCount();
                if (pos >= 0 && pos < adapter.getCount()) {
                    Object data = adapter.getItem(pos);
                    if (data instanceof RssCatListItem) {
                        RssCatListItem item = (RssCatListItem) data;

                        SubscriptionJumper.jump(getActivity(), item, "all_rank_list");
                        CategoryTracker.getInstance().setCurrentMedia(adapter.getContext(), item);
                    }
                }
            }
        });
    }

    @Override
    public RankListPresenter createPresenter() {
        Bundle bundle = getArguments();
        // These defaults (all-category, hot) apply only when there are no arguments; newInstance
        // always sets both keys.
        RssMediaCategory category = RssMediaCategory.getRssMediaAllCategory();
        String orderBy = ORDERBY_HOT;
        if (bundle != null) {
            category = bundle.getParcelable(KEY_CATEGORY);
            orderBy = bundle.getString(KEY_ORDERBY);
        }
        return RankListPresenter.builder()
                .setContext(getActivity())
                .setFragment(this)
                .setCategory(category)
                .setChannel(orderBy)
                .build();
    }

    @Override
    protected CardAdapter createAdapter() {
        // RankListCardFactory maps RssCatListItem to RankMediaCard, and the listener name matches
        // the source tag passed to SubscriptionJumper.
        CardAdapter adapter = new CardAdapter(getActivity(), new RankListCardFactory());
        AdapterListener adapterListener = new AdapterListener();
        adapterListener.name = "all_rank_list";
        adapter.setListener(adapterListener);

        adapter.setItemClickCallback(new ItemClickCallback<RssCatListItem>() {
            @Override
            public void onItemClick(RssCatListItem object, int position) {
                // This reads the pageInfo field, which is filled only after getPageInfo first
                // runs.
                ExposureReporter.getInstance().reportItemClick(pageInfo, new RssCatCategoryPair(object, category));
            }
        });
        return adapter;
    }

    /**
     * A null result from buildPageInfo is not cached, so it is rebuilt on every call until the
     * arguments are complete.
     */
    private PageInfo getPageInfo() {
        if (pageInfo == null) {
            pageInfo = buildPageInfo();
        }
        return pageInfo;
    }

    private PageInfo buildPageInfo() {
        String orderBy = getArguments().getString(KEY_ORDERBY);
        RssMediaCategory category = getArguments().getParcelable(KEY_CATEGORY);

        // A null result makes markVisible skip all reporting, both show and hide.
        if (TextUtils.isEmpty(orderBy) || category == null) {
            return null;
        }

        final String pageId, exposureId;

        // Only ORDERBY_HOT selects the hot ids; ORDERBY_NEW and any other value fall to the new
        // ids.
        if (orderBy.equals(ORDERBY_HOT)) {
            pageId = "boss_mediatop_allhot_page";
            exposureId = "boss_media_top_all_hot_cp_exposure";
        } else {
            pageId = "boss_mediatop_allnew_page";
            exposureId = "boss_media_top_all_new_cp_exposure";
        }
        return new PageInfo(pageId, exposureId);
    }

    @Override
    protected void markVisible(boolean visible) {
        super.markVisible(visible);

        // The category from the arguments supplies the reported name, while the tracker below
        // receives the field set in onCreateView.
        RssMediaCategory category = getArguments().getParcelable(KEY_CATEGORY);
        PageInfo pageInfo = getPageInfo();
        if (pageInfo == null) {
            return;
        }
        // On show, the current category is set and a page view plus an exposure page-show are
        // sent. On hide, the tracker is cleared and the exposure page ends.
        if (visible) {
            CategoryTracker.getInstance().setCurrentCategory(getActivity(), this.category);
            PageReport.from(getActivity())
                    .page(pageInfo.getPageId())
                    .category(category.name)
                    .build()
                    .report();
            ExposureReporter.getInstance().reportPageShow(pageInfo);
        } else {
            CategoryTracker.getInstance().setCurrentCategory(null, null);
            ExposureReporter.getInstance().reportPageHide();
        }
    }

    /**
     * Starts the list's update state at once, then asks the presenter to reload with the given
     * reason; either step is skipped if its object is null.
     */
    @Override
    public void onManualRefresh(String reason) {
        if (listView != null) {
            listView.startUpdateImmediate(true, "");
        }
        BasePresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.refresh(reason);
        }
    }

    /**
     * Registers one card type: every RssCatListItem is drawn by a RankMediaCard stored at key 0.
     */
    static class RankListCardFactory extends CardAdapterBase {
        public RankListCardFactory() {
            SparseArray mpRssMedia = new SparseArray<>();
            mpRssMedia.put(0, new RankMediaCard(-1));
            CardDefinition definition1 = new CardDefinition(mpRssMedia);
            register(RssCatListItem.class, definition1);
        }
    }


    /**
     * Runs only when the host activity is immersive-enabled. It sets height_adapter to
     * ImmersiveUtils.immersiveHeight and grows its parent by that amount. For example, a 48 px
     * parent with an immersiveHeight of 24 becomes 72 px.
     */
    private void initGirlFormatter() {
        Context context = getContext();
        if (context instanceof ImmersiveUtils.ImmersiveActivity) {
            if (((ImmersiveUtils.ImmersiveActivity) context).isImmersiveEnabled()) {
                ViewGroup.LayoutParams params = heightAdapter.getLayoutParams();
                params.height = ImmersiveUtils.immersiveHeight;
                heightAdapter.setLayoutParams(params);
                heightAdapter.requestLayout();
                //同时改变一下父容器的layoutparams的高度
                if (heightAdapter.getParent() instanceof ViewGroup) {
                    ViewGroup parent = (ViewGroup) heightAdapter.getParent();
                    ViewGroup.LayoutParams parentParams = parent.getLayoutParams();
                    if (parentParams != null) {
                        parentParams.height += params.height;
                    }
                    parent.setLayoutParams(parentParams);
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        // This layout must contain title_bar and height_adapter, because onCreateView casts both
        // without a null check.
        return R.layout.fragment_rank_list_orderby;
    }
}
