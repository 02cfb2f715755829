package com.tencent.thinker.framework.core.video.player.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.reading.model.pojo.Item;

/**
 * The bottom bar over the video: finds its views, binds listeners, follows the controller's mode and resets its state.
 */
public abstract class AbsBottomBarView extends BaseWidgetView {

    public AbsBottomBarView(Context context) {
        super(context);
    }

    public AbsBottomBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsBottomBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void findViews();

    public abstract void bindListeners();

    public abstract void resetState();

    public abstract boolean onModeChanged(int mode);

    @Override
    public void initListeners() {
        findViews();
        bindListeners();
    }

    @Override
    public void initData() {
        resetState();
    }

    @Override
    public void setItem(Item item) {
        this.item = item;
    }

    @Override
    public boolean setControllerMode(int mode) {
        return onModeChanged(mode);
    }
}
