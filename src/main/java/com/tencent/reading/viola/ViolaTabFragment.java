package com.tencent.reading.viola;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.reading.module.home.core.MainFragment;
import com.tencent.reading.module.home.main.Navigate.NavigateManager;
import com.tencent.reading.module.home.main.Navigate.TabDisplayInfo;
import com.tencent.reading.module.home.main.Navigate.TabInfo;

/**
 * A bottom tab that shows a Viola page: the bundle url in the tab's intent, or else the first page
 * the tab's config names. Showing, hiding and refreshing the tab are passed on to the page.
 */
public class ViolaTabFragment extends MainFragment {

    protected ViolaCommonView violaView;
    protected String url;

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        url = intent == null ? null : intent.getStringExtra("bundle_url");
        if (TextUtils.isEmpty(url)) {
            url = findTabUrl(mPageId);
        }
    }

    private static String findTabUrl(String tabId) {
        for (TabDisplayInfo tab : NavigateManager.getInstance().getVisibleTabs()) {
            if (TextUtils.equals(tab.getTabId(), tabId)) {
                TabInfo.H5Config config = tab.getFirstH5Config();
                return config == null ? null : config.url;
            }
        }
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        violaView = new ViolaCommonView(inflater.getContext());
        // The page is laid out at the size the tab gets.
        violaView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (violaView != null) {
                    violaView.setSize(v.getWidth(), v.getHeight());
                }
            }
        });
        if (!TextUtils.isEmpty(url)) {
            violaView.setData(url, "");
            violaView.initViolaView();
        }
        return violaView;
    }

    @Override
    public void onShow() {
        super.onShow();
        if (violaView != null) {
            violaView.invokeViewAppear();
        }
    }

    @Override
    public void onHide(boolean z) {
        super.onHide(z);
        if (violaView != null) {
            violaView.invokeViewDisappear();
        }
    }

    @Override
    public void refresh(String reason) {
        if (violaView != null) {
            violaView.invokePageRefresh(true, reason);
        }
    }

    @Override
    public void onDestroyView() {
        violaView = null;
        super.onDestroyView();
    }
}
