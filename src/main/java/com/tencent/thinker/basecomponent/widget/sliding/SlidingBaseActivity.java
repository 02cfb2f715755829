package com.tencent.thinker.basecomponent.widget.sliding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.readingplus.R;
import com.tencent.thinker.basecomponent.base.LifeCycleBaseFragmentActivity;

/**
 * Activity whose content the user can slide away to the right to go back. The content is put in
 * a {@link SlidingLayout} over a {@link DimMaskView}; when the slide completes the activity quits
 * without a closing animation.
 */
public class SlidingBaseActivity extends LifeCycleBaseFragmentActivity implements SlidingCallbacks, SlidingLayout.PanelSlideListener {

    protected SlidingLayout mSlidingLayout;

    protected DimMaskView mMaskView;

    /**
     * Set when the page finishes because it was slid away.
     */
    protected boolean mIsFinishFromSlide;

    private boolean mSlideDisabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCreatePendingTransition();
    }

    protected void setCreatePendingTransition() {
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(LayoutInflater.from(this).inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        mSlidingLayout = (SlidingLayout) LayoutInflater.from(this).inflate(R.layout.activity_sliding_back, null);
        mMaskView = (DimMaskView) mSlidingLayout.findViewById(R.id.mask);
        mSlidingLayout.setMaskView(mMaskView);
        mSlidingLayout.setPanelSlideListener(this);
        mSlidingLayout.setSlideDisabled(SlidingConfig.isSlideForbidden() || mSlideDisabled);
        mSlidingLayout.addView(view, params);
        super.setContentView(mSlidingLayout);
    }

    public void quitActivity() {
        finish();
        setFinishPendingTransition();
    }

    protected void setFinishPendingTransition() {
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset, int left, int top) {
    }

    @Override
    public void onPanelStartOpen(View panel) {
    }

    @Override
    public void onPanelOpened(View panel, boolean byGesture) {
        mIsFinishFromSlide = true;
        onSlideFinishing();
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * The page was slid away and is about to finish.
     */
    protected void onSlideFinishing() {
    }

    @Override
    public void onPanelClosed(View panel) {
    }

    @Override
    public void setSlideDirection(int direction) {
        if (mSlidingLayout != null) {
            mSlidingLayout.setDragDirect(direction);
        }
    }

    @Override
    public void disableSlide(boolean disable) {
        mSlideDisabled = disable;
        if (mSlidingLayout != null) {
            mSlidingLayout.setSlideDisabled(SlidingConfig.isSlideForbidden() || disable);
        }
    }

    public void disableSlidingLayout(boolean disable) {
        disableSlide(disable);
    }

    @Override
    public boolean isSlideDisable() {
        return mSlidingLayout == null || mSlidingLayout.isSlideDisabled();
    }

    @Override
    public void setNeedDimMaskView(boolean need) {
        if (mSlidingLayout != null) {
            mSlidingLayout.setDimMaskView(need);
        }
    }

    @Override
    public void setOnlyLeftEdge(boolean onlyLeftEdge) {
        if (mSlidingLayout != null) {
            mSlidingLayout.setOnlyLeftEdge(onlyLeftEdge);
        }
    }

    @Override
    public void setDraggable(boolean draggable) {
        disableSlide(!draggable);
    }
}
