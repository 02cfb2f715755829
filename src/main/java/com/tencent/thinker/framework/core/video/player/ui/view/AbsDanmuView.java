package com.tencent.thinker.framework.core.video.player.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.reading.model.pojo.Item;

/**
 * The danmu layer over the video: builds its view and hides with the controls.
 */
public abstract class AbsDanmuView extends BaseWidgetView {

    public AbsDanmuView(Context context) {
        super(context);
    }

    public AbsDanmuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsDanmuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void onHide();

    /**
     * The danmu view builds itself in initView, so there is nothing more to bind here.
     */
    @Override
    public void initListeners() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void setItem(Item item) {
        this.item = item;
    }

    /**
     * The danmu layer looks the same in every mode.
     */
    @Override
    public boolean setControllerMode(int mode) {
        return false;
    }
}
