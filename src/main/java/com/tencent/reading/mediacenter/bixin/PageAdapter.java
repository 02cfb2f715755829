/*
 * Pager adapter that builds every tab fragment up front from MediaPageManager's current page
 * types, keeping their order. MediaPageManager.init must therefore run before construction, and a
 * later init does not change an existing adapter. It also remembers the fragment the pager last
 * made primary.
 */
package com.tencent.reading.mediacenter.bixin;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.tencent.reading.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class PageAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();
    private Fragment currentFragment;

    public PageAdapter(@NonNull FragmentManager fm) {
        super(fm);
        List<MediaPageItem> pageTypes = MediaPageManager.getInstance().getPageTypes();
        for (MediaPageItem item : pageTypes) {
            // createPage returns Object; each page type here returns a Fragment, which this cast
            // needs.
            fragments.add((Fragment) item.createPage());
        }
    }

    @Override
    public Fragment getItem(int position) {
        // An out-of-range position returns null.
        return CollectionUtils.isValidIndex(fragments, position) ? fragments.get(position) : null;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        // Updated whenever the pager sets its primary page; null before the first call.
        currentFragment = (Fragment) object;
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }
}
