/*
 * Base presenter for a video controller that turns each playback event into a subclass hook
 * followed by a state report to the registered callback. Every public event method is final: it
 * calls its do-method first and then, if a callback is set, passes a fixed integer code to
 * onPlayStateChanged, so listeners hear of a change only after the subclass has handled it.
 * onLifecycleStop and onRenderFirstFrame run their hooks but report nothing. Audio focus goes
 * through an AudioFocusHelper that is created lazily on the presenter's AudioManager.
 */
package com.tencent.thinker.framework.core.video.player.ui.controller;

import android.content.Context;
import android.media.AudioManager;

import com.tencent.reading.utils.AppGlobals;
import com.tencent.thinker.framework.core.video.player.ui.audio.AudioFocusHelper;

public abstract class BaseControllerPresenter<V extends VideoControllerContract.ControllerView>
        implements VideoControllerContract.ControllerPresenter<V> {

    /**
     * Optional; while null, events still reach the hooks but no state is reported.
     */
    private VideoControllerContract.ControllerListener callback;

    protected V view;
    private AudioFocusHelper audioFocusHelper;
    /**
     * Handed to the focus helper when that helper is first created.
     */
    public AudioManager audioManager;

    public BaseControllerPresenter(V view) {
        this.view = view;
        // The field has no initializer, so this check always passes and the service is fetched
        // from the application on construction.
        if (audioManager == null) {
            audioManager = (AudioManager) AppGlobals.getApplication().getSystemService(Context.AUDIO_SERVICE);
        }
    }

    @Override
    public V getView() {
        return view;
    }

    @Override
    public void setCallback(VideoControllerContract.ControllerListener callback) {
        this.callback = callback;
    }

    @Override
    public VideoControllerContract.ControllerListener getCallback() {
        return callback;
    }

    /**
     * Each event method below keeps this order of hook, then null-checked report, and each uses
     * its own fixed code, for example 3 for onOpen and 5 for onStart.
     */
    @Override
    public final void onOpen() {
        doOpen();
        if (getCallback() != null) {
            getCallback().onPlayStateChanged(3);
        }
    }

    @Override
    public final void onStart() {
        doStart();
        if (getCallback() != null) {
            getCallback().onPlayStateChanged(5);
        }
    }

    @Override
    public final void onResume() {
        doResume();
        if (getCallback() != null) {
            getCallback().onPlayStateChanged(11);
        }
    }

    @Override
    public final void onPause(boolean automatic) {
        doPause(automatic);
        if (getCallback() != null) {
            getCallback().onPlayStateChanged(6);
        }
    }

    @Override
    public final void onStop() {
        doStop();
        if (getCallback() != null) {
            getCallback().onPlayStateChanged(7);
        }
    }

    /**
     * Unlike the other events, a lifecycle stop is not reported to the callback.
     */
    @Override
    public final void onLifecycleStop() {
        doLifecycleStop();
    }

    @Override
    public final void onCompletion() {
        doCompletion();
        if (getCallback() != null) {
            getCallback().onPlayStateChanged(8);
        }
    }

    @Override
    public final void onReset() {
        doReset();
        if (getCallback() != null) {
            getCallback().onPlayStateChanged(1);
        }
    }

    @Override
    public final void onRelease() {
        doRelease();
        if (getCallback() != null) {
            getCallback().onPlayStateChanged(10);
        }
    }

    @Override
    public final void onError(int what, int extra) {
        doError(what, extra);
        if (getCallback() != null) {
            getCallback().onPlayStateChanged(9);
        }
    }

    @Override
    public final void onBufferingStart() {
        doBufferingStart();
        if (getCallback() != null) {
            getCallback().onPlayStateChanged(701);
        }
    }

    @Override
    public final void onBufferingEnd() {
        doBufferingEnd();
        if (getCallback() != null) {
            getCallback().onPlayStateChanged(702);
        }
    }

    @Override
    public final void onRenderFirstFrame() {
        doRenderFirstFrame();
    }

    /**
     * The helper is created on the first request and kept, so a later abandonAudioFocus releases
     * through the same listener.
     */
    public void requestAudioFocus() {
        if (audioFocusHelper == null) {
            audioFocusHelper = new AudioFocusHelper(audioManager);
        }
        audioFocusHelper.requestFocus();
    }

    /**
     * Without an earlier requestAudioFocus there is no helper and nothing to release.
     */
    public void abandonAudioFocus() {
        if (audioFocusHelper != null) {
            audioFocusHelper.abandonFocus();
        }
    }

    protected abstract void doOpen();

    protected abstract void doStart();

    protected abstract void doResume();

    protected abstract void doPause(boolean automatic);

    protected abstract void doStop();

    protected abstract void doLifecycleStop();

    protected abstract void doCompletion();

    protected abstract void doReset();

    protected abstract void doRelease();

    protected abstract void doError(int what, int extra);

    protected abstract void doBufferingStart();

    protected abstract void doBufferingEnd();

    protected abstract void doRenderFirstFrame();
}
