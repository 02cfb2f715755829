/*
 * Static view helpers for the pools. They force a view's detached-from-window callback through
 * reflection on View internals, register or unregister adapter observers, remove a view or its
 * header/footer wrapper from its parent, and set visibility while swallowing exceptions. The
 * reflective handles are looked up once in the static initializer. If a lookup fails, the handle
 * stays null and detachFromWindow does nothing.
 */
package com.tencent.reading.module.comment.viewpool;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.recyclerview.widget.RecyclerView;
import com.tencent.reading.ui.recyclerview.RecyclerHeaderFooterWrapper;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {
    private static Field attachInfoField;
    private static Method dispatchDetachedMethod;
    private static Field viewTypeField;

    // Dispatches the hidden detach callback only while the view still has attach info.
    public static void detachFromWindow(View view) {
        if (view != null) {
            Object attachInfo = null;
            // Failures, including exceptions thrown inside the detach callback itself, are printed
            // and swallowed so the caller carries on.
            try {
                if (attachInfoField != null) {
                    attachInfo = attachInfoField.get(view);
                }
                if (attachInfo != null && dispatchDetachedMethod != null) {
                    dispatchDetachedMethod.invoke(view, new Object[0]);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e2) {
                e2.printStackTrace();
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }
    }

    /**
     * Registers the observer when register is true and unregisters it otherwise. Returns false for
     * a null argument, or when the adapter throws, for example when the observer is already
     * registered or was never registered.
     */
    public static boolean registerObserver(RecyclerView.Adapter adapter, RecyclerView.AdapterDataObserver observer, boolean register) {
        if (adapter == null || observer == null) {
            return false;
        }
        try {
            if (register) {
                adapter.registerAdapterDataObserver(observer);
            } else {
                adapter.unregisterAdapterDataObserver(observer);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void removeFromParent(View view) {
        if (view != null) {
            // When the parent is a RecyclerHeaderFooterWrapper, the wrapper itself is removed from
            // its own parent and the view stays inside the wrapper. Otherwise the view is removed
            // from its own ViewGroup parent.
            if (view.getParent() instanceof RecyclerHeaderFooterWrapper) {
                RecyclerHeaderFooterWrapper wrapper = (RecyclerHeaderFooterWrapper) view.getParent();
                if (!(wrapper.getParent() == null || !(wrapper.getParent() instanceof ViewGroup))) {
                    ((ViewGroup) wrapper.getParent()).removeView(wrapper);
                }
            } else if (view.getParent() != null && (view.getParent() instanceof ViewGroup)) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
    }

    public static void setVisibilitySafe(View v, int visibility) {
        // A null view, or any exception from setVisibility, is ignored.
        try {
            v.setVisibility(visibility);
        } catch (Exception e) {
        }
    }

    public static void noOp(View view) {
    }

    static {
        // Looks up View's mAttachInfo field and dispatchDetachedFromWindow method by name and
        // makes them accessible. Any failure is printed and leaves the remaining handles null,
        // which turns detachFromWindow into a no-op.
        try {
            Class<?> view = Class.forName("android.view.View");
            attachInfoField = view.getDeclaredField("mAttachInfo");
            attachInfoField.setAccessible(true);
            dispatchDetachedMethod = view.getDeclaredMethod("dispatchDetachedFromWindow", new Class[0]);
            dispatchDetachedMethod.setAccessible(true);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e2) {
            e2.printStackTrace();
        } catch (NoSuchMethodException e3) {
            e3.printStackTrace();
        } catch (Exception e4) {
            e4.printStackTrace();
        }
        // Runs in its own try block, so a failure here cannot affect the detach handles found
        // above.
        try {
            viewTypeField = AbsListView.LayoutParams.class.getDeclaredField("viewType");
            viewTypeField.setAccessible(true);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}
