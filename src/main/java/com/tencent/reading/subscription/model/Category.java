package com.tencent.reading.subscription.model;

/**
 * A row of a category list: its name, whether it is the selected one, and whether it has news to
 * flag with a red dot.
 */
public interface Category {

    String getCategoryName();

    boolean isSelected();

    boolean shouldShowRedDot();
}
