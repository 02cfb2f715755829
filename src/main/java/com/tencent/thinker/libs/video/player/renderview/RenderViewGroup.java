/*
 * A FrameLayout that holds one child render view and forwards the RenderView calls to it, so
 * callers work with the group while the actual surface view can be swapped. setRenderView must
 * come first; until then every forwarded call does nothing, and the queries return false or null.
 * Most calls reach the child only when it implements RenderView; isSurfaceReady and setScaleType
 * also accept an IVideoViewBase child, which getSurface, reset and the other setters ignore.
 */
package com.tencent.thinker.libs.video.player.renderview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;

/** 实现相关接口的ViewGroup，内部放置相应的引用组件 */
@Deprecated
public class RenderViewGroup<T> extends FrameLayout implements RenderView<T> {

  private View renderView;

  public RenderViewGroup(Context context) {
    super(context);
  }

  public RenderViewGroup(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public RenderViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /** 设置内置的RenderView */
  public void setRenderView(View renderView) {
    // Detaches the previous child if it is still attached, so the old and new render views are not
    // both shown.
    if (this.renderView != null && this.renderView.getParent() != null) {
      removeView(this.renderView);
    }

    this.renderView = renderView;

    LayoutParams lp = generateDefaultLayoutParams();
    lp.gravity = Gravity.CENTER;
    // Index 0 puts the render view beneath any other children, and centering splits any leftover
    // space evenly when the child measures smaller than the group.
    addView(this.renderView, 0, lp);
  }

  @Override
  public void requestLayout() {
    super.requestLayout();
    // The field is null until setRenderView runs, so layout requests before that reach only the
    // group itself.
    if (this.renderView != null) {
      this.renderView.requestLayout();
    }
  }

  public View getRenderView() {
    return renderView;
  }

  @Override
  public void reset() {
    if (getRenderView() instanceof RenderView) {
      ((RenderView) getRenderView()).reset();
    }
  }

  @Override
  public boolean isSurfaceReady() {
    // IVideoViewBase is checked before RenderView here, while setScaleType checks them in the
    // reverse order, so a child implementing both is queried through different interfaces.
    if (getRenderView() instanceof IVideoViewBase) {
      return ((IVideoViewBase) getRenderView()).isSurfaceReady();
    } else if (getRenderView() instanceof RenderView) {
      return ((RenderView) getRenderView()).isSurfaceReady();
    }
    return false;
  }

  @Override
  public T getSurface() {
    if (renderView instanceof RenderView) {
      return (T) ((RenderView) renderView).getSurface();
    }

    return null;
  }

  @Override
  public void setSurfaceListener(SurfaceListener listener) {
    if (renderView instanceof RenderView) {
      ((RenderView) renderView).setSurfaceListener(listener);
    }
  }

  @Override
  public void setVideoWidth(int width) {
    if (renderView instanceof RenderView) {
      ((RenderView) renderView).setVideoWidth(width);
    }
  }

  @Override
  public void setVideoHeight(int height) {
    if (renderView instanceof RenderView) {
      ((RenderView) renderView).setVideoHeight(height);
    }
  }

  @Override
  public void setScaleType(int scaleType) {
    if (renderView instanceof RenderView) {
      ((RenderView) renderView).setScaleType(scaleType);
    } else if (renderView instanceof IVideoViewBase) {
      ((IVideoViewBase) renderView).setXYaxis(scaleType);
    }
  }

  @Override
  public void release() {
    if (renderView instanceof RenderView) {
      ((RenderView) renderView).release();
    }
  }
}
