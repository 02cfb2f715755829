/*
 * Binds a text list item that carries a live tag view. After the parent text binding, it treats a
 * scheduled live whose start time has already passed as running, then hands the live info to the
 * tag view.
 */
package com.tencent.reading.rss.channels.adapters.binder.image;

import android.content.Context;

import com.tencent.reading.live.model.LiveVideoInfo;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.adapters.binder.NewsRssTextBinder;
import com.tencent.reading.ui.view.ChannelLiveTagView;
import com.tencent.readingplus.R;

public class LiveTagBinder extends NewsRssTextBinder {

    private ChannelLiveTagView liveTagView;

    public LiveTagBinder(Context context) {
        super(context);
    }

    @Override
    protected void onPrepareBind() {
        this.sectionIndex = 142;
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        this.liveTagView = (ChannelLiveTagView) this.itemView.findViewById(R.id.live_tag);
    }

    @Override
    public void bindItem(Item item, int i) {
        // The parent binds first, then the live tag is set. The item and its live info are used
        // without null checks.
        super.bindItem(item, i);
        LiveVideoInfo live_info = item.getLive_info();
        long millis = toMillis(live_info.getStart_time());
        long currentTimeMillis = System.currentTimeMillis();
        // A scheduled live whose start time has passed is treated as running
        if (live_info.getLive_status() == 10 && millis <= currentTimeMillis) {
            // The status is written back to the model, matching the rule in LiveNormalBinder.
            live_info.setLive_status(2);
        }
        ChannelLiveTagView channelLiveTagView = this.liveTagView;
        if (channelLiveTagView != null) {
            channelLiveTagView.setData(live_info);
        }
    }

    /**
     * Seconds to milliseconds; for example, 90 gives 90000.
     */
    private long toMillis(long j) {
        return 1000 * j;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_list_live_new;
    }
}
