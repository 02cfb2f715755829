package com.tencent.reading.articlehistory;

/**
 * Connects the title-bar clear button with the history page that can be cleared.
 */
public class HistoryClearListener {

    /**
     * Told whether the page has anything to clear, to show or hide the clear button.
     */
    public interface ClearStateListener {
        void onStateChanged(boolean enabled);
    }

    /**
     * Told that the clear button was tapped.
     */
    public interface ClearClickListener {
        void onClearClicked();
    }
}
