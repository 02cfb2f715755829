/*
 * A TextureView that wraps its SurfaceTexture in a Surface, hands it to a SurfaceListener and
 * sizes itself to the video the same way VideoSurfaceView does. The cached surface field is shared
 * by the texture callbacks, getSurface and release. It is built on texture availability or lazily,
 * reused while valid, and released when the texture is destroyed, except on API 23, where both
 * texture and surface are kept across destroy.
 */
package com.tencent.thinker.libs.video.player.renderview;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

/**
 * VideoPlayer使用的TextureView
 */

public class VideoTextureView extends TextureView implements RenderView<Surface> {

  /**
   * Set when the texture becomes available and cleared on destroy or release; getSurface returns
   * null while it is false.
   */
  private boolean surfaceReady;

  private int videoWidth;
  private int videoHeight;
  private int scaleType;
  private Surface surface;

  private SurfaceListener surfaceListener;

  public VideoTextureView(Context context) {
    super(context);

    initListener();
  }

  public VideoTextureView(Context context, AttributeSet attrs) {
    super(context, attrs);

    initListener();
  }

  public VideoTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    initListener();
  }

  private void initListener() {
    setSurfaceTextureListener(new SurfaceTextureListener() {
      @Override
      public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        surfaceReady = true;
        if (null != surfaceListener) {
          // A new Surface is built only when none is cached, the cached one was released, or on
          // API 23, where each reported texture gets a fresh wrapper. Without a listener nothing
          // is cached here and getSurface builds the Surface later.
          if (null == VideoTextureView.this.surface || !VideoTextureView.this.surface.isValid() || Build.VERSION.SDK_INT == 23) {
            VideoTextureView.this.surface = new Surface(surface);
          }
          surfaceListener.onSurfaceCreated(VideoTextureView.this.surface);
        }
      }

      @Override
      public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        if (null != surfaceListener) {
          surfaceListener.onSurfaceSizeChanged(width, height);
        }
      }

      @Override
      public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        surfaceReady = false;
        if (null != surfaceListener) {
          surfaceListener.onSurfaceDestroyed();
        }

        if (Build.VERSION.SDK_INT == 23) { // API 23上保留SurfaceTexture，不释放surface
          // Returning false tells TextureView not to release the SurfaceTexture, and the cached
          // Surface is kept along with it.
          return false;
        }

        if (null != VideoTextureView.this.surface) {
          // Nulled after release so the next availability callback or getSurface builds a Surface
          // for the new texture.
          VideoTextureView.this.surface.release();
          VideoTextureView.this.surface = null;
        }

        // 返回true，由系统释放SurfaceTexture
        return true;
      }

      @Override
      public void onSurfaceTextureUpdated(SurfaceTexture surface) {

      }
    });
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if (videoWidth > 0 && videoHeight > 0) {
      int width = getDefaultSize(videoWidth, widthMeasureSpec);
      int height = getDefaultSize(videoHeight, heightMeasureSpec);

      ViewScaler.ScaleResult scaleResult = ViewScaler.computeSize(videoWidth, videoHeight, width, height, scaleType);
      width = scaleResult.width;
      height = scaleResult.height;

      setMeasuredDimension((int) (scaleResult.scale * width), (int) (scaleResult.scale * height));
    } else {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
  }

  @Override
  protected void onDetachedFromWindow() {
    try {
      // Any Throwable from the superclass detach is swallowed, so detaching this view does not
      // pass an exception to its caller.
      super.onDetachedFromWindow();
    } catch (Throwable e) {
      ;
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
  public Surface getSurface() {
    if (!isSurfaceReady()) {
      return null;
    }

    if (null != surface) {
      return surface;
    }

    // Reached when the texture is ready but no Surface is cached, for example when no listener was
    // set when the texture became available.
    surface = new Surface(getSurfaceTexture());
    return surface;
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
    this.surfaceReady = false;

    // The field is not nulled here; isValid then reports false, so the next availability callback
    // with a listener replaces it.
    if (null != surface) {
      surface.release();
    }
  }
}
