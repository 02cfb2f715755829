/*
 * Shows a gesture-driven seek overlay. Each stepSeek call moves a pending offset by one second
 * from a start position taken on the first step, clamps the target to 0..duration, and shows the
 * signed offset, the target and the duration. scheduleSeekCommit waits 500 ms after its latest
 * call, then seeks the player presenter to the target, reports progress through the controller
 * callback and hides. stepSeek and the commit share startPosition and seekOffset. hide, bindItem
 * and a commit reset both to zero, so the next step reads the player position again.
 */
package com.tencent.reading.video.controllerview.normalvideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.reading.model.pojo.Item;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.core.video.model.VideoData;
import com.tencent.thinker.framework.core.video.player.ui.view.BaseWidgetView;

import java.util.Formatter;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 类描述：手势触发seek加载时的view
 */
public class NormalScrollSeekView extends BaseWidgetView {
    /**
     * formatTime clears this builder before each format, so earlier results don't pile up in the
     * shared buffer.
     */
    protected StringBuilder timeBuilder = new StringBuilder();
    protected Formatter timeFormatter = new Formatter(timeBuilder);

    protected TextView stepText;
    protected ProgressBar progressBar;
    protected TextView durationText;
    protected TextView currentPosText;
    /**
     * Zero also means "not captured yet", so stepSeek reads the player position again whenever
     * this is zero.
     */
    protected long startPosition;
    protected long seekOffset;
    protected Subscription seekSubscription;

    public NormalScrollSeekView(Context context) {
        super(context);
    }

    public NormalScrollSeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NormalScrollSeekView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.widget_normal_video_controller_scroll_seek;
    }

    @Override
    public void setItem(Item item) {

    }

    @Override
    public void initListeners() {
        stepText = (TextView) findViewById(R.id.normal_video_step_tv);
        progressBar = (ProgressBar) findViewById(R.id.normal_video_step_pb);
        currentPosText = (TextView) findViewById(R.id.normal_video_current_pos_tv);
        durationText = (TextView) findViewById(R.id.normal_video_duration_tv);
    }

    @Override
    public void initData() {
    }

    @Override
    public boolean setControllerMode(int state) {
        final boolean res = super.setControllerMode(state);

        // Hiding here also cancels any pending commit and clears the pending offset.
        if (state == 0) {
            hide();
        }

        return res;
    }

    /**
     * 显示view
     */
    public void show() {
        setVisibility(VISIBLE);
        visible = true;
    }

    /**
     * 隐藏view
     */
    public void hide() {
        setVisibility(INVISIBLE);
        visible = false;
        // Cancel before zeroing the fields, otherwise a timer still pending would fire and seek to
        // position 0.
        cancelSeekCommit();
        seekOffset = 0;
        startPosition = 0;
    }

    /**
     * 微调seek
     */
    public void stepSeek(boolean isForward) {
        if (getPlayerPresenter() != null) {
            show();

            long duration = getPlayerPresenter().getDuration();
            if (startPosition == 0) {
                startPosition = getPlayerPresenter().getCurrentPosition();
            }

            // Example: start 5000, duration 8000. Three forward steps give offset 3000 and target
            // 8000. A fourth gives 4000, so the target would be 9000 and the offset is clamped
            // back to 3000. Backward from start 1500, two steps give -2000, which is clamped to
            // -1500.
            long step = 1000;
            if (!isForward) {
                step = -step;
            }
            seekOffset += step;
            if (startPosition + seekOffset < 0) {
                seekOffset = -startPosition;
            } else if (startPosition + seekOffset > duration) {
                seekOffset = duration - startPosition;
            }
            progressBar.setMax((int) duration);
            progressBar.setProgress((int) (startPosition + seekOffset));
            // An offset of -2000 shows "-00:02" because the sign is added here and formatTime gets
            // the absolute value.
            stepText.setText(new StringBuilder()
                    .append(seekOffset < 0 ? "-" : "+")
                    .append(formatTime(Math.abs(seekOffset))).toString());
            durationText.setText(new StringBuilder("/").append(formatTime(duration)).toString());
            currentPosText.setText(formatTime(startPosition + seekOffset));
        }
    }

    /**
     * 调度seek请求
     */
    public void scheduleSeekCommit() {
        // Cancel first so that only the latest schedule fires; each new call restarts the 500 ms
        // wait.
        cancelSeekCommit();
        int period = 500;
        seekSubscription = Observable.timer(period, TimeUnit.MILLISECONDS)
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                if (getPlayerPresenter() != null) {
                    getPlayerPresenter().seekTo((int) (startPosition + seekOffset));
                    getControllerPresenter().getCallback().onPlayProgressChanged(
                            startPosition + seekOffset,
                            getPlayerPresenter().getDuration(),
                            true);
                    // Zero the fields before hide; hide also cancels this subscription, which has
                    // already emitted its one tick.
                    seekOffset = 0;
                    startPosition = 0;
                    hide();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // On error nothing seeks and the overlay stays visible with its offset.
                cancelSeekCommit();
            }
        });
    }

    /**
     * 取消调度seek请求
     */
    protected void cancelSeekCommit() {
        if (seekSubscription != null && !seekSubscription.isUnsubscribed()) {
            seekSubscription.unsubscribe();
        }
    }

    @Override
    public void bindItem(VideoData item) {
        seekOffset = 0;
        startPosition = 0;
    }

    /**
     * 格式化时间值
     */
    protected String formatTime(long value) {
        timeBuilder.setLength(0);
        // Example: 3725000 ms becomes 3725 s, so second 5, then 62 min gives minute 2 and hour 1,
        // producing "1:02:05". 65000 ms gives "01:05", because mm:ss is used below one hour.
        value = value / 1000;  // ms -> s
        long second = value % 60;
        value /= 60;
        long minute = value % 60;
        value /= 60;
        long hour = value;
        return hour > 0 ?
                timeFormatter.format("%d:%02d:%02d", hour, minute, second).toString()
                : timeFormatter.format("%02d:%02d", minute, second).toString();
    }

    @Override
    public void release() {
        // Cancelling here stops any pending commit from seeking after release.
        cancelSeekCommit();
    }

}
