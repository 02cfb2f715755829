/*
 * Base fragment that holds the page's context, start intent, page id and activity listener, and
 * turns lifecycle callbacks into page visibility calls. init and onNewIntent both pass the intent
 * to the abstract getIntentData. onResume and onPause call onShow with onStable, or onHide(false),
 * only while the user-visible hint is set; FragmentSwitcher clears that hint on hidden pages.
 * mShow tracks the last of these visibility calls.
 */
package com.tencent.reading.module.home.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.lib.skin.base.BaseFragment;
import com.tencent.reading.utils.theme.ThemeManager;

public abstract class PageFragment extends BaseFragment implements ThemeManager.ThemeChangeListener {
    private static final String TAG = "PageFragment";
    protected ActivityListener mActivityListener;
    protected Context mContext;
    protected String mPageId;
    protected Intent mStartIntent;
    protected ThemeManager mThemeSettingsHelper;
    protected boolean mShow = false;

    /**
     * Called from init and onNewIntent with whatever intent was supplied, which may be null when
     * the page info was built without one.
     */
    protected abstract void getIntentData(Intent intent);

    public Intent getIntent() {
        return this.mStartIntent;
    }

    public String getPageId() {
        return this.mPageId;
    }

    public boolean isShow() {
        return this.mShow;
    }

    /**
     * FragmentInfo.createFragment calls this right after construction, before the fragment is
     * added, so these fields are set when lifecycle callbacks start.
     */
    public void init(Context context, Intent intent, String str, ActivityListener activityListener) {
        this.mContext = context;
        this.mStartIntent = intent;
        this.mPageId = str;
        this.mActivityListener = activityListener;
        this.mThemeSettingsHelper = ThemeManager.getInstance();
        getIntentData(this.mStartIntent);
    }

    /**
     * Final so every new intent replaces mStartIntent and reaches getIntentData the same way.
     */
    public final void onNewIntent(Intent intent) {
        this.mStartIntent = intent;
        getIntentData(this.mStartIntent);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return super.onCreateView(layoutInflater, viewGroup, bundle);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hidden pages, whose hint FragmentSwitcher cleared, do not get onShow when the activity
        // resumes.
        if (getUserVisibleHint()) {
            onShow();
            onStable();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint()) {
            // false marks a hide caused by pausing rather than by a tab switch.
            onHide(false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        ThemeManager themeManager = this.mThemeSettingsHelper;
        // Null when init never ran.
        if (themeManager != null) {
            themeManager.unregisterListener(this);
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void onShow() {
        this.mShow = true;
    }

    public void onStable() {
    }

    public void onHide(boolean z) {
        this.mShow = false;
    }

    public void onSubPageShow() {
    }

    public void onSubPageHide() {
    }

    public void applyTheme() {
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
    }

    /**
     * FragmentSwitcher.refreshFragment passes the page id as str.
     */
    public abstract void refresh(String str);

    public void refresh(String str, String str2) {
    }
}
