/*
 * Tab page that shows a channel bar above a ViewPager with one FilmTvChannelPage per channel. Both
 * are built from the channels held by the FilmTvDataModel passed in through setDataModelProvider.
 * Bar and pager are kept in step both ways: a bar tap moves the pager, and the pager's scroll and
 * selection callbacks drive the bar and send an exposure report. A channel to open can be
 * requested through setActiveSubPageId or a FilmTvChannelEvent; it is stored in pendingChannelId
 * and applied by selectPendingChannel. Taps on the close icon and touches on the area above the
 * panel pass the current page's channel id to the quit listener.
 */
package com.tencent.reading.video.immersive.flimtv;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.boss.good.params.common.BossCommonParams;
import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.config2.liteconfig.LiteConfigChecks;
import com.tencent.reading.iconfont.IconFont;
import com.tencent.reading.module.home.core.MainFragment;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.titlebar.ChannelBarBase;
import com.tencent.reading.utils.SafeClickListener;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.reading.video.immersive.flimtv.event.FilmTvChannelEvent;
import com.tencent.reading.video.immersive.flimtv.event.FilmTvOpenEvent;
import com.tencent.reading.video.immersive.flimtv.list.FilmTvListFragment;
import com.tencent.reading.video.immersive.flimtv.listener.FilmTvQuitListener;
import com.tencent.readingplus.R;
import com.tencent.thinker.basecomponent.base.pager.PageFactory;
import com.tencent.thinker.basecomponent.base.pager.PageFragmentAdapter;
import com.tencent.thinker.basecomponent.base.pager.PageItem;
import com.tencent.thinker.basecomponent.widget.multiple.FragmentEventHandler;
import com.tencent.thinker.framework.base.event.EventBus;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 影视TV Tab主页
 *
 */
public class FilmTvMainFragment extends MainFragment implements FragmentEventHandler {


    private ViewGroup rootView;
    private com.tencent.reading.video.immersive.flimtv.FilmTvChannelBar channelBar;
    private ViewPager contentPager;
    private ChannelPageHelper channelPageHelper;
    /**
     * Index of the selected channel, used by the bar, the pager, the report and
     * getActiveSubPageId; it is set in selectPendingChannel and onPageSelected.
     */
    private int currentIndex;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private PageFragmentAdapter<Channel> pagerAdapter;
    /**
     * Channel id waiting to be selected. selectPendingChannel resets it to empty after applying
     * it, so onShow only reselects after a new request.
     */
    private String pendingChannelId = "";
    private FilmTvDataModel dataModel;
    private FilmTvQuitListener quitListener;
    private View titleView;
    private View placeHolderView;
    private IconFont closeIcon;
    private View titleBarPlaceholder;

    public static FilmTvMainFragment newInstance() {
        FilmTvMainFragment fragment = new FilmTvMainFragment();
        return fragment;
    }

    /**
     * Must be called before onCreateView, which reads the channel list from this model right away.
     */
    public void setDataModelProvider(FilmTvDataModel dataModel) {
        LiteConfigChecks.requireNonNull(dataModel);
        this.dataModel = dataModel;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) getLayoutInflater().inflate(R.layout.fragment_main_filmtv, container, false);
        titleView = rootView.findViewById(R.id.title_tv);
        channelBar = (FilmTvChannelBar) rootView.findViewById(R.id.tablayout);
        // The bar takes the model's list (or an empty one when it is null), and the page helper
        // then reads the same list back from the bar, so tabs and pages line up by index.
        channelBar.setChannelList(dataModel.getChannelData().channels);

        contentPager = (ViewPager) rootView.findViewById(R.id.content_vp);
        contentPager.setOffscreenPageLimit(1);
        channelBar.initialize();

        PageFactory<Channel, Fragment> factory = new PageFactory<Channel, Fragment>() {
            @Override
            public PageItem<Channel, Fragment> createPage(Context context, Channel channel) {
                return new com.tencent.reading.video.immersive.flimtv.FilmTvChannelPage(context, dataModel, channel);
            }
        };
        channelPageHelper = new ChannelPageHelper(getActivity(), factory);
        channelPageHelper.setChannels(channelBar.getChannelList());

