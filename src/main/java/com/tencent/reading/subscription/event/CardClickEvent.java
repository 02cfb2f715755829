package com.tencent.reading.subscription.event;

import com.tencent.reading.boss.good.params.wrapper.ElementInfoWrapper;

/**
 * Posted when a subscription card in a list is clicked: the card class, the report area and the
 * element clicked.
 */
public class CardClickEvent {

    public final Class<?> cardClass;
    public final String area;
    public final ElementInfoWrapper element;

    public CardClickEvent(Class<?> cardClass, String area, ElementInfoWrapper element) {
        this.cardClass = cardClass;
        this.area = area;
        this.element = element;
    }
}
