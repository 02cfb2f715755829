package com.tencent.reading.webview.selection;

import android.webkit.JavascriptInterface;

/**
 * The js object through which the page's selection script reports to a selection listener.
 */
public class TextSelectionController {

    private final TextSelectionControlListener mListener;

    public TextSelectionController(TextSelectionControlListener listener) {
        mListener = listener;
    }

    @JavascriptInterface
    public void startSelectionMode() {
        if (mListener != null) {
            mListener.startSelectionMode();
        }
    }

    @JavascriptInterface
    public void endSelectionMode() {
        if (mListener != null) {
            mListener.endSelectionMode();
        }
    }

    @JavascriptInterface
    public void setContentWidth(float contentWidth) {
        if (mListener != null) {
            mListener.setContentWidth(contentWidth);
        }
    }

    @JavascriptInterface
    public void selectionChanged(String title, String text, String boundsData, boolean isMoving,
                                 boolean isTitle, String articleId, boolean isSameParagraph) {
        if (mListener != null) {
            mListener.selectionChanged(title, text, boundsData, isMoving, isTitle, articleId, isSameParagraph);
        }
    }

    @JavascriptInterface
    public void jsError(String error) {
        if (mListener != null) {
            mListener.jsError(error);
        }
    }

    @JavascriptInterface
    public void jsLog(String message) {
        if (mListener != null) {
            mListener.jsLog(message);
        }
    }
}
