package com.tencent.reading.rss.special2.presenter;

/**
 * A presenter of the special list that starts and stops its reporting with the page.
 */
public interface SpecialPresenter {

    void subscribe();

    void unsubscribe();
}
