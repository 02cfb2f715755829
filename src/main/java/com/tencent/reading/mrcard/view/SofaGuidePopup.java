/*
 * A full-window version of the guide popup: the window covers the screen at (0, 0) and the content
 * is pushed down to the requested y by a top margin. Root and content clicks go to the actions, it
 * uses its own layout, and it never stores a show time, so the once-a-day check does not count
 * these showings.
 */
package com.tencent.reading.mrcard.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.readingplus.R;

public class SofaGuidePopup extends MediaFocusGuidePopup {

    private FrameLayout root;

    public SofaGuidePopup(Context context) {
        super(context);
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // Assigned from the super constructor's initViews call; the field has no initializer, so
        // the value survives.
        root = (FrameLayout) view.findViewById(R.id.root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Replaces the base WRAP_CONTENT height so the root can cover the whole window.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void bind(RssCatListItem item, int type) {
        super.bind(item, type);
        root.setOnClickListener(actions.getRootClickListener());

        bundleLayout.setOnClickListener(actions.getContentClickListener());
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {

        FrameLayout.LayoutParams layParams = (FrameLayout.LayoutParams) bundleLayout.getLayoutParams();
        if (null == layParams) {
            layParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The y meant for the window becomes the content's top margin, and the window itself opens
        // at (0, 0).
        layParams.topMargin = y;
        layParams.gravity = Gravity.TOP;
        bundleLayout.setLayoutParams(layParams);

        super.showAtLocation(parent, gravity, 0, 0);

        animateHeadIn();
        reportEvent("boss_subscribe_button_exposure");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popupwindow_sofa_guid;
    }

    /**
     * Left empty, so showing this popup stores no show time.
     */
    @Override
    protected void markShown(RssCatListItem item) {
    }
}
