/*
 * Wraps an image pager and a movable description panel, inflated from a layout, and routes touch
 * gestures that begin on the panel. A press on the visible panel is held back from normal dispatch
 * until the finger passes a slop. A vertical drag then goes to the panel, a horizontal one to the
 * pager, and a leftward swipe on the last page to the parent view. The chosen target receives the
 * stored press first, then every later event of that gesture. Gestures starting elsewhere, and any
 * gesture while isInHot is set, use normal dispatch.
 */
package com.tencent.reading.imagedetail;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.reading.system.Application;
import com.tencent.reading.ui.view.ImageDescriptionView;
import com.tencent.reading.ui.view.MovableImageDescriptionView;
import com.tencent.reading.ui.view.ViewPagerEx2;
import com.tencent.readingplus.R;
import com.tencent.thinker.bizmodule.image.ImageDetailActivity;

import java.lang.ref.WeakReference;

public class ImageDetailView extends FrameLayout {
    private Context context;
    private float downX;
    private float downY;
    private MovableImageDescriptionView descView;
    /**
     * Vertical distance that commits a gesture to the panel; pagingTouchSlop is the horizontal
     * distance that commits it to the pager.
     */
    private int touchSlop = 0;
    private int pagingTouchSlop = 0;
    /**
     * Copy of the current gesture's press, replayed to whichever target takes over, since none of
     * them saw it.
     */
    private MotionEvent downEvent = null;

    private boolean intercepting = false;
    private boolean pagerScrolling = false;
    private boolean descScrolling = false;
    private boolean isInHot = false;
    private boolean nextEnabled = true;
    /**
     * Held weakly, and every use checks that the parent is still there.
     */
    private WeakReference<ViewGroup> parentRef = null;
    /**
     * Set when a gesture is handed to the parent, so the next press is refused once.
     */
    private boolean ignoreNextTouch = false;

    public void setParent(WeakReference<ViewGroup> parentRef2) {
        parentRef = parentRef2;
    }

    private ViewPagerEx2 viewPager;

    public ViewPagerEx2 getImagesViewPager() {
        return viewPager;
    }

    public ImageDescriptionView getImage_desc_view() {
        return descView;
    }

    public ImageDetailView(Context context2) {
        super(context2);
        init(context2);
    }

    public ImageDetailView(Context context2, AttributeSet attrs) {
        super(context2, attrs);
        init(context2);
    }

    private void init(Context context2) {
        context = context2;
        LayoutInflater.from(context2).inflate(R.layout.image_detail_view_layout, this, true);
        viewPager = (ViewPagerEx2) findViewById(R.id.images_viewpager);
        descView = (MovableImageDescriptionView) findViewById(R.id.image_desc_view);
        touchSlop = ViewConfiguration.get(Application.getInstance()).getScaledTouchSlop();
        pagingTouchSlop = ViewConfiguration.get(Application.getInstance()).getScaledPagingTouchSlop();
    }

    public void setIsInHot(boolean inHot) {
        isInHot = inHot;
    }

