/*
 * Drives a seek bar with current-time and duration labels for a video player. The seek bar uses a
 * 0 to 1000 scale, so a position converts as position * 1000 / duration and back again. After
 * resumeUpdate sets isActive, startProgressUpdate polls updateProgress on the main thread about
 * once per playback second. Polling ends when the player stops being playable, the user drags, or
 * pauseUpdate clears isActive. A drag stops polling and shows the dragged time live; on release it
 * hands the target to the player presenter and restarts polling, while label widths follow the
 * length of the formatted times.
 */
package com.tencent.reading.video.controllerview.normalvideo.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tencent.reading.bixin.video.view.NumberTypefaceHelper;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.view.player.CustomSeekBar;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.core.video.helper.VideoItemHelper;
import com.tencent.thinker.framework.core.video.model.VideoData;
import com.tencent.thinker.framework.core.video.player.ui.view.BaseWidgetView;

import java.util.Formatter;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 普通视频进度条
 */

public class NormalVideoProgress extends BaseWidgetView implements SeekBar.OnSeekBarChangeListener {

    /**
     * Fixed label widths chosen by formatTime: the short one for times under an hour, the long one
     * once an hour field appears. Both are read from application resources when the class loads.
     */
    public static final int SHORT_TIME_WIDTH = Application.getInstance().getResources().getDimensionPixelSize(R.dimen.dp26);
    public static final int LONG_TIME_WIDTH = Application.getInstance().getResources().getDimensionPixelSize(R.dimen.dp38);
    protected TextView currentTimeView;
    protected TextView durationView;
    protected CustomSeekBar seekBar;
    /**
     * True while the user drags the thumb; updateProgress and the polling filter skip work while
     * it is set, so the thumb is not pulled back under the finger.
     */
    protected boolean isTracking;
    /**
     * In this class only resumeUpdate sets this and pauseUpdate clears it; while it is false the
     * polling filter cancels the subscription on its next tick.
     */
    protected boolean isActive;
    /**
     * Last seek bar value from a user drag, on the 0 to 1000 scale; -1 after resetProgress means
     * no drag has happened yet.
     */
    protected int seekProgress = -1;
    /**
     * Playback position in ms from the latest poll; its remainder modulo 1000 sets the delay
     * before the next tick.
     */
    protected long currentPosition;

    private String durationText = "";
    private String curTimeText = "";
    /**
     * Despite the names, false means the label width must be recomputed: setCurTime and
     * setDurationTime set false when the text length changes and set true again once measured.
     */
    private boolean durationNeedsMeasure = true;
    private boolean curTimeNeedsMeasure = true;

    /**
     * Widths last applied by formatTime; the last* copies avoid calling setWidth when the short or
     * long choice has not changed.
     */
    private int durationWidth;
    private int lastDurationWidth;
    private int curTimeWidth;
    private int lastCurTimeWidth;

    private Subscription progressSubscription;
    /**
     * Shared by every formatTime call; the Formatter appends to this builder, so formatTime
     * empties it first.
     */
    protected StringBuilder formatBuilder = new StringBuilder();
    protected Formatter formatter = new Formatter(formatBuilder);

    public NormalVideoProgress(Context context) {
        this(context, null);
    }

    public NormalVideoProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NormalVideoProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initListeners() {
        currentTimeView = (TextView) findViewById(R.id.normal_bottombar_currenttime_tv);
        seekBar = (CustomSeekBar) findViewById(R.id.normal_bottombar_progress_sb);
        durationView = (TextView) findViewById(R.id.normal_bottombar_duration_tv);
        NumberTypefaceHelper.applyNumberFont(currentTimeView);
        NumberTypefaceHelper.applyNumberFont(durationView);
        // Labels start at the short width, matching the two-field 00:00 text.
        curTimeWidth = durationWidth = lastCurTimeWidth = lastDurationWidth = SHORT_TIME_WIDTH;
    }

