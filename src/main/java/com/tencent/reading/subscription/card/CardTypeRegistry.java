/*
 * Maps item classes to card adapters and hands out integer view types for a list. register stores
 * a class's definition and gives each of its conditions a fresh number from a shared counter. It
 * records condition-to-view-type per class and view-type-to-adapter across all classes.
 * getViewType resolves an item to its number and getCard turns that number back into the adapter
 * that draws it, so a class must be registered before any of its items is asked about.
 */
package com.tencent.reading.subscription.card;

import android.util.SparseArray;
import android.util.SparseIntArray;

import androidx.collection.ArrayMap;

import com.tencent.reading.rss.channels.weibo.adapter.AbstractItemAdapter;

import java.util.concurrent.atomic.AtomicInteger;

public class CardTypeRegistry {

    private ArrayMap<Class, CardDefinition> creatorsByClass = new ArrayMap<>();

    private ArrayMap<Class, SparseIntArray> viewTypesByClass = new ArrayMap<>();

    private SparseArray<AbstractItemAdapter> cardsByViewType = new SparseArray<>();

    /**
     * Incremented before each use, so the first view type is 1 and numbers keep rising across
     * registrations; e.g. a class with two conditions gets 1 and 2, and the next class's single
     * condition gets 3.
     */
    private AtomicInteger viewTypeCounter = new AtomicInteger();

    public CardTypeRegistry register(Class clazz, AbstractItemAdapter creator) {
        if (clazz != null && creator != null) {
            return register(clazz, new CardDefinition(creator));
        }
        return this;
    }

    public CardTypeRegistry register(Class clazz, CardDefinition creators) {
        if (clazz == null) {
            return this;
        }
        if (creators == null) {
            return this;
        }
        // Registering a class again replaces its definition and condition table, but its earlier
        // view types stay in cardsByViewType and new numbers are issued.
        creatorsByClass.put(clazz, creators);

        // Each condition of the definition gets its own globally unique view type
        SparseIntArray intArray = new SparseIntArray(2);
        SparseArray<AbstractItemAdapter> cards = creators.getAdapters();
        int size = cards.size();
        for (int i = 0; i < size; i++) {
            int condition = cards.keyAt(i);
            int viewType = viewTypeCounter.incrementAndGet();
            intArray.put(condition, viewType);
            cardsByViewType.put(viewType, cards.valueAt(i));
        }
        viewTypesByClass.put(clazz, intArray);
        return this;
    }

    public AbstractItemAdapter getCard(int viewType) {
        AbstractItemAdapter card = cardsByViewType.get(viewType);
        if (card != null) {
            return card;
        }
        // A view type that register never issued ends here rather than returning null.
        throw new NullPointerException("viewType can not find Card");
    }

    public int getViewType(Object item) {
        if (item == null) {
            throw new NullPointerException("item can not be null");
        }
        Class clazz = item.getClass();
        // Lookup uses the exact runtime class, so an instance of a subclass of a registered class
        // is not matched and reaches the exception below.
        CardDefinition definition = creatorsByClass.get(clazz);
        if (definition != null) {
            int condition = definition.indexOf(item);
            SparseIntArray viewTypes = viewTypesByClass.get(item.getClass());
            // valueAt reads by position, not by key; the table is sorted by condition, in the same
            // order the definition's adapters were walked, and the value from indexOf is used as
            // that position.
            return viewTypes.valueAt(condition);
        }
        throw new CreatorConditionNotFoundException(item.getClass());
    }

}
