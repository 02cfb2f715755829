/*
 * Process-wide singleton holding one refresh count per channel id, read and written only through
 * synchronized methods, so increment's read-then-write cannot interleave with another update.
 */
package com.tencent.reading.rss.channels.controller;

import com.tencent.reading.utils.StringUtils;

import java.util.concurrent.ConcurrentHashMap;

public class ChannelRefreshCounter {
	private static volatile ChannelRefreshCounter instance;

	private ConcurrentHashMap<String, CountEntry> counts = new ConcurrentHashMap<String, CountEntry>();

	private ChannelRefreshCounter() {
	}

	/**
	 * Double-checked locking on the class; the volatile field makes the constructed instance
	 * visible to threads that skip the lock.
	 */
	public static ChannelRefreshCounter getInstance() {
		if (instance == null) {
			synchronized (ChannelRefreshCounter.class) {
				if (instance == null) {
					instance = new ChannelRefreshCounter();
				}
			}
		}
		return instance;
	}

	public static class CountEntry {
		public int count;
	}

	public synchronized void setCount(int count, String channelId) {
		// Empty ids are ignored, and getCount reports 0 for them, so increment on an empty id has
		// no effect.
		if (StringUtils.isEmpty(channelId)) {
			return;
		}

		CountEntry entry = counts.get(channelId);

		if (entry == null) {
			entry = new CountEntry();
			counts.put(channelId, entry);
		}

		entry.count = count;
	}

	public synchronized void increment(String channelId) {
		// An unseen id reads as 0 and is stored as 1.
		int count = getCount(channelId);
		setCount(count + 1, channelId);
	}

	public synchronized int getCount(String channelId) {
		if (StringUtils.isEmpty(channelId)) {
			return 0;
		}

		CountEntry entry = counts.get(channelId);
		if (entry == null) {
			return 0;
		}

		return entry.count;
	}
}
