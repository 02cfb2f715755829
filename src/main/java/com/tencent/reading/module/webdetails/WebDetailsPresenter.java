package com.tencent.reading.module.webdetails;

/**
 * The detail page as its weibo bar sees it: told of the page's progress and when the user leaves
 * it.
 */
public interface WebDetailsPresenter {

    void onPageProgress(int progress);

    void onPageEnd();
}
