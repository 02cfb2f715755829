/*
 * Receives news-list broadcasts that mark a news item as read. It listens on an action name made
 * unique by a suffix, stores the item's read state in NewsReadPrefs, and then tells an optional
 * listener.
 */
package com.tencent.reading.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.reading.log.LogUploader;
import com.tencent.reading.shareprefrence.NewsReadPrefs;

/**
 * 新闻列表取广播，监听是否已读信息改动
 */
public class NewsHadReadReceiver extends BroadcastReceiver {
	/**
	 * Appended to the base action, so each list only reacts to broadcasts sent for it.
	 */
	private String actionSuffix;
	private NewsIdListener callback;

	public NewsHadReadReceiver(String actionSuffix, NewsIdListener callback) {
		super();
		this.actionSuffix = actionSuffix;
		this.callback = callback;
	}
	
	@Override
	public void onReceive(Context content, Intent intent) {
		// A null action or missing extras throws inside this block, and the error is logged
		// instead of escaping onReceive.
		try {
			String action = intent.getAction();
			// With suffix "_list", only the action "news_had_read_broadcast_list" matches.
			if (action.equals("news_had_read_broadcast"+actionSuffix)) {
				Bundle bundle = intent.getExtras();
				String newsId = bundle.getString("news_id");
				// Empty or missing ids stop here, before anything is marked or reported.
				if (TextUtils.isEmpty(newsId)) {
					return;
				}
				// 标记该新闻为已读
				NewsReadPrefs.markRead(newsId);
				if (callback != null) {
					callback.onNewsHadRead(newsId);
				}
			}
		} catch (Throwable e) {
			LogUploader.error("NewsHadReadReceiver", "--", e);
		}
	}

	/**
	 * 新闻被标记为已读时回调
	 */
	public static interface NewsIdListener {
		public void onNewsHadRead(String newsId);
	}
}
