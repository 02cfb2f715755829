package com.tencent.reading.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.reading.ui.adapter.PullRefreshListAdapter;

/**
 * Redraws a list when the rose live state of one of its items changed ("refresh_rose_flag").
 */
public class LiveStatusReceiver extends BroadcastReceiver {
    private PullRefreshListAdapter adapter;

    public LiveStatusReceiver(PullRefreshListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (adapter != null && intent != null && "refresh_rose_flag".equals(intent.getAction())) {
            adapter.notifyDataSetChanged();
        }
    }

    public void release() {
        adapter = null;
    }
}
