package com.tencent.reading.search.view;

import android.app.Dialog;
import android.graphics.drawable.Animatable;

import com.tencent.fresco.drawee.controller.BaseControllerListener;

/**
 * Plays the tips animation once it has loaded, if the tips are already showing; a tips dialog
 * whose animation cannot load is closed.
 */
public class FocusTagTipsControllerListener extends BaseControllerListener<Object> {

    private final Dialog dialog;

    public FocusTagTipsControllerListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
        if (animatable != null && dialog.isShowing()) {
            animatable.start();
        }
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
