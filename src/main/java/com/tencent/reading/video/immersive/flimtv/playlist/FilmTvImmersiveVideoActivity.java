/*
 * Hosts the film/TV immersive video fragment and lays a film/TV list fragment over it on demand.
 * onCreate builds one FilmTvDataModel from the launch intent, binds the immersive fragment and
 * hands it that model, then subscribes to two event streams. A FilmTvEvent opens the list overlay,
 * building it once when the channel data is valid. A PopupEvent, sent when a card is picked, hides
 * the overlay and moves the immersive playlist to the picked tab and item. Clicking share,
 * rotating to landscape or destroying the activity closes or removes the overlay, and both
 * fragments read the same data model.
 */
package com.tencent.reading.video.immersive.flimtv.playlist;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.tencent.reading.boss.good.ElementInfoBuilder;
import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.boss.good.params.common.BossCommonParams;
import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.StatusBarUtils;
import com.tencent.reading.video.immersive.activity.ImmersiveVideoActivity;
import com.tencent.reading.video.immersive.flimtv.FilmTvDataModel;
import com.tencent.reading.video.immersive.flimtv.FilmTvPlayState;
import com.tencent.reading.video.immersive.flimtv.FilmTvMainFragment;
import com.tencent.reading.video.immersive.flimtv.FilmTvRelatedLoader;
import com.tencent.reading.video.immersive.flimtv.event.FilmTvEvent;
import com.tencent.reading.video.immersive.flimtv.event.PopupEvent;
import com.tencent.reading.video.immersive.flimtv.list.FilmTvListDataModel;
import com.tencent.reading.video.immersive.flimtv.listener.ShareClickListener;
import com.tencent.reading.video.immersive.flimtv.listener.FilmTvQuitListener;
import com.tencent.reading.video.immersive.flimtv.data.ChannelState;
import com.tencent.readingplus.R;
import com.tencent.thinker.basecomponent.widget.multiple.FragmentHelper;
import com.tencent.thinker.bizservice.router.Router;
import com.tencent.thinker.framework.base.event.EventBus;
import com.trello.rxlifecycle.android.ActivityEvent;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 点击右上角分享按钮时关掉影视列表fragment，保持FilmTvImmersiveVideoFragment
 */
public class FilmTvImmersiveVideoActivity extends ImmersiveVideoActivity {
    /**
     * Read once in onCreate; when true, onWindowFocusChanged puts the window back into full screen
     * each time focus returns.
     */
    protected boolean fullScreenOnFocus;
    /**
     * One model per activity, given to both the immersive fragment and the list fragment, so both
     * see the same channel data and per-category list models.
     */
    private FilmTvDataModel dataProvider;
    private FilmTvImmersiveVideoFragment immersiveFragment;
    /**
     * Null until the first FilmTvEvent that finds valid channel data; after that the same instance
     * is shown and hidden, never rebuilt.
     */
    private FilmTvMainFragment filmTvListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BossReporter.trackEvent(this, "film_tv_exposure");

