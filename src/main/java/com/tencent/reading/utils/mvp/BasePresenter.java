package com.tencent.reading.utils.mvp;

/**
 * A presenter of the view-presenter pairs: start loads what the view shows.
 */
public interface BasePresenter {
    void start();
}
