package com.tencent.reading.rapidview.container;

import rx.Observable;

/**
 * The dark mode of a card's host: whether it is on, and its changes.
 */
public interface DarkModeInterface {

    boolean isDarkModeEnabled();

    Observable<Boolean> getDarkModeObservable();
}
