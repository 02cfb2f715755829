package com.tencent.reading.subscription.card;

/**
 * The card registry a CardAdapter draws its rows with; subclasses register their cards in the
 * constructor. It also counts the view types handed out, for the list's view type count.
 */
public class CardAdapterBase extends CardTypeRegistry {

    private int viewTypeCount;

    @Override
    public CardTypeRegistry register(Class clazz, CardDefinition creators) {
        if (clazz != null && creators != null) {
            viewTypeCount += creators.getAdapters().size();
        }
        return super.register(clazz, creators);
    }

    public void addDefinition(Class clazz, CardDefinition definition) {
        register(clazz, definition);
    }

    /**
     * View types run from 1 up to the number handed out, so a list needs one more type than that.
     */
    public int getViewTypeCount() {
        return viewTypeCount + 1;
    }
}
