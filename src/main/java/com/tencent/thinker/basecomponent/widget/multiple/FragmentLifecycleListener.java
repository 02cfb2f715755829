package com.tencent.thinker.basecomponent.widget.multiple;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Keeps the pages of a {@link MultipleFragmentActivity} told which one is on top: a new page hides
 * the one below, and when the top page goes the one below shows again.
 */
class FragmentLifecycleListener extends FragmentManager.FragmentLifecycleCallbacks {

    @Override
    public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, Bundle savedInstanceState) {
        if (!isManaged(f)) {
            return;
        }
        for (Fragment other : fm.getFragments()) {
            if (other != f && isManaged(other) && ((BaseActivityEventFragment) other).isShow()) {
                ((BaseActivityEventFragment) other).onHide(false);
            }
        }
    }

    @Override
    public void onFragmentViewDestroyed(@NonNull FragmentManager fm, @NonNull Fragment f) {
        if (!isManaged(f)) {
            return;
        }
        Fragment top = null;
        for (Fragment other : fm.getFragments()) {
            if (other != f && other.isAdded() && !other.isHidden() && other.getView() != null) {
                top = other;
            }
        }
        if (isManaged(top) && !((BaseActivityEventFragment) top).isShow() && top.isResumed()) {
            ((BaseActivityEventFragment) top).onShow();
        }
    }

    private static boolean isManaged(Fragment fragment) {
        return fragment instanceof BaseActivityEventFragment
                && ((BaseActivityEventFragment) fragment).shouldSupportMultipleFragmentLifecycle();
    }
}
