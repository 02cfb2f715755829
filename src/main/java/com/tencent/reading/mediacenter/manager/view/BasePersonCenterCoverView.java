package com.tencent.reading.mediacenter.manager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

/**
 * The cover of a person or media page.
 */
public abstract class BasePersonCenterCoverView extends FrameLayout {

    protected Context context;

    public BasePersonCenterCoverView(Context context) {
        this(context, null);
    }

    public BasePersonCenterCoverView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public BasePersonCenterCoverView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        this.context = context;
        LayoutInflater.from(context).inflate(getLayoutRes(), this, true);
        initViews();
    }

    protected abstract int getLayoutRes();

    protected abstract void initViews();
}
