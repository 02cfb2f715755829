package com.tencent.reading.webview.selection;

/**
 * What the page's selection script reports, passed on by the script interface.
 */
public interface TextSelectionControlListener {

    void startSelectionMode();

    void endSelectionMode();

    void setContentWidth(float contentWidth);

    void selectionChanged(String title, String text, String boundsData, boolean isMoving,
                          boolean isTitle, String articleId, boolean isSameParagraph);

    void onLongClickImg(String urlImg);

    void jsError(String error);

    void jsLog(String message);
}
