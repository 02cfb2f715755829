/*
 * A FrameLayout that inflates the hot images layout into itself and exposes two of its children, a
 * container group and the pull-to-refresh list, which HotImagesController then configures.
 */
package com.tencent.reading.imagedetail.hotimage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.reading.ui.recyclerview.PullToRefreshRecyclerLayout;
import com.tencent.readingplus.R;

public class HotImagesView extends FrameLayout {

    private ViewGroup frameLayout;
    private PullToRefreshRecyclerLayout recyclerLayout;

    public HotImagesView(Context context) {
        this(context, null);
    }

    public HotImagesView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Each shorter constructor delegates here, so the layout is inflated exactly once whichever
     * constructor is used.
     */
    public HotImagesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The inflated layout is attached to this view, and the lookups search inside it; a getter
     * returns null if its id is missing from the layout.
     */
    public void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.hotimges_view_layout, this, true);
        frameLayout = (ViewGroup) findViewById(R.id.hsa_gridview);
        recyclerLayout = (PullToRefreshRecyclerLayout) findViewById(R.id.recom_recycler_view);
    }

    public PullToRefreshRecyclerLayout getRecyclerLayout() {
        return recyclerLayout;
    }

    public ViewGroup getFrameLayout() {
        return frameLayout;
    }
}
