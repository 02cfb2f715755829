/*
 * Stores the subscribed-channel list last confirmed by the server, through ChannelDataStore's
 * report-change read and write calls, so the reporter can diff the next change against it.
 */
package com.tencent.reading.rss.channels.channel.upload;

import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.support.ChannelDataStore;

import java.util.List;

/**
 * 频道存储实现
 */
final class ChannelStorageAdapter implements ChannelStorage {

    @Override
    public void saveChannels(final List<Channel> channels) {
        ChannelDataStore.writeReportChangeChannels(channels);

    }

    @Override
    public List<Channel> loadChannels() {
        return ChannelDataStore.readReportChangeChannels();
    }
}
