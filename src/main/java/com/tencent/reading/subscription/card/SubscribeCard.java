package com.tencent.reading.subscription.card;

/**
 * The subscribe button of a media header. Its class names the sender of the CatSubscribeEvent
 * that the button posts.
 */
public final class SubscribeCard {

    private SubscribeCard() {
    }
}
