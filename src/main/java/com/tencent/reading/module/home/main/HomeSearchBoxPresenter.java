/*
 * Wraps the home screen's SearchBox, which init() finds in the host's root view. init() must come
 * before onResume, setVisible and setShowHint, which use the box without a null check. init() also
 * sets the scene, makes the box taller by the status bar height when the activity is immersive,
 * and reloads hot topics. The other methods pass calls through to the box.
 */
package com.tencent.reading.module.home.main;

import android.content.Context;
import android.view.ViewGroup;

import com.tencent.reading.utils.immersive.ImmersiveUtils;
import com.tencent.readingplus.R;

/**
 * 搜索框
 */
public class HomeSearchBoxPresenter {

    private Context context;
    private HomeManager host;
    private SearchBox searchBox;
    /**
     * Base pixel height, read once in the constructor; getSearchBoxHeight returns it without the
     * status bar height, even in immersive mode.
     */
    private int searchBoxHeight;

    public HomeSearchBoxPresenter(Context context, HomeManager host) {
        this.context = context;
        this.host = host;
        searchBoxHeight = context.getResources().getDimensionPixelSize(R.dimen.home_search_box_height);
    }

    public void init() {
        searchBox = (SearchBox) host.getRootView().findViewById(R.id.home_search_box);
        searchBox.setScene("kuaibao");
        applyImmersivePadding();
        searchBox.reloadHotTopics();
    }

    public int getSearchBoxHeight() {
        return searchBoxHeight;
    }

    /**
     * 沉浸式模式下把状态栏高度加到搜索框高度上
     */
    private void applyImmersivePadding() {
        if (null != searchBox) {
            if ((context instanceof ImmersiveUtils.ImmersiveActivity)
                    && (((ImmersiveUtils.ImmersiveActivity) context).isImmersiveEnabled())) {
                float defaultHeight = context.getResources().getDimension(R.dimen.home_search_box_height);
                ViewGroup.LayoutParams layoutParams = searchBox.getLayoutParams();
                // The float sum is cut to an int, for example 44.5 + 24 = 68.5 gives 68 pixels.
                layoutParams.height = (int) (defaultHeight + ImmersiveUtils.statusBarHeight);
                searchBox.setLayoutParams(layoutParams);
                searchBox.requestLayout();
            }
        }
    }

    public void onResume() {
        searchBox.updateUserAvatar();
    }

    /** Re-reads the cloud icon and the track-hot entry from the current config. */
    public void refresh() {
        if (searchBox != null) {
            searchBox.updateCloudIcon();
            searchBox.startTrackHotRefresh();
        }
    }

    public void setVisible(boolean visible) {
        searchBox.updateHeaderTips(visible);
    }

    public void setShowHint(boolean showHint) {
        searchBox.setHeaderEnvelopeEnabled(showHint);
    }

    public void onDestroy() {
        if (null != searchBox) {
            searchBox.startTrackHotRefresh();
        }
    }

    public SearchBox getSearchBox() {
        return searchBox;
    }

}
