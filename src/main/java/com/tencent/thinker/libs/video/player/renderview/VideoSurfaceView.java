/*
 * A SurfaceView that reports its surface lifecycle to one SurfaceListener and sizes itself to the
 * video's aspect ratio. The holder callback registered in every constructor keeps surfaceReady in
 * step with the surface being created and destroyed. The video size and scale type take effect on
 * the next measure pass, and both sizes must be positive, or plain SurfaceView measuring is used.
 */
package com.tencent.thinker.libs.video.player.renderview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class VideoSurfaceView extends SurfaceView implements RenderView<SurfaceHolder> {

  private boolean surfaceReady;
  private int videoWidth;
  private int videoHeight;
  private int scaleType;
  private SurfaceListener surfaceListener;

  public VideoSurfaceView(Context context) {
    super(context);
    initCallbacks();
  }

  public VideoSurfaceView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initCallbacks();
  }

  public VideoSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initCallbacks();
  }

  private void initCallbacks() {
    getHolder().addCallback(new SurfaceHolder.Callback() {
      @Override
      public void surfaceCreated(SurfaceHolder surface) {
        // Set before notifying, so a listener that calls isSurfaceReady inside onSurfaceCreated
        // already sees true.
        surfaceReady = true;
        if (surfaceListener != null) {
          surfaceListener.onSurfaceCreated(surface);
        }
      }

      @Override
      public void surfaceChanged(SurfaceHolder surface, int format, int width, int height) {
        if (surfaceListener != null) {
          surfaceListener.onSurfaceSizeChanged(width, height);
        }
      }

      @Override
      public void surfaceDestroyed(SurfaceHolder surface) {
        surfaceReady = false;
        if (surfaceListener != null) {
          surfaceListener.onSurfaceDestroyed();
        }
      }
    });
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if (videoWidth > 0 && videoHeight > 0) {
      // With an exact or at-most spec, getDefaultSize returns the spec size, so this is the space
      // offered; only an unspecified spec falls back to the video's own size.
      int width = getDefaultSize(videoWidth, widthMeasureSpec);
      int height = getDefaultSize(videoHeight, heightMeasureSpec);

      // Example with the default scale type: a 1920x1080 video in 1080x1920 has 1920*1920 >
      // 1080*1080, so height becomes 1080*1080/1920 = 1080 and width 1080, giving a measured size
      // of 1080x1080? No: height becomes 1080*1080/1920 = 607, so the view measures 1080x607.
      ViewScaler.ScaleResult scaleResult = ViewScaler.computeSize(videoWidth, videoHeight, width, height, scaleType);
      width = scaleResult.width;
      height = scaleResult.height;

      setMeasuredDimension((int) (scaleResult.scale * width), (int) (scaleResult.scale * height));
    } else {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
  }

  @Override
  public void reset() {
    // Hiding the view releases its surface; showing it again makes a new one.
    int visibility = getVisibility();
    setVisibility(GONE);
    setVisibility(visibility);
  }

  @Override
  public boolean isSurfaceReady() {
    return surfaceReady;
  }

  @Override
  public SurfaceHolder getSurface() {
    return getHolder();
  }

  @Override
  public void setSurfaceListener(SurfaceListener listener) {
    this.surfaceListener = listener;
  }

  @Override
  public void setVideoWidth(int width) {
    this.videoWidth = width;
  }

  @Override
  public void setVideoHeight(int height) {
    this.videoHeight = height;
  }

  @Override
  public void setScaleType(int scaleType) {
    this.scaleType = scaleType;
  }

  @Override
  public void release() {
    // nothing to be done
  }
}
