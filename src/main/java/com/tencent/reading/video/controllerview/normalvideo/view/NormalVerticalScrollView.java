/*
 * Overlay for vertical swipes that changes the host Activity window's brightness or the music
 * stream volume, showing an icon and a 0–100 progress bar. On ACTION_DOWN it records the starting
 * brightness in mode 1, and the starting volume in mode 1 or when updateVolumeInner is set.
 * adjustBrightness and adjustVolume then apply a fractional delta to those recorded values rather
 * than to their own last result. onScrollUp and onScrollDown turn a distance into a signed delta
 * for adjustVolume. Switching to mode 0 sets the window brightness back to -1 and hides. The
 * AudioManager comes from a BaseControllerPresenter or from setAudioManager.
 */
package com.tencent.reading.video.controllerview.normalvideo.view;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.tencent.reading.model.pojo.Item;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.core.video.model.VideoData;
import com.tencent.thinker.framework.core.video.player.ui.controller.BaseControllerPresenter;
import com.tencent.thinker.framework.core.video.player.ui.controller.VideoControllerContract;
import com.tencent.thinker.framework.core.video.player.ui.view.BaseWidgetView;

/**
 * 竖直手势view
 */
public class NormalVerticalScrollView extends BaseWidgetView {
    protected AudioManager audioManager;
    protected WindowManager.LayoutParams windowParams;
    protected Window window;
    protected ContentResolver contentResolver;
    /**
     * Kept in 0..1, or -1 when read from window params that set no app brightness.
     */
    protected float currentBrightness;
    protected ImageView iconImage;
    protected ProgressBar progressBar;
    protected int startVolume;
    protected boolean updateVolumeInner;
    /**
     * Stays 0 until an AudioManager is set; adjustVolume never divides by it without one.
     */
    protected int maxVolume;
    /**
     * Remembers the shown icon so repeated adjust calls skip setting the same drawable again.
     */
    protected int currentIconRes;

    public NormalVerticalScrollView(Context context) {
        super(context);
    }

    public NormalVerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NormalVerticalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.widget_normal_video_controller_vertical_scroll;
    }

    @Override
    public void setItem(Item item) {

    }

    @Override
    public void initListeners() {
        iconImage = (ImageView) findViewById(R.id.normal_video_vertical_scroll_iv);
        progressBar = (ProgressBar) findViewById(R.id.normal_video_vertical_scroll_pb);
        // Max 100 makes progress a percentage for both brightness and volume.
        progressBar.setMax(100);

        // Called here to cache window and windowParams, which the first touch needs to read the
        // app brightness.
        loadSystemBrightness();
    }

    @Override
    public void initData() {
    }

    @Override
    public void bindItem(VideoData item) {
    }

    /**
     * 显示view
     */
    public void show() {
        setVisibility(VISIBLE);
        visible = true;
    }

    @Override
    public boolean setControllerMode(int state) {
        final boolean res = super.setControllerMode(state);

        if (state == 0) {
            // In WindowManager.LayoutParams, -1 means the window no longer overrides the system
            // brightness.
            setAppBrightness(-1.0f);
            hide();
        }

        return res;
    }

    @Override
    public void setControllerPresenter(VideoControllerContract.ControllerPresenter presenter) {
        super.setControllerPresenter(presenter);
        // The audio manager is taken only from a BaseControllerPresenter that has one; otherwise
        // any earlier one is kept.
        if (getControllerPresenter() instanceof BaseControllerPresenter) {
            if (((BaseControllerPresenter) getControllerPresenter()).audioManager != null) {
                setAudioManager(((BaseControllerPresenter) getControllerPresenter()).audioManager);
            }
        }
    }

    /**
     * 设置音量管理类
     */
    public void setAudioManager(AudioManager audioManager) {
        if (audioManager != null) {
            this.audioManager = audioManager;
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }
    }

    /**
     * 隐藏view
     */
    public void hide() {
        setVisibility(INVISIBLE);
        visible = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (controllerMode == 1) {
                    // 读取app当前亮度，未设置时取系统亮度
                    if (windowParams != null) {
                        // -1 means the window has no brightness of its own, so the system setting
                        // is read instead.
                        currentBrightness = windowParams.screenBrightness;
                        if (currentBrightness == -1.0f) {
                            loadSystemBrightness();
                        }
                    }
                }
                if (controllerMode == 1
                        || updateVolumeInner) {
                    if (audioManager != null) {
                        startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 获取系统亮度值
     */
    public void loadSystemBrightness() {
        if (contentResolver == null) {
            contentResolver = getContext().getContentResolver();
        }
        // The window is found only when the context is an Activity; otherwise setAppBrightness
        // does nothing.
        if (window == null && getContext() instanceof Activity) {
            window = ((Activity) getContext()).getWindow();
            windowParams = window.getAttributes();
        }
        try {
            // The system value 0..255 is scaled to 0..1, so 128 becomes about 0.502. On failure,
            // currentBrightness keeps its previous value.
            currentBrightness = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS) / 255.0f;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 手势屏幕亮度
     */
    public void adjustBrightness(float distance) {
        setImageResource(true);

        show();

        // Example: a start of 0.5 plus a distance of 0.7 gives 1.2, which is clamped to 1, so
        // progress is 100.
        float brightness = currentBrightness + distance;
        if (brightness < 0) {
            brightness = 0;
        }
        if (brightness > 1) {
            brightness = 1;
        }

        setAppBrightness(brightness);

        progressBar.setProgress((int) (brightness * 100));
    }

    /**
     * 设置app亮度
     */
    protected void setAppBrightness(float brightness) {
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.screenBrightness = brightness;
            window.setAttributes(attributes);
        }
    }

    /**
     * 手势音量调节
     */
    public void adjustVolume(float dy) {
        if (audioManager != null) {
            setImageResource(false);

            show();

            // Example: max 15, start 6 and dy 0.4 give 6 + 6 = 12 and progress 80. The cast
            // truncates, so dy 0.05 adds 0.75, which becomes 0.
            int volume = (int) (dy * maxVolume) + startVolume;

            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);

            // The float cast keeps the ratio from truncating to 0 before it is scaled to a
            // percentage.
            int progress = (int) (((float) (volume) / maxVolume) * 100);

            progressBar.setProgress(progress);
        } else {
            // Without an AudioManager the overlay is hidden instead of showing a volume.
            hide();
        }
    }

    protected void setImageResource(boolean isBrightness) {
        int resource = isBrightness ? R.drawable.tips_icon_light : R.drawable.volume_lv2;
        if (resource != currentIconRes) {
            iconImage.setImageResource(resource);
            currentIconRes = resource;
        }
    }

    /**
     * A swipe up over the given fraction of the player height raises the volume by that fraction.
     */
    public void onScrollUp(float distance) {
        // The sign of distance is dropped, so callers may pass either sign.
        adjustVolume(Math.abs(distance));
    }

    /**
     * A swipe down over the given fraction of the player height lowers the volume by that fraction.
     */
    public void onScrollDown(float distance) {
        adjustVolume(-Math.abs(distance));
    }

    /**
     * set whether the start volume is also read on touch outside full screen mode.
     */
    public void setUpdateVolumeInner(boolean updateVolumeInner) {
        this.updateVolumeInner = updateVolumeInner;
    }

    @Override
    public void release() {
        // After release, adjustVolume finds no manager and hides the overlay.
        if (audioManager != null) {
            audioManager = null;
        }
    }
}
