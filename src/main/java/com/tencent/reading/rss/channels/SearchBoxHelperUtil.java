/*
 * Drives the home search box's hide-and-show behaviour for each channel as that channel's content
 * scrolls. A SearchBoxScrollHelper comes from createScrollHelper and holds the search box, content
 * pager, logo, header and an extra view. The listener from createScrollListener turns each scroll
 * callback into a pendingAction, and applyScrollAction then starts a 400 ms animator whose
 * fractions feed applyProgress. applyProgress moves all held views by one shared offset. Whenever
 * progress lands exactly on 0 or 1, the channel's state goes into a static map, which
 * isStatusBarLight reads and notifyCollapsedChannels replays as events. getSearchBoxMode reads
 * remote config on every call to choose between the three behaviours.
 */
package com.tencent.reading.rss.channels;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config2.common.CommonConfigAccessor;
import com.tencent.reading.module.home.main.HomeContentViewPager;
import com.tencent.reading.module.home.main.Navigate.NavigateManager;
import com.tencent.reading.module.home.main.SearchBox;
import com.tencent.reading.rss.channels.DataSupplier.cache.BaseChannelDataSupplier;
import com.tencent.reading.rss.titlebar.AppSkinManager;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.recyclerview.ExRecyclerView;
import com.tencent.reading.ui.view.ScrollVideoHolderView;
import com.tencent.reading.ui.view.player.GlobalVideoPlayManager;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.immersive.ImmersiveUtils;
import com.tencent.reading.viola.ViolaCommonView;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.event.BaseEvent;
import com.tencent.thinker.framework.base.event.EventBus;
import com.tencent.reading.darkmode.helper.ScrollVideoLayoutUtil;

import java.util.HashMap;
import java.util.Map;

public class SearchBoxHelperUtil {

    // Channel id -> whether the search box of that channel is currently collapsed
    private static final HashMap<String, Boolean> collapsedStates = new HashMap<>(2);

    /**
     * Event posted on the EventBus when a search box collapses. The collapse animator's start
     * posts it with a null channel id, and notifyCollapsedChannels also sets its mEventType.
     */
    public static class SearchBoxEvent extends BaseEvent {
        public String channelId;

        public SearchBoxEvent(String channelId) {
            this.channelId = channelId;
        }
    }

    /**
     * Holds the views and animation state for one channel. Every scroll event goes through the
     * listener into applyScrollAction, and every visual change ends up in applyProgress.
     */
    public static class SearchBoxScrollHelper {

        /**
         * Moved with the other views but, unlike the search box and logo, never faded.
         */
        private final View extraView;

        /**
         * Created lazily in initAnimators and animates from 1 to 0 over 400 ms. expandAnimator
         * runs the reverse range.
         */
        private ValueAnimator collapseAnimator;

        private ValueAnimator expandAnimator;

        // Scroll distance accumulated since the scroll state last became idle
        private int scrollDistance;

        private Context context;

        private String channelId;
        /**
         * Translated together with the search box, and its bottom margin is adjusted by
         * updatePagerMargin; setContentPager may replace it later.
         */
        HomeContentViewPager contentPager;

        // 0: nothing to do, 1: collapse the search box, 2: expand it
        public int pendingAction = 0;

        /**
         * Last offset written by applyProgress, ranging from 0 when shown to -searchBoxHeight when
         * hidden.
         */
        public float translationOffset = 0.0f;

        /**
         * Set once either animator finishes and never cleared, so from then on collapseImmediately
         * does nothing for this helper.
         */
        private boolean hasAnimated = false;

        /**
         * 100 dp in pixels; the scroll distance accumulated in one gesture must exceed this in
         * either direction before it counts.
         */
        private final int scrollThreshold = DisplayUtils.dip2px(100);
        View headerView;
        ImageView logoView;
        SearchBox searchBox;

        /**
         * Read once when the class is initialised; initSearchBoxHeight updates it.
         */
        public static int searchBoxHeight = Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.home_search_box_height);

