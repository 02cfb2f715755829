/*
 * Receives special-list broadcasts that carry a whole Item. It marks the item's id as read in
 * NewsReadPrefs and then redraws the expandable list so the read state shows.
 */
package com.tencent.reading.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseExpandableListAdapter;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.shareprefrence.NewsReadPrefs;

public class SpecialNewsHadReadReceiver extends BroadcastReceiver {
	private BaseExpandableListAdapter adapter;
	/**
	 * Appended to the base action so each list only answers its own broadcasts.
	 */
	private String actionSuffix;
	
	public SpecialNewsHadReadReceiver(String actionSuffix, BaseExpandableListAdapter adapter) {
		super();
		this.actionSuffix = actionSuffix;
		this.adapter = adapter;
	}
	
	@Override
	public void onReceive(Context content, Intent intent) {
		String action = intent.getAction();
		// Nothing catches errors here, so a null action, bundle or Item throws out of onReceive.
		if (action.equals("news_had_read_special_broadcast" + actionSuffix)) {
			Bundle bundle = intent.getExtras();
			// Unlike the plain news receiver, the "news_id" extra here is a parcelled Item, not a
			// string.
			Item n = (Item) bundle.getParcelable("news_id");
			NewsReadPrefs.markRead(n.getId());
			// Refreshes the list so rows pick up the read state that was just stored.
			if (adapter != null)
				adapter.notifyDataSetChanged();
			
		}
	}

}
