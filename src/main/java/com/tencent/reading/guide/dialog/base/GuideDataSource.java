package com.tencent.reading.guide.dialog.base;

/**
 * Supplies the data a guide view is built with.
 */
public interface GuideDataSource<T> {

    T getData();
}
