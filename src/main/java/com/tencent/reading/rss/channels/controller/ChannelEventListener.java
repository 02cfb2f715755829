/*
 * Callback contract for a channel request's outcome, with an enabled check.
 */
package com.tencent.reading.rss.channels.controller;

public interface ChannelEventListener {
	public void onResult(boolean isSucceed, String errorInfo);

	public void onError(int rspCode, String errorInfo);

	boolean isEnabled();
}
