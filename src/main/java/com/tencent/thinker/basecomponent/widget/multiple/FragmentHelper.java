package com.tencent.thinker.basecomponent.widget.multiple;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

/**
 * Adding, showing, hiding and removing the page fragments of an activity, and finding the one on
 * top.
 */
public class FragmentHelper {

    public static void addFragment(FragmentManager fragmentManager, Fragment fragment, int containerId, String tag) {
        if (fragmentManager == null || fragment == null || fragment.isAdded()) {
            return;
        }
        fragmentManager.beginTransaction().add(containerId, fragment, tag).commitAllowingStateLoss();
    }

    /**
     * Puts the fragment over the activity's content, on the back stack, so Back takes it off again;
     * or shows it when it is there already.
     */
    public static void attach(FragmentManager fragmentManager, Fragment fragment) {
        if (fragmentManager == null || fragment == null) {
            return;
        }
        if (fragment.isAdded()) {
            fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
        } else {
            fragmentManager.beginTransaction().add(android.R.id.content, fragment).addToBackStack(null).commitAllowingStateLoss();
        }
    }

    public static void showFragment(FragmentManager fragmentManager, Fragment fragment, int containerId, String tag, int enterAnim, int exitAnim) {
        if (fragmentManager == null || fragment == null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction().setCustomAnimations(enterAnim, exitAnim);
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(containerId, fragment, tag);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Shows the activity's fragment of the tag, when there is one.
     */
    public static void showFragment(FragmentActivity activity, String tag) {
        Fragment fragment = findFragment(activity, tag);
        if (fragment != null && fragment.isHidden()) {
            activity.getSupportFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
        }
    }

    public static void hideFragment(FragmentManager fragmentManager, Fragment fragment, int enterAnim, int exitAnim) {
        if (fragmentManager == null || fragment == null || !fragment.isAdded()) {
            return;
        }
        fragmentManager.beginTransaction().setCustomAnimations(enterAnim, exitAnim).hide(fragment).commitAllowingStateLoss();
    }

    public static void removeFragment(FragmentManager fragmentManager, Fragment fragment) {
        if (fragmentManager == null || fragment == null) {
            return;
        }
        fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
    }

    public static void removeFragmentWithAnimation(FragmentManager fragmentManager, Fragment fragment, int enterAnim, int exitAnim) {
        if (fragmentManager == null || fragment == null) {
            return;
        }
        fragmentManager.beginTransaction().setCustomAnimations(enterAnim, exitAnim).remove(fragment).commitAllowingStateLoss();
    }

    /**
     * Drops a fragment of the tag that the system restored, so a new one can take its place.
     */
    public static void clearFragmentState(FragmentActivity activity, String tag) {
        Fragment fragment = findFragment(activity, tag);
        if (fragment != null) {
            removeFragment(activity.getSupportFragmentManager(), fragment);
        }
    }

    public static Fragment findFragment(FragmentActivity activity, String tag) {
        if (activity == null) {
            return null;
        }
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * The fragment of the tag that the system restored after the activity was recreated.
     */
    public static Fragment restoreFragment(FragmentActivity activity, String tag) {
        return findFragment(activity, tag);
    }

    /**
     * The last added fragment that is shown, or null; a fragment without a view (a picture
     * loader's headless one) is no page.
     */
    public static Fragment getTopFragment(FragmentManager fragmentManager) {
        if (fragmentManager == null) {
            return null;
        }
        List<Fragment> fragments = fragmentManager.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment != null && fragment.isAdded() && !fragment.isHidden() && fragment.getView() != null) {
                return fragment;
            }
        }
        return null;
    }

    public static Fragment getActivityTopFragment(FragmentActivity activity) {
        return activity == null ? null : getTopFragment(activity.getSupportFragmentManager());
    }

    public static Fragment getCurrentFragment(FragmentActivity activity) {
        return getActivityTopFragment(activity);
    }

    /**
     * True when at most one fragment with a view is added.
     */
    public static boolean isLastFragment(FragmentManager fragmentManager) {
        if (fragmentManager == null) {
            return true;
        }
        int count = 0;
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment != null && fragment.isAdded() && fragment.getView() != null) {
                count++;
            }
        }
        return count <= 1;
    }
}
