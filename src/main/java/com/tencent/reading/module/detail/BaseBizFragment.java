/*
 * Base fragment for business pages that ties lifecycle callbacks to page reporting, network tips
 * and per-page resources. onCreate registers with BossParamsRegistry and obtains an online time
 * tracker. onShow and onHide send page show and hide reports, and onShow may register again.
 * onStart and onStop create and stop a net tips monitor, and onDestroy releases singletons and the
 * share manager. EventRecorder calls go to an optional delegate recorder, and subclasses change
 * behaviour by overriding the hook methods at the end.
 */
package com.tencent.reading.module.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.core.util.Pair;

import com.tencent.odk.OdkListener;
import com.tencent.reading.boss.event.EventRecorder;
import com.tencent.reading.boss.good.params.registry.BossParamsRegistry;
import com.tencent.reading.boss.good.report.ElementClickReport;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.module.fullscreensurprise.FullScreenSurpriseManager;
import com.tencent.reading.share.ShareManager;
import com.tencent.reading.startup.boot.OnlineTimeTracker;
import com.tencent.reading.subscription.UnsubscribeDialogManager;
import com.tencent.reading.system.Application;
import com.tencent.reading.system.NetTipsMonitor;
import com.tencent.reading.ui.view.NetTipsBar;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.thinker.basecomponent.widget.sliding.SlidingBaseFragment;

import java.util.Properties;

public abstract class BaseBizFragment extends SlidingBaseFragment implements EventRecorder, BossParamsRegistry.BossParamsListener {
    public static final String KEY_FOR_DENSITY = "KEY_FOR_DENSITY";
    /**
     * Delegate that each EventRecorder method forwards to; it stays null until setRecorder gets a
     * non-null value, and while it is null those calls do nothing.
     */
    protected EventRecorder recorder;
    private ShareManager shareManager;
    /**
     * True from onCreate until the first onShow; setVisibleState reads the previous value to
     * decide whether to register again.
     */
    private boolean visibleState;
    protected boolean pendingFlag = false;
    protected OnlineTimeTracker onlineTimeTracker;
    private NetTipsMonitor netTipsMonitor;

