/*
 * Specializes ChannelItemAdapter for horizontal video topic lists. Nested adapters get a header
 * count of 0, so they have no trailing slot, and plain rows use VideoTitleIconBinder.
 * reportDisplay sends a display report for the video list one second after it is called, using the
 * channel's server id.
 */
package com.tencent.reading.rss.channels.adapters;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.core.util.Pair;

import com.tencent.reading.kkvideo.VideoZhuanTiReport;
import com.tencent.reading.kkvideo.model.VideosEntity;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.adapters.binder.BinderContract;
import com.tencent.reading.rss.channels.adapters.binder.VideoTitleIconBinder;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.view.ChannelSpecialListItemView;
import com.tencent.reading.rss.channels.view.ChannelVideoHorizonListView;

import java.util.HashMap;
import java.util.Map;

public class ChannelVideoAdapter extends ChannelItemAdapter {
    protected Map<String, VideosEntity> videoEntities;

    @Override
    protected int getLeftNum(Item item) {
        return 0;
    }

    @Override
    protected boolean isZhuantiList(Item item) {
        return true;
    }

    public ChannelVideoAdapter(Context context, ChannelListAdapter.ScrollListener scrollListener, Handler handler, ChannelSpecialListItemView channelSpecialListItemView, ListView listView, String str, Channel channel, int i, HashMap<String, Pair<Integer, Integer>> hashMap) {
        super(context, scrollListener, handler, channelSpecialListItemView, listView, str, channel, i, hashMap);
    }

    /**
     * Does nothing unless listView3 is a ChannelVideoHorizonListView. The report runs 1000 ms
     * later and uses an empty channel id when innerAdapter or its channel is null.
     */
    protected void reportDisplay(boolean z) {
        if (this.listView3 instanceof ChannelVideoHorizonListView) {
            this.listView3.postDelayed(new Runnable() {
                @Override
                public void run() {
                    VideoZhuanTiReport.SHARED.displayReport((ChannelVideoHorizonListView) ChannelVideoAdapter.this.listView3, ChannelVideoAdapter.this.innerAdapter != null && ChannelVideoAdapter.this.innerAdapter.getChannel() != null ? ChannelVideoAdapter.this.innerAdapter.getChannel().getServerId() : "");
                }
            }, 1000);
        }
    }

    @Override
    public View getItemView(View view, ViewGroup viewGroup, Item item) {
        BinderContract binder;
        // Any recycled view already tagged with a BinderContract is reused as is; only untagged or
        // null views get a new VideoTitleIconBinder.
        if (view == null || !(view.getTag() instanceof BinderContract)) {
            binder = new VideoTitleIconBinder(this.context);
            binder.bindView(null, this.innerAdapter, viewGroup);
            view = binder.getItemView();
            if (view != null) {
                view.setTag(binder);
            }
        } else {
            binder = (BinderContract) view.getTag();
        }
        binder.setChannelAdapter(this.innerAdapter);
        binder.bindItem(item, 0);
        return view;
    }
}
