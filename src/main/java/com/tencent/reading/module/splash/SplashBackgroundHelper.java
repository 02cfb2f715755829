/*
 * Puts a full-screen launch background view on the host's root and removes it again. detach uses
 * the root that attach saved, so attach must come first. detach clears the view reference, so
 * repeated detach calls do nothing, and getBackgroundView returns null before attach and after
 * detach.
 */
package com.tencent.reading.module.splash;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.reading.module.home.HomeHost;
import com.tencent.readingplus.R;

public class SplashBackgroundHelper {

    public static String viewName = "SplashBackGroundView";

    protected HomeHost host;
    private Context context;
    private View backgroundView;
    private ViewGroup root;

    public SplashBackgroundHelper(HomeHost host) {
        this.host = host;
        this.context = host.getContext();
    }

    public void attach() {
        root = host.getRoot();

        backgroundView = new View(context);
        backgroundView.setBackgroundResource(R.drawable.launch_bg);

        // addView without an index appends the view last, so it draws above the root's existing
        // children.
        root.addView(backgroundView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void detach() {

        if (backgroundView != null) {
            root.removeView(backgroundView);
            backgroundView = null;
        }
    }

    public View getBackgroundView() {
        return backgroundView;
    }

}
