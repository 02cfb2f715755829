/*
 * Pager adapter that serves a fixed list of fragments with matching titles and ignores any saved
 * pager state.
 */
package com.tencent.reading.subscription.fragment;

import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class SubscriptionPagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;
    private List<String> titles;

    /**
     * Both lists are kept by reference, and titles needs an entry for each fragment position.
     */
    public SubscriptionPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    /**
     * Unlike getItem, an out-of-range position returns null instead of throwing.
     */
    public Fragment getFragment(int position) {
        int len = fragments.size();
        if (position < 0 || position >= len) {
            return null;
        }
        return fragments.get(position);
    }

    // Saved pager state is deliberately not restored
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

}
