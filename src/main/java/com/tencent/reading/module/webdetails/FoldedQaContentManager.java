/*
 * A variant of the Q&A detail page with its own title and page-open report, and with no share
 * handler and no comment bar. After web content loads, or when the header is shown, it sets the
 * NewsWebView content height to 1 and has the header scroll view recompute its height. This
 * replaces the base formatter's content-ready step.
 */
package com.tencent.reading.module.webdetails;

import android.view.View;
import android.webkit.WebView;

import com.tencent.reading.ui.view.NewsWebView;

public class FoldedQaContentManager extends QaContentManager {
    @Override
    protected void bindDetail(DetailIntentParser pageContext, DetailView pageData) {
        super.bindDetail(pageContext, pageData);
        // Runs after super, which blanks the title, so this text is what shows.
        this.titleBar.setTitleText("折叠回答");
    }

    @Override
    protected void onInit() {
        // super.onInit is not called, so only this event is reported, not the base page event.
        com.tencent.reading.report.BossReporter.report(this.activity, "boss_click_qa_foldlist_page", getDetailProperties());
    }

    @Override
    protected void onWebLoadFinished(WebView webView, boolean z) {
        if (!z && this.headerScrollView != null && this.pageFormatter != null) {
            this.headerScrollView.setEnableInterception(true);
            if (webView instanceof NewsWebView) {
                ((NewsWebView) webView).setFixedContentHeight(1);
                ((NewsWebView) webView).setContentHeightFromJs(1);
                onAdjustWebViewContentHeight();
            }
        }
    }

    @Override
    public void onHeaderShownInternal() {
        if (this.contentReady && this.pageFormatter != null && (getWebView() instanceof NewsWebView)) {
            getWebView().setFixedContentHeight(1);
            getWebView().setContentHeightFromJs(1);
            onAdjustWebViewContentHeight();
        }
    }

    @Override
    public void onPageDataReady() {
        super.onPageDataReady();
        this.titleBar.resetTitleBar();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Clears the share handler that super just installed; the comment bar is then hidden.
        this.titleBar.setOnRightBtnClickListener(null);
        this.titleBar.resetTitleBar();
        this.commentView.setVisibility(View.GONE);
    }
}
