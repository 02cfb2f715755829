package com.tencent.reading.dynamicload.bridge.channel;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tencent.reading.model.pojo.Item;
import com.tencent.thinker.bizservice.router.Router;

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

    /**
     * Opens {@code url} in the external web detail page, as an item of channel {@code channelId}.
     * The title defaults to empty (the page shows the web title); {@code disableShare} hides the
     * share button. The (historical) spelling of the name is what plugin cells call.
     */
    protected void gotoSpetialWebViewDetailActivity(Context context, String channelId, String url,
                                                    String title, boolean disableShare) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Item item = new Item();
        item.url = url;
        item.chlid = channelId == null ? "" : channelId;
        item.title = title == null ? "" : title;
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.tencent.reading.detail", item);
        Router.buildRequestFromString(context, "/detail/web/item/external")
                .putExtras(bundle)
                .putBoolean("disable_share", disableShare)
                .open();
    }
}
