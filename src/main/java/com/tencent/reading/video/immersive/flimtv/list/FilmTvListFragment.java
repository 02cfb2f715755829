/*
 * Shows one channel's videos in a two-column grid, driven by a FilmTvListPresenter that has to be
 * supplied from outside because createPresenter always throws. Loading is not automatic: loadData
 * either requests the first page or, when the presenter already holds items, shows them, sets the
 * load-more footer and scrolls to the playing item. Tapping a card posts a PopupEvent on the
 * EventBus. A PlayEvent for this channel rebinds every card so the selected marker follows
 * playback. Exposure reports go through PopupReporter, which is subscribed with this channel's key
 * while the list is visible.
 */
package com.tencent.reading.video.immersive.flimtv.list;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.fragment.app.Fragment;

import com.tencent.reading.mediaselector.view.GridSpacingItemDecoration;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.feedlist.FeedParamsProvider;
import com.tencent.reading.subscription.card.CardTypeRegistry;
import com.tencent.reading.subscription.card.SubscriptionCardAdapter;
import com.tencent.reading.subscription.exposure.ExposureReporterBase;
import com.tencent.reading.subscription.fragment.BaseRecyclerViewFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.DispatchDrawListener;
import com.tencent.reading.ui.recyclerview.PullRefreshRecyclerView;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.video.immersive.flimtv.FilmTvPlayState;
import com.tencent.reading.video.immersive.flimtv.event.PlayEvent;
import com.tencent.reading.video.immersive.flimtv.event.PopupEvent;
import com.tencent.reading.video.immersive.flimtv.listener.ItemClickListener;
import com.tencent.reading.video.immersive.flimtv.report.PopupReporter;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.event.EventBus;
import com.trello.rxlifecycle.android.FragmentEvent;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 独立的视频列表
 */
public class FilmTvListFragment extends BaseRecyclerViewFragment<FilmTvListPresenter> {

    private String channelId;

    /**
     * Built from channelId in onCreate; it stays null when the fragment has no arguments.
     */
    private ExposureReporterBase.ExposureKey channelKey;
    /** 展示参数配置 */
    private FeedParamsProvider cardConfig = new FilmTvCardConfig();

    /**Item点击事件*/
    private ItemClickListener itemClickListener = new ItemClickListener() {
        @Override
        public void onItemClick(Item item, int position) {
            PopupEvent event = new PopupEvent();
            event.item = item;
            event.tabId = channelId;
            event.position = position;
            EventBus.getDefault().post(event);
        }
    };

