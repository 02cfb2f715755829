/*
 * Wraps the previous binder's views in its own inflated root, and turns taps that land within a
 * margin around the dislike view into clicks on that view. attachToParent inflates the root, lets
 * the previous binder attach into it, and applies and then releases constraints. When a dislike
 * view exists, it installs a touch listener on the root. Across DOWN, MOVE and UP, that listener
 * keeps a pending-click flag and a copy of the last motion event, so a drag beyond touch slop
 * cancels the click.
 */
package com.tencent.reading.rss.feedlist.binder;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.reading.rss.feedlist.cell2.Cell;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.readingplus.R;

public class RootWrapViewBinder<ItemData extends Cell<?>> extends BaseViewBinder<ItemData> {
    protected View dislikeView;
    /**
     * True from a DOWN inside the enlarged area until the UP that fires the click, unless a MOVE
     * exceeds touch slop or an event lands outside the area.
     */
    private boolean clickPending = false;
    /**
     * A copy owned by this binder; the previous copy is recycled each time a new one is stored.
     */
    private MotionEvent lastEvent = null;

    public RootWrapViewBinder(Context context) {
        super(context);
    }

    @Override // com.tencent.reading.rss.feedlist.binder.BaseViewBinder
    public View createView(Context context) {
        return null;
    }

    @Override // com.tencent.reading.rss.feedlist.binder.BaseViewBinder
    public int getLayoutId() {
        return R.layout.layout_root_wrap_view_binder;
    }

    @Override // com.tencent.reading.rss.feedlist.binder.BaseViewBinder
    protected void findViews() {
    }

    @Override // com.tencent.reading.rss.feedlist.binder.BaseViewBinder
    public void attachToParent(ViewGroup viewGroup) {
        // Inflated with attachToRoot false, so the root is not added to viewGroup here.
        ConstraintLayout constraintLayout = (ConstraintLayout) LayoutInflater.from(viewGroup.getContext()).inflate(getLayoutId(), viewGroup, false);
        setRootLayout(constraintLayout);
        // The previous binder attaches into this root, so the root must exist before this call,
        // and constraints are applied only after it.
        getPreviousBinder().attachToParent((ViewGroup) constraintLayout);
        applyConstraints();
        releaseConstraintSet();
        // findViewById searches the whole root, including the views the previous binder just
        // attached.
        this.dislikeView = constraintLayout.findViewById(R.id.list_dislike);
        if (this.dislikeView != null) {
            resetOverrides();
        }
    }

    @Override // com.tencent.reading.rss.feedlist.binder.BaseViewBinder
    protected void bindChildViews() {
    }

    @Override // com.tencent.reading.rss.feedlist.binder.BaseViewBinder
    public void configureSkin() {
    }

    @Override // com.tencent.reading.rss.feedlist.binder.BaseViewBinder
    protected void onBindItem(ItemData itemData) {
    }

    /**
     * MotionEvent.obtain makes a copy, because the framework may reuse the passed event after
     * dispatch; recycle returns the old copy to the pool.
     */
    private void storeLastEvent(MotionEvent motionEvent) {
        if (this.lastEvent != null) {
            this.lastEvent.recycle();
        }
        this.lastEvent = MotionEvent.obtain(motionEvent);
    }

    // Forwards taps in an enlarged area around the dislike view to that view
    private void resetOverrides() {
        // Touch slop is read once from the application context and captured by the listener.
        final int scaledTouchSlop = ViewConfiguration.get(Application.getInstance()).getScaledTouchSlop();
        if (getRootLayout() != null) {
            getRootLayout().setOnTouchListener(new View.OnTouchListener() { // from class: com.tencent.reading.rss.feedlist.binder.RootWrapViewBinder.1
                @Override // android.view.View.OnTouchListener
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    boolean withinSlop;
                    if (RootWrapViewBinder.this.dislikeView != null) {
                        Rect rect = new Rect();
                        RootWrapViewBinder.this.dislikeView.getGlobalVisibleRect(rect);
                        // A negative inset grows the rect by dp2px(10) pixels on every side; if
                        // that is 30, a 24x24 view becomes an 84x84 target.
                        rect.inset(DisplayUtils.dp2px(10) * (-1), DisplayUtils.dp2px(10) * (-1));
                        // Raw coordinates are used because getGlobalVisibleRect gives screen
                        // coordinates.
                        if (rect.contains((int) motionEvent.getRawX(), (int) motionEvent.getRawY())) {
                            // A click fires on UP only if
                            // DOWN set clickPending and no MOVE cleared it.
                            if (motionEvent.getAction() == MotionEvent.ACTION_UP && RootWrapViewBinder.this.clickPending) {
                                RootWrapViewBinder.this.dislikeView.performClick();
                                RootWrapViewBinder.this.clickPending = false;
                            }
                            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                                RootWrapViewBinder.this.clickPending = true;
                            } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE && RootWrapViewBinder.this.lastEvent != null) {
                                float x = RootWrapViewBinder.this.lastEvent.getX();
                                float y = RootWrapViewBinder.this.lastEvent.getY();
                                float x2 = motionEvent.getX();
                                float y2 = motionEvent.getY();
                                // Slop is measured against the previous event, not against the
                                // DOWN point. For example, with a slop of 24, a move from x 100 to
                                // 130 gives 30 >= 24, so clickPending becomes false.
                                if (Math.abs(x2 - x) >= scaledTouchSlop || Math.abs(y2 - y) >= scaledTouchSlop) {
                                    withinSlop = false;
                                } else {
                                    withinSlop = true;
                                }
                                RootWrapViewBinder.this.clickPending = withinSlop;
                            }
                            RootWrapViewBinder.this.storeLastEvent(motionEvent);
                            // Consuming events inside the area lets the root keep receiving the
                            // rest of that gesture.
                            return true;
                        }
                    }
                    // Outside the area, or with no dislike view, the pending click is dropped and
                    // the event is left unconsumed.
                    RootWrapViewBinder.this.clickPending = false;
                    RootWrapViewBinder.this.storeLastEvent(motionEvent);
                    return false;
                }
            });
        }
    }
}
