package com.tencent.vas.adsdk.widget;

import android.view.View;

import com.tencent.vas.adsdk.listener.AdButtonClickListener;

/**
 * An ad card of the SDK as the host list sees it: its view, its data (the ad's sdk info), its
 * click listener, whether it has loaded and takes row clicks, and its release.
 */
public interface AdWidget {

    View getView();

    void setData(String data);

    void bindAdListener(AdButtonClickListener adListener);

    boolean isLoaded();

    /** Taps on the whole list row go to the card: so when the card's view takes clicks. */
    default boolean isClickEnabled() {
        View view = getView();
        return view != null && view.isClickable();
    }

    /** The card's own reaction to a tap on it as a whole; none unless the card has one. */
    default void onCardClick() {
    }

    /** Handles a tap forwarded from the row; a View's own performClick serves. */
    boolean performClick();

    /** Frees what the card holds; a card that holds nothing keeps this. */
    default void release() {
    }
}
