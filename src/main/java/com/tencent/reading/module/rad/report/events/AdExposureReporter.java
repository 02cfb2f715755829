package com.tencent.reading.module.rad.report.events;

import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.tencent.reading.model.pojo.Item;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Ad exposure reporter of one channel list. Ad rows report themselves when bound; the report
 * goes out once the row is attached to the list window (see AdEventReporter for the
 * once-per-ad rule). channelId is the channel that is showing now.
 */
public class AdExposureReporter {
    public static String channelId = "";

    private final String listChannelId;
    private WeakReference<ListView> listViewRef;
    private final Map<View, View.OnAttachStateChangeListener> pendingListeners = new WeakHashMap<>();

    public AdExposureReporter(String channelId) {
        this.listChannelId = channelId;
    }

    public void attachListView(ListView listView) {
        listViewRef = listView != null ? new WeakReference<>(listView) : null;
    }

    public void reportExposure(View view, final Item item, final int position) {
        if (item == null) {
            return;
        }
        if (view == null || view.getWindowToken() != null) {
            AdEventReporter.reportExposure(item, position, currentChannelId(), 1);
            return;
        }
        View.OnAttachStateChangeListener previous = pendingListeners.remove(view);
        if (previous != null) {
            view.removeOnAttachStateChangeListener(previous);
        }
        View.OnAttachStateChangeListener listener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                pendingListeners.remove(v);
                AdEventReporter.reportExposure(item, position, currentChannelId(), 1);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        };
        pendingListeners.put(view, listener);
        view.addOnAttachStateChangeListener(listener);
    }

    public void report(View view, Item item, int position) {
        reportExposure(view, item, position);
    }

    public void reportItemShown(View view, Item item, int position) {
        reportExposure(view, item, position);
    }

    private String currentChannelId() {
        if (!TextUtils.isEmpty(listChannelId)) {
            return listChannelId;
        }
        ListView listView = listViewRef != null ? listViewRef.get() : null;
        return listView != null ? channelId : "";
    }
}
