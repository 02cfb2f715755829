package com.tencent.reading.kkvideo.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Base of the rows of the video detail list: a row builds its views in initView, called from every
 * constructor, and shows what setData hands it.
 */
public abstract class VideoDetailListBaseView extends RelativeLayout {

    /** Receives the row's actions; rows do nothing on a click while it is unset. */
    protected ViewActionListener actionListener;

    public VideoDetailListBaseView(Context context) {
        super(context);
        initView(context);
    }

    public VideoDetailListBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoDetailListBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /** Inflates and finds the row's views; runs before the subclass's own field initialisers. */
    public abstract void initView(Context context);

    public abstract void setData(Object... data);

    public void setActionListener(ViewActionListener actionListener) {
        this.actionListener = actionListener;
    }
}
