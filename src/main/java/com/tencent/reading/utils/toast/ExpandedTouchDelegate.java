package com.tencent.reading.utils.toast;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A {@link TouchDelegate} that passes each touch event to all added delegates.
 */
public class ExpandedTouchDelegate extends TouchDelegate {

    private final List<TouchDelegate> delegates = new ArrayList<>();
    private static final Rect EMPTY_RECT = new Rect();

    /**
     * Construct a delegate
     *
     * @param compositeView The view that hosts the delegate views.
     */
    public ExpandedTouchDelegate(View compositeView) {
        // An empty rect is passed up because events go only to the added delegates.
        super(EMPTY_RECT, compositeView);

    }

    /**
     * Null is ignored. A delegate added twice gets each event twice.
     */
    public void addDelegate(TouchDelegate delegate) {
        if (delegate != null) {
            delegates.add(delegate);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        boolean res = false;
        float oldX = event.getX();
        float oldY = event.getY();
        Iterator<TouchDelegate> delegateIt = delegates.iterator();
        while (delegateIt.hasNext()) {
            TouchDelegate touchDelegate = delegateIt.next();
            // The original coordinates are restored before each delegate, since an earlier
            // delegate may have moved the event into its own view's space.
            event.setLocation(oldX, oldY);
            // every delegate receives the event; the result is true if any of them handled it
            res = touchDelegate.onTouchEvent(event) || res;
        }

        return res;
    }
}
