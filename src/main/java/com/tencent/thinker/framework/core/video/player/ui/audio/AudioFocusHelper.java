/*
 * Requests and gives up music-stream audio focus, falling back to the application's audio service
 * when constructed with a null AudioManager.
 */
package com.tencent.thinker.framework.core.video.player.ui.audio;

import android.content.Context;
import android.media.AudioManager;

import com.tencent.reading.utils.AppGlobals;

public class AudioFocusHelper {
    private AudioManager audioManager;
    private AudioManager.OnAudioFocusChangeListener focusListener;

    public AudioFocusHelper(AudioManager audioManager) {
        this.audioManager = audioManager;
    }

    public void requestFocus() {
        if (audioManager == null) {
            audioManager = (AudioManager) AppGlobals.getApplication().getSystemService(Context.AUDIO_SERVICE);
        }
        // Built once and reused, since abandonFocus must pass this same listener object to release
        // the request; its change callback ignores every change.
        if (focusListener == null) {
            focusListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                }
            };
        }
        audioManager.requestAudioFocus(
                focusListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
    }

    public void abandonFocus() {
        // Before the first requestFocus the listener is null, so this is a no-op.
        if (audioManager != null && focusListener != null) {
            audioManager.abandonAudioFocus(focusListener);
        }
    }
}