        /**
         * Package-private, so outside code goes through createScrollHelper. applyProgress skips
         * any null view, but updateSearchBoxState dereferences searchBox directly.
         */
        SearchBoxScrollHelper(Context context, SearchBox searchBox, HomeContentViewPager homeContentViewPager, View view, ImageView imageView, View extraView, String channelId) {
            this.searchBox = searchBox;
            this.contentPager = homeContentViewPager;
            this.headerView = view;
            this.context = context;
            this.logoView = imageView;
            this.channelId = channelId;
            this.extraView = extraView;
        }

        public void setContentPager(HomeContentViewPager homeContentViewPager) {
            this.contentPager = homeContentViewPager;
        }

        /**
         * The pager margin is updated before the guard checks, so it still applies when a running
         * animation or full-screen video blocks the action. Example with extendPager true,
         * navigator height 150 px and search box height 120 px: the bottom margin becomes 30 px.
         */
        public void applyScrollAction(boolean extendPager, boolean postEvent) {
            initAnimators();
            updatePagerMargin(extendPager);
            // A request that arrives while either animator runs is dropped, not queued; a later
            // scroll event has to ask again.
            if (isAnimating()) {
                return;
            }
            if (isVideoFullScreen() && isVideoHolderVisible()) {
                return;
            }
            int action = this.pendingAction;
            // Action 0 does nothing. Each animator starts only if the box is not already at its
            // target translation, so repeated scroll events do not restart a finished move.
            if (action != 1) {
                if (action == 2 && !isExpanded()) {
                    this.expandAnimator.start();
                }
            } else if (!isCollapsed()) {
                this.collapseAnimator.start();
                // The listener passes postEvent as true only in mode 0.
                if (postEvent) {
                    EventBus.getInstance().post(new SearchBoxEvent(this.channelId));
                }
            }
        }

        /**
         * Jumps straight to the hidden state with no animation, and only in modes 0 and 1 before
         * any animation has finished on this helper. It is blocked by a running animation or a
         * visible full-screen video, just as applyScrollAction is.
         */
        public void collapseImmediately() {
            if (isAnimating()) {
                return;
            }
            if (isVideoFullScreen() && isVideoHolderVisible()) {
                return;
            }
            int searchBoxMode = SearchBoxHelperUtil.getSearchBoxMode();
            if (searchBoxMode != 2 && !this.hasAnimated) {
                updatePagerMargin(true);
                this.pendingAction = 1;
                // Progress 0 sets the offset to -searchBoxHeight and alpha to 0, and records the
                // channel as collapsed.
                applyProgress(0.0f);
                if (searchBoxMode == 0) {
                    EventBus.getInstance().post(new SearchBoxEvent(this.channelId));
                }
            }
        }

