/*
 * A FrameLayout placeholder that turns window and visibility callbacks into tracking calls.
 * Attaching and finishing a temporary detach activate its ViewTracker, while detaching and
 * starting a temporary detach deactivate it, and visibility changes show or hide it. Each activate
 * or show also reports a start, and each deactivate or hide reports a stop, to the helper of the
 * TrackManager fetched from FloatVideoPlayerRegistry for the view's context at construction.
 * Layout and size changes ask that helper to recheck exposure whenever the tracker reports itself
 * exposable. The view and its tracker share the trackId sent with these reports.
 */
package com.tencent.thinker.framework.base.floatvideoplayer.view.stubview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.thinker.framework.base.floatvideoplayer.FloatVideoPlayerRegistry;
import com.tencent.thinker.framework.base.floatvideoplayer.player.TrackManager;
import com.tencent.thinker.framework.base.floatvideoplayer.player.track.Trackable;
import com.tencent.thinker.framework.base.floatvideoplayer.player.track.TrackEvent;
import com.tencent.thinker.framework.base.floatvideoplayer.player.track.ViewTracker;

import java.util.HashSet;

/**
 * 实现追踪功能的placehonder View
 * 一个基类
 */

public class TrackableStubView extends FrameLayout implements Trackable {
    protected String trackId;
    protected TrackManager trackManager;
    /**
     * Created together with this view so that every forwarded call reaches the same tracker; each
     * method returns early if it is null.
     */
    protected ViewTracker<TrackableStubView> tracker = new ViewTracker<>(this);

    private HashSet<View> visibleViews = new HashSet<>();

    public TrackableStubView(Context context) {
        this(context, null);
    }

    public TrackableStubView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrackableStubView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTrackManager(FloatVideoPlayerRegistry.getPlaySession(context));
    }

    public void setTrackId(String trackId) {
        // Set this before the view is attached if the first start report should carry the id,
        // because activate reports with whatever trackId holds at that moment.
        this.trackId = trackId;
        if (tracker != null) tracker.setTrackId(trackId);
    }

    public void setTrackManager(TrackManager trackManager) {
        // A null manager turns reportStart, reportStop and checkExposure into no-ops without
        // affecting the tracker.
        this.trackManager = trackManager;
    }

    @Override
    public void track(TrackEvent event) {
        if (tracker == null) return;
        tracker.track(event);
    }

    public void refresh() {
        if (tracker == null) return;
        tracker.refresh();
    }

    public void activate() {
        if (tracker == null) return;
        tracker.activate();

        // 上报Start事件
        reportStart();
    }

    public void deactivate() {
        if (tracker == null) return;
        tracker.deactivate();

        // 主动上报一个Stop事件
        reportStop();
    }

    public void show() {
        if (tracker == null) return;
        tracker.show();

        // 上报Start事件
        reportStart();
    }

    public void hide() {
        if (tracker == null) return;
        tracker.hide();

        // 主动上报一个Stop事件
        reportStop();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        activate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        deactivate();
    }

    /**
     * 当父容器从容器移走，就是transient时，deactivate
     */
    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        deactivate();
    }

    /**
     * 当父容器又回到容器中，finish transient时，activate
     */
    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        activate();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibleViews == null) visibleViews = new HashSet<>();
        // The set records each changedView last reported as not VISIBLE, and the view is shown
        // only when none remain. For example, when an ancestor goes GONE it is added and hide
        // runs; when it returns to VISIBLE it is removed, the set is empty and show runs.
        if (visibility != View.VISIBLE) {
            visibleViews.add(changedView);
        } else {
            visibleViews.remove(changedView);
        }

        if (visibleViews.isEmpty()) this.show();
        else hide();
    }

    public void reportStart() {
        if (trackManager != null) trackManager.getHelper().startTrack(trackId, this);
    }

    public void reportStop() {
        if (trackManager != null) trackManager.getHelper().stopTrack(trackId, this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        checkExposure();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        checkExposure();
    }

    protected void checkExposure() {
        if (tracker != null && tracker.isExposable() && trackManager != null) {
            trackManager.getHelper().checkExposure();
        }
    }
}
