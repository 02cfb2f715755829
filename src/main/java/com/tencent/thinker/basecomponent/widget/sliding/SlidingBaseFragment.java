package com.tencent.thinker.basecomponent.widget.sliding;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.tencent.readingplus.R;
import com.tencent.thinker.basecomponent.widget.multiple.BaseActivityEventFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Page fragment the user can slide away to go back: its view (from {@link #getLayoutId()}) sits
 * in a {@link SlidingLayout} over a {@link DimMaskView}; a completed slide finishes the page.
 */
public class SlidingBaseFragment extends BaseActivityEventFragment implements SlidingCallbacks, SlidingHost, SlidingLayout.PanelSlideListener {

    protected SlidingLayout slidingLayout;

    protected DimMaskView maskView;

    /**
     * The page's own view, from {@link #createContentView()}.
     */
    protected View contentView;

    private final List<SlidingLayout.PanelSlideListener> mListeners = new ArrayList<>();

    private boolean mSlideDisabled;

    /**
     * The page's layout; 0 for a page without one.
     */
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        slidingLayout = (SlidingLayout) inflater.inflate(R.layout.activity_sliding_back, container, false);
        maskView = (DimMaskView) slidingLayout.findViewById(R.id.mask);
        slidingLayout.setMaskView(maskView);
        slidingLayout.setPanelSlideListener(this);
        updateSlidingConfig();
        View content = createContentView();
        if (content != null) {
            contentView = content;
            slidingLayout.addView(content);
        }
        return slidingLayout;
    }

    /**
     * Makes the page's own view, by default from {@link #getLayoutId()}; null for none.
     */
    protected View createContentView() {
        if (getLayoutId() == 0) {
            return null;
        }
        return LayoutInflater.from(getContext()).inflate(getLayoutId(), slidingLayout, false);
    }

    public DimMaskView getMaskView() {
        return maskView;
    }

    /**
     * True while the user drags the page.
     */
    public boolean isSwiping() {
        return slidingLayout != null && slidingLayout.isSwiping();
    }

    /**
     * The window of the page's activity, or null.
     */
    public Window getWindow() {
        return getActivity() != null ? getActivity().getWindow() : null;
    }

    /**
     * Sets the activity's transition, e.g. when the page finishes it.
     */
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        if (getActivity() != null) {
            getActivity().overridePendingTransition(enterAnim, exitAnim);
        }
    }

    /**
     * The arguments the page was opened with, or null.
     */
    public Bundle getBundle() {
        return getArguments();
    }

    /**
     * True while the page is added to an activity that is not finishing or destroyed.
     */
    protected boolean isHostAlive() {
        Activity activity = getActivity();
        return isAdded() && activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * Applies the app's sliding settings to the page's sliding layout.
     */
    protected void updateSlidingConfig() {
        if (slidingLayout == null) {
            return;
        }
        slidingLayout.setSlideDisabled(SlidingConfig.isSlideForbidden() || mSlideDisabled);
        slidingLayout.setMinVelocity(SlidingConfig.getMinVelocity());
        slidingLayout.setDragOffsetPercent(SlidingConfig.getDragOffsetPercent());
        slidingLayout.setSlideAngle(SlidingConfig.getSlideAngle());
    }

    /**
     * A view of the page by id: the fragment's own, else its activity's (such as the content frame),
     * or null.
     */
    public View findView(int id) {
        View root = slidingLayout != null ? slidingLayout : getView();
        View view = root != null ? root.findViewById(id) : null;
        return view != null || getActivity() == null ? view : getActivity().findViewById(id);
    }

    public View findViewById(int id) {
        return findView(id);
    }

    public void setPanelSlideListener(SlidingLayout.PanelSlideListener listener) {
        mListeners.clear();
        composeStateListener(listener);
    }

    @Override
    public void composeStateListener(SlidingLayout.PanelSlideListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void disableSlidingLayout(boolean disable) {
        disableSlide(disable);
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset, int left, int top) {
        for (SlidingLayout.PanelSlideListener listener : new ArrayList<>(mListeners)) {
            listener.onPanelSlide(panel, slideOffset, left, top);
        }
    }

    @Override
    public void onPanelStartOpen(View panel) {
        for (SlidingLayout.PanelSlideListener listener : new ArrayList<>(mListeners)) {
            listener.onPanelStartOpen(panel);
        }
    }

    @Override
    public void onPanelOpened(View panel, boolean byGesture) {
        for (SlidingLayout.PanelSlideListener listener : new ArrayList<>(mListeners)) {
            listener.onPanelOpened(panel, byGesture);
        }
        onSlideBack();
        performFinish(false, false, FROM_NONE);
    }

    /**
     * The page was slid away and is about to finish.
     */
    protected void onSlideBack() {
    }

    @Override
    public void onPanelClosed(View panel) {
        for (SlidingLayout.PanelSlideListener listener : new ArrayList<>(mListeners)) {
            listener.onPanelClosed(panel);
        }
    }

    /**
     * Whether the page may go when the pages between the first and the front one are cleared.
     */
    public boolean canBeCleared() {
        return true;
    }

    @Override
    public void setSlideDirection(int direction) {
        if (slidingLayout != null) {
            slidingLayout.setDragDirect(direction);
        }
    }

    @Override
    public void disableSlide(boolean disable) {
        mSlideDisabled = disable;
        if (slidingLayout != null) {
            slidingLayout.setSlideDisabled(SlidingConfig.isSlideForbidden() || disable);
        }
    }

    @Override
    public boolean isSlideDisable() {
        return slidingLayout == null || slidingLayout.isSlideDisabled();
    }

    @Override
    public void setNeedDimMaskView(boolean need) {
        if (slidingLayout != null) {
            slidingLayout.setDimMaskView(need);
        }
    }

    @Override
    public void setOnlyLeftEdge(boolean onlyLeftEdge) {
        if (slidingLayout != null) {
            slidingLayout.setOnlyLeftEdge(onlyLeftEdge);
        }
    }

    @Override
    public void setDraggable(boolean draggable) {
        disableSlide(!draggable);
    }
}
