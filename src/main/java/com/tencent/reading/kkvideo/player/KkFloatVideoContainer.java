package com.tencent.reading.kkvideo.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.reading.kkvideo.request.RealTimeVideoData;
import com.tencent.reading.ui.view.SlideRemoveView;
import com.tencent.reading.ui.view.videoalbum.FloatVideoContainer;

/**
 * The video detail page's player container: inline at the top, a small floating window when the
 * page scrolls away from it, or full screen. A tap on the floating window brings the video back;
 * its close button ends it.
 */
public class KkFloatVideoContainer extends FloatVideoContainer {

    private boolean fullScreen;
    private RealTimeVideoData realTimeData;
    private View.OnClickListener closeBtnListener;
    private SlideRemoveView.OnRemoveListener removeListener;
    private SlideRemoveView.OnRootClickListener rootClickListener;

    public KkFloatVideoContainer(Context context) {
        super(context);
    }

    public KkFloatVideoContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KkFloatVideoContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initCloseButton(Context context) {
        super.initCloseButton(context);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                closeButton.setVisibility(View.GONE);
                if (closeBtnListener != null) {
                    closeBtnListener.onClick(view);
                } else if (removeListener != null) {
                    removeListener.onRemove(SlideRemoveView.RemoveDirection.NONE);
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isFloating() && rootClickListener != null) {
                    rootClickListener.onRootClick();
                }
            }
        });
    }

    public void enterFullScreen() {
        fullScreen = true;
        closeButton.setVisibility(View.GONE);
    }

    public void exitFullScreen() {
        fullScreen = false;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public boolean isFloating() {
        return !fullScreen && isSmallWindow();
    }

    public void exitFloating() {
        closeButton.setVisibility(View.GONE);
        showFullWindow();
    }

    /** Drops a pending float animation and hides the close button. */
    public void resetFloatState() {
        cancelAnimation();
        closeButton.setVisibility(View.GONE);
    }

    public void onPlayComplete() {
        closeButton.setVisibility(View.GONE);
    }

    public void setRealTimeData(RealTimeVideoData realTimeData) {
        this.realTimeData = realTimeData;
    }

    public RealTimeVideoData getRealTimeData() {
        return realTimeData;
    }

    public void setColseBtnListener(View.OnClickListener listener) {
        this.closeBtnListener = listener;
    }

    public void setRemoveListener(SlideRemoveView.OnRemoveListener listener) {
        this.removeListener = listener;
    }

    public void setRootVieoPlayClickListener(SlideRemoveView.OnRootClickListener listener) {
        this.rootClickListener = listener;
    }
}
