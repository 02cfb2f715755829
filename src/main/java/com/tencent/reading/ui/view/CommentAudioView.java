package com.tencent.reading.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.model.pojo.Radio;
import com.tencent.reading.rose.audio.RoseAudioCallback;

import java.util.List;

/**
 * The audio of a comment: its length, and while it plays, how far it got.
 */
public class CommentAudioView extends android.widget.FrameLayout {
    private TextView timeView;
    private String audioId = "";
    private String duration = "";
    private boolean playing;
    private RoseAudioCallback audioCallback;

    public CommentAudioView(Context context) {
        super(context);
        initTimeView(context);
    }

    public CommentAudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTimeView(context);
    }

    public CommentAudioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTimeView(context);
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

    private void initTimeView(Context context) {
        timeView = new TextView(context);
        addView(timeView);
    }

    /**
     * Shows the comment's first audio, stopped.
     */
    public void setAudioShow(Comment comment) {
        List<Radio> radios = comment != null ? comment.getRadio() : null;
        Radio radio = radios != null && !radios.isEmpty() ? radios.get(0) : null;
        audioId = radio != null && radio.url != null ? radio.url : "";
        duration = radio != null && radio.time != null ? radio.time : "";
        playing = false;
        timeView.setText(duration);
        setVisibility(TextUtils.isEmpty(audioId) ? GONE : VISIBLE);
    }

    public void setAudioPlayingListener(RoseAudioCallback callback) {
        this.audioCallback = callback;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void stop() {
        playing = false;
        timeView.setText(duration);
    }

    /**
     * The progress of the audio as the player reports it: "stop" ends it, else the seconds played
     * of the total.
     */
    public void updateProgress(String audioId, String status, int total, int play) {
        if (!TextUtils.equals(this.audioId, audioId)) {
            return;
        }
        if ("stop".equals(status)) {
            stop();
            return;
        }
        playing = true;
        timeView.setText(play + "/" + total);
    }
}
