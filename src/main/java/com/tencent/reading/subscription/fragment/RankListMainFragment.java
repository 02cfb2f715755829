/*
 * Shows the first-screen rank list of the subscription tab, starting at the all-category. A
 * CategoryEvent from the EventBus switches category: it updates the title and the presenter's
 * category, scrolls to the top, changes the paging and scroll-listener setup, and refreshes the
 * presenter 50 ms later. In the all-category, a scroll-direction handler switches the header text
 * between the hot and new titles by comparing the first visible row with labelCount, which is
 * recounted on each notifyDatasetChanged. Tapping the selector posts a CategoryRefreshEvent, and
 * tapping a "more" row posts a CategoryNameEvent. Visibility changes send page and exposure
 * reports.
 */
package com.tencent.reading.subscription.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.rss.channels.weibo.adapter.AdapterListener;
import com.tencent.reading.subscription.card.CardAdapter;
import com.tencent.reading.subscription.card.CardAdapterBase;
import com.tencent.reading.subscription.card.CardDefinition;
import com.tencent.reading.subscription.card.RankLabelCard;
import com.tencent.reading.subscription.card.RankMediaCard;
import com.tencent.reading.subscription.card.RankMoreCard;
import com.tencent.reading.subscription.data.RankListLableInfo;
import com.tencent.reading.subscription.data.RankListMoreInfo;
import com.tencent.reading.subscription.data.RssCatCategoryPair;
import com.tencent.reading.subscription.event.CategoryNameEvent;
import com.tencent.reading.subscription.event.CategoryRefreshEvent;
import com.tencent.reading.subscription.event.CategoryEvent;
import com.tencent.reading.subscription.model.RssMediaCategory;
import com.tencent.reading.subscription.jump.SubscriptionJumper;
import com.tencent.reading.subscription.presenter.ApiErrorCode;
import com.tencent.reading.subscription.presenter.RankListSwitchPresenter;
import com.tencent.reading.subscription.report.CategoryTracker;
import com.tencent.reading.subscription.report.ExposureReporter;
import com.tencent.reading.subscription.exposure.ExposureReporterBase.ItemClickCallback;
import com.tencent.reading.subscription.report.PageInfo;
import com.tencent.reading.subscription.report.PageReport;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.view.PullRefreshListView;
import com.tencent.reading.utils.SafeClickListener;
import com.tencent.reading.utils.SafeItemClickListener;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.event.EventBus;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 订阅tab界面首屏的热门榜、最新榜列表。
 */
public class RankListMainFragment extends BaseListFragment<RankListSwitchPresenter> implements DiscoverView {
    /**
     * This single static PageInfo is shared by all instances and used for both page-show and
     * item-click exposure reports.
     */
    private static final PageInfo pageInfo
            = new PageInfo("rank_list", "boss_mediatop_cp_exposure");
    /**
     * Both titles are resolved once, when the class is first loaded.
     */
    private static final String hotTitle = Application.getInstance().getString(R.string.ranklist_hot_title);
    private static final String newTitle = Application.getInstance().getString(R.string.ranklist_new_title);
    private LinearLayout categorySelectWrapper;
    private TextView categoryText;
    private RssMediaCategory category;
    private TextView selectCategoryText;

    /**
     * 标签card的数量。
     */
    private int labelCount = 0;

    /**
     * Only onScroll is forwarded, to scrollPositionHandler. This listener is added by
     * applySlidingConfig and removed by setupSlidingPane.
     */
    private PullRefreshListView.ScrollListener scrollListener = new PullRefreshListView.ScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            scrollPositionHandler.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

