/*
 * Base activity that serves as the FragmentHost for BaseActivityEventFragment pages. While
 * dispatchEventToFragment is on, each touch and key callback is first offered to
 * MultipleEventDispatcher with a code naming the callback, and falls back to platform handling
 * only when that returns false. Focus changes are forwarded after the platform handles them. Back
 * presses always go to the dispatcher first, then pop a child or activity fragment, and quit the
 * activity when none is left. The two flags survive recreation through the saved bundle, and a
 * fragment lifecycle listener lives from onCreate to onDestroy.
 */
package com.tencent.thinker.basecomponent.widget.multiple;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.tencent.readingplus.R;
import com.tencent.thinker.basecomponent.base.LifeCycleBaseFragmentActivity;

/**
 * 这个类用于作为Page所在的Activity的基类，可将事件分发给Fragment.
 */
public abstract class MultipleFragmentActivity extends LifeCycleBaseFragmentActivity implements FragmentHost{

    /**
     * Bundle keys for the two flags below; onCreate restores them only when a saved state exists.
     */
    public static final String MULTIPLE_CHECK_CHILD_ON_BACK_KEY = "MULTIPLE_CHECK_CHILD_ON_BACK_KEY";
    public static final String MULTIPLE_DISPATCH_EVENT_KEY = "MULTIPLE_DISPATCH_EVENT_KEY";
    /**
     * When false, every event override bypasses MultipleEventDispatcher; back presses are still
     * dispatched.
     */
    private boolean dispatchEventToFragment = true;
    /**
     * When true, back first pops the top child of the activity's top fragment before touching
     * activity-level fragments.
     */
    private boolean checkChildOnBack = false;
    /**
     * Animation pair used by quitActivity and animated fragment removal;
     * setFinishPendingTransition replaces it.
     */
    private int enterAnim = R.anim.push_right_in;
    private int exitAnim = R.anim.push_right_out;
    private FragmentManager.FragmentLifecycleCallbacks lifecycleCallbacks;

    public MultipleFragmentActivity() {
        // Created once so that registration in onCreate and removal in onDestroy use the same
        // instance.
        lifecycleCallbacks = new FragmentLifecycleListener();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Protected hook, so subclasses can replace the default push-left pair.
        applyInitialTransition();
        if (savedInstanceState != null) {
            // getBoolean returns false for a missing key, so a saved bundle without these entries
            // turns both flags off.
            dispatchEventToFragment = savedInstanceState.getBoolean(MULTIPLE_DISPATCH_EVENT_KEY);
            checkChildOnBack = savedInstanceState.getBoolean(MULTIPLE_CHECK_CHILD_ON_BACK_KEY);
        }
        registerLifecycleCallbacks();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(MULTIPLE_DISPATCH_EVENT_KEY, dispatchEventToFragment);
        outState.putBoolean(MULTIPLE_CHECK_CHILD_ON_BACK_KEY, checkChildOnBack);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (dispatchEventToFragment) {
            // Code 0 comes from dispatchTouchEvent and 1 from onTouchEvent. The short-circuit OR
            // runs super only when nothing was consumed.
            return MultipleEventDispatcher.dispatchMotionEvent(this, ev, 0) || super.dispatchTouchEvent(ev);
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dispatchEventToFragment) {
            return MultipleEventDispatcher.dispatchMotionEvent(this, event, 1) || super.onTouchEvent(event);
        } else {
            return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (dispatchEventToFragment) {
            return MultipleEventDispatcher.dispatchKeyEvent(this, event) || super.dispatchKeyEvent(event);
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (dispatchEventToFragment) {
            // Codes 0 to 3 identify onKeyDown, onKeyUp, onKeyLongPress and onKeyMultiple. The
            // three callbacks without a repeat count pass -1.
            return MultipleEventDispatcher.dispatchKeyAction(this, keyCode, -1, event, 0) || super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (dispatchEventToFragment) {
            return MultipleEventDispatcher.dispatchKeyAction(this, keyCode, -1, event, 1) || super.onKeyUp(keyCode, event);
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        if (dispatchEventToFragment) {
            return MultipleEventDispatcher.dispatchKeyAction(this, keyCode, -1, event, 2) || super.onKeyLongPress(keyCode, event);
        } else {
            return super.onKeyLongPress(keyCode, event);
        }
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        if (dispatchEventToFragment) {
            return MultipleEventDispatcher.dispatchKeyAction(this, keyCode, repeatCount, event, 3) || super.onKeyMultiple(keyCode, repeatCount, event);
        } else {
            return super.onKeyMultiple(keyCode, repeatCount, event);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Unlike the other events, the platform handles focus first, and the dispatcher's result
        // is ignored.
        super.onWindowFocusChanged(hasFocus);
        if (dispatchEventToFragment) {
            MultipleEventDispatcher.dispatchWindowFocusChanged(this, hasFocus);
        }
    }

    @Override
    public void onBackPressed() {
        boolean handled = MultipleEventDispatcher.dispatchBackPressed(MultipleFragmentActivity.this);
        if (!handled) {
            Fragment fragment = FragmentHelper.getActivityTopFragment(this);
            // With no top fragment, the activity quits directly.
            if (fragment == null) {
                quitActivity();
                return;
            }
            Fragment childFragment;
            // Example: with checkChildOnBack true and the top fragment holding a child page, only
            // that child is removed. Otherwise the top activity fragment is removed, unless
            // isLastFragment reports it is the last one, in which case the activity quits.
            if (checkChildOnBack && (childFragment = FragmentHelper.getTopFragment(fragment.getChildFragmentManager())) != null) {
                quitFragment(fragment.getChildFragmentManager(), childFragment);
            } else {
                if (FragmentHelper.isLastFragment(getSupportFragmentManager())) {
                    quitActivity();
                } else {
                    quitFragment(getSupportFragmentManager(), fragment);
                }
            }
        }
    }

    public void quitActivity() {
        finish();
        // Called right after finish so the configured pair applies to this exit.
        overridePendingTransition(enterAnim, exitAnim);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterLifecycleCallbacks();
    }

    @Override
    public void setFinishPendingTransition(int enterAnim, int exitAnim) {
        this.enterAnim = enterAnim;
        this.exitAnim = exitAnim;
    }

    @Override
    public void quitFragment(FragmentManager fragmentManager, Fragment fragment) {
        // Only BaseActivityEventFragment pages returning true from removeWithAnimation get the
        // animated removal, using the stored pair.
        if (fragment instanceof BaseActivityEventFragment && ((BaseActivityEventFragment) fragment).removeWithAnimation()) {
            FragmentHelper.removeFragmentWithAnimation(fragmentManager, fragment, enterAnim, exitAnim);
        } else {
            FragmentHelper.removeFragment(fragmentManager, fragment);
        }
    }

    public void setDispatchEventToFragment(boolean dispatchEventToFragment) {
        this.dispatchEventToFragment = dispatchEventToFragment;
    }

    public void setCheckChildOnBack(boolean checkChildOnBack) {
        this.checkChildOnBack = checkChildOnBack;
    }

    protected void applyInitialTransition() {
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    private void registerLifecycleCallbacks() {
        // false limits the callbacks to fragments directly in this manager, not nested child
        // fragments.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(lifecycleCallbacks, false);
    }

    private void unregisterLifecycleCallbacks() {
        getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(lifecycleCallbacks);
    }
}
