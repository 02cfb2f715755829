/*
 * Value pair of an RSS list item and a media category. equals and hashCode both compare the two
 * fields and allow either to be null. The fields are public and mutable, so changing them after
 * the pair is used as a hash key changes its hash.
 */
package com.tencent.reading.subscription.data;

import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.subscription.model.RssMediaCategory;

public class RssCatCategoryPair {
    public RssCatListItem item;
    public RssMediaCategory category;

    public RssCatCategoryPair(RssCatListItem rssCatListItem, RssMediaCategory rssMediaCategory) {
        this.item = rssCatListItem;
        this.category = rssMediaCategory;
    }

    /**
     * True only when both fields are set.
     */
    public boolean isComplete() {
        return (this.item == null || this.category == null) ? false : true;
    }

    /**
     * Requires the exact same class, not a subclass. A null field matches only a null field.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        RssCatCategoryPair rssCatCategoryPair = (RssCatCategoryPair) obj;
        if (this.item != null) {
            if (!this.item.equals(rssCatCategoryPair.item)) {
                return false;
            }
        } else if (rssCatCategoryPair.item != null) {
            return false;
        }
        if (this.category != null) {
            return this.category.equals(rssCatCategoryPair.category);
        }
        if (rssCatCategoryPair.category != null) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Example: an item hash of 2 and a null category give 2*31+0=62.
        return ((this.item != null ? this.item.hashCode() : 0) * 31) + (this.category != null ? this.category.hashCode() : 0);
    }
}