        pagerAdapter = new PageFragmentAdapter<>(getChildFragmentManager(), channelPageHelper.getPages());
        contentPager.setAdapter(pagerAdapter);
        // Runs after the adapter is attached so setCurrentItem has pages to move to. With no
        // pending id, it selects whatever index the helper returns for an empty id.
        selectPendingChannel();
        placeHolderView = rootView.findViewById(R.id.place_holder_view);
        closeIcon = (IconFont) rootView.findViewById(R.id.close_ic);
        titleBarPlaceholder = rootView.findViewById(R.id.titlebar_placeholder);
        adjustPlaceholderHeight(placeHolderView);
        bindListeners();
        subscribeEvents();
        return rootView;


    }

    /**
     * Sizes the view above the panel so that the panel and its title fill the lower half of the
     * screen. Example: a 2000px screen with a 120px title placeholder gives 1000 - 120 = 880px.
     * The title height is read from the placeholder's layout params as declared in the layout.
     */
    private void adjustPlaceholderHeight(View holderView) {
        if (null == holderView) {
            return;
        }

        int titleHeight = titleBarPlaceholder.getLayoutParams().height;
        int height = DisplayUtils.getScreenHeight() / 2 - titleHeight;
        ViewGroup.LayoutParams layoutParams = holderView.getLayoutParams();
        layoutParams.height = height;
        holderView.setLayoutParams(layoutParams);
    }

    private void selectPendingChannel() {
        int index = channelPageHelper.indexOfChannel(pendingChannelId);
        currentIndex = index;

        if (contentPager != null) {
            contentPager.setCurrentItem(currentIndex, false);
        }

        if (channelBar != null) {
            channelBar.setActive(currentIndex);
            channelBar.scrollToItem(currentIndex);
        }

        // Cleared after use so that later onShow calls keep the user's current channel instead of
        // jumping back to the requested one.
        pendingChannelId = "";
    }

    private void bindListeners() {
        channelBar.setOnChannelBarClickListener(new ChannelBarBase.OnChannelClickListener() {
            @Override
            public void onSelectedClick() {
            }

            @Override
            public void onChannelSelected(int index) {
                // setCurrentItem calls the listener only when the pager moves, so it is called
                // directly only for the page already shown, and the report is sent once.
                if (contentPager.getCurrentItem() == index) {
                    pageChangeListener.onPageSelected(index);
                }
                contentPager.setCurrentItem(index, false);
            }
        });

        bindPageListener();

        // Enlarges the close icon's touch area by 10dp on top of its drawn size.
        DisplayUtils.expandTouchArea(closeIcon, DisplayUtils.dp(10));
        closeIcon.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                if (quitListener != null) {
                    // The cast requires every page the adapter holds to be a FilmTvListFragment.
                    FilmTvListFragment fragment = (FilmTvListFragment) currentFragment();
                    if (fragment != null) {
                        quitListener.onQuit(fragment.getChannelId());
                    }
                }
            }
        });

        // Returning true consumes every touch on this area, so views behind it receive none.
        // onQuit runs for each event of a gesture, not only for the first.
        placeHolderView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (quitListener != null) {
                    FilmTvListFragment fragment = (FilmTvListFragment) currentFragment();
                    if (fragment != null) {
                        quitListener.onQuit(fragment.getChannelId());
                    }
                }
                return true;
            }
        });

        // 标题点击开启！
        titleView.setOnClickListener(new SafeClickListener() {

            @Override
            public void onSafeClick(View view) {
                // The title tap posts the open event only while DisplayUtils.isDebug() holds.
                if (DisplayUtils.isDebug()) {
                    EventBus.getInstance().post(new FilmTvOpenEvent());
                }
            }
        });
    }

    private void bindPageListener() {
        /**
         * 页面滑动事件
         */
        pageChangeListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
                channelBar.onPageChanged(state, currentIndex);
            }

            @Override
            public void onPageSelected(int position) {
                // Set before reporting so that getActiveSubPageId and later scroll-state callbacks
                // see the new page.
                currentIndex = position;

                // The report carries the channel's server id and its position as a string; for
                // example, position 2 is sent as "2".
                Channel channel = getChannelList().get(position);
                // boss起
                ElementAreaReport.create()
                        .setArea("popup_bottom")
                        .setAction(BossCommonParams.defaultAction())
                        .setElement(BossCommentParams.create(channel.getServerId(), String.valueOf(position)))
                        .send();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                channelBar.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        };
        contentPager.setOnPageChangeListener(pageChangeListener);
    }

    @Override
    public void refresh(String s) {

    }

    /**
     * Applies a channel requested while the tab was hidden, marks the bar's active tab again, and
     * gives the current child page a visible hint. onHide clears that hint, so only the shown
     * tab's page is treated as visible.
     */
    @Override
    public void onShow() {
        super.onShow();
        if (!TextUtils.isEmpty(pendingChannelId)) {
            selectPendingChannel();
        }
        channelBar.setActive(currentIndex);
        final Fragment fragment = currentFragment();
        if(fragment != null){
            fragment.setUserVisibleHint(true);
        }
    }

    @Override
    public void onHide(boolean hideFromAppBackground) {
        super.onHide(hideFromAppBackground);
        final Fragment fragment = currentFragment();
        if(fragment != null){
            fragment.setUserVisibleHint(false);
        }
    }

    /**
     * This and the input callbacks below all return false, so this tab never reports a key or
     * touch event as handled.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    /**
     * Returns null when currentIndex is outside the channel list, for example when the list is
     * empty.
     */
    @Override
    public String getActiveSubPageId() {
        List<Channel> channels = this.getChannelList();
        if (CollectionUtils.hasIndex(channels, currentIndex)) {
            return channels.get(currentIndex).getServerId();
        }
        return null;
    }

    /**
     * Only stores the id. It is applied by onShow, or by onCreateView if the view has not been
     * built yet.
     */
    @Override
    public void setActiveSubPageId(String s) {
        pendingChannelId = s;
    }

    /**
     * Returns an empty list before onCreateView has created the page helper.
     */
    @Override
    public List<Channel> getChannelList() {
        List<Channel> channels = new ArrayList<>();
        if (channelPageHelper != null) {
            channels = channelPageHelper.getChannels();
        }
        return channels;
    }

    @Override
    public boolean consumeActivityBackPressed() {
        return false;
    }

    @Override
    public boolean consumeChildFinishEvent() {
        return false;
    }

    protected boolean shouldEnableImmersiveMode() {
        return false;
    }

    public boolean finish(boolean fromBackPress, boolean normal, int action) {
        return false;
    }

    public boolean isFullScreenMode() {
        return false;
    }

    /**
     * Null before onCreateView has set up the adapter.
     */
    private Fragment currentFragment() {

        if (pagerAdapter != null) {
            return pagerAdapter.getCurrentFragment();
        }

        return null;
    }

    private void subscribeEvents() {
        // Events are handled on the main thread because selectPendingChannel changes views, and
        // the subscription ends when the fragment is destroyed.
        EventBus.getInstance().observe(FilmTvChannelEvent.class)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<FilmTvChannelEvent>() {
                    @Override
                    public void call(FilmTvChannelEvent filmTvChannelEvent) {
                        // Events with an empty channel id are ignored, and the current selection
                        // is kept.
                        if (!TextUtils.isEmpty(filmTvChannelEvent.channelId)) {
                            pendingChannelId = filmTvChannelEvent.channelId;
                            selectPendingChannel();
                        }
                    }
                });
    }

    /**
     * Without a listener, the close icon and touches above the panel do nothing.
     */
    public void setQuitListener(FilmTvQuitListener quitListener) {
        this.quitListener = quitListener;
    }
}