        // progress 1 shows the search box fully, 0 hides it
        private void applyProgress(float progress) {
            // Only the exact endpoints update the shared map and the status bar; intermediate
            // fractions from the animators only move the views.
            if (progress == 0.0f) {
                SearchBoxHelperUtil.collapsedStates.put(this.channelId, true);
                Context context = this.context;
                // The light status bar mode is applied only when the activity implements
                // ImmersiveActivity.
                if (context instanceof ImmersiveUtils.ImmersiveActivity) {
                    ((ImmersiveUtils.ImmersiveActivity) context).setStatusBarLightMode(true);
                    ImmersiveUtils.applyImmersiveStatusBar((ImmersiveUtils.ImmersiveActivity) this.context);
                }
            } else if (progress == 1.0f) {
                SearchBoxHelperUtil.collapsedStates.put(this.channelId, false);
                // Hands status bar styling back to the skin manager for the current navigation
                // tab.
                AppSkinManager.getInstance().applyStatusBarMode(this.context, NavigateManager.getCurrentTabType());
            }
            // Example with a height of 120 px: progress 0.25 gives an offset of -90, progress 0
            // gives -120 and progress 1 gives 0.
            float offset = (-searchBoxHeight) * (1.0f - progress);
            this.translationOffset = offset;
            SearchBox searchBox = this.searchBox;
            if (searchBox != null) {
                // Only the search box and logo fade; the pager, extra view and header are moved
                // but keep their alpha.
                searchBox.setTranslationY(offset);
                this.searchBox.setAlpha(progress);
            }
            HomeContentViewPager homeContentViewPager = this.contentPager;
            if (homeContentViewPager != null) {
                homeContentViewPager.setTranslationY(offset);
            }
            ImageView imageView = this.logoView;
            if (imageView != null) {
                imageView.setTranslationY(offset);
                this.logoView.setAlpha(progress);
            }
            View view = this.extraView;
            if (view != null) {
                view.setTranslationY(offset);
            }
            View view2 = this.headerView;
            if (view2 != null) {
                view2.setTranslationY(offset);
            }
            // The video player is re-laid out to follow the shifted content: the inline area when
            // visible and not full screen, or the full-screen layout otherwise.
            if (this.context instanceof SplashActivity) {
                if (!isVideoFullScreen() && isVideoHolderVisible() && getVideoHolderView() != null) {
                    ScrollVideoLayoutUtil.adjustListPlayerArea2(this.context, getVideoHolderView(), getVideoHolderView().videoMode);
                } else if (isVideoFullScreen() && getVideoHolderView() != null) {
                    ScrollVideoLayoutUtil.adjustPlayerFullScreen(getVideoHolderView());
                }
            }
        }

