/*
 * Shows the user's reading history in a sticky-header pull-to-refresh list and acts as the view
 * for a ReadHistoryPresenter, which loads summaries and pages of items and hands them back through
 * the view callbacks. onCreateView must run first, because it builds the presenter, adapter and
 * list that every other method uses. The adapter holds the shown Item list: the weibo, comment and
 * like update methods patch it in place, and the clear dialog reads it to work out which read
 * marks to remove. Header date changes and item exposures are collected while the page is open and
 * are reported once in onDestroy.
 */
package com.tencent.reading.articlehistory.readhistory.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.reading.articlehistory.HistoryClearListener;
import com.tencent.reading.articlehistory.base.BaseHistoryFragment;
import com.tencent.reading.articlehistory.base.ReadHistoryHeaderAdapter;
import com.tencent.reading.articlehistory.readhistory.ReadHistoryContract;
import com.tencent.reading.articlehistory.readhistory.ReadHistoryHelper;
import com.tencent.reading.articlehistory.readhistory.model.HistoryItem;
import com.tencent.reading.articlehistory.readhistory.model.HistoryItemEvent;
import com.tencent.reading.articlehistory.readhistory.db.ReadHistoryDb;
import com.tencent.reading.articlehistory.readhistory.model.ReadHistorySummary;
import com.tencent.reading.articlehistory.readhistory.presenter.ReadHistoryPresenter;
import com.tencent.reading.articlehistory.readhistory.view.ReadHistoryAdapter;
import com.tencent.reading.articlehistory.readhistory.view.StickyListHeadersListView;
import com.tencent.reading.boss.good.params.registry.BossParamsRegistry;
import com.tencent.reading.common.rx.scheduler.SchedulerFactory;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.rss.channels.adapters.ChannelListAdapter;
import com.tencent.reading.rss.channels.channel.ChannelExposureReporter;
import com.tencent.reading.rss.channels.listlayout.ChannelListStyle;
import com.tencent.reading.shareprefrence.NewsReadPrefs;
import com.tencent.reading.ui.adapter.PullRefreshListAdapter;
import com.tencent.reading.ui.view.CustomCommonDialog;
import com.tencent.reading.ui.view.ListVideoHolderView;
import com.tencent.reading.ui.view.PullRefreshListView;
import com.tencent.reading.ui.view.PullToRefreshFrameLayout;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.reading.videotab.card.CommonActionListener;
import com.tencent.readingplus.R;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Emitter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class ReadHistoryFragment extends BaseHistoryFragment
        implements HistoryClearListener.ClearClickListener, ReadHistoryContract.ReadHistoryView,
        BossParamsRegistry.BossParamsListener {

    public static String TAG = "ReadHistoryFragment";
    private View rootView;
    private ReadHistoryAdapter adapter;
    private PullToRefreshFrameLayout pullToRefreshLayout;
    private PullRefreshListView pullRefreshListView;
    private StickyListHeadersListView listView;
    private ReadHistoryPresenter presenter;
    private TextView additionTextView;
    private Animation additionAnimation;
    private TextView plusTextView;
    private Animation plusAnimation;
    private RelativeLayout rootLayout;

    /**
     * Screen position of rootLayout, recomputed on each showPlusAnim call and used only to turn
     * screen coordinates into margins inside rootLayout.
     */
    private int rootLocationX = 0;
    private int rootLocationY = 0;
    private Handler mainHandler;

    private HistoryClearListener.ClearStateListener clearStateListener;

    private Context context;
    /**
     * Despite its name, this holds the distinct date strings reported by the header listener; only
     * its size is used, as the count in onDestroy.
     */
    private ArrayList<String> readItemIds;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // context is captured before initialize() because initViews passes it to the presenter,
        // the adapter and the animation views.
        rootView = inflater.inflate(R.layout.fragment_read_history, container, false);
        context = getContext();
        initialize();
        // The presenter only exists after initialize(), so the summary load has to come after it;
        // the result arrives in onLoadSummaryComplete.
        presenter.loadSummary();
        return rootView;
    }

    private void initialize() {
        initViews();
        bindListeners();
    }

    private void initViews() {
        // The presenter is created before the adapter because the adapter takes its order provider
        // a few lines below.
        presenter = new ReadHistoryPresenter(this, context, this);
        mainHandler = new Handler(Looper.getMainLooper());

        rootLayout = (RelativeLayout) this.rootView.findViewById(R.id.read_history_root_layout);

        listView = (StickyListHeadersListView) rootView.findViewById(R.id.read_history_sticky_list);
        listView.setDrawingListUnderStickyHeader(true);
        listView.setAreHeadersSticky(true);
        pullToRefreshLayout = listView.pullToRefreshLayout;
        pullToRefreshLayout.setHasTopShadow(false);
        pullRefreshListView = pullToRefreshLayout.getPullToRefreshListView();

        // The layout starts in state 3 and is switched to 0 or 1 by onLoadItemsComplete or
        // showEmptyState once data or a clear result arrives.
        pullToRefreshLayout.setViewState(3);
        pullToRefreshLayout.setTipsText(getString(R.string.read_history_empty_words));

        adapter = new ReadHistoryAdapter(context, pullRefreshListView, ReadHistoryPresenter.KEY_PREFIX, this);
        adapter.setSummaryVisible(false);
        adapter.setOrderProvider(presenter.getOrderProvider());
        setAdapterItemClickListener();
        listView.setAdapter(adapter);

        // This must come after rootLayout is found, because initPlusAnimation adds its TextView to
        // rootLayout.
        initPlusAnimation();

        readItemIds = new ArrayList<>();
    }

    private void setAdapterItemClickListener() {
        adapter.setVideoListener(new ListVideoHolderView.VideoHolderViewListener() {
            @Override
            public void onVideoClick(CommonActionListener actionListener, Item item, int position, int commentNum) {
                // Video cards report clicks here instead of through the list's item click
                // listener, so the same open-and-track step is repeated for them.
                if (presenter != null) {
                    presenter.openItem(position, item);
                    BossReporter.trackEvent(context, "read_history_item_click");
                }
            }
        });
    }

    private void bindListeners() {
        adapter.setPageListener(new ChannelListAdapter.ItemPositionListener() {
            @Override
            public void onItemPositionChanged(Item item, int itemPos) {
                // The reporter is switched to this page's key before each exposure so the item is
                // counted under the read history page; the collected exposures are sent in
                // onDestroy.
                ChannelExposureReporter.getInstance().switchChannel(ReadHistoryPresenter.KEY_PREFIX);
                ChannelExposureReporter.getInstance().addExposure(ReadHistoryPresenter.KEY_PREFIX, item);
            }
        });
        pullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rapid repeat taps are dropped so a single item is not opened twice.
                if (DisplayUtils.isFastClick()) {
                    return;
                }

                int pos;
                // List positions include header views, so they are shifted to adapter indices;
                // with one header, position 3 maps to index 2 and position 0 maps to -1, which the
                // next check rejects.
                pos = position - pullRefreshListView.getHeaderViewsCount();
                if (adapter.getItems() == null || pos < 0 || pos >= adapter.getItems().size()) {
                    return;
                }
                presenter.openItem(pos, adapter.getItemAt(pos));
                BossReporter.trackEvent(context, "read_history_item_click");
            }
        });
        pullRefreshListView.setOnClickFootViewListener(new PullRefreshListView.FootClickListener() {
            @Override
            public void onFootClick() {
                // Tapping the footer asks the presenter for the next page of history, which comes
                // back through onLoadItemsComplete.
                presenter.loadDetail();
            }
        });
        adapter.setPageListener(new ReadHistoryHeaderAdapter.HeaderListener() {
            @Override
            public void onDateChanged(String currentDate) {
                // Each date is stored once, so scrolling back and forth over the same header does
                // not raise the count reported in onDestroy.
                if (!readItemIds.contains(currentDate)) {
                    readItemIds.add(currentDate);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != adapter) {
            // Rebinding on resume lets rows pick up state that changed while another screen was in
            // front, such as read marks set in onItemRead.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadItemsComplete(List<HistoryItem> items) {
        // A null result leaves the list and view state as they were; an empty list instead falls
        // through to the empty state.
        if (items == null) {
            return;
        }
        // The adapter gets both the HistoryItem wrappers and the plain Items unwrapped from them,
        // in the same order, so index i refers to the same entry in both lists.
        adapter.setHistoryItems(items);
        ArrayList<Item> aList = new ArrayList<>();
        for (HistoryItem macroItem : items) {
            aList.add(macroItem.item);
        }
        adapter.setItems(aList);
        adapter.notifyDataSetChanged();
        // The footer is configured differently depending on whether this load returned any items.
        if (items.size() > 0) {
            pullRefreshListView.setFootViewAddMore(true, true, false);
        } else {
            pullRefreshListView.setFootViewAddMore(true, false, false);
        }

        // 根据结果展示对应的提示
        if (adapter.getItems() != null && adapter.getItems().size() > 0) {
            pullToRefreshLayout.setViewState(0);
            // Telling the listener that clearing is possible only when rows are shown keeps the
            // clear button in step with the list contents.
            notifyClearStateChanged(true);
        } else {
            showEmptyState();
        }
    }

    private void showEmptyState() {
        pullToRefreshLayout.setViewState(1);
        notifyClearStateChanged(false);
    }

    /**
     * The listener is optional; until setOnClearStateChangedListener is called, state changes are
     * simply not reported.
     */
    private void notifyClearStateChanged(boolean canClear) {
        if (null != clearStateListener) {
            clearStateListener.onStateChanged(canClear);
        }
    }

    public void setOnClearStateChangedListener(HistoryClearListener.ClearStateListener listener) {
        clearStateListener = listener;
    }

    @Override
    public void onLoadSummaryComplete(List<ReadHistorySummary> summaries) {
        adapter.setSummaries(summaries);
    }

    @Override
    public void notifyDataSetChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onTextSizeChange() {
        // The shared title paint is updated first, so the presenter's reprocessing and the adapter
        // refresh both run after the new text size has been applied.
        ChannelListStyle.updateTitlePaint();
        presenter.processItems(adapter.getItems());
        adapter.refreshTextSize();
    }

    public void onReadHistoryInsert(HistoryItemEvent event) {
        // A null event is ignored; otherwise the history item is inserted at the position carried
        // by the event.
        if (event == null) {
            return;
        }

        adapter.insertItem(event.historyItem, event.position);
    }

    /**
     * Get Item at position.
     */
    public Item getItem(int position) {
        // Only a null adapter and negative positions are rejected here; the upper bound is left to
        // adapter.getDataAt.
        if (adapter == null || position < 0) {
            return null;
        }
        return (Item) adapter.getDataAt(position);
    }

    @Override
    public void onItemRead(String id) {
        // The read mark is saved to preferences before the adapter is notified, so the adapter can
        // see the item as read when it handles the page event.
        NewsReadPrefs.markRead(id);
        adapter.onPageEvent(id);
    }

    @Override
    public void startNextActivity(int flag, Item item, Map<String, String> bossParam) {
        // The current Activity and its Intent are passed along so the presenter can launch the
        // detail screen from this fragment's host.
        presenter.openDetail(flag, getActivity(), getIntent(), item, bossParam);
    }

    @Override
    public PullRefreshListAdapter getAdapter() {
        return adapter;
    }


    /**
     * Clear the list data.
     */
    public void clearListData() {
        adapter.clearItems();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Presenter subscriptions are dropped first so no pending load can call back into this
        // destroyed view.
        presenter.unsubscribeAll();

        PropertiesSafeWrapper maps = new PropertiesSafeWrapper();
        // The header exposure count is the number of distinct dates collected by the header
        // listener.
        maps.put("count", readItemIds.size());
        BossReporter.trackEventWithProps(context, "read_history_header_exposure", maps);
        ChannelExposureReporter.getInstance().reportExposures("read_history_item_exposure");
    }

    /**
     * The "+1" view and its animation are built lazily on the first call and reused afterwards;
     * the animation listener hides the view again when each run ends.
     */
    public void ShowAdditionAnimation(int x, int y) {
        if (additionTextView == null) {
            additionTextView = new TextView(context);
            additionTextView.setText("+1");
            additionTextView.setTextColor(Color.parseColor("#ff0000"));
            additionTextView.setTextSize(18);
            additionTextView.setVisibility(View.GONE);
            rootLayout.addView(additionTextView);

            additionAnimation = AnimationUtils.loadAnimation(context, R.anim.plus_up);
            additionAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    additionTextView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The event y is in screen coordinates, so the status bar height is subtracted to position
        // the label inside rootLayout; for example, y 500 with a 60 px status bar gives a top
        // margin of 440.
        lp.setMargins(x, y - DisplayUtils.getStatusBarHeight(context), 0, 0);
        additionTextView.setLayoutParams(lp);

        additionTextView.setVisibility(View.VISIBLE);
        additionTextView.startAnimation(additionAnimation);
    }

    @Override
    public void updateWeiboStatus(String newsId, int weiboStatus) {
        // A null or empty id is ignored; otherwise the first item with a matching id is changed,
        // and the list is redrawn even when no item matched.
        if (StringUtils.isEmpty(newsId)) {
            return;
        }
        if (adapter != null) {
            List<Item> items = adapter.getItems();
            if (items != null) {
                for (Item ai : items) {
                    if (ai != null && newsId.equals(ai.getId())) {
                        ai.weiboStatus = weiboStatus;
                        break;
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }


    private void initPlusAnimation() {
        // The guard keeps the view from being created and added to rootLayout more than once.
        if (plusTextView != null) {
            return;
        }
        plusTextView = new TextView(context);
        plusTextView.setText("+1");
        plusTextView.setTextColor(Color.parseColor("#ff0000"));
        plusTextView.setTextSize(18);
        plusTextView.setVisibility(View.GONE);

        plusAnimation = AnimationUtils.loadAnimation(context, R.anim.plus_up);
        plusAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // On animation end the label is hidden unless it is already gone, so it does not
                // stay on screen after the float-up effect.
                if (plusTextView != null && plusTextView.getVisibility() != View.GONE) {
                    plusTextView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        rootLayout.addView(plusTextView);
    }

    @Override
    public void showPlusAnim(int eventX, int eventY, int displayNum, int isPraise, int location) {
        // getAdjustedY returns the value unchanged here, but subclasses may override it to correct
        // the y coordinate before positioning.
        eventY = getAdjustedY(eventY);
        int[] location0 = new int[2];
        // Margins are relative to rootLayout, so its screen origin is subtracted; a tap at (300,
        // 500) with the root at (0, 120) gives margins (300, 380).
        rootLayout.getLocationOnScreen(location0);
        rootLocationX = location0[0];
        rootLocationY = location0[1];
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(eventX - rootLocationX, eventY - rootLocationY, 0, 0);
        // The label is only shown when location is 0; other values just refresh the stored root
        // position.
        if (location == 0) {
            plusTextView.setLayoutParams(lp);
            plusTextView.setVisibility(View.VISIBLE);
            plusTextView.startAnimation(plusAnimation);
        }
    }

    @Override
    public void showPlusScaleAnim(View view) {
        if (view != null) {
            // A fresh animation is loaded for each call, so several views can run it
            // independently; a null view does nothing.
            Animation _plusAnimation = AnimationUtils.loadAnimation(context, R.anim.praise_rotate_anim);
            view.startAnimation(_plusAnimation);
        }
    }


    @Override
    public void updateCommentNums(String newsId, int commentNums) {
        if (StringUtils.isEmpty(newsId)) {
            return;
        }
        if (adapter != null) {
            List<Item> items = adapter.getItems();
            if (items != null) {
                for (Item ai : items) {
                    if (ai != null && newsId.equals(ai.getId())) {
                        // The count is stored as a string, so 12 becomes "12" on the matching item
                        // before the list is redrawn.
                        ai.setNotecount(commentNums+"");
                        break;
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateLikeCount(String newsId, int likeCount) {
        if (StringUtils.isEmpty(newsId)) {
            return;
        }
        if (adapter != null) {
            List<Item> items = adapter.getItems();
            if (items != null) {
                for (Item ai : items) {
                    if (ai != null && newsId.equals(ai.getId())) {
                        // Same lookup as updateCommentNums: only the first matching id is updated,
                        // and the count is converted to its decimal string.
                        ai.setLikeCount(likeCount + "");
                        break;
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getItemType(Item item) {
        if (adapter != null) {
            // The adapter's default view type is passed as the starting type; 0 is returned only
            // when there is no adapter.
            return adapter.computeItemType(adapter.defaultViewType, item);
        }
        return 0;
    }

    @Override
    public void onClearClicked() {
        // Without a context the dialog cannot be built, so the click is ignored.
        if (context == null) {
            return;
        }
        final CustomCommonDialog dialog = new CustomCommonDialog(context)
                .setTitleText("清空阅读历史？")
                .setSubTitleText("一键清空将会删除全部阅读历史记录");
        dialog.setConfirmButton("一键清空", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Observable.create(new Action1<Emitter<List<String>>>() {
                    @Override
                    public void call(Emitter<List<String>> emitter) {
                        // With no items nothing is emitted and the stream never completes, so
                        // neither the map nor the subscriber runs and nothing is cleared, although
                        // the dialog still closes below.
                        if (adapter.getItems() == null || adapter.getItems().size() <= 0) {
                            return;
                        }
                        ArrayList<String> aList = new ArrayList<String>();
                        for (Object listItem : adapter.getItems()) {
                            Item ai = (Item) listItem;
                            if (ai != null) {
                                // Each id is turned into the key used for read marks by formatting
                                // it with the presenter's key format.
                                String item = String.format(ReadHistoryPresenter.KEY_FORMAT, ai.getId());
                                aList.add(item);
                            }
                        }
                        emitter.onNext(aList);
                        emitter.onCompleted();
                    }
                }, Emitter.BackpressureMode.BUFFER)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(SchedulerFactory.createScheduler("read_history_clear"))
                        .map(new Func1<List<String>, Boolean>() {
                            @Override
                            public Boolean call(List<String> articleIds) {
                                // Whether any history exists is checked before clearing, so the
                                // result reports whether there was something to delete, not
                                // whether the delete itself succeeded.
                                final boolean successful = ReadHistoryHelper.hasReadHistory();
                                NewsReadPrefs.removeRead(articleIds);
                                ReadHistoryDb.getInstance().clear();
                                return successful;
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(ReadHistoryFragment.this.<Boolean>bindUntilEvent(FragmentEvent.DESTROY))
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean successful) {
                                // On success the list is emptied and redrawn, the empty state is
                                // shown and the clear button is disabled through showEmptyState;
                                // otherwise a failure toast is shown and the list is left as it
                                // is.
                                if (successful) {
                                    //清除成功
                                    adapter.removeAllItems();
                                    adapter.notifyDataSetChanged();
                                    TipsToaster.getInstance().showDefault("清空成功");
                                    showEmptyState();
                                } else {
                                    TipsToaster.getInstance().showPlain("清空失败");
                                }
                            }
                        });
                // The confirm event is tracked and the dialog closed as soon as the clear starts,
                // without waiting for the background work to finish.
                BossReporter.trackEvent(context, "read_history_clear_dialog_confirm");
                dialog.dismiss();
            }
        });
        dialog.setCancelButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BossReporter.trackEvent(context, "read_history_clear_dialog_cancel");
                dialog.dismiss();
            }
        });
        dialog.show();
        // The click is tracked after the dialog is shown, whichever button the user then picks.
        BossReporter.trackEvent(context, "read_history_clear_click");
    }

    @Override
    public String getBossPageId() {
        return "26";
    }

    /**
     * Hook for subclasses to correct the touch y before it is converted into margins in
     * showPlusAnim.
     */
    protected int getAdjustedY(int eventY) {
        return eventY;
    }
}
