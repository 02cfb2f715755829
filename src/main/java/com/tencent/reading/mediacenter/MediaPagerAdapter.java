/*
 * Serves a fixed list of RssContentView pages to a ViewPager and uses each page view itself as the
 * item key. The list and the count are captured in the constructor. instantiateItem attaches the
 * view at a position and destroyItem detaches it, while the list keeps the view for reuse.
 */
package com.tencent.reading.mediacenter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.tencent.reading.rss.RssContentView;

import java.util.ArrayList;
import java.util.List;

public class MediaPagerAdapter extends PagerAdapter {
    private int count = 0;
    private ArrayList<View> views = new ArrayList<>();

    public MediaPagerAdapter(List<RssContentView> pages) {
        this.views.addAll(pages);
        this.count = pages.size();
    }

    @Override
    public int getCount() {
        return this.count;
    }

    public int getViewCount() {
        return this.count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view;
        // A position past the end of the list returns null and adds nothing to the container.
        if (this.views == null || this.views.size() <= position) {
            view = null;
        } else {
            view = this.views.get(position);
            container.addView(view);
        }
        return view;
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
