/*
 * Turns list scrolling and pager movement into the offsets of a FloatVideoContainer, and switches
 * the title bar when the view leaves or re-enters the video area. Each callback updates one
 * offset, pushes it to the container, then re-evaluates the title bar.
 */
package com.tencent.reading.ui.view.videoalbum;

import android.view.View;
import android.widget.TextView;

import com.tencent.reading.kkvideo.request.RealTimeVideoData;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.widget.TitleBar;
import com.tencent.readingplus.R;

public class TitleBarScrollHelper {

    /**
     * Read lazily from DisplayUtils, where 0 means not read yet.
     */
    private static int screenWidth;
    FloatVideoContainer container;
    TitleBar titleBar;
    TextView titleView;
    /**
     * Starts true to match being inside the video area, and updateTitleBar acts only when this
     * flips.
     */
    boolean titleBarHidden = true;
    /**
     * The title bar's visibility from before it was forced visible, restored on returning to the
     * video area.
     */
    int savedVisibility = View.VISIBLE;

    int offset = 0;
    int scrollOffset = 0;

    private boolean followEnabled = false;

    public void setContainer(FloatVideoContainer container) {
        this.container = container;
    }

    public void setTitleViews(TitleBar titleBar, TextView titleView) {
        this.titleBar = titleBar;
        this.titleView = titleView;
    }

    public void onRecyclerScrolled(RecyclerView recyclerView, int dy) {
        // Scrolling down jumps the offset one pixel past the video height, so the container treats
        // the video as scrolled out without measuring; with VIDEO_HEIGHT 607 it becomes 608.
        // Scrolling up uses the first child's top, and with no child the old offset is kept.
        if (dy > 0) {// 向下滚动时，偏移量设为刚好超过视频区域高度
            if (1 == container.getType()) {
                scrollOffset = RealTimeVideoData.getItemHeight(container.getItem()) + 1;
            } else {
                scrollOffset = FloatVideoContainer.VIDEO_HEIGHT + 1;
            }
        } else {
            View view = recyclerView.getChildAt(0);
            if (view != null) {
                scrollOffset = -view.getTop();
            }
        }
        if (container != null) {
            container.setScrollOffset(scrollOffset);
        }
        updateTitleBar();
    }

    public void onOffsetChanged(int position, int positionOffset) {
        // Any page other than 0 pins the offset to the screen width, which both the container and
        // updateTitleBar treat as outside the video area.
        offset = (position != 0 ? getScreenWidth() : positionOffset);
        if (container != null) {
            container.setOffsetY(offset);
        }
        updateTitleBar();
    }

    public void onPageSelected(int position) {
        // Page 0 is ignored here; its offset arrives through onOffsetChanged.
        if (position != 0) {
            offset = getScreenWidth();
            if (container != null) {
                container.setOffsetY(offset);
            }
            updateTitleBar();
        }
    }

    protected void updateTitleBar() {
        if (titleBar == null || container == null) {
            return;
        }
        int type = container.getType();

        // 仍处于视频区域内时标题栏保持原状态
        boolean inVideoArea = offset < getScreenWidth()
                && (scrollOffset < (1 == type ? (RealTimeVideoData.getItemHeight(container.getItem()) -
                titleBar.getHeight()) : FloatVideoContainer.VIDEO_HEIGHT));
        // For type 1 the threshold is the item height minus the title bar height, so the bar
        // switches when the video's bottom reaches it.
        if (titleBarHidden == inVideoArea) {
            return;
        }
        // On leaving, the current visibility is saved before the bar is forced visible and opaque,
        // and the container is told to stop changing the follow view. Returning reverses both.
        if (!inVideoArea) {
            savedVisibility = titleBar.getVisibility();
            titleBar.setVisibility(View.VISIBLE);
            titleBar.setAlpha(1);
            container.setEnableChangeFollowViewVisibility(false);
        } else {
            titleBar.setVisibility(savedVisibility);
            container.setEnableChangeFollowViewVisibility(true);
        }

        if (1 == type) {
            titleBar.setLeftIconColor(inVideoArea ? R.color.title_bar_back_icon_color_white : R.color
                    .title_bar_back_icon_color);
            titleBar.setRightIconColor(inVideoArea ? R.color.title_bar_share_icon_color_white : R.color
                    .title_bar_share_icon_color);
        }

        titleBarHidden = inVideoArea;
    }

    public static int getScreenWidth() {
        if (screenWidth == 0) {
            screenWidth = DisplayUtils.getScreenWidth();
        }
        return screenWidth;
    }

    public void setFollowEnabled(boolean followEnabled) {
        this.followEnabled = followEnabled;
    }
}
