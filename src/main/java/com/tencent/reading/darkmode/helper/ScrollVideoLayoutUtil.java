/*
 * Places the shared list video player view (ScrollVideoHolderView) in host layouts and moves it as
 * playback switches between list and full-screen. attachVideoToGroup adds a hidden full-screen
 * mask and then the holder to a container. adjustListPlayerArea2 and adjustPlayerFullScreen later
 * change only the margins in the holder's current layout params. The list-mode top comes from the
 * playing list's position inside the holder's parent on some pages, and from the video title bar
 * plus header height everywhere else. exitFullScreenVideo releases the global player and restores
 * the splash activity's status bar before closing other activities.
 */
package com.tencent.reading.darkmode.helper;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.darkmode.view.DarkItemView;
import com.tencent.reading.darkmode.view.KkFullScreenMaskView;
import com.tencent.reading.kkvideo.detail.util.DetailHelper;
import com.tencent.reading.module.home.core.MainFragment;
import com.tencent.reading.rss.special.RssSpecialListActivity;
import com.tencent.reading.rss.trackhot.TrackHotListActivity;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.ChannelPreViewActivity;
import com.tencent.reading.ui.CustomMainLayout;
import com.tencent.reading.ui.view.ScrollVideoHolderView;
import com.tencent.reading.ui.view.player.GlobalVideoPlayManager;
import com.tencent.reading.utils.immersive.ImmersiveUtils;
import com.tencent.reading.videotab.font.VideoFontHelper;
import com.tencent.readingplus.R;

public class ScrollVideoLayoutUtil {
    public static boolean enabled = true;

    public static void attachVideoToGroup(ViewGroup vg, ScrollVideoHolderView videoHolderView, MainFragment mMainFragment) {
        // The mask starts transparent and GONE, so it covers nothing until other code shows it.
        KkFullScreenMaskView maskView = new KkFullScreenMaskView(vg.getContext());
        maskView.setId(R.id.kk_full_screen_mask);
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        maskView.setBackgroundColor(Application.getInstance().getResources().getColor(R.color.video_tag_merge_activity_dark_mode_title_bar_background_color));
        maskView.setAlpha(0.0f);
        maskView.setLayoutParams(layoutParams1);
        // The mask is added before the holder, so the holder sits above it in drawing order.
        vg.addView(maskView);
        maskView.setVisibility(View.GONE);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        videoHolderView.setViewType(1);
        // Without a fragment the holder fills the container with zero margins.
        if (mMainFragment != null) {
            lp.setMargins(0, mMainFragment.getTopMargin(), 0, mMainFragment.getBottomMargin());
        }
        videoHolderView.setListVideoHorizontalMargin(0, 0);
        vg.addView(videoHolderView, lp);
        // Mode 0 is the list mode that adjustListPlayerArea2 checks before computing a list top.
        videoHolderView.videoMode = 0;
    }

    public static void adjustListPlayerArea2(Context context, ScrollVideoHolderView videoHolderView, int videoMode) {
        int topMargin;
        if (videoHolderView == null) {
            return;
        }
        // In list mode the top depends on the host activity; any other mode gets a top of 0. The
        // bottom margin is always kept.
        if (videoMode == 0) {
            if (context instanceof RssSpecialListActivity) {
                topMargin = getPlayerAreaTop(videoHolderView);
            } else if (context instanceof TrackHotListActivity) {
                topMargin = getPlayerAreaTop(videoHolderView);
            } else if (context instanceof ChannelPreViewActivity) {
                topMargin = getPlayerAreaTop(videoHolderView);
            } else {
                // Example: a title bar of 48 px and a header of 40 px give a top margin of 88 px.
                topMargin = getVideoTabOffset(videoHolderView) + 0 + videoHolderView.getTopHeaderHeight();
            }
        } else {
            topMargin = 0;
        }
        ViewGroup.LayoutParams currentLayoutParams = videoHolderView.getLayoutParams();
        // Only these four params types are handled; any other, including null when the holder has
        // no params yet, throws NullPointerException.
        if (currentLayoutParams instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams newLayoutParams = (FrameLayout.LayoutParams) currentLayoutParams;
            newLayoutParams.setMargins(0, topMargin, 0, newLayoutParams.bottomMargin);
            videoHolderView.setLayoutParams(newLayoutParams);
        } else if (currentLayoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams newLayoutParams2 = (RelativeLayout.LayoutParams) currentLayoutParams;
            newLayoutParams2.setMargins(0, topMargin, 0, newLayoutParams2.bottomMargin);
            videoHolderView.setLayoutParams(newLayoutParams2);
        } else if (currentLayoutParams instanceof CustomMainLayout.LayoutParams) {
            CustomMainLayout.LayoutParams newLayoutParams3 = (CustomMainLayout.LayoutParams) currentLayoutParams;
            newLayoutParams3.setMargins(0, topMargin, 0, newLayoutParams3.bottomMargin);
            videoHolderView.setLayoutParams(newLayoutParams3);
        } else if (currentLayoutParams instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams newLayoutParams4 = (LinearLayout.LayoutParams) currentLayoutParams;
            newLayoutParams4.setMargins(0, topMargin, 0, newLayoutParams4.bottomMargin);
            videoHolderView.setLayoutParams(newLayoutParams4);
        } else {
            throw new NullPointerException("adjustListPlayerArea() = null");
        }
    }

