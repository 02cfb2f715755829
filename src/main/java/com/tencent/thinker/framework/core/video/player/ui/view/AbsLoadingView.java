package com.tencent.thinker.framework.core.video.player.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.reading.model.pojo.Item;

/**
 * The loading view over the video: finds its views, binds listeners, shows and hides the loading state.
 */
public abstract class AbsLoadingView extends BaseWidgetView {

    /**
     * Whether the loading state is shown.
     */
    public boolean showing;

    public AbsLoadingView(Context context) {
        super(context);
    }

    public AbsLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void findViews();

    public abstract void bindListeners();

    /**
     * Runs once the views are found; the base has nothing to set up.
     */
    public void onInit() {
    }

    public void showLoading() {
        setVisibility(VISIBLE);
        showing = true;
    }

    public void hideLoading() {
        showing = false;
        setVisibility(GONE);
    }

    @Override
    public void initListeners() {
        findViews();
        bindListeners();
    }

    @Override
    public void initData() {
        onInit();
    }

    @Override
    public void setItem(Item item) {
        this.item = item;
    }

    /**
     * The loading view looks the same in every mode.
     */
    @Override
    public boolean setControllerMode(int mode) {
        return false;
    }
}
