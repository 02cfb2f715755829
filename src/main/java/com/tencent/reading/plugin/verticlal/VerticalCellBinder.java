package com.tencent.reading.plugin.verticlal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.reading.dynamicload.bridge.channel.DLChannelContentView;
import com.tencent.reading.dynamicload.car.CarVerticalContentView;
import com.tencent.reading.plugin.verticlal.switcher.VerticalSwitcher;
import com.tencent.reading.rss.channels.channel.Channel;

import java.lang.ref.WeakReference;

/**
 * Puts a vertical plugin's content into the channel's cell. Only the car vertical ships a content
 * view; for the others the cell is hidden.
 */
public class VerticalCellBinder {
    private final Context context;
    private final String pluginType;
    private final VerticalSwitcher switcher;

    public VerticalCellBinder(Context context, Channel channel, String pluginType, VerticalSwitcher switcher) {
        this.context = context;
        this.pluginType = pluginType;
        this.switcher = switcher;
    }

    /**
     * serverId names the channel page; with the context's hash code it keys the view caches.
     */
    public void attach(String serverId) {
        if (context == null || switcher == null) {
            return;
        }
        DLChannelContentView contentView = createContentView();
        VerticalView container = switcher.getVerticalView();
        if (contentView == null || container == null) {
            switcher.hideCell();
            return;
        }
        contentView.onViewCreate();
        View cellView = contentView.getVerticalCellView();
        if (cellView == null) {
            switcher.hideCell();
            return;
        }
        if (cellView.getParent() instanceof ViewGroup) {
            ((ViewGroup) cellView.getParent()).removeView(cellView);
        }
        container.removeAllViews();
        container.addView(cellView);
        switcher.showCell();
        String key = serverId + context.hashCode();
        PluginChannelManager.INSTANCE.addChannelContentView(key, contentView);
        PluginViewCache.viewRefs.put(key, new WeakReference<>(contentView));
    }

    private DLChannelContentView createContentView() {
        if ("car".equals(pluginType)) {
            return new CarVerticalContentView(context);
        }
        return null;
    }
}
