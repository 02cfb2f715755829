package com.tencent.reading.comment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * The root of the publish dialog. Every touch is shown to a listener before the children get it;
 * a listener that takes a touch (e.g. a fling that closes the dialog) ends its dispatch.
 */
public class PublishRootLayout extends RelativeLayout {

    public interface OnPreTouchEventListener {
        /**
         * @return true when the touch was taken
         */
        boolean onPreTouchEvent(MotionEvent ev);
    }

    private OnPreTouchEventListener onPreTouchEventListener;

    public PublishRootLayout(Context context) {
        super(context);
    }

    public PublishRootLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PublishRootLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnPreTouchEventListener(OnPreTouchEventListener listener) {
        this.onPreTouchEventListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (onPreTouchEventListener != null && onPreTouchEventListener.onPreTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
