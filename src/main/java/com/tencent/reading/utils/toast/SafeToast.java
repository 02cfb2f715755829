package com.tencent.reading.utils.toast;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import java.lang.reflect.Field;

/**
 * A Toast that wraps another toast, ignores exceptions thrown while showing it
 * and injects a SafeToastContext into the toast's view.
 */
public final class SafeToast extends Toast {

    /**
     * Injects a SafeToastContext into the given view and wraps the given toast.
     *
     * @param context the context used to create SafeToast
     * @param wrapped the Toast to wrap and which will be used to display
     * @param view the view whose context is replaced
     * @return the wrapped Toast
     */
    public static SafeToast create(Context context, Toast wrapped, View view) {
        // The view's context is replaced before wrapping, so window lookups made through the
        // view's context reach the swallowing window manager.
        injectContext(view, new SafeToastContext(context, wrapped));
        return new SafeToast(context, wrapped);
    }

    /**
     * Builds a new SafeToast wrapping the given toast.
     *
     * @param wrapped the toast to wrap
     */
    private SafeToast(Context context, Toast wrapped) {
        // The superclass toast holds no state used here; every setter and getter forwards to
        // wrappedToast.
        super(context);
        wrappedToast = wrapped;
    }

    /**
     * Shows this toast on screen. Exceptions that are thrown during the process
     * will be ignored.
     */
    @Override
    public void show() {
        // Only Exception is caught; an Error thrown by show still propagates.
        try {
            wrappedToast.show();
        } catch (Exception e) {
            // Ignore
        }
    }

    /**
     * Set how long to show the view for.
     * @see #LENGTH_SHORT
     * @see #LENGTH_LONG
     */
    @Override
    public void setDuration(int duration) {
        wrappedToast.setDuration(duration);
    }

    /**
     * Set the location at which the notification should appear on the screen.
     */
    @Override
    public void setGravity(int gravity, int xOffset, int yOffset) {
        wrappedToast.setGravity(gravity, xOffset, yOffset);
    }

    /**
     *  Set the margins of the view.
     *
     *  @param horizontalMargin The horizontal margin, in percentage of the container width, between
     *  the container's edge and the notification
     *  @param verticalMargin The vertical margin, in percentage of the container height, between the
     *  container's edge and the notification
     */
    @Override
    public void setMargin(float horizontalMargin, float verticalMargin) {
        wrappedToast.setMargin(horizontalMargin, verticalMargin);
    }

    /**
     * Update the text in a Toast that was previously created using one of the makeText() methods.
     * @param resId The new text for the Toast.
     */
    @Override
    public void setText(int resId) {
        wrappedToast.setText(resId);
    }

    /**
     * Update the text in a Toast that was previously created using one of the makeText() methods.
     * @param s The new text for the toast.
     */
    @Override
    public void setText(CharSequence s) {
        wrappedToast.setText(s);
    }

    /**
     * Set the view to show.
     * @see #getView
     */
    @Override
    public void setView(View view) {
        wrappedToast.setView(view);
        // The view must be non-null. The wrapped toast takes the view first, then the view gets
        // another SafeToastContext wrapping its current context, with this SafeToast as its toast.
        // After create(), that current context is the one injected there, so the contexts nest.
        injectContext(view, new SafeToastContext(view.getContext(), this));
    }

    /**
     * Return the horizontal margin.
     */
    @Override
    public float getHorizontalMargin() {
        return wrappedToast.getHorizontalMargin();
    }

    /**
     * Return the vertical margin.
     */
    @Override
    public float getVerticalMargin() {
        return wrappedToast.getVerticalMargin();
    }

    /**
     * Return the duration.
     * @see #setDuration
     */
    @Override
    public int getDuration() {
        return wrappedToast.getDuration();
    }

    /**
     * Return the gravity.
     * @see #setGravity
     */
    @Override
    public int getGravity() {
        return wrappedToast.getGravity();
    }

    /**
     * Return the X offset in pixels to apply to the gravity's location.
     */
    @Override
    public int getXOffset() {
        return wrappedToast.getXOffset();
    }

    /**
     * Return the Y offset in pixels to apply to the gravity's location.
     */
    @Override
    public int getYOffset() {
        return wrappedToast.getYOffset();
    }

    /**
     * Return the view.
     * @see #setView
     */
    @Override
    public View getView() {
        return wrappedToast.getView();
    }

    /**
     * Injects a context into a view to handle window management.
     *
     * @param view the view that receives the injected context
     * @param context the context to inject
     */
    private static void injectContext(View view, Context context) {
        // If View's private mContext field is missing or not writable, the failure is ignored. The
        // view then keeps its old context and shows without the window protection.
        try {
            Field field = View.class.getDeclaredField("mContext");
            field.setAccessible(true);
            field.set(view, context);
        } catch (Throwable e) {
            // Ignore
        }
    }

    /** toast wrapped */
    private final Toast wrappedToast;
}
