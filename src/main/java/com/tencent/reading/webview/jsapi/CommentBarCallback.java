package com.tencent.reading.webview.jsapi;

import android.view.View;
import android.widget.PopupWindow;

import java.util.HashMap;

/**
 * The article page, as the page script sees it when it opens the comment window.
 */
public interface CommentBarCallback {
    PopupWindow getPopCommentWindow();

    void setPopCommentWindow(PopupWindow popCommentWindow);

    int getPopCommentWindowOptType();

    HashMap getAttribute();

    View getTitleBar();
}