    @Override
    public void initData() {
        seekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void release() {
        stopProgressUpdate();
    }

    @Override
    public void bindItem(VideoData videoData) {
        this.videoData = videoData;
        resetProgress();
        // Falls back to 00:00 when the item has no duration text; the player's own duration
        // replaces it on the next updateProgress.
        setDurationTime(TextUtils.isEmpty(videoData.duration) ? "00:00" : videoData.duration);
    }

    @Override
    public void setItem(Item item) {
        resetProgress();
        String dur = StringUtils.formatDuration(VideoItemHelper.getDuration(item));
        setDurationTime(dur);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && getPlayerPresenter() != null) {
            seekProgress = progress;
            // Only user drags count. For example, a duration of 200000 ms and progress 500 give
            // 100000 ms, shown as 01:40; the player is not told until the drag ends.
            setCurTime(formatTime((int) (getPlayerPresenter().getDuration() * seekProgress / 1000), false));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        isTracking = true;
        stopProgressUpdate();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (getPlayerPresenter() == null) {
            return;
        }
        isTracking = false;
        // Converts the per-mille drag value back to ms; for example, progress 250 of a 120000 ms
        // video gives 30000.
        long target = getPlayerPresenter().getDuration() * seekProgress / 1000;
        getPlayerPresenter().withScaleType((int) target);
        setCurTime(formatTime((int) target, false));
        // Refreshes the labels and notifies the callback with bGoToNext true before polling
        // resumes.
        updateProgress(true);
        startProgressUpdate();
    }

    protected void startProgressUpdate() {
        // Any earlier subscription is cancelled first, so only one polling chain runs at a time.
        stopProgressUpdate();
        progressSubscription = Observable.just(1)
                .onBackpressureBuffer(32, () -> {
                    }, rx.BackpressureOverflow.ON_OVERFLOW_DROP_OLDEST)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        // Runs on the main thread because updateProgress touches views; the
                        // returned position feeds the repeat delay below.
                        currentPosition = 0;
                        currentPosition = updateProgress(false);
                    }
                })
                .observeOn(Schedulers.computation())
                .filter(new Func1<Integer, Boolean>() {
                    @Override
                    public Boolean call(Integer integer) {
                        // Checked on a computation thread after each update; when playback cannot
                        // be updated the subscription is cancelled, which also ends the repeat
                        // loop.
                        boolean canUpdate = getPlayerPresenter() != null && getPlayerPresenter().isPlayable() && !isTracking && isActive;
                        if (!canUpdate) {
                            stopProgressUpdate();
                        }
                        return canUpdate;
                    }
                })
                .repeatWhen(new Func1<Observable<? extends Void>, Observable<?>>() {
                    @Override
                    public Observable<?> call(Observable<? extends Void> notificationHandler) {
                        return notificationHandler.flatMap(new Func1<Void, Observable<?>>() {
                            @Override
                            public Observable<?> call(Void aVoid) {
                                // Waits until the next whole second of playback so the label ticks
                                // in step with the video. For example, at 2350 ms the delay is
                                // 1000 - 350 = 650 ms; at an exact second it is a full 1000 ms.
                                return Observable.timer(1000 - (currentPosition % 1000), TimeUnit.MILLISECONDS);
                            }
                        });
                    }
                })
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors end polling instead of propagating; a later resumeUpdate or drag
                        // release starts it again.
                        stopProgressUpdate();
                    }
                });
    }

    protected void stopProgressUpdate() {
        if (progressSubscription != null && !progressSubscription.isUnsubscribed()) {
            progressSubscription.unsubscribe();
        }
    }

    /**
     * Reads position and duration from the player presenter, clamps position to duration and maps
     * it to the 0 to 1000 scale; for example, 30000 of 120000 ms gives 250. The thumb and
     * current-time label move only in full screen and only when position is nonzero. The duration
     * label and the callback's onPlayProgressChanged are updated on every call that gets past the
     * guard. Returns the position used, or 0 when there is no presenter or the user is dragging.
     */
    public long updateProgress(boolean bGoToNext) {
        if (getPlayerPresenter() != null && !isTracking) {
            long position = getPlayerPresenter().getStartPosition();
            long duration = getPlayerPresenter().getDuration();
            if (position > duration)
                position = duration;
            // A zero or negative duration yields 0 instead of dividing by zero.
            long pos = duration > 0 ? position * 1000L / duration : 0;
            if (position != 0) {
                if (getPlayerPresenter().isFullScreen()) {
                    seekBar.setProgress((int) pos);
                    setCurTime(formatTime(position, false));
                }
            }
            setDurationTime(getPlayerDuration());
            if (getControllerPresenter() != null && getControllerPresenter().getCallback() != null) {
                getControllerPresenter().getCallback().onPlayProgressChanged(position, duration, bGoToNext);
            }
            return position;

        }
        return 0;
    }

    /**
     * 暂停更新进度
     */
    public void pauseUpdate() {
        isActive = false;
        stopProgressUpdate();
    }

    /**
     * 恢复更新进度
     */
    public void resumeUpdate() {
        // Must be set before startProgressUpdate, otherwise the filter cancels the new chain on
        // its first tick.
        isActive = true;
        stopProgressUpdate();
        startProgressUpdate();
    }

    /**
     * Clears drag state and puts the thumb and current-time label back to zero. The label text is
     * set directly, so its width is not re-measured here.
     */
    public void resetProgress() {
        seekProgress = -1;
        currentPosition = 0;
        seekBar.setProgress(0);
        curTimeText = "00:00";
        currentTimeView.setText(curTimeText);
    }

    protected void setCurTime(String time) {
        if (time != null && !time.equals(curTimeText)) {
            // A length change, such as 09:59 to 1:00:00, means the label width must follow;
            // same-length changes keep the current width.
            if (time.length() != curTimeText.length()) {
                curTimeNeedsMeasure = false;
            }
            curTimeText = time;
            currentTimeView.setText(time);
        }
        if (!curTimeNeedsMeasure) {
            // The width is the measured text width, rounded up, plus 6dp of padding.
            int width = (int) Math.ceil(currentTimeView.getPaint().measureText(curTimeText)) + DisplayUtils.dpToPx(6);
            ViewGroup.LayoutParams params = currentTimeView.getLayoutParams();
            params.width = width;
            currentTimeView.setLayoutParams(params);
            curTimeNeedsMeasure = true;
        }
    }

    protected void setDurationTime(String time) {
        // Null input leaves the text unchanged, but a pending re-measure still runs.
        if (time != null && durationText != null && !time.equals(durationText)) {
            if (time.length() != durationText.length()) {
                durationNeedsMeasure = false;
            }
            durationView.setText(time);
            durationText = time;
        }
        if (!durationNeedsMeasure) {
            int width = (int) Math.ceil(durationView.getPaint().measureText(durationText)) + DisplayUtils.dpToPx(6);
            ViewGroup.LayoutParams params = durationView.getLayoutParams();
            params.width = width;
            durationView.setLayoutParams(params);
            durationNeedsMeasure = true;
        }
    }

    /**
     * Under an hour the text is mm:ss, otherwise h:mm:ss; for example, 125000 ms gives 02:05 and
     * 3725000 ms gives 1:02:05. As a side effect it sets the duration label (isDuration true) or
     * the current-time label to the short or long fixed width.
     */
    protected String formatTime(long timeMs, boolean isDuration) {
        formatBuilder.setLength(0);
        long totalSeconds = timeMs / 1000;

        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        boolean isOneHoursLong = hours > 0;
        String result;
        if (isOneHoursLong) {
            result = formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            result = formatter.format("%02d:%02d", minutes, seconds).toString();
        }
        if (isDuration) {
            durationWidth = isOneHoursLong ? LONG_TIME_WIDTH : SHORT_TIME_WIDTH;
            if (durationWidth != lastDurationWidth) {
                durationView.setWidth(durationWidth);
                lastDurationWidth = durationWidth;
            }
        } else {
            curTimeWidth = isOneHoursLong ? LONG_TIME_WIDTH : SHORT_TIME_WIDTH;
            if (curTimeWidth != lastCurTimeWidth) {
                currentTimeView.setWidth(curTimeWidth);
                lastCurTimeWidth = curTimeWidth;
            }
        }
        return result;
    }

    protected String getPlayerDuration() {
        // Prefers the player's duration; before the player knows it, this falls back to the bound
        // item's duration text, or to 00:00 when no item is bound.
        if (getPlayerPresenter() != null && getPlayerPresenter().getDuration() > 0) {
            return formatTime(getPlayerPresenter().getDuration(), true);
        }
        return videoData != null ? videoData.duration : formatTime(0, true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.widget_normal_video_controller_video_progress;
    }
}
