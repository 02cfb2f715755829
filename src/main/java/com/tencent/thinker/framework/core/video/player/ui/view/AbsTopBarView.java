/*
 * Base for controller top bars that adds show and hide, keeping the inherited visible flag in step
 * with the view's visibility, and stores the item given to setItem.
 */
package com.tencent.thinker.framework.core.video.player.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.reading.model.pojo.Item;

/**
 * Description: 头部view, 基类
 */

public abstract class AbsTopBarView extends BaseWidgetView {

    public AbsTopBarView(Context context) {
        super(context);
    }

    public AbsTopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsTopBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void show() {
        setVisibility(View.VISIBLE);
        visible = true;
    }

    public void hide() {
        visible = false;
        // INVISIBLE rather than GONE, so the bar keeps its layout space while hidden.
        setVisibility(View.INVISIBLE);
    }

    @Override
    public void setItem(Item item) {
        this.item = item;
    }
}
