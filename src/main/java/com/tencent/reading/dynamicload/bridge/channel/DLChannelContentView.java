package com.tencent.reading.dynamicload.bridge.channel;

import android.content.Context;
import android.view.View;

/**
 * The content a vertical plugin adds to the top of a channel: its cell view and its lifecycle,
 * driven by the channel's list.
 */
public abstract class DLChannelContentView {

    protected final Context mContext;

    public DLChannelContentView(Context context) {
        this.mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Builds the views; called once before getVerticalCellView.
     */
    public abstract void onViewCreate();

    /**
     * The view shown at the top of the channel.
     */
    public abstract View getVerticalCellView();

    /**
     * The channel's list was refreshed.
     */
    public abstract void onRefresh();

    /**
     * Whether the plugin has a cell to show; without one the channel hides the cell.
     */
    public boolean hasData() {
        return getVerticalCellView() != null;
    }

    public void onViewPause() {
    }

    public void onViewResume() {
    }

    public void onViewDestroy() {
    }
}
