/*
 * Describes one tab page by its page id, optional sub-page id, start intent and bundle, and lazily
 * owns the MainFragment for it. createFragment picks a concrete fragment class from the page id,
 * initializes it once and caches it. Later calls return that same instance until destroyFragment
 * clears it. removeFragment only detaches the fragment from a FragmentManager and keeps the
 * reference, whereas destroyFragment also drops it; FragmentSwitcher drives both.
 */
package com.tencent.reading.module.home.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tencent.reading.bixin.BixinTabFragment;
import com.tencent.reading.life.view.LifeTabFragment;
import com.tencent.reading.minetab.view.MineTabBetterFragment;
import com.tencent.reading.module.home.main.HomeFragment;
import com.tencent.reading.module.home.main.HomeMainHost;
import com.tencent.reading.module.home.main.Navigate.NavigateManager;
import com.tencent.reading.operational.OperationalActivityFrag;
import com.tencent.reading.subscription.tab.MySubTabFragment;
import com.tencent.reading.videotab.VideoTabFragment;
import com.tencent.reading.viola.ViolaTabFragment;
import com.tencent.reading.yuedu.H5Fragment;
import com.tencent.reading.yuedu.YueduFragment;

public class FragmentInfo {
    private Bundle bundle;
    /**
     * Null until createFragment runs, and null again after destroyFragment;
     * FragmentSwitcher.release also clears it directly.
     */
    protected MainFragment fragment;
    protected String pageId;
    private String subPageId;
    protected Intent startIntent;

    public FragmentInfo(String str, String str2, Intent intent) {
        this.pageId = str;
        this.subPageId = str2;
        this.startIntent = intent;
    }

    protected void removeFragment(FragmentManager fragmentManager) {
        if (this.fragment != null) {
            FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
            beginTransaction.remove(this.fragment);
            // commitAllowingStateLoss lets the removal commit even after the host's state has been
            // saved, and executePendingTransactions runs it at once, so the manager no longer
            // holds the fragment when this returns.
            beginTransaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
    }

    protected void destroyFragment(FragmentManager fragmentManager) {
        if (this.fragment != null) {
            removeFragment(fragmentManager);
            // Clearing the reference makes the next createFragment build and init a new instance
            // instead of reusing the removed one.
            this.fragment = null;
        }
    }

    protected MainFragment getFragment() {
        return this.fragment;
    }

    public String getSubPageId() {
        return this.subPageId;
    }

    public void setSubPageId(String str) {
        this.subPageId = str;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        // Created lazily so callers such as FragmentSwitcher.prepareFragment always get a non-null
        // bundle; an empty one makes MainFragment.setBundle store an empty referral area and null
        // for the other referral fields.
        if (this.bundle == null) {
            this.bundle = new Bundle();
        }
        return this.bundle;
    }

    public String getPageId() {
        return this.pageId;
    }

    protected MainFragment createFragment(Context context, HomeMainHost homeMainHost, ActivityListener activityListener) {
        MainFragment mainFragment = this.fragment;
        // An already-built fragment is returned as is, so init runs only once per instance; later
        // sub-page ids and bundles reach it only through the setters FragmentSwitcher calls.
        if (mainFragment != null) {
            return mainFragment;
        }
        if ("kuaibao".equals(this.pageId)) {
            this.fragment = new HomeFragment();
        } else if ("video".equals(this.pageId)) {
            this.fragment = new VideoTabFragment();
        } else if ("follow".equals(this.pageId)) {
            this.fragment = new MySubTabFragment();
        } else if ("profile".equals(this.pageId)) {
            this.fragment = new MineTabBetterFragment();
        } else if ("yuedu".equals(this.pageId)) {
            this.fragment = new YueduFragment();
        } else if (NavigateManager.isH5Type(this.pageId)) {
            this.fragment = new H5Fragment();
        } else if (NavigateManager.isViolaType(this.pageId)) {
            this.fragment = new ViolaTabFragment();
        } else if ("heart".equals(this.pageId)) {
            this.fragment = new BixinTabFragment();
        } else if ("TAB_OPERATIONAL".equals(this.pageId)) {
            this.fragment = new OperationalActivityFrag();
        } else if ("life".equals(this.pageId)) {
            this.fragment = new LifeTabFragment();
        } else {
            this.fragment = new HomeFragment();
        }
        // init receives this page id, which becomes the fragment's own page id and, in
        // FragmentSwitcher, its transaction tag.
        this.fragment.init(context, this.startIntent, this.pageId, homeMainHost, activityListener);
        return this.fragment;
    }

    @Override
    public boolean equals(Object obj) {
        // Identity check first; otherwise two infos are equal when their page ids match, whatever
        // their sub-page id, intent or fragment.
        if (super.equals(obj)) {
            return true;
        }
        if (!(obj instanceof FragmentInfo)) {
            return false;
        }
        return this.pageId.equals(((FragmentInfo) obj).getPageId());
    }

    @Override
    public String toString() {
        return "FragmentInfo{mStartIntent=" + this.startIntent + ", mPageId='" + this.pageId + "', mSubPageId='" + this.subPageId + "', mFragment=" + this.fragment + '}';
    }
}
