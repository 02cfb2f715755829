package com.tencent.reading.system;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.tencent.reading.ui.view.NetTipsBar;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.common.NetStatusReceiver;

/**
 * Follows the network state for a page: it shows the page's net tips bar while there is no
 * network, or sends the page's handler a message on each change. It starts listening when built;
 * stop or release ends that.
 */
public class NetTipsMonitor implements NetStatusReceiver.NetStatusListener {

    public static final String KEY_NET_STATUS_CHANGED = "is_net_status_changed";

    private NetTipsBar netTipsBar;
    private Handler handler;
    private final boolean showToast;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * showToast also tells the user when the network is lost, for pages without a bar.
     */
    public NetTipsMonitor(NetTipsBar netTipsBar, boolean showToast) {
        this.netTipsBar = netTipsBar;
        this.showToast = showToast;
        NetStatusReceiver.getInstance().addListener(this);
        updateBar(false);
    }

    /**
     * The handler gets a message whose obj is true while there is no network.
     */
    public NetTipsMonitor(Handler handler) {
        this.handler = handler;
        this.showToast = false;
        NetStatusReceiver.getInstance().addListener(this);
    }

    @Override
    public void onStatusChanged(int oldStatus, int newStatus, int oldMobileType, int newMobileType) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                updateBar(true);
                notifyHandler();
            }
        });
    }

    private void updateBar(boolean changed) {
        boolean offline = !NetStatusReceiver.isNetworkAvailable();
        if (netTipsBar != null) {
            if (offline) {
                netTipsBar.setVisibility(View.VISIBLE);
                netTipsBar.refresh();
            } else {
                netTipsBar.setVisibility(View.GONE);
            }
        }
        if (changed && offline && showToast && netTipsBar == null) {
            TipsToaster.getInstance().showWarning(Application.getInstance().getString(R.string.string_net_tips_text));
        }
    }

    private void notifyHandler() {
        if (handler == null) {
            return;
        }
        Message msg = handler.obtainMessage();
        msg.obj = !NetStatusReceiver.isNetworkAvailable();
        Bundle data = new Bundle();
        data.putBoolean(KEY_NET_STATUS_CHANGED, true);
        msg.setData(data);
        handler.sendMessage(msg);
    }

    public void stop() {
        NetStatusReceiver.getInstance().removeListener(this);
    }

    /**
     * Stops listening and lets go of the bar and the handler.
     */
    public void release() {
        stop();
        netTipsBar = null;
        handler = null;
    }
}
