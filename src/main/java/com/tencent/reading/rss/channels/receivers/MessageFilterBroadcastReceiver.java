package com.tencent.reading.rss.channels.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

/**
 * 把收到的广播按 action 转成 Handler 消息：addAction 登记 action 和对应的消息号，
 * 广播的 Intent 作为消息的 obj。
 */
public class MessageFilterBroadcastReceiver extends BroadcastReceiver {

    private final Handler handler;
    private final Map<String, Integer> actions = new HashMap<String, Integer>();

    public MessageFilterBroadcastReceiver(Handler handler) {
        this.handler = handler;
    }

    public void addAction(String action, int what) {
        actions.put(action, what);
    }

    public IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter();
        for (String action : actions.keySet()) {
            filter.addAction(action);
        }
        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || handler == null) {
            return;
        }
        Integer what = actions.get(intent.getAction());
        if (what != null) {
            handler.sendMessage(handler.obtainMessage(what, intent));
        }
    }
}
