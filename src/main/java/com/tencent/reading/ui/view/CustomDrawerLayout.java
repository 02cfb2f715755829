package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * The drawer layout of the detail pages, whose right drawer holds the comments. Opening it can be
 * switched off, and a state listener hears when the drawer settles open or closed, is dragged,
 * goes idle or is left.
 */
public class CustomDrawerLayout extends DrawerLayout {

    public interface StateListener {
        default void onOpenState() {
        }

        default void onCloseState() {
        }

        /** A drag of the drawer started. */
        default void onDrawerDown() {
        }

        default void onDrawerIdle() {
        }

        /** The drawer was closed after it had been open. */
        default void onDrawerLeft() {
        }
    }

    private StateListener stateListener;
    private boolean disableOpenDrawer;
    private boolean topDownOpened;

    public CustomDrawerLayout(Context context) {
        super(context);
        init();
    }

    public CustomDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomDrawerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addDrawerListener(new SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                if (stateListener != null) {
                    stateListener.onOpenState();
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                topDownOpened = false;
                if (disableOpenDrawer) {
                    setDrawerLockMode(LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);
                }
                if (stateListener != null) {
                    stateListener.onCloseState();
                    stateListener.onDrawerLeft();
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                if (stateListener == null) {
                    return;
                }
                if (newState == STATE_DRAGGING) {
                    stateListener.onDrawerDown();
                } else if (newState == STATE_IDLE) {
                    stateListener.onDrawerIdle();
                }
            }
        });
    }

    public void setStateListener(StateListener listener) {
        this.stateListener = listener;
    }

    /** True keeps the right drawer from being opened; an open drawer can still be closed. */
    public void setDisableOpenDrawer(boolean disable) {
        this.disableOpenDrawer = disable;
        if (!isDrawerOpen(Gravity.RIGHT)) {
            setDrawerLockMode(disable ? LOCK_MODE_LOCKED_CLOSED : LOCK_MODE_UNLOCKED, Gravity.RIGHT);
        }
    }

    public boolean isDisableOpenDrawer() {
        return disableOpenDrawer;
    }

    public boolean isRightOpen() {
        return isDrawerOpen(Gravity.RIGHT);
    }

    /** Opens the drawer at gravity, with or without the slide. */
    public void setDrawerState(int gravity, boolean animate) {
        openDrawer(gravity, animate);
    }

    public boolean isDrawerOpened(int gravity) {
        return isDrawerOpen(gravity);
    }

    /** True when the drawer was opened by the page (a button), not dragged open. */
    public boolean isTopDownOpened() {
        return topDownOpened;
    }

    @Override
    public void openDrawer(int gravity, boolean animate) {
        if (disableOpenDrawer) {
            return;
        }
        topDownOpened = true;
        super.openDrawer(gravity, animate);
    }

    @Override
    public void closeDrawer(int gravity, boolean animate) {
        super.closeDrawer(gravity, animate);
        if (disableOpenDrawer) {
            setDrawerLockMode(LOCK_MODE_LOCKED_CLOSED, gravity);
        }
    }
}