    private void setVisibleState(boolean state) {
        // Registers on create (state true) and on each show except the first one after create:
        // onCreate leaves visibleState true, so the first onShow computes false || !true = false
        // and skips, while later shows find visibleState already false and register.
        boolean doResetRegister = state || !this.visibleState;
        this.visibleState = state;
        if (doResetRegister) {
            BossParamsRegistry.getInstance().register(this);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        applyArguments(getBundle(), bundle);
        setVisibleState(true);
        this.onlineTimeTracker = Application.getInstance().getOnlineTimeTracker();
        // Falls back to a fresh tracker when the application has none, and calls onContainerCreate
        // on it; the shared tracker does not get that call here.
        if (this.onlineTimeTracker == null) {
            this.onlineTimeTracker = new OnlineTimeTracker();
            this.onlineTimeTracker.onContainerCreate();
        }
    }

    /**
     * The default reads the "draggable" argument, which is true when absent, and ignores both
     * bundle parameters; overriding subclasses must call super to keep this drag setting.
     */
    protected void applyArguments(Bundle oldBundle, Bundle newBundle) {
        if (getArguments() != null) {
            setDraggable(getArguments().getBoolean("draggable", true));
        }
    }

    public ShareManager getShareManager() {
        // Created lazily on first request; onDestroy unregisters it only if this method ran.
        if (this.shareManager == null) {
            this.shareManager = new ShareManager(getContext());
        }
        return this.shareManager;
    }

    @Override
    public void onStart() {
        super.onStart();
        // With the default hooks (null bar, false flag) no monitor is created; otherwise a new
        // monitor is made on each start and stopped in onStop.
        if (getNetTipsBar() != null || shouldShowNetTips()) {
            this.netTipsMonitor = new NetTipsMonitor(getNetTipsBar(), shouldShowNetTips());
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        setVisibleState(false);
        reportPageShow(true);
        updateNetTips(getNetTipsBar(), shouldShowNetTips());
    }

    protected void reportPageShow(boolean showOrHide) {
        // The base getBossPageId returns an empty string, so only subclasses that supply a page id
        // send show or hide reports; decorateBossEvent lets them add fields before sending.
        if (TextUtils.isEmpty(getBossPageId())) {
            return;
        }
        decorateBossEvent(ElementClickReport.create().withStatus(showOrHide)).send();
    }

    protected void updateNetTips(NetTipsBar netTipsBar, boolean shouldShowTips) {
        // The offline toast needs both no connection and shouldShowTips; the bar update is
        // separate and does not depend on the flag.
        boolean isNetAvailable = NetStatusReceiver.isNetConnected();
        if (!isNetAvailable && shouldShowTips) {
            TipsToaster.getInstance().showWarning(getResources().getString(R.string.string_http_data_nonet));
        }
        // The parameter only gates the update; the bar actually changed is the one returned by
        // getNetTipsBar().
        if (netTipsBar != null && getNetTipsBar() != null) {
            // 8 and 0 are View.GONE and View.VISIBLE: the bar hides when connected and shows when
            // offline.
            getNetTipsBar().setVisibility(isNetAvailable ? 8 : 0);
        }
    }

    @Override
    public void onHide(final boolean isHomePressed) {
        super.onHide(isHomePressed);
        reportPageShow(false);
        // Commits all pending reporter events, with a listener that does nothing when the report
        // completes.
        BossReporter.commitAllEvents(new OdkListener() {
            @Override
            public void onReport() {
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        NetTipsMonitor netTipsMonitor = this.netTipsMonitor;
        if (netTipsMonitor != null) {
            netTipsMonitor.stop();
        }
        FullScreenSurpriseManager.getInstance().release();
    }

    @Override
    public void onDestroy() {
        // Released before super.onDestroy(); the share manager is unregistered only if
        // getShareManager created one.
        UnsubscribeDialogManager.getInstance().release();
        super.onDestroy();
        ShareManager shareManager = this.shareManager;
        if (shareManager != null) {
            shareManager.unRegister();
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (intent != null) {
            // Stamps each launched intent with both wall-clock and since-boot click times; a null
            // intent goes to super unchanged.
            intent.putExtra("click_time", System.currentTimeMillis());
            intent.putExtra("click_time_boot", SystemClock.elapsedRealtime());
        }
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putFloat(KEY_FOR_DENSITY, getResources().getDisplayMetrics().density);
    }

    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter intentfilter) {
        // Returns null without registering when the host is not alive; otherwise the receiver is
        // recorded with the Application, registered on the activity, and the activity's
        // sticky-intent result is returned.
        if (!isHostAlive()) {
            return null;
        }
        Application.getInstance().addReceiver(receiver, intentfilter);
        return getActivity().registerReceiver(receiver, intentfilter);
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        if (!isHostAlive()) {
            return;
        }
        // Exceptions from either removal, such as unregistering a receiver that was never
        // registered, are printed and swallowed.
        try {
            Application.getInstance().removeReceiver(receiver);
            getActivity().unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setRequestedOrientation(int requestedOrientation) {
        if (!isHostAlive()) {
            return;
        }
        getActivity().setRequestedOrientation(requestedOrientation);
    }

    @Override
    public EventRecorder eventStart(String eventName, Pair<Integer, Integer> eventNo) {
        // Each EventRecorder method forwards to the delegate when one is set and returns this, so
        // calls can be chained on the fragment.
        EventRecorder eventRecorder = this.recorder;
        if (eventRecorder != null) {
            eventRecorder.eventStart(eventName, eventNo);
        }
        return this;
    }

    @Override
    public EventRecorder eventEnd(String eventName) {
        EventRecorder eventRecorder = this.recorder;
        if (eventRecorder != null) {
            eventRecorder.eventEnd(eventName);
        }
        return this;
    }

    @Override
    public EventRecorder eventStart(String eventName, long eventNo, Pair<Integer, Integer> code) {
        EventRecorder eventRecorder = this.recorder;
        if (eventRecorder != null) {
            eventRecorder.eventStart(eventName, eventNo, code);
        }
        return this;
    }

    @Override
    public EventRecorder eventEnd(String eventName, long eventNo) {
        EventRecorder eventRecorder = this.recorder;
        if (eventRecorder != null) {
            eventRecorder.eventEnd(eventName, eventNo);
        }
        return this;
    }

    @Override
    public EventRecorder setRecorder(EventRecorder recorder) {
        // A null argument is ignored, so the delegate cannot be cleared once set.
        if (recorder != null && this.recorder != recorder) {
            this.recorder = recorder;
        }
        return this;
    }

    @Override
    public EventRecorder addExtra(Properties extraInfo) {
        EventRecorder eventRecorder = this.recorder;
        if (eventRecorder != null) {
            eventRecorder.addExtra(extraInfo);
        }
        return this;
    }

    @Override
    public void commit(Context context, String tag) {
        EventRecorder eventRecorder = this.recorder;
        if (eventRecorder != null) {
            eventRecorder.commit(context, tag);
        }
    }

    @Override
    public String getBossPageId() {
        return "";
    }

    /**
     * Default launch source; setLaunchFrom ignores its argument, so a subclass that tracks the
     * source must override both.
     */
    public String getLaunchFrom() {
        return "inner";
    }

    public void setLaunchFrom(String launchFrom) {
    }

    protected ElementClickReport decorateBossEvent(ElementClickReport report) {
        return report;
    }

    /**
     * Both net-tips hooks default to no bar and no tips, which disables the monitor and the
     * offline toast.
     */
    protected NetTipsBar getNetTipsBar() {
        return null;
    }

    protected boolean shouldShowNetTips() {
        return false;
    }
}