        @Override
        public void onScrolled(AbsListView view, int firstVisibleItem, int visibleItemCount) {

        }
    };
    /**
     * Captured in onListViewReady and used to turn list positions into adapter positions in the
     * click handler and both scroll callbacks.
     */
    private int headerCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The CategoryEvent subscription is made here and lasts until the fragment detaches.
        setupListeners();
    }

    @Override
    protected void onListViewReady(PullRefreshListView view) {
        super.onListViewReady(view);
        view.setHasHeader(false);
        // The list starts without footer or auto-loading; onCategoryChanged turns both on for a
        // specific category.
        view.setHasFooter(false);
        view.setAutoLoading(false);
        applySlidingConfig();
        // This reads the listView field rather than the parameter, so it relies on the base call
        // having set that field.
        headerCount = listView.getHeaderViewsCount();
        view.setOnItemClickListener(new SafeItemClickListener() {
            @Override
            public void onSafeItemClick(AdapterView<?> parent, View view, int position, long id) {
                final int pos = position - headerCount;
                if (pos >= 0 && pos < adapter.getCount()) {
                    final Object data = adapter.getItem(pos);
                    if (data instanceof RssCatListItem) {
                        RssCatListItem item = (RssCatListItem) data;
                        SubscriptionJumper.jump(getActivity(), item, "rank_list");
                        CategoryTracker.getInstance().setCurrentMedia(adapter.getContext(), item);
                    } else if (data instanceof RankListMoreInfo){
                        RankListMoreInfo item = (RankListMoreInfo) data;
                        EventBus.getInstance().post(new CategoryNameEvent(RankMoreCard.class,
                                item.mediaCategory, item.orderBy));
                    }
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_rank_list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        categoryText = (TextView) view.findViewById(R.id.category_tv);
        categorySelectWrapper = (LinearLayout) view.findViewById(R.id.select_category_wrapper_ll);
        selectCategoryText = (TextView) view.findViewById(R.id.select_category_tv);
        // Every new view starts at the all-category, and the tracker and title are set to match.
        category = RssMediaCategory.getRssMediaAllCategory();
        CategoryTracker.getInstance().setCurrentCategory(getActivity(), category);
        showCategoryTitle(category);
        initGirlFormatter();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        notifyDatasetChanged();
    }

    @Override
    public RankListSwitchPresenter createPresenter() {
        // The presenter is built with the current category; later switches call setCategory on the
        // same presenter.
        return RankListSwitchPresenter.builder()
                .setContext(getActivity())
                .setFragment(this)
                .setCategory(category)
                .build();
    }

    @Override
    protected CardAdapter createAdapter() {
        CardAdapter adapter = new CardAdapter(getActivity(), new RankListMainCardFactory());
        AdapterListener adapterListener = new AdapterListener();
        adapterListener.name = "rank_list";
        adapter.setListener(adapterListener);

        adapter.setItemClickCallback(new ItemClickCallback<Object>() {
            @Override
            public void onItemClick(Object object, int position) {
                // Only media items are reported; label and "more" rows are ignored.
                if (object instanceof RssCatListItem) {
                    RssCatListItem cat = (RssCatListItem) object;
                    ExposureReporter.getInstance().reportItemClick(pageInfo, new RssCatCategoryPair(cat, category));
                }
            }
        });

        return adapter;
    }

    @Override
    protected void markVisible(boolean visible) {
        super.markVisible(visible);
        if (visible) {
            CategoryTracker.getInstance().setCurrentCategory(getActivity(), category);
            // The page-view report needs the category name and is skipped when the category is
            // null, but the exposure page-show is still sent.
            if(category != null){
                PageReport.from(getActivity())
                        .page("boss_mediatop_child_page")
                        .category(category.name)
                        .build()
                        .report();
            }
            ExposureReporter.getInstance().reportPageShow(pageInfo);
        } else {
            CategoryTracker.getInstance().setCurrentCategory(null, null);
            ExposureReporter.getInstance().reportPageHide();
        }
    }

    /**
     * A null category leaves the title unchanged. The all-category shows the hot title, and any
     * other category shows category_ranklist formatted with its name.
     */
    private void showCategoryTitle(RssMediaCategory category) {
        if (category != null) {
            setCategoryTitle(category.isAllCategory() ? hotTitle :
                    Application.getInstance().getString(R.string.category_ranklist, category.name));
        }
    }

    /**
     * The text is written only when it differs from what is shown, because the scroll handler
     * calls this on every onScroll.
     */
    private void setCategoryTitle(String categoryName) {
        if (categoryText != null && !TextUtils.isEmpty(categoryName)) {
            CharSequence text = categoryText.getText();
            if (TextUtils.isEmpty(text)) {
                categoryText.setText(categoryName);
            } else if (!categoryName.equals(text)) {
                categoryText.setText(categoryName);
            }
        }
    }

    private void initGirlFormatter() {
        categorySelectWrapper.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                EventBus.getInstance().post(new CategoryRefreshEvent(RankListMainFragment.class, category));
            }
        });
    }

    private void setupListeners() {
        EventBus.getInstance().observe(CategoryEvent.class)
                .compose(this.<CategoryEvent>bindUntilEvent(FragmentEvent.DETACH))
                .subscribe(new Action1<CategoryEvent>() {
                    @Override
                    public void call(CategoryEvent event) {
                        // Null and equal categories are ignored, so picking the current category
                        // again triggers no refresh.
                        if (event.category == null) {
                            return;
                        }
                        if (!event.category.equals(category)) {
                            // The previous category is kept only to pass to onCategoryChanged.
                            final RssMediaCategory oldCategory = category;
                            category = event.category;
                            showCategoryTitle(category);
                            getPresenter().setCategory(category);
                            // Both branches put the first row at the top; above API 21
                            // setSelectionFromTop(0, 0) is used.
                            if (android.os.Build.VERSION.SDK_INT > 21) {
                                listView.setSelectionFromTop(0, 0);
                            } else {
                                listView.setSelection(0);
                            }
                            // The refresh runs 50 ms later on the main thread, after the
                            // scroll-to-top above has been requested.
                            Observable.timer(50, TimeUnit.MILLISECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Action1<Long>() {
                                        @Override
                                        public void call(Long aLong) {
                                            getPresenter().refresh("");
                                        }
                                    });
                            onCategoryChanged(oldCategory, category);
                        }
                    }
                });
    }

    @Override
    public void notifyDatasetChanged() {
        super.notifyDatasetChanged();

        // Recounted after every dataset change so the scroll handler compares against the current
        // number of label rows.
        labelCount = getPresenter().countItemsOfType(RankListLableInfo.class);
    }

    private void onCategoryChanged(RssMediaCategory oldCategory, RssMediaCategory category) {
        if (category == null) {
            return;
        }

        // The field and the parameter hold the same value at the only call site, in
        // setupListeners.
        CategoryTracker.getInstance().setCurrentCategory(getActivity(), this.category);

        // The all-category gets the hot title and re-attaches the scroll listener. Any other
        // category removes that listener, so scrolling no longer rewrites the title, and it
        // enables the footer and auto-loading.
        if (category.isAllCategory()) {
            setCategoryTitle(hotTitle);
            applySlidingConfig();
        } else {
            setCategoryTitle(Application.getInstance().getString(R.string.category_ranklist, category.name));
            setupSlidingPane();
            listView.setFootVisibility(true);
            listView.setHasFooter(true);
            listView.setAutoLoading(true);

        }

    }

    /**
     * A manual refresh does nothing here; category switches refresh through the presenter instead.
     */
    @Override
    public void onManualRefresh(String reason) {
    }

    @Override
    public void onLoadComplete(int changedCount, ApiErrorCode errCode) {
        super.onLoadComplete(changedCount, errCode);

        final RankListSwitchPresenter presenter = getPresenter();
        // Specific categories keep paging on. For the all-category, every load turns the footer
        // and auto-loading off again, so scrolling to the end requests nothing more.
        if (category == null || !category.isAllCategory()) {
            return;
        }

        // 停用滑动加载能力
        listView.setHasFooter(false);
        listView.setAutoLoading(false);
        listView.setFootVisibility(false);
    }

    /**
     * Three card types are registered, keyed by data class: media rows, label rows and "more"
     * rows.
     */
    static class RankListMainCardFactory extends CardAdapterBase {
        public RankListMainCardFactory() {
            SparseArray mpRssMedia = new SparseArray<>();
            mpRssMedia.put(0, new RankMediaCard(-1));
            CardDefinition rssMedia = new CardDefinition(mpRssMedia);
            register(RssCatListItem.class, rssMedia);

            CardDefinition rankLabel = new CardDefinition(new RankLabelCard(-1));
            register(RankListLableInfo.class, rankLabel);

            CardDefinition rankMore = new CardDefinition(new RankMoreCard(-1));
            register(RankListMoreInfo.class, rankMore);
        }
    }

    /**
     * Only the scroll listener is removed; scrollPositionHandler is not detached, but it no longer
     * receives onScroll through scrollListener.
     */
    private void setupSlidingPane() {
        listView.removeScrollListener(scrollListener);
    }

    private void applySlidingConfig() {
        if (listView != null) {
            scrollPositionHandler.attachTo(listView);
            listView.setOnScrollPositionListener(scrollListener);
        }
    }

    /**
     * In both directions, a first visible row at or before the first adapter row shows the hot
     * title. Scrolling down compares labelCount with the row before the first visible one. With
     * labelCount 2 and no headers, row 3 gives index 2 and the new title, while row 2 gives index
     * 1 and the hot title.
     */
    private ScrollDirectionListener scrollPositionHandler = new ScrollDirectionListener() {
        @Override
        void onScrollDown(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            firstVisibleItem = firstVisibleItem - headerCount;
            if (firstVisibleItem <= 0) {
                setCategoryTitle(hotTitle);
                return;
            }
            final int index = firstVisibleItem - 1;
            if (labelCount <= index) {
                setCategoryTitle(newTitle);
            } else {
                setCategoryTitle(hotTitle);
            }
        }

        @Override
        void onScrollUp(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            firstVisibleItem = firstVisibleItem - headerCount;
            if (firstVisibleItem <= 0) {
                setCategoryTitle(hotTitle);
                return;
            }
            final int index = firstVisibleItem;
            if (labelCount <= index) {
                setCategoryTitle(newTitle);
            } else {
                setCategoryTitle(hotTitle);
            }
        }
    };

}
