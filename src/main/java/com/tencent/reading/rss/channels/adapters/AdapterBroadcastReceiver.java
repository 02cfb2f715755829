package com.tencent.reading.rss.channels.adapters;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * 收设置页发出的字号变化广播（本地广播），转给列表页。
 */
public class AdapterBroadcastReceiver extends BroadcastReceiver {

    private static final String ACTION_TEXT_SIZE_CHANGE = "com.tencent.reading.textsizechange";

    private Context context;
    private TextSizeChangeListener listener;

    public void register(Context context, TextSizeChangeListener listener) {
        unregister();
        this.context = context.getApplicationContext();
        this.listener = listener;
        LocalBroadcastManager.getInstance(this.context).registerReceiver(this, new IntentFilter(ACTION_TEXT_SIZE_CHANGE));
    }

    public void unregister() {
        if (context != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            context = null;
        }
        listener = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && ACTION_TEXT_SIZE_CHANGE.equals(intent.getAction()) && listener != null) {
            listener.textSizeChange();
        }
    }
}
