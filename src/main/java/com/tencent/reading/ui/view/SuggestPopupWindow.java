/*
 * Builds a full-width popup for search suggestions. Its content nests a white FrameLayout, a
 * ScrollView, a vertical LinearLayout and a ListView, in that order. The popup's height is the
 * screen height minus the navigation bar, the channel title bar and, in immersive full-screen
 * activities, the status bar. dismiss() does nothing while dismissable is false, and
 * forceDismiss() closes the window anyway.
 */
package com.tencent.reading.ui.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.tencent.reading.rss.channels.listlayout.ChannelListStyle;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.immersive.ImmersiveUtils;
import com.tencent.readingplus.R;

/**
 * 提供搜索自动联想的弹出窗框架性控件
 */
public class SuggestPopupWindow extends PopupWindow {
    private boolean dismissable = true;
    protected LinearLayout listLayout;
    public SuggestPopupWindow(Context context) {
        super(context);
        int titleBarHeight = ChannelListStyle.titleBarHeight;
        int statusHeight=0;
        // The status bar is subtracted only for an ImmersiveActivity with immersive enabled and
        // full-screen mode on; otherwise statusHeight stays 0.
        if (context instanceof ImmersiveUtils.ImmersiveActivity) {
            ImmersiveUtils.ImmersiveActivity activity = (ImmersiveUtils.ImmersiveActivity) context;
            if (activity.isImmersiveEnabled() && activity.isFullScreenMode()) {
                statusHeight=ImmersiveUtils.statusBarHeight;
            }
        }
        int width = DisplayUtils.getScreenWidth();
        // Example: screen height 1920, navigation bar 120, title bar 150 and status 0 give a popup
        // height of 1650.
        int height = DisplayUtils.getScreenHeight(context) - DisplayUtils.getNavigationBarSize(context).y - titleBarHeight - statusHeight;
        setWidth(width);
        setHeight(height);

        setInputMethodMode(INPUT_METHOD_NEEDED);
        setOutsideTouchable(true);
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.white_drawable));
        // Not focusable, so focus can stay in the window underneath, while touches still reach the
        // list.
        setFocusable(false);
        setTouchable(true);

        setBackgroundDrawable(new BitmapDrawable(context.getResources()));
        ScrollView scrollView = new ScrollView(context);

        container = new FrameLayout(context);
        // The container's height is fixed to the same computed height as the window.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        container.setLayoutParams(params);
        container.setBackgroundColor(0xFFFFFFFF);

        listLayout = new LinearLayout(context);
        listLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        listLayout.setOrientation(LinearLayout.VERTICAL);

        listView = new FocuslessListView(context);
        listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        listView.setBackgroundResource(R.drawable.search_suggest_list_white);

        listLayout.addView(listView);
        scrollView.addView(listLayout);
        container.addView(scrollView);

        setContentView(container);
    }

    public void setDismissable(boolean dismissable) {
        this.dismissable = dismissable;
    }

    protected FrameLayout container;
    private FocuslessListView listView;

    public ListView getListView() {
        return listView;
    }

    @Override
    public void dismiss() {
        // Ignored while setDismissable(false) is in effect; forceDismiss calls the base dismiss
        // without this check.
        if (dismissable) {
            super.dismiss();
        }
    }

    public void forceDismiss() {
        super.dismiss();
    }

    /**
     * Reports itself as focused and window-focused at all times, so the list behaves as if it had
     * focus inside the non-focusable popup.
     */
    private class FocuslessListView extends ListView {
        public FocuslessListView(Context context) {
            super(context);
        }

        @Override
        public boolean isFocused() {
            return true;
        }

        @Override
        public boolean hasFocus() {
            return true;
        }

        @Override
        public boolean hasWindowFocus() {
            return true;
        }
    }
}
