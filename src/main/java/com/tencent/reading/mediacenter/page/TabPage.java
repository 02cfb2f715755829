package com.tencent.reading.mediacenter.page;

/**
 * A page held by a tab pager. The pager tells it when its tab is selected or left, when the whole
 * tab host is shown or hidden, and offers it the back key first.
 */
public interface TabPage {

    void onPageSelected();

    void onPageUnSelected();

    void onPageShow();

    void onPageHide();

    /** @return true when the page consumed the back key. */
    boolean onBackPressed();
}
