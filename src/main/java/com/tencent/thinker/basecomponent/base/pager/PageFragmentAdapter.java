package com.tencent.thinker.basecomponent.base.pager;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager adapter over a list of page items, each giving its fragment; keeps the fragment shown and
 * tells each page whether it is the one shown (its user visible hint).
 */
public class PageFragmentAdapter<D> extends FragmentPagerAdapter {

    private final List<? extends PageItem<D, Fragment>> mPages;

    private Fragment mCurrentFragment;

    public PageFragmentAdapter(FragmentManager fragmentManager, List<? extends PageItem<D, Fragment>> pages) {
        super(fragmentManager, BEHAVIOR_SET_USER_VISIBLE_HINT);
        mPages = pages;
    }

    @Override
    public Fragment getItem(int position) {
        return mPages.get(position).getFragment();
    }

    @Override
    public int getCount() {
        return mPages == null ? 0 : mPages.size();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        mCurrentFragment = (Fragment) object;
    }

    public Fragment getCurrentFragment() {
        return mCurrentFragment;
    }
}
