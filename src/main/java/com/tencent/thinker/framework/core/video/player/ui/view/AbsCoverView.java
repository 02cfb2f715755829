/*
 * Base for cover views of the player controller: it plugs findViews and bindListeners into the
 * inherited listener step and onInit into the data step, so a subclass supplies its views, its
 * listeners and the cover size and URL handling.
 */
package com.tencent.thinker.framework.core.video.player.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.reading.model.pojo.Item;

/**
 * Description: 封面view, 基类
 */

public abstract class AbsCoverView extends BaseWidgetView {

    public boolean coverVisible;
    public boolean coverLoaded;

    public AbsCoverView(Context context) {
        super(context);
    }

    public AbsCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setItem(Item item) {
        this.item = item;
    }

    public abstract void findViews();

    public abstract void bindListeners();

    /**
     * Runs once the views are found; the base has nothing to set up.
     */
    public void onInit() {
    }

    @Override
    public void initListeners() {
        // Views must be found before listeners bind to them. Both calls run inside the superclass
        // constructor, so a subclass field initializer runs later and would overwrite anything set
        // here.
        findViews();
        bindListeners();
    }

    @Override
    public void initData() {
        onInit();
    }

    // 设置封面图大小
    public abstract void setCoverSize(int width, int height, int coverScaleType);

    // 设置封面图大小
    public abstract void setCoverSize(Item item);

    public abstract void setCoverUrl(String coverUrl);

}