    /**
     * The value becomes nextEnabled: true allows the hand-off to the parent after the last page,
     * and false keeps the swipe in the pager.
     */
    public void setNoHot(boolean noNext) {
        nextEnabled = noNext;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (isInHot) {
            return super.dispatchTouchEvent(event);
        }
        // Raw screen coordinates, to match the on-screen rect from getViewRect.
        float x = event.getRawX();
        float y = event.getRawY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (ignoreNextTouch) {
                ignoreNextTouch = false;
                // Returning false on a press means this view gets none of the rest of that gesture
                // from its parent.
                return false;
            }
            downX = x;
            downY = y;
            downEvent = MotionEvent.obtain(event);
            RectF rect = getViewRect(descView);
            intercepting = rect != null && rect.contains(x, y);
            if (intercepting) {
                pagerScrolling = false;
                descScrolling = false;
                if (parentRef != null && parentRef.get() != null) {
                    // The parent must not take the gesture while this view decides where it goes;
                    // the press is consumed without reaching any child.
                    parentRef.get().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            }
            pagerScrolling = false;
            descScrolling = false;
        }
        if (!intercepting) {
            return super.dispatchTouchEvent(event);
        }
        switch (event.getAction()) {
            // On release the active target gets the event and the parent may intercept again; a
            // tap that never passed either slop goes through normal dispatch.
            case MotionEvent.ACTION_UP:
                if (pagerScrolling) {
                    viewPager.dispatchTouchEvent(event);
                    if (parentRef != null && parentRef.get() != null) {
                        parentRef.get().requestDisallowInterceptTouchEvent(false);
                    }
                    return true;
                } else if (!descScrolling) {
                    return super.dispatchTouchEvent(event);
                } else {
                    descView.dispatchTouchEvent(event);
                    descView.setNeedDispatchManual(false);
                    if (parentRef != null && parentRef.get() != null) {
                        parentRef.get().requestDisallowInterceptTouchEvent(false);
                    }
                    return true;
                }
            case MotionEvent.ACTION_MOVE:
                if (pagerScrolling) {
                    viewPager.dispatchTouchEvent(event);
                    return true;
                } else if (descScrolling) {
                    descView.dispatchTouchEvent(event);
                    return true;
                } else {
                    // Vertical is tested first, so with touchSlop 16 a move of 40 px across and 20
                    // px down goes to the panel.
                    if (Math.abs(y - downY) > ((float) touchSlop)) {
                        pagerScrolling = false;
                        descScrolling = true;
                        descView.setNeedDispatchManual(true);
                        // The panel gets the stored press and then this move; if it refuses
                        // either, the move goes through normal dispatch instead.
                        if (!descView.dispatchTouchEvent(downEvent) || !descView.dispatchTouchEvent(event)) {
                            return super.dispatchTouchEvent(event);
                        }
                        if (context instanceof ImageDetailActivity) {
                            EventRecorder.logClick(context, "desc");
                        }
                        return true;
                    } else if (Math.abs(x - downX) <= ((float) pagingTouchSlop)) {
                        return true;
                    } else {
                        pagerScrolling = true;
                        descScrolling = false;
                        // Swiping left past the last page hands the gesture over to the parent
                        if (nextEnabled && x < downX && viewPager.getAdapter().getCount() - 1 == viewPager.getCurrentItem() && viewPager.checkScrollEdge(event, true) != 1 && parentRef != null && parentRef.get() != null) {
                            // The parent may intercept again and receives the stored press plus
                            // this move; ignoreNextTouch then drops the next press this view sees.
                            parentRef.get().requestDisallowInterceptTouchEvent(false);
                            ignoreNextTouch = true;
                            return parentRef.get().dispatchTouchEvent(downEvent) && parentRef.get().dispatchTouchEvent(event);
                        } else if (!viewPager.dispatchTouchEvent(downEvent) || !viewPager.dispatchTouchEvent(event)) {
                            return super.dispatchTouchEvent(event);
                        } else {
                            return true;
                        }
                    }
                }
            case MotionEvent.ACTION_CANCEL:
                if (pagerScrolling) {
                    viewPager.dispatchTouchEvent(event);
                    return true;
                } else if (descScrolling) {
                    descView.dispatchTouchEvent(event);
                    descView.setNeedDispatchManual(false);
                    return true;
                }
                return super.dispatchTouchEvent(event);
            default:
                return super.dispatchTouchEvent(event);
        }
    }

    /**
     * Returns the view's bounds in screen coordinates from getLocationOnScreen plus its width and
     * height; a view at 0,300 sized 1080 by 200 gives 0,300 to 1080,500.
     */
    private RectF getViewRect(View view) {
        // A GONE view gives no rect and never intercepts, while an INVISIBLE one
        // still does.
        if (view == null || View.GONE == view.getVisibility()) {
            return null;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new RectF((float) location[0], (float) location[1], (float) (location[0] + view.getWidth()), (float) (location[1] + view.getHeight()));
    }
}
