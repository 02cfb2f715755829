package com.tencent.reading.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Pages of given views. The last page (e.g. the comments after an image gallery) is offered only
 * once the reader is at the last image and moving left onto it is not blocked.
 */
public class ViewListPagerAdapter extends PagerAdapter {
    private final List<View> views;
    private boolean atLastImage;
    private boolean blockLeft;

    public ViewListPagerAdapter(List<View> views) {
        this.views = views;
    }

    public void setAtLastImage(boolean atLastImage) {
        if (this.atLastImage != atLastImage) {
            this.atLastImage = atLastImage;
            notifyDataSetChanged();
        }
    }

    /** Returns true when the flag changed. */
    public boolean updateBlockLeft(boolean blockLeft) {
        if (this.blockLeft == blockLeft) {
            return false;
        }
        this.blockLeft = blockLeft;
        notifyDataSetChanged();
        return true;
    }

    @Override
    public int getCount() {
        if (views.size() > 1 && (!atLastImage || blockLeft)) {
            return views.size() - 1;
        }
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        if (view.getParent() == null) {
            container.addView(view);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        int index = views.indexOf(object);
        return index >= 0 && index < getCount() ? index : POSITION_NONE;
    }
}
