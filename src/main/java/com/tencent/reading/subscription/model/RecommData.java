package com.tencent.reading.subscription.model;

/**
 * A recommendation category of the subscription page.
 */
public class RecommData implements Category {

    public String name;
    private boolean selected;

    @Override
    public String getCategoryName() {
        return name == null ? "" : name;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    public void setSelect(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean shouldShowRedDot() {
        return false;
    }
}
