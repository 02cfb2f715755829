package com.tencent.reading.utils.mvp;

/**
 * A view of the view-presenter pairs: it is handed its presenter.
 */
public interface BaseView<T> {
    void setPresenter(T presenter);
}