        dataProvider = new FilmTvDataModel(getIntent());
        // A restored list fragment never got the data model or quit listener that this activity
        // sets, so it is dropped. The restored immersive fragment is found by its tag and rebound.
        if (savedInstanceState != null) {
            try {
                //移除被恢复的数据列表fragment
                Fragment listFragment = FragmentHelper.findFragment(this, "/detail/video/new/film_tv_list");
                if (listFragment != null) {
                    // The back-stack entry that added the list is popped first, and the removal
                    // runs synchronously, so the list is gone before the immersive fragment is
                    // rebound.
                    getSupportFragmentManager().popBackStackImmediate();
                    getSupportFragmentManager().beginTransaction()
                            .remove(listFragment)
                            .commitNow();//popBackStackImmediate--->commitNow
                }
                contentFragment = FragmentHelper.findFragment(this, "/detail/video/new/immersive/filmtv");
                bindImmersiveFragment(contentFragment);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Any exception from the check is swallowed and the flag stays false.
        try {
            fullScreenOnFocus = StatusBarUtils.isFullScreen(getContext());
        } catch (Exception e) {
        }

        bindImmersiveFragment(contentFragment);//确保immersiveFragment不为空，即在下面的{@link setDataProvier()}中不会空指针异常
        // This must come before the subscriptions below, because the selection handler calls
        // sync2FilmTvList, which uses the data model without a null check.
        immersiveFragment.setDataProvier(dataProvider);

        // Both subscriptions deliver on the main thread and end when the activity reaches DESTROY.
        subscribeSelectionEvents();
        subscribePopupEvents();

        FilmTvRelatedLoader.handleIntent(getIntent());
    }

    /**
     * Rebuilds the immersive fragment through the router into android.R.id.content, using the
     * launch extras, then rebinds it so immersiveFragment and its share listener point at the new
     * instance.
     */
    @Override
    protected void unregisterLifecycleCallbacks() {
        //fragment被回收,再次重建contentFragment
        contentFragment = Router.buildRequestFromString(FilmTvImmersiveVideoActivity.this, "/detail/video/new/immersive/filmtv")
                .withExtras(getIntent().getExtras())
                .withPath("/detail/video/new/immersive/filmtv")
                .into(android.R.id.content, "/detail/video/new/immersive/filmtv")
                .prepare()
                .getResult();

        bindImmersiveFragment(contentFragment);
    }

    /**
     * Ignores null and any other fragment type, which leaves immersiveFragment unchanged. Each
     * accepted call replaces the share listener on that fragment.
     */
    private void bindImmersiveFragment(Fragment fragment) {
        if (fragment instanceof FilmTvImmersiveVideoFragment) {
            immersiveFragment = (FilmTvImmersiveVideoFragment) fragment;
            immersiveFragment.setOnShareClickListener(new ShareClickListener() {
                @Override
                public void onShare() {
                    // Sharing closes the list overlay first, so only the immersive fragment stays
                    // on screen.
                    quitFragment(getSupportFragmentManager(), filmTvListFragment);
                }
            });
        }
    }

    /**
     * Each FilmTvEvent reports a "tv_selection" click with the current item id, then shows the
     * list overlay. On the first event the overlay is built only when channel data exists and is
     * valid; otherwise nothing appears.
     */
    private void subscribeSelectionEvents() {
        EventBus.getInstance().observe(FilmTvEvent.class)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1 <FilmTvEvent>() {
                    @Override
                    public void call(FilmTvEvent event) {
                        ElementAreaReport.create()
                                .setAction(BossCommonParams.getPageParams())
                                .setElement(BossCommentParams.of("tv_selection", dataProvider.getItemId()))
                                .send();

                        if (filmTvListFragment == null) {
                            ChannelState channelState = dataProvider.getChannelData();
                            FilmTvMainFragment tempFragment;
                            if (channelState != null) {
                                if (!channelState.isValid()) {
                                    return;
                                }
                                // Links the current category's list model to the playlist model
                                // before the list is shown.
                                immersiveFragment.sync2FilmTvList();
                                Bundle params = new Bundle();
                                tempFragment = (FilmTvMainFragment) Router.buildRequestFromString(FilmTvImmersiveVideoActivity.this, "/detail/video/new/film_tv_list")
                                        .withAnim(R.anim.filmtv_fade_in, R.anim.filmtv_fade_out)
                                        .withPath("/detail/video/new/film_tv_list")
                                        .createFragment();
                                // Opens the list on the tab of the category now playing, or on ""
                                // when there is none.
                                tempFragment.setActiveSubPageId(immersiveFragment.getCategoryId());
                                tempFragment.setDataModelProvider(dataProvider);
                                tempFragment.setQuitListener(new FilmTvQuitListener() {
                                    @Override
                                    public void quit(String categoryId) {
                                        // Only debug builds crash on an empty category id;
                                        // otherwise the overlay is hidden, not removed, so it can
                                        // be reused.
                                        if (TextUtils.isEmpty(categoryId) && DisplayUtils.isDebug()) {
                                            throw new NullPointerException("quit(String caegoryId) categoryid is empty");
                                        }
                                        FragmentHelper.hideFragment(getSupportFragmentManager(), filmTvListFragment, R.anim.filmtv_fade_in, R.anim.filmtv_fade_out);
                                    }
                                });
                                // Stored before it is shown, so later events take the reuse branch
                                // below.
                                filmTvListFragment = tempFragment;
                                FragmentHelper.showFragment(getSupportFragmentManager(), filmTvListFragment, android.R.id.content, "/detail/video/new/film_tv_list", R.anim.filmtv_fade_in, R.anim.filmtv_fade_out);
                            }
                        } else {
                            // The category may have changed since the last show, through a popup
                            // pick or an end-of-list switch, so the link and the active tab are
                            // refreshed each time.
                            immersiveFragment.sync2FilmTvList();
                            filmTvListFragment.setActiveSubPageId(immersiveFragment.getCategoryId());
                            FragmentHelper.showFragment(getSupportFragmentManager(), filmTvListFragment, android.R.id.content, "/detail/video/new/film_tv_list", R.anim.filmtv_fade_in, R.anim.filmtv_fade_out);
                        }
                    }

                })
        ;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * A PopupEvent carries the picked item, its position and its tabId. It is reported under the
     * "popup_bottom" area, the overlay is hidden, and the tab's list model, created if missing,
     * goes to the immersive fragment. That fragment either stays in its category and seeks, or
     * swaps playlists.
     */
    private void subscribePopupEvents() {
        EventBus.getInstance().observe(PopupEvent.class)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1 <PopupEvent>() {
                    @Override
                    public void call(PopupEvent event) {
                        ElementAreaReport.create()
                                .setArea("popup_bottom")
                                .setAction(BossCommonParams.getPageParams())
                                .setElement(ElementInfoBuilder.buildElementInfo(event.item))
                                .withParam("tab_id", event.tabId)
                                .send();

                        FragmentHelper.hideFragment(getSupportFragmentManager(), filmTvListFragment, R.anim.filmtv_fade_in, R.anim.filmtv_fade_out);
                        FilmTvListDataModel listModel = dataProvider.getOrCreateListModel(event.tabId);
                        immersiveFragment.sync2ImmersiveVideoList(listModel, event.item, event.position);
                    }
                })
        ;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The list fragment is removed here, and the shared FilmTvPlayState, which the immersive
        // fragment fills with the playing category and item, is cleared.
        FragmentHelper.removeFragment(getSupportFragmentManager(), filmTvListFragment);
        FilmTvPlayState.getInstance().clear();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait does nothing; landscape closes the overlay only when it is currently added.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (filmTvListFragment != null && filmTvListFragment.isAdded()) {
                quitFragment(getSupportFragmentManager(), filmTvListFragment);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Full screen is reapplied only when the window was full screen at creation.
        if (hasFocus && fullScreenOnFocus) {
            StatusBarUtils.setFullScreen(this, true);
        }
    }
}
