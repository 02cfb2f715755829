/*
 * Extends the second-screen supplier contract with per-channel operations: a list state callback,
 * looking up and switching channels, a loading check and clearing.
 */
package com.tencent.reading.rss.channels.DataSupplier;

import com.tencent.reading.rss.channels.controller.ListStateCallback;

public interface ChannelSource<D> extends SecondScreenSupplier<D> {
    void setCallback(ListStateCallback callback);

    boolean hasChannel(String channelId);

    void switchChannel(String oldChannelId, String newChannelId);

    boolean isLoading(String channelId);

    void clear();
}
