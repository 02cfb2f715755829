package com.tencent.reading.utils;

import android.app.Activity;
import android.content.ComponentName;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.lang.reflect.Field;

/**
 * Helpers for activities: fragments, and the stand-in activity that hosts views of another page.
 */
public class ActivityUtils {

    public static void addFragmentToActivity(FragmentManager fragmentManager, Fragment fragment, int frameId) {
        if (fragmentManager == null || fragment == null) {
            return;
        }
        fragmentManager.beginTransaction().add(frameId, fragment).commitAllowingStateLoss();
    }

    /** Makes the activity report the given component as its own, through its private field. */
    public static void setComponentName(Activity activity, ComponentName componentName) {
        try {
            Field field = Activity.class.getDeclaredField("mComponent");
            field.setAccessible(true);
            field.set(activity, componentName);
        } catch (Exception e) {
            // the field is not there on this system
        }
    }

    /**
     * A page that can be slid away shows the page below it while sliding, so its window gets a
     * transparent background.
     */
    public static void setSlideable(Activity activity, boolean slideable) {
        adjustActivity(activity, slideable);
    }

    /** Gives the window a transparent background when translucent is set. */
    public static void adjustActivity(Activity activity, boolean translucent) {
        if (translucent && activity != null && activity.getWindow() != null) {
            activity.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }
}
