/*
 * Contract for a loadable source that publishes its results, errors and completion as a stream of
 * Rx notifications.
 */
package com.tencent.reading.rss.channels.DataSupplier;

import rx.Notification;
import rx.Observable;

public interface DataSource<D> {

    D getData();

    void setListener(SupplierObserver mDataSourceListener);

    void load(DataTriggerParam env);

    void release();

    Observable<Notification<D>> getNotifications();
}
