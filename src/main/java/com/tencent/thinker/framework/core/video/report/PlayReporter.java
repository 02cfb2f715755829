package com.tencent.thinker.framework.core.video.report;

/**
 * Counts what was really watched of a video: the play time (jumps by seeking not counted) and how
 * often it was played from the start, for the play reports.
 */
public class PlayReporter {

    /**
     * A play that starts this close to the beginning (ms) counts as a new play.
     */
    private static final long START_WINDOW = 1000;

    private boolean playing;

    private long lastPosition;

    private long playDuration;

    private int playCount;


    public void reset() {
        playing = false;
        lastPosition = 0;
        playDuration = 0;
        playCount = 0;
    }

    /**
     * Playback starts or resumes at the position, at the volume.
     */
    public void onPlay(long position, float volume) {
        if (position < START_WINDOW) {
            playCount++;
        }
        lastPosition = position;
        playing = true;
    }

    /**
     * A seek starts: the time until it completes is not play time.
     */
    public void onSeek(long target) {
        playing = false;
    }

    public void onSeekComplete(long position, float volume) {
        lastPosition = position;
        playing = true;
    }

    /**
     * Moves the position without counting the move as play time.
     */
    public void setPlayPosition(long position) {
        lastPosition = position;
    }

    /**
     * Adds the time played since the last known position.
     */
    public void updatePosition(long position) {
        if (playing && position > lastPosition) {
            playDuration += position - lastPosition;
        }
        lastPosition = position;
    }

    public long getPlayDuration() {
        return playDuration;
    }

    public int getPlayCount() {
        return playCount;
    }
}
