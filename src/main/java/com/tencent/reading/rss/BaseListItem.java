package com.tencent.reading.rss;

import android.view.LayoutInflater;
import android.view.View;

/**
 * 订阅相关列表（添加订阅、搜索媒体、关注标签）里的一行。
 */
public abstract class BaseListItem {

    /**
     * 一次订阅/取消订阅的结果：点的是哪个 View、结果是否为已订阅、是否要提示。
     */
    public static class ResultInfo {

        public final View target;
        public final boolean subscribed;
        public final boolean showTips;

        public ResultInfo(View target, boolean subscribed, boolean showTips) {
            this.target = target;
            this.subscribed = subscribed;
            this.showTips = showTips;
        }
    }

    /**
     * 订阅结果的回调。
     */
    public interface ResultCallback {
        void onResult(ResultInfo info);
    }

    protected ResultCallback resultCallback;

    protected abstract View getView(LayoutInflater inflater, View convertView, int position);

    public int getViewType() {
        return 0;
    }

    /**
     * 订阅成功后更新这一行。
     */
    protected void onSubscribed(View view) {
    }

    /**
     * 取消订阅后更新这一行。
     */
    protected void onUnsubscribed(View view) {
    }

    protected void onFollowResult(View target, ResultInfo info, ResultCallback callback) {
        onSubscribed(target);
        if (callback != null) {
            callback.onResult(info);
        }
    }

    protected void onUnfollowResult(View target, ResultInfo info, ResultCallback callback) {
        onUnsubscribed(target);
        if (callback != null) {
            callback.onResult(info);
        }
    }
}
