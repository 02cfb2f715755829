package com.tencent.reading.articlehistory.base;

import android.content.Intent;

import com.tencent.reading.boss.PageTracker;
import com.tencent.reading.boss.good.report.ElementClickReport;
import com.tencent.reading.module.home.core.BossBaseFragment;

import android.text.TextUtils;

/**
 * A page of the history screen. The pager's visibility hint drives onShow/onHide; isShown says
 * whether the page is on screen now.
 */
public abstract class BaseHistoryFragment extends BossBaseFragment {

    protected boolean isShown;

    public Intent getIntent() {
        return getActivity() != null ? getActivity().getIntent() : null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        boolean wasVisible = getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !wasVisible) {
            onShow();
        } else if (!isVisibleToUser && this.isShown) {
            onHide(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint() && !this.isShown) {
            onShow();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.isShown) {
            onHide(false);
        }
    }

    @Override
    public void onShow() {
        this.isShown = true;
        String pageId = getBossPageId();
        if (!TextUtils.isEmpty(pageId)) {
            PageTracker.setCurrentPage(pageId);
            decorateClickReport(ElementClickReport.create().withStatus(true)).send();
        }
        onVisible();
    }

    @Override
    public void onHide(boolean byInternal) {
        this.isShown = false;
        if (!TextUtils.isEmpty(getBossPageId())) {
            decorateClickReport(ElementClickReport.create().withStatus(false)).send();
        }
    }

    /**
     * Called each time the page comes on screen, after isShown is set.
     */
    protected void onVisible() {
    }

    /**
     * Lets a page add its own fields to its visit reports.
     */
    protected ElementClickReport decorateClickReport(ElementClickReport elementClickReport) {
        return elementClickReport;
    }
}
