package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.reading.rose.audio.RoseAudioCallback;

public class CommentAudioView extends android.widget.FrameLayout {
    public CommentAudioView(Context context) {
        super(context);
    }

    public CommentAudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentAudioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A list that holds comment audio views: it stops the audio shown in one of its item views,
     * moves that view's progress, and is handed the callback audio playback reports to.
     */
    public interface AudioListener {
        void stopAudioInView(View view, String audioId);

        void updateAudioProgress(View view, String audioId, String status, int total, int play);

        void setAudioCallback(RoseAudioCallback audioCallback);
    }
}
