/*
 * Base fragment for detail pages that show a WebView, holding the state that subclasses fill in:
 * the url, the webView itself, an optional view pager, the back mode and a pending file-chooser
 * callback. On resume it registers a network listener that keeps the page's online flag in step
 * with the device. On pause it hides the soft keyboard. Swipe-to-close is decided by combining the
 * superclass flag with the item's gesture value. Back handling either reports and finishes, or
 * moves the pager back to its first page.
 */
package com.tencent.reading.module.detail.web;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.MotionEvent;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.detail.AbsDetailFragment;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.view.NewsWebView;
import com.tencent.reading.ui.view.ViewPagerEx;
import com.tencent.renews.network.http.common.NetStatusReceiver;

public abstract class AbsWebViewFragment extends AbsDetailFragment {

    protected boolean slideDisabled = false;
    protected String url;

    protected WebView webView;

    protected ViewPagerEx viewPager;
    protected int backMode;
    protected ValueCallback<Uri> fileChooserCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts with false passed to setOnlyLeftEdge; disableSlide and setGestureQuit later pass
        // their own flags to the same call.
        setOnlyLeftEdge(false);
    }

    /** Tells the page in the web view whether the network is up (navigator.onLine). */
    protected NetStatusReceiver.NetStatusListener netStatusListener = new NetStatusReceiver.NetStatusListener() {
        @Override
        public void onStatusChanged(int oldStatus, int newStatus, int oldMobileType, int newMobileType) {
            // The listener can fire while no web view exists yet, so the null check skips the
            // update then.
            if (webView != null) {
                webView.setNetworkAvailable(NetStatusReceiver.isNetworkAvailable());
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        registerListeners();
    }

    @Override
    public void onPause() {
        dismissKeyboard();
        super.onPause();
    }

    /** Called on each resume; registering again is harmless. */
    protected void registerListeners() {
        NetStatusReceiver.getInstance().registerListener(netStatusListener);
    }

    protected void unregisterNetReceiver() {
        // Removes the same listener instance that registerListeners adds.
        NetStatusReceiver.getInstance().unregister(netStatusListener);
    }

    protected void dismissKeyboard() {
        if (webView != null) {
            Application.getInstance().hideSoftInputFromWindow(webView.getWindowToken());
        }
    }

    /** Stops the web view and takes it out of the view tree, before it is destroyed. */
    protected void releaseWebView() {
        // Requires webView to be non-null; unlike the other helpers here it has no null check.
        webView.stopLoading();
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.removeAllViews();
    }

    public void setGestureQuit(boolean needGesture) {
        setOnlyLeftEdge(needGesture);
    }

    public boolean getGestureQuit() {
        // Returns the combined slide flag, not the value last passed to setGestureQuit, so an item
        // gesture of "0" makes this true whatever was set.
        return isSlideDisable();
    }

    /** 禁止左滑关闭 */
    @Override
    public boolean isSlideDisable() {
        // Example: with the superclass flag false but item.getGesture() equal to "0", this returns
        // true and left-swipe closing stays off.
        return super.isSlideDisable() || (item != null && "0".equals(item.getGesture()));
    }

    @Override
    public void disableSlide(boolean flag) {
        // Does not call super.disableSlide; it only routes to setOnlyLeftEdge. Example:
        // disableSlide(false) on an item whose gesture is "0" still passes true.
        setOnlyLeftEdge(flag || (item != null && "0".equals(item.getGesture())));
    }

    public void realDisableSlide(boolean flag) {
        // Sets the superclass flag directly, bypassing the item gesture rule in disableSlide.
        super.disableSlide(flag);
    }

    public boolean getRealSlideFlag() {
        return super.isSlideDisable();
    }

    protected void onBackKeyPressed() {
        // Passes 1, which in back mode 0 reports the back action but skips performFinish, because
        // handleBack finishes only when the value is not 1.
        handleBack(1);
    }

    public boolean callSuperDispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Under this request code the callback gets the returned Uri, or null when no result
        // Intent came back; super.onActivityResult still runs for every request code.
        if (requestCode == 10010) {
            if (fileChooserCallback != null) {
                fileChooserCallback.onReceiveValue(data == null ? null : data.getData());
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    protected void handleBack(int fromBackArrow) {
        // In back mode 0, trace by value: 2 reports and finishes, 1 reports only, 0 finishes
        // without a report. Any other mode returns the pager to page 0 and logs the event, or does
        // nothing when there is no pager.
        if (0 == backMode) {
            if (fromBackArrow > 0) {
                reportBackModeToList(fromBackArrow);
            }

            if (fromBackArrow != 1) {
                performFinish();
            }
        } else if (viewPager != null) {
            viewPager.setCurrentItem(0);
            BossReporter.trackEvent(getActivity(), "boss_comment_list_click_back_btn");
        }
    }

    @Override
    public Item getmItem() {
        return item;
    }

    public void setmItem(Item item) {
        this.item = item;
    }

    public String getmUrl() {
        return this.url;
    }

    public String getmChlid() {
        return this.chlid;
    }

    @Override
    protected NewsWebView getWebView() {
        // Yields null when the web view is a plain WebView rather than a NewsWebView, so callers
        // must handle null.
        return webView instanceof NewsWebView ? (NewsWebView) webView : null;
    }

    protected void resetWebView() {
        if (webView == null) {
            return;
        }
        webView.stopLoading();
        // Stops the current load first, then loads a blank page and calls reload, in that order.
        webView.loadUrl("about:blank");
        webView.reload();
    }

    /**
     * Empty hooks for subclasses to override when a page starts and finishes loading.
     */
    public void onWebLoadStart() {
    }

    public void onWebLoaded() {

    }

    @Override
    public boolean canBeCleared() {
        return true;
    }
}
