package com.tencent.reading.subscription.card;

/**
 * The local discover card of the feed. Its class names the card in CardClickEvent; the row itself
 * is drawn by RssDiscoverBinder.
 */
public final class LocalDiscoverCard {

    private LocalDiscoverCard() {
    }
}
