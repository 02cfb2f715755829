/*
 * Places one shared vertical cell view into a channel's content view, but only while the network
 * is available. There are two cells: a young cell for one channel id, and a presenter-driven cell
 * for every other channel. Each is held only through a static weak reference, so createCellView
 * rebuilds it once it has been collected. attachCell removes the cell from any previous parent,
 * gets the channel's switcher from getSwitcher, and attaches that switcher to the content view. It
 * then adds the cell into the switcher's vertical view and calls onAttach. Switchers are also
 * cached weakly, per channel id.
 */
package com.tencent.reading.plugin.customvertical;

import android.content.Context;
import android.view.ViewGroup;

import com.tencent.reading.log.LogUploader;
import com.tencent.reading.plugin.customvertical.young.YoungCell;
import com.tencent.reading.plugin.verticlal.switcher.VerticalSwitcher;
import com.tencent.reading.rss.RssContentView;
import com.tencent.reading.rss.channels.controller.ChannelEventListener;
import com.tencent.reading.ui.ChannelPreViewActivity;
import com.tencent.renews.network.http.common.NetStatusReceiver;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class VerticalCellManager {
    private static WeakReference<VerticalCellView> gloryCellRef;
    private static HashMap<String, WeakReference<VerticalSwitcher>> switcherCache = new HashMap<>();
    private static WeakReference<VerticalCellView> youngCellRef;
    /**
     * Written only when the non-young cell is newly created, mapping that channel id to a fixed
     * value; the young path never writes here.
     */
    public static HashMap<String, String> channelIds = new HashMap<>();

    /**
     * Does nothing while offline, and the call is not queued for later.
     */
    public static void loadCell(Context context, RssContentView rssContentView, String str, ChannelEventListener channelEventListener) {
        if (NetStatusReceiver.isNetworkAvailable()) {
            attachCell(context, rssContentView, str, channelEventListener);
        }
    }

    private static void attachCell(Context context, RssContentView rssContentView, String str, ChannelEventListener channelEventListener) {
        VerticalCellView verticalCellView;
        if (context == null || rssContentView == null) {
            return;
        }
        // The channel id selects the cell kind: 1 for the young channel and 0 otherwise. The value
        // is passed to createCellView and picks bar and divider visibility.
        int i2 = "kb_news_young1".equals(str) ? 1 : 0;
        if (i2 == 1) {
            WeakReference<VerticalCellView> weakReference = youngCellRef;
            // The weak reference may exist but already be cleared, so both cases rebuild the cell.
            // createCellView creates nothing for a preview activity, which leaves the cell null
            // here.
            if (weakReference == null || weakReference.get() == null) {
                createCellView(context, rssContentView, str, channelEventListener, i2);
            }
            WeakReference<VerticalCellView> weakReference2 = youngCellRef;
            verticalCellView = weakReference2 != null ? weakReference2.get() : null;
        } else {
            WeakReference<VerticalCellView> weakReference3 = gloryCellRef;
            if (weakReference3 == null || weakReference3.get() == null) {
                createCellView(context, rssContentView, str, channelEventListener, i2);
                channelIds.put(str, "40001");
            }
            WeakReference<VerticalCellView> weakReference4 = gloryCellRef;
            verticalCellView = weakReference4 != null ? weakReference4.get() : null;
        }
        // A preview activity never gets a cell attached, even one that already exists from another
        // screen.
        if (verticalCellView != null && !(context instanceof ChannelPreViewActivity)) {
            // A view can have only one parent, so the shared cell is taken out of the previous
            // channel's container before it is added again.
            if (verticalCellView.getParent() instanceof ViewGroup) {
                ((ViewGroup) verticalCellView.getParent()).removeView(verticalCellView);
            }
            VerticalSwitcher switcher = getSwitcher(str);
            if (switcher != null) {
                switcher.attach(context, rssContentView, true);
                if (switcher.getVerticalView() != null) {
                    // The young cell hides the plugin bar and the divider; the other cell shows
                    // both.
                    if (i2 != 0) {
                        if (i2 == 1) {
                            switcher.getVerticalView().addView(verticalCellView);
                            switcher.setPluginBarVisible(false);
                            switcher.setDividerVisible(false);
                        } else {
                            switcher.getVerticalView().addView(verticalCellView);
                            switcher.setPluginBarVisible(true);
                            switcher.setDividerVisible(true);
                        }
                    } else {
                        switcher.getVerticalView().addView(verticalCellView);
                        switcher.setPluginBarVisible(true);
                        switcher.setDividerVisible(true);
                    }
                } else {
                    LogUploader.error("Vertical", "switcher.getVerticalCell() is NULL. return");
                }
            }
            // Runs even when the switcher has no vertical view. For a freshly created cell this is
            // the second attach, because the VerticalCellView constructor has already attached its
            // presenter or young cell.
            verticalCellView.onAttach();
        }
    }

    private static void createCellView(Context context, RssContentView rssContentView, String str, ChannelEventListener channelEventListener, int i) {
        if (context == null || rssContentView == null) {
            return;
        }
        if (!(context instanceof ChannelPreViewActivity)) {
            if (i == 1) {
                YoungCell youngCell = new YoungCell(channelEventListener, context);
                VerticalCellView verticalCellView = new VerticalCellView(context, youngCell);
                youngCellRef = new WeakReference<>(verticalCellView);
                return;
            }
            // The attach listener must be set before the view is constructed. The view's
            // constructor calls attach(), and only a presenter that has a listener starts the
            // network request.
            VerticalPresenter verticalPresenter = new VerticalPresenter(channelEventListener, str, context);
            verticalPresenter.setAttachListener(new VerticalNetModel());
            VerticalCellView verticalCellView2 = new VerticalCellView(context, verticalPresenter);
            gloryCellRef = new WeakReference<>(verticalCellView2);
        }
    }

    /**
     * Always returns a switcher: either the cached live one or a new VerticalCellSwitcher for the
     * channel. The cache entry is rewritten on every call and holds the switcher weakly, so
     * something else must keep it alive.
     */
    public static VerticalSwitcher getSwitcher(String str) {
        VerticalSwitcher verticalSwitcher;
        WeakReference<VerticalSwitcher> weakReference = switcherCache.get(str);
        if (weakReference != null) {
            verticalSwitcher = weakReference.get();
            if (verticalSwitcher == null) {
                verticalSwitcher = new VerticalCellSwitcher(str);
            }
        } else {
            verticalSwitcher = new VerticalCellSwitcher(str);
        }
        switcherCache.put(str, new WeakReference<>(verticalSwitcher));
        return verticalSwitcher;
    }

    /**
     * Detaches only the non-young cell; the young cell's reference is not read here.
     */
    public static void detachCell() {
        VerticalCellView verticalCellView;
        WeakReference<VerticalCellView> weakReference = gloryCellRef;
        if (weakReference != null) {
            verticalCellView = weakReference.get();
        } else {
            verticalCellView = null;
        }
        if (verticalCellView != null) {
            verticalCellView.onDetach();
        }
    }

    /**
     * Drops every cached switcher reference, so the next getSwitcher call for each channel creates
     * a new one.
     */
    public static void clearSwitchers() {
        switcherCache.clear();
    }
}