    /**
     * Returns the playing list's offset inside the holder's direct parent, or 0 when the holder is
     * null or has no parent.
     */
    private static int getPlayerAreaTop(ScrollVideoHolderView videoHolderView) {
        if (videoHolderView == null) {
            return 0;
        }
        int topPixel = 0;
        ViewParent parent = videoHolderView.getParent();
        if (parent == null) {
            // result is not used; a detached holder keeps a top of 0
            getTitleBarOffset(videoHolderView);
        } else if (parent instanceof ViewGroup) {
            topPixel = getOffsetWithin(videoHolderView.getVideoPlayingListView(), (ViewGroup) parent);
        }
        return topPixel;
    }

    private static int getTitleBarOffset(ScrollVideoHolderView videoHolderView) {
        // The title bar dimension is cut to int before the header height is added.
        return ((int) Application.getInstance().getResources().getDimension(R.dimen.titlebar_layout_height)) + 0 + videoHolderView.getTopHeaderHeight();
    }

    public static int getVideoTabOffset(ScrollVideoHolderView videoHolderView) {
        // The holder argument is not read; the offset is only the video title bar height.
        return VideoFontHelper.getVideoTitleBarHeight();
    }

    /**
     * Clears all four margins; unlike the list version, LinearLayout params are not handled and
     * throw.
     */
    public static void adjustPlayerFullScreen(ScrollVideoHolderView videoHolderView) {
        if (videoHolderView == null) {
            return;
        }
        ViewGroup.LayoutParams currentLayoutParams = videoHolderView.getLayoutParams();
        if (currentLayoutParams instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams newLayoutParams = (FrameLayout.LayoutParams) currentLayoutParams;
            newLayoutParams.setMargins(0, 0, 0, 0);
            videoHolderView.setLayoutParams(newLayoutParams);
        } else if (currentLayoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams newLayoutParams2 = (RelativeLayout.LayoutParams) currentLayoutParams;
            newLayoutParams2.setMargins(0, 0, 0, 0);
            videoHolderView.setLayoutParams(newLayoutParams2);
        } else if (currentLayoutParams instanceof CustomMainLayout.LayoutParams) {
            CustomMainLayout.LayoutParams newLayoutParams3 = (CustomMainLayout.LayoutParams) currentLayoutParams;
            newLayoutParams3.setMargins(0, 0, 0, 0);
            videoHolderView.setLayoutParams(newLayoutParams3);
        } else {
            throw new NullPointerException("adjustPlayerFullScreen, no layout params!!!");
        }
    }

    public static DarkItemView asDarkModeTagView(View view) {
        // Returns the view itself if it is a DarkItemView, else its tag if that is one, else null,
        // and also null for a null view.
        return view instanceof DarkItemView ? (DarkItemView) view : (view == null || !(view.getTag() instanceof DarkItemView)) ? null : (DarkItemView) view.getTag();
    }

    /**
     * Adds getTop of the child and of each parent up to the ancestor, then the ancestor's own top.
     * Example: child top 10 inside a parent with top 30 whose parent is the ancestor with top 5
     * gives 45. If the ancestor is never reached, only the child's top is returned.
     */
    public static int getOffsetWithin(View child, View ancestor) {
        if (child == null) {
            return 0;
        }
        if (ancestor == null) {
            return child.getTop();
        }
        int offset = child.getTop();
        ViewParent parent = child.getParent();
        while (parent != null && parent != ancestor) {
            offset += ((View) parent).getTop();
            parent = parent.getParent();
        }
        if (ancestor == parent) {
            return offset + ancestor.getTop();
        }
        return child.getTop();
    }

    public static boolean isDarkModeSupported(Context context) {
        return false;
    }

    public static void exitFullScreenVideo(Activity fullScreenPlayActivity) {
        // The cast requires DetailHelper to return a SplashActivity or null.
        SplashActivity activity = (SplashActivity) DetailHelper.getSplashActivity();
        if (activity != null) {
            GlobalVideoPlayManager videoPlayManager = activity.getGlobalVideoPlayMgr();
            if (videoPlayManager != null) {
                // Auto play is allowed again, the player is stopped and released, and the holder
                // goes back to list mode 0.
                videoPlayManager.setSkipAutoPlay(false);
                ScrollVideoHolderView videoHolderView = videoPlayManager.getVideoView();
                if (videoHolderView != null) {
                    videoHolderView.stopAndRelease();
                    videoHolderView.videoMode = 0;
                }
            }
            if (activity.isImmersiveEnabled()) {
                activity.mIsStatusBarLightMode = true;
                ImmersiveUtils.applyImmersive(activity);
            }
        }
        // Runs even when no splash activity exists.
        DetailHelper.finishOtherActivities(fullScreenPlayActivity);
    }
}
