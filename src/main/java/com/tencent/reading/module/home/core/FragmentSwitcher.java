/*
 * Switches a single container between tab pages described by FragmentInfo entries and tracks which
 * page id is shown. switchToPage looks up the info and records the requested sub-page.
 * showFragment then hides the current page's fragment, creates or reuses the target's fragment
 * through prepareFragment, and either shows it or adds it with its page id as tag, committing
 * synchronously. The remaining methods look pages up by id to forward refreshes, activity results
 * and low-memory handling, or to drop fragments. Lookups and bulk passes lock on the current list
 * object.
 */
package com.tencent.reading.module.home.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tencent.reading.module.home.main.HomeFragment;
import com.tencent.reading.module.home.main.HomeMainHost;
import com.tencent.reading.module.home.main.Navigate.NavigateManager;
import com.tencent.reading.module.home.main.Navigate.NavigationBar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FragmentSwitcher {
    private ActivityListener activityListener;
    private Context context;
    private int containerId;
    private String currentPageId;
    private FragmentManager fragmentManager;
    private HomeMainHost mainInterface;
    /**
     * Replaced wholesale by setFragmentInfos; the synchronized blocks lock whichever list object
     * is current at that moment.
     */
    private List<FragmentInfo> fragmentInfos = new ArrayList(4);
    private NavigateManager navigateManager = null;
    private NavigationBar navigationBar = null;

    public FragmentSwitcher(Context context, int i, FragmentManager fragmentManager, HomeMainHost homeMainHost, ActivityListener activityListener) {
        this.context = context;
        this.containerId = i;
        this.fragmentManager = fragmentManager;
        this.mainInterface = homeMainHost;
        this.activityListener = activityListener;
    }

    public void setFragmentInfos(List<FragmentInfo> list) {
        this.fragmentInfos = list;
    }

    public List<FragmentInfo> getFragmentInfos() {
        return this.fragmentInfos;
    }

    /**
     * Unknown page ids are ignored, leaving the current page and its sub-page untouched.
     */
    public void switchToPage(String str, String str2) {
        FragmentInfo findFragmentInfo = findFragmentInfo(str);
        if (findFragmentInfo != null) {
            findFragmentInfo.setSubPageId(str2);
            showFragment(findFragmentInfo);
        }
    }

    /**
     * Only stores the bundle; it reaches the fragment through prepareFragment on the next switch
     * to that page.
     */
    public void setPageBundle(String str, Bundle bundle) {
        FragmentInfo findFragmentInfo = findFragmentInfo(str);
        if (findFragmentInfo != null) {
            findFragmentInfo.setBundle(bundle);
        }
    }

    private MainFragment showFragment(FragmentInfo fragmentInfo) {
        if (fragmentInfo == null) {
            return null;
        }
        FragmentTransaction beginTransaction = this.fragmentManager.beginTransaction();
        String str = this.currentPageId;
        // Hide the page currently shown before switching to another one
        if (str != null && !str.equals(fragmentInfo.getPageId())) {
            FragmentInfo findFragmentInfo = findFragmentInfo(this.currentPageId);
            if (!(findFragmentInfo == null || findFragmentInfo.getFragment() == null)) {
                MainFragment fragment = findFragmentInfo.getFragment();
                // Clearing the visible hint means PageFragment.onResume and onPause will not fire
                // onShow or onHide for this fragment while it stays hidden.
                fragment.setUserVisibleHint(false);
                fragment.setMenuVisibility(false);
                // onHide(true) marks a hide caused by switching, unlike the onHide(false) that
                // PageFragment.onPause sends.
                fragment.onHide(true);
                fragment.onSubPageHide();
                beginTransaction.hide(fragment);
            }
        }
        boolean z = this.fragmentManager.findFragmentByTag(fragmentInfo.getPageId()) instanceof MainFragment;
        MainFragment prepareFragment = prepareFragment(fragmentInfo);
        // Re-showing the current page also lands here: nothing was hidden above, and the fragment
        // gets onShow, onStable and onSubPageShow again.
        if (prepareFragment.isAdded()) {
            prepareFragment.setUserVisibleHint(true);
            prepareFragment.setMenuVisibility(true);
            prepareFragment.onShow();
            prepareFragment.onStable();
            prepareFragment.onSubPageShow();
            beginTransaction.show(prepareFragment);
        } else {
            // A newly added fragment gets no explicit onShow here; PageFragment.onResume calls
            // onShow and onStable once it resumes while its visible hint is set.
            beginTransaction.add(this.containerId, prepareFragment, prepareFragment.getPageId());
        }
        beginTransaction.commitAllowingStateLoss();
        // Running pending transactions immediately means the fragment is added or shown, and
        // isAdded is accurate, before currentPageId changes and before the next switch.
        this.fragmentManager.executePendingTransactions();
        this.currentPageId = fragmentInfo.getPageId();
        return prepareFragment;
    }

    /**
     * Linear scan that returns the first info whose non-null page id equals str; returns null when
     * none matches or when str is null.
     */
    public FragmentInfo findFragmentInfo(String str) {
        FragmentInfo fragmentInfo;
        synchronized (this.fragmentInfos) {
            fragmentInfo = null;
            Iterator<FragmentInfo> it = this.fragmentInfos.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                FragmentInfo next = it.next();
                String pageId = next.getPageId();
                if (pageId != null && pageId.equals(str)) {
                    fragmentInfo = next;
                    break;
                }
            }
        }
        return fragmentInfo;
    }

    public String getCurrentPageId() {
        return this.currentPageId;
    }

    public MainFragment getFragment(String str) {
        FragmentInfo findFragmentInfo = findFragmentInfo(str);
        if (findFragmentInfo != null) {
            return findFragmentInfo.getFragment();
        }
        return null;
    }

    private MainFragment prepareFragment(FragmentInfo fragmentInfo) {
        // createFragment returns the cached instance when one exists, so the setters below run on
        // every switch and push the latest bundle, sub-page id and navigation objects.
        MainFragment createFragment = fragmentInfo.createFragment(this.context, this.mainInterface, this.activityListener);
        createFragment.setBundle(fragmentInfo.getBundle());
        createFragment.setActiveSubPageId(fragmentInfo.getSubPageId());
        createFragment.setNavigateManager(this.navigateManager);
        createFragment.setNavigationBar(this.navigationBar);
        return createFragment;
    }

    public void refreshFragment(String str) {
        MainFragment fragment = getFragment(str);
        if (fragment != null) {
            // The page id itself is passed as the refresh argument; pages whose fragment was never
            // created, or was destroyed, are skipped.
            fragment.refresh(str);
        }
    }

    public void refreshFragmentData(String str, String str2) {
        MainFragment fragment = getFragment(str);
        if (fragment != null) {
            fragment.refresh(str, str2);
        }
    }

    public void dispatchActivityResult(int i, int i2, Intent intent) {
        // Only the currently shown page receives activity results.
        MainFragment fragment = getFragment(this.currentPageId);
        if (fragment != null) {
            fragment.onActivityResult(i, i2, intent);
        }
    }

    public String getActiveSubPageId2(String str) {
        FragmentInfo findFragmentInfo = findFragmentInfo(str);
        String str2 = null;
        if (!(findFragmentInfo == null || findFragmentInfo.getFragment() == null)) {
            str2 = findFragmentInfo.getFragment().getActiveSubPageId();
        }
        // The fragment's live sub-page id wins. When it is empty or the fragment does not exist,
        // the sub-page id last stored by switchToPage is returned, and null is returned for an
        // unknown page.
        return (TextUtils.isEmpty(str2) && findFragmentInfo != null) ? findFragmentInfo.getSubPageId() : str2;
    }

    public void onLowMemory2() {
        synchronized (this.fragmentInfos) {
            // With no current page, nothing is destroyed and every created fragment just gets
            // onLowMemory. For example, with pages A and B and A current, B's fragment is removed
            // and nulled while A's receives onLowMemory.
            for (FragmentInfo fragmentInfo : this.fragmentInfos) {
                // Pages other than the current one are dropped entirely
                if (this.currentPageId == null || this.currentPageId.equals(fragmentInfo.getPageId())) {
                    if (fragmentInfo.getFragment() != null) {
                        fragmentInfo.getFragment().onLowMemory();
                    }
                } else {
                    fragmentInfo.destroyFragment(this.fragmentManager);
                }
            }
        }
    }

    public void removeFragments(List<FragmentInfo> list) {
        // Detaches each fragment from the manager but keeps its reference, so a later showFragment
        // re-adds that same instance; destroyFragment would instead force a new one.
        for (FragmentInfo fragmentInfo : list) {
            fragmentInfo.removeFragment(this.fragmentManager);
        }
    }

    /**
     * Forgets every page and its fragment without running fragment transactions, for when the
     * host is being destroyed.
     */
    public void release() {
        synchronized (this.fragmentInfos) {
            for (FragmentInfo fragmentInfo : this.fragmentInfos) {
                fragmentInfo.fragment = null;
            }
            this.fragmentInfos.clear();
        }
        // Clearing the current id keeps the next showFragment from looking for a page to hide.
        this.currentPageId = null;
    }

    public void setNavigateManager(NavigateManager navigateManager) {
        this.navigateManager = navigateManager;
    }

    public void setNavigationBar(NavigationBar navigationBar) {
        this.navigationBar = navigationBar;
    }

    public void blockRefreshChannel2(String str, String str2) {
        FragmentInfo findFragmentInfo = findFragmentInfo(str);
        if (findFragmentInfo != null) {
            MainFragment fragment = findFragmentInfo.getFragment();
            // Only HomeFragment pages can block a channel; other fragment types and uncreated
            // pages are ignored.
            if (fragment instanceof HomeFragment) {
                ((HomeFragment) fragment).blockRefreshChannel(str2);
            }
        }
    }
}