        /**
         * setLayoutParams is called only when the margin actually changes, which avoids a relayout
         * on every scroll event. The pager's layout params are cast to
         * RelativeLayout.LayoutParams, and nothing happens when they are null.
         */
        private void updatePagerMargin(boolean extendPager) {
            HomeContentViewPager homeContentViewPager = this.contentPager;
            if (homeContentViewPager != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) homeContentViewPager.getLayoutParams();
                if (layoutParams == null) {
                    return;
                }
                int navigatorHeight = NavigateManager.getInstance().getNavigatorHeight();
                if (extendPager) {
                    if (layoutParams.bottomMargin != navigatorHeight - searchBoxHeight) {
                        layoutParams.bottomMargin = navigatorHeight - searchBoxHeight;
                        this.contentPager.setLayoutParams(layoutParams);
                        return;
                    }
                    return;
                }
                if (layoutParams.bottomMargin != navigatorHeight) {
                    layoutParams.bottomMargin = navigatorHeight;
                    this.contentPager.setLayoutParams(layoutParams);
                }
            }
        }

        /**
         * False when there is no video view.
         */
        private boolean isVideoFullScreen() {
            if (getVideoHolderView() != null) {
                return getVideoHolderView().isFullScreen();
            }
            return false;
        }

        /**
         * The exact float comparison works because each animator's end callback snaps to progress
         * exactly 1 or 0. With a null search box both this and isCollapsed return false.
         */
        private boolean isExpanded() {
            SearchBox searchBox = this.searchBox;
            return searchBox != null && searchBox.getTranslationY() == 0.0f;
        }

        private boolean isCollapsed() {
            SearchBox searchBox = this.searchBox;
            return searchBox != null && searchBox.getTranslationY() == ((float) (-searchBoxHeight));
        }

        /**
         * Builds each animator only once. The start callback snaps the views to the starting
         * endpoint, each update passes the animated fraction, and the end callback sets
         * hasAnimated and snaps to the final endpoint.
         */
        private void initAnimators() {
            if (this.collapseAnimator == null) {
                this.collapseAnimator = ValueAnimator.ofFloat(1.0f, 0.0f).setDuration(400L);
                this.collapseAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                        SearchBoxScrollHelper.this.hasAnimated = true;
                        SearchBoxScrollHelper.this.applyProgress(0.0f);
                    }

                    @Override
                    public void onAnimationStart(Animator animator) {
                        super.onAnimationStart(animator);
                        // Snapping to progress 1 first records the channel as expanded before it
                        // hides, then an event with a null channel id goes out.
                        SearchBoxScrollHelper.this.applyProgress(1.0f);
                        EventBus.getInstance().post(new SearchBoxEvent(null));
                    }
                });
                this.collapseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        // The fraction runs from 0 to 1, so inverting it drives the progress from
                        // 1 down to 0.
                        SearchBoxScrollHelper.this.applyProgress(1.0f - valueAnimator.getAnimatedFraction());
                    }
                });
            }
            if (this.expandAnimator == null) {
                this.expandAnimator = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(400L);
                this.expandAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                        SearchBoxScrollHelper.this.hasAnimated = true;
                        SearchBoxScrollHelper.this.applyProgress(1.0f);
                        if (SearchBoxScrollHelper.this.searchBox != null) {
                            // The search box is told the expansion finished only after the views
                            // are fully shown.
                            SearchBoxScrollHelper.this.searchBox.onExpandEnd();
                        }
                    }

                    @Override
                    public void onAnimationStart(Animator animator) {
                        super.onAnimationStart(animator);
                        SearchBoxScrollHelper.this.applyProgress(0.0f);
                    }
                });
                this.expandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        SearchBoxScrollHelper.this.applyProgress(valueAnimator.getAnimatedFraction());
                    }
                });
            }
        }

        private boolean isVideoHolderVisible() {
            return getVideoHolderView() != null && getVideoHolderView().getVisibility() == View.VISIBLE;
        }

        /**
         * True while either animator runs; both are null until initAnimators has run.
         */
        private boolean isAnimating() {
            ValueAnimator valueAnimator = this.collapseAnimator;
            if (valueAnimator != null && valueAnimator.isRunning()) {
                return true;
            }
            ValueAnimator valueAnimator2 = this.expandAnimator;
            return valueAnimator2 != null && valueAnimator2.isRunning();
        }

        /**
         * Casts the context to SplashActivity and returns the player's view, or null when that
         * activity has no GlobalVideoPlayManager.
         */
        private ScrollVideoHolderView getVideoHolderView() {
            GlobalVideoPlayManager globalVideoPlayMgr = ((SplashActivity) this.context).getGlobalVideoPlayMgr();
            if (globalVideoPlayMgr != null) {
                return globalVideoPlayMgr.getVideoView();
            }
            return null;
        }

        /**
         * In modes 1 and 2 this refreshes the search box, which must be non-null here.
         */
        public void updateSearchBoxState() {
            if (SearchBoxHelperUtil.getSearchBoxMode() != 0) {
                this.searchBox.refreshState(true);
            }
        }

        /**
         * Returns a ChannelFilterHelper for the channel's scrolling view. Each onScrolled call
         * recomputes pendingAction and immediately calls applyScrollAction.
         */
        public ChannelFilterHelper createScrollListener() {
            return new ChannelFilterHelper() {
                @Override
                public void onScrollStateChanged(ViewGroup viewGroup, int state) {
                    // When scrolling goes idle, the gesture state is cleared so the next gesture
                    // measures its distance from zero and starts with no pending action.
                    if (state == 0 || state == 0) {
                        SearchBoxScrollHelper.this.pendingAction = 0;
                        SearchBoxScrollHelper.this.scrollDistance = 0;
                    }
                }

                @Override
                public void onScrollSettled(ViewGroup viewGroup, int first, int second, int third) {
                }

                @Override
                public void onScrolled(ViewGroup viewGroup, int dx, int dy) {
                    int searchBoxMode = SearchBoxHelperUtil.getSearchBoxMode();
                    // The sign of dy is flipped for RecyclerView, so a positive value is treated
                    // as a move that expands the box.
                    if (viewGroup instanceof RecyclerView) {
                        dy = -dy;
                    }
                    if (searchBoxMode == 1) {
                        // Distance is accumulated only in mode 1; the other modes react to any
                        // scroll at all.
                        SearchBoxScrollHelper.this.scrollDistance += dy;
                        int lastVisiblePosition;
                        int itemCount;
                        boolean handled;
                        if (viewGroup instanceof ListView) {
                            ListView listView = (ListView) viewGroup;
                            listView.getFirstVisiblePosition();
                            listView.getHeaderViewsCount();
                            // Positions and counts are converted to data items only, by removing
                            // headers and, for the count, footers, so the end-of-list test below
                            // compares like with like.
                            lastVisiblePosition = listView.getLastVisiblePosition() - listView.getHeaderViewsCount();
                            itemCount = listView.getAdapter().getCount() - listView.getHeaderViewsCount() - listView.getFooterViewsCount();
                            handled = false;
                        } else if (viewGroup instanceof ExRecyclerView) {
                            ExRecyclerView exRecyclerView = (ExRecyclerView) viewGroup;
                            exRecyclerView.getFirstVisiblePosition();
                            exRecyclerView.getHeaderViewsCount();
                            lastVisiblePosition = exRecyclerView.getLastVisiblePosition() - exRecyclerView.getHeaderViewsCount();
                            itemCount = exRecyclerView.getAdapter().getItemCount() - exRecyclerView.getHeaderViewsCount() - exRecyclerView.getFooterViewsCount();
                            handled = false;
                        } else {
                            if (viewGroup instanceof WebView) {
                                WebView webView = (WebView) viewGroup;
                                // Content height in pixels is the content height times the scale;
                                // for example, 2000 × 1.5 = 3000.
                                int contentHeight = (int) Math.floor(webView.getContentHeight() * webView.getScale());
                                // At the top the box expands. With content still below the
                                // viewport the shared distance rule decides. At or past the bottom
                                // the box collapses.
                                if (viewGroup.getScrollY() == 0) {
                                    SearchBoxScrollHelper.this.pendingAction = 2;
                                    handled = true;
                                } else if (contentHeight - (viewGroup.getScrollY() + viewGroup.getHeight()) > 0) {
                                    handled = false;
                                } else {
                                    SearchBoxScrollHelper.this.pendingAction = 1;
                                    handled = true;
                                }
                            } else {
                                // A Viola view has no item counts, so it uses the distance rule
                                // here; with handled still false, the shared rule below runs the
                                // same test again.
                                if ((viewGroup instanceof ViolaCommonView) && Math.abs(SearchBoxScrollHelper.this.scrollDistance) > SearchBoxScrollHelper.this.scrollThreshold) {
                                    if (SearchBoxScrollHelper.this.scrollDistance > 0) {
                                        SearchBoxScrollHelper.this.pendingAction = 2;
                                    } else {
                                        SearchBoxScrollHelper.this.pendingAction = 1;
                                    }
                                }
                                handled = false;
                            }
                            // Zero counts keep the end-of-list test below from firing for views
                            // that are not lists.
                            itemCount = 0;
                            lastVisiblePosition = 0;
                        }
                        if (!handled) {
                            // Reaching the last data item collapses the box, but only when the
                            // list holds more than minVisibleCount items. Example: 20 items with
                            // the last visible at 19 gives 20 - 1 - 19 = 0, so it collapses.
                            // Otherwise, with a 300 px threshold, a distance of -350 collapses,
                            // +350 expands and 200 clears the action.
                            if (itemCount > 0 && itemCount - 1 - lastVisiblePosition <= 0 && itemCount > BaseChannelDataSupplier.minVisibleCount) {
                                SearchBoxScrollHelper.this.pendingAction = 1;
                            } else if (Math.abs(SearchBoxScrollHelper.this.scrollDistance) > SearchBoxScrollHelper.this.scrollThreshold) {
                                if (SearchBoxScrollHelper.this.scrollDistance > 0) {
                                    SearchBoxScrollHelper.this.pendingAction = 2;
                                } else {
                                    SearchBoxScrollHelper.this.pendingAction = 1;
                                }
                            } else {
                                SearchBoxScrollHelper.this.pendingAction = 0;
                            }
                        }
                    } else if (searchBoxMode == 2) {
                        // In mode 2 any scroll brings back a collapsed box, and nothing ever hides
                        // it from here.
                        if (SearchBoxScrollHelper.this.isCollapsed()) {
                            SearchBoxScrollHelper.this.pendingAction = 2;
                        } else {
                            SearchBoxScrollHelper.this.pendingAction = 0;
                        }
                    } else if (!SearchBoxScrollHelper.this.isCollapsed()) {
                        // In mode 0 any scroll collapses a box that is not already hidden.
                        SearchBoxScrollHelper.this.pendingAction = 1;
                    }
                    // The pager is extended in every mode except 2, and the collapse event is
                    // posted only in mode 0.
                    SearchBoxScrollHelper.this.applyScrollAction(searchBoxMode != 2, searchBoxMode == 0);
                }
            };
        }
    }

    // 0: collapse on start, 1: collapse by swiping, 2: swiping does not hide the search box
    public static int getSearchBoxMode() {
        // A collapse-on-start value of 2 selects mode 0. Otherwise a swipe-hide flag of 1 selects
        // mode 1 and any other value selects mode 2.
        int collapseSearchBoxOnStart = CommonConfigAccessor.getCommonConfig(RemoteConfigHelper.getInstance().getRemoteConfig()).getCollapseSearchBoxOnStart();
        if (collapseSearchBoxOnStart == 2) {
            return 0;
        }
        return RemoteConfigHelper.getInstance().getRemoteConfig().getCanSwiptHideSearchBar() == 1 ? 1 : 2;
    }

    /**
     * Re-reads the dimension into the static field that every helper uses for its offsets, margins
     * and collapsed check.
     */
    public static void initSearchBoxHeight() {
        SearchBoxScrollHelper.searchBoxHeight = Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.home_search_box_height);
    }

    /**
     * True for config values 1 and 2, whereas getSearchBoxMode maps only value 2 to mode 0.
     */
    public static boolean isCollapseOnStartEnabled() {
        int collapseSearchBoxOnStart = CommonConfigAccessor.getCommonConfig(RemoteConfigHelper.getInstance().getRemoteConfig()).getCollapseSearchBoxOnStart();
        return collapseSearchBoxOnStart == 1 || collapseSearchBoxOnStart == 2;
    }

    /**
     * Posts one event for each channel whose last recorded endpoint was collapsed, in HashMap
     * iteration order. The event type is 2 when the collapse-on-start value is 2, and 1 otherwise.
     */
    public static void notifyCollapsedChannels() {
        for (Map.Entry<String, Boolean> entry : collapsedStates.entrySet()) {
            if (entry.getValue().booleanValue()) {
                SearchBoxEvent searchBoxEvent = new SearchBoxEvent(entry.getKey());
                searchBoxEvent.mEventType = CommonConfigAccessor.getCommonConfig(RemoteConfigHelper.getInstance().getRemoteConfig()).getCollapseSearchBoxOnStart() == 2 ? 2 : 1;
                EventBus.getInstance().post(searchBoxEvent);
            }
        }
    }

    public static SearchBoxScrollHelper createScrollHelper(Context context, SearchBox searchBox, HomeContentViewPager homeContentViewPager, View view, ImageView imageView, View extraView, String channelId) {
        return new SearchBoxScrollHelper(context, searchBox, homeContentViewPager, view, imageView, extraView, channelId);
    }

    /**
     * Returns false for a null helper instead of throwing.
     */
    public static boolean isSearchBoxExpanded(SearchBoxScrollHelper searchBoxScrollHelper) {
        if (searchBoxScrollHelper == null) {
            return false;
        }
        return searchBoxScrollHelper.isExpanded();
    }

    /**
     * True only when the channel's last recorded endpoint was collapsed, which is when
     * applyProgress switched the status bar to light mode. A channel with no entry yet returns
     * false.
     */
    public static boolean isStatusBarLight(String channelId) {
        if (collapsedStates.containsKey(channelId)) {
            return collapsedStates.get(channelId).booleanValue();
        }
        return false;
    }
}
