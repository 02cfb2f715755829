package com.tencent.reading.ui.view.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Base of the video controller views laid over the player (CVideoViewController and its
 * subclasses). It holds the play manager the controller drives and the controller type it was
 * created with.
 */
public class AbsPlayerController extends FrameLayout {
    protected VideoPlayManager videoPlayManager;
    protected int controllerType;

    public AbsPlayerController(Context context, int controllerType) {
        super(context);
        this.controllerType = controllerType;
    }

    public AbsPlayerController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsPlayerController(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
