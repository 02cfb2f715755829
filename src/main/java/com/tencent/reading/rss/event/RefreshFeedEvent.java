package com.tencent.reading.rss.event;

import android.content.Intent;

/**
 * 要求列表按 action 刷新，intent 带着刷新参数。
 */
public class RefreshFeedEvent {

    private final Intent intent;
    private final String action;

    public RefreshFeedEvent(Intent intent, String action) {
        this.intent = intent;
        this.action = action;
    }

    public Intent getIntent() {
        return intent;
    }

    public String getAction() {
        return action;
    }
}