    @Override
    public FilmTvListPresenter createPresenter() {
        // Always throws, so the presenter must be set on the fragment from outside before loadData
        // runs.
        throw new UnsupportedOperationException("\u8bf7\u901a\u8fc7setPresenter\u7684\u65b9\u5f0f\u6765\u6ce8\u5165Presenter");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Without arguments, channelId stays null; getChannelId then returns an empty string.
            channelId = args.getString("channelid");
            channelKey = new ExposureReporterBase.ExposureKey(channelId, "");
        }
        //数据加载手动触发下。
        setAutoLoad(false);
        // Subscribed in onCreate and ended on DESTROY, so PlayEvents can arrive before the view or
        // adapter exists.
        subscribeDataChanges();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_filmtv_list_layout;
    }

    @Override
    public String getBossPageId() {
        return "";
    }

    @Override
    public boolean isFullScreenMode() {
        return false;
    }

    @Override
    protected boolean shouldEnableImmersiveMode() {
        return false;
    }

    @Override
    protected void loadData() {
        FilmTvListPresenter presenter = getPresenter();
        if(presenter != null){
            // prepare runs before isEmpty so that items already loaded by the playlist count, and
            // the request below is skipped.
            presenter.prepare();
            if (presenter.isEmpty()) {
                presenter.refreshData("refresh_init");
            }else{
                onDataReceived(presenter.getItems());
                // When items are already present, the footer is set from the page info here,
                // because no request runs on this path to set it.
                boolean notMoreData = !getPresenter().hasMoreData();
                recyclerView.setHasMoreData(!notMoreData);
                recyclerView.setFootViewAddMore(!notMoreData, !notMoreData, false);
                // Only this path scrolls; after a fresh refresh the list starts at the top.
                scrollToPlayingItem();
            }
        }

    }

    private void scrollToPlayingItem(){
        String playChannel = FilmTvPlayState.getInstance().getChannelId();
        Item item = FilmTvPlayState.getInstance().getItem();
        // Scrolls only when the playing channel is this fragment's channel and a playing item is
        // set.
        if(TextUtils.equals(playChannel, channelId) && item != null){
            // The cast holds because setupRecyclerView installs a GridLayoutManager.
            GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            int pos = getPresenter().indexOf(Item.class, item);
            // Index 0 is already at the top, so no scroll is made. Positions above 0 scroll with a
            // 100 px offset from the top.
            if (pos > 0) {
                layoutManager.scrollToPositionWithOffset(pos, 100);
            }
            // Forces the visible state, which subscribes the exposure reporter for this channel.
            onVisibleChanged(true);
        }
    }

    /**
     * 初始化列表控件
     */
    @Override
    protected void setupRecyclerView(PullRefreshRecyclerView rv) {
        super.setupRecyclerView(rv);
        errorView.setErrorLayout(R.layout.filmtv_error_layout);
        // Two columns. This must match the span count 2 given to GridSpacingItemDecoration below.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        // The adapter gets the layout manager only if it already exists at this point.
        if (adapter != null) {
            adapter.setLayoutManager(layoutManager);
        }
        layoutManager.setItemPrefetchEnabled(false);
        rv.setLayoutManager(layoutManager);
        rv.setHasHeader(false);
        rv.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // The spacing is the config's leftMargin, the same margin FilmTvCardConfig subtracts when
        // sizing the cards.
        rv.addItemDecoration(new GridSpacingItemDecoration(2,cardConfig.getLeftMargin(), false));
        rv.setOnDispatchDrawListener(new DispatchDrawListener() {
            @Override
            public void onDispatchDraw() {
                super.onDispatchDraw();
                // Marks the first draw on the app start tracker, if one is set.
                if (Application.getInstance().getAppInitTimeTracker() != null) {
                    Application.getInstance().getAppInitTimeTracker().markFirstDraw();
                }
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(adapter != null){
            // Rebinds all cards after a configuration change.
            adapter.notifyDataSetChanged();
        }

    }

    /**卡片Adapter*/
    @Override
    protected SubscriptionCardAdapter createAdapter() {
        CardTypeRegistry registry = new CardTypeRegistry();
        // The card adapter gets this fragment's channelId for its playing-card check.
        FilmTvCardAdapter filmTvCardAdapter = new FilmTvCardAdapter(-1,channelId);
        filmTvCardAdapter.setClickListener(itemClickListener);
        filmTvCardAdapter.setLayoutConfig(cardConfig);
        registry.register(Item.class, filmTvCardAdapter);
        SubscriptionCardAdapter<Object> adapter = new SubscriptionCardAdapter<>(getActivity(), registry);
        // This callback only queues the item for exposure reporting under channelKey; opening a
        // card goes through itemClickListener.
        adapter.setListener(new ExposureReporterBase.ItemClickCallback<Object>() {

            @Override
            public void onItemClick(Object data, int position) {
                if (data instanceof Item) {
                    Item item = (Item) data;
                    PopupReporter.getInstance().addItem(channelKey, item);
                }
            }
        });
        return adapter;
    }

    @Override
    protected void onVisibleChanged(boolean visible) {
        super.onVisibleChanged(visible);
        if (visible) {
            // Subscribes with this channel's key; unsubscribe takes no key.
            PopupReporter.getInstance().subscribe(channelKey);
        } else {
            PopupReporter.getInstance().unsubscribe();
        }
    }


    /**订阅播放事件，刷新当前频道的列表*/
    private void subscribeDataChanges(){
        EventBus.getDefault().toObservable(PlayEvent.class).compose(bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PlayEvent>() {
                    @Override
                    public void call(PlayEvent event) {
                        // Events can arrive before the adapter exists, and those are ignored.
                        if(adapter == null){
                            return;
                        }
                        // Only this channel's list rebinds; lists of other channels keep their
                        // marker until they are bound again.
                        if(TextUtils.equals(event.channelId,channelId)){
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    public String getChannelId(){
        return StringUtils.nullToEmpty(channelId);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Fragment parent = getParentFragment();
        // When the parent fragment is being removed, the exiting child gets a 300 ms alpha 1→1
        // animation, so it stays fully visible for that time instead of vanishing at once.
        if(!enter && parent != null && parent.isRemoving()){
            Animation animation = new AlphaAnimation(1,1);
            animation.setDuration(300);
            return animation;
        }
        return  super.onCreateAnimation(transit, enter, nextAnim);
    }

}
