package com.tencent.reading.system;

import android.content.DialogInterface;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.support.ChannelItemCache;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.readingplus.R;

import java.util.ArrayList;

/**
 * "Stick" of the "add to top?" prompt of {@link RefreshMarkNumBroadcastReceiver}: caches the first
 * item as the channel's sticky item, says so, and hands the whole list to the receiver's list
 * callback with stick type 1 (the same steps as the channel list's own prompt).
 */
class StickAlertConfirmListener implements DialogInterface.OnClickListener {
    private final RefreshMarkNumBroadcastReceiver receiver;
    private final ArrayList items;
    private final String channelId;

    StickAlertConfirmListener(RefreshMarkNumBroadcastReceiver receiver, ArrayList items, String channelId) {
        this.receiver = receiver;
        this.items = items;
        this.channelId = channelId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (items == null || items.isEmpty()) {
            return;
        }
        ChannelItemCache.getInstance().addStickyItem((Item) items.get(0), channelId);
        TipsToaster.getInstance().showDefault(Application.getInstance().getResources()
                .getString(R.string.rose_stick_tips));
        if (receiver.callback != null) {
            receiver.callback.updateStickItems(items, 1, channelId);
        }
    }
}
