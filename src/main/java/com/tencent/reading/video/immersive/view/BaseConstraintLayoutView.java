/*
 * Abstract ConstraintLayout base that runs the subclass hooks initViews, setListeners and
 * loadData, in that order, from its constructor.
 */
package com.tencent.reading.video.immersive.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.reading.model.pojo.Item;

public abstract class BaseConstraintLayoutView extends ConstraintLayout {
    protected Item item;

    public BaseConstraintLayoutView(Context context) {
        this(context, null);
    }

    public BaseConstraintLayoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseConstraintLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // These hooks run while the superclass is still being constructed, before any subclass
        // field initializers, and setListeners can use the views that initViews has just found.
        initViews();
        setListeners();
        loadData();
    }

    /**
     * 初始化
     */
    public abstract void initViews();

    /**
     * 设置监听器
     */
    public abstract void setListeners();

    /**
     * 加载数据
     */
    public abstract void loadData();
}
