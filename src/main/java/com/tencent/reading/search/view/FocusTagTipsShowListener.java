package com.tencent.reading.search.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import com.tencent.fresco.drawee.view.GenericDraweeView;

/**
 * Plays the tips animation when the tips show, if it has loaded by then.
 */
public class FocusTagTipsShowListener implements DialogInterface.OnShowListener {

    private final Dialog dialog;
    private final GenericDraweeView animView;

    public FocusTagTipsShowListener(Dialog dialog, GenericDraweeView animView) {
        this.dialog = dialog;
        this.animView = animView;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        Drawable drawable = animView.getDrawable();
        if (dialog.isShowing() && drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }
    }
}
