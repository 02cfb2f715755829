/*
 * Base fragment for pages hosted in a FragmentHost activity. It keeps a showing flag that onResume
 * and onPause drive only while the user-visible hint is set. Its key, touch, back and child-finish
 * hooks all answer false, so subclasses opt in by overriding. Every performFinish and finish
 * overload funnels into one finish routine. That routine lets a parent FragmentEventHandler veto
 * the finish, then either pops a top fragment or runs onAfterFinish and asks the host to quit the
 * activity.
 */
package com.tencent.thinker.basecomponent.widget.multiple;

import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;

import com.tencent.lib.skin.base.BaseFragment;

/**
 * 这个类用于作为Page所在的Fragment的基类，接收Activity分发的事件.
 */
public class BaseActivityEventFragment extends BaseFragment implements FragmentEventHandler {
    /**
     * Default where value passed on to quitActivity when a finish has no specific origin.
     */
    public static final int FROM_NONE = -1;

    public static final int FROM_TOP_LEFT_BACK_BTN = 2;

    /**
     * Set by onShow and cleared by onHide; onResume and onPause read it, so repeated lifecycle
     * callbacks never show or hide twice.
     */
    protected boolean showing = false;
    /**
     * Only stored and returned within this class; defaults to true.
     */
    private boolean multipleLifecycleEnabled = true;

    // Fragment是否要接管生命周期分发
    public void supportMultipleFragmentLifecycle(boolean enable) {
        multipleLifecycleEnabled = enable;
    }

    // 判断该Fragment是否允许多页面生命周期管理
    public boolean shouldSupportMultipleFragmentLifecycle() {
        return multipleLifecycleEnabled;
    }

    public void onShow() {
        showing = true;
    }

    /**
     * The finish argument is ignored here; onPause always passes false.
     */
    public void onHide(boolean finish) {
        showing = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // These default hooks report the event as not consumed; subclasses override them to claim
        // an event.
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    @Override
    public boolean consumeActivityBackPressed() {
        return false;
    }

    /**
     * Returning true in a subclass makes every child fragment's finish return false without doing
     * anything.
     */
    @Override
    public boolean consumeChildFinishEvent() {
        return false;
    }

    public boolean isShow() {
        return showing;
    }

    public boolean performFinish() {
        return performFinish(false);
    }

    public boolean performFinish(boolean forceFinish) {
        return performFinish(forceFinish, false, FROM_NONE);
    }

    /**
     * All shorter overloads default to forceFinish false, fromAnim false and where FROM_NONE.
     */
    public boolean performFinish(boolean forceFinish, boolean fromAnim, int where) {
        return finish(forceFinish, fromAnim, where);
    }

    public boolean finish() {
        return finish(false);
    }

    public boolean finish(boolean forceFinish) {
        return finish(forceFinish, false, FROM_NONE);
    }

    /**
     * Returns true only when the activity is being quit. A parent veto, a missing host, or popping
     * a fragment all return false. Example: when not forced and not fromAnim, if isLastFragment is
     * false the top activity fragment is removed and false is returned; if it is true,
     * onAfterFinish runs and quitActivity(where) is called.
     */
    public boolean finish(boolean forceFinish, boolean fromAnim, int where) { // 混合Activity和Fragment的两套Finish接口，统一Fragment销毁逻辑
        boolean handled = (getParentFragment() instanceof FragmentEventHandler) && ((FragmentEventHandler)getParentFragment()).consumeChildFinishEvent();
        if (handled) {
            return false;
        }
        boolean finished = false;
        if (getFragmentHost() != null) {
            // Runs whenever a host exists, even when the finish ends up only popping a fragment.
            onBeforeFinish();
            if (!forceFinish) {
                Fragment fragment;
                if (fromAnim) {
                    // fromAnim pops from this fragment's own child manager rather than the
                    // activity's.
                    fragment = FragmentHelper.getTopFragment(getChildFragmentManager());
                    getFragmentHost().quitFragment(getChildFragmentManager(), fragment);
                } else {
                    // getActivity is non-null here because getFragmentHost just returned it as the
                    // host.
                    if (!FragmentHelper.isLastFragment(this.getActivity().getSupportFragmentManager())) {
                        fragment = FragmentHelper.getTopFragment(this.getActivity().getSupportFragmentManager());
                        getFragmentHost().quitFragment(this.getActivity().getSupportFragmentManager(), fragment);
                    } else {
                        finished = true;
                    }
                }
            } else {
                finished = true;
            }

            if (finished) {
                onAfterFinish();
                getFragmentHost().quitActivity(where);
            }
        }

        return finished;
    }

    protected void onBeforeFinish() {

    }

    protected void onAfterFinish() {

    }

    /**
     * Null when detached or when the activity does not implement FragmentHost, which turns finish
     * into a no-op returning false.
     */
    protected FragmentHost getFragmentHost() {
        if (getActivity() instanceof FragmentHost) {
            return (FragmentHost) getActivity();
        } else {
            return null;
        }
    }

    /**
     * 这里处理一些Fragment被Hide()之后，其Activity生命周期还会被透传进来的事件
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            if (!isShow()) {
                // onStable runs only on a real transition to shown, right after onShow.
                onShow();
                onStable();
            }
        }
    }

    public void onStable() {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors onResume: only a fragment currently marked shown is hidden, with finish false.
        if (getUserVisibleHint()) {
            if (isShow()) {
                onHide(false);
            }
        }
    }

    public void onSubPageShow() {
    }

    public void onSubPageHide() {
    }

    /**
     * Default false makes the host's quitFragment remove this page without animation.
     */
    @Deprecated
    public boolean removeWithAnimation() {
        return false;
    }
}
