/*
 * Base detail activity for article web views that links the swipe-to-close gesture with the item's
 * own gesture flag, pager-based back navigation, and upload callbacks from activity results. An
 * item whose gesture is "0" keeps sliding disabled whatever the caller asks. Closing by slide goes
 * through switchPage(1). Subclasses supply mWebView, mViewPager and nCurrentPage.
 */
package com.tencent.reading.webview;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.ui.AbsDetailActivity;
import com.tencent.reading.ui.view.NewsWebView;
import com.tencent.reading.ui.view.ViewPagerEx;

/**
 * 文章详情 Webview 的通用方法
 */
public abstract class AsyncWebviewBaseActivity extends AbsDetailActivity {

    protected String mUrl;
    protected ViewPagerEx mViewPager;
    /**
     * 0 means the first pager page is showing. switchPage takes a different path for any other
     * value.
     */
    protected int nCurrentPage;
    protected float downX;
    protected float downY;
    protected boolean mSLideLeftQuitDisabled;
    protected WebView mWebView;
    protected ValueCallback<Uri> mUploadMsg;

    public AsyncWebviewBaseActivity() {
        this.mSLideLeftQuitDisabled = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOnlyLeftEdge(false);
    }

    public void setGestureQuit(boolean enabled) {
        setOnlyLeftEdge(enabled);
    }

    public boolean getGestureQuit() {
        return isSlideDisable();
    }

    @Override
    public boolean isSlideDisable() {
        // Sliding counts as disabled when the parent says so or when the item's gesture flag is
        // "0".
        return super.isSlideDisable() || mItem != null && "0".equals(mItem.getGesture());
    }

    @Override
    public void disableSlide(boolean disabled) {
        // Instead of disabling sliding, this limits it to the left edge. The item's "0" gesture
        // flag forces the edge-only mode. realDisableSlide reaches the parent's real disable.
        setOnlyLeftEdge(disabled || mItem != null && "0".equals(mItem.getGesture()));
    }

    public void realDisableSlide(boolean disabled) {
        super.disableSlide(disabled);
    }

    public boolean getRealSlideFlag() {
        return super.isSlideDisable();
    }

    @Override
    protected void onSlideFinishing() {
        super.onSlideFinishing();
        // On the first page, switchPage(1) records the back mode and does not call quitActivity.
        switchPage(1);
    }

    public boolean callSuperDispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 10010
                && mUploadMsg != null) {
            // Only request code 10010 is delivered to mUploadMsg. A result with no Intent passes
            // null.
            mUploadMsg.onReceiveValue(data == null ? null : data.getData());
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    protected void switchPage(int currentPage) {
        // On page 0 any positive page is reported first. Every value except 1 then quits:
        // switchPage(0) quits without reporting, and switchPage(2) reports then quits. On any
        // other page the pager returns to page 0 and a back-click event is logged.
        if (nCurrentPage == 0) {
            if (currentPage > 0) {
                reportBackModeToList(currentPage);
            }

            if (currentPage != 1) {
                quitActivity();
            }
        } else {
            if (mViewPager != null) {
                mViewPager.setCurrentItem(0);
                BossReporter.trackEvent(this, "boss_comment_list_click_back_btn");
            }
        }
    }

    @Override
    public Item getmItem() {
        return mItem;
    }

    public void setmItem(Item mItem) {
        this.mItem = mItem;
    }

    public String getmUrl() {
        return mUrl;
    }

    public String getmChlid() {
        return mChlid;
    }

    @Override
    protected NewsWebView getWebView() {
        // Returns null when the web view is a plain WebView and not a NewsWebView.
        if (mWebView instanceof NewsWebView) {
            return (NewsWebView) mWebView;
        }

        return null;
    }


    protected void reloadWebview() {
        if (mWebView == null) {
            return;
        }

        mWebView.stopLoading();
        mWebView.loadUrl("about:blank");
        mWebView.reload();
    }

    @Override
    public boolean canBeCleared() {
        return true;
    }

    public void onWebLoaded() {
    }

    public void onWebLoadStart() {

    }

}
