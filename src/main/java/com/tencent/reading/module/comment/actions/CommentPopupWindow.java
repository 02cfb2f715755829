/*
 * Popup window that configures itself when built: an empty bitmap background, touch and focus
 * enabled, dismissal by touches outside it, and the platform dialog animation.
 */
package com.tencent.reading.module.comment.actions;

import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.PopupWindow;

import com.tencent.reading.system.Application;

/**
 * 此处用来统一评论的PopupWindow，主要是为了透明背景，加动画等
 *
 */
public class  CommentPopupWindow extends PopupWindow {

    public CommentPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
        Resources res = Application.getInstance().getResources();
        BitmapDrawable background = new BitmapDrawable(res);
        setBackgroundDrawable(background);
        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(android.R.style.Animation_Dialog);
        // update() pushes these settings to the window if it is already showing.
        update();
    }
}
