package com.tencent.thinker.framework.core.video.player.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.reading.model.pojo.Item;
import com.tencent.thinker.framework.core.video.model.VideoDefinition;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The bottom bar over the video: finds its views, binds listeners, follows the controller's mode and resets its state.
 */
public abstract class AbsBottomBarView extends BaseWidgetView {

    /**
     * The definitions the current video offers, by definition key, in the order the server lists
     * them.
     */
    protected Map<String, VideoDefinition> definitionMap = new LinkedHashMap<>();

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

    /**
     * Back to the bar's first state, hidden; subclasses reset their own parts too.
     */
    public void resetState() {
        hide();
    }

    /**
     * Records the mode; subclasses lay the bar out for it after calling this.
     */
    public boolean onModeChanged(int mode) {
        return super.setControllerMode(mode);
    }

    /**
     * The flag is set only after the bar is shown and cleared before it is hidden.
     */
    public void show() {
        setVisibility(VISIBLE);
        visible = true;
    }

    public void hide() {
        visible = false;
        // INVISIBLE rather than GONE, so the bar keeps its layout space.
        setVisibility(INVISIBLE);
    }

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
