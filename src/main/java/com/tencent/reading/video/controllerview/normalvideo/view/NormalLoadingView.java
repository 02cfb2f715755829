/*
 * Shows a progress bar and a network speed label while the player is loading. showLoading starts
 * an RxJava interval that updates the label on the main thread every 500 ms. hideLoading, release
 * and any stream error cancel that subscription. The speed is the change in TrafficStats'
 * device-wide received byte count since the previous reading, kept in lastRxBytes.
 */
package com.tencent.reading.video.controllerview.normalvideo.view;

import android.content.Context;
import android.net.TrafficStats;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.core.video.model.VideoData;
import com.tencent.thinker.framework.core.video.player.ui.view.AbsLoadingView;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class NormalLoadingView extends AbsLoadingView {
    protected ProgressBar progressBar;
    protected TextView speedTextView;
    private Subscription speedSubscription;
    /**
     * Baseline for the next speed sample. Each call to currentSpeedText replaces it, so every
     * reading covers only the time since the last one.
     */
    private long lastRxBytes;

    public NormalLoadingView(Context context) {
        super(context);
    }

    public NormalLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NormalLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onInit() {
        super.onInit();
        lastRxBytes = TrafficStats.getTotalRxBytes();
    }

    @Override
    public void findViews() {
        progressBar = (ProgressBar) findViewById(R.id.normal_loading_pb);
        speedTextView = (TextView) findViewById(R.id.normal_loading_speed_tv);
        // The view starts hidden, which also ensures no speed subscription is running.
        hideLoading();
    }

    @Override
    public void showLoading() {
        super.showLoading();
        if (progressBar != null) {
            progressBar.setVisibility(VISIBLE);
        }
        startSpeedUpdates();
    }

    protected void startSpeedUpdates() {
        if (speedTextView == null) {
            return;
        }
        // Cancels any earlier interval first, so repeated showLoading calls never leave two timers
        // writing the label.
        stopSpeedUpdates();

        // Resetting the baseline just before the first reading makes the label start at about
        // "0.0KB/s" instead of counting bytes received while hidden.
        lastRxBytes = TrafficStats.getTotalRxBytes();
        speedTextView.setText(currentSpeedText());

        speedSubscription = Observable.interval(500L, TimeUnit.MILLISECONDS)
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(
                        new Action1<Long>() {
                            @Override
                            public void call(Long aLong) {
                                speedTextView.setText(currentSpeedText());
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                stopSpeedUpdates();
                            }
                        });
    }

    protected void stopSpeedUpdates() {
        if (speedSubscription != null && !speedSubscription.isUnsubscribed()) {
            speedSubscription.unsubscribe();
        }
    }

    protected String currentSpeedText() {
        long currentRxBytes = TrafficStats.getTotalRxBytes();
        long diff = currentRxBytes - lastRxBytes;
        // The byte difference is treated as covering exactly 500 ms, which doubles it to bytes per
        // second. For example, 307200 bytes gives 614400 B/s, shown as "600KB/s".
        long speed = diff * 1000 / 500;
        int speedInt = 0;
        String speedText = "0.0KB/s";
        // Negative rates and rates of 100 MB/s or more fall through to "0.0KB/s".
        if (speed < 100 * 1024 * 1024 && speed >= 0) {
            // 是否有超过1K的流量
            if (speed >= 1024) {
                speedInt = (int) (speed / 1024); // 转换单位为KB
                if (speedInt < 1024) {
                    speedText = speedInt + "KB/s";
                } else {
                    // MB values are whole numbers from integer division: 4096 KB/s gives "4MB/s",
                    // and 1536 KB/s gives "1MB/s".
                    speedText = (speedInt / 1024) + "MB/s";
                }
            } else {
                // This gives tenths of a KB: 512 B/s becomes 5 and shows "0.5KB/s". Anything under
                // 103 B/s gives 0 and keeps "0.0KB/s".
                speedInt = (int) (speed * 10 / 1024);
                if (speedInt != 0) {
                    speedText = "0." + speedInt + "KB/s";
                }
            }
        }

        // The baseline is updated even when the rate was out of range, so one bad sample does not
        // carry into the next.
        lastRxBytes = currentRxBytes;

        return StringUtils.nullToEmpty(speedText);
    }

    @Override
    public void hideLoading() {
        if (progressBar != null) {
            progressBar.setVisibility(GONE);
        }
        stopSpeedUpdates();
        // The progress bar is hidden and updates are stopped before the base class hides the view.
        super.hideLoading();
    }

    @Override
    public void release() {
        stopSpeedUpdates();
    }

    @Override
    public void bindItem(VideoData item) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.widget_normal_video_controller_loading;
    }

    @Override
    public void bindListeners() {
    }
}
