/*
 * Abstract ConstraintLayout for player controller widgets: each constructor inflates the subclass
 * layout, then runs initListeners and initData, and subclasses fill in these hooks. Shared fields
 * hold the bound video data, the item, the mode and the visibility flag. The presenter set through
 * setControllerPresenter is the root from which the controller view, the player presenter and the
 * channel id are reached.
 */
package com.tencent.thinker.framework.core.video.player.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.reading.model.pojo.Item;
import com.tencent.thinker.framework.core.video.model.VideoData;
import com.tencent.thinker.framework.core.video.player.VideoPlayerContracts;
import com.tencent.thinker.framework.core.video.player.ui.controller.VideoControllerContract;

import rx.subscriptions.CompositeSubscription;

/**
 * Description: 控制器视图接口-抽象基类
 */

public abstract class BaseWidgetView extends ConstraintLayout implements VideoControllerContract.ControllerSurface {

    public VideoData videoData;
    public Item item;
    public CompositeSubscription subscriptions;
    public int state;
    /**
     * The same controller mode as {@link #state}; some views read it under this name.
     */
    protected int controllerMode;
    public boolean visible;
    protected VideoControllerContract.ControllerPresenter presenter;

    public BaseWidgetView(Context context) {
        super(context);
        initView();
    }

    public BaseWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BaseWidgetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void initView() {
        // This runs from the superclass constructor, before subclass field initializers. The
        // layout is attached to this view, so initListeners can already find its children.
        inflate(getContext(), getLayoutId(), this);
        initListeners();
        initData();
    }

    public abstract int getLayoutId();

    public abstract void initListeners();

    public abstract void initData();

    public abstract void setItem(Item item);

    @Override
    public abstract void bindItem(VideoData videoData);

    public abstract void release();

    @Deprecated
    @Override
    public void setPresenter(VideoPlayerContracts.PlayerBuilder playerPresenter) {

    }

    /**
     * Returns null until a presenter is set, and getPlayerPresenter and getChannelId then fall
     * back as well.
     */
    public VideoControllerContract.ControllerView getControllerView() {
        if (getControllerPresenter() != null) {
            return getControllerPresenter().getView();
        }
        return null;
    }

    /**
     * Reaches the player through the presenter's view; returns null when either link is missing.
     */
    public VideoPlayerContracts.PlayerBuilder getPlayerPresenter() {
        if (getControllerView() != null) {
            return getControllerView().getPlayerPresenter();
        }
        return null;
    }

    public VideoControllerContract.ControllerPresenter getControllerPresenter() {
        return presenter;
    }

    public void setControllerPresenter(VideoControllerContract.ControllerPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Always accepts the mode and only records it (in state and controllerMode).
     */
    @Override
    public boolean setControllerMode(int state) {
        this.state = state;
        this.controllerMode = state;
        return true;
    }

    /**
     * Returns an empty string, not null, when no controller view is reachable, so callers can pass
     * the result on without a check.
     */
    public String getChannelId() {
        if (getControllerView() != null) {
            return getControllerView().getChannelId();
        }
        return "";
    }

}
